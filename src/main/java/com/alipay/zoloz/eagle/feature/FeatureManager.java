/*
 * Manages face features on the device as a process-wide singleton, between an external callback
 * (the EagleCallback), a Feature engine wrapper with its FeatureMonitor, and the
 * PelsafenFaceService face store. init must run before the load, query and release methods,
 * because it creates the Feature and FeatureMonitor and then configures the engine on a background
 * serial task. startTask then waits for a device token and reports startup data through the
 * callback. A caller can start a feature update with triggerFeatureUpdate; its pending callback
 * and timeout are shared state that the load task, the timeout task or an error event ends through
 * callbackAndResetFaceResult. Features handed over in shared memory are decoded by
 * readFeatureList, and their extras are kept in a map guarded by lock.
 */
package com.alipay.zoloz.eagle.feature;

import android.content.Context;
import android.os.Handler;
import android.os.MemoryFile;
import android.os.ParcelFileDescriptor;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alipay.iot.middleware.device.api.DeviceInfo;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.common.app.AppInfo;
import com.alipay.zoloz.common.utils.ThreadUtils;
import com.alipay.zoloz.eagle.EagleLog;
import com.alipay.zoloz.eagle.EagleLoggerImpl;
import com.alipay.iot.framework.okipc.api.util.MemoryFileHelper;
import com.alipay.zoloz.smile2pay.feature.FaceFeatureExtra;
import com.alipay.zoloz.smile2pay.feature.FeatureResult;
import com.alipay.zoloz.smile2pay.feature.ParcelFeatureInfo;
import com.alipay.zoloz.smile2pay.feature.ParcelUtil;
import com.alipay.zoloz.smile2pay.general.GeneralResponse;
import com.alipay.zoloz.smile2pay.general.IGeneralCallback;
import com.alipay.zoloz.pelsafen.algorithm.FeatureStoreResult;
import com.alipay.zoloz.pelsafen.face.PelsafenFaceService;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Apart from featureExtras, which every access reads or writes under lock, the mutable fields are
 * read and written without synchronisation from caller threads, serial background tasks and the
 * timeout handler.
 */
@MpaasClassInfo(ExportJarName = "unknown", BundleName = "iot-component-alg", Product = "业务组件", Level = "product")
public class FeatureManager {

    public static final String TAG = "FeatureManager";
    /**
     * Created eagerly, so the constructor's logger setup runs when the class is first initialised.
     */
    public static final FeatureManager INSTANCE = new FeatureManager();
    /**
     * Assigned only by init; it stays null until then.
     */
    public Feature feature;

    /**
     * Assigned only by init, which hands it the callback held at that moment.
     */
    public FeatureMonitor featureMonitor;

    public int featureSize = 0;
    public final Object lock = new Object();
    /**
     * Extras of stored faces keyed by faceID; kept only after a successful store and dropped on a
     * successful remove.
     */
    private final Map<String, FaceFeatureExtra> featureExtras = new HashMap<>();

    /**
     * Negative event codes; callbackFeatureEvent maps some of these literal values to
     * caller-facing sub codes and sends the rest to a general error.
     */
    public static final int EVENT_CODE_NET_ERROR = -1;
    public static final int EVENT_CODE_SERVER_ERROR = -2;
    public static final int EVENT_CODE_CLIENT_INNER_ERROR = -3;
    public static final int EVENT_CODE_IO_ERROR = -4;
    public static final int EVENT_CODE_NO_PERMISSION = -5;
    public static final int EVENT_CODE_CLIENT_NOT_SUPPORT = -6;
    public static final int EVENT_CODE_GROUP_ABNORMAL = -7;
    public static final int EVENT_CODE_SLAM_DOWN = -8;
    public static final int EVENT_CODE_FEATURE_UPDATING = -9;
    public static final int EVENT_CODE_ALREADY_LATEST = -10;
    public static final int EVENT_CODE_ILLEGAL_PARAMS = -11;

    /**
     * In-memory copy of the feature encryption value; init sets it only when soft security is off
     * or rolled back, and loadFeature refills or replaces it from the load map.
     */
    public String featureEncrypt = "";
    /**
     * Written on the init task; until that task runs it stays FALSE, so loadFeature skips the
     * soft-security handling.
     */
    public Boolean softSecurityEnabled = Boolean.FALSE;
    public static final String KEY_INVALID_FEATURES = "invalidFeatures";

