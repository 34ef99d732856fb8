/*
 * Holds an immutable record of one key position, given by row, column and layer, with its plu
 * value and an availability flag, and can be sent through a Parcel. writeToParcel and CREATOR
 * carry the five values in a fixed order that both sides must share. toString prints them on one
 * line.
 */
package com.alipay.iot.peripheral.escale;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(ExportJarName = "api", BundleName = "iot-middleware-iohub", Level = "base-component", Product = "刷脸业务")
public class KeyInfo implements Parcelable {
    private final boolean mAvailable;
    private final int mColumn;
    private final int mLayer;
    private final int mPlu;
    private final int mRow;

    public int getRow() {
        return mRow;
    }

    public int getColumn() {
        return mColumn;
    }

    public int getLayer() {
        return mLayer;
    }

    public int getPlu() {
        return mPlu;
    }

    public boolean getAvailable() {
        return mAvailable;
    }

    /**
     * The parameter order (row, column, layer, plu, available) is the order createFromParcel
     * reads. Reordering the parameters would scramble the fields on unparceling.
     */
    public KeyInfo(final int row, final int column, final int layer, final int plu, final boolean available) {
        this.mRow = row;
        this.mColumn = column;
        this.mLayer = layer;
        this.mPlu = plu;
        this.mAvailable = available;
    }

    @NonNull
    @Override
    public String toString() {
        // For row 1, column 2, layer 0, plu 15 and available true, this gives
        // {row=1,column=2,layer=0,plu=15,available=true}.
        return "{" +
            "row=" + mRow +
            ",column=" + mColumn +
            ",layer=" + mLayer +
            ",plu=" + mPlu +
            ",available=" + mAvailable +
            "}";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(mRow);
        dest.writeInt(mColumn);
        dest.writeInt(mLayer);
        dest.writeInt(mPlu);
        // The flag is sent as a byte, 1 for true and 0 for false. On reading, any nonzero byte
        // counts as true.
        dest.writeByte((byte)(mAvailable ? 1 : 0));
    }
    public final static Creator<KeyInfo> CREATOR = new Creator<KeyInfo>() {
        public final KeyInfo createFromParcel(final Parcel in) {
            return new KeyInfo(in.readInt(), in.readInt(), in.readInt(), in.readInt(), in.readByte() != 0);
        }

        public final KeyInfo[] newArray(final int size) {
            return new KeyInfo[size];
        }
    };
}
