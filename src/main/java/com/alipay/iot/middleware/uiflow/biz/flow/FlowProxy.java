/*
 * Runs one UI flow for a single data item. start stores the listener, registers mWatcher with the
 * shared observer manager, records this proxy in FlowRecord under the data id and launches either
 * the floating service or an activity chosen by launch mode. Results and events come back through
 * mWatcher: a result finishes the flow, which unregisters the watcher, drops the listener and
 * removes the record, and then notifies the listener, while events become onShow or onEvent. An
 * optional FlowHandler can consume observed data first and builds presentations. stop and stopFlow
 * close the page through PresentationManager and report a failure themselves when no page was
 * found.
 */
package com.alipay.iot.middleware.uiflow.biz.flow;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Display;

import com.alipay.iot.middleware.network.api.logging.BioLog;
import com.alipay.iot.middleware.uiflow.api.flow.IFlow;
import com.alipay.iot.middleware.uiflow.biz.ui.CompActivity;
import com.alipay.iot.middleware.uiflow.biz.ui.PresentationManager;
import com.alipay.iot.middleware.uiflow.biz.ui.StandardCompActivity;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.uiflow.data.BaseData;
import com.alipay.zoloz.uiflow.data.DisplayData;
import com.alipay.zoloz.uiflow.flow.CodeConstants;
import com.alipay.zoloz.uiflow.flow.FlowListener;
import com.alipay.zoloz.uiflow.observers.CompObserverData;
import com.alipay.zoloz.uiflow.observers.CompObserverManager;
import com.alipay.zoloz.uiflow.observers.DataWatcher;
import com.alipay.zoloz.uiflow.observers.EventObserverData;
import com.alipay.zoloz.uiflow.ui.CompBasePresentation;
import com.alipay.zoloz.uiflow.ui.PageProxy;

import java.util.Observable;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 流程代理
 */
@MpaasClassInfo(ExportJarName = "unknown", Level = "lib", Product = "刷脸业务", BundleName = "iot-middleware-uiflow")
public class FlowProxy<T extends BaseData> implements IFlow<T> {
    public static final String KEY_DATA = "comp_data";
    public static final int MODE_DEFAULT_DISPLAY = 0; // 默认屏幕
    public static final int MODE_EXT_DISPLAY = 1; // 扩展屏幕
    public static final int CODE_SUCCESS = 1000;
    public static final int CODE_FAIL = 1001;
    protected final Context mContext;
    protected final T mData;// 流程数据
    protected final String TAG = getClass().getSimpleName() + "_UIFlow";
    /**
     * True while mWatcher is registered; also used as the lock so add and delete stay paired and
     * the watcher is registered at most once.
     */
    private final AtomicBoolean mObserverFlag = new AtomicBoolean();
    private final FlowHandler mFlowHandler;
    protected FlowListener mListener;// 流程结果监听器
    private boolean isFinish;// 流程是否结束
    /**
     * Passed to onShow and cleared after the first show event; nothing shown sets it back to true,
     * so a restarted proxy reports later shows as not first.
     */
    private boolean isFirstShow = true;// 是否第一次展示