    /**
     * Callback of the update that is pending; it is non-null only between triggerFeatureUpdate and
     * the reset in callbackAndResetFaceResult.
     */
    public IGeneralCallback generalCallback;

    public Handler timeoutHandler;
    public Runnable timeoutRunnable;
    /**
     * Counts StartupTask attempts made without a device token, including the last one that
     * schedules nothing more.
     */
    public int apdidRetryCount = 0;

    public Context appContext;

    /**
     * Polls for the device token and, once it exists, gathers the startup data and passes it to
     * the callback.
     */
    @MpaasClassInfo(ExportJarName = "unknown", BundleName = "iot-component-alg", Product = "业务组件", Level = "product")
    public class StartupTask implements Runnable {

        public final Context context;

        public StartupTask(Context context) {
            EagleLog.d(TAG, "new FeatureManager.StartupTask#StartupTask()");
            this.context = context;
        }

        @Override
        public void run() {
            String apdidToken = DeviceInfo.getInstance().getApdidToken();
            EagleLog.d(TAG, "after mFeature.init() : apdidToken=" + apdidToken);
            // No token yet: the task reschedules itself instead of reporting incomplete data.
            if (TextUtils.isEmpty(apdidToken)) {
                // retry while the device token is not yet available, backing off every five attempts
                if (FeatureManager.this.apdidRetryCount < 30) {
                    // The delay grows by one second every five attempts: counts 0 to 4 wait 1000
                    // ms, 5 to 9 wait 2000 ms, and counts 25 to 29 wait 6000 ms; from count 30 on
                    // no retry is scheduled.
                    int delay = (FeatureManager.this.apdidRetryCount / 5 + 1) * 1000;
                    ThreadUtils.executeSeriallyDelayed(this, "feature_startup", "ZoloZ-FeatureManager", delay);
                }
                FeatureManager.this.apdidRetryCount++;
            } else {
                // The model versions are refreshed first so that the version map read next holds
                // the current values.
                FeatureStorage.updateFeatureModelVersions(context);
                HashMap featureVersions = FeatureStorage.getFeatureVersion(context);
                String groupId = FeatureStorage.getGroupId();
                String merchantId = FeatureStorage.getMerchantId();
                String bizTid = DeviceInfo.getInstance().getBizTid();
                String deviceNum = "";
                String partnerId = "";
                String merchantInfo = "";
                EagleCallback callback = FeatureManager.this.mCallback;
                if (callback != null) {
                    merchantInfo = callback.getMerchantInfo();
                } else {
                    EagleLog.e(TAG, "mCallback is null,getMerchantInfo failed");
                }
                // Stays null when no merchant info is available, so notifyStartup then receives no
                // extra info at all.
                HashMap<String, String> extInfo = null;
                if (merchantInfo != null && !TextUtils.equals("", merchantInfo)) {
                    // Each key missing from the JSON is left as an empty string, so extInfo always
                    // holds the same four keys once merchant info is present.
                    JSONObject jsonObject = JSONObject.parseObject(merchantInfo);
                    String logicGroupId = "";
                    String industryBizType = "";
                    String authToken = "";
                    String verifyMode = "";
                    if (jsonObject != null) {
                        if (jsonObject.containsKey("deviceNum")) {
                            deviceNum = jsonObject.getString("deviceNum");
                        }
                        if (jsonObject.containsKey("partnerId")) {
                            partnerId = jsonObject.getString("partnerId");
                        }
                        if (jsonObject.containsKey("logicGroupId")) {
                            logicGroupId = jsonObject.getString("logicGroupId");
                        }
                        if (jsonObject.containsKey("industryBizType")) {
                            industryBizType = jsonObject.getString("industryBizType");
                        }
                        if (jsonObject.containsKey("authToken")) {
                            authToken = jsonObject.getString("authToken");
                        }
                        if (jsonObject.containsKey("verifyMode")) {
                            verifyMode = jsonObject.getString("verifyMode");
                        }
                    }
                    extInfo = new HashMap<>(4);
                    extInfo.put("logicGroupId", logicGroupId);
                    extInfo.put("industryBizType", industryBizType);
                    extInfo.put("authToken", authToken);
                    extInfo.put("verifyMode", verifyMode);
                }
                String bizInfoVersion = FeatureStorage.getBizInfoVersion(context);
                EagleLog.d(TAG, "PacemakerNotifier.notifyStartup() : bizTid=" + bizTid + ", " +
                        "featureVersions=[" + TextUtils.join(",", featureVersions.entrySet()) + "], " +
                        "groupId=" + groupId + ", isvPid=, merchantId=" + merchantId
                        + ", partnerId=" + partnerId + ", bizInfoVersion=" + bizInfoVersion);
                EagleCallback startupCallback = FeatureManager.this.mCallback;
                if (startupCallback != null) {
                    startupCallback.notifyStartup(apdidToken, bizTid, deviceNum, featureVersions, groupId, merchantId, partnerId, "", extInfo, bizInfoVersion);
                    // The heartbeat info is set up only after startup has been reported.
                    FeatureManager.this.mCallback.initHeartBeatDCInfo();
                } else {
                    EagleLog.e(TAG, "mCallback is null,notifyStartup failed");
                }
            }
        }
    }

