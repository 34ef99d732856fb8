/*
 * Hands out the presentation for a data item by looking up the FlowRecord registered under its
 * data id and asking that record's FlowProxy to build one. Cacheable data keeps one presentation
 * per flow, reused while it belongs to the calling activity and rebuilt when the activity differs.
 * releasePresentation drops cached presentations owned by an activity being destroyed so later
 * calls build new ones. A record must already exist, since FlowProxy registers it when a flow
 * starts and this class only reads.
 */
package com.alipay.iot.middleware.uiflow.biz.flow;

import android.app.Activity;
import android.content.Context;
import android.view.Display;

import com.alipay.iot.middleware.network.api.logging.BioLog;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.common.utils.StringUtils;
import com.alipay.zoloz.uiflow.data.BaseData;
import com.alipay.zoloz.uiflow.ui.CompBasePresentation;
import com.alipay.zoloz.uiflow.ui.PageProxy;
import com.alipay.zoloz.uiflow.utils.ObjectUtils;

import java.util.List;

/**
 * 流程缓存工厂
 */
@MpaasClassInfo(ExportJarName = "unknown", Level = "lib", Product = "刷脸业务", BundleName = "iot-middleware-uiflow")
public class FlowFactory {
    private static final String TAG = "FlowFactory_UIFlow";

    /**
     * 缓存 presentation
     */
    public static CompBasePresentation createPresentation(Context context, Display display, BaseData data, PageProxy
            pageProxy) {
        // Returns null for null data, for a data id with no record, and for a record whose flow
        // has not been set.
        if (data == null) {
            return null;
        }
        String dataId = data.getDataId();
        // autoCreate is false, so this never registers a record; lookup only succeeds after
        // startFlowRel has created one for this id.
        FlowRecord flowRecord = FlowRecord.get(dataId, false);

        CompBasePresentation presentation;
        if (flowRecord != null) {
            FlowProxy flow = flowRecord.getFlow();

            if (flow == null) {
                BioLog.w(TAG, "flow null, dataId=" + dataId + "; data=" + data);
                return null;
            }
            if (data.isCacheable()) {
                presentation = flow.getPresentation();
                if (presentation == null) {
                    presentation = flow.createPresentation(context, display, data, pageProxy);
                    flow.setPresentation(presentation);
                    BioLog.i(TAG, "createPresentation set cache, dataId=" + dataId);
                } else {
                    // Reference comparison: if the cached presentation was built for activity A
                    // and this call comes from activity B, a new one is built and replaces the
                    // cache; the same activity reuses it.
                    if (presentation.getOwnerActivity() != context) {
                        presentation = flow.createPresentation(context, display, data, pageProxy);
                        flow.setPresentation(presentation);
                        BioLog.i(TAG, "createPresentation activity change reset cache, dataId=" + dataId);
                    } else {
                        BioLog.i(TAG, "createPresentation use cache, dataId=" + dataId);
                    }
                }
            } else {
                // Non-cacheable data gets a fresh presentation on every call and leaves any cached
                // one untouched.
                presentation = flow.createPresentation(context, display, data, pageProxy);
            }
        } else {
            BioLog.w(TAG, "flowRecord null, dataId=" + dataId + "; data=" + data);
            presentation = null;
        }
        return presentation;
    }

    /**
     * activity 销毁时处理缓存
     */
    public static void releasePresentation(Activity activity) {
        if (activity == null) {
            return;
        }
        // A snapshot copy of the registry keys, or null when the registry is empty.
        List<String> cacheDataIdList = FlowRecord.getCacheDataIdList();
        if (cacheDataIdList == null) {
            return;
        }
        for (String key : cacheDataIdList) {
            FlowRecord flowRecord = FlowRecord.get(key, false);
            if (flowRecord == null) {
                continue;
            }

            FlowProxy<?> flow = flowRecord.getFlow();
            if (flow == null) {
                continue;
            }

            CompBasePresentation<?> presentation = flow.getPresentation();
            if (presentation == null) {
                continue;
            }

            // Only presentations owned by this activity lose their cache entry; the presentation
            // itself is not dismissed here, only the flow's reference to it is dropped.
            if (presentation.getOwnerContext() == activity) {
                BioLog.i(TAG, StringUtils.getAppendString("releasePresentation cache presentation ", ObjectUtils
                        .getSimpleName(presentation), "; ", ObjectUtils.getSimpleName(activity)));
                flow.setPresentation(null);
            }
        }
    }

}
