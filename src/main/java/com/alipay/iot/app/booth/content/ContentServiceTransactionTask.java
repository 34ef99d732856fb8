/*
 * Wraps one bus service call so that it runs through AsyncTaskExecutor's transaction queue under
 * the empty tag. When the response comes, it calls nextTransaction on that tag. Events and the
 * response are passed on to the caller's callback, which may be null.
 */
package com.alipay.iot.app.booth.content;

import android.os.Bundle;

import com.alipay.iot.soldetec.api.asynctask.AsyncTaskExecutor;
import com.alipay.iot.soldetec.api.service.IBPaaSApi;
import com.alipay.iot.soldetec.api.service.SoldeTecCallback;
import com.alipay.iot.soldetec.api.service.SoldeTecResponse;
import com.alipay.iot.soldetec.api.utils.SoldeTecUtils;

import java.util.Map;

/**
 * One stage of the content component as a transaction: the bus service runs with the stage's
 * params, and the next stage waits until its response (or its events' end) has come.
 */
public class ContentServiceTransactionTask {
    /** The queue ContentComponentImpl clears with clearTransactions(""). */
    private static final String TRANSACTION_TAG = "";

    /**
     * All five values are fixed at construction, so calling doTransaction again queues the same
     * call with the same arguments.
     */
    private final IBPaaSApi mSoldeTecApi;
    private final String mAppId;
    private final String mServiceCode;
    private final Map<String, Object> mParams;
    private final SoldeTecCallback mCallback;

    public ContentServiceTransactionTask(IBPaaSApi soldeTecApi, String appId, String serviceCode,
                                         Map<String, Object> params, SoldeTecCallback callback) {
        mSoldeTecApi = soldeTecApi;
        mAppId = appId;
        mServiceCode = serviceCode;
        mParams = params;
        mCallback = callback;
    }

    public void doTransaction() {
        AsyncTaskExecutor.getInstance().executeTransaction(new Runnable() {
            @Override
            public void run() {
                // The params map becomes a Bundle only when the queued runnable runs. The map's
                // contents at that moment are what gets sent.
                mSoldeTecApi.startService(mAppId, mServiceCode, SoldeTecUtils.map2Bundle(mParams), new SoldeTecCallback() {
                    @Override
                    public void onResponse(SoldeTecResponse response) {
                        // Called before the caller's callback, so nextTransaction still runs even
                        // if mCallback.onResponse throws. onEvent never calls it; only a response
                        // moves the queue on from this task.
                        AsyncTaskExecutor.getInstance().nextTransaction(TRANSACTION_TAG);
                        if (mCallback != null) {
                            mCallback.onResponse(response);
                        }
                    }

                    @Override
                    public void onEvent(String type, String data, Bundle extInfo) {
                        if (mCallback != null) {
                            mCallback.onEvent(type, data, extInfo);
                        }
                    }
                });
            }
        }, "ContentService-" + mServiceCode, TRANSACTION_TAG);
    }
}
