/*
 * Wraps a caller's EntityResponseListener together with the request's app id, its TinyCommandExt
 * and a timeout task posted on a Handler. The final outcomes, onResponse and onError, first remove
 * the timeout task from the Handler so it cannot fire after the request has finished, then forward
 * to the wrapped listener. onEvent and onAck only forward and leave the timeout pending. A null
 * listener or a null timeout task is allowed.
 */
package com.alipay.iot.framework.soldetec.biz.tinycommand.manager;

import android.os.Handler;

import com.alipay.iot.framework.soldetec.biz.tinycommand.ack.AckEntity;
import com.alipay.iot.framework.soldetec.biz.tinycommand.event.EventEntity;
import com.alipay.iot.framework.soldetec.biz.tinycommand.model.TinyCommandExt;
import com.alipay.iot.framework.soldetec.biz.tinycommand.resp.ResponseEntity;
import com.alipay.mobile.framework.MpaasClassInfo;

 @MpaasClassInfo(ExportJarName="unknown", BundleName="iot-framework-soldetec", Level="container", Product="\u5bb9\u5668" )
public class ProxyEntityResponseListener implements SoldeTecTinyCommandManager.EntityResponseListener {
    private final SoldeTecTinyCommandManager.EntityResponseListener mListener;
    private final Runnable mTimeoutTask;
    private final String mAppId;
    private final TinyCommandExt mExt;
    private final Handler mHandler;

    /**
     * handler must be non-null whenever timeoutTask is non-null, because removeCallbacks is called
     * on it without a null check.
     */
    public ProxyEntityResponseListener(String appId, TinyCommandExt ext, SoldeTecTinyCommandManager.EntityResponseListener listener, Handler handler, Runnable timeoutTask) {
        this.mAppId = appId;
        this.mExt = ext;
        this.mListener = listener;
        this.mTimeoutTask = timeoutTask;
        this.mHandler = handler;
    }

    public String getAppId() {
        return mAppId;
    }

    public TinyCommandExt getExt() {
        return mExt;
    }

    @Override
    public void onResponse(long requestId, ResponseEntity entity) {
        if (mTimeoutTask != null) {
            // removeCallbacks drops only pending posts of this exact Runnable, and does nothing if
            // the task has already run.
            mHandler.removeCallbacks(mTimeoutTask);
        }
        if (mListener != null) {
            mListener.onResponse(requestId,entity);
        }
    }

    @Override
    public void onEvent(long requestId, EventEntity entity) {
        if (mListener != null) {
            mListener.onEvent(requestId,entity);
        }
    }

    @Override
    public void onError(long requestId, String errorCode, String errorMessage) {
        if (mTimeoutTask != null) {
            mHandler.removeCallbacks(mTimeoutTask);
        }
        if (mListener != null) {
            mListener.onError(requestId,errorCode,errorMessage);
        }
    }

    @Override
    public void onAck(long requestId, AckEntity entity) {
        // An ack does not cancel the timeout, so the request can still time out if no response or
        // error follows.
        if (mListener != null) {
            mListener.onAck(requestId,entity);
        }
    }
}
