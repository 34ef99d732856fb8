/*
 * Persists feature-sync state for the face SDK in the private "feature_manager" preferences file
 * and keeps the current merchant and group identity in static fields. Versions move in a cycle.
 * storeFeatureVersion writes the feature versions and then records the working model versions.
 * Later, updateFeatureModelVersions resets a feature version to "0" whenever its model's working
 * version no longer matches the recorded one, so getFeatureVersion reports "0" for it. The feature
 * string, database key and group authorisation record pass through dynamicEncrypt before storage
 * and dynamicDecrypt on read. Group authorisation lives both in memory and in a comma-joined
 * stored record, and the group-auth methods keep the two in step.
 */
package com.alipay.zoloz.eagle.feature;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.alipay.android.phone.mobilesdk.storage.encryption.TaobaoSecurityEncryptor;
import com.alipay.mobile.common.info.AppInfo;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.common.utils.DateUtil;
import com.alipay.zoloz.eagle.EagleLog;
import com.alipay.zoloz.eagle.FaceSDKInfo;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

@MpaasClassInfo(BundleName = "iot-component-alg", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public final class FeatureStorage {

    private static final String TAG = "FeatureStorage";

    /**
     * Same file name as Upgrade.SP_NAME, so clear() also erases the app version Upgrade keeps
     * here, and the next isUpgrade call then behaves as on a first run.
     */
    public static final String FEATUREMANAGER_SP_NAME = "feature_manager";
    public static final String DATABASE_NAME = "feature";
    /**
     * Default returned for any feature or model version key never written, and the value a version
     * reset writes back.
     */
    public static final String DEF_FEATURE_VERSION = "0";

    public static final String KEY_REQ_BIZ_INFO_VERSION = "bizInfoVersion";

    public static final String KEY_REQ_MODEL_VERSION = "model2DVersion";
    public static final String KEY_REQ_MODEL_IRIS_VERSION = "modelIrisVersion";
    public static final String KEY_REQ_MODEL_3D_VERSION = "model3DVersion";
    public static final String KEY_REQ_RISK_CONTROL_MODEL_VERSION = "riskControlModelVersion";
    public static final String KEY_REQ_BEHAVIOR_MODEL_VERSION = "behaviorModelVersion";
    public static final String KEY_REQ_REAL_GROUP_ID = "realGroupId";

    /**
     * These identity fields live only in process memory; no method here writes groupId,
     * merchantId, partnerId or isvPid to preferences, though updateGroupAuthInfo copies isvPid and
     * groupId into the stored authorisation record.
     */
    public static String groupId = "";

    public static String merchantId = "";

    public static String partnerId = "";

    public static String isvPid = "";

    // 已授权的分组信息
    public static String authedGroupCode = "";
    public static String authedGroupId = "";
    public static String authedIsvPid = "";

    @SuppressLint("ApplySharedPref")
    public static void clear(Context context) {
        // commit() writes synchronously, so every key of the shared file is gone from disk before
        // the database file is touched, including the database key string, which
        // getFeatureDatabaseEncrypt regenerates on its next call.
        context.getSharedPreferences(FEATUREMANAGER_SP_NAME, Context.MODE_PRIVATE).edit().clear().commit();
        // getDatabasePath only resolves the path; if no such file exists, delete() returns false
        // and nothing more happens.
        File databaseFile = context.getDatabasePath(DATABASE_NAME);
        if (databaseFile.delete()) {
            databaseFile.deleteOnExit();
        }
    }

    public static String getBizInfoVersion(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(FEATUREMANAGER_SP_NAME, Context.MODE_PRIVATE);
        // Returns "0" when no version has been stored yet.
        String reqBizInfoVersion = preferences.getString(KEY_REQ_BIZ_INFO_VERSION, "0");
        EagleLog.d(TAG, "getBizInfoVersion() : " + "versions=[" + reqBizInfoVersion + "]");
        return reqBizInfoVersion;
    }

    @SuppressLint("ApplySharedPref")
    public static void storeBizInfoVersion(Context context, String reqBizInfoVersion) {
        if (AppInfo.getInstance().isDebuggable()) {
            EagleLog.d(TAG, "storeBizInfoVersion() : " + reqBizInfoVersion);
        }
        SharedPreferences preferences = context.getSharedPreferences(FEATUREMANAGER_SP_NAME, Context.MODE_PRIVATE);
        preferences.edit().putString(KEY_REQ_BIZ_INFO_VERSION, reqBizInfoVersion).commit();
    }

    // feature 密钥
    private static final String KEY_FEATURE_CKEY = "feature_ckey";

    /**
     * 获取 feature 密钥
     */
    public static String getFeatureCkey(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(FEATUREMANAGER_SP_NAME, Context.MODE_PRIVATE);
        // Unlike getFeatureEncrypt, the value comes back exactly as stored with no decryption, and
        // null when nothing was stored.
        String encrypted = preferences.getString(KEY_FEATURE_CKEY, null);
        if (AppInfo.getInstance().isDebuggable()) {
            EagleLog.d(TAG, "getFeatureCkey() : " + encrypted);
        }
        return encrypted;
    }

    /**
     * 存储 feature 密钥
     */
    @SuppressLint("ApplySharedPref")
    public static void storeFeatureCkey(Context context, String featureCkey) {
        if (AppInfo.getInstance().isDebuggable()) {
            EagleLog.d(TAG, "storeFeatureCkey() : " + featureCkey);
        }
        SharedPreferences preferences = context.getSharedPreferences(FEATUREMANAGER_SP_NAME, Context.MODE_PRIVATE);
        // Written without dynamicEncrypt, matching the plain read in getFeatureCkey.
        preferences.edit().putString(KEY_FEATURE_CKEY, featureCkey).commit();
    }

    // feature 加密字符串
    private static final String KEY_FEATURE_ENCRYPT = "feature_encrypt";

    /**
     * 获取 feature 加密字符串
     */
    public static String getFeatureEncrypt(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(FEATUREMANAGER_SP_NAME, Context.MODE_PRIVATE);
        String encrypted = preferences.getString(KEY_FEATURE_ENCRYPT, null);
        // Null means nothing was stored; it is returned as null without calling dynamicDecrypt.
        if (encrypted != null) {
            encrypted = TaobaoSecurityEncryptor.dynamicDecrypt(new ContextWrapper(context), encrypted);
        }
        if (AppInfo.getInstance().isDebuggable()) {
            EagleLog.d(TAG, "getFeatureEncrypt() : " + encrypted);
        }
        return encrypted;
    }

    /**
     * 存储 feature 加密字符串
     */
    @SuppressLint("ApplySharedPref")
    public static void storeFeatureEncrypt(Context context, String featureEncrypt) {
        if (AppInfo.getInstance().isDebuggable()) {
            EagleLog.d(TAG, "storeFeatureEncrypt() : " + featureEncrypt);
        }
        // The value is encrypted before storage, so getFeatureEncrypt must decrypt it to return
        // the original string.
        String encrypted = TaobaoSecurityEncryptor.dynamicEncrypt(new ContextWrapper(context), featureEncrypt);
        SharedPreferences preferences = context.getSharedPreferences(FEATUREMANAGER_SP_NAME, Context.MODE_PRIVATE);
        preferences.edit().putString(KEY_FEATURE_ENCRYPT, encrypted).commit();
    }

    // feature 数据库密钥
    private static final String KEY_FEATURE_DATABASE_ENCRYPT = "database_encrypt";

    /**
     * 获取 feature 数据库密钥，不存在时生成并保存
     */
    @SuppressLint("ApplySharedPref")
    public static String getFeatureDatabaseEncrypt(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(FEATUREMANAGER_SP_NAME, Context.MODE_PRIVATE);
        String encrypted = preferences.getString(KEY_FEATURE_DATABASE_ENCRYPT, null);
        // The first call generates and stores the value; later calls return the same stored string
        // until clear() or remove() deletes it.
        if (encrypted == null) {
            String secureKey = UUID.randomUUID().toString();
            Context dummyContext = new ContextWrapper(context);
            // The encrypted form of a random UUID is both stored and returned; the raw UUID is
            // held only in this local variable.
            encrypted = TaobaoSecurityEncryptor.dynamicEncrypt(dummyContext, secureKey);
            preferences.edit().putString(KEY_FEATURE_DATABASE_ENCRYPT, encrypted).commit();
        }
        if (AppInfo.getInstance().isDebuggable()) {
            EagleLog.d(TAG, "getFeatureDatabaseEncrypt() : " + encrypted);
        }
        return encrypted;
    }

    // feature 版本
    private static final String KEY_FEATURE_VERSION = "feature_version";

    private static final String KEY_FEATURE_BEHAVIOR_VERSION = "feature_behavior_version";

    // 风控 feature 版本
    private static final String KEY_FEATURE_RISK_CONTROL_VERSION = "feature_risk_control_version";

    public static HashMap<String, String> getFeatureVersion(Context context) {
        // A null context yields an empty map rather than one holding "0" values.
        HashMap<String, String> versions = new HashMap<>(3);
        if (context != null) {
            SharedPreferences preferences = context.getSharedPreferences(FEATUREMANAGER_SP_NAME, Context.MODE_PRIVATE);

            String dctBehaviorVersion = preferences.getString(KEY_FEATURE_BEHAVIOR_VERSION, DEF_FEATURE_VERSION);
            // The map's keys are the preference key names themselves, so passing this map back to
            // storeFeatureVersion writes to the same entries.
            versions.put(KEY_FEATURE_VERSION, preferences.getString(KEY_FEATURE_VERSION, DEF_FEATURE_VERSION));
            versions.put(KEY_FEATURE_BEHAVIOR_VERSION, dctBehaviorVersion);

            String riskControlVersion = preferences.getString(KEY_FEATURE_RISK_CONTROL_VERSION, DEF_FEATURE_VERSION);
            versions.put(KEY_FEATURE_RISK_CONTROL_VERSION, riskControlVersion);

        }
        EagleLog.d(TAG, "getFeatureVersion() : " + "versions=[" + TextUtils.join(",", versions.entrySet()) + "]");
        return versions;
    }

    @SuppressLint("ApplySharedPref")
    public static void updateFeatureModelVersions(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(FEATUREMANAGER_SP_NAME, Context.MODE_PRIVATE);

        // Each working model version reported by the SDK info is compared with the one last
        // recorded by storeFeatureModelVersion.
        FaceSDKInfo sdkInfo = FaceSDKInfoWrapper.getInstance().getSDKInfo();
        // Model 2D version
        String model2dVersion = sdkInfo.working2DModelVersion;
        String spModel2DVersion = preferences.getString(KEY_REQ_MODEL_VERSION, DEF_FEATURE_VERSION);
        EagleLog.d(TAG, "getFeatureVersion() : model2DVersion = " + model2dVersion + " spModel2DVersion = " + spModel2DVersion);

        // behavior model version
        String behaviorModelVersion = sdkInfo.workingDctBehaviorVersion;
        String spBehaviorModelVersion = preferences.getString(KEY_REQ_BEHAVIOR_MODEL_VERSION, DEF_FEATURE_VERSION);
        EagleLog.d(TAG, "getFeatureVersion() : behaviorModelVersion = " + behaviorModelVersion + " spBehaviorModelVersion = " + spBehaviorModelVersion);

        // RiskControl version
        String riskControlModelVersion = sdkInfo.workingRiskControlVersion;
        String spRiskControlModelVersion = preferences.getString(KEY_REQ_RISK_CONTROL_MODEL_VERSION, DEF_FEATURE_VERSION);
        EagleLog.d(TAG, "getFeatureVersion() : riskControlModelVersion = " + riskControlModelVersion + " spRiskControlModelVersion = " + spRiskControlModelVersion);

        // For example, recorded model2DVersion "1" with working "2" sets feature_version to "0".
        // Equal strings, or both null, leave it untouched. A null working version against the "0"
        // default still counts as different and resets it.
        SharedPreferences.Editor editor = context.getSharedPreferences(FEATUREMANAGER_SP_NAME, Context.MODE_PRIVATE).edit();
        if (!TextUtils.equals(model2dVersion, spModel2DVersion)) {
            editor.putString(KEY_FEATURE_VERSION, DEF_FEATURE_VERSION);
        }
        if (!TextUtils.equals(behaviorModelVersion, spBehaviorModelVersion)) {
            editor.putString(KEY_FEATURE_BEHAVIOR_VERSION, DEF_FEATURE_VERSION);
        }
        if (!TextUtils.equals(riskControlModelVersion, spRiskControlModelVersion)) {
            editor.putString(KEY_FEATURE_RISK_CONTROL_VERSION, DEF_FEATURE_VERSION);
        }
        // All resets go out in one commit, so the chosen keys change together.
        editor.commit();
    }

    @SuppressLint("ApplySharedPref")
    public static void storeFeatureModelVersion(Context context) {
        // Five model versions are recorded, but updateFeatureModelVersions reads back only the 2D,
        // behavior and risk-control ones.
        HashMap<String, String> versions = new HashMap<>();
        FaceSDKInfo sdkInfo = FaceSDKInfoWrapper.getInstance().getSDKInfo();
        versions.put(KEY_REQ_MODEL_VERSION, sdkInfo.working2DModelVersion);
        versions.put(KEY_REQ_MODEL_3D_VERSION, sdkInfo.working3DModelVersion);
        versions.put(KEY_REQ_MODEL_IRIS_VERSION, sdkInfo.modelIrisVersion);
        versions.put(KEY_REQ_BEHAVIOR_MODEL_VERSION, sdkInfo.workingDctBehaviorVersion);
        versions.put(KEY_REQ_RISK_CONTROL_MODEL_VERSION, sdkInfo.workingRiskControlVersion);

        EagleLog.d(TAG, "storeFeatureModelVersion() : " + "versions=[" + TextUtils.join(",", versions.entrySet()) + "]");

        SharedPreferences.Editor editor = context.getSharedPreferences(FEATUREMANAGER_SP_NAME, Context.MODE_PRIVATE).edit();


        for (Map.Entry<String, String> entrySet : versions.entrySet()) {
            // A null working version passed to putString acts as a removal of that key, so a later
            // read returns the "0" default.
            editor.putString(entrySet.getKey(), entrySet.getValue());
        }
        editor.commit();
    }

    /**
     * 存储 feature 版本
     */
    @SuppressLint("ApplySharedPref")
    public static void storeFeatureVersion(Context context, HashMap<String, String> versions) {
        // Caller-supplied key names are written verbatim, with no check of which keys they are.
        EagleLog.d(TAG, "storeFeatureVersion() : " + "versions=[" + TextUtils.join(",", versions.entrySet()) + "]");

        SharedPreferences.Editor editor = context.getSharedPreferences(FEATUREMANAGER_SP_NAME, Context.MODE_PRIVATE).edit();
        for (Map.Entry<String, String> entrySet : versions.entrySet()) {
            editor.putString(entrySet.getKey(), entrySet.getValue());
        }
        editor.commit();
        // Recording the model versions after the feature versions ties the stored features to the
        // models now in use. The next updateFeatureModelVersions call then leaves them in place
        // unless a model changes.
        storeFeatureModelVersion(context);
    }

    /**
     * 最近一次 feature 拉取
     */
    private static final String KEY_LASTEST_FETCH_COUNT = "latestFetchCount";
    private static final String KEY_LATEST_FETCH_TIME = "latestFetchTime";


    /**
     * 最近一次 feature 拉取个数
     */
    public static int getLatestFetchCount(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(FEATUREMANAGER_SP_NAME, Context.MODE_PRIVATE);
        // Zero when no fetch has been recorded yet.
        int count = preferences.getInt(KEY_LASTEST_FETCH_COUNT, 0);
        EagleLog.d(TAG, "getLatestFetchCount() : " + count);
        return count;
    }

    /**
     * 最近一次 feature 拉取时间
     */
    public static long getLatestFetchTime(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(FEATUREMANAGER_SP_NAME, Context.MODE_PRIVATE);
        // Milliseconds since the epoch, as written by putLatestFetchCount; 0 when never written.
        long time = preferences.getLong(KEY_LATEST_FETCH_TIME, 0);
        EagleLog.d(TAG, "getLatestFetchTime() : " + DateUtil.getDetailDateFormat(time));
        return time;
    }


    /**
     * 存储最近一次 feature 拉取个数，并记录当前时间
     */
    public static void putLatestFetchCount(Context context, int count) {
        SharedPreferences.Editor editor = context.getSharedPreferences(FEATUREMANAGER_SP_NAME, Context.MODE_PRIVATE).edit();
        editor.putInt(KEY_LASTEST_FETCH_COUNT, count);
        long fetchTime = System.currentTimeMillis();
        editor.putLong(KEY_LATEST_FETCH_TIME, fetchTime);
        // apply() writes asynchronously, unlike the commit() used elsewhere. The getters see the
        // new count and time in memory at once, but the disk write may still be pending.
        editor.apply();
        EagleLog.d(TAG, "putLatestFetchCount() : latestFetchCount=" + count
                + ", latestFetchTime=" + fetchTime);
    }

    public static void setGroupId(String groupId) {
        EagleLog.d(TAG, "setGroupId() : groupId=" + groupId);
        FeatureStorage.groupId = groupId;
    }

    public static String getGroupId() {
        return groupId;
    }

    public static void setMerchantId(String merchantId) {
        EagleLog.d(TAG, "setMerchantId() : merchantId=" + merchantId);
        FeatureStorage.merchantId = merchantId;
    }

    public static String getMerchantId() {
        return merchantId;
    }

    public static void setPartnerId(String partnerId) {
        EagleLog.d(TAG, "setPartnerId() : partnerId=" + partnerId);
        FeatureStorage.partnerId = partnerId;
    }

    public static String getPartnerId() {
        return partnerId;
    }

    public static void setIsvPid(String isvPid) {
        EagleLog.d(TAG, "setIsvPid() : isvPid=" + isvPid);
        FeatureStorage.isvPid = isvPid;
    }

    public static String getIsvPid() {
        return isvPid;
    }

    /**
     * Changes memory only; storeGroupAuthInfo is the persisted counterpart.
     */
    public static void setGroupAuth(String isvPid, String groupId, String groupCode) {
        EagleLog.d(TAG, "setGroupAuth, isvPid" + isvPid + ", groupId:" + groupId + ", authGroupCode:" + groupCode);
        FeatureStorage.authedIsvPid = isvPid;
        FeatureStorage.authedGroupId = groupId;
        FeatureStorage.authedGroupCode = groupCode;
    }

    public static String getAuthedGroupCode() {
        return authedGroupCode;
    }

    public static boolean isGroupAuthed() {
        // True unless both the current isvPid and groupId are set. Once they are, the authorised
        // code must equal "OK_SUCCESS" or "NONEED_CHECK", ignoring case. For example, isvPid "p1",
        // groupId "g1" and code "ok_success" give true, while code "" gives false.
        return TextUtils.isEmpty(isvPid) ||
                TextUtils.isEmpty(groupId) ||
                "OK_SUCCESS".equalsIgnoreCase(authedGroupCode) ||
                "NONEED_CHECK".equalsIgnoreCase(authedGroupCode);
    }

    @SuppressLint("ApplySharedPref")
    public static void storeRealGroupId(Context context, String realGroupId) {
        if (AppInfo.getInstance().isDebuggable()) {
            EagleLog.d(TAG, "storeRealGroupId() : " + realGroupId);
        }
        SharedPreferences preferences = context.getSharedPreferences(FEATUREMANAGER_SP_NAME, Context.MODE_PRIVATE);
        preferences.edit().putString(KEY_REQ_REAL_GROUP_ID, realGroupId).commit();
    }

    public static String getRealGroupId(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(FEATUREMANAGER_SP_NAME, Context.MODE_PRIVATE);
        // Empty string when no real group id has been stored.
        String readRealGroupId = preferences.getString(KEY_REQ_REAL_GROUP_ID, "");
        EagleLog.d(TAG, "getRealGroupId() : " + "realGroupId = " + readRealGroupId);
        return readRealGroupId;
    }

    @SuppressLint("ApplySharedPref")
    public static void remove(Context context, String key) {
        SharedPreferences preferences = context.getSharedPreferences(FEATUREMANAGER_SP_NAME, Context.MODE_PRIVATE);
        // Deletes a single key of the shared file; a key that is not present changes nothing.
        preferences.edit().remove(key).commit();
    }

    public static void resetGroupAuthIfNecessary(Context context, String isvPid, String groupId) {
        // The stored record is loaded only when the in-memory pair is incomplete, so a pair
        // already in memory takes precedence over storage.
        if (TextUtils.isEmpty(authedIsvPid) || TextUtils.isEmpty(authedGroupId)) {
            readGroupAuthInfo(context);
        }
        // An empty incoming id never counts as a change, and a non-empty one counts only if it
        // differs ignoring case. For example, authed "P1"/"G1" with incoming "p1" and "" gives
        // false, while incoming "p2" gives true.
        boolean changed = (!TextUtils.isEmpty(isvPid) && !isvPid.equalsIgnoreCase(authedIsvPid)
                || (!TextUtils.isEmpty(groupId) && !groupId.equalsIgnoreCase(authedGroupId)));
        EagleLog.d(TAG, "resetGroupAuthIfNecessary() : " + "changed =" + changed);
        if (changed) {
            // Memory and the stored record are both cleared, so a later readGroupAuthInfo cannot
            // bring back the old authorisation.
            setGroupAuth("", "", "");
            remove(context, KEY_GROUP_AUTHED_INFO);
        }
    }

    private static final String KEY_GROUP_AUTHED_INFO = "groupAuthedInfo";

    @SuppressLint("ApplySharedPref")
    public static void storeGroupAuthInfo(Context context, String isvPid, String groupId, String groupCode) {
        EagleLog.d(TAG, "storeGroupAuthInfo() : " + "isvPid=" + isvPid + " groupId:" + groupId + "authed:" + groupCode);
        // Nothing is written unless both ids are non-empty, which leaves any earlier record in
        // place.
        if (!TextUtils.isEmpty(isvPid) && !TextUtils.isEmpty(groupId)) {
            // Fields are joined in the order readGroupAuthInfo splits them back: isvPid, groupId,
            // code.
            String val = String.format("%s,%s,%s", isvPid, groupId, groupCode);
            String encrypted = TaobaoSecurityEncryptor.dynamicEncrypt(new ContextWrapper(context), val);
            SharedPreferences preferences = context.getSharedPreferences(FEATUREMANAGER_SP_NAME, Context.MODE_PRIVATE);
            preferences.edit().putString(KEY_GROUP_AUTHED_INFO, encrypted).commit();
        }
    }

    public static void readGroupAuthInfo(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(FEATUREMANAGER_SP_NAME, Context.MODE_PRIVATE);
        String encrypted = preferences.getString(KEY_GROUP_AUTHED_INFO, null);
        if (encrypted != null) {
            encrypted = TaobaoSecurityEncryptor.dynamicDecrypt(new ContextWrapper(context), encrypted);
        }
        // Absent or empty decrypted text leaves the in-memory fields as they were.
        if (!TextUtils.isEmpty(encrypted)) {
            String[] infos = encrypted.split(",");
            EagleLog.d(TAG, "getGroupAuthInfo() : infos =" + infos);
            // String.split drops trailing empty pieces. A record "p1,g1," with an empty code
            // therefore yields two pieces and clears the in-memory authorisation.
            if (infos != null && infos.length >= 3) {
                setGroupAuth(infos[0], infos[1], infos[2]);
            } else {
                setGroupAuth("", "", "");
            }
        }
    }

    public static void updateGroupAuthInfo(Context context, String groupCode) {
        EagleLog.d(TAG, "updateGroupAuthInfo, authGroupCode: " + groupCode);
        // An empty code is ignored, leaving both memory and storage untouched.
        if (!TextUtils.isEmpty(groupCode)) {
            // Uses the in-memory isvPid and groupId. If either is empty the record is not
            // persisted, yet memory is still updated on the next line.
            storeGroupAuthInfo(context, isvPid, groupId, groupCode);
            setGroupAuth(isvPid, groupId, groupCode);
        }
    }

}
