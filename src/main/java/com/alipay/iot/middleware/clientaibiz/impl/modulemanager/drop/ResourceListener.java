/*
 * Receives resource callbacks from the DCPC resource service through one shared instance and
 * forwards ready resources to IDPResourceHandler; the other callbacks only log or do nothing.
 * onResourceReady ignores a null or empty set and logs each received ResourceInfo. It then passes
 * a list copy of the set to IDPResourceHandler.handleResource inside a Runnable submitted through
 * ThreadUtils.executeSerially.
 */
package com.alipay.iot.middleware.clientaibiz.impl.modulemanager.drop;

import com.alipay.iot.dcpc.api.callback.ResourceRequireListener;
import com.alipay.iot.dcpc.common.biz.dynamic.model.ResourceInfo;
import com.alipay.iot.middleware.clientaibiz.base.AI_LOG;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.common.utils.ThreadUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

@MpaasClassInfo(BundleName = "iot-middleware-clientai", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public class ResourceListener implements ResourceRequireListener {
    private static final String TAG = "IDPResourceListener";
    private static ResourceListener INSTANCE = new ResourceListener();

    public static ResourceListener getInstance() {
        return INSTANCE;
    }


    public void onIntegrationResourceReady(String s, Set<ResourceInfo> set) {
        AI_LOG.d(TAG, "onIntegrationResourceReady()...publishId:" + s);

    }

    public void onIntegrationRollback(String s, String s1, Set<ResourceInfo> set) {
        AI_LOG.d(TAG, "onIntegrationRollback()...publishId:" + s);
    }

    public void onResourceReady(final Set<ResourceInfo> resourceInfoSet) {
        AI_LOG.i(TAG, "resource is ready");
        if (resourceInfoSet == null || resourceInfoSet.isEmpty()) {
            AI_LOG.i(TAG, "resource is null");
            return;
        }

        // The Runnable reads this ArrayList copy, so later changes to the caller's set do not
        // reach handleResource.
        final List<ResourceInfo> resourceInfos = new ArrayList<>(resourceInfoSet);

        for (ResourceInfo info: resourceInfoSet) {
            AI_LOG.i(TAG, "receive info: " + info.toString());
        }

        try {
            ThreadUtils.executeSerially(new Runnable() {
                @Override
                public void run() {
                    try {
                        IDPResourceHandler.getInstance().handleResource(resourceInfos);
                    } catch (Exception e) {
                        // Catching here keeps a failure in handleResource from escaping the
                        // Runnable; only a fixed message is logged, without the stack trace.
                        AI_LOG.e(TAG, "Error in handleResource");
                    }
                }
            }, TAG, TAG);
        } catch (Exception e) {
            // This outer catch covers exceptions thrown while submitting the task and logs their
            // full stack trace.
            AI_LOG.e(TAG, "ERROR in handleResource: " + AI_LOG.getStackTraceString(e));
        }
    }

    public void onStartDownloading(String resourceKey, String version) {
        AI_LOG.i(TAG, "onStartDownloading()...resourceKey:" + resourceKey);
    }

    public void onRollback(String integrationId, String failReason, ResourceInfo curResource) {

    }
}
