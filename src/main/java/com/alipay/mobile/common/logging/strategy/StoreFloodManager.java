/*
 * Decides whether a log file may be uploaded now, returning its log category to allow the upload
 * or null to hold it back. The category is the third underscore-separated token of the file name.
 * The public check runs its gates in order: the optional category filter, the global store-flood
 * switch, the server-503 delay window, the store-flood check (which can rename the file with a
 * "_flood" suffix and hold it), and the flood-discharge check for uploads started by a delay task.
 * The singleton's DelayUploadConfig holds shared state, written by updateServer503Timestamp and
 * read on every check, while per-category strategy comes from LogStrategyManager.
 */
package com.alipay.mobile.common.logging.strategy;

import android.os.Bundle;
import android.text.TextUtils;

import com.alipay.mobile.common.logging.MdapLogUploadManager;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.logging.util.FileUtil;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.io.File;

@MpaasClassInfo(BundleName="android-phone-mobilesdk-logging", Level="lib", ExportJarName="unknown", Product=":android-phone-mobilesdk-logging")
public class StoreFloodManager {

    private static final String TAG = "StoreFloodManager";
    /**
     * Shared by every caller through the singleton; it holds the 503 timestamp and the switches
     * for store-flood delay and the floodRate header.
     */
    private DelayUploadConfig delayUploadConfig = new DelayUploadConfig();
    private static StoreFloodManager instance = null;
    
    /**
     * The first check skips locking once the instance exists; the second check inside the lock
     * stops two racing threads from each building one.
     */
    public static StoreFloodManager getInstance() {
        if (instance != null) {
            return instance;
        }
        synchronized (StoreFloodManager.class) {
            if (instance != null) {
                return instance;
            }
            instance = new StoreFloodManager();
        }
        return instance;
    }
    
    private StoreFloodManager() {
    }
    
    public DelayUploadConfig getDelayUploadConfig() {
        return delayUploadConfig;
    }
    
    /**
     * delay upload by server return 503
     */
    public void updateServer503Timestamp() {
        // The config is reset and then stamped with the current wall-clock time, which
        // shouldDelayByServer503 reads on later checks.
        delayUploadConfig.reset();
        delayUploadConfig.setServer503Timestamp(System.currentTimeMillis());
    }
    
    /**
     * Logs only when the upload is being delayed, so ordinary checks add no trace output.
     */
    private boolean isServer503Delay(String logCategory) {
        boolean shouldDelayByServer503 = delayUploadConfig.shouldDelayByServer503();
        if (shouldDelayByServer503) {
            LoggerFactory.getTraceLogger().info(TAG, "logCategory:" + logCategory + ",shouldDelayByServer503:" + shouldDelayByServer503);
        }
        return shouldDelayByServer503;
    }
    
    /**
     * 
     * @param fileName e.g. LOG_log_bizlog_20180131204041_
     * @param logCategoryFilter
     * @param bundle
     * @param parentDirFile 
     * @return
     */
    public String isLogSendFloodFilter(String fileName, String logCategoryFilter, 
            Bundle bundle, File parentDirFile) {
        // For "LOG_log_bizlog_20180131204041_" split gives LOG, log, bizlog, 20180131204041 (Java
        // drops the trailing empty token), so the category is "bizlog"; names with fewer than
        // three parts are held back.
        String[] nameSplits = fileName.split("_");
        if (nameSplits.length < 3) {
            return null;
        }
        String logCategory = nameSplits[2];
        // A null filter lets any category through; otherwise a file of another category returns
        // null.
        if (logCategoryFilter != null) {
            if (!logCategoryFilter.equals(logCategory)) {
                return null;
            }
        }
        GlobalLogConfigService.getInstance();
        // With the feature off, the category is returned at once, so neither the 503 window nor
        // any flood check applies.
        if (!GlobalLogConfigService.isStoreFloodEnabled()) {
            LoggerFactory.getTraceLogger().info(TAG, "isSendForFloodDischarge config disable");
            return logCategory;
        }
        
        //server 503 delay
        boolean shouldDelay = isServer503Delay(logCategory);
        // During the 503 window every file is held, before any flood logic runs.
        if (shouldDelay) {
            return null;
        }
        
        //store flood delay
        String logCategoryNext = isLogSendCheckStoreFlood(fileName, logCategoryFilter, bundle, parentDirFile);
        if (logCategoryNext == null) {
            LoggerFactory.getTraceLogger().debug(TAG, "logCategory:" + logCategoryFilter + ",not allow upload,storing flood.");
            return null;
        }
        
        //flood discharge
        logCategoryNext = isLogSendForFloodDischarge(fileName, logCategoryFilter, bundle);
        if (logCategoryNext == null) {
            LoggerFactory.getTraceLogger().debug(TAG, "logCategory:" + logCategoryFilter + ",not allow upload in floodDischarge");
            return null;
        }
        return logCategoryNext;
    }
    
