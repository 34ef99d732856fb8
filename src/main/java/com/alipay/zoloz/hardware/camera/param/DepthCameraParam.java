/*
 * Adds the optional colour/depth calibration to the common stream fields and carries it through a
 * Parcel and into JSON. The superclass fields go first, and intrinParam follows as a nested
 * Parcelable. The shorter constructor leaves intrinParam null until a caller sets it.
 */
package com.alipay.zoloz.hardware.camera.param;

import android.os.Parcel;
import android.os.Parcelable;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.hardware.log.Log;

import org.json.JSONObject;

/**
 * Depth stream description: the common frame fields plus the depth-to-colour calibration.
 */
@MpaasClassInfo(ExportJarName = "api", BundleName = "iot-component-hardware", Level = "product", Product = "业务组件")
public class DepthCameraParam extends AbsCameraParam {
    public static final Parcelable.Creator<DepthCameraParam> CREATOR = new Parcelable.Creator<DepthCameraParam>() {
        @Override
        public DepthCameraParam createFromParcel(Parcel parcel) {
            return new DepthCameraParam(parcel);
        }

        @Override
        public DepthCameraParam[] newArray(int size) {
            return new DepthCameraParam[size];
        }
    };
    public CameraIntrinParam intrinParam;

    public DepthCameraParam() {
    }

    public DepthCameraParam(int width, int height, int format, int rotate, boolean isMirror) {
        super(width, height, format, rotate, isMirror);
    }

    public DepthCameraParam(Parcel parcel) {
        super(parcel);
        // readParcelable returns null when null was written, and it uses this class's loader to
        // find the CREATOR of CameraIntrinParam.
        this.intrinParam = parcel.readParcelable(DepthCameraParam.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        super.writeToParcel(parcel, flags);
        // writeParcelable records the class name before the object's fields, or a null marker when
        // intrinParam is null, so either case reads back.
        parcel.writeParcelable(this.intrinParam, flags);
    }

    @Override
    public String toString() {
        return "DepthCameraParam{" + super.toString() + ", intrinParam=" + this.intrinParam + '}';
    }

    public JSONObject toJsonObject() {
        JSONObject json = new JSONObject();
        try {
            json.put("width", this.width);
            json.put("height", this.height);
            json.put("rotate", this.rotate);
            json.put("format", this.format);
            json.put("isMirror", this.isMirror);
            // The calibration is written as a nested object only when present.
            if (this.intrinParam != null) {
                json.put("intrinParam", this.intrinParam.toJsonObject());
            }
        } catch (Throwable e) {
            // Failures are logged, and the partly built object is returned.
            Log.w("DepthCameraParam", e);
        }
        return json;
    }
}
