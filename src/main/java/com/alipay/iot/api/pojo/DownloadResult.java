/*
 * Holds a snapshot of one download's progress and outcome, carried by the FOTA listener callbacks.
 * Fields are written and read in one fixed order, with the state enum nested as its own Parcelable
 * ahead of the strings and numbers.
 */
package com.alipay.iot.api.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * 应用下载结果对象
 */
@MpaasClassInfo(BundleName = "iot-middleware-device", ExportJarName = "api", Level = "framework", Product = "基础组件")
public class DownloadResult implements Parcelable {

    /**
     * May be null; writeParcelable records the null, and the reading side gets null back.
     */
    public OTADownloadState downloadState;

    public String appId;

    public String version;

    public String packageName;

    public long wholeSize;

    public long downloaded;

    public int percent;

    public int resultCode;


    @MpaasClassInfo(BundleName = "iot-middleware-device", ExportJarName = "api", Level = "framework", Product = "基础组件")
    public enum OTADownloadState implements android.os.Parcelable {
        START(0),
        DOWNLOADING(1),
        SUCCESS(2),
        FAILED(3);

        private int mValue;

        private OTADownloadState(int value) {
            mValue = value;
        }

        // Parcelable
        @Override
        public final void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(mValue);
        }

        public static final android.os.Parcelable.Creator<OTADownloadState> CREATOR = new android.os.Parcelable.Creator<OTADownloadState>() {
            public final OTADownloadState createFromParcel(Parcel source) {
                // For example, DOWNLOADING writes 1, and values()[1] is DOWNLOADING again.
                return OTADownloadState.values()[source.readInt()];
            }

            public final OTADownloadState[] newArray(int size) {
                return new OTADownloadState[size];
            }
        };

        @Override
        public final int describeContents() {
            return 0;
        }
    }

    public DownloadResult() {
    }

    protected DownloadResult(Parcel in) {
        // The enum's class loader is passed so readParcelable can resolve the CREATOR named in the
        // parcel.
        downloadState = in.readParcelable(OTADownloadState.class.getClassLoader());
        appId = in.readString();
        version = in.readString();
        packageName = in.readString();
        wholeSize = in.readLong();
        downloaded = in.readLong();
        percent = in.readInt();
        resultCode = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeParcelable stores the enum's class name and then calls its writeToParcel, so the
        // state costs a string plus one int. The remaining fields must stay in the constructor's
        // read order.
        dest.writeParcelable(downloadState, flags);
        dest.writeString(appId);
        dest.writeString(version);
        dest.writeString(packageName);
        dest.writeLong(wholeSize);
        dest.writeLong(downloaded);
        dest.writeInt(percent);
        dest.writeInt(resultCode);
    }

    public static final Creator<DownloadResult> CREATOR = new Creator<DownloadResult>() {
        public final DownloadResult createFromParcel(Parcel source) {
            return new DownloadResult(source);
        }

        public final DownloadResult[] newArray(int size) {
            return new DownloadResult[size];
        }
    };

    @Override
    public String toString() {
        return "DownloadResult{" +
                "downloadState=" + downloadState +
                ", appId='" + appId + '\'' +
                ", version='" + version + '\'' +
                ", packageName='" + packageName + '\'' +
                ", wholeSize=" + wholeSize +
                ", downloaded=" + downloaded +
                ", percent=" + percent +
                ", resultCode=" + resultCode +
                '}';
    }
}
