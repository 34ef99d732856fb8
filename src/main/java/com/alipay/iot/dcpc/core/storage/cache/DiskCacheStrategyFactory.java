/*
 * Supplies the disk cache's per-resource-type limits: a byte ceiling and how many versions of a
 * resource may be kept. The resource type string is mapped to a DCPCConstant.ResourceType. A null
 * lookup, or a type with no case of its own, gets the default limits. One shared instance is
 * created lazily by getInstance. Every public method first offers the call to the
 * ChangeQuickRedirect patch hook, and when the hook reports the call supported, the hook's result
 * is returned and the code below is skipped.
 */
package com.alipay.iot.dcpc.core.storage.cache;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.iot.dcpc.core.logger.DCPLogger;
import com.alipay.iot.dcpc.core.storage.cache.disklru.DiskCacheStrategy;
import com.alipay.iot.dcpc.core.utils.DCPCConstant;
import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "iot-middleware-dynamicrelease", ExportJarName = "unknown", Level = "framework", Product = "框架")
public class DiskCacheStrategyFactory implements DiskCacheStrategy {

    private static final String TAG = "[Cache]: " + DiskCacheStrategyFactory.class.getSimpleName();

    /**
     * Sizes are byte counts held in int, so no limit can go past Integer.MAX_VALUE; the largest
     * here, 500 * 1024 * 1024, is 524,288,000.
     */
    private static final int IMAGE_MAX_MEM_SIZE = 50 * 1024 * 1024;
    private static final int JSON_MAX_MEM_SIZE = 2 * 1024 * 1024;
    private static final int TEXT_MAX_MEM_SIZE = 2 * 1024 * 1024;
    private static final int PATCH_MAX_MEM_SIZE = 20 * 1024 * 1024;
    private static final int BUNDLE_MAX_COUNT = 3;
    private static final int PATCH_MAX_COUNT = 1;
    private static final int BUNDLE_MAX_MEM_SIZE = 500 * 1024 * 1024;
    private static final int LITE_APP_MAX_MEM_SIZE = 50 * 1024 * 1024;
    private static final int LITE_APP_MAX_COUNT = 5;
    private static final int JS_MAX_MEM_SIZE = 2 * 1024 * 1024;
    private static final int ROCKET_MAX_MEM_SIZE = 20 * 1024 * 1024;
    private static final int ROCKET_MAX_COUNT = 1;
    private static final int ZIP_MAX_MEM_SIZE = 500 * 1024 * 1024;
    private static final int INTEGRATION_MAX_COUNT = 1;
    /**
     * Unlike the other sizes this is 2 * 1024 = 2,048 bytes rather than a count of megabytes.
     */
    private static final int INTEGRATION_MAX_MEM_SIZE = 2 * 1024;
    private static final int DEF_MAX_COUNT = 3;
    private static final int DEF_MAX_MEM_SIZE = 10 * 1024 * 1024;
    /**
     * Set by the first getInstance call that the patch hook does not handle, then returned by
     * every later one.
     */
    private static DiskCacheStrategyFactory factory;
    public static ChangeQuickRedirect changeQuickRedirect;

    public static DiskCacheStrategyFactory getInstance() {
        if (changeQuickRedirect != null) {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, "getInstance()", new Class[0], DiskCacheStrategyFactory.class);
            if (proxy.isSupported) {
                return (DiskCacheStrategyFactory) proxy.result;
            }
        }
        if (factory == null) {
            factory = new DiskCacheStrategyFactory();
        }
        return factory;
    }

    @Override // com.alipay.iot.dcpc.core.storage.cache.disklru.DiskCacheStrategy
    public void remove(String identify) {
        // Removal only writes a log line; no state in this class changes.
        if (changeQuickRedirect == null || !PatchProxy.proxy(new Object[]{identify}, this, changeQuickRedirect, false, "remove(java.lang.String)", new Class[]{String.class}, Void.TYPE).isSupported) {
            DCPLogger.i(TAG, " onLruCacheRemove key : " + identify);
        }
    }

    @Override // com.alipay.iot.dcpc.core.storage.cache.disklru.DiskCacheStrategy
    public int getMaxCacheSize(String resourceType) {
        if (changeQuickRedirect != null) {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{resourceType}, this, changeQuickRedirect, false, "getMaxCacheSize(java.lang.String)", new Class[]{String.class}, Integer.TYPE);
            if (proxy.isSupported) {
                return ((Integer) proxy.result).intValue();
            }
        }
        // When the lookup yields null, the caller gets DEF_MAX_MEM_SIZE, 10,485,760 bytes, while a
        // type such as ZIP that has its own case gets 524,288,000.
        DCPCConstant.ResourceType type = DCPCConstant.ResourceType.getResourceType(resourceType);
        if (type == null) {
            return DEF_MAX_MEM_SIZE;
        }
        switch (type) {
            case PATCH:
                return PATCH_MAX_MEM_SIZE;
            case ROCKET:
                return ROCKET_MAX_MEM_SIZE;
            case BUNDLE:
                return BUNDLE_MAX_MEM_SIZE;
            case ZIP:
                return ZIP_MAX_MEM_SIZE;
            case LITE_APP:
                return LITE_APP_MAX_MEM_SIZE;
            case INTEGRATION_FILE:
                return INTEGRATION_MAX_MEM_SIZE;
            // Any ResourceType constant without a case above shares the same 10 MB default as a
            // null lookup.
            default:
                return DEF_MAX_MEM_SIZE;
        }
    }

    @Override // com.alipay.iot.dcpc.core.storage.cache.disklru.DiskCacheStrategy
    public int getCacheMaxVersionCount(String resourceType) {
        if (changeQuickRedirect != null) {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{resourceType}, this, changeQuickRedirect, false, "getCacheMaxVersionCount(java.lang.String)", new Class[]{String.class}, Integer.TYPE);
            if (proxy.isSupported) {
                return ((Integer) proxy.result).intValue();
            }
        }
        DCPCConstant.ResourceType type = DCPCConstant.ResourceType.getResourceType(resourceType);
        if (type == null) {
            return DEF_MAX_COUNT;
        }
        // ZIP has a size case above but no count case here, so it falls to default and keeps 3
        // versions; the position of default among the cases does not change which label matches.
        switch (type) {
            case PATCH:
                return PATCH_MAX_COUNT;
            case ROCKET:
                return ROCKET_MAX_COUNT;
            default:
                return DEF_MAX_COUNT;
            case BUNDLE:
                return BUNDLE_MAX_COUNT;
            case LITE_APP:
                return LITE_APP_MAX_COUNT;
            case INTEGRATION_FILE:
                return INTEGRATION_MAX_COUNT;
        }
    }
}
