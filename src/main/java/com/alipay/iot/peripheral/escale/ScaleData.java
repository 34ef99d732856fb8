/*
 * Carries one scale reading: status flags (stable, tare, zero, net mode, negative), weight, unit
 * string, unit price, total price and the raw packet bytes. As a Parcelable, its writeToParcel and
 * CREATOR must keep the same field sequence, with booleans sent as bytes 1 and 0 and the raw bytes
 * preceded by an int length. Every constructor leaves mRawData non-null by putting an empty array
 * in place of null, and toString depends on that when it reads the length. equals compares every
 * field, using compareByteArray for the raw bytes, while hashCode draws only on the unit and the
 * raw bytes.
 */
package com.alipay.iot.peripheral.escale;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import com.alipay.iot.dcpc.core.utils.FileUtils;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.Arrays;

@MpaasClassInfo(BundleName = "iot-middleware-iohub", ExportJarName = "api", Level = "base-component", Product = "刷脸业务")
public class ScaleData implements Parcelable {
    private boolean mStable;//稳定标志
    private boolean mTare;//皮重标志
    private boolean mZero;//零位标志
    private boolean mNormal;//净重模式
    private boolean mNegative;//负量标志
    private float mfWeight;//重量
    private String mUnit;//单位
    private double mfPrice;//单价
    private double mfTotal;//总价
    private byte[] mRawData;//原始数据包

    /**
     * Wraps a raw packet with default values: stable, weight 0, unit "KG", both prices 0 and all
     * other flags false.
     */
    public ScaleData(byte data[]) {
        this(true, 0f,
                "KG",
                0d,
                0d,
                false, false, false, false, data);
    }

    /**
     * The boolean parameters come in the order negative, tare, normal, zero, which differs from
     * the field declarations; createFromParcel and any other caller must follow this order.
     */
    public ScaleData(boolean stable,
                     float weight, String unit,
                     double price, double total,
                     boolean negative, boolean tare, boolean normal,
                     boolean zero, byte[] data) {
        mStable = stable;
        mfWeight = weight;
        mUnit = unit;
        mfPrice = price;
        mfTotal = total;
        mNegative = negative;
        mTare = tare;
        mNormal = normal;
        mZero = zero;
        // A null packet becomes an empty array, so later length checks never see null.
        if (data != null) {
            mRawData = data;
        } else {
            mRawData = new byte[0];
        }
    }

    /**
     * With null this builds the same defaults as the byte-array constructor given null. Otherwise
     * it copies each value, and the raw array reference is shared with the source rather than
     * duplicated.
     */
    public ScaleData(ScaleData data) {
        if (data == null) {
            mStable = true;
            mfWeight = 0f;
            mUnit = "KG";
            mfPrice = 0d;
            mfTotal = 0d;
            mNegative = false;
            mTare = false;
            mNormal = false;
            mZero = false;
            mRawData = new byte[0];
        } else {
            mStable = data.getStable();
            mfWeight = data.getWeight();
            mUnit = data.getUnit();
            mfPrice = data.getPrice();
            mfTotal = data.getTotal();
            mNegative = data.getNegative();
            mTare = data.getTare();
            mNormal = data.getNormal();
            mZero = data.getZero();
            mRawData = data.getRawData();
        }
    }

    public int describeContents() {
        return 0;
    }

