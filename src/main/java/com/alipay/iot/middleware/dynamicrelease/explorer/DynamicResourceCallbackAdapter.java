/*
 * Supplies an IDynamicCallback whose download-finished, download-failed and rollback handlers do
 * nothing and whose disk cache strategy is null, so an extending class overrides only the events
 * it needs.
 */
package com.alipay.iot.middleware.dynamicrelease.explorer;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.iot.middleware.dynamicrelease.api.facade.DiskCacheStrategy;
import com.alipay.iot.middleware.dynamicrelease.api.facade.IDynamicCallback;
import com.alipay.iot.middleware.dynamicrelease.api.model.ResourceItem;
import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "iot-middleware-dynamicrelease", ExportJarName = "unknown", Level = "framework", Product = "框架")
public class DynamicResourceCallbackAdapter implements IDynamicCallback {
    public static ChangeQuickRedirect 支Asm;

    @Override
    public void onDownloadFinished(ResourceItem resourceItem, String path) {
    }

    @Override
    public void onDownloadFailed(ResourceItem resourceItem, int errCode, String errMsg) {
    }

    @Override
    public void onRollback(ResourceItem resourceItem) {
    }

    @Override
    public DiskCacheStrategy getDiskCacheStrategy() {
        // No strategy object is built here, so callers get null unless a subclass overrides this
        // method.
        return null;
    }
}
