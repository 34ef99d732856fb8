/*
 * Keeps an adjustable interval for periodic tasks and offers two static converters between the
 * Wire map message MapStringString and a java.util.Map. The converters mirror each other, but a
 * round trip is not exact: a message whose entries list is null comes back with an empty list.
 */
package com.alipay.zoloz.general.device.heartbeat;

import com.alipay.iot.middleware.network.api.logging.BioLog;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.mobile.framework.service.ext.commpb.EntryStringString;
import com.alipay.mobile.framework.service.ext.commpb.MapStringString;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

/**
 * Periodical: 周期执行
 */
@MpaasClassInfo(BundleName = "iot-middleware-remoteconfig", ExportJarName = "unknown", Level = "framework", Product = "框架")
public abstract class Periodical {

    protected static final String KEY_INTERVAL = "interval";

    protected static final String TAG = "BeatTask";

    /**
     * Default of 10 until setInterval replaces it; no range check is made, so zero or negative
     * values are kept as given.
     */
    protected long interval = 10;

    public void setInterval(long interval) {
        this.interval = interval;
        BioLog.d(TAG, "update " + this.getClass().getSimpleName() + ".interval=" + interval);
    }

    /**
     * Null in gives null out, and a null entries list gives an empty map. For duplicate keys the
     * last entry wins: entries (a,1),(a,2) yield {a=2}, because later puts overwrite.
     */
    public static Map<String, String> convert(MapStringString mapStringString) {
        Map<String, String> result = null;
        if (mapStringString != null) {
            result = new HashMap<String, String>();
            if (mapStringString.entries != null) {
                List<EntryStringString> entries = mapStringString.entries;
                for (EntryStringString entryStringString : entries) {
                    result.put(entryStringString.key, entryStringString.value);
                }
            }
        }
        return result;
    }

    /**
     * Null in gives null out; an empty map gives an empty, non-null entries list, filled in the
     * map's iteration order with null keys or values copied as they are.
     */
    public static MapStringString convert(Map<String, String> map) {

        MapStringString result = null;
        if (map != null) {
            result = new MapStringString();
            List<EntryStringString> entryStringStrings = new ArrayList<EntryStringString>();
            result.entries = entryStringStrings;

            for (Entry<String, String> entryEntry : map.entrySet()) {
                EntryStringString entryStringString = new EntryStringString();
                entryStringString.key = entryEntry.getKey();
                entryStringString.value = entryEntry.getValue();

                entryStringStrings.add(entryStringString);
            }
        }

        return result;
    }
}
