/*
 * Bundles a feature list, a list of extras and an extInfo map into one Parcelable. ZolozFeature
 * marshals it to bytes in shared memory when loading or inserting features, and the receiver
 * rebuilds it through CREATOR. Each element is written by its own writeToParcel, so the element
 * formats and this order (features, then extras, then the map) must match the reader.
 */
package com.alipay.zoloz.smile2pay.feature;

import android.os.Parcel;
import android.os.Parcelable;

import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

@MpaasClassInfo(BundleName = "iot-framework-zolozapi", ExportJarName = "api", Level = "lib", Product = "接入层")
public class FeatureListInfo implements Parcelable {
    /**
     * Either list may be null: writeTypedList records a null marker and createTypedArrayList
     * returns null again, while an empty list comes back as an empty ArrayList.
     */
    public List<FaceFeature> faceFeatures;
    public List<FaceFeatureExtra> faceFeatureExtras;
    public Map<String, Object> extInfo = new HashMap();

    public FeatureListInfo() {
    }

    public FeatureListInfo(List<FaceFeature> faceFeatures, List<FaceFeatureExtra> faceFeatureExtras) {
        // Keeps the given lists themselves, not copies, whereas the three-argument form copies
        // extInfo entry by entry.
        this.faceFeatures = faceFeatures;
        this.faceFeatureExtras = faceFeatureExtras;
    }

    public FeatureListInfo(List<FaceFeature> faceFeatures, List<FaceFeatureExtra> faceFeatureExtras, Map<String, Object> extInfo) {
        this.faceFeatures = faceFeatures;
        this.faceFeatureExtras = faceFeatureExtras;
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
        dest.writeTypedList(this.faceFeatures);
        dest.writeTypedList(this.faceFeatureExtras);
        dest.writeMap(this.extInfo);
    }

    protected FeatureListInfo(Parcel in) {
        this.faceFeatures = in.createTypedArrayList(FaceFeature.CREATOR);
        this.faceFeatureExtras = in.createTypedArrayList(FaceFeatureExtra.CREATOR);
        in.readMap(this.extInfo, FeatureListInfo.class.getClassLoader());
    }

    public static final Parcelable.Creator<FeatureListInfo> CREATOR = new Parcelable.Creator<FeatureListInfo>() {
        @Override
        public FeatureListInfo createFromParcel(Parcel source) {
            return new FeatureListInfo(source);
        }

        @Override
        public FeatureListInfo[] newArray(int size) {
            return new FeatureListInfo[size];
        }
    };
}
