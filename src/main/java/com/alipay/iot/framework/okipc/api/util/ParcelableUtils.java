package com.alipay.iot.framework.okipc.api.util;

import android.os.Parcel;
import android.os.Parcelable;

import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * Util for {@link Parcelable}.
 */
@MpaasClassInfo(BundleName = "iot-framework-okipc", ExportJarName = "unknown", Level = "framework", Product = "容器")
public class ParcelableUtils {

    /**
     * Write a parcelable to bytes.
     *
     * @param parcelable the parcelable.
     * @return the bytes.
     */
    public static byte[] marshall(Parcelable parcelable) {
        // A null input gives null, not an empty array.
        if (parcelable == null) {
            return null;
        }
        Parcel parcel = Parcel.obtain();
        parcelable.writeToParcel(parcel, 0);
        // The bytes are taken before recycle, because recycle hands the Parcel back to the pool.
        byte[] bytes = parcel.marshall();
        parcel.recycle();
        return bytes;
    }

    public static Parcel unmarshall(byte[] data) {
        if (data == null) {
            return null;
        }
        Parcel parcel = Parcel.obtain();
        parcel.unmarshall(data, 0, data.length);
        // unmarshall leaves the read position at the end, so it is reset to read from the start.
        // The caller owns the returned Parcel and must recycle it.
        parcel.setDataPosition(0);
        return parcel;
    }

    /**
     * @param data    the bytes.
     * @param creator the creator.
     * @param <T>     the parcel type.
     * @return the parcel instance.
     */
    public static <T> T unmarshall(byte[] data, Parcelable.Creator<T> creator) {
        // Only data is checked; creator must not be null.
        if (data == null) {
            return null;
        }

        Parcel parcel = unmarshall(data);
        T t = creator.createFromParcel(parcel);
        parcel.recycle();
        return t;

    }

}
