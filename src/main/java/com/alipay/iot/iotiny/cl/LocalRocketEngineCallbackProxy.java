/*
 * Wraps the embedder's ILocalRocketEngineCallback so native code can call into it without failures
 * coming back into the engine. Each method returns null or does nothing when no callback was
 * given, and checks its arguments. It then logs the request, forwards it to mCallback and turns
 * any throwable into a logged null or a no-op. LocalRocketEngine.init builds one instance and
 * hands it to nInit, so native calls into these methods reach the embedder only through these
 * guards.
 */
package com.alipay.iot.iotiny.cl;

import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.support.annotation.Keep;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.airbnb.lottie.LottieImageAsset;
import com.alipay.iot.iotiny.cl.callback.ICLCallback;
import com.alipay.iot.iotiny.cl.proxy.CLNativeCallbackProxy;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.io.InputStream;

/**
 * 本地 RocketEngine 回调代理
 */
@MpaasClassInfo(BundleName = "iot-framework-tiny", ExportJarName = "api", Level = "container", Product = "容器")
@Keep
public class LocalRocketEngineCallbackProxy
        extends CLNativeCallbackProxy<ILocalRocketEngineCallback>
        implements ILocalRocketEngineCallback {

    /**
     * 日志Tag
     */
    private final static String TAG = "LocalRocketEngineCallbackProxy";

    /**
     * The callback goes to the base class, and the methods here read it back as mCallback. If it
     * is null, every forwarding method below returns early.
     */
    public LocalRocketEngineCallbackProxy(final ILocalRocketEngineCallback mCallback) {
        super(mCallback);
    }

    @Override
    public void onLog(int level, String cat, String content) {
        // The "[L] " prefix tags lines from the local engine; string concatenation turns a null
        // content into "[L] null".
        content = "[L] " + content;
        super.onLog(level, cat, content);
    }

    @Override
    public byte[] fetchWebImage(String url) {
        // A null url is not checked here. Whatever the callback returns, including null, goes
        // straight back to native code.
        if (mCallback == null) {
            return null;
        }
        CLog.i(TAG, "[LocalRocketEngineCallbackProxy#fetchWebImage] url: " + url);
        try {
            return mCallback.fetchWebImage(url);
        } catch (Throwable e) {
            CLog.e(TAG, "[LocalRocketEngineCallbackProxy#fetchWebImage] failed. with exception=" + e);
            return null;
        }
    }

    @Nullable
    @Override
    public byte[] fetchWebImageFromMemoryCache(String uri) {
        // Same guard-and-forward pattern as fetchWebImage, against the callback's memory cache.
        if (mCallback == null) {
            return null;
        }
        CLog.i(TAG, "[LocalRocketEngineCallbackProxy#fetchWebImageFromMemoryCache] uri: " + uri);
        try {
            return mCallback.fetchWebImageFromMemoryCache(uri);
        } catch (Throwable e) {
            CLog.e(TAG, "[LocalRocketEngineCallbackProxy#fetchWebImageFromMemoryCache] failed. with exception=" + e);
            return null;
        }
    }

    @Override
    public Bitmap fetchLottieBitmap(LottieImageAsset imageAsset, String lottieJsonPath) {
        if (mCallback == null) {
            return null;
        }
        // Both arguments are required here, unlike the image fetchers above, which pass nulls
        // through.
        if (imageAsset == null || lottieJsonPath == null) {
            CLog.e(TAG, "[LocalRocketEngineCallbackProxy#fetchLottieBitmap] failed. imageAsset & lottieJsonPath cannot be null");
            return null;
        }
        Bitmap bitmap;
        try {
            bitmap = mCallback.fetchLottieBitmap(imageAsset, lottieJsonPath);
            CLog.i(TAG, "[LocalRocketEngineCallbackProxy#fetchLottieBitmap] bitmap=" + bitmap);
        } catch (Throwable e) {
            CLog.e(TAG, "[LocalRocketEngineCallbackProxy#fetchLottieBitmap] failed. with exception=" + e);
            bitmap = null;
        }
        return bitmap;
    }

    @Override
    public InputStream fetchLottieJsonInputStream(String path, String md5) {
        if (mCallback == null) {
            return null;
        }
        // An empty path or md5 stops the request before the callback is reached.
        if (TextUtils.isEmpty(path)) {
            CLog.e(TAG, "[LocalRocketEngineCallbackProxy#fetchLottieJsonInputStream] failed. path cannot be empty");
            return null;
        }
        if (TextUtils.isEmpty(md5)) {
            CLog.e(TAG, "[LocalRocketEngineCallbackProxy#fetchLottieJsonInputStream] failed. md5 cannot be empty with path=" + path);
            return null;
        }
        CLog.i(TAG, "[LocalRocketEngineCallbackProxy#fetchLottieJsonInputStream] with path=" + path + ", md5=" + md5);
        try {
            final InputStream res = mCallback.fetchLottieJsonInputStream(path, md5);
            // A null stream from the callback is logged as an error, so for native code null
            // always means failure.
            if (null == res) {
                CLog.e(TAG, "[LocalRocketEngineCallbackProxy#fetchLottieJsonInputStream] failed."
                        + " mCallback#fetchLottieJsonInputStream cannot return null"
                        + " with path=" + path + ", md5=" + md5);
                return null;
            }
            return res;
        } catch (Throwable e) {
            CLog.e(TAG, "[LocalRocketEngineCallbackProxy#fetchLottieJsonInputStream] failed"
                    + " with path=" + path + ", md5=" + md5 + "exception=" + e);
            return null;
        }
    }

    @Override
    public Typeface fetchLottieFont(String fontFamily) {
        if (mCallback == null) {
            return null;
        }
        if (null == fontFamily) {
            CLog.e(TAG, "[LocalRocketEngineCallbackProxy#fetchLottieFont] failed. fontFamily cannot be null");
            return null;
        }
        CLog.i(TAG, "[LocalRocketEngineCallbackProxy#fetchLottieFont] with fontFamily=" + fontFamily);
        try {
            final Typeface typeface = mCallback.fetchLottieFont(fontFamily);
            // Here a null typeface is only a warning, whereas a null Lottie stream above is logged
            // as an error.
            if (null == typeface) {
                CLog.w(TAG, "[LocalRocketEngineCallbackProxy#fetchLottieFont] failed."
                        + " mCallback#fetchLottieFont return null"
                        + " with fontFamily=" + fontFamily);
                return null;
            }
            return typeface;
        } catch (Throwable e) {
            CLog.e(TAG, "[LocalRocketEngineCallbackProxy#fetchLottieFont] failed"
                    + " with fontFamily=" + fontFamily
                    + "exception=" + e);
            return null;
        }
    }

    @Override
    public void fetchPkgBuffer(ICLRocket.StartAppRequest request, ICLCallback<byte[]> callback) {
        // The result is asynchronous and arrives through the ICLCallback. On every early return or
        // caught throwable this method does not call it, so the requester gets no reply from here.
        if (mCallback == null) {
            return;
        }
        if (null == request) {
            CLog.e(TAG, "[LocalRocketEngineCallbackProxy#fetchPkgBuffer] failed. request cannot be null");
            return;
        }
        if (null == callback) {
            CLog.e(TAG, "[LocalRocketEngineCallbackProxy#fetchPkgBuffer] failed. callback cannot be null");
            return;
        }
        CLog.i(TAG, "[LocalRocketEngineCallbackProxy#fetchPkgBuffer] with request=" + request);
        try {
            mCallback.fetchPkgBuffer(request, callback);
        } catch (Throwable e) {
            CLog.e(TAG, "[LocalRocketEngineCallbackProxy#fetchPkgBuffer] failed. with exception=" + e);
        }
    }

    @Override
    public void fetchPkg(ICLRocket.StartAppRequest request, ICLCallback<ICLNativeCallback.Pkg> callback) {
        // Same guards as fetchPkgBuffer, but the result is delivered as a Pkg object rather than
        // raw bytes.
        if (mCallback == null) {
            return;
        }
        if (null == request) {
            CLog.e(TAG, "[LocalRocketEngineCallbackProxy#fetchPkg] failed. request cannot be null");
            return;
        }
        if (null == callback) {
            CLog.e(TAG, "[LocalRocketEngineCallbackProxy#fetchPkg] failed. callback cannot be null");
            return;
        }
        CLog.i(TAG, "[LocalRocketEngineCallbackProxy#fetchPkg] with request=" + request);
        try {
            mCallback.fetchPkg(request, callback);
        } catch (Throwable e) {
            CLog.e(TAG, "[LocalRocketEngineCallbackProxy#fetchPkg] failed. with exception=" + e);
        }
    }

    @Override
    public void onLocalRocketDelegateCreate(CLRocketDelegate delegate) {
        if (mCallback == null) {
            return;
        }
        // A null delegate is only logged and is still forwarded, whereas the other checks in this
        // class return early.
        if (null == delegate) {
            CLog.e(TAG, "[LocalRocketEngineCallbackProxy#onLocalRocketDelegateCreate] failed. rocket cannot be null");
        }
        CLog.i(TAG, "[LocalRocketEngineCallbackProxy#onLocalRocketDelegateCreate]");
        try {
            mCallback.onLocalRocketDelegateCreate(delegate);
        } catch (Throwable e) {
            CLog.e(TAG, "[LocalRocketEngineCallbackProxy#onLocalRocketDelegateCreate] failed. with exception=" + e);
        }
    }

}
