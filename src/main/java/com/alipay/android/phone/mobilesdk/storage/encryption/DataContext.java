/*
 * Holds an index, an extra byte array, a category and a type. The fields are package-private, so
 * code in this package reads and writes them directly.
 */
package com.alipay.android.phone.mobilesdk.storage.encryption;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "android-phone-mobilesdk-storage",
        ExportJarName = "unknown",
        Level = "base-component",
        Product = ":android-phone-mobilesdk-storage")
public class DataContext {

    int index;
    byte[] extData;
    int category;
    int type;



    /**
     * This constructor leaves category and type at Java's int default of 0, not -1, so 0 here does
     * not mean unset.
     */
    public DataContext(int index, byte[] extData) {
        this.index = index;
        this.extData = extData;
    }

    // -1 表示未设置
    public DataContext() {
        index = -1;
        extData = null;
        category = -1;
        type = -1;
    }

    /**
     * The extData array reference is stored as given, so later changes to that array show through
     * this object.
     */
    public DataContext(int index, byte[] extData, int category, int type) {
        this.index = index;
        this.extData = extData;
        this.category = category;
        this.type = type;
    }
}
