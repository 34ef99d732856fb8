/*
 * Holds a card reader's model, CPU type, version, device ID and description as immutable strings,
 * and carries them between processes through Android's Parcelable mechanism. The constructor turns
 * null into "", and writeToParcel and CREATOR must keep one field order so that a round trip
 * restores every value.
 */
package com.alipay.iot.peripheral.card;

import android.os.Parcel;
import android.os.Parcelable;

import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * 设备信息
 */
@MpaasClassInfo(BundleName = "iot-middleware-iohub", ExportJarName = "api", Level = "base-component", Product = "刷脸业务")
public class CardReaderInfo implements Parcelable {
    /**
     * 机器型号
     */
    private final String model;

    /**
     * CPU类型
     */
    private final String cpuType;

    /**
     * 版本
     */
    private final String version;

    /**
     * 设备ID
     */
    private final String deviceId;

    /**
     * 设备描述
     */
    private final String description;

    /**
     * Each null argument becomes an empty string, so no getter ever returns null; for example, new
     * CardReaderInfo(null, "arm", null, null, null) gives getModel() equal to "".
     */
    public CardReaderInfo(String modelIn, String cpuTypeIn, String versionIn, String deviceIdIn, String descriptionIn) {
        model = modelIn == null ? "" : modelIn;
        cpuType = cpuTypeIn == null ? "" : cpuTypeIn;
        version = versionIn == null ? "" : versionIn;
        deviceId = deviceIdIn == null ? "" : deviceIdIn;
        description = descriptionIn == null ? "" : descriptionIn;
    }

    public String getModel() {
        return model;
    }

    public String getCpuType() {
        return cpuType;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getVersion() {
        return version;
    }

    public String getDescription() {
        return description;
    }

    public static final Creator<CardReaderInfo> CREATOR = new Creator<CardReaderInfo>() {
        @Override
        public final CardReaderInfo createFromParcel(Parcel source) {
            // Java evaluates arguments left to right, so the five reads fill model, cpuType,
            // version, deviceId and description, in the same order writeToParcel writes them.
            return new CardReaderInfo(source.readString(), source.readString(), source.readString(),
                    source.readString(), source.readString());
        }

        @Override
        public final CardReaderInfo[] newArray(int size) {
            return new CardReaderInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int fags) {
        // This order is the parcel layout, so any change here needs the same change in
        // createFromParcel.
        dest.writeString(model);
        dest.writeString(cpuType);
        dest.writeString(version);
        dest.writeString(deviceId);
        dest.writeString(description);
    }
}
