/*
 * Describes a tiny app's run state (START or STOP), id, version, status and message as a
 * Parcelable for Binder transfer. The nested RunStateType enum parcels itself as a single int. The
 * outer writeToParcel nests that enum with writeParcelable before the plain fields, and the parcel
 * constructor must read them back in exactly that order.
 */
package com.alipay.iot.api.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "iot-middleware-device", ExportJarName = "api", Level = "framework", Product = "基础组件")
public class TinyAppInfo implements Parcelable {
    @MpaasClassInfo(BundleName = "iot-middleware-device", ExportJarName = "api", Level = "framework", Product = "基础组件")
    public static enum RunStateType implements Parcelable {
        START(0x0),
        STOP(0x1);

        public static final Creator<RunStateType> CREATOR = new Creator<RunStateType>() {
            @Override
            public final RunStateType createFromParcel(Parcel in) {
                // Uses the int as an index into values(), which maps correctly because each
                // constant's mValue equals its ordinal (START 0, STOP 1); an int outside 0..1
                // throws ArrayIndexOutOfBoundsException.
                return TinyAppInfo.RunStateType.values()[in.readInt()];
            }

            @Override
            public final RunStateType[] newArray(int size) {
                return new RunStateType[size];
            }
        };
        private int mValue;
        private RunStateType(int value) {
            this.mValue = value;
        }

        public final void writeToParcel(Parcel dest, int flags) {
            // This writes mValue rather than the ordinal, while createFromParcel reads it back as
            // an ordinal, so the two must stay equal for every constant.
            dest.writeInt(this.mValue);
        }

        public final int describeContents() {
            return 0;
        }

    }

    public TinyAppInfo() {
    }

    public static final Parcelable.Creator<TinyAppInfo> CREATOR = new Creator<TinyAppInfo>() {
        public final TinyAppInfo createFromParcel(Parcel in) {
            return new TinyAppInfo(in);
        }

        public final TinyAppInfo[] newArray(int size) {
            return new TinyAppInfo[size];
        }
    };

    protected TinyAppInfo(Parcel in) {
        // When writeParcelable was given a null stateType, readParcelable returns null, so
        // stateType may be null after unparceling.
        stateType = in.readParcelable(RunStateType.class.getClassLoader());
        appId = in.readString();
        version = in.readString();
        status = in.readInt();
        message = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(stateType, flags);
        dest.writeString(appId);
        dest.writeString(version);
        dest.writeInt(status);
        dest.writeString(message);
    }

    public RunStateType stateType;
    public String appId;
    public String version;
    public int status;
    public String message;

    @Override
    public String toString() {
        return "TinyAppInfo{" +
                "stateType=" + stateType +
                ", appId='" + appId + '\'' +
                ", version='" + version + '\'' +
                ", status=" + status +
                ", message='" + message + '\'' +
                '}';
    }
}
