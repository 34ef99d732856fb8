/*
 * Base class for booth callbacks: subclasses implement onError and onEvent, and callers go through
 * error() and event() instead. Those wrappers log any exception thrown by the subclass rather than
 * passing it to the caller. error() then releases the attached BoothView, removing it from its
 * parent through the view's message queue. The view is set through setBoothView and cleared by the
 * first release, so later releases do nothing until a new view is set.
 */
package com.alipay.zoloz.smile2pay.booth;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.smile2pay.logger.Log;

import java.util.Map;

@MpaasClassInfo(ExportJarName = "api", BundleName = "iot-framework-zolozapi", Product = "接入层", Level = "lib")
public abstract class BoothCallback {
    public static final int ERROR_CODE_SUCCESS = 0;
    public static final int ERROR_CODE_PARAMS = 1;
    public static final int ERROR_CODE_SECURITY = 2;
    public static final int ERROR_CODE_BIZ = 3;
    public static final int ERROR_CODE_SERVICE_ERROR = -1;

    public static final String ERROR_MSG_SERVICE_ERROR = "smile服务连接异常";

    /**
     * getSimpleName() returns an empty string for anonymous classes, so the initializer below
     * falls back to the full binary name, such as Outer$1.
     */
    protected String TAG = getClass().getSimpleName();

    {
        if (TextUtils.isEmpty(TAG)) {
            TAG = getClass().getName();
        }
    }

    private BoothView mBoothView;

    public final void setBoothView(BoothView boothView) {
        Log.d(TAG, "setBoothView() : boothView=" + boothView);
        mBoothView = boothView;
    }

    public final void release() {
        Log.d(TAG, "release() : mBoothView=" + mBoothView);
        if (mBoothView == null) {
            return;
        }

        // Clearing the field before posting makes a second release() return early instead of
        // scheduling another removal.
        final View boothView = mBoothView;
        mBoothView = null;

        final ViewParent parent = boothView.getParent();
        Log.d(TAG, "release() : parent=" + parent);
        if (parent != null) {
            // Removal is posted to the view's queue, so it runs later on the UI thread rather than
            // within the caller's stack.
            boothView.post(new Runnable() {
                @Override
                public void run() {
                    ((ViewGroup) parent).removeView(boothView);
                    boothView.setVisibility(View.INVISIBLE);
                    Log.w(TAG, "release() : parent.removeView(boothView)");
                    parent.requestLayout();
                }
            });
        }
    }

    public final void error(final int code, final String message) {
        try {
            onError(code, message);
        } catch (Throwable e) {
            Log.e(TAG, "error() code=" + code + ", message=" + message, e);
        }
        // Runs after the try/catch, so the view is released whether or not onError completed
        // normally.
        release();
    }

    public final void event(final int code, final Map<String, Object> params) {
        try {
            onEvent(code, params);
        } catch (Throwable e) {
            String paramsText = params == null ? null : TextUtils.join(",", params.entrySet());
            Log.e(TAG, "event() code=" + code + ", params=[" + paramsText + "]", e);
        }
    }

    protected abstract void onError(int code, String message);

    protected abstract void onEvent(int code, Map<String, Object> params);

}
