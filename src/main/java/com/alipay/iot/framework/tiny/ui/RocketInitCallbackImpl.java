/*
 * Implements the callback interface through which the local rocket engine asks the host for
 * logging, assets, packages and threads. Engine log levels and render reports go to BioLog and
 * IoTTinyEventLogger. Lottie bitmaps and JSON come from LottieCache, and web or local-file image
 * bytes come from the DynamicReleaseService image loader. App packages are resolved from appId and
 * scheme by SchemaParserImpl, and the result reaches the engine only through its ICLCallback. The
 * only shared state is the static TAG and CPU_COUNT.
 */
package com.alipay.iot.framework.tiny.ui;

import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.text.TextUtils;

import com.airbnb.lottie.LottieImageAsset;
import com.alipay.iot.framework.api.ServiceManager;
import com.alipay.iot.framework.tiny.api.LottieCache;
import com.alipay.iot.framework.tiny.api.model.TinyAppInfo;
import com.alipay.iot.framework.tiny.api.monitor.IoTTinyEventLogger;
import com.alipay.iot.framework.tiny.api.schema.QueryTinyAppCallback;
import com.alipay.iot.framework.tiny.api.schema.SchemaInfo;
import com.alipay.iot.framework.tiny.local.LocalRocketManager;
import com.alipay.iot.framework.tiny.storage.SchemaParserImpl;
import com.alipay.iot.iotiny.cl.CLRocketDelegate;
import com.alipay.iot.iotiny.cl.ICLNativeCallback;
import com.alipay.iot.iotiny.cl.ICLRocket;
import com.alipay.iot.iotiny.cl.ILocalRocketEngineCallback;
import com.alipay.iot.iotiny.cl.callback.ICLCallback;
import com.alipay.iot.middleware.dynamicrelease.api.DynamicReleaseService;
import com.alipay.iot.middleware.dynamicrelease.api.facade.ImageLoaderInterface;
import com.alipay.iot.middleware.network.api.logging.BioLog;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.common.utils.ThreadUtils;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;

@MpaasClassInfo(BundleName = "iot-framework-tiny", ExportJarName = "unknown", Level="container",Product = "容器")
public class RocketInitCallbackImpl implements ILocalRocketEngineCallback {

    /**
     * Resolves to "tiny_RocketInitCallbackImpl", which tags this class's own log lines.
     */
    private static final String TAG = "tiny_" + RocketInitCallbackImpl.class.getSimpleName();

    // cpu数目
    private static final int CPU_COUNT = Runtime.getRuntime().availableProcessors();

    /**
     * Maps engine levels 0 to 5 onto log calls, with 4 and 5 both logged as errors. Any other
     * level is dropped.
     */
    @Override
    public void onLog(int level, String tag, String log) {
        switch (level) {
            case 0:
                BioLog.v(tag, log);
                break;
            case 1:
                BioLog.d(tag, log);
                break;
            case 2:
                BioLog.i(tag, log);
                break;
            case 3:
                BioLog.w(tag, log);
                break;
            case 4:
            case 5:
                BioLog.e(tag, log);
                break;
            default:
                break;
        }
    }

    /**
     * Passes the engine's render report string on unchanged.
     */
    @Override
    public void onReport(String log) {
        IoTTinyEventLogger.reportRender(log);
    }

    @Override
    public void onError(int what, String msg, int i1, int i2, String s) {
        // The placeholders do not follow the parameter names: i holds what, s holds msg, and s1
        // holds s.
        BioLog.i(TAG, String.format("onError:i=%d i1=%d i2=%d s=%s s1=%s", what, i1, i2, msg, s));
    }

    /**
     * Only looks the bitmap up by cacheId and asset; nothing is decoded here.
     */
    @Override
    public Bitmap fetchLottieBitmap(LottieImageAsset lottieImageAsset, String cacheId) {
        return LottieCache.getBitmap(cacheId, lottieImageAsset);
    }

    /**
     * Returns null when there is no cached path or the file is missing. Otherwise the caller owns
     * the stream and must close it.
     */
    @Override
    public InputStream fetchLottieJsonInputStream(String cacheId, String fileName) {
        FileInputStream fileInputStream = null;
        String path = LottieCache.getJsonPath(cacheId, fileName);
        if (!TextUtils.isEmpty(path)) {
            try {
                // A non-empty path can still fail to open, and that case falls through to the null
                // return after logging.
                fileInputStream = new FileInputStream(path);
            } catch (FileNotFoundException e) {
                BioLog.e(TAG, e);
            }
        }
        return fileInputStream;
    }

    @Override
    public Typeface fetchLottieFont(String fontName) {
        // Always the default typeface, whatever fontName is asked for.
        return Typeface.DEFAULT;
    }

    @Override
    public byte[] fetchWebImage(String image) {
        DynamicReleaseService dynamicReleaseService = ServiceManager.getInstance().getService(DynamicReleaseService.class);
        ImageLoaderInterface imageLoaderInterface = dynamicReleaseService.getImageLoader();
        if (image.startsWith("http://") || image.startsWith("https://")) {
            return imageLoaderInterface.getBitmapBytes(image);
        } else if (image.startsWith("abcp_file://")) {
            return imageLoaderInterface.getFileBitmapBytes(image.substring("abcp_file://".length()));
        }
        return null;
    }

