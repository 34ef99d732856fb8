/*
 * Builds a per-user map of gray-release markers from config strings and serves it back for tagging
 * reported events. parseGrayConf asks the callback for each event key's config value, expects a
 * JSON object keyed by the absolute hashCode of that key, and records every listed ID against that
 * hash via putToGrayConfMap. getFromGrayConfMap reads the joined hashes back for one ID. Both are
 * gated by the static switch, so setGrayConfSwitch(true) must come before parsing and lookups.
 * getGrayConfKey turns a table name into the lookup key by dropping a fixed-length prefix.
 */
package com.alipay.xmedia.common.biz.report;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.xmedia.common.biz.log.Logger;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Description：用于一些综合统计功能相关的业务的灰度识别
 */
@MpaasClassInfo(ExportJarName = "api", Product = "框架", Level = "framework", BundleName = "iot-middleware-dynamicrelease")
public class StatisHelper {
    private static final String TAG = "StatisHelper";
    private static final Object lock = new Object();
    /**
     * Starts false and is read on every call, so parsing and lookups do nothing until
     * setGrayConfSwitch(true), and lookups return null again as soon as it is turned off.
     */
    private static     AtomicBoolean                      grayConfSwitch = new AtomicBoolean(false);
    /**
     * Maps an ID to the hash keys it was listed under, joined by "|", for example "123|456"; all
     * writes and reads go through lock.
     */
    private static final    ConcurrentHashMap<String, String>  sGrayConfMap   = new ConcurrentHashMap<String, String>();

    /**
     * 配置值为JSON对象，key为配置key的hashCode绝对值，value为ID数组
     */
    @MpaasClassInfo(ExportJarName = "api", Product = "框架", Level = "framework", BundleName = "iot-middleware-dynamicrelease")
    public interface StatisCallback{
        /**
         * The value returned for configKey should be a JSON object string; an empty or null result
         * makes parseGrayConf skip that key.
         */
        String getConfigStringValue(String configKey, String defValue);
    }

    public static void parseGrayConf(String[] eventNameArray, StatisCallback callback){
        if (!grayConfSwitch.get() || eventNameArray == null || callback == null) {
            Logger.D(TAG, "parseGrayConf return.....");
            return;
        }
        try{
            Logger.D(TAG, "parseGrayConf start.....");
            for (String configKey : eventNameArray) {
                String idArrStr = callback.getConfigStringValue(configKey, "");
                if(TextUtils.isEmpty(idArrStr)){
                    continue;
                }
                // The JSON key is the decimal text of the absolute hash; for a hashCode of
                // Integer.MIN_VALUE, Math.abs stays negative, so the key keeps its minus sign.
                final String uid = String.valueOf(Math.abs(configKey.hashCode()));
                JSONArray uidArr = null;
                // A cheap substring test before parsing; a string whose text never contains the
                // hash is not parsed, and a substring hit still only yields an array if the parsed
                // object has that exact key.
                if (idArrStr.contains(uid)) {
                    try{
                        JSONObject jsonMap = (JSONObject) JSONObject.parse(idArrStr);
                        uidArr = jsonMap.getJSONArray(uid);
                    }catch (Exception e){
                        continue;
                    }
                }
                if(uidArr != null && uidArr.size() > 0){
                    for(int i = 0; i < uidArr.size(); i++){
                        final String userId = uidArr.getString(i);
                        if (!TextUtils.isEmpty(userId)) {
                            putToGrayConfMap(userId, uid);
                        }
                    }
                }
            }
        } catch (Throwable e) {
            Logger.E(TAG, "parseGrayConf exp", e);
        }
    }

    private static void putToGrayConfMap(String userID, String appId) {
        if (TextUtils.isEmpty(userID)) {
            return;
        }
        // A null appId becomes "", and since any string contains "", a non-empty existing value is
        // then left unchanged.
        if (appId == null) {
            appId = "";
        }
        synchronized (lock) {
            try{
                if (sGrayConfMap.containsKey(userID)) {
                    String value = sGrayConfMap.get(userID);
                    if (!TextUtils.isEmpty(value)) {
                        // Appends only when the hash text is not already present, for example
                        // "123" plus "456" gives "123|456".
                        if (!value.contains(appId)) {
                            sGrayConfMap.put(userID, value + "|" + appId);
                        }
                    } else {
                        sGrayConfMap.put(userID, appId);
                    }
                } else {
                    sGrayConfMap.put(userID, appId);
                }
            }catch (Throwable e){
                Logger.E(TAG, "putToGrayConfMap exp", e);
            }
        }
    }

    /**
     * @return 返回用户灰度测试相关信息
     */
    public static String getFromGrayConfMap(String userID) {
        if (TextUtils.isEmpty(userID) || !grayConfSwitch.get()) {
            return null;
        }
        synchronized (lock) {
            try{
                if (sGrayConfMap.containsKey(userID)) {
                    return sGrayConfMap.get(userID);
                }
            }catch (Throwable e){
                Logger.E(TAG, "getFromGrayConfMap exp", e);
            }
        }
        return null;
    }

    public static void setGrayConfSwitch(boolean value){
        grayConfSwitch.set(value);
    }

    private static final int CASE_ID_PREF_LEN = 6;
    public static String getGrayConfKey(String tableName){
        String grayConfKey = null;
        // Names of six characters or fewer give null, for example "abcdefXYZ" gives "XYZ" while
        // "abcdef" gives null.
        if (!TextUtils.isEmpty(tableName) && tableName.length() > CASE_ID_PREF_LEN) {
            grayConfKey = tableName.substring(CASE_ID_PREF_LEN);
        }
        return grayConfKey;
    }
}
