/*
 * Component-level flags carried with BaseData: a delay-finish time and a preload flag. It is
 * parcelled as a long followed by an int, and both the constructor and writeToParcel keep that
 * order.
 */
package com.alipay.zoloz.uiflow.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "iot-middleware-uiflow", ExportJarName = "api", Level = "lib", Product = "\u5237\u8138\u4e1a\u52a1")
public class ComponentData implements Parcelable {
    public long mDelayFinish;
    public boolean isPreload;

    public ComponentData() {
    }

    protected ComponentData(Parcel in) {
        mDelayFinish = in.readLong();
        // The boolean travels as an int, where 1 means true.
        isPreload = in.readInt() == 1;
    }

    public static final Creator<ComponentData> CREATOR = new Creator<ComponentData>() {
        @Override
        public ComponentData createFromParcel(Parcel in) {
            return new ComponentData(in);
        }

        @Override
        public ComponentData[] newArray(int size) {
            return new ComponentData[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Must stay in the same order as the Parcel constructor.
        dest.writeLong(mDelayFinish);
        dest.writeInt(isPreload ? 1 : 0);
    }

    @Override
    public String toString() {
        return "ComponentData{" +
                ", mDelayFinish=" + mDelayFinish +
                ", isPreload=" + isPreload +
                '}';
    }
}