    public EagleCallback mCallback = null;

    /**
     * Installs the logger so that log calls made from anywhere in this class are written out.
     */
    public FeatureManager() {
        EagleLog.setLogger(new EagleLoggerImpl());
    }


    public static FeatureManager getInstance() {
        return INSTANCE;
    }

    public Context getAppContext() {
        return appContext;
    }

    public int getFeatureSize() {
        return featureSize;
    }

    /**
     * Always returns 1; taking the lock changes nothing about the value.
     */
    public int getFactorType() {
        synchronized (lock) {
            return 1;
        }
    }

    public void setFeatureEncrypt(String encrypt) {
        this.featureEncrypt = encrypt;
    }

    public EagleCallback getEagleCallback() {
        return mCallback;
    }

    public void setFeatureSize(int featureSize) {
        this.featureSize = featureSize;
    }

    public FeatureMonitor getFeatureMonitor() {
        return this.featureMonitor;
    }

    /**
     * A pending update callback receives the event as a failure, which also ends that update; the
     * monitor receives every event.
     */
    public void sendFeatureEvent(int errorCode, String errorMsg) {
        EagleLog.d(TAG, "sendFeatureEvent: code=" + errorCode + ", message=" + errorMsg);
        if (generalCallback != null) {
            callbackFeatureEvent(generalCallback, false, errorCode, errorMsg);
        }
        if (featureMonitor != null) {
            featureMonitor.sendFeatureEvent(errorCode, errorMsg);
        }
    }

    /**
     * The sub code is taken from the event code. For example, -1 and -2 both become "-3", -11
     * becomes "-2", -9 becomes "-5", and any unlisted code such as -4 becomes "-1000". When ret is
     * true, no sub code or message is set and the arguments stay empty.
     */
    public void callbackFeatureEvent(IGeneralCallback generalCallback, boolean ret, int code, String message) {
        String subCode = null;
        String subMsg = null;
        EagleLog.d(TAG, "callbackFeatureEvent: code=" + code + ", message=" + message);
        if (generalCallback != null) {
            Map<String, Object> args = new HashMap<>();
            if (!ret) {
                args.put("detailedMsg", message);
                switch (code) {
                    case -11:
                        subCode = "-2";
                        subMsg = "错误的业务参数，请检查install入参";
                        break;
                    // "Already latest" is reported as a success even though a sub code is still
                    // attached.
                    case -10:
                        ret = true;
                        subCode = "-6";
                        subMsg = "机具已经处于最新状态";
                        break;
                    case -9:
                        subCode = "-5";
                        subMsg = "更新中...";
                        break;
                    case -2:
                    case -1:
                        subCode = "-3";
                        subMsg = "网络异常，请检查网络连接";
                        break;
                    default:
                        subCode = "-1000";
                        subMsg = "一般性错误";
                        break;
                }
            }
            callbackAndResetFaceResult(generalCallback, ret, subCode, subMsg, args);
        }
    }

    /**
     * Any Throwable from the response or the callback is logged and swallowed, so a null or
     * failing callback never reaches the caller. A null callback raises a NullPointerException
     * that is caught here.
     */
    public final void notifyCallback(IGeneralCallback callback, boolean ret,
                                     String subCode, String subMsg, Map args) {
        try {
            GeneralResponse generalResponse = new GeneralResponse(ret, subCode, subMsg, args);
            callback.onResponse(generalResponse);
        } catch (Throwable t) {
            EagleLog.e(TAG, t);
        }
    }