    /**
     * Cached presentation, written by FlowFactory and FlowRecord through the package-private
     * accessors and cleared by clearCache.
     */
    private CompBasePresentation<T> mPresentation;
    private final DataWatcher mWatcher = new DataWatcher() {
        @Override
        public void update(Observable observable, Object object) {
            super.update(observable, object);

            // The handler gets the first chance; returning true consumes the data, so no listener
            // callback and no finish happen for it.
            if (mFlowHandler != null && mFlowHandler.dispatchObservableData(observable, object)) {
                return;
            }

            // Captured before finish() runs, because finish nulls mListener and the result must
            // still reach the listener that was active.
            FlowListener listener = mListener;
            if (object instanceof CompObserverData) {
                CompObserverData data = (CompObserverData) object;
                data.receive();

                // The check is skipped when either id is null, so data without an id is handled by
                // every registered flow.
                if (data.dataId != null && mData.getDataId() != null
                        && !TextUtils.equals(data.dataId, mData.getDataId())) {
                    // dataId 不一致时忽略，用于区分多次调用
                    return;
                }

                data.handle();
                BioLog.i(TAG, "update comp data=" + object);
                // A system-exception subcode drops the cached presentation so the next request
                // builds a new one.
                if (CodeConstants.ZCODE_SYSTEM_EXC.equals(data.subCode)) {
                    clearCache();
                }
                // Finishing first unregisters the watcher, so later results for this flow are not
                // delivered again.
                finish();
                if (listener != null) {
                    listener.onResult(data.code, data.subCode, data.subMessage, data.data);
                } else {
                    BioLog.d(TAG, "CompObserverData result ignore, listener null, " + getLogTag());
                }
            } else if (object instanceof EventObserverData) {
                EventObserverData data = (EventObserverData) object;
                data.receive();

                if (data.dataId != null && mData.getDataId() != null
                        && !TextUtils.equals(data.dataId, mData.getDataId())) {
                    // dataId 不一致时忽略，用于区分多次调用
                    return;
                }

                data.handle();
                BioLog.i(TAG, "update event data=" + object);
                if (listener != null) {
                    if (TextUtils.equals("TYPE_COMP_SHOW", data.type)) {
                        listener.onShow(data.data, isFirstShow);
                        isFirstShow = false;
                    } else {
                        listener.onEvent(data.data);
                    }
                } else {
                    BioLog.d(TAG, "EventObserverData result ignore, listener null, " + getLogTag());
                }
            }
        }
    };

    /**
     * Fields are assigned before the checks, but a null context or data still aborts construction
     * with the exception.
     */
    public FlowProxy(Context context, T data, FlowHandler<T> flowHandler) {
        mContext = context;
        mData = data;
        mFlowHandler = flowHandler;

        if (context == null) {
            throw new IllegalArgumentException("context must not null!");
        }
        if (data == null) {
            throw new IllegalArgumentException("data must not null!");
        }
    }

    /**
     * Returns null when there is no handler; FlowFactory then stores that null as the cached
     * presentation for cacheable data.
     */
    public CompBasePresentation createPresentation(Context context, Display display, T data, PageProxy pageProxy) {
        if (mFlowHandler != null) {
            return mFlowHandler.createPresentation(context, display, data, pageProxy);
        } else {
            return null;
        }
    }

    public ClassLoader getClassLoader() {
        if (mFlowHandler != null) {
            return mFlowHandler.getClassLoader();
        } else {
            return null;
        }
    }

    @Override
    public T getData() {
        return mData;
    }

    private String getLogTag() {
        return "dataId:" + mData.getDataId();
    }

    @Override
    public void clearCache() {
        // 清除 presentation 缓存
        BioLog.i(TAG, "clearCache " + getLogTag());
        mPresentation = null;
    }

    @Override
    public void start(FlowListener listener) {
        BioLog.i(TAG, "start " + getLogTag());
        // Listener is set before the watcher is registered so data observed right after
        // registration can reach it.
        mListener = listener;

        addObserver();
        startFlow(mData);
    }

    @Override
    public void stop() {
        // After finish, stop does nothing; stopFlow itself calls finish, so the later
        // deleteObserver is a no-op through the flag and the listener is already null.
        if (isFinish) {
            BioLog.i(TAG, "stop ignore " + getLogTag());
            return;
        }

        BioLog.i(TAG, "stop " + getLogTag());
        stopFlow();
        deleteObserver();
        mListener = null;
    }

    @Override
    public void preloadFlow(T data) {
        BioLog.i(TAG, "preloadFlow " + getLogTag() + ", isFloat=" + data.isFloat());
        // Only floating data is preloaded; other data is ignored here and must go through
        // startFlow.
        if (data.isFloat()) {
            data.setPreload(true);
            startFlowRel(data);
        }
    }

    @Override
    public void startFlow(T data) {
        data.setPreload(false);
        startFlowRel(data);
    }

    @Override
    public boolean isFinish() {
        return isFinish;
    }

