/*
 * Records an installed app's identity, version, main-app flag, size, description, storage path and
 * display name. The public Parcel constructor and writeToParcel mirror each other field by field,
 * with the boolean carried as a single byte.
 */
package com.alipay.iot.api.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * 应用基础信息
 */
@MpaasClassInfo(BundleName = "iot-middleware-device", ExportJarName = "api", Level = "framework", Product = "基础组件")
public class NativeAppInfo implements Parcelable {

    /**
     * app标识
     */
    public String appId;

    /**
     * app包名
     */
    public String packageName;

    /**
     * app版本号
     */
    public String version;

    /**
     * 是否是主应用
     */
    public boolean isMain;

    /**
     * app安装包大小
     */
    public long packageSize;

    /**
     * app描述
     */
    public String appDescription;

    /**
     * app存放存储路径
     */
    public String appStorePath;

    /**
     * 应用名称
     */
    public String appName;

    public NativeAppInfo() {
    }

    /**
     * Public, unlike the other records here, so callers can build an instance from a Parcel
     * directly. It must read fields in writeToParcel's order.
     */
    public NativeAppInfo(Parcel in) {
        appId = in.readString();
        packageName = in.readString();
        version = in.readString();
        // Any nonzero byte reads as true; writeToParcel only ever writes 1 or 0.
        isMain = in.readByte() != 0;
        packageSize = in.readLong();
        appDescription = in.readString();
        appStorePath = in.readString();
        // appName comes last on both sides. Appending new fields at this point in both methods
        // keeps the earlier positions unchanged.
        appName = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(appId);
        dest.writeString(packageName);
        dest.writeString(version);
        // The flag goes out as one byte, 1 for true and 0 for false, matching readByte in the
        // constructor.
        dest.writeByte((byte) (isMain ? 1 : 0));
        dest.writeLong(packageSize);
        dest.writeString(appDescription);
        dest.writeString(appStorePath);
        dest.writeString(appName);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Lets Parcel and the typed-list helpers rebuild instances through the Parcel constructor.
     */
    public static final Creator<NativeAppInfo> CREATOR = new Creator<NativeAppInfo>() {

        public final NativeAppInfo createFromParcel(Parcel source) {
            return new NativeAppInfo(source);
        }

        public final NativeAppInfo[] newArray(int size) {
            return new NativeAppInfo[size];
        }
    };

    @Override
    public String toString() {
        return "NativeAppInfo{" +
                "appId='" + appId + '\'' +
                ", packageName='" + packageName + '\'' +
                ", version='" + version + '\'' +
                ", isMain=" + isMain +
                ", packageSize=" + packageSize +
                ", appDescription='" + appDescription + '\'' +
                ", appStorePath='" + appStorePath + '\'' +
                ", appName='" + appName + '\'' +
                '}';
    }
}
