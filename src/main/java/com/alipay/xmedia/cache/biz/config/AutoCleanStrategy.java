package com.alipay.xmedia.cache.biz.config;

import android.text.TextUtils;

import com.alibaba.fastjson.annotation.JSONField;
import com.alipay.mobile.framework.MpaasClassInfo;

/** What the automatic cache clean does; switches are on at 1. Times in days unless named otherwise. */
@MpaasClassInfo(BundleName = "iot-middleware-dynamicrelease", ExportJarName = "api", Level = "framework", Product = "框架")
public class AutoCleanStrategy {

    @JSONField(name = "acs")
    public int autoCleanSwitch = 1;
    @JSONField(name = "ecacs")
    public int expiredCacheAutoCleanSwitch = 1;
    @JSONField(name = "ecl")
    public int expiredCleanLimit = 100;
    @JSONField(name = "atacs")
    public int accessTimeAutoCleanSwitch = 0;
    @JSONField(name = "ect")
    public int expiredCacheTime = 30;
    @JSONField(name = "fect")
    public int fileExpiredCacheTime = 30;
    @JSONField(name = "cotcs")
    public int cleanOldTimeCacheSwitch = 0;
    /** Milliseconds between two runs of the same old-cache clean. */
    @JSONField(name = "cop")
    public long cleanOldPeriod = 24L * 3600 * 1000;
    @JSONField(name = "covs")
    public int cleanOldVersionSwitch = 1;
    @JSONField(name = "aczcs")
    public int autoCleanZombieCacheSwitch = 0;
    @JSONField(name = "czcs")
    public int cleanZombieCacheSwitch = 0;
    /** MB the cache may hold before the last-resort clean runs. */
    @JSONField(name = "mcs")
    public int maxCacheSize = 200;
    /** MB that clean frees below maxCacheSize. */
    @JSONField(name = "cs")
    public int cleanSize = 50;
    @JSONField(name = "cbcs")
    public int cleanBizCacheSwitch = 0;
    /** Businesses cleaned by age, comma separated. */
    @JSONField(name = "cbs")
    public String cleanBizs = "";
    @JSONField(name = "cbct")
    public int cleanBizCacheTime = 7;
    @JSONField(name = "ctcs")
    public int cleanTypeCacheSwitch = 0;
    /** Type masks cleaned by age. */
    @JSONField(name = "cts")
    public int[] cleanTypes;
    /** Anything but 0: the media tmp copies are cleaned. */
    @JSONField(name = "caqtcf")
    public int cleanAndroidQTmpCopyFile = 1;
    @JSONField(name = "ctct")
    public int cleanTypeCacheTime = 7;

    public String[] getCleanBizs() {
        return TextUtils.isEmpty(cleanBizs) ? new String[0] : cleanBizs.split(",");
    }
}
