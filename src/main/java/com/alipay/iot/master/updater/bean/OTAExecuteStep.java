/*
 * Describes one stage of an OTA upgrade, with its package, version, stage type, outcome and a
 * creation timestamp, and flattens it to a Parcel so it can travel inside an OTAExecuteLog. The
 * stage type crosses the Parcel as its enum ordinal, which ties writer and reader to the same
 * StepType order.
 */
package com.alipay.iot.master.updater.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "iot-middleware-device", ExportJarName = "api",
        Level = "framework", Product = "基础组件")
public class OTAExecuteStep implements Parcelable {

    public static final Creator<OTAExecuteStep> CREATOR = new Creator<OTAExecuteStep>() {
        @Override
        public OTAExecuteStep createFromParcel(Parcel in) {
            return new OTAExecuteStep(in);
        }

        @Override
        public OTAExecuteStep[] newArray(int size) {
            return new OTAExecuteStep[size];
        }
    };

    public String pkgName;

    public String verName;

    public StepType step;

    public boolean success;

    public long timestamp;

    /**
     * The timestamp comes from the wall clock when the step is built, not from the caller; a step
     * read from a Parcel keeps the writer's time instead.
     */
    public OTAExecuteStep(StepType type, String pkgName, String verName, boolean success) {
        this.pkgName = pkgName;
        this.verName = verName;

        this.step = type;
        this.success = success;
        this.timestamp = System.currentTimeMillis();
    }

    protected OTAExecuteStep(Parcel in) {
        pkgName = in.readString();
        verName = in.readString();
        // Decodes the ordinal written by writeToParcel; an ordinal past the end of values(), for
        // example 6 with the six constants here, throws ArrayIndexOutOfBoundsException.
        step = StepType.values()[in.readInt()];
        success = in.readByte() != 0;
        timestamp = in.readLong();
    }


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(pkgName);
        dest.writeString(verName);
        // step must not be null here, or ordinal() throws NullPointerException.
        dest.writeInt(step.ordinal());
        dest.writeByte((byte) (success ? 1 : 0));
        dest.writeLong(timestamp);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Leaves out the timestamp; like writeToParcel it needs a non-null step, since step.name() is
     * called directly.
     */
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("pkgName: ").append(pkgName).append(", verName: ").append(verName)
                .append(", step: ").append(step.name()).append(", success: ").append(success);

        return sb.toString();
    }

    @MpaasClassInfo(BundleName = "iot-middleware-device", ExportJarName = "api",
            Level = "framework", Product = "基础组件")
    public enum StepType {
        /**
         * 升级包校验
         */
        VERIFY,
        /**
         * 卸载旧版本
         */
        REMOVE,
        /**
         * 安装新版本
         */
        INSTALL,
        /**
         * 检查升级结果
         */
        CHECK,
        /**
         * APK回滚
         */
        ROLLBACK,
        /**
         * New constants belong after this one, because parcels carry ordinals and inserting
         * earlier would shift the meaning of every later value.
         */
        RUNNING
    }

}
