/*
 * Parcelable pair of a memory figure and a support flag, so the status can be passed through an
 * Android Parcel. writeToParcel and the Parcel constructor must keep the same field order, a long
 * and then a byte, or reading back will misalign.
 */
package com.alipay.zoloz.eagle;

import android.os.Parcel;
import android.os.Parcelable;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "iot-component-alg", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public class DTXInitStatus implements Parcelable {

    public long supportMaxMem;
    public boolean supportDtx;

    public DTXInitStatus() {
        this.supportMaxMem = 0;
        this.supportDtx = false;
    }

    public DTXInitStatus(long supportMaxMem, boolean supportDtx) {
        this.supportMaxMem = supportMaxMem;
        this.supportDtx = supportDtx;
    }

    public DTXInitStatus(Parcel in) {
        this.supportMaxMem = in.readLong();
        // Only the byte 1 reads as true, which matches the 1 or 0 that writeToParcel writes.
        this.supportDtx = (in.readByte() == 1);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(supportMaxMem);
        dest.writeByte((byte)(supportDtx ? 1 : 0));
    }

    /**
     * Android uses CREATOR to rebuild instances from a Parcel. createFromParcel delegates to the
     * Parcel constructor, and newArray only allocates an empty array.
     */
    public static final Parcelable.Creator<DTXInitStatus> CREATOR =
            new Parcelable.Creator<DTXInitStatus>() {
                public DTXInitStatus createFromParcel(Parcel in) {
                    return new DTXInitStatus(in);
                }

                public DTXInitStatus[] newArray(int size) {
                    return new DTXInitStatus[size];
                }
            };
}
