package com.alipay.android.phone.mobilecommon.multimedia.file.data;

/** One entry of the file cache, as the disk cache holds it. */
public class APCacheRecord {
    public int id;
    public String cacheKey;
    public String aliasKey;
    public String path;
    public long fileSize;
    public long modifyTime;
    public long accessTime;
    public String businessId;
    public int tag;
    public int type;
    public long expiredTime;
    public String extra;
    public String multiAliasKeys;
}
