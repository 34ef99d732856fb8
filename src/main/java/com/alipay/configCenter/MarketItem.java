/*
 * Config entry stored as a row of the ORMLite table market_item, keyed by its key column, and
 * passed between components as a Parcelable. The parcel layout is key, scheme, config, enable as
 * one byte, then extInfo. writeToParcel, readFromParcel and the Parcel constructor must all keep
 * this order.
 */
package com.alipay.configCenter;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.j256.ormlite.field.DataType;
import com.alibaba.j256.ormlite.field.DatabaseField;
import com.alibaba.j256.ormlite.table.DatabaseTable;
import com.alipay.mobile.framework.MpaasClassInfo;

@DatabaseTable(tableName = "market_item")
@MpaasClassInfo(BundleName = "iot-middleware-remoteconfig", ExportJarName = "unknown", Level = "framework", Product = "框架")
public class MarketItem implements Parcelable {

    /**
     * No-argument constructor, which ORMLite needs in order to build rows.
     */
    public MarketItem() {

    }

    @Override
    public String toString() {
        return "MarketItem{" +
                "key='" + this.key + '\'' +
                ", scheme='" + this.scheme + '\'' +
                ", config='" + this.config + '\'' +
                ", enable='" + this.enable + '\'' +
                ", extInfo='" + this.extInfo + '\'' +
                '}';
    }

    /**
     * key is the table id, so each key identifies exactly one row.
     */
    @DatabaseField(columnName = "key", id = true, dataType = DataType.STRING)
    public String key;
    @DatabaseField(columnName = "scheme", dataType = DataType.STRING)
    public String scheme;
    @DatabaseField(columnName = "config", dataType = DataType.STRING)
    public String config;
    @DatabaseField(columnName = "enable", dataType = DataType.BOOLEAN)
    public boolean enable;//是否启用
    @DatabaseField(columnName = "extInfo", dataType = DataType.STRING)
    public String extInfo;//扩展字段

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.key);
        dest.writeString(this.scheme);
        dest.writeString(this.config);
        // enable is written as byte 1 or 0, and any nonzero byte reads back as true.
        dest.writeByte(this.enable ? (byte) 1 : (byte) 0);
        dest.writeString(this.extInfo);
    }

    /**
     * Refills an existing object in the same order that writeToParcel used.
     */
    public void readFromParcel(Parcel source) {
        this.key = source.readString();
        this.scheme = source.readString();
        this.config = source.readString();
        this.enable = source.readByte() != 0;
        this.extInfo = source.readString();
    }

    protected MarketItem(Parcel in) {
        this.key = in.readString();
        this.scheme = in.readString();
        this.config = in.readString();
        this.enable = in.readByte() != 0;
        this.extInfo = in.readString();
    }

    /**
     * Creator used by the Parcelable framework to rebuild items through the Parcel constructor.
     */
    public static final Parcelable.Creator<MarketItem> CREATOR = new Parcelable.Creator<MarketItem>() {
        @Override
        public MarketItem createFromParcel(Parcel source) {
            return new MarketItem(source);
        }

        @Override
        public MarketItem[] newArray(int size) {
            return new MarketItem[size];
        }
    };
}
