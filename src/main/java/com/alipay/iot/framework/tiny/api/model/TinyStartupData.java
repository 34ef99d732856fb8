/*
 * Combines tiny-app launch data and container control options on top of BaseData, so the whole
 * startup request travels as one Parcelable. It also names the event strings used for tiny startup
 * and render state. Control data starts as a default instance, while app data starts null and must
 * be set by the caller.
 */
package com.alipay.iot.framework.tiny.api.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.uiflow.data.BaseData;

/**
 * Tiny框架启动参数
 * 集合框架控制类信息
 * 集合业务轻应用信息
 */
@MpaasClassInfo(BundleName = "iot-framework-tiny", ExportJarName = "api", Level = "container", Product = "容器")
public class TinyStartupData extends BaseData implements Parcelable {
    public static final String EVENT_TINY_INIT_STATER = "EVENT_TINY_INIT_STATE";
    public static final String EVENT_TINY_STATE = "EVENT_TINY_STATE";
    public static final String EVENT_TINY_RENDER_STATE = "EVENT_TINY_RENDER_STATE";
    public static final String EVENT_TINY_READY = "EVENT_TINY_READY";
    public static final String EVENT_TINY_RENDER_FAIL = "renderFail";
    public static final String EVENT_TINY_RENDER_SUCCESS = "renderSuccess";

    public TinyAppData mTinyAppData;
    public TinyControlData mTinyControlData = new TinyControlData();

    public TinyStartupData() {

    }

    /**
     * Base fields are read first because writeToParcel writes them first. Each nested object is
     * then read with its own class's loader so its CREATOR can be found.
     */
    protected TinyStartupData(Parcel in) {
        super(in);
        mTinyAppData = in.readParcelable(TinyAppData.class.getClassLoader());
        mTinyControlData = in.readParcelable(TinyControlData.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // writeParcelable records the class name before the content and writes a marker for null,
        // so a null mTinyAppData comes back as null.
        dest.writeParcelable(mTinyAppData, 0);
        dest.writeParcelable(mTinyControlData, 0);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<TinyStartupData> CREATOR = new Creator<TinyStartupData>() {
        @Override
        public TinyStartupData createFromParcel(Parcel in) {
            return new TinyStartupData(in);
        }

        @Override
        public TinyStartupData[] newArray(int size) {
            return new TinyStartupData[size];
        }
    };

    /**
     * Also prints the inherited BaseData fields, so one log line shows the full startup request.
     */
    @Override
    public String toString() {
        return "TinyStartupData{" +
                "mTinyAppData=" + mTinyAppData +
                ", mTinyControlData=" + mTinyControlData +
                ", appId=\'" + appId + '\'' +
                ", serviceCode=\'" + serviceCode + '\'' +
                ", uiMode=\'" + uiMode + '\'' +
                ", displayData=" + displayData +
                ", componentData=" + componentData +
                '}';
    }
}
