/*
 * Holds one measured delay together with the time it was recorded, and orders these pairs by delay
 * alone, so sorting ranks them from shortest to longest.
 */
package com.alipay.android.phone.mobilesdk.apm.postlaunch;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "iot-middleware-network", ExportJarName = "api", Level = "framework", Product = "基础组件")
final class HungryMetaData implements Comparable {
    long hungryDuration;
    long timestamp;

    public HungryMetaData(long ht, long ts) {
        this.hungryDuration = ht;
        this.timestamp = ts;
    }

    @Override
    public final int compareTo(Object o) {
        // An argument of any other type throws ClassCastException; equal durations compare as 0
        // even when the timestamps differ.
        HungryMetaData other = (HungryMetaData) o;
        return (hungryDuration < other.hungryDuration ?
                -1 :
                (hungryDuration == other.hungryDuration ? 0 : 1));
    }

    @Override
    public final String toString() {
        return "MetaData{" +
                "hungryDuration=" + hungryDuration +
                ", timestamp=" + timestamp +
                '}';
    }
}
