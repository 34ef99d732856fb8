/*
 * Holds an immutable pair of an id and a format string and can be sent through a Parcel. isValid
 * checks that the format uses only the five letters defined as constants.
 */
package com.alipay.iot.peripheral.escale;

import android.os.Parcel;
import android.os.Parcelable;

import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.Arrays;
import java.util.List;

@MpaasClassInfo(ExportJarName = "api", BundleName = "iot-middleware-iohub", Level = "base-component", Product = "刷脸业务")
public class BarcodeStyle implements Parcelable {
    public static final char FORMAT_CODE = 'C';
    public static final char FORMAT_PLU = 'X';
    public static final char FORMAT_WEIGHT = 'W';
    public static final char FORMAT_PRICE = 'Y';
    public static final char FORMAT_VALID = 'V';

    /**
     * Stored as a Character list so that contains() can test the boxed result of charAt.
     */
    private static final List<Character> VALID_LIST =
        Arrays.asList(FORMAT_CODE, FORMAT_PLU, FORMAT_WEIGHT, FORMAT_PRICE, FORMAT_VALID);


    private final int mId;
    private final String mFormat;

    public int getId() {
        return mId;
    }

    public String getFormat() {
        return mFormat;
    }

    public boolean isValid() {
        // A null or empty format is rejected before any scanning.
        if (mFormat == null || mFormat.length() == 0) {
            return false;
        }
        // Each character must be one of the listed letters, and repeats are allowed. For example,
        // "CXWY" passes, while "CXA" fails at 'A'.
        for (int i = 0; i < mFormat.length(); ++i) {
            if (!VALID_LIST.contains(mFormat.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    public BarcodeStyle(int id, String format) {
        mFormat = format;
        mId = id;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The id is written before the format. createFromParcel reads in that same order, so the
        // two must change together.
        dest.writeInt(mId);
        dest.writeString(mFormat);
    }

    public final static Creator<BarcodeStyle> CREATOR = new Creator<BarcodeStyle>() {
        public final BarcodeStyle createFromParcel(final Parcel in) {
            return new BarcodeStyle(in.readInt(), in.readString());
        }

        public final BarcodeStyle[] newArray(final int size) {
            return new BarcodeStyle[size];
        }
    };
}