    /**
     * Same prefix rules as fetchWebImage but reads only the loader's cache. A null or empty url
     * returns null before any service lookup.
     */
    @Override
    public byte[] fetchWebImageFromMemoryCache(String url) {
        if (TextUtils.isEmpty(url)) return null;
        DynamicReleaseService dynamicReleaseService = ServiceManager.getInstance().getService(DynamicReleaseService.class);
        ImageLoaderInterface imageLoaderInterface = dynamicReleaseService.getImageLoader();
        if (url.startsWith("http://") || url.startsWith("https://")) {
            return imageLoaderInterface.getBitmapBytesFromCache(url);
        } else if (url.startsWith("abcp_file://")) {
            return imageLoaderInterface.getFileBitmapBytesFromCache(url.substring("abcp_file://".length()));
        }
        return null;
    }

    /**
     * Gives the engine the raw package bytes. A null callback ends the call with no result at all.
     * A null request fails with codes (-3001, -3001), and a lookup that finds no app fails with
     * (-3001, -3002).
     */
    @Override
    public void fetchPkgBuffer(ICLRocket.StartAppRequest request, final ICLCallback<byte[]> callback) {
        BioLog.i(TAG, "fetchPkgBuffer request:" + request + ",callback:" + callback);
        if (callback == null) return;
        if (request == null) {
            callback.onFailed(-3001, -3001, "remote request is null");
        } else {
            // A fresh SchemaInfo and parser are built per call from the request's appId and
            // scheme, so no parser state carries between requests.
            final SchemaInfo schemaInfo = new SchemaInfo(request.appId, request.scheme);
            SchemaParserImpl schemaParser = new SchemaParserImpl();
            schemaParser.queryRightAppInfoFromSchema(schemaInfo, new QueryTinyAppCallback() {
                @Override
                public void onStart() {
                    BioLog.i(TAG, "onStart");
                }

                @Override
                public void onFinished(TinyAppInfo tinyAppInfo) {
                    BioLog.i(TAG, "onFinished:" + tinyAppInfo);
                    if (tinyAppInfo == null) {
                        BioLog.e(TAG, "no app info found");
                        callback.onFailed(-3001, -3002, "remote app info is null");
                    } else {
                        // Only the content bytes are passed here, whereas fetchPkg also reports
                        // the unpacked folder.
                        callback.onSuccess(tinyAppInfo.getContent());
                    }
                }
            });
        }
    }

    /**
     * Follows the same lookup and the same error codes as fetchPkgBuffer, but on success wraps the
     * result in a Pkg.
     */
    @Override
    public void fetchPkg(ICLRocket.StartAppRequest request, final ICLCallback<ICLNativeCallback.Pkg> callback) {
        BioLog.i(TAG, "fetchPkg request:" + request + ",callback:" + callback);
        if (callback == null) return;
        if (request == null) {
            callback.onFailed(-3001, -3001, "remote request is null");
        } else {
            final SchemaInfo schemaInfo = new SchemaInfo(request.appId, request.scheme);
            SchemaParserImpl schemaParser = new SchemaParserImpl();
            schemaParser.queryRightAppInfoFromSchema(schemaInfo, new QueryTinyAppCallback() {
                @Override
                public void onStart() {
                    BioLog.i(TAG, "onStart");
                }

                @Override
                public void onFinished(TinyAppInfo tinyAppInfo) {
                    BioLog.i(TAG, "onFinished:" + tinyAppInfo);
                    if (tinyAppInfo == null) {
                        BioLog.e(TAG, "no app info found");
                        callback.onFailed(-3001, -3002, "remote app info is null");
                    } else {
                        ICLNativeCallback.Pkg pkg = new ICLNativeCallback.Pkg();
                        pkg.buffer = tinyAppInfo.getContent();
                        // The untar folder is handed over with the buffer as rootPath.
                        pkg.rootPath = tinyAppInfo.getUnTarFolder();
                        callback.onSuccess(pkg);
                    }
                }
            });
        }
    }

    /**
     * Threads of type 1 go to a task named "RocketIO" and type 2 to "RocketCPU". A return of 0
     * means the runnable was handed off; -1 means the type was unknown and the runnable was never
     * run.
     */
    @Override
    public int executeOn(int threadType, Runnable runnable) {
        switch (threadType) {
            case 1:
                // Both types pass the same last argument, 1 + CPU_COUNT * 2, so on 8 processors
                // each gets 17.
                ThreadUtils.execute(runnable, "RocketIO", "RocketIO", 1 + CPU_COUNT * 2);
                break;
            case 2:
                ThreadUtils.execute(runnable, "RocketCPU", "RocketCPU", 1 + CPU_COUNT * 2);
                break;
            default:
                // 未知线程类型
                return -1;
        }
        return 0;
    }

    @Override
    public void onLocalRocketDelegateCreate(CLRocketDelegate clRocketDelegate) {
        BioLog.i(TAG, "onLocalRocketDelegateCreate");
        // Hands each new delegate to the shared LocalRocketManager.
        LocalRocketManager.getInstance().createLocalRocketProxy(clRocketDelegate);
    }

}