    /**
     * Ends the pending update: the response is sent first, then the pending callback is cleared
     * and the queued timeout is removed, so the timeout cannot report a second result for the same
     * update.
     */
    public final void callbackAndResetFaceResult(IGeneralCallback generalCallback, boolean ret,
                                                 String subCode, String subMsg, Map args) {
        EagleLog.d(TAG, "callbackAndResetFaceResult: subCode=" + subCode + ", subMsg=" + subMsg);
        notifyCallback(generalCallback, ret, subCode, subMsg, args);
        this.generalCallback = null;
        if (timeoutHandler != null && timeoutRunnable != null) {
            timeoutHandler.removeCallbacks(timeoutRunnable);
        }
        timeoutRunnable = null;
        timeoutHandler = null;
    }

    /**
     * An empty or null id returns null without taking the lock.
     */
    public FaceFeatureExtra getFeatureExtra(String featureId) {
        if (TextUtils.isEmpty(featureId)) {
            return null;
        }
        synchronized (lock) {
            return featureExtras.get(featureId);
        }
    }

    /**
     * Returns a copy made under the lock, so callers can iterate it while the map keeps changing.
     */
    public List<FaceFeatureExtra> getListFeatureExtra() {
        synchronized (lock) {
            return new ArrayList<>(featureExtras.values());
        }
    }

    /**
     * Adds the features a client handed over in shared memory to the face engine's database key;
     * their extras are kept by face id.
     */
    public FeatureResult insertFeature(final String key, final ParcelFeatureInfo parcelFeatureInfo) {
        // If decoding fails, nothing is inserted and a default store result is returned, which
        // keepFeatureExtras then checks.
        FeatureListInfo featureListInfo = readFeatureList(parcelFeatureInfo);
        FeatureStoreResult storeResult = featureListInfo == null ? new FeatureStoreResult()
                : PelsafenFaceService.sharedInstance().insertFaceFeature(key, featureListInfo.faceFeatures);
        keepFeatureExtras(featureListInfo, storeResult);
        EagleLog.i(TAG, "insertFeature end,retValue=" + storeResult.retValue);
        return new FeatureResult(storeResult.retValue, storeResult.failedFaceID, storeResult.databaseName);
    }

    /**
     * A null or empty order returns false without calling the engine; the list is copied before it
     * is handed over.
     */
    public boolean setFeatureOrder(final List<String> keys) {
        if (keys == null || keys.isEmpty()) {
            return false;
        }
        PelsafenFaceService.sharedInstance().configFaceSearchOrder(new ArrayList<>(keys));
        return true;
    }

    public FeatureResult removeFeature(final String pattern, List<String> keys) {
        FeatureStoreResult storeResult = PelsafenFaceService.sharedInstance().removeFaceFeature(pattern, keys);
        // Extras are dropped only after a successful remove, with the given keys treated as face
        // ids; a null key list leaves them all in place.
        if (storeResult.retValue == FeatureStoreResult.STORE_SUCCESS && keys != null) {
            synchronized (lock) {
                featureExtras.keySet().removeAll(keys);
            }
        }
        return new FeatureResult(storeResult.retValue, storeResult.failedFaceID, storeResult.databaseName);
    }

    /**
     * Stores the features a client handed over in shared memory as the face engine's database
     * pattern.
     */
    public FeatureResult loadFeature(final String pattern, final ParcelFeatureInfo parcelFeatureInfo) {
        // A null info skips decoding, and the default store result is returned.
        FeatureListInfo featureListInfo = parcelFeatureInfo == null ? null : readFeatureList(parcelFeatureInfo);
        FeatureStoreResult storeResult = featureListInfo == null ? new FeatureStoreResult()
                : PelsafenFaceService.sharedInstance().storeFaceFeature(pattern, featureListInfo.faceFeatures);
        keepFeatureExtras(featureListInfo, storeResult);
        EagleLog.i(TAG, "loadFeature end");
        return new FeatureResult(storeResult.retValue, storeResult.failedFaceID, storeResult.databaseName);
    }

    /**
     * Extras are recorded only on STORE_SUCCESS; an extra with an existing faceID replaces the
     * older one.
     */
    private void keepFeatureExtras(FeatureListInfo featureListInfo, FeatureStoreResult storeResult) {
        if (featureListInfo == null || featureListInfo.faceFeatureExtras == null
                || storeResult.retValue != FeatureStoreResult.STORE_SUCCESS) {
            return;
        }
        synchronized (lock) {
            for (FaceFeatureExtra extra : featureListInfo.faceFeatureExtras) {
                featureExtras.put(extra.faceID, extra);
            }
        }
    }

