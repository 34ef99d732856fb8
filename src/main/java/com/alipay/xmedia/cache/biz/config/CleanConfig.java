/*
 * Holds the cloud clean switches, which are bound to short JSON keys, and their defaults:
 * reporting on, 50 for the delete-file print count, write-ahead logging added, upgrade write-ahead
 * off and singleton database closing on. The static helpers read the singleton manager's current
 * CleanConfig on each call, so they reflect the latest value loaded. matchBranch compares the
 * device maker and brand against the configured list.
 */
package com.alipay.xmedia.cache.biz.config;

import android.os.Build;
import android.text.TextUtils;

import com.alibaba.fastjson.annotation.JSONField;
import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "iot-middleware-dynamicrelease", ExportJarName = "api", Level = "framework", Product = "框架")
public class CleanConfig {
    /**
     * The value 1 turns clean reporting on, and any other value turns it off.
     */
    @JSONField(name = "ncr")
    public int needCleanReport = 1;

    @JSONField(name = "pdfc")
    public int printDeleteFileCount = 50;

    @JSONField(name = "aewa")
    public int addEnableWriteAheadLog = 1;

    /**
     * The default list matches devices whose maker or brand starts with "ZTE".
     */
    @JSONField(name = "dbm")
    public String[] dbMatchManufactors = {"ZTE"};

    @JSONField(name = "uwew")
    public int upgradeVerWithEnableWriteAhead = 0;

    @JSONField(name = "csdb")
    public int closeSingletonDatabase = 1;

    public CleanConfig(){}

    public boolean isNeedCleanReportSwitchON(){
        return needCleanReport == 1;
    }

    public static boolean upgradeVerUseWriteAhead(){
        return CacheCloudConfigManager.getIns().getCleanConf().upgradeVerWithEnableWriteAhead == 1;
    }

    public static boolean useEnableWriteAhead(){
        return CacheCloudConfigManager.getIns().getCleanConf().addEnableWriteAheadLog == 1;
    }

    public static boolean closeSingletonDB(){
        return CacheCloudConfigManager.getIns().getCleanConf().closeSingletonDatabase == 1;
    }

    public static int getPrintDeleteFileCount(){
        return CacheCloudConfigManager.getIns().getCleanConf().printDeleteFileCount;
    }

    /**
     * Each non-empty entry is checked against the upper-cased MANUFACTURER and BRAND with
     * startsWith. The entry itself is not upper-cased, so only upper-case entries can match. For
     * example, maker "zte" becomes "ZTE" and matches "ZTE". A null or empty list returns false.
     */
    public static boolean matchBranch(){
        String[] matchBrands = CacheCloudConfigManager.getIns().getCleanConf().dbMatchManufactors;
        if(matchBrands != null && matchBrands.length > 0){
            for(String brand:matchBrands) {
                if(TextUtils.isEmpty(brand)){
                    continue;
                }
                if (Build.MANUFACTURER != null && Build.MANUFACTURER.toUpperCase().startsWith(brand) ||
                        Build.BRAND != null && Build.BRAND.toUpperCase().startsWith(brand)) {
                    return true;
                }
            }

        }
        return false;
    }

    @Override
    public String toString() {
        return "CleanConfig{" +
                "ncr=" + needCleanReport +
                ",pdfc=" + printDeleteFileCount +
                ",aewa=" + addEnableWriteAheadLog +
                ",uwew=" + upgradeVerWithEnableWriteAhead +
                '}';
    }
}
