/*
 * Static accessors that fetch the DynamicReleaseService from the framework ServiceManager and
 * reach its file explorer through it. Each first lets PatchProxy answer and returns that result
 * when it is supported.
 */
package com.alipay.iot.middleware.dynamicrelease.util;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.iot.framework.api.ServiceManager;
import com.alipay.iot.middleware.dynamicrelease.api.DynamicReleaseService;
import com.alipay.iot.middleware.dynamicrelease.api.facade.IFileInterface;
import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "iot-middleware-dynamicrelease", ExportJarName = "unknown", Level = "framework", Product = "框架")
public class DynamicReleaseUtils {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static DynamicReleaseService getDynamicReleaseService() {
        if (changeQuickRedirect != null) {
            PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, "getDynamicReleaseService()", new Class[0], DynamicReleaseService.class);
            if (result.isSupported) {
                return (DynamicReleaseService) result.result;
            }
        }
        // Looked up on every call with nothing cached here, so the result is whatever
        // ServiceManager holds at that moment.
        return ServiceManager.getInstance().getService(DynamicReleaseService.class);
    }

    public static IFileInterface getFileExplorer() {
        if (changeQuickRedirect != null) {
            PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, "getFileExplorer()", new Class[0], IFileInterface.class);
            if (result.isSupported) {
                return (IFileInterface) result.result;
            }
        }
        // Goes through getDynamicReleaseService, so a PatchProxy result for that method also
        // decides which service is used here.
        DynamicReleaseService dynamicReleaseService = getDynamicReleaseService();
        // Returns null when no DynamicReleaseService is registered, so callers must check before
        // using the explorer.
        return dynamicReleaseService != null ? dynamicReleaseService.getFileExplorer() : null;
    }
}