    public static final Creator<ScaleData> CREATOR = new Creator<ScaleData>() {
        @Override
        public ScaleData createFromParcel(Parcel parcel) {
            // Any byte other than 1 reads as false, which matches the 1 and 0 bytes that
            // writeToParcel produces.
            boolean stable = parcel.readByte() == 1;
            float weight = parcel.readFloat();
            String unit = parcel.readString();
            double price = parcel.readDouble();
            double total = parcel.readDouble();
            boolean negative = parcel.readByte() == 1;
            boolean tare = parcel.readByte() == 1;
            boolean normal = parcel.readByte() == 1;
            boolean zero = parcel.readByte() == 1;
            byte[] data = null;
            // A length of 0 leaves data null, and the constructor then turns it into an empty
            // array. For example, an empty packet is written as int 0 and comes back as byte[0].
            int len = parcel.readInt();
            if (len > 0) {
                // The array is sized from the leading length because Parcel.readByteArray needs a
                // destination whose length matches the stored array.
                data = new byte[len];
                parcel.readByteArray(data);
            }
            return new ScaleData(stable, weight, unit, price, total, negative, tare, normal, zero, data);
        }

        @Override
        public ScaleData[] newArray(int i) {
            return new ScaleData[i];
        }
    };

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte(mStable ? (byte) 1 : (byte) 0);
        dest.writeFloat(mfWeight);
        dest.writeString(mUnit);
        dest.writeDouble(mfPrice);
        dest.writeDouble(mfTotal);
        dest.writeByte(mNegative ? (byte) 1 : (byte) 0);
        dest.writeByte(mTare ? (byte) 1 : (byte) 0);
        dest.writeByte(mNormal ? (byte) 1 : (byte) 0);
        dest.writeByte(mZero ? (byte) 1 : (byte) 0);
        // Null or empty raw data is sent as a lone 0 with no array, so the reader's len > 0 test
        // skips readByteArray.
        if (mRawData != null && mRawData.length > 0) {
            dest.writeInt(mRawData.length);
            dest.writeByteArray(mRawData);
        } else {
            dest.writeInt(0);
        }
    }

    public double getPrice() {
        return mfPrice;
    }

    public double getTotal() {
        return mfTotal;
    }

    public float getWeight() {
        return mfWeight;
    }

    public String getUnit() {
        return mUnit;
    }

    public byte[] getRawData() {
        return mRawData;
    }

    public boolean getStable() {
        return mStable;
    }

    public boolean getNegative() {
        return mNegative;
    }

    public boolean getTare() {
        return mTare;
    }

    public boolean getNormal() {
        return mNormal;
    }

    public boolean getZero() {
        return mZero;
    }

    @NonNull
    public String toString() {
        // Shows stability, weight and prices, and adds the raw bytes as hex only when there are
        // any; the unit and the other flags are left out.
        StringBuilder ret = new StringBuilder();
        ret.append("{s:").append(mStable ? "1" : "0")
                .append(",w:").append(mfWeight)
                .append(",p:").append(mfPrice)
                .append(",t:").append(mfTotal)
                .append(mRawData.length > 0 ? (",d:" + FileUtils.bytesToHexString(mRawData)) : "")
                .append("}");
        return ret.toString();
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        ScaleData that = (ScaleData) obj;
        // Weight and prices are compared with exact ==, so readings that differ only in the last
        // digit are unequal. The unit is compared in a null-safe way.
        return mStable == that.getStable() &&
                mfWeight == that.getWeight() &&
                (mUnit == null ? that.getUnit() == null : mUnit.equals(that.getUnit())) &&
                mfPrice == that.getPrice() &&
                mfTotal == that.getTotal() &&
                mNegative == that.getNegative() &&
                mTare == that.getTare() &&
                mNormal == that.getNormal() &&
                mZero == that.getZero() &&
                compareByteArray(mRawData, that.getRawData());
    }

    @Override
    public int hashCode() {
        // Uses fields that equals compares exactly; the float and doubles are left out.
        return 31 * (mUnit == null ? 0 : mUnit.hashCode()) + Arrays.hashCode(mRawData);
    }

    /**
     * Two nulls count as equal and a single null does not; otherwise the lengths and then each
     * byte in turn must match.
     */
    private boolean compareByteArray(byte[] array1, byte[] array2) {
        if (array1 == null && array2 == null) {
            return true;
        }
        if (array1 == null && array2 != null) {
            return false;
        }

        if (array1 != null && array2 == null) {
            return false;
        }

        if (array1.length != array2.length) {
            return false;
        }

        for (int i = 0; i < array1.length; i++) {
            if (array1[i] != array2[i]) {
                return false;
            }
        }
        return true;
    }
}
