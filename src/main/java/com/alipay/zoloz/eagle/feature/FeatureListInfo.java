/*
 * Parcelable holder that carries a list of face features, a list of their extras and a free-form
 * map across a Parcel. writeToParcel and the Parcel constructor handle the three fields in the
 * same order, and that order must stay identical on both sides.
 */
package com.alipay.zoloz.eagle.feature;

import android.os.Parcel;
import android.os.Parcelable;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.smile2pay.feature.FaceFeatureExtra;
import com.alipay.zoloz.pelsafen.algorithm.FaceFeature;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

@MpaasClassInfo(BundleName = "iot-component-alg", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public class FeatureListInfo implements Parcelable {
    public List<FaceFeature> faceFeatures;
    public List<FaceFeatureExtra> faceFeatureExtras;
    /**
     * The map starts empty rather than null, so the two-list constructor leaves it empty and the
     * Parcel constructor can read entries straight into it.
     */
    public Map<String, Object> extInfo = new HashMap();

    public FeatureListInfo() {
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags) {
        // A null list is written with a length of -1, and createTypedArrayList reads that back as
        // null, so null lists survive the round trip.
        dest.writeTypedList(this.faceFeatures);
        dest.writeTypedList(this.faceFeatureExtras);
        // writeMap throws at runtime if any value is not a type Parcel can write.
        dest.writeMap(this.extInfo);
    }

    public FeatureListInfo(List<FaceFeature> faceFeatures, List<FaceFeatureExtra> faceFeatureExtras) {
        this.faceFeatures = faceFeatures;
        this.faceFeatureExtras = faceFeatureExtras;
    }

    public FeatureListInfo(List<FaceFeature> faceFeatures, List<FaceFeatureExtra> faceFeatureExtras, Map<String, Object> extInfo) {
        this.faceFeatures = faceFeatures;
        this.faceFeatureExtras = faceFeatureExtras;
        // Entries are copied into the field's own map rather than keeping the caller's map. A null
        // or empty argument leaves the map empty.
        if (extInfo != null && !extInfo.isEmpty()) {
            this.extInfo.putAll(extInfo);
        }

    }

    public FeatureListInfo(Parcel in) {
        this.faceFeatures = in.createTypedArrayList(FaceFeature.CREATOR);
        this.faceFeatureExtras = in.createTypedArrayList(FaceFeatureExtra.CREATOR);
        // readMap fills the existing map, and this class's loader is used to rebuild any
        // Parcelable values stored in it.
        in.readMap(this.extInfo, FeatureListInfo.class.getClassLoader());
    }

    public static final Creator<FeatureListInfo> CREATOR = new Creator<FeatureListInfo>() {
        public FeatureListInfo createFromParcel(Parcel source) {
            return new FeatureListInfo(source);
        }

        public FeatureListInfo[] newArray(int size) {
            return new FeatureListInfo[size];
        }
    };
}
