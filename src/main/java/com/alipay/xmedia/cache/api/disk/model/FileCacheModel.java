package com.alipay.xmedia.cache.api.disk.model;

import com.alipay.mobile.framework.MpaasClassInfo;

/** One file of the media disk cache, as its record holds it. */
@MpaasClassInfo(BundleName = "iot-middleware-dynamicrelease", ExportJarName = "api", Level = "framework", Product = "框架")
public class FileCacheModel {

    public int id;
    public String cacheKey;
    public String aliasKey;
    public String path;
    public long fileSize;
    public long modifyTime;
    public long accessTime;
    public String businessId;
    public int tag;
    /** Kind of media, one bit each, which clean params select with a mask. */
    public int type;
    /** When the file expires (ms since the epoch); 0 never. */
    public long expiredTime;
    public String extra;
    public String multiAliasKeys;

    @Override
    public String toString() {
        return "FileCacheModel{" + cacheKey + ", " + path + ", " + fileSize + "B, biz=" + businessId + "}";
    }
}
