/*
 * Holds a tiny app's run state, id, version, status and message, plus a start reason string and an
 * int flag, parcelled for Binder transfer. Its own nested RunStateType parcels as one int and is
 * written first through writeParcelable. The remaining fields follow in a fixed order that the
 * parcel constructor mirrors. Because startReason and flag sit in the middle of the layout, a
 * parcel written by this class cannot be read as a TinyAppInfo, or the other way round.
 */
package com.alipay.iot.api.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "iot-middleware-device", ExportJarName = "api", Level = "framework", Product = "基础组件")
public class TinyAppInfoPro implements Parcelable {
    @MpaasClassInfo(BundleName = "iot-middleware-device", ExportJarName = "api", Level = "framework", Product = "基础组件")
    public static enum RunStateType implements Parcelable{
        START(0x0),
        STOP(0x1);

        public static final Creator<RunStateType> CREATOR = new Creator<RunStateType>() {
            @Override
            public final RunStateType createFromParcel(Parcel in) {
                // Maps the int back by ordinal, which is correct only while each constant's mValue
                // matches its position in the declaration, as START 0 and STOP 1 do.
                return RunStateType.values()[in.readInt()];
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
            dest.writeInt(this.mValue);
        }

        public final int describeContents() {
            return 0;
        }

    }

    public TinyAppInfoPro() {
    }

    public static final Parcelable.Creator<TinyAppInfoPro> CREATOR = new Creator<TinyAppInfoPro>() {
        public final TinyAppInfoPro createFromParcel(Parcel in) {
            return new TinyAppInfoPro(in);
        }

        public final TinyAppInfoPro[] newArray(int size) {
            return new TinyAppInfoPro[size];
        }
    };

    protected TinyAppInfoPro(Parcel in) {
        // A null stateType written by writeParcelable comes back as null here.
        stateType = in.readParcelable(RunStateType.class.getClassLoader());
        appId = in.readString();
        version = in.readString();
        status = in.readInt();
        // Both startReason and flag sit between status and message, so a reader must take status,
        // then startReason, then flag, then message, matching writeToParcel.
        startReason = in.readString();
        flag = in.readInt();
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
        dest.writeString(startReason);
        dest.writeInt(flag);
        dest.writeString(message);
    }

    public RunStateType stateType;
    public String appId;
    public String version;
    public int status;
    public String startReason;
    public int flag;
    public String message;

    @Override
    public String toString() {
        return "TinyAppInfoPro{" +
                "stateType=" + stateType +
                ", appId='" + appId + '\'' +
                ", version='" + version + '\'' +
                ", status=" + status +
                ", startReason='" + startReason + '\'' +
                ", flag=" + flag +
                ", message='" + message + '\'' +
                '}';
    }
}
