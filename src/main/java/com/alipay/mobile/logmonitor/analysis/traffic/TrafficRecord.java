/*
 * Parcelable value for one host/URL traffic sample with upload and download byte counts. create
 * and the parcel creator both reset a fresh object, fill it, and mark it valid. writeToParcel
 * writes host, url, upload and download in that order, and TrafficRecordCreator reads them back in
 * the same order. The valid flag is not written, so every record read back is marked valid.
 */
package com.alipay.mobile.logmonitor.analysis.traffic;

import android.os.Parcel;
import android.os.Parcelable;

import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * 流量记录
 */
@MpaasClassInfo(BundleName = "iot-middleware-network", ExportJarName = "unknown", Level = "framework", Product = "基础组件")
public class TrafficRecord implements Parcelable {

    public static final Parcelable.Creator<TrafficRecord> CREATOR = new TrafficRecordCreator();
    public String host;
    public String url;
    public long uploadBytes;
    public long downloadBytes;
    /**
     * Package-private; reset sets it false and create sets it true.
     */
    boolean valid;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(host);
        parcel.writeString(url);
        parcel.writeLong(uploadBytes);
        parcel.writeLong(downloadBytes);
    }

    public static TrafficRecord create(String host, String url, long reqSize, long respSize) {
        TrafficRecord record = new TrafficRecord();
        record.reset();
        record.host = host;
        record.url = url;
        record.uploadBytes = reqSize;
        record.downloadBytes = respSize;
        record.valid = true;

        return record;
    }

    /**
     * Package-private, so code outside this package builds records through create or CREATOR.
     */
    TrafficRecord() {
    }

    public final void reset() {
        this.valid = false;
        this.host = null;
        this.url = null;
        this.uploadBytes = 0;
        this.downloadBytes = 0;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append(host);
        sb.append(", ").append(url);
        sb.append(", ").append(uploadBytes);
        sb.append(", ").append(downloadBytes);
        return sb.toString();
    }
}
