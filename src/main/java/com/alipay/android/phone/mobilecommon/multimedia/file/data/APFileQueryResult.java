package com.alipay.android.phone.mobilecommon.multimedia.file.data;

/** Answer of a cache query: whether the file is there, and where. */
public class APFileQueryResult {
    public boolean success;
    public String path;

    @Override
    public String toString() {
        return "APFileQueryResult{success=" + success + ", path='" + path + "'}";
    }
}
