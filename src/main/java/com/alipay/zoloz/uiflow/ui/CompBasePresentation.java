package com.alipay.zoloz.uiflow.ui;

import android.content.Context;
import android.view.Display;

import com.alipay.iot.middleware.network.api.logging.BioLog;
import com.alipay.zoloz.uiflow.data.BaseData;
import com.alipay.zoloz.uiflow.observers.CompObserverData;
import com.alipay.zoloz.uiflow.observers.CompObserverManager;
import com.alipay.zoloz.uiflow.observers.EventObserverData;

import java.util.Map;

/**
 * A page of a UI flow: a presentation showing one data item, kept in a page stack by its proxy.
 * Its page id is the data id. Results and events go to the flow through CompObserverManager.
 */
public abstract class CompBasePresentation<T extends BaseData> extends AdaptivePresentation {
    protected T mData;
    protected final PageProxy mPageProxy;
    private final Context mOwnerContext;
    /** True while bringToFront takes the page off its window and shows it again. */
    protected boolean isStartBringToFront;

    public CompBasePresentation(Context context, Display display, T data, PageProxy pageProxy, int theme) {
        super(context, display, data == null ? null : data.displayData, theme);
        mOwnerContext = context;
        mData = data;
        mPageProxy = pageProxy;
    }

    public String getPageId() {
        return mData == null ? null : mData.getDataId();
    }

    public PageProxy getPageProxy() {
        return mPageProxy;
    }

    /** The context the page was made from (the host activity or service). */
    public Context getOwnerContext() {
        return mOwnerContext;
    }

    public T getData() {
        return mData;
    }

    public void setData(T data) {
        mData = data;
    }

    /** A page found again by its id is given the new data. */
    public void onNewData(T data) {
        setData(data);
    }

    /** Called instead of show() for data that asks for preload. */
    public void preload() {
        BioLog.i(TAG, getLogTag() + "preload");
    }

    /** The page is the only one on its page stack. */
    public boolean isSinglePage() {
        return mPageProxy == null || mPageProxy.getStackSize() <= 1;
    }

    @Override
    public void show() {
        super.show();
        if (mPageProxy != null && isShowing()) {
            mPageProxy.onShow(this);
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
        if (mPageProxy != null) {
            mPageProxy.onDismiss(this);
        }
    }

    /** Taken off its page stack: the page closes; true if it was showing. */
    public boolean pop(String exitData) {
        boolean showing = isShowing();
        BioLog.i(TAG, getLogTag() + "pop exitData=" + exitData + ", showing=" + showing);
        dismiss();
        return showing;
    }

    /**
     * Shows the page above the others: its window is removed and added again. Meanwhile the
     * presentation manager counts it as a page of its activity, so the activity stays.
     */
    public void bringToFront() {
        runDialogLooperNotPost(new Runnable() {
            @Override
            public void run() {
                isStartBringToFront = true;
                if (mPresentationManager != null) {
                    mPresentationManager.addBringToFront(CompBasePresentation.this);
                }
                dismiss();
                show();
                isStartBringToFront = false;
                if (mPresentationManager != null) {
                    mPresentationManager.removeBringToFront(CompBasePresentation.this);
                }
            }
        });
    }

    /**
     * Ends the flow with a result: the flow's listener is told, and the page closes, after the
     * data's delayFinish milliseconds when it has one.
     */
    public void finishFlow(int code, String subCode, String subMessage, Map<String, Object> ext) {
        BioLog.i(TAG, getLogTag() + "finishFlow code=" + code + ", subCode=" + subCode);
        CompObserverData observerData = new CompObserverData();
        observerData.code = code;
        observerData.subCode = subCode;
        observerData.subMessage = subMessage;
        observerData.data = ext;
        observerData.dataId = getPageId();
        CompObserverManager.getInstance().notifyDataChange(observerData);

        Runnable close = new Runnable() {
            @Override
            public void run() {
                if (mPageProxy == null || !mPageProxy.dismiss(getPageId())) {
                    dismiss();
                }
            }
        };
        long delay = mData == null ? 0 : mData.getDelayFinish();
        if (delay > 0) {
            mRunningHandler.postDelayed(close, delay);
        } else {
            runDialogLooperNotPost(close);
        }
    }

    /** Sends an event of the given type to the flow's listener. */
    public void eventFlow(String type, String data) {
        EventObserverData observerData = new EventObserverData();
        observerData.type = type;
        observerData.data = data;
        observerData.dataId = getPageId();
        CompObserverManager.getInstance().notifyDataChange(observerData);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    public void onResume() {
        BioLog.i(TAG, getLogTag() + "onResume");
    }

    public void onPause() {
        BioLog.i(TAG, getLogTag() + "onPause");
    }
}
