/*
 * Process-wide registry mapping a data id to a record that holds the FlowProxy running for it.
 * Every access to the static map is synchronized on the map itself. FlowProxy creates entries when
 * a flow starts and removes them in finish, FlowFactory only reads them, and removal also drops a
 * cached presentation whose owner is an Activity. getCacheDataIdList hands out a copy of the keys,
 * or null when nothing is registered.
 */
package com.alipay.iot.middleware.uiflow.biz.flow;

import android.app.Activity;
import android.text.TextUtils;

import com.alipay.iot.middleware.network.api.logging.BioLog;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.common.utils.StringUtils;
import com.alipay.zoloz.uiflow.utils.ObjectUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 流程记录缓存类
 */
@MpaasClassInfo(ExportJarName = "unknown", Level = "lib", Product = "刷脸业务", BundleName = "iot-middleware-uiflow")
public final class FlowRecord {
    private static final String TAG = "FlowRecord_UIFLOW";
    /**
     * Keys are always non-empty data ids; entries leave the map only through remove.
     */
    private static final Map<String, FlowRecord> RECORD_CACHE = new HashMap<>();
    /**
     * Set by FlowProxy.startFlowRel after the record is obtained; the field itself is not guarded
     * by the map lock.
     */
    private FlowProxy mFlow;

    /**
     * Private so records are created only through get with autoCreate.
     */
    private FlowRecord() {
    }

    public static FlowRecord get(String dataId, boolean autoCreate) {
        // A null or empty id returns null whatever autoCreate is, and nothing is stored.
        if (TextUtils.isEmpty(dataId)) {
            BioLog.w(TAG, "FlowRecord get fail, dataId null");
            return null;
        }

        FlowRecord flowRecord;
        synchronized (RECORD_CACHE) {
            flowRecord = RECORD_CACHE.get(dataId);
            if (flowRecord == null) {
                if (autoCreate) {
                    flowRecord = new FlowRecord();
                    RECORD_CACHE.put(dataId, flowRecord);
                    BioLog.d(TAG, StringUtils.getAppendString("create FlowRecord key=", dataId, "; ", ObjectUtils
                            .getSimpleName(flowRecord), "; size=", RECORD_CACHE.size()));
                } else {
                    BioLog.i(TAG, "FlowRecord get fail, auto create false");
                }
            } else {
                BioLog.d(TAG, StringUtils.getAppendString("cache FlowRecord key=", dataId, "; ", ObjectUtils
                        .getSimpleName(flowRecord), "; size=", RECORD_CACHE.size()));
            }
        }
        return flowRecord;
    }

    /**
     * Returns true only when an entry existed for the id; an empty id returns false without
     * touching the map.
     */
    public static boolean remove(String dataId) {
        if (TextUtils.isEmpty(dataId)) {
            return false;
        }

        boolean success;
        synchronized (RECORD_CACHE) {
            FlowRecord flowRecord = RECORD_CACHE.remove(dataId);
            if (flowRecord != null) {
                FlowProxy flow = flowRecord.getFlow();
                // Only a presentation owned by an Activity is cleared; one with any other owner
                // stays on the proxy.
                if (flow != null && flow.getPresentation() != null && flow.getPresentation()
                        .getOwnerContext() instanceof Activity) {
                    BioLog.d(TAG, StringUtils.getAppendString("reset flow presentation ", ObjectUtils
                            .getSimpleName(flow.getPresentation()), ";  ", ObjectUtils.getSimpleName(flow
                            .getPresentation().getOwnerContext())));
                    flow.setPresentation(null);
                }
                BioLog.d(TAG, StringUtils.getAppendString("clearCache key=", dataId, "; ", ObjectUtils.getSimpleName
                        (flowRecord), "; size=", RECORD_CACHE.size()));
                success = true;
            } else {
                success = false;
                BioLog.d(TAG, "clearCache fail, key=" + dataId);
            }
        }
        return success;
    }

    public static List<String> getCacheDataIdList() {
        synchronized (RECORD_CACHE) {
            // Callers must check for null rather than an empty list; the copy lets them iterate
            // outside the lock while the map changes.
            if (RECORD_CACHE.isEmpty()) {
                return null;
            } else {
                return new ArrayList<>(RECORD_CACHE.keySet());
            }
        }
    }

    public FlowProxy getFlow() {
        return mFlow;
    }

    public void setFlow(FlowProxy flow) {
        mFlow = flow;
    }
}
