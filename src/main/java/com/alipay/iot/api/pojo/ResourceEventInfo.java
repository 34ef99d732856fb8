/*
 * Reports a resource task's delivery state along with its task id, status, flag, code and message.
 * The state is a nested Parcelable enum written first. The string and int fields follow in a fixed
 * order that the Parcel constructor reads back the same way. Built with the no-arg constructor,
 * flag, code and message start at 0 and empty strings.
 */
package com.alipay.iot.api.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "iot-middleware-device", ExportJarName = "api", Level = "framework", Product = "基础组件")
public class ResourceEventInfo implements Parcelable {

    public ResourceEventInfo() {
    }
    protected ResourceEventInfo(Parcel in) {
        // Passes the enum's class loader so readParcelable can find DeliveryState's CREATOR. A
        // null state written by writeParcelable comes back null.
        stateType = in.readParcelable(DeliveryState.class.getClassLoader());
        taskId = in.readString();
        status = in.readInt();
        flag = in.readInt();
        code = in.readString();
        message = in.readString();
    }
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(stateType, flags);
        dest.writeString(taskId);
        dest.writeInt(status);
        dest.writeInt(flag);
        dest.writeString(code);
        dest.writeString(message);
    }
    @MpaasClassInfo(BundleName = "iot-middleware-device", ExportJarName = "api", Level = "framework", Product = "基础组件")
    public enum DeliveryState implements Parcelable{
        RES_PREPARE(0),
        RES_DOWNLOADING(1),
        RES_DOWNLOADED(2),
        RES_VERIFYING(3),
        RES_VERIFIED(4),
        RES_INSTALLING(5),
        RES_INSTALLED(6);

        private int mValue;
        private DeliveryState(int value) {
            mValue = value;
        }

        // Parcelable
        @Override
        public final void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(mValue);
        }

        public static final Parcelable.Creator<DeliveryState> CREATOR = new Creator<DeliveryState>() {
            public final DeliveryState createFromParcel(Parcel source) {
                // For example, RES_VERIFIED writes 4, and values()[4] is RES_VERIFIED.
                return DeliveryState.values()[source.readInt()];
            }

            public final DeliveryState[] newArray(int size) {
                return new DeliveryState[size];
            }
        };

        @Override
        public final int describeContents() {
            return 0;
        }
    }

    public DeliveryState stateType;
    public String taskId;
    public int status;
    public int flag = 0;
    /**
     * Field initializers run before the Parcel constructor's body. The body then overwrites them
     * with whatever was sent, including null strings.
     */
    public String code = "";
    public String message = "";

    public static final Creator<ResourceEventInfo> CREATOR = new Creator<ResourceEventInfo>() {
        public final ResourceEventInfo createFromParcel(Parcel source) {
            return new ResourceEventInfo(source);
        }

        public final ResourceEventInfo[] newArray(int size) {
            return new ResourceEventInfo[size];
        }
    };

    @Override
    public String toString() {
        return "ResourceEventInfo{" +
                "stateType=" + stateType +
                ", taskId='" + taskId + '\'' +
                ", status=" + status +
                ", flag=" + flag +
                ", code='" + code + '\'' +
                ", message='" + message + '\'' +
                '}';
    }
}
