/*
 * Carries the outcome of a face comparison (two identifiers, an integer level, three float scores
 * and a map of extras) and serializes it as a Parcelable. The Parcel constructor reads fields in
 * exactly the order writeToParcel writes them: two strings, one int, three floats, then the map. A
 * new field must be added at the same position in both. The no-argument and six-argument
 * constructors leave extInfo as an empty map.
 */
package com.alipay.zoloz.smile2pay.verify;

import android.os.Parcel;
import android.os.Parcelable;

import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.HashMap;
import java.util.Map;

@MpaasClassInfo(ExportJarName = "api", BundleName = "iot-framework-zolozapi", Level = "lib", Product = "接入层")
public class FaceVerifyResult implements Parcelable {

    public String faceID;
    public String uid;
    public int securityLevel;
    public float compScore;
    public float compScore3D;
    public float compScoreIR;
    /**
     * Set here so it is never null, even for constructors that do not touch it; constructors and
     * unparceling add entries to it.
     */
    public Map<String, Object> extInfo = new HashMap<>();

    public FaceVerifyResult() {
    }

    public FaceVerifyResult(String faceID, String uid, int securityLevel, float compScore,
            float compScore3D, float compScoreIR) {
        this.faceID = faceID;
        this.uid = uid;
        this.securityLevel = securityLevel;
        this.compScore = compScore;
        this.compScore3D = compScore3D;
        this.compScoreIR = compScoreIR;
    }

    public FaceVerifyResult(String faceID, String uid, int securityLevel, float compScore,
            float compScore3D, float compScoreIR, Map<String, Object> extInfo) {
        this.faceID = faceID;
        this.uid = uid;
        this.securityLevel = securityLevel;
        this.compScore = compScore;
        this.compScore3D = compScore3D;
        this.compScoreIR = compScoreIR;

        // Entries are copied, so later changes to the caller's map do not reach this object; null
        // or empty input keeps the empty map.
        if (extInfo != null && !extInfo.isEmpty()) {
            this.extInfo.putAll(extInfo);
        }
    }

    protected FaceVerifyResult(Parcel in) {
        this.faceID = in.readString();
        this.uid = in.readString();
        this.securityLevel = in.readInt();
        this.compScore = in.readFloat();
        this.compScore3D = in.readFloat();
        this.compScoreIR = in.readFloat();
        // readMap adds into the existing map, which is still empty here because the field
        // initializer has already run.
        in.readMap(this.extInfo, FaceVerifyResult.class.getClassLoader());
    }

    /**
     * Parcelable requires this static field, and the framework looks it up by name.
     */
    public static final Creator<FaceVerifyResult> CREATOR = new Creator<FaceVerifyResult>() {
        @Override
        public FaceVerifyResult createFromParcel(Parcel source) {
            return new FaceVerifyResult(source);
        }

        @Override
        public FaceVerifyResult[] newArray(int size) {
            return new FaceVerifyResult[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.faceID);
        dest.writeString(this.uid);
        dest.writeInt(this.securityLevel);
        dest.writeFloat(this.compScore);
        dest.writeFloat(this.compScore3D);
        dest.writeFloat(this.compScoreIR);
        // Map values must be types Parcel.writeValue supports, such as strings, numbers, nested
        // maps, Parcelables or Serializables; any other type makes the write throw a
        // RuntimeException.
        dest.writeMap(this.extInfo);
    }
}
