/*
 * Collects storage metrics on a caller-supplied Handler at regular intervals and reports them.
 * registerMonitor hands out one lazily created shared instance. startMonitor stores the handler,
 * settings and cache manager, then posts metricTask to run 180 s later. Each run calls
 * resourceStorageCollection, which fills a fresh StorageMetrics from StorageUtils and the
 * CacheManager and flushes it. The task then posts itself again three hours later, whether or not
 * collection succeeded. startMonitor must run before the task does, because collection reads the
 * three fields it sets.
 */
package com.alipay.iot.dcpc.core.storage.monitor;

import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.iot.dcpc.core.settings.DCPCBaseSettings;
import com.alipay.iot.dcpc.core.storage.cache.CacheManager;
import com.alipay.iot.dcpc.core.utils.StorageUtils;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.io.File;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * DCPC指标
 *
 */
@MpaasClassInfo(ExportJarName = "unknown", Product = "框架", Level = "framework", BundleName = "iot-middleware-dynamicrelease")
public class StorageMonitor {
    public static ChangeQuickRedirect 支Asm;
    //监控缓存目录大小
    public static final int TYPE_MONITOR_CACHE_SIZE = 513;
    //监控本地缓存版本号
    public static final int TYPE_MONITOR_CACHE_VERSION_NUM = 514;
    private static final String TAG = StorageMonitor.class.getSimpleName();
    /**
     * 30 * 60 * 1000 = 1,800,000 ms, which is thirty minutes.
     */
    private static final int TIMEOUT_REMOTE_SYNC = 30 * 60 * 1000;
    private static StorageMonitor sMonitor = null;
    private CacheManager mCacheManager;
    private DCPCBaseSettings mSettings;
    private Handler mDcpHandler;
    private Map<String, StorageMetrics> monitorInfoMap = new ConcurrentHashMap<>();

    /**
     * The first call creates the instance, and every later call returns the same object.
     */
    public static StorageMonitor registerMonitor() {
        if (支Asm != null) {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, 支Asm, true, "registerMonitor()", new Class[0], StorageMonitor.class);
            if (proxy.isSupported) {
                return (StorageMonitor) proxy.result;
            }
        }
        if (null == sMonitor) {
            sMonitor = new StorageMonitor();
        }
        return sMonitor;
    }

    public void startMonitor(Handler handler, DCPCBaseSettings settings, CacheManager cacheManager) {
        if (支Asm == null || !PatchProxy.proxy(new Object[]{handler, settings, cacheManager}, this, 支Asm, false, "startMonitor(android.os.Handler,com.alipay.iot.dcpc.core.settings.DCPCBaseSettings,com.alipay.iot.dcpc.core.storage.cache.CacheManager)", new Class[]{Handler.class, DCPCBaseSettings.class, CacheManager.class}, Void.TYPE).isSupported) {
            // With a null handler nothing is stored and nothing is posted, so no collection ever
            // starts.
            if (null != handler) {
                mDcpHandler = handler;
                mSettings = settings;
                mCacheManager = cacheManager;
                //第一次延迟180s后异步上传
                handler.postDelayed(metricTask, 180 * 1000);
            }
        }
    }

    private void resourceStorageCollection() {
        if (支Asm == null || !PatchProxy.proxy(new Object[0], this, 支Asm, false, "resourceStorageCollection()", new Class[0], Void.TYPE).isSupported) {
            // An actuator id that is null or empty skips the whole collection for that cycle.
            // metricTask still reschedules, so the check is repeated three hours later.
            if (!TextUtils.isEmpty(mSettings.getActuatorInfo().getActuatorId())) {
                StorageMetrics metricConfig = new StorageMetrics();
                metricConfig.deviceTotalSize = StorageUtils.getDataTotalSize();
                // On API 26 and above both sizes come from one usage query. If it returns null,
                // apTotalSize and apCacheSize keep the -1 set by reset. Below API 26, apTotalSize
                // is fixed at 0 and the cache size is read separately.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    //如果是8.0以上机型主动调用方法来获取存储总量
                    StorageUtils.AppSpaceInfo usage = StorageUtils.getApplicationStorageUsage();
                    if (null != usage) {
                        metricConfig.apTotalSize = usage.apkBytes;
                    }
                    if (null != usage) {
                        metricConfig.apCacheSize = usage.cacheByte;
                    }
                } else {
                    metricConfig.apTotalSize = 0;
                    metricConfig.apCacheSize = StorageUtils.getApplicationCacheSize();
                }
                //剩余可用空间
                metricConfig.apFreeSize = StorageUtils.getDataAvailableSize();
                //缓存总大小
                metricConfig.dcpDataSize = StorageUtils.getFileDirEntrySize(new File(mCacheManager.getDcpCachePath()));
                //缓存文件总数
                metricConfig.dcpCacheTotalEntries = mCacheManager.getCacheEntrySize();
                //各类型缓存信息统计
                metricConfig.typeCacheStatisticsMap = new ConcurrentHashMap<>(mCacheManager.getCacheEntrySize());
                metricConfig.typeCacheStatisticsMap.putAll(mCacheManager.getTypeCacheStatistics());
                metricConfig.flush();
            }
        }
    }

    /**
     * Reposting from the finally block keeps the cycle going after a failed run: 3 * 60 * 60 *
     * 1000 = 10,800,000 ms between runs.
     */
    private Runnable metricTask = new Runnable() {
        public static ChangeQuickRedirect 支Asm;

        @Override
        public void run() {
            if (支Asm == null || !PatchProxy.proxy(new Object[0], this, 支Asm, false, "run()", new Class[0], Void.TYPE).isSupported) {
                try {
                    // Because the catch covers every Throwable, runtime exceptions and errors from
                    // collection never reach the handler's thread.
                    resourceStorageCollection();
                } catch (Throwable e) {
                    // 忽略采集异常，下方仍会重新调度
                } finally {
                    //3小时采集一次指标数据
                    mDcpHandler.postDelayed(metricTask, 3 * 60 * 60 * 1000L);
                }
            }
        }
    };
}