    /**
     * Maps the shared-memory region read-only, copies exactly length bytes from offset 0, and
     * rebuilds a FeatureListInfo from them through its CREATOR. Any exception is logged and null
     * is returned.
     */
    public FeatureListInfo readFeatureList(ParcelFeatureInfo parcelFeatureInfo) {
        MemoryFile mf = null;
        FeatureListInfo ret = null;
        try {
            mf = MemoryFileHelper.openMemoryFile(parcelFeatureInfo.parcelFD, parcelFeatureInfo.length, MemoryFileHelper.PROT_READ);
            EagleLog.i(TAG, "length:" + parcelFeatureInfo.length);
            if (mf != null) {
                byte[] bytes = new byte[parcelFeatureInfo.length];
                mf.readBytes(bytes, 0, 0, parcelFeatureInfo.length);
                ret = (FeatureListInfo) ParcelUtil.unmarshall(bytes, FeatureListInfo.CREATOR);
            }
        } catch (Exception e) {
            EagleLog.e(e);
        } finally {
            // The caller's descriptor is closed here on every path, so a ParcelFeatureInfo can be
            // read only once.
            closeQuietly(parcelFeatureInfo.parcelFD, mf);
        }
        return ret;
    }

    public final void closeQuietly(ParcelFileDescriptor pfd, MemoryFile file) {
        try {
            if (pfd != null) {
                pfd.close();
            }
            if (file != null) {
                file.close();
            }
        } catch (Exception ee) {
            EagleLog.e(ee);
        }
    }

    /**
     * Returns 0 while no monitor exists, that is, before init.
     */
    public int getEventCode() {
        if (featureMonitor != null) {
            return featureMonitor.getEventCode();
        }
        return 0;
    }

    /**
     * Checks run in order: a clear-local state refuses with "-7"; a pending update that is not
     * confirmed as installed refuses with "-1"; an update already pending refuses with "-5". Each
     * refusal is sent only to the new callback and leaves the pending one untouched.
     */
    public void triggerFeatureUpdate(Handler handler, Map args, IGeneralCallback callback) {
        EagleLog.i(TAG, "triggerFeatureUpdate()...generalCallback:" + callback);
        if (mCallback != null) {
            if (mCallback.isClearLocal()) {
                notifyCallback(callback, false, "-7",
                        "禁止更新", null);
                return;
            }
        } else {
            EagleLog.e(TAG, "mCallback is null,check dc status failed");
        }
        boolean isAlreadyInstall = false;
        if (mCallback != null) {
            isAlreadyInstall = mCallback.checkPacemakerNotifierIsAlreadyInstall();
        } else {
            EagleLog.e(TAG, "mCallback is null,checkPacemakerNotifierIsAlreadyInstall failed");
        }
        if (!isAlreadyInstall) {
            notifyCallback(callback, false, "-1",
                    "smile服务未初始化，调用install进行初始化", null);
            return;
        }
        // An update counts as pending only when both the callback and the timeout task are set, so
        // a call made without a handler does not block later calls.
        if ((this.generalCallback != null && timeoutRunnable != null)) {
            notifyCallback(callback, false, "-5", "更新中...", null);
            return;
        }
        this.generalCallback = callback;
        if (callback != null && handler != null) {
            EagleLog.d(TAG, "startTimeoutForUpdatingFace()...");
            timeoutHandler = handler;
            if (timeoutRunnable == null) {
                timeoutRunnable = new UpdateTimeoutTask(this);
            }
            if (timeoutHandler != null) {
                // Defaults to 30000 ms; only an Integer value under "updateFaceTimeout" overrides
                // it. For example, 5000 gives 5000 ms, while a Long or a String is ignored.
                long timeout = 30000L;
                Object updateFaceTimeoutObj = null;
                if (args != null) {
                    updateFaceTimeoutObj = args.get("updateFaceTimeout");
                }
                if (updateFaceTimeoutObj != null && (updateFaceTimeoutObj instanceof Integer)) {
                    timeout = ((Integer) updateFaceTimeoutObj).intValue();
                }
                // Removing before posting keeps at most one timeout queued for this task.
                timeoutHandler.removeCallbacks(timeoutRunnable);
                timeoutHandler.postDelayed(timeoutRunnable, timeout);
            }
        }
        // The fetch is requested with scene "force" whether or not a callback or handler was
        // given.
        triggerFetchFeature("force");
    }

