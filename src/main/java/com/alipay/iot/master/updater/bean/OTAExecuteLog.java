/*
 * Carries the record of one OTA upgrade task across process boundaries as a Parcelable: task id,
 * target package name and version, start time, and an ordered list of OTAExecuteStep entries. The
 * public constructor starts with an empty step list that appendStep grows, while the Parcel
 * constructor rebuilds the whole log, steps included, in the order writeToParcel wrote it.
 */
package com.alipay.iot.master.updater.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * OTA执行日志
 */
@MpaasClassInfo(BundleName = "iot-middleware-device", ExportJarName = "api",
        Level = "framework", Product = "基础组件")
public class OTAExecuteLog implements Parcelable {

    /**
     * Rebuilds logs through the protected Parcel constructor, so any field added to writeToParcel
     * must be read there at the same position.
     */
    public static final Creator<OTAExecuteLog> CREATOR = new Creator<OTAExecuteLog>() {
        @Override
        public OTAExecuteLog createFromParcel(Parcel in) {
            return new OTAExecuteLog(in);
        }

        @Override
        public OTAExecuteLog[] newArray(int size) {
            return new OTAExecuteLog[size];
        }
    };

    /**
     * 升级taskId
     */
    public String taskId;

    /**
     * 待升级ApkPackageName
     */
    public String pkgName;

    /**
     * 待升级Apk版本
     */
    public String verName;

    /**
     * 任务开始执行时间
     */
    public long startTimestamp;

    /**
     * Starts empty so appendStep works on logs made with the public constructor; the Parcel
     * constructor replaces it with the list read back.
     */
    private List<OTAExecuteStep> steps = new ArrayList<>();

    protected OTAExecuteLog(Parcel in) {
        taskId = in.readString();
        pkgName = in.readString();
        verName = in.readString();
        startTimestamp = in.readLong();
        steps = in.createTypedArrayList(OTAExecuteStep.CREATOR);
    }

    public OTAExecuteLog(String taskId, String pkgName, String verName, long startTimestamp) {
        this.taskId = taskId;
        this.pkgName = pkgName;
        this.verName = verName;
        this.startTimestamp = startTimestamp;
    }

    /**
     * Returns this so calls can be chained, as in log.appendStep(a).appendStep(b).
     */
    public OTAExecuteLog appendStep(OTAExecuteStep step){
        steps.add(step);
        return this;
    }


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(taskId);
        dest.writeString(pkgName);
        dest.writeString(verName);

        dest.writeLong(startTimestamp);
        dest.writeTypedList(steps);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Returns the live list, not a copy, so changes made through it show up in this log and in
     * later parcels.
     */
    public List<OTAExecuteStep> getSteps() {
        return steps;
    }
}
