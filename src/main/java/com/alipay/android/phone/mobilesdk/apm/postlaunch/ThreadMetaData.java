/*
 * Pairs an int value with a timestamp and orders pairs by that value alone, so sorting puts the
 * lowest first.
 */
package com.alipay.android.phone.mobilesdk.apm.postlaunch;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "iot-middleware-network", ExportJarName = "api", Level = "framework", Product = "基础组件")
final class ThreadMetaData implements Comparable {
    int  threadNumber;
    long timestamp;

    public ThreadMetaData(int hd, long ts) {
        this.threadNumber = hd;
        this.timestamp = ts;
    }

    @Override
    public final int compareTo(Object o) {
        ThreadMetaData other = (ThreadMetaData) o;
        // Equal values compare as 0 whatever the timestamps; comparing instead of subtracting
        // avoids int overflow at the extremes.
        return (threadNumber < other.threadNumber ?
                -1 :
                (threadNumber == other.threadNumber ? 0 : 1));
    }

    @Override
    public final String toString() {
        return "MetaData{" +
                "threadNumber=" + threadNumber +
                ", timestamp=" + timestamp +
                '}';
    }
}