    private void startFlowRel(T data) {
        // Resetting the flag lets a finished proxy be started again; finish is then effective once
        // more.
        isFinish = false;
        String dataId = data.getDataId();
        // autoCreate is true so FlowFactory can later find this proxy by data id; an empty id
        // yields no record but the flow is still launched.
        FlowRecord flowRecord = FlowRecord.get(dataId, true);
        if (flowRecord != null) {
            flowRecord.setFlow(this);
        }
        boolean isFloat = data.isFloat();
        BioLog.d(TAG, "startFlow " + getLogTag() + ", isFloat=" + isFloat);
        if (data.isFloat()) {
            // 浮层
            FlowServiceManager.getInstance().start(mContext, data);
        } else {
            Bundle bundle = new Bundle();
            bundle.putParcelable(KEY_DATA, data);

            // Launch mode "standard" opens StandardCompActivity; any other value opens
            // CompActivity with REORDER_TO_FRONT so an existing instance is brought forward.
            // FLAG_ACTIVITY_NEW_TASK is needed because mContext need not be an activity.
            if (TextUtils.equals("standard", data.launchMode)) {
                // 独立Activity
                Intent intent = new Intent(mContext, StandardCompActivity.class);
                intent.putExtra("comp_data_id", dataId);
                intent.putExtra("comp_bundle", bundle);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                mContext.startActivity(intent);
            } else {
                // 默认 Activity
                Intent intent = new Intent(mContext, CompActivity.class);
                intent.putExtra("comp_data_id", dataId);
                intent.putExtra("comp_bundle", bundle);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                // 已存在时移到前台
                intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                mContext.startActivity(intent);
            }
        }
    }

    @Override
    public void stopFlow() {
        // String.valueOf turns a null id into the text "null".
        String pageId = String.valueOf(mData.getDataId());
        // The returned flag tells whether a page with this id was found and finished.
        boolean success = PresentationManager.getInstance().finishFlow(pageId, CODE_FAIL,
                CodeConstants.CLOSE_BY_OTHER_APP, CodeConstants.getMessage(CodeConstants.CLOSE_BY_OTHER_APP), null);
        BioLog.d(TAG, "stopFlow " + getLogTag() + "; found=" + success);
        // When nothing was found and the data was preloaded, the page is looked up by its page
        // proxy name and id and dismissed directly.
        if (!success && mData.isPreload()) {
            // 不存在
            DisplayData displayData = mData.displayData;
            String pageProxy = displayData != null ? displayData.pageProxy : null;
            CompBasePresentation presentation = PresentationManager.getInstance().findPageById(pageProxy, pageId);
            if (presentation != null) {
                BioLog.d(TAG, "stopFlow " + getLogTag() + "; preload presentation found");
                presentation.dismiss();
            } else {
                BioLog.d(TAG, "stopFlow " + getLogTag() + "; preload presentation not found");
            }
        }

        // Captured before finish clears mListener, so the failure result below can still be
        // delivered.
        FlowListener listener = mListener;
        finish();

        // The failure is reported here only when no page was found.
        if (!success && listener != null) {
            listener.onResult(CODE_FAIL, CodeConstants.CLOSE_BY_OTHER_APP,
                    CodeConstants.getMessage(CodeConstants.CLOSE_BY_OTHER_APP), null);
        }
    }

    /**
     * Guarded by isFinish so repeated calls do nothing; removing the record also clears a cached
     * presentation owned by an Activity.
     */
    private void finish() {
        if (isFinish) {
            BioLog.d(TAG, "finish ignore, case finished " + getLogTag());
            return;
        }
        BioLog.d(TAG, "finish, " + getLogTag());
        isFinish = true;
        mListener = null;
        deleteObserver();
        FlowRecord.remove(mData.getDataId());
    }

    private void addObserver() {
        synchronized (mObserverFlag) {
            if (!mObserverFlag.get()) {
                CompObserverManager.getInstance().addObserver(mWatcher);
                mObserverFlag.set(true);
            }
        }
    }

    private void deleteObserver() {
        synchronized (mObserverFlag) {
            if (mObserverFlag.get()) {
                CompObserverManager.getInstance().deleteObserver(mWatcher);
                mObserverFlag.set(false);
            }
        }
    }

    /**
     * Package-private accessors for FlowFactory and FlowRecord; there is no synchronization around
     * mPresentation.
     */
    void setPresentation(CompBasePresentation<T> presentation) {
        mPresentation = presentation;
    }

    CompBasePresentation<T> getPresentation() {
        return mPresentation;
    }
}
