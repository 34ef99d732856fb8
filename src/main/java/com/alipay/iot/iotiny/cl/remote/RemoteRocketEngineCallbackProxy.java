/*
 * Wraps the client's IRemoteRocketEngineCallback for RemoteRocketEngine, which creates this proxy
 * in init and returns it from getRocketEngineCallback. Log lines get an "[R] " prefix before the
 * CLNativeCallbackProxy base handles them. Connection changes go to the wrapped callback, with any
 * Throwable caught and logged so client code cannot throw into the ServiceConnection methods that
 * call it. The image, Lottie and package fetches are answered here with a logged error and either
 * null or a failure callback, without reaching the wrapped callback.
 */
package com.alipay.iot.iotiny.cl.remote;

import android.content.ComponentName;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.support.annotation.Keep;
import android.support.annotation.Nullable;

import com.airbnb.lottie.LottieImageAsset;
import com.alipay.iot.iotiny.cl.CLog;
import com.alipay.iot.iotiny.cl.ICLNativeCallback;
import com.alipay.iot.iotiny.cl.ICLRocket;
import com.alipay.iot.iotiny.cl.callback.ICLCallback;
import com.alipay.iot.iotiny.cl.proxy.CLNativeCallbackProxy;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.io.InputStream;

@MpaasClassInfo(BundleName = "iot-framework-tiny", ExportJarName = "api", Level = "container", Product = "容器")
@Keep
public class RemoteRocketEngineCallbackProxy
        extends CLNativeCallbackProxy<IRemoteRocketEngineCallback>
        implements IRemoteRocketEngineCallback {
    private static final String TAG = "RemoteRocketEngineCallbackProxy";

    /**
     * The wrapped callback is handed to the base proxy, which holds it.
     */
    public RemoteRocketEngineCallbackProxy(IRemoteRocketEngineCallback base) {
        super(base);
    }

    @Override
    public void onLog(int logLevel, String tag, String log) {
        // Only the message gains the prefix; level and tag pass through unchanged, so output from
        // the remote engine can be told apart.
        super.onLog(logLevel, tag, "[R] " + log);
    }

    @Override
    public void onServiceConnectChanged(ComponentName name, boolean success) {
        // With no callback held by the base, the change is dropped silently, without even the info
        // log.
        if (mCallback != null) {
            CLog.i(TAG, "[RemoteRocketEngineCallbackProxy#onServiceConnectChanged]");
            try {
                // Called on the ServiceConnection's thread; the catch below keeps a client
                // exception from interrupting the engine's disconnect handling, which goes on to
                // the rebind.
                mCallback.onServiceConnectChanged(name, success);
            } catch (Throwable ex) {
                CLog.e(TAG, "[RemoteRocketEngineCallbackProxy#onServiceConnectChanged]"
                        + " failed. with exception=" + ex);
            }
        }
    }


    /**
     * 拉取网络图片,
     *
     * @param urlStr urlStr
     * @return 返回图片对应 byte[]
     */
    @Override
    public byte[] fetchWebImage(String urlStr) {
        // Answers directly with null, without calling the wrapped callback.
        CLog.e(TAG, "[RemoteRocketEngineCallbackProxy#fetchWebImage]"
                + " failed. fetchWebImage is not supported with url=" + urlStr);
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
        // Always a miss; there is no cache here.
        CLog.e(TAG, "[RemoteRocketEngineCallbackProxy#fetchWebImageFromMemoryCache]"
                + " failed. fetchWebImageFromMemoryCache is not supported with uri=" + uri);
        return null;
    }

    /**
     * 图片文件 Lottie文件中Base64格式的图片
     *
     * @param asset          asset
     * @param lottieJsonPath lottieJsonPath
     * @return bitmap
     */
    @Override
    public Bitmap fetchLottieBitmap(final LottieImageAsset asset, final String lottieJsonPath) {
        // Neither argument is read beyond the log.
        CLog.e(TAG, "[RemoteRocketEngineCallbackProxy#fetchLottieBitmap]"
                + " failed. fetchLottieBitmap is not supported with lottieJsonPath=" + lottieJsonPath);
        return null;
    }

    /**
     * 获取Json文件
     *
     * @param path 文件在本地的路径
     * @param fileName 文件名称
     * @return Json文件内容的输入流
     */
    @Override
    public InputStream fetchLottieJsonInputStream(String path, String fileName) {
        // The file name is ignored; only the path is logged.
        CLog.e(TAG, "[RemoteRocketEngineCallbackProxy#fetchLottieJsonInputStream]"
                + " failed. fetchLottieJsonInputStream is not supported with path=" + path);
        return null;
    }

    @Override
    public Typeface fetchLottieFont(String fontPkgUri) {
        // Returns null, so callers fall back to whatever they use when no typeface is available.
        CLog.e(TAG, "[RemoteRocketEngineCallbackProxy#fetchLottieFont]"
                + " failed. fetchLottieFont is not supported with fontFamily=" + fontPkgUri);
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
        CLog.e(TAG, "[RemoteRocketEngineCallbackProxy#fetchPkgBuffer]"
                + " failed. fetchPkgBuffer is not supported with request=" + request);

        // The package request is failed with -1 and -29 here and never passed on; a null callback
        // only gets the log line.
        if (null != callback) {
            callback.onFailed(-1, -29,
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
        CLog.e(TAG, "[RemoteRocketEngineCallbackProxy#fetchPkg]"
                + " failed. fetchPkg is not supported with request=" + request);

        if (null != callback) {
            // Same codes as fetchPkgBuffer, so callers can treat both package fetches alike.
            callback.onFailed(-1, -29,
                    "[CLRemoteNativeCallback#fetchPkg] is not supported");
        }
    }
}
