/*
 * Wraps an untyped configuration map and reads typed scan settings from it. It falls back to null
 * or 0 when the map or an entry is missing.
 */
package com.alipay.zoloz.scancode.engine;

import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

@MpaasClassInfo(BundleName = "iot-component-scancode", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public final class ScanConfig {
    public static final String TAG = "ScanConfig";

    public Map configMap;

    public ScanConfig() {
    }

    /**
     * Returns a copy of the config with every value converted to a String, or null if the config is empty.
     */
    public final Map<String, String> getConfigMap() {
        Map<String, String> map = null;
        if (configMap == null || configMap.isEmpty()) {
        } else {
            Set set = configMap.keySet();
            // Keys must be Strings or the cast throws ClassCastException. A null value becomes the
            // text "null" through String.valueOf. The capacity is twice the entry count.
            map = new HashMap<>(configMap.size() * 2);

            for (Object item : set) {
                map.put((String) item, String.valueOf(configMap.get(item)));
            }
        }
        return map;
    }

    public final int getScanHdType() {
        Object object = null;
        if(configMap != null){
            object = configMap.get("scanHdType");
        }
        // Only an Integer is accepted. A missing key, a null map or another type such as Long 3L
        // all yield 0.
        return object != null && object instanceof Integer ? (int) object : 0;
    }

    public final int getScanDataType() {
        Object object = null;
        if (configMap != null) {
            object = configMap.get("scanDataType");
        }
        // Follows the same rule as getScanHdType: Integer 2 gives 2, while the String "2" gives 0.
        return object != null && object instanceof Integer ? (int) object : 0;
    }
}
