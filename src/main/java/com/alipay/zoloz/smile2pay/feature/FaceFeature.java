/*
 * Holds one face feature record (IDs, version, the feature as a string and as raw bytes, type and
 * risk codes, plus a free-form extInfo map) and moves it between processes as an Android
 * Parcelable. writeToParcel and the Parcel constructor handle the fields in one fixed order, and
 * the two must stay in step. CREATOR rebuilds instances, including those inside FeatureListInfo's
 * typed lists.
 */
package com.alipay.zoloz.smile2pay.feature;

import android.os.Parcel;
import android.os.Parcelable;

import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * 人脸特征类
 */
@MpaasClassInfo(BundleName = "iot-framework-zolozapi", ExportJarName = "api", Level = "lib", Product = "接入层")
public class FaceFeature implements Parcelable {
    public static final int FEATURE_TYPE_RGB = 0;   /*RGB人脸特征，默认值*/

    public static final int FEATURE_TYPE_DEPTH = 1;    /*深度图人脸特征*/

    public static final int FEATURE_TYPE_IR = 2;    /*IR图人脸特征*/

    public static final int FEATURE_TYPE_IRIS = 3;    /*虹膜特征*/

    public static final int RISK_TYPE_NORISK = 0;   /*非高风险人员*/

    public static final int RISK_TYPE_RISK_ONE = 1;   /*高风险人一*/

    /**
     * Never null on a new object, because the field initializer runs before every constructor
     * body, so putAll and readMap always have a map to fill. Values must be types
     * Parcel.writeValue accepts, or writeToParcel throws.
     */
    public Map<String, Object> extInfo = new HashMap();
    public String faceID;   /*特征ID*/

    public String uid;      /*用户ID*/

    public String version;  /*版本号*/

    public String feature; /*特征字符串*/

    public byte[] featureByte; /*原始二进制特征*/

    public int type;    /*特征类型*/

    public int riskType;    /*风险类型*/

    public FaceFeature() {
        // The defaults are type RGB, riskType no-risk and an empty uid; faceID, version, feature
        // and featureByte stay null.
        this.type = FEATURE_TYPE_RGB;
        this.riskType = RISK_TYPE_NORISK;
        this.uid = "";
    }

    public FaceFeature(String faceID, String uid, String version, String feature, int type, int riskType) {
        this.faceID = faceID;
        this.uid = uid;
        this.version = version;
        this.feature = feature;
        this.type = type;
        this.riskType = riskType;
    }

    public FaceFeature(String faceID, String uid, String version, String feature, int type, int riskType, Map<String, Object> extInfo) {
        this.faceID = faceID;
        this.uid = uid;
        this.version = version;
        this.feature = feature;
        this.type = type;
        this.riskType = riskType;
        // Entries are copied into this object's own map, so later changes to the caller's map do
        // not show here; null or empty input leaves extInfo empty.
        if (extInfo != null && !extInfo.isEmpty()) {
            this.extInfo.putAll(extInfo);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.faceID);
        dest.writeString(this.uid);
        dest.writeString(this.version);
        dest.writeString(this.feature);
        // A null array is written as a marker and comes back as null from createByteArray, so the
        // six- and seven-argument constructors, which leave featureByte null, still round-trip.
        dest.writeByteArray(this.featureByte);
        dest.writeInt(this.type);
        dest.writeInt(this.riskType);
        dest.writeMap(this.extInfo);
    }

    protected FaceFeature(Parcel in) {
        this.faceID = in.readString();
        this.uid = in.readString();
        this.version = in.readString();
        this.feature = in.readString();
        this.featureByte = in.createByteArray();
        this.type = in.readInt();
        this.riskType = in.readInt();
        in.readMap(this.extInfo, FaceFeature.class.getClassLoader());
    }

    public static final Parcelable.Creator<FaceFeature> CREATOR = new Parcelable.Creator<FaceFeature>() {
        @Override
        public FaceFeature createFromParcel(Parcel source) {
            return new FaceFeature(source);
        }

        @Override
        public FaceFeature[] newArray(int size) {
            return new FaceFeature[size];
        }
    };
}
