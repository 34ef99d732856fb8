/*
 * Answers the media modules' questions about the host app by passing each call to the application
 * context, the client's log context, AppUtils or Android's Log.
 */
package com.alipay.xmedia.alipayadapter;

import android.content.Context;
import android.util.Log;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.xmedia.common.biz.APMContext;
import com.alipay.xmedia.common.biz.utils.AppUtils;
import com.alipay.xmedia.serviceapi.anonation.XMediaService;

import java.io.File;

/** The media modules' view of the app they run in. */
@XMediaService
public class AdapterContextImpl implements APMContext {

    @Override
    public Context getContext() {
        return AppUtils.getApplicationContext();
    }

    @Override
    public String getDeviceId() {
        return LoggerFactory.getLogContext().getDeviceId();
    }

    @Override
    public <T> T getContextService(Class<T> classType) {
        return AppUtils.getMediaService(classType, (T) null);
    }

    @Override
    public void loadLibrary(String soName) {
        // Loads through the system loader only, so a missing library surfaces as
        // UnsatisfiedLinkError to the caller.
        System.loadLibrary(soName);
    }

    @Override
    public void printError(String msgType, String msg, Throwable throwable) {
        Log.e(msgType, msg, throwable);
    }

    @Override
    public void printLog(String msgType, String msg) {
        Log.i(msgType, msg);
    }

    @Override
    public File getCacheRootDir() {
        // Resolves the cache directory through getContext, so it follows whatever AppUtils returns
        // as the application context.
        return getContext().getCacheDir();
    }
}
