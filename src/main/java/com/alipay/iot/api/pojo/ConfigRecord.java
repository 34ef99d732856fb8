/*
 * A key/value configuration entry with an optional cache status, parcelled as two strings followed
 * by the status ordinal.
 */
package com.alipay.iot.api.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "iot-middleware-device", ExportJarName = "api", Level = "framework", Product = "基础组件")
public class ConfigRecord implements Parcelable {
    public String key;
    public String value;
    /**
     * May be null. The status travels as its ordinal, so reordering the CATCH_STATUS constants
     * changes what existing parcels decode to.
     */
    public CATCH_STATUS cacheStatus;

    // Creator
    public static final Creator<ConfigRecord> CREATOR = new Creator<ConfigRecord>() {
        public final ConfigRecord createFromParcel(Parcel source) {
            return new ConfigRecord(source);
        }

        public final ConfigRecord[] newArray(int size) {
            return new ConfigRecord[size];
        }
    };
    public ConfigRecord() {}

    // Parcelable
    protected ConfigRecord(Parcel in) {
        key = in.readString();
        value = in.readString();
        // cacheStatus
        int index = in.readInt();
        // An int outside the constant range leaves cacheStatus null instead of throwing. With
        // three constants, only 0, 1 and 2 map to a value.
        if (index >= 0 && index < CATCH_STATUS.values().length) {
            cacheStatus = CATCH_STATUS.values()[index];
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The field order here must match the Parcel constructor: key, then value, then the status
        // int.
        dest.writeString(key);
        dest.writeString(value);
        // -1 marks a missing status; the reader leaves it null
        dest.writeInt(cacheStatus == null ? -1 : cacheStatus.ordinal());
    }

    @Override
    public String toString() {
        return "ConfigRecord{" +
                "key='" + key + '\'' +
                ", value='" + value + '\'' +
                ", cacheStatus='" + cacheStatus + '}';
    }

    @MpaasClassInfo(BundleName = "iot-middleware-device", ExportJarName = "api", Level = "framework", Product = "基础组件")
    public enum CATCH_STATUS {
        CATCH_STATUS_LOCAL_EMPTY, // 本地无任何存储记录
        CATCH_STATUS_LOCAL_VALID, // 本地缓存有记录,且在缓存时效性范围内
        CATCH_STATUS_LOCAL_EXPIRED; // 本地缓存有记录，但 已经过期
    }
}
