/*
 * Carries the colour/depth calibration across process boundaries as a Parcelable and into reports
 * as JSON. writeToParcel and the parcel constructor must handle the fields in the same order: the
 * three float arrays, then isAligned as one byte. CREATOR is what the Parcel framework uses to
 * rebuild instances.
 */
package com.alipay.zoloz.hardware.camera.param;

import android.os.Parcel;
import android.os.Parcelable;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.hardware.log.Log;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Arrays;

/**
 * Calibration of a colour/depth camera pair: 3x3 intrinsics of each sensor, the 4x4 row-major
 * colour-to-depth extrinsics, and whether the device already aligns depth to colour.
 */
@MpaasClassInfo(ExportJarName = "api", BundleName = "iot-component-hardware", Level = "product", Product = "业务组件")
public class CameraIntrinParam implements Parcelable {
    public static final Parcelable.Creator<CameraIntrinParam> CREATOR = new Parcelable.Creator<CameraIntrinParam>() {
        @Override
        public CameraIntrinParam createFromParcel(Parcel parcel) {
            return new CameraIntrinParam(parcel);
        }

        @Override
        public CameraIntrinParam[] newArray(int size) {
            return new CameraIntrinParam[size];
        }
    };
    public float[] colorIntrin;
    public float[] depthIntrin;
    public float[] extrin;
    public boolean isAligned;

    public CameraIntrinParam() {
    }

    public CameraIntrinParam(float[] colorIntrin, float[] depthIntrin, float[] extrin, boolean isAligned) {
        this.colorIntrin = colorIntrin;
        this.depthIntrin = depthIntrin;
        this.extrin = extrin;
        this.isAligned = isAligned;
    }

    public CameraIntrinParam(Parcel parcel) {
        // createFloatArray gives null for an array written as null, so absent calibration comes
        // back as null after a round trip.
        this.colorIntrin = parcel.createFloatArray();
        this.depthIntrin = parcel.createFloatArray();
        this.extrin = parcel.createFloatArray();
        // Any non-zero byte reads as true; writeToParcel writes 1 or 0.
        this.isAligned = parcel.readByte() != 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeFloatArray(this.colorIntrin);
        parcel.writeFloatArray(this.depthIntrin);
        parcel.writeFloatArray(this.extrin);
        parcel.writeByte((byte) (this.isAligned ? 1 : 0));
    }

    @Override
    public String toString() {
        return "CameraIntrinParam{colorIntrin=" + Arrays.toString(this.colorIntrin)
                + ", depthIntrin=" + Arrays.toString(this.depthIntrin)
                + ", extrin=" + Arrays.toString(this.extrin)
                + ", isAligned=" + this.isAligned + '}';
    }

    public JSONObject toJsonObject() {
        JSONObject json = new JSONObject();
        try {
            // A null array yields a null value, and JSONObject.put with null removes the key, so
            // missing arrays are left out rather than written as null.
            json.put("colorIntrin", toJsonArray(this.colorIntrin));
            json.put("depthIntrin", toJsonArray(this.depthIntrin));
            json.put("extrin", toJsonArray(this.extrin));
            json.put("isAligned", this.isAligned);
        } catch (Throwable e) {
            // A failure, such as a NaN or infinite value that JSONArray.put(double) rejects, is
            // logged, and the object built so far is returned.
            Log.w("CameraIntrinParam", e);
        }
        return json;
    }

    private static JSONArray toJsonArray(float[] values) throws Exception {
        if (values == null) {
            return null;
        }
        JSONArray array = new JSONArray();
        for (float value : values) {
            // Widening to double keeps the float's exact value, so 0.1f, for example, appears as
            // 0.10000000149011612.
            array.put((double) value);
        }
        return array;
    }
}
