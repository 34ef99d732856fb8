/*
 * Carries one face feature record: IDs, version, the feature as a string and as bytes, an image
 * type, a risk type and an extra-info map. It moves between processes as an Android Parcelable.
 * writeToParcel and the Parcel constructor must handle fields in exactly the same order, with
 * extInfo written as a count followed by key/value pairs. CREATOR is what Android calls to rebuild
 * instances from a parcel. Every constructor gives extInfo its own HashMap, so it is non-null
 * after construction.
 */
package com.alipay.zoloz.pelsafen.algorithm;

import android.os.Parcel;
import android.os.Parcelable;

import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.HashMap;
import java.util.Map;

@MpaasClassInfo(BundleName = "iot-component-alg", ExportJarName = "unknown", Product = "业务组件", Level = "product")
public class FaceFeature implements Parcelable{

    public static final int FEATURE_TYPE_DEPTH = 1;
    public static final int FEATURE_TYPE_RGB   = 0;
    public static final int FEATURE_TYPE_IR = 2;

    public static final int RISK_TYPE_RISK_ONE   = 1;
    public static final int RISK_TYPE_NORISK     = 0;

    public String faceID;
    public String uid;
    public String version;
    public String feature;
    public byte[] featureByte;
    public int type; //0:rgb / 1：depth / 2：ir
    public int riskType; //风险类型：0：无；1；比对风险类型1
    public Map<String, Object> extInfo;

    public FaceFeature() {
        type = FEATURE_TYPE_RGB;
        riskType = RISK_TYPE_NORISK;
        // uid starts as an empty string while faceID, version and feature stay null.
        uid = "";
        extInfo = new HashMap<String, Object>();
    }
    /**
     * Like the other non-Parcel constructors, this leaves featureByte null; only the Parcel
     * constructor or direct assignment of the public field sets it.
     */
    public FaceFeature(String id, String ver, String feat, int type, int ri) {
        this.faceID = id;
        this.uid = "";
        this.version = ver;
        this.feature = feat;
        this.type = type;
        this.riskType = ri;
        this.extInfo = new HashMap<String, Object>();
    }
    public FaceFeature(String id, String uid, String ver, String feat, int type, int ri) {
        this.faceID = id;
        this.uid = uid;
        this.version = ver;
        this.feature = feat;
        this.type = type;
        this.riskType = ri;
        this.extInfo = new HashMap<String, Object>();
    }
    public FaceFeature(String id, String uid, String ver, String feat, int type, int ri, Map<String, Object> extInfoO) {
        this.faceID = id;
        this.uid = uid;
        this.version = ver;
        this.feature = feat;
        this.type = type;
        this.riskType = ri;
        this.extInfo = new HashMap<String, Object>();
        // Copies entries into the new map, so later changes to the caller's map do not reach this
        // object; a null or empty map leaves extInfo empty.
        if (extInfoO != null && !extInfoO.isEmpty()) {
            this.extInfo.putAll(extInfoO);
        }
    }

    public FaceFeature(Parcel in) {
        faceID = in.readString();
        uid = in.readString();
        version = in.readString();
        feature = in.readString();
        featureByte = in.createByteArray();
        type = in.readInt();
        riskType = in.readInt();
        // The count written by writeToParcel presizes the map; each value is read back as a
        // Parcelable using this class's loader.
        int sizeExtInfo = in.readInt();
        extInfo = new HashMap<String, Object>(sizeExtInfo);
        for (int i = 0; i < sizeExtInfo; ++i) {
            String key = in.readString();
            Parcelable value = in.readParcelable(FaceFeature.class.getClassLoader());
            extInfo.put(key, value);
        }
    }

    public static final Creator<FaceFeature> CREATOR = new Creator<FaceFeature>() {
        @Override
        public FaceFeature createFromParcel(Parcel in) {
            return new FaceFeature(in);
        }

        @Override
        public FaceFeature[] newArray(int size) {
            return new FaceFeature[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(faceID);
        dest.writeString(uid);
        dest.writeString(version);
        dest.writeString(feature);
        // writeByteArray accepts null, and createByteArray reads it back as null.
        dest.writeByteArray(featureByte);
        dest.writeInt(type);
        dest.writeInt(riskType);
        // Every extInfo value is cast to Parcelable here, so any stored value of another type
        // throws ClassCastException when the object is parcelled; null values pass through.
        dest.writeInt(extInfo.size());
        for (Map.Entry<String, Object> entry: extInfo.entrySet()) {
            dest.writeString(entry.getKey());
            dest.writeParcelable((Parcelable)entry.getValue(), flags);
        }
    }
}
