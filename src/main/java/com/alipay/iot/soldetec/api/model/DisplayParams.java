/*
 * Carries display placement settings across processes as an Android Parcelable: a floating flag, a
 * mode, a display id, a size, an offset and a page proxy string. Fields are public and mutable,
 * and the Parcel constructor and writeToParcel must keep one field order.
 */
package com.alipay.iot.soldetec.api.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "iot-framework-soldetec", ExportJarName = "api", Product = "容器", Level = "container")
public class DisplayParams implements Parcelable {
    public static final int UNDEFINED = -1;
    public boolean isFloat;
    public int displayMode = 0;
    public int displayId = 0;
    /**
     * Width and height start at -1, the same value as UNDEFINED.
     */
    public int displayWidth = -1;
    public int displayHeight = -1;
    public int displayX = 0;
    public int displayY = 0;
    public String pageProxy;

    public DisplayParams() {
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them, and the boolean travels as one
     * byte where nonzero means true. A new field has to be added to both methods in the same
     * position.
     */
    protected DisplayParams(Parcel in) {
        isFloat = in.readByte() != 0;
        displayMode = in.readInt();
        displayId = in.readInt();
        displayWidth = in.readInt();
        displayHeight = in.readInt();
        displayX = in.readInt();
        displayY = in.readInt();
        pageProxy = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte((byte) (isFloat ? 1 : 0));
        dest.writeInt(displayMode);
        dest.writeInt(displayId);
        dest.writeInt(displayWidth);
        dest.writeInt(displayHeight);
        dest.writeInt(displayX);
        dest.writeInt(displayY);
        dest.writeString(pageProxy);
    }

    public static final Creator<DisplayParams> CREATOR = new Creator<DisplayParams>() {
        @Override
        public DisplayParams createFromParcel(Parcel in) {
            return new DisplayParams(in);
        }

        @Override
        public DisplayParams[] newArray(int size) {
            return new DisplayParams[size];
        }
    };


}
