/*
 * Parcelable page data for a loading state, carrying a message, a mode and a progress value on top
 * of the fields BaseData writes itself.
 */
package com.alipay.zoloz.component.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.uiflow.data.BaseData;

@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = "业务组件", BundleName = "iot-component-scanfaceui")
public class LoadingData extends BaseData implements Parcelable {
    public String message;
    public int mode;
    public int progress;

    public void writeToParcel(Parcel parcel, int flag) {
        // The write order must match the Parcel constructor: base fields, then mode, progress and
        // message. Reordering either side shifts every later read.
        super.writeToParcel(parcel, flag);
        int modeValue = this.mode;
        parcel.writeInt(modeValue);
        int progressValue = this.progress;
        parcel.writeInt(progressValue);
        parcel.writeString(this.message);
    }

    public LoadingData() {
    }

    public LoadingData(Parcel parcel) {
        super(parcel);
        this.mode = parcel.readInt();
        this.progress = parcel.readInt();
        this.message = parcel.readString();
    }

    /**
     * Parcel uses CREATOR to rebuild instances, and newArray gives a typed LoadingData array.
     */
    public static final Creator<LoadingData> CREATOR = new Creator() {
        public Object createFromParcel(Parcel parcel) {
            return new LoadingData(parcel);
        }

        public Object[] newArray(int size) {
            return new LoadingData[size];
        }
    };
}
