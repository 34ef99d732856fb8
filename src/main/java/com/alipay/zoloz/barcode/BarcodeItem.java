package com.alipay.zoloz.barcode;

import com.alibaba.j256.ormlite.field.DataType;
import com.alibaba.j256.ormlite.field.DatabaseField;
import com.alibaba.j256.ormlite.table.DatabaseTable;
import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * One offline payment barcode of a user (keyed by the user id), with its face token, validity and
 * whether it was consumed; a consumed row keeps its request in extInfo until the refill replaces it.
 */
@DatabaseTable(tableName = "barcode_item")
@MpaasClassInfo(BundleName = "iot-component-scanfaceservice", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public class BarcodeItem {
    @DatabaseField(id = true, columnName = "uid", dataType = DataType.STRING)
    public String uid;

    @DatabaseField(columnName = "barcode", dataType = DataType.STRING)
    public String barcode;

    @DatabaseField(columnName = "ftoken", dataType = DataType.STRING)
    public String ftoken;

    @DatabaseField(columnName = "startTime", dataType = DataType.LONG)
    public long startTime;

    @DatabaseField(columnName = "expireTime", dataType = DataType.LONG)
    public long expireTime;

    @DatabaseField(columnName = "clintTime", dataType = DataType.LONG)
    public long clintTime;

    @DatabaseField(columnName = "consumed", dataType = DataType.BOOLEAN)
    public boolean consumed;

    @DatabaseField(columnName = "consumedTime", dataType = DataType.LONG)
    public long consumedTime;

    @DatabaseField(columnName = "extInfo", dataType = DataType.STRING)
    public String extInfo;

    @Override
    public String toString() {
        return "BarcodeItem{uid='" + uid + "', barcode='" + barcode + "', startTime=" + startTime
                + ", expireTime=" + expireTime + ", clintTime=" + clintTime + ", consumed=" + consumed
                + ", consumedTime=" + consumedTime + '}';
    }
}