    /**
     * Parses and filters the name again, so the same null rules hold here.
     */
    private String isLogSendCheckStoreFlood(String fileName, String logCategoryFilter, 
            Bundle bundle, File parentDirFile) {
        String[] nameSplits = fileName.split("_");
        if (nameSplits.length < 3) {
            return null;
        }
        String logCategory = nameSplits[2];
        if (logCategoryFilter != null) {
            if (!logCategoryFilter.equals(logCategory)) {
                return null;
            }
        }
        
        //check is already in storage flood
        if (isUploadByDelayTask(bundle)) {
            LoggerFactory.getTraceLogger().debug(TAG, "UploadByDelayTask,fileName:" + fileName 
                                                        + ",logCategoryFilter:" + logCategoryFilter 
                                                        + ",bundle:" + bundle);
            return logCategory;
        }
        
        //not delay upload category,return
        if (!LogStrategyManager.getInstance().isDelayUploadCategory(logCategory)) {
            return logCategory;
        }
        
        //check storage flood
        if (isHitStoreFlood(logCategory)) {
            // A hit holds the file only when store-flood delay is enabled; a hit with delay
            // disabled still uploads.
            if (delayUploadConfig.isStoreFloodDelayEnabled()) {
                try {
                    // A name that already holds "flood" is not renamed again; a first rename turns
                    // "LOG_log_bizlog_20180131204041_" into
                    // "LOG_log_bizlog_20180131204041__flood", whose third token is still "bizlog".
                    if (!fileName.contains("flood")) {
                        File logDir = MdapLogUploadManager.getInstance().getLogDir();
                        // Schema files live in a separate directory; src is resolved against that
                        // directory, not against parentDirFile.
                        if (FileUtil.isSchemaFile(parentDirFile)) {
                            logDir = MdapLogUploadManager.getInstance().getSchemaLogDir();
                        }
                        //rename
                        if (logDir != null) {
                            String newName = fileName + "_flood";
                            File src = new File(logDir, fileName);
                            File dst = new File(logDir, newName);
                            FileUtil.moveFile(src, dst);
                            LoggerFactory.getTraceLogger().debug(TAG, "hit dealy upload,rename from:" 
                                                                    + src.getName() 
                                                                    + ",to :" + dst.getName());
                        }
                    }
                } catch (Throwable e) {
                    // A failed move is only logged; the file is still held by the null returned
                    // below.
                    LoggerFactory.getTraceLogger().error(TAG, "isSendCheckStoreFlood ex:" + e.toString());
                }
                return null;
            }
            return logCategory;
        }
        
        //add floodRate info to bundle and send to gateway
        if (delayUploadConfig.isFloodRateHeaderEnabled()) {
            int floodRate = getFloodRate(logCategory);
            if (floodRate >= 0) {
                if (bundle == null) {
                    bundle = new Bundle();
                }
                bundle.putString("floodRate", String.valueOf(floodRate));
                LoggerFactory.getTraceLogger().debug(TAG, "add to header,floodRate:" + floodRate 
                        + ",logCategory:" + logCategory);
            }
        }
        return logCategory;
    }
    