    /**
     * Passes a null scene, unlike the forced fetch used by triggerFeatureUpdate.
     */
    public void triggerFetchFeature() {
        EagleLog.i(TAG, "triggerFetchFeature");
        if (mCallback != null) {
            mCallback.notifyFetchFeature(null);
        } else {
            EagleLog.e(TAG, "mCallback is null,notifyFetchFeature failed");
        }
    }

    public void triggerFetchFeature(String scene) {
        EagleLog.i(TAG, "triggerFetchFeature");
        if (mCallback != null) {
            mCallback.notifyFetchFeature(scene);
        } else {
            EagleLog.e(TAG, "mCallback is null,notifyFetchFeature failed");
        }
    }

    /**
     * With merchant info present, the check is skipped when verifyMode is "2" (a missing key
     * becomes "-1"), or when no group id is stored and either the isv pid or the merchant id is
     * empty. Otherwise, including when no merchant info exists, true requires more than zero
     * loaded features and an authorised group. For example, 10 loaded features with no group
     * authorisation gives false.
     */
    public boolean checkGroupLoaded() {
        boolean bRet = true;
        String verifyMode = "";
        String merchantInfo = "";
        if (mCallback != null) {
            merchantInfo = mCallback.getMerchantInfo();
        } else {
            EagleLog.e(TAG, "mCallback is null ,getVerifyMode failed");
        }
        if (merchantInfo != null && !TextUtils.equals("", merchantInfo)) {
            JSONObject jsonObject = JSONObject.parseObject(merchantInfo);
            if (jsonObject == null || !jsonObject.containsKey("verifyMode")) {
                verifyMode = "-1";
            } else {
                verifyMode = jsonObject.getString("verifyMode");
            }
            if (String.valueOf(2).equalsIgnoreCase(verifyMode)
                    || (TextUtils.isEmpty(FeatureStorage.getGroupId()) && (TextUtils.isEmpty(FeatureStorage.getIsvPid()) || TextUtils.isEmpty(FeatureStorage.getMerchantId())))) {
                EagleLog.d(TAG, "no need check, return true");
                return true;
            }
        }

        boolean featureLoaded = this.featureMonitor != null && this.featureMonitor.getLoadedFeatureSize() > 0;
        boolean groupAuthed = FeatureStorage.isGroupAuthed();
        EagleLog.d(TAG, "checkGroupLoaded, featureLoaded: " + featureLoaded + ", groupAuthed: " + groupAuthed);
        if (!featureLoaded || !groupAuthed) {
            bRet = false;
        }
        return bRet;
    }

    /**
     * Ignored while the callback reports clear-local. When soft security is on and rolled back, a
     * map without "feature_encrypt" gets the in-memory value, and a map with one replaces the
     * in-memory value. extMap must then be non-null.
     */
    public void loadFeature(Map<String, Object> extMap, String recordId) {
        if (mCallback != null) {
            if (mCallback.isClearLocal()) {
                EagleLog.w(TAG, "loadFeature()...ignore feature");
                return;
            }
        } else {
            EagleLog.e(TAG, "mCallback is null,check dc status failed");
        }
        if (softSecurityEnabled) {
            Object encryptValue = extMap.get("feature_encrypt");
            boolean isRollBack = false;
            if (mCallback != null) {
                isRollBack = mCallback.isSoftSecurityRollBack();
            } else {
                EagleLog.e(TAG, "mCallback is null,isSoftSecurityRollBack failed");
            }
            if (isRollBack) {
                if (encryptValue == null) {
                    extMap.put("feature_encrypt", featureEncrypt);
                    EagleLog.i(TAG, "isSoftSecurityRollBack is true,use memory encrypt ");
                } else {
                    featureEncrypt = (String) encryptValue;
                }
            }
        }
        // The load runs on a serial background task, which returns without work if init has not
        // yet created the monitor and the engine.
        ThreadUtils.executeSerially(new Runnable() {
            @Override
            public void run() {
                if (FeatureManager.this.featureMonitor == null || FeatureManager.this.feature == null) {
                    return;
                }
                featureMonitor.setRecordId(recordId);
                feature.loadFeatures(extMap);
                // A pending update ends here with the monitor's load outcome; a failure is
                // reported as "-1000".
                if (FeatureManager.this.generalCallback != null) {
                    boolean isSuccess = FeatureManager.this.featureMonitor.isLoadSuccess();
                    String subMsg = null;
                    String subCode = isSuccess ? null : "-1000";
                    if (!isSuccess) {
                        subMsg = "一般性错误";
                    }
                    FeatureManager.this.callbackAndResetFaceResult(FeatureManager.this.generalCallback, isSuccess, subCode, subMsg, null);
                }
            }
        }, "feature_load", "ZoloZ-FeatureManager");
    }

