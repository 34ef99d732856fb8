/*
 * Carries one firmware upgrade task's IDs, from and to version strings, a start timestamp and an
 * int status through Android Parcels. writeToParcel writes the six fields in a fixed order, and
 * the Parcel constructor, reached through CREATOR.createFromParcel, reads them back in that same
 * order, so the two must change together. If changeQuickRedirect is set, both methods first hand
 * the call to PatchProxy and skip their own body when it reports the call as supported.
 */
package com.alipay.iot.sdk.firmware.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "iot-middleware-device", ExportJarName = "api", Level = "framework", Product = "基础组件")
public class FirmwareReportInfo implements Parcelable {

    public static ChangeQuickRedirect changeQuickRedirect;
    private String taskId;
    private String firmwareId;
    private String fromVersion;
    private String toVersion;
    private long startTimestamp;
    private int status;

    public String getTaskId() {
        return taskId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public String getFirmwareId() {
        return firmwareId;
    }

    public void setFirmwareId(String firmwareId) {
        this.firmwareId = firmwareId;
    }

    public String getFromVersion() {
        return fromVersion;
    }

    public void setFromVersion(String fromVersion) {
        this.fromVersion = fromVersion;
    }

    public String getToVersion() {
        return toVersion;
    }

    public void setToVersion(String toVersion) {
        this.toVersion = toVersion;
    }

    public long getStartTimestamp() {
        return startTimestamp;
    }

    public void setStartTimestamp(long startTimestamp) {
        this.startTimestamp = startTimestamp;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public FirmwareReportInfo(String taskId, String firmwareId, String fromVersion,
                              String toVersion, long startTimestamp, int status) {
        this.taskId = taskId;
        this.firmwareId = firmwareId;
        this.fromVersion = fromVersion;
        this.toVersion = toVersion;
        this.startTimestamp = startTimestamp;
        this.status = status;
    }

    /**
     * Reads two kinds of value in the order writeToParcel wrote them: four strings, then the long,
     * then the int. Reordering or adding a field on only one side misaligns every value after it.
     */
    public FirmwareReportInfo(Parcel in) {
        taskId = in.readString();
        firmwareId = in.readString();
        fromVersion = in.readString();
        toVersion = in.readString();
        startTimestamp = in.readLong();
        status = in.readInt();
    }

    /**
     * Returns 0 because no field is a file descriptor or other special object that would need a
     * contents flag.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // When PatchProxy reports the call as supported, nothing is written by this method.
        if (changeQuickRedirect != null) {
            PatchProxyResult proxyResult = PatchProxy
                    .proxy(new Object[]{dest, flags}, this, changeQuickRedirect, false, "writeToParcel(android.os.Parcel,int)", new Class[]{Parcel.class, int.class}, void.class);
            if (proxyResult.isSupported) {
                return;
            }
        }
        dest.writeString(taskId);
        dest.writeString(firmwareId);
        dest.writeString(fromVersion);
        dest.writeString(toVersion);
        // flags is ignored; every field is written the same way whatever the caller passes.
        dest.writeLong(startTimestamp);
        dest.writeInt(status);
    }

    /**
     * The Parcelable contract requires this static CREATOR field, and Android unmarshals instances
     * through it.
     */
    public static final Parcelable.Creator<FirmwareReportInfo> CREATOR
            = new Parcelable.Creator<FirmwareReportInfo>() {

        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public final FirmwareReportInfo createFromParcel(Parcel in) {
            // A supported PatchProxy result supplies the returned object in place of one read from
            // the Parcel.
            if (changeQuickRedirect != null) {
                PatchProxyResult proxyResult = PatchProxy
                        .proxy(new Object[]{in}, this, changeQuickRedirect, false, "createFromParcel(android.os.Parcel)", new Class[]{Parcel.class}, FirmwareReportInfo.class);
                if (proxyResult.isSupported) {
                    return (FirmwareReportInfo) proxyResult.result;
                }
            }
            return new FirmwareReportInfo(in);
        }

        @Override
        public final FirmwareReportInfo[] newArray(int size) {
            return new FirmwareReportInfo[size];
        }
    };
}
