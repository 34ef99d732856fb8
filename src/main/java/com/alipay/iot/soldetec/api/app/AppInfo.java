/*
 * Describes an app by its id, package name and version, and carries it between processes as an
 * Android Parcelable. Only the three strings cross the parcel, in the order appId, version,
 * packageName. On the receiving side, inited and extInfo are left at false and null.
 */
package com.alipay.iot.soldetec.api.app;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(ExportJarName = "api", Product = "\u5bb9\u5668", Level = "container", BundleName = "iot-framework-soldetec")
public class AppInfo implements Parcelable {
    public String appId;
    public String version;
    public String packageName;//插件包名
    public boolean inited;
    public Bundle extInfo;// 应用的拓展信息

    /**
     * Leaves extInfo null. The arguments run appId, packageName, version, which differs from the
     * order used in the parcel.
     */
    public AppInfo(String appId, String packageName, String version) {
        this(appId, packageName, version, null);
    }

    public AppInfo(String appId, String packageName, String version, Bundle extInfo) {
        this.appId = appId;
        this.version = version;
        this.packageName = packageName;
        this.extInfo = extInfo;
    }

    /**
     * The reads must keep the exact order of writeToParcel, because a Parcel holds values by
     * position and not by name.
     */
    protected AppInfo(Parcel in) {
        this.appId = in.readString();
        this.version = in.readString();
        this.packageName = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.appId);
        dest.writeString(this.version);
        dest.writeString(this.packageName);
    }

    /**
     * Android calls this to rebuild instances from a parcel; newArray only allocates an array of
     * nulls.
     */
    public static final Creator<AppInfo> CREATOR = new Creator<AppInfo>() {
        @Override
        public AppInfo createFromParcel(Parcel source) {
            return new AppInfo(source);
        }

        @Override
        public AppInfo[] newArray(int size) {
            return new AppInfo[size];
        }
    };

    @Override
    public String toString() {
        // inited and extInfo are not shown here.
        return "AppInfo{" + "appId='" + appId + '\'' + ", version='" + version + '\'' + ", packageName='" + packageName + '\'' + '}';
    }
}