    /**
     * Runs serially in the background and, like loadFeature, does nothing before init has created
     * the monitor and the engine.
     */
    public void loadBizInfos(Map<String, Object> extMap, final String reportBulletlog) {
        ThreadUtils.executeSerially(new Runnable() {
            @Override
            public void run() {
                if (FeatureManager.this.featureMonitor == null || FeatureManager.this.feature == null) {
                    return;
                }
                featureMonitor.setRecordId(reportBulletlog);
                feature.loadBizInfo(extMap);
            }
        }, "bizInfo_load", "ZoloZ-FeatureManager");
    }

    /**
     * Calls the engine directly on the caller thread; init must have run first, because feature is
     * only assigned there.
     */
    public Map<String, Object> queryFeature(int businessType, Map<String, Object> extMap) {
        Map<String, Object> ret = feature.queryFeature(businessType, extMap);
        return ret;
    }


    public Map<String, Object> queryBizInfo(int businessType, Map<String, Object> extMap) {
        Map<String, Object> ret = feature.queryBizInfo(businessType, extMap);
        return ret;
    }

    /**
     * Must be called before init for the monitor to receive this callback, because init hands the
     * monitor the value held at that point.
     */
    public void setFeatureComponentCallback(EagleCallback callback) {
        this.mCallback = callback;
    }

    /**
     * The monitor and the engine are created on the caller thread; the engine itself is configured
     * later on a serial task, using a config map whose values are all strings apart from sdk_info.
     */
    public void init(Context context, String encrypt, boolean enableSs) {
        this.appContext = context;
        this.featureMonitor = new FeatureMonitor(context);
        featureMonitor.setFeatureComponentCallback(mCallback);
        feature = new Feature(featureMonitor, context);
        FeatureReportManager.getInstance().init();
        ThreadUtils.executeSerially(new Runnable() {
            @Override
            public void run() {
                FeatureStorage.readGroupAuthInfo(context);
                boolean isDtxOpen = false;
                if (mCallback != null) {
                    mCallback.readAuthInfoFromSharedPreferense();
                } else {
                    EagleLog.e(TAG, "mCallback is null,readAuthInfoFromSharedPreferense failed");
                }
                HashMap<String, Object> config = new HashMap<>();
                config.put("database_encrypt", FeatureStorage.getFeatureDatabaseEncrypt(context));
                String storedEncrypt = FeatureStorage.getFeatureEncrypt(context);
                // With soft security on, the supplied value replaces the stored one; an empty
                // result leaves "feature_encrypt" out of the config.
                if (enableSs) {
                    storedEncrypt = encrypt;
                }
                boolean isRollBack = false;
                softSecurityEnabled = enableSs;
                config.put("enableSs", String.valueOf(enableSs));
                if (!TextUtils.isEmpty(storedEncrypt)) {
                    config.put("feature_encrypt", storedEncrypt);
                }
                if (mCallback != null) {
                    isRollBack = mCallback.isSoftSecurityRollBack();
                } else {
                    EagleLog.e(TAG, "mCallback is null,isSoftSecurityRollBack failed");
                }
                //support roll back feature encrypt
                if (!enableSs || isRollBack) {
                    featureEncrypt = storedEncrypt;
                    EagleLog.i(TAG, ("init with enableSs =" + enableSs + ",isSoftSecurityRollBack = " + isRollBack));
                }
                config.put("feature_encrypt_source", "local");
                String featureCkey = FeatureStorage.getFeatureCkey(context);
                if (!TextUtils.isEmpty(featureCkey)) {
                    config.put("feature_ckey", featureCkey);
                }
                Upgrade upgrade = new Upgrade();
                boolean needUpgrade = upgrade.isUpgrade(context);
                String isUpgrade = String.valueOf(needUpgrade);
                EagleLog.i(TAG, "init with isAppUpgraded: " + needUpgrade + " and isPelsafenABLoaded: " + false + ". So input isUpgrade is: " + isUpgrade);
                config.put("client_upgrade", isUpgrade);
                // The directory holding the "feature" database, with a trailing separator added.
                config.put("database_dir", context.getDatabasePath("feature").getParent() + File.separator);
                if (mCallback != null) {
                    isDtxOpen = mCallback.isDtxOpen();
                } else {
                    EagleLog.e(TAG, "mCallback is null,isDtxOpen failed");
                }
                config.put("enableDtx", String.valueOf(isDtxOpen));
                boolean isMemOptOpen = false;
                if (mCallback != null) {
                    isMemOptOpen = mCallback.isMemOptOpen();
                } else {
                    EagleLog.e(TAG, "mCallback is null,isMemOptOpen failed");
                }
                config.put("enableMemOpt", String.valueOf(isMemOptOpen));
                config.put("sdk_info", FaceSDKInfoWrapper.getInstance().getSDKInfo());
                String strFlavor = "";
                Object flavorObj = AppInfo.getInstance().getProperty("property_key_flavor");
                if (flavorObj != null) {
                    strFlavor = String.valueOf(flavorObj);
                }
                // Any flavor containing "groupmeal", in any letter case, gives scene tag "1"; a
                // missing flavor gives "0".
                if (strFlavor.toLowerCase().contains("groupmeal")) {
                    config.put("scene_tag", "1");
                } else {
                    config.put("scene_tag", "0");
                }
                FeatureManager.this.feature.init(config);
                // The version is recorded only after the engine has been initialised with the
                // upgrade flag computed above.
                upgrade.updateVersion(context);
            }
        }, "feature_init", "ZoloZ-FeatureManager");
    }

