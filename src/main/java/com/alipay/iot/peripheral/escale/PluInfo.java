/*
 * Holds one product record (PLU number, name, unit price, weight unit, valid time, tare, supplier,
 * barcode id and sale type) and passes it between processes as a Parcelable. writeToParcel and
 * CREATOR.createFromParcel handle the fields in one fixed sequence, and the unit travels as a
 * single byte through WeightUnit.getValue and WeightUnit.fromValue, so these two pairs must change
 * together. The copy constructor and the parcel reader both go through the full constructor, which
 * turns a null name or supplier into an empty string.
 */
package com.alipay.iot.peripheral.escale;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "iot-middleware-iohub", ExportJarName = "api", Level = "base-component", Product = "刷脸业务")
public class PluInfo implements Parcelable {
    private int mPlu;//PLU编号
    private String mName;//商品名称
    private float mPrice;//商品单价
    private WeightUnit mUnit;//单位
    private long mValidTime;//商品有效时间
    private float mTare;//皮重
    private String mSupplier;//供应商
    private int mBarcodeId;//条形码编号
    private int mSaleType;//销售方式

    @MpaasClassInfo(BundleName = "iot-middleware-iohub", ExportJarName = "api", Level = "base-component", Product = "刷脸业务")
    public enum WeightUnit {
        KG(1),
        G(2);

        private final int mValue;

        WeightUnit(int value) {
            mValue = value;
        }

        /**
         * Narrows the stored int to a byte; both codes fit, so KG gives 1 and G gives 2.
         */
        public final byte getValue() {
            byte value;
            value = (byte) mValue;
            return value;
        }

        /**
         * Maps byte 1 to KG and every other byte, including 0 or an unknown code, to G, so this
         * never returns null.
         */
        public static WeightUnit fromValue(byte value) {
            return (value == KG.getValue()) ? KG : G;
        }

        /**
         * Compares the int code with KG's byte code promoted back to int, giving "KG" for 1 and
         * "G" for anything else.
         */
        public final String toString() {
            return mValue == KG.getValue() ? "KG" : "G";
        }
    }

    public int getPlu() {
        return mPlu;
    }

    public void setPlu(int plu) {
        mPlu = plu;
    }

    public String getName() {
        return mName;
    }

    public void setName(String name) {
        mName = name;
    }

    public float getPrice() {
        return mPrice;
    }

    public void setPrice(float price) {
        mPrice = price;
    }

    public WeightUnit getUnit() {
        return mUnit;
    }

    public void setUnit(WeightUnit unit) {
        mUnit = unit;
    }

    public long getValidTime() {
        return mValidTime;
    }

    public void setValidTime(long validTime) {
        mValidTime = validTime;
    }

    public float getTare() {
        return mTare;
    }

    public void setTare(float tare) {
        mTare = tare;
    }

    public String getSupplier() {
        return mSupplier;
    }

    public void setSupplier(String supplier) {
        mSupplier = supplier;
    }

    public int getBarcodeId() {
        return mBarcodeId;
    }

    public void setBarcodeId(int barcodeId) {
        mBarcodeId = barcodeId;
    }

    public int getSaleType() {
        return mSaleType;
    }

    public void setSaleType(int saleType) {
        mSaleType = saleType;
    }

    /**
     * Copies each field through the full constructor, so a null name or supplier in the source
     * also comes out as an empty string.
     */
    public PluInfo(PluInfo info) {
        this(info.mPlu, info.mName, info.mPrice, info.mUnit, info.mValidTime, info.mTare, info.mSupplier, info.mBarcodeId, info.mSaleType);
    }

    public PluInfo(int plu, String name, float price, WeightUnit unit, long validTime,
                   float tare, String supplier, int barcodeId, int saleType) {
        mPlu = plu;
        // Null becomes "" only here; setName and setSupplier can still store null.
        mName = name != null ? name : "";
        mPrice = price;
        mUnit = unit;
        mValidTime = validTime;
        mTare = tare;
        mSupplier = supplier != null ? supplier : "";
        mBarcodeId = barcodeId;
        mSaleType = saleType;
    }

    @NonNull
    public String toString() {
        return "{plu=" + mPlu
                + ",name=" + mName
                + ",price=" + mPrice
                + ",unit=" + mUnit
                + ",validTime=" + mValidTime
                + ",tare=" + mTare
                + ",supplier=" + mSupplier
                + ",barcodeId=" + mBarcodeId
                + ",saleType=" + mSaleType
                + "}";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Reads in exactly the order writeToParcel writes: int, string, float, unit byte, long, float,
     * string, int, int. Reordering either side shifts every later field.
     */
    public static final Creator<PluInfo> CREATOR = new Creator<PluInfo>() {
        @Override
        public PluInfo createFromParcel(Parcel in) {
            return new PluInfo(in.readInt(),
                    in.readString(),
                    in.readFloat(),
                    WeightUnit.fromValue(in.readByte()),
                    in.readLong(),
                    in.readFloat(),
                    in.readString(),
                    in.readInt(),
                    in.readInt());

        }

        @Override
        public PluInfo[] newArray(int size) {
            return new PluInfo[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(mPlu);
        dest.writeString(mName);
        dest.writeFloat(mPrice);
        // The unit goes out as its byte code, and createFromParcel turns it back with fromValue.
        dest.writeByte(mUnit.getValue());
        dest.writeLong(mValidTime);
        dest.writeFloat(mTare);
        dest.writeString(mSupplier);
        dest.writeInt(mBarcodeId);
        dest.writeInt(mSaleType);
    }
}
