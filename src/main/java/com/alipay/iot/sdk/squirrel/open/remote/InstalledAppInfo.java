/*
 * Describes one installed bundle: package name, apk path, library path, version name and code, and
 * apk md5. All six fields travel through a Parcel in declaration order, written by writeToParcel
 * and read back by the Parcel constructor.
 */
package com.alipay.iot.sdk.squirrel.open.remote;

import android.os.Parcel;
import android.os.Parcelable;

public final class InstalledAppInfo implements Parcelable {

    /**
     * bundle 包名
     */
    public String packageName;

    /**
     * apk的路径
     */
    public String apkPath;

    /**
     * Sits between apkPath and versionName in the parcel order, so it must keep that position in
     * both the writer and the reader.
     */
    public String libPath;

    /**
     * 版本号名称
     * eg 1.0.0
     */
    public String versionName;


    /**
     * 版本号
     * eg:1
     */
    public int versionCode;


    /**
     * apk md5
     */
    public String apkMd5;

    public InstalledAppInfo(String packageName, String apkPath, String libPath, String versionName, int versionCode, String apkMd5) {
        this.packageName = packageName;
        this.apkPath = apkPath;
        this.libPath = libPath;
        this.versionName = versionName;
        this.versionCode = versionCode;
        this.apkMd5 = apkMd5;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags){
        dest.writeString(this.packageName);
        dest.writeString(this.apkPath);
        dest.writeString(this.libPath);
        dest.writeString(this.versionName);
        dest.writeInt(this.versionCode);
        dest.writeString(this.apkMd5);
    }

    /**
     * The only way to build an instance besides the full constructor; it assumes the parcel was
     * produced by writeToParcel.
     */
    public InstalledAppInfo(Parcel in) {
        this.packageName = in.readString();
        this.apkPath = in.readString();
        this.libPath = in.readString();
        this.versionName = in.readString();
        this.versionCode = in.readInt();
        this.apkMd5 = in.readString();
    }

    /**
     * Android finds this creator by the static field name CREATOR when unparceling, so the name
     * must not change.
     */
    public static final Parcelable.Creator<InstalledAppInfo> CREATOR = new Parcelable.Creator<InstalledAppInfo>() {
        @Override
        public InstalledAppInfo createFromParcel(Parcel source) {
            return new InstalledAppInfo(source);
        }

        @Override
        public InstalledAppInfo[] newArray(int size) {
            return new InstalledAppInfo[size];
        }
    };
}