    /**
     * Only affects uploads started by a delay task: those are refused for categories not marked
     * for delayed upload, while every other upload passes.
     */
    private String isLogSendForFloodDischarge(String fileName, String logCategoryFilter,
            Bundle bundle) {
        
        String[] nameSplits = fileName.split("_");
        if (nameSplits.length < 3) {
            return null;
        }
        String logCategory = nameSplits[2];
        if (logCategoryFilter != null) {
            if (!logCategoryFilter.equals(logCategory)) {
                return null;
            }
        }
        
        //check is uploaded by task
        if (isUploadByDelayTask(bundle)) {
            boolean inDelayUploadCategory = LogStrategyManager.getInstance().isDelayUploadCategory(logCategory);
            if (!inDelayUploadCategory) {
                LoggerFactory.getTraceLogger().debug(TAG, 
                        "isSendForFloodDischarge,logCategory:" + logCategory + ",not upload");
                return null;
            } else {
                LoggerFactory.getTraceLogger().debug(TAG, 
                        "isSendForFloodDischarge,logCategory:" + logCategory + ",allow upload");
            }
        }
        return logCategory;
    }
    
    /**
     * check bundle upload by delay,not check log level
     * @param bundle
     * @return
     */
    private boolean isUploadByDelayTask(Bundle bundle) {
        // True only when the bundle has a non-empty "event" containing "floodDischarge"; a null
        // bundle gives false.
        boolean isUploadByDelay = false;
        if (bundle != null) {
            String event = bundle.getString("event");
            if (!TextUtils.isEmpty(event)) {
               if (event.contains("floodDischarge")) {
                   isUploadByDelay = true;
               }
            }
        }
        return isUploadByDelay;
    }
    
    /**
     * check is HitStoreFlood
     * 
     * @param logCategory
     * @return
     */
    private boolean isHitStoreFlood(String logCategory) {
        // Any exception while looking up the strategy counts as no hit, so the file is not held
        // for flood.
        try {
            if (TextUtils.isEmpty(logCategory)) {
                return false;
            }
            LogStrategyInfo strategyInfo = (LogStrategyInfo) LogStrategyManager.getInstance()
                                                            .getLogStrategyInfos()
                                                            .get(logCategory);
            if (strategyInfo == null) {
                return false;
            }
            boolean isDelayUploadCategory = strategyInfo.isDelayUploadCategory;
            if (!isDelayUploadCategory) {
                return false;
            }
            
            String deviceId = LoggerFactory.getLogContext().getDeviceId();
            // SimplingUtils decides the hit from the category's floodRate and this device's id.
            boolean hitStoreFlood = SimplingUtils.isHitStoreFlood(strategyInfo.floodRate, deviceId);
            LoggerFactory.getTraceLogger().info(TAG, "isHitStoreFlood,logCategory:" + logCategory
                    + ",hitStoreFlood:" + hitStoreFlood + ",floodRate:" + strategyInfo.floodRate);
            return hitStoreFlood;
        } catch (Throwable e) {
            LoggerFactory.getTraceLogger().error(TAG, "isHitStoreFlood ex:" + e.toString());
        }
        return false;
    }
    
    /**
     * get FloodRate
     * 
     * @param logCategory
     * @return
     */
    public int getFloodRate(String logCategory) {
        // Returns -1 for an empty category, a missing strategy or a category not marked for
        // delayed upload; callers treat only values of 0 or more as a rate.
        if (TextUtils.isEmpty(logCategory)) {
            return -1;
        }
        LogStrategyInfo strategyInfo = (LogStrategyInfo) LogStrategyManager.getInstance()
                                                        .getLogStrategyInfos()
                                                        .get(logCategory);
        if (strategyInfo == null) {
            return -1;
        }
        boolean isDelayUploadCategory = strategyInfo.isDelayUploadCategory;
        if (!isDelayUploadCategory) {
            return -1;
        }
        return strategyInfo.floodRate;
    }
    
}
