/*
 * Adds the colour channel order to the common stream fields and carries it through a Parcel and
 * into JSON. The superclass writes and reads its fields first, and this class appends colorOrder
 * after them. The parcel constructor and writeToParcel must keep that order.
 */
package com.alipay.zoloz.hardware.camera.param;

import android.os.Parcel;
import android.os.Parcelable;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.hardware.log.Log;

import org.json.JSONObject;

/**
 * Colour stream description: the common frame fields plus the colour byte layout (channel order
 * given by the camera backend: 0, 1 or 2).
 */
@MpaasClassInfo(ExportJarName = "api", BundleName = "iot-component-hardware", Level = "product", Product = "业务组件")
public class ColorCameraParam extends AbsCameraParam {
    public static final Parcelable.Creator<ColorCameraParam> CREATOR = new Parcelable.Creator<ColorCameraParam>() {
        @Override
        public ColorCameraParam createFromParcel(Parcel parcel) {
            return new ColorCameraParam(parcel);
        }

        @Override
        public ColorCameraParam[] newArray(int size) {
            return new ColorCameraParam[size];
        }
    };
    public int colorOrder;

    public ColorCameraParam() {
    }

    public ColorCameraParam(int width, int height, int format, int rotate, boolean isMirror, int colorOrder) {
        super(width, height, format, rotate, isMirror);
        this.colorOrder = colorOrder;
    }

    public ColorCameraParam(Parcel parcel) {
        super(parcel);
        // Read only after super(parcel) has consumed the common fields, matching the write order
        // in writeToParcel.
        this.colorOrder = parcel.readInt();
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        super.writeToParcel(parcel, flags);
        // Must stay after the superclass fields. Adding a field means appending it both here and
        // in the parcel constructor, at the same position.
        parcel.writeInt(this.colorOrder);
    }

    @Override
    public String toString() {
        return "ColorCameraParam{" + super.toString() + ", colorOrder=" + this.colorOrder + '}';
    }

    public JSONObject toJsonObject() {
        JSONObject json = new JSONObject();
        try {
            // Lists the common fields itself rather than through the superclass. A failed put is
            // logged, and the object built so far is returned.
            json.put("width", this.width);
            json.put("height", this.height);
            json.put("rotate", this.rotate);
            json.put("format", this.format);
            json.put("isMirror", this.isMirror);
            json.put("colorOrder", this.colorOrder);
        } catch (Throwable e) {
            Log.w("ColorCameraParam", e);
        }
        return json;
    }
}
