/*
 * A JSON-bound resource entry with index, identify and version fields. Equality and hashing use
 * only identify and version, so items that differ only in index count as duplicates in hash-based
 * collections.
 */
package com.alipay.iot.dcpc.core.model.resource;

import android.text.TextUtils;

import com.alibaba.fastjson.annotation.JSONField;
import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(ExportJarName = "unknown", BundleName = "iot-middleware-dynamicrelease", Product = "框架", Level = "framework")
public class IntegrationResourceItem {
    private static final String TAG = IntegrationResourceItem.class.getSimpleName();

    @JSONField(name = "index")
    public String index;

    @JSONField(name = "identify")
    public String identify;

    @JSONField(name = "version")
    public String version;

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o instanceof IntegrationResourceItem) {
            IntegrationResourceItem other = (IntegrationResourceItem) o;
            // Two items with identify "a" and version "1" are equal even when their index values
            // differ. A null field matches only another null.
            return (identify != null ? TextUtils.equals(identify, other.identify) : other.identify == null)
                    && (version != null ? TextUtils.equals(version, other.version) : other.version == null);
        } else {
            return false;
        }
    }

    @Override
    public int hashCode() {
        int res = 0;
        res += (identify == null) ? 0 : identify.hashCode();
        res *= 31;
        res += (version == null) ? 0 : version.hashCode();
        return res;
    }

    @Override
    public String toString() {
        return "IntegrationResourceItem{" +
                "index='" + index + '\'' +
                ", identify='" + identify + '\'' +
                ", version='" + version + '\'' +
                '}';
    }
}
