/*
 * Describes one available update: app id, task id, package, version, info type, perform mode and
 * package size, sent singly or as a typed list through the FOTA listener. The Parcel constructor
 * reads the five strings, then the int and the long, in exactly the order writeToParcel writes
 * them.
 */
package com.alipay.iot.api.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "iot-middleware-device", ExportJarName = "api", Level = "framework", Product = "基础组件")
public class FotaUpdateInfo implements Parcelable {

    /**
     * app的标识
     */
    public String appId;

    /**
     * 任务id
     */
    public String taskId;

    /**
     * 包名
     */
    public String packageName;

    /**
     * 版本
     */
    public String version;

    /**
     * ota信息类型
     */
    public String otaInfoType;

    /**
     * 执行方式
     */
    public int performMode;

    /**
     * 升级包大小
     */
    public long size;


    public FotaUpdateInfo() {
    }

    /**
     * Protected, so other code outside the package gets instances through CREATOR. Reading out of
     * step with writeToParcel would shift every later field.
     */
    protected FotaUpdateInfo(Parcel in) {
        appId = in.readString();
        taskId = in.readString();
        packageName = in.readString();
        version = in.readString();
        otaInfoType = in.readString();
        performMode = in.readInt();
        size = in.readLong();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(appId);
        dest.writeString(taskId);
        dest.writeString(packageName);
        dest.writeString(version);
        dest.writeString(otaInfoType);
        dest.writeInt(performMode);
        dest.writeLong(size);
    }

    /**
     * The listener Stub uses this creator for single objects, and createTypedArrayList uses it for
     * lists; newArray supports typed-array reads.
     */
    public static final Creator<FotaUpdateInfo> CREATOR = new Creator<FotaUpdateInfo>() {

        public final FotaUpdateInfo createFromParcel(Parcel source) {
            return new FotaUpdateInfo(source);
        }

        public final FotaUpdateInfo[] newArray(int size) {
            return new FotaUpdateInfo[size];
        }
    };

    /**
     * Null strings print as null inside the quotes.
     */
    @Override
    public String toString() {
        return "FotaUpdateInfo{" +
                "appId='" + appId + '\'' +
                ", taskId='" + taskId + '\'' +
                ", packageName='" + packageName + '\'' +
                ", version='" + version + '\'' +
                ", otaInfoType='" + otaInfoType + '\'' +
                ", performMode=" + performMode +
                ", size=" + size +
                '}';
    }
}
