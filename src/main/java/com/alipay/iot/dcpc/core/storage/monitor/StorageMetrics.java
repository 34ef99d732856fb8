/*
 * Holds one snapshot of device and application storage sizes plus per-resource-type cache
 * statistics, and publishes it as a string map. flush has mapToReport write every field into the
 * shared output map, including a "dcpTypeCache" entry built by metricsString, and then passes the
 * map to ResourceCollector's performance call. The constructor runs reset, so the three
 * application sizes read -1 until a caller fills them in. typeCacheStatisticsMap must be assigned
 * before flush, because metricsString iterates it. When 支Asm is set, each method first offers the
 * call to PatchProxy and skips its own body if the proxy reports the call as supported.
 */
package com.alipay.iot.dcpc.core.storage.monitor;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.iot.dcpc.core.collector.ResourceCollector;
import com.alipay.iot.dcpc.core.storage.cache.CacheStatistics;
import com.alipay.iot.dcpc.core.utils.DCPCConstant;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * DCPC指标配置
 *
 */
@MpaasClassInfo(ExportJarName = "unknown", Product = "框架", Level = "framework", BundleName = "iot-middleware-dynamicrelease")
public class StorageMetrics {
    public static ChangeQuickRedirect 支Asm;
    public long deviceTotalSize;
    public long apTotalSize;
    public long apFreeSize;
    public long apCacheSize;
    public long dcpDataSize;
    public long dcpCacheTotalEntries;
    /**
     * Per-type cache statistics: metricsString renders this map and reset clears it, but only once
     * it has been assigned.
     */
    public Map<DCPCConstant.ResourceType, CacheStatistics> typeCacheStatisticsMap;

    /**
     * One map is reused across flushes, so each flush overwrites the same seven keys rather than
     * adding new ones.
     */
    protected Map<String, String> output = new ConcurrentHashMap<String, String>();

    public StorageMetrics() {
        reset();
    }

    /**
     * Numbers are written as decimal strings, for example apFreeSize 1048576 becomes "1048576".
     * Any size still at -1 from reset is reported as "-1".
     */
    private void mapToReport(Map<String, String> output) {
        if (支Asm == null || !PatchProxy.proxy(new Object[]{output}, this, 支Asm, false, "mapToReport(java.util.Map)", new Class[]{Map.class}, Void.TYPE).isSupported) {
            output.put("deviceTotalSize", String.valueOf(deviceTotalSize));
            output.put("apTotalSize", String.valueOf(apTotalSize));
            output.put("apFreeSize", String.valueOf(apFreeSize));
            output.put("apCacheSize", String.valueOf(apCacheSize));
            output.put("dcpDataSize", String.valueOf(dcpDataSize));
            output.put("dcpCacheTotalEntries", String.valueOf(dcpCacheTotalEntries));
            output.put("dcpTypeCache", metricsString());
        }
    }

    public void flush() {
        if (支Asm == null || !PatchProxy.proxy(new Object[0], this, 支Asm, false, "flush()", new Class[0], Void.TYPE).isSupported) {
            if (null != output) {
                mapToReport(output);
                ResourceCollector.getInstance().performance(output);
            }
        }
    }

    public void reset() {
        if (支Asm == null || !PatchProxy.proxy(new Object[0], this, 支Asm, false, "reset()", new Class[0], Void.TYPE).isSupported) {
            // -1 marks a size as not measured, which keeps it apart from a measured 0.
            // deviceTotalSize, dcpDataSize and dcpCacheTotalEntries are not touched here.
            apTotalSize = -1;
            apFreeSize = -1;
            apCacheSize = -1;
            if (typeCacheStatisticsMap != null) {
                typeCacheStatisticsMap.clear();
            }
        }
    }

    /**
     * Renders the map as "{name:stats, name:stats}", using each type's getTypeName and
     * CacheStatistics.toString. For example, entries for BUNDLE and H5 give "{bundle:<stats>,
     * h5:<stats>}". An empty map gives "" rather than "{}". Entry order follows the map's
     * iteration order, not the order of insertion.
     */
    private String metricsString() {
        if (支Asm != null) {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, 支Asm, false, "metricsString()", new Class[0], String.class);
            if (proxy.isSupported) {
                return (String) proxy.result;
            }
        }
        Iterator<Map.Entry<DCPCConstant.ResourceType, CacheStatistics>> iterator = typeCacheStatisticsMap.entrySet().iterator();
        if (iterator.hasNext()) {
            StringBuilder builder = new StringBuilder();
            builder.append('{');
            while (true) {
                Map.Entry<DCPCConstant.ResourceType, CacheStatistics> entry = iterator.next();
                DCPCConstant.ResourceType key = entry.getKey();
                CacheStatistics value = entry.getValue();
                builder.append(key.getTypeName());
                builder.append(':');
                builder.append(value.toString());
                // The closing brace is added only after the last entry, so ", " appears only
                // between entries and never at the end.
                if (!iterator.hasNext()) {
                    return builder.append('}').toString();
                }
                builder.append(',').append(' ');
            }
        } else {
            return "";
        }
    }
}
