/*
 * Receives resource delivery and rollback events and passes them to a BundleManager2. The update
 * and rollback work runs off the callback thread, queued through ThreadUtils.executeSerially under
 * the "dcp_resource" key. Each incoming set is copied into a list before it is queued. Both
 * rollback paths write the manager's publishId and taskType fields before calling rollbackBundle2,
 * so those fields carry the context for that call. Download-start events are only logged.
 */
package com.alipay.iot.framework.juggle.biz.bundle;

import com.alipay.iot.dcpc.api.callback.ResourceRequireListener;
import com.alipay.iot.dcpc.common.biz.dynamic.model.ResourceInfo;
import com.alipay.iot.middleware.network.api.logging.BioLog;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.common.utils.ThreadUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

@MpaasClassInfo(BundleName = "iot-framework-juggle",
        ExportJarName = "unknown", Level = "framework", Product = "框架")
public final class BundleResourceListener implements ResourceRequireListener {

    private static final String TAG = "BundleManager";

    /**
     * Target of every queued update and rollback. The constructor does not check it for null, so a
     * null manager fails only when a job runs.
     */
    final BundleManager2 bundleManager;

    /**
     * Optional, and only onResourceReady uses it.
     */
    final ResourceCallback2 callback;

    public BundleResourceListener(BundleManager2 manager, ResourceCallback2 callback) {
        this.bundleManager = manager;
        this.callback = callback;
    }

    @Override
    public void onResourceReady(Set<ResourceInfo> resourceInfos) {
        BioLog.d(TAG, "onResourceReady()...size:" + (resourceInfos != null ? resourceInfos.size() : 0));
        // Null or empty input returns before the callback is called and before any job is queued,
        // so neither side hears of it.
        if (resourceInfos == null || resourceInfos.isEmpty()) {
            return;
        }
        // Copied here so the queued job works on its own list; the callback receives that same
        // list.
        final List<ResourceInfo> resList = new ArrayList<ResourceInfo>(resourceInfos);
        if (callback != null) {
            // Called on the callback thread before the update job is submitted, so the callback is
            // invoked before updateResources can start.
            callback.onResources(resList);
        }
        //处理更新资源的逻辑
        ThreadUtils.executeSerially(new Runnable() {
            @Override
            public void run() {
                // An empty publishId makes updateResources use per-task grouping (type 1).
                bundleManager.updateResources("", resList);
            }
        }, "dcp_resource", TAG);
    }

    @Override
    public void onStartDownloading(String resourceKey, String version) {
        // Only logs; the version is ignored and no job is queued.
        BioLog.d(TAG, "onStartDownloading()...resourceKey:" + resourceKey);
    }

    @Override
    public void onRollback(final String resourceKey, final String version, final ResourceInfo info) {  //回滚资源时的回调
        BioLog.d(TAG, "onRollback()...resourceKey:" + resourceKey + "version:" + version + " target version:" + (info != null ? info.version : null));


        ThreadUtils.executeSerially(new Runnable() {
            @Override
            public void run() {
                // Set before the rollback so results are recorded without a publishId. These
                // fields are written outside the manager's lock.
                bundleManager.publishId = "";
                // Type 1 here and 2 in onIntegrationRollback are, with publishId, the only context
                // that differs between the two rollback paths.
                bundleManager.taskType = 1;
                List<ResourceInfo> removeList = new ArrayList<ResourceInfo>();
                // info may be null; canUpdateResInfo rejects it, so nothing is rolled back.
                removeList.add(info);
                bundleManager.rollbackBundle2(removeList);
            }
        }, "dcp_resource", TAG);
    }

    @Override
    public void onIntegrationResourceReady(final String publishId, Set<ResourceInfo> resourceInfo) {
        BioLog.d(TAG, "onIntegrationResourceReady(publishId:" + publishId + ",resources:" + (resourceInfo != null ? resourceInfo.size() : 0) + ")");
        // The set is copied on the callback thread, before the work is queued.
        final List<ResourceInfo> addList = resourceInfo != null ? new ArrayList<ResourceInfo>(resourceInfo) : new ArrayList<ResourceInfo>();
        ThreadUtils.executeSerially(new Runnable() {
            @Override
            public void run() {
                bundleManager.updateResources(publishId, addList);
            }
        }, "dcp_resource", TAG);
    }

    @Override
    public void onIntegrationRollback(final String publishId, final String publishVersion, Set<ResourceInfo> rollbackInfo) {
        BioLog.d(TAG, "onIntegrationRollback(publishId:" + publishId + ",publishVersion:" + publishVersion + " rollbackInfo.size:" + (rollbackInfo != null ? rollbackInfo.size() : 0) + ")");
        final List<ResourceInfo> rollbackList = rollbackInfo != null ? new ArrayList<ResourceInfo>(rollbackInfo) : new ArrayList<ResourceInfo>();
        ThreadUtils.executeSerially(new Runnable() {
            @Override
            public void run() {
                // The rollback records its results under this publishId.
                bundleManager.publishId = publishId;
                // Both fields are assigned before rollbackBundle2 is called, because they reach
                // the manager as state rather than as arguments.
                bundleManager.taskType = 2;
                bundleManager.rollbackBundle2(rollbackList);
            }
        }, "dcp_resource", TAG);
    }
}
