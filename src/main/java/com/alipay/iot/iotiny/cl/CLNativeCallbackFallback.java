/*
 * Gives each ICLNativeCallback method it overrides a do-nothing default, so concrete subclasses of
 * this abstract class override only what they need. Fetchers return null, executeOn returns -1,
 * and the void hooks ignore their arguments.
 */
package com.alipay.iot.iotiny.cl;

import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.support.annotation.Keep;
import android.support.annotation.Nullable;

import com.airbnb.lottie.LottieImageAsset;
import com.alipay.iot.iotiny.cl.callback.ICLCallback;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.io.InputStream;

@MpaasClassInfo(BundleName = "iot-framework-tiny", ExportJarName = "api", Level = "container", Product = "容器")
@Keep
public abstract class CLNativeCallbackFallback implements ICLNativeCallback {
    @Override
    public void onReport(String report) {

    }

    @Override
    public void onError(int rocketId, String appId, int code, int subCode, String extraInfo) {

    }

    @Override
    public byte[] fetchWebImage(String url) {
        return null;
    }

    @Override
    @Nullable
    public byte[] fetchWebImageFromMemoryCache(String url) {
        return null;
    }

    @Override
    public Bitmap fetchLottieBitmap(LottieImageAsset asset, String url) {
        return null;
    }

    @Override
    public InputStream fetchLottieJsonInputStream(String imageName, String baseUrl) {
        return null;
    }

    @Override
    public Typeface fetchLottieFont(String fontName) {
        return null;
    }

    @Override
    public void fetchPkgBuffer(ICLRocket.StartAppRequest request, ICLCallback<byte[]> callback) {

    }

    /**
     * The callback is never invoked. Unless a subclass overrides this, CLNative's requestPackage
     * path gets no package, and nOnPackageLoaded never runs.
     */
    @Override
    public void fetchPkg(ICLRocket.StartAppRequest request, ICLCallback<Pkg> callback) {

    }

    @Override
    public int executeOn(int type, Runnable r) {
        return -1;
    }
}
