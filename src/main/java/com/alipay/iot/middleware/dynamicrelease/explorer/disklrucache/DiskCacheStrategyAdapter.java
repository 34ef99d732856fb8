/*
 * Gives a DiskCacheStrategy that does nothing: remove ignores its key, null included, and
 * getCacheSize reports zero, so extending classes override only what they need.
 */
package com.alipay.iot.middleware.dynamicrelease.explorer.disklrucache;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.iot.middleware.dynamicrelease.api.facade.DiskCacheStrategy;
import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "iot-middleware-dynamicrelease", ExportJarName = "unknown", Level = "framework", Product = "框架")
public class DiskCacheStrategyAdapter implements DiskCacheStrategy {
    public static ChangeQuickRedirect 支Asm;
    @Override
    public void remove(String key) {
    }
    @Override
    public int getCacheSize() {
        // A fixed zero, whatever has been removed or stored.
        return 0;
    }
}