    /**
     * Queued under the same task name that StartupTask uses for its own retries.
     */
    public void startTask(Context context) {
        ThreadUtils.executeSerially(new StartupTask(context), "feature_startup", "ZoloZ-FeatureManager");
    }

    /**
     * Clears the five stored feature keys before asking the engine to release. Any exception,
     * including the one from a null engine before init, is logged and yields false.
     */
    public boolean releaseFeature(Context context) {
        boolean ret = false;
        try {
            FeatureStorage.remove(context, "feature_ckey");
            FeatureStorage.remove(context, "feature_encrypt");
            FeatureStorage.remove(context, "feature_version");
            FeatureStorage.remove(context, "feature_behavior_version");
            FeatureStorage.remove(context, "feature_risk_control_version");
            ret = feature.releaseFeature();
        } catch (Exception e) {
            EagleLog.e(TAG, e);
        }
        EagleLog.i(TAG, "releaseFeature ret=" + ret);
        return ret;
    }

    /**
     * Clears the same keys as releaseFeature but asks the engine for a memory-only release;
     * failures likewise yield false.
     */
    public boolean releaseMemoryFeature(Context context) {
        boolean ret = false;
        try {
            FeatureStorage.remove(context, "feature_ckey");
            FeatureStorage.remove(context, "feature_encrypt");
            FeatureStorage.remove(context, "feature_version");
            FeatureStorage.remove(context, "feature_behavior_version");
            FeatureStorage.remove(context, "feature_risk_control_version");
            ret = feature.releaseMemoryFeature();
        } catch (Exception e) {
            EagleLog.e(TAG, e);
        }
        EagleLog.i(TAG, "releaseFeature ret=" + ret);
        return ret;
    }

    /**
     * Does nothing unless both a group id and an isv pid are stored.
     */
    public void resetGroupAuthIfNecessary(Context context) {
        String groupId = FeatureStorage.getGroupId();
        String isvPid = FeatureStorage.getIsvPid();
        if (TextUtils.isEmpty(groupId) || TextUtils.isEmpty(isvPid)) {
            return;
        }
        FeatureStorage.resetGroupAuthIfNecessary(context, isvPid, groupId);
    }

    /**
     * Posted by triggerFeatureUpdate; if no result has ended the update when it runs, it reports
     * failure "-4" to the pending callback and resets the update state.
     */
    @MpaasClassInfo(ExportJarName = "unknown", BundleName = "iot-component-alg", Product = "业务组件", Level = "product")
    public static class UpdateTimeoutTask implements Runnable {
        public final FeatureManager featureManager;

        public UpdateTimeoutTask(FeatureManager manager) {
            featureManager = manager;
        }

        @Override
        public void run() {
            FeatureManager manager = featureManager;
            manager.callbackAndResetFaceResult(manager.generalCallback, false, "-4", "更新超时，稍后重试", null);
        }
    }
}
