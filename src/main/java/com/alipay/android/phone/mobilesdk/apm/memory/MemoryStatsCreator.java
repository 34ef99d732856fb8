/*
 * This is the Parcelable.Creator behind MemoryStats.CREATOR; it rebuilds an instance from a Parcel
 * and allocates typed MemoryStats arrays.
 */
package com.alipay.android.phone.mobilesdk.apm.memory;

import android.os.Parcel;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "iot-middleware-network", ExportJarName = "api", Level = "framework", Product = "基础组件")
final class MemoryStatsCreator implements android.os.Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel source) {
        return new MemoryStats(source);
    }

    @Override
    public final Object[] newArray(int size) {
        return new MemoryStats[size];
    }
}
