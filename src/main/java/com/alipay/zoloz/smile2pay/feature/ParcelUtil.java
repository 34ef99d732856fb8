/*
 * Converts a Parcelable to a byte array and back by writing it into a pooled Parcel and
 * marshalling it.
 */
package com.alipay.zoloz.smile2pay.feature;

import android.os.Parcel;
import android.os.Parcelable;

import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * Turns a Parcelable into bytes (for a shared memory file) and back.
 */
@MpaasClassInfo(ExportJarName = "api", Product = "接入层", Level = "lib", BundleName = "iot-framework-zolozapi")
public final class ParcelUtil {
    private ParcelUtil() {
    }

    public static byte[] marshall(Parcelable parcelable) {
        Parcel parcel = Parcel.obtain();
        try {
            // Flag 0 writes the object as a plain value, with no return-value flags.
            parcelable.writeToParcel(parcel, 0);
            return parcel.marshall();
        } finally {
            parcel.recycle();
        }
    }

    public static <T> T unmarshall(byte[] bytes, Parcelable.Creator<T> creator) {
        Parcel parcel = Parcel.obtain();
        try {
            parcel.unmarshall(bytes, 0, bytes.length);
            // unmarshall leaves the read position at the end of the data. Without resetting it to
            // 0, createFromParcel would read nothing.
            parcel.setDataPosition(0);
            return creator.createFromParcel(parcel);
        } finally {
            parcel.recycle();
        }
    }
}
