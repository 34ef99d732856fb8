/*
 * Rebuilds TrafficRecord objects from a Parcel for TrafficRecord.CREATOR, reading host, url,
 * upload bytes and download bytes in the order writeToParcel writes them.
 */
package com.alipay.mobile.logmonitor.analysis.traffic;

import android.os.Parcel;
import android.os.Parcelable;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "iot-middleware-network", ExportJarName = "unknown", Level = "framework", Product = "基础组件")
final class TrafficRecordCreator implements Parcelable.Creator {

    @Override
    public final Object createFromParcel(Parcel parcel) {
        TrafficRecord record = new TrafficRecord();
        record.reset();
        // The read order must match writeToParcel, or fields end up holding each other's data.
        record.host = parcel.readString();
        record.url = parcel.readString();
        record.uploadBytes = parcel.readLong();
        record.downloadBytes = parcel.readLong();
        record.valid = true;

        return record;
    }

    @Override
    public final Object[] newArray(int size) {
        // Gives a TrafficRecord array of the requested size with all slots null.
        return new TrafficRecord[size];
    }
}
