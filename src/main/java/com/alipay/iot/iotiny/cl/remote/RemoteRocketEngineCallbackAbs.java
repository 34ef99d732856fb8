/*
 * Supplies default answers to the resource and package requests of IRemoteRocketEngineCallback, so
 * a subclass given to RemoteRocketEngine.init overrides only what it supports. Each default logs
 * an error with the request detail. The synchronous fetches return null, and the two package
 * fetches report failure through their callback instead.
 */
package com.alipay.iot.iotiny.cl.remote;

import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.support.annotation.Keep;
import android.support.annotation.Nullable;

import com.airbnb.lottie.LottieImageAsset;
import com.alipay.iot.iotiny.cl.CLog;
import com.alipay.iot.iotiny.cl.ICLNativeCallback;
import com.alipay.iot.iotiny.cl.ICLRocket;
import com.alipay.iot.iotiny.cl.callback.ICLCallback;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.io.InputStream;

/**
 * RocketEngine 默认回调实现
 */
@MpaasClassInfo(BundleName = "iot-framework-tiny", ExportJarName = "api", Level = "container", Product = "容器")
@Keep
public abstract class RemoteRocketEngineCallbackAbs implements IRemoteRocketEngineCallback {

    /**
     * Log tag shared by every default below.
     */
    private static final String TAG = "RemoteRocketEngineCallbackAbs";

    /**
     * 拉取网络图片,
     *
     * @param urlStr urlStr
     * @return 返回图片对应 byte[]
     */
    @Override
    public byte[] fetchWebImage(String urlStr) {
        // Callers get null instead of image bytes, so they must handle a missing image.
        CLog.e(TAG, "[RemoteRocketEngineCallbackAbs#fetchWebImage] failed. fetchWebImage is not supported with url=" + urlStr);
        return null;
    }

    /**
     * fetchWebImageFromMemoryCache
     *
     * @param uri uri
     * @return fetchWebImageFromMemoryCache
     */
    @Nullable
    @Override
    public byte[] fetchWebImageFromMemoryCache(String uri) {
        // Like fetchWebImage, this has no cache behind it and always misses with null.
        CLog.e(TAG, "[RemoteRocketEngineCallbackAbs#fetchWebImageFromMemoryCache]"
                + " failed. fetchWebImageFromMemoryCache is not supported with uri=" + uri);
        return null;
    }

    /**
     * 图片文件 Lottie文件中Base64格式的图片
     *
     * @param asset          asset
     * @param lottiePkgUri   lottiePkgUri
     * @return bitmap
     */
    @Override
    public Bitmap fetchLottieBitmap(final LottieImageAsset asset, final String lottiePkgUri) {
        // Logs only the package uri; the asset is not read.
        CLog.e(TAG, "[RemoteRocketEngineCallbackAbs#fetchLottieBitmap]"
                + " failed. fetchLottieBitmap is not supported with lottieJsonPath=" + lottiePkgUri);
        return null;
    }

    /**
     * 获取Json文件
     *
     * @param fileLocation 文件在本地的路径
     * @param fileName 文件名
     * @return Json文件内容的输入流
     */
    @Override
    public InputStream fetchLottieJsonInputStream(String fileLocation, String fileName) {
        // Returns null rather than an empty stream, so the caller has no JSON to parse.
        CLog.e(TAG, "[RemoteRocketEngineCallbackAbs#fetchLottieJsonInputStream]"
                + " failed. fetchLottieJsonInputStream is not supported with path=" + fileLocation);
        return null;
    }

    @Override
    public Typeface fetchLottieFont(String fontPkgUri) {
        // The log names the uri as the font family.
        CLog.e(TAG, "[RemoteRocketEngineCallbackAbs#fetchLottieFont] "
                + "failed. fetchLottieFont is not supported with fontFamily=" + fontPkgUri);
        return null;
    }

    /**
     * 拉取小程序架包
     *
     * @param request  request
     * @param callback callback
     */
    @Override
    public void fetchPkgBuffer(ICLRocket.StartAppRequest request, ICLCallback<byte[]> callback) {
        CLog.e(TAG, "[RemoteRocketEngineCallbackAbs#fetchPkgBuffer] "
                + "failed. fetchPkgBuffer is not supported with request=" + request);

        // A null callback means the failure is only logged; otherwise it receives codes -1 and -29
        // with a fixed message.
        if (null != callback) {
            callback.onFailed(-1,
                    -29,
                    "[CLRemoteNativeCallback#fetchPkgBuffer] is not supported");
        }
    }

    /**
     * 拉取小程序架包和扩展资源
     *
     * @param request  request
     * @param callback callback
     */
    @Override
    public void fetchPkg(ICLRocket.StartAppRequest request, ICLCallback<ICLNativeCallback.Pkg> callback) {
        CLog.e(TAG, "[RemoteRocketEngineCallbackAbs#fetchPkg] "
                + "failed. fetchPkg is not supported with request=" + request);

        // Same failure path as fetchPkgBuffer: a non-null callback gets -1 and -29, and a null one
        // gets nothing.
        if (null != callback) {
            callback.onFailed(-1,
                    -29,
                    "[CLRemoteNativeCallback#fetchPkg] is not supported");
        }
    }

}
