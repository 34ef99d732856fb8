/*
 * Pairs a file descriptor with a byte length, so a large block of data reaches another process by
 * descriptor instead of being copied into the parcel. ZolozFeature fills it with the shared-memory
 * descriptor and the size of the marshalled FeatureListInfo.
 */
package com.alipay.zoloz.smile2pay.feature;

import android.os.Parcel;
import android.os.ParcelFileDescriptor;
import android.os.Parcelable;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "iot-framework-zolozapi", ExportJarName = "api", Level = "lib", Product = "接入层")
public class ParcelFeatureInfo implements Parcelable {
    /**
     * fd num
     */
    public ParcelFileDescriptor parcelFD;
    /**
     * fd length
     */
    public int length = 0;

    public ParcelFeatureInfo() {
    }

    public ParcelFeatureInfo(ParcelFileDescriptor parcelFD, int length) {
        this.parcelFD = parcelFD;
        this.length = length;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeParcelable records the descriptor's class name so readParcelable can rebuild it;
        // the length follows and must be read second.
        dest.writeParcelable(this.parcelFD, flags);
        dest.writeInt(this.length);
    }

    protected ParcelFeatureInfo(Parcel in) {
        this.parcelFD = in.readParcelable(ParcelFileDescriptor.class.getClassLoader());
        this.length = in.readInt();
    }

    public static final Parcelable.Creator<ParcelFeatureInfo> CREATOR = new Parcelable.Creator<ParcelFeatureInfo>() {
        @Override
        public ParcelFeatureInfo createFromParcel(Parcel source) {
            return new ParcelFeatureInfo(source);
        }

        @Override
        public ParcelFeatureInfo[] newArray(int size) {
            return new ParcelFeatureInfo[size];
        }
    };
}
