/*
 * Sets up the multimedia framework for this bundle. initEnv stores the application context first,
 * then registers implementations for config, cache, file transfer, security auth and exception
 * parsing with AppUtils, and finally schedules a delayed cache clean. The config service answers
 * only the disk-config key, with JSON that switches auto clean on and sets maxCacheSize to
 * DISK_CACHE_MAX_SIZE. CacheService's single instance is registered under two interfaces. The
 * delayed cleanup later looks it up again through AppUtils.getService, so registration has to come
 * before the cleanup runs.
 */
package com.alipay.iot.middleware.dynamicrelease.multimedia;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alipay.android.phone.mobilecommon.multimedia.api.transfer.APMFileService;
import com.alipay.android.phone.mobilecommon.multimediabiz.biz.service.old.OldFileService;
import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.iot.middleware.network.api.logging.BioLog;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.xmedia.cache.api.APMCacheService;
import com.alipay.xmedia.cache.biz.CacheService;
import com.alipay.xmedia.cache.biz.config.DiskConf;
import com.alipay.xmedia.common.basicmodule.configloader.config.APMConfigService;
import com.alipay.xmedia.common.biz.utils.AppUtils;
import com.alipay.xmedia.serviceapi.except.APMExceptionParser;
import com.alipay.xmedia.serviceapi.securityauth.APMSecurityAuth;
import com.alipay.zoloz.common.utils.ThreadUtils;

@MpaasClassInfo(BundleName = "iot-middleware-dynamicrelease",ExportJarName = "unknown",Level = "framework", Product = "框架")
public class MultimediaService {
    public static ChangeQuickRedirect instantRunPatch;

      public static void initEnv(Context context) {
        if (instantRunPatch != null) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{context}, null, instantRunPatch, true, "initEnv(android.content.Context)", new Class[]{Context.class}, Void.TYPE);
            if (proxyResult.isSupported) {
                return;
            }
        }
        // Comes first because registered services read it later, for example SecurityManagerImpl
        // fetches Security Guard through AppUtils.getApplicationContext().
        AppUtils.setApplicationContext(context);
        AppUtils.addDefaultIgnoreCheckDefaultServiceSet();

        // Inline config source that returns null for every key except AP_XMEDIA_DISK_CONFIG.
        AppUtils.registerMediaService(APMConfigService.class, new APMConfigService() {
            public static ChangeQuickRedirect instantRunPatch;

            @Override
            public final String pullConfig(String _K) {
                if (instantRunPatch != null) {
                    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{_K}, this, instantRunPatch, false, "pullConfig(java.lang.String)", new Class[]{String.class}, String.class);
                    if (proxyResult.isSupported) {
                        return (String) proxyResult.result;
                    }
                }
                String retConfig = null;
                if ("AP_XMEDIA_DISK_CONFIG".equals(_K)) {
                    // A new DiskConf is built on each pull, so every call serializes the same
                    // settings: autoCleanSwitch 1 and maxCacheSize DISK_CACHE_MAX_SIZE, with all
                    // other fields left at DiskConf's defaults.
                    DiskConf config = new DiskConf();
                    config.autoCleanStrategy.autoCleanSwitch = 1;
                    config.autoCleanStrategy.maxCacheSize = DISK_CACHE_MAX_SIZE;
                    BioLog.d("MultimediaService, AP_XMEDIA_DISK_CONFIG, initEnv pullConfig:" );
                    retConfig = JSON.toJSONString(config);
                }

                return retConfig;
            }
        });
        // This same CacheService instance is registered again below as APMCacheService.
        AppUtils.registerMediaService(CacheService.class, CacheService.getIns());
        AppUtils.registerMediaService(APMFileService.class, OldFileService.getIns());
        AppUtils.registerMediaService(APMSecurityAuth.class, new SecurityManagerImpl());
        // Exception parser that claims every throwable, since matchException always returns true.
        // It logs the throwable and maps it to code 0.
        AppUtils.registerMediaService(APMExceptionParser.class, new APMExceptionParser() {
            public static ChangeQuickRedirect instantRunPatch;

            @Override
            public final int parseException(Throwable _T) {
                if (instantRunPatch != null) {
                    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{_T}, this, instantRunPatch, false, "parseException(java.lang.Throwable)", new Class[]{Throwable.class}, Integer.TYPE);
                    if (proxyResult.isSupported) {
                        return (Integer) proxyResult.result;
                    }
                }
                // just log the exception
                int retCode = 0;
                final String TAG = "DynamicReleaseServiceImpl";
                BioLog.e(TAG, _T);
                return retCode;
            }

            @Override
            public final boolean matchException(Throwable _T) {
                return true;
            }
        });
        // Registered before the cleanup is scheduled, because the delayed task resolves
        // CacheService through AppUtils.getService only when it runs.
        AppUtils.registerMediaService(APMCacheService.class, CacheService.getIns());

        // 10s 延迟后做缓存清理检查
        triggerCacheCleanAfterDelay( 10 * 1000 /* milliseconds */);
    }


    /**
     * Written into the disk config as maxCacheSize. No unit conversion is applied here.
     */
    private static final int DISK_CACHE_MAX_SIZE = 500;

    /**
     * 启动时延迟一段时间做缓存清理检查
     *
     * @param _DELAY
     *              缓存检查延迟
     */
    public static void triggerCacheCleanAfterDelay(final int _DELAY) {

        if (instantRunPatch != null) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{_DELAY}, null, instantRunPatch, true, "triggerCacheCleanAfterDelay(int)", new Class[]{Integer.TYPE}, Void.TYPE);
            if (proxyResult.isSupported) {
                return;
            }
        }
        // Queues the task under the names "cleancache" and "multimedia" with a delay of _DELAY,
        // which initEnv passes as 10 * 1000 = 10000 milliseconds.
        ThreadUtils.executeSeriallyDelayed(new Runnable() {
            public static ChangeQuickRedirect instantRunPatch;

            @Override
            public final void run() {
                if (instantRunPatch != null) {
                    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, instantRunPatch, false, "run()", new Class[0], Void.TYPE);
                    if (proxyResult.isSupported) {
                        return;
                    }
                }
                // Any Throwable from the service lookup or the clean itself is caught and logged
                // as a warning, so a failed clean never propagates out of the task.
                try {
                    BioLog.d("MultimediaService, triggerCacheCleanAfterDelay: " + _DELAY);
                    AppUtils.getService(CacheService.class).getAutoCacheCleanManager().autoClean();
                } catch (Throwable _T) {
                    BioLog.w("MultimediaService", "triggerCacheClean exp=" + _T.toString());
                }
            }
        }, "cleancache", "multimedia", _DELAY);
    }
}
