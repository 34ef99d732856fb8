/*
 * Java side of a native face-feature store, declaring JNI methods to initialize a feature
 * database, load feature and biz-info files, run queries and release resources. The public
 * wrappers copy only recognised keys from the caller's map into a fresh HashMap, so extra caller
 * entries never reach native code. Required keys are enforced by throwing
 * IllegalArgumentException. Native code reports back through the JniCallback overrides, which turn
 * error and event codes into FeatureCallback calls. The query wrappers log each request and
 * result, and for face-ID queries they rename the result key accountId to uid.
 */
package com.alipay.zoloz.eagle.feature;

import android.content.Context;
import android.text.TextUtils;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.eagle.EagleDTXStatus;
import com.alipay.zoloz.eagle.EagleLog;
import com.alipay.zoloz.eagle.EagleSearchResult;
import com.alipay.zoloz.eagle.FaceSDKInfo;
import com.alipay.zoloz.eagle.FaceSearchConfig;
import com.alipay.zoloz.eagle.MultiFeatureInfo;

import java.util.HashMap;
import java.util.Map;

@MpaasClassInfo(BundleName = "iot-component-alg", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public class Feature extends JniCallback {
    /**
     * Action codes for queryFeature and queryBizInfo. Only ACTION_QUERY_FACE_ID triggers the
     * accountId to uid renaming.
     */
    public static final int ACTION_QUERY_COUNT = 1;
    public static final int ACTION_QUERY_FACE_ID = 2;
    /**
     * Map keys shared with native code. init looks up string literals equal to these constants
     * instead of the constants themselves, so any change to a value must also be made there.
     */
    public static final String KEY_BIZINFO_FILE_PATH = "bizInfo_file_path";
    public static final String KEY_BIZINFO_VERSION = "bizInfo_version";
    public static final String KEY_CLIENT_UPGRADE = "client_upgrade";
    public static final String KEY_DATABASE_CAN_IGNORE_ENCRYPT = "database_can_ignore_encrypt";
    public static final String KEY_DATABASE_DIR = "database_dir";
    public static final String KEY_DATABASE_ENCRYPT = "database_encrypt";
    public static final String KEY_DTX_SUPPORT_MEMORY_SIZE = "dtx_support_memory_size";
    public static final String KEY_ENABLE_DTX = "enableDtx";
    public static final String KEY_ENABLE_MEM_OPT = "enableMemOpt";
    public static final String KEY_ENABLE_SS = "enableSs";
    public static final String KEY_FEATURE_BEHAVIOR_VERSION = "feature_behavior_version";
    public static final String KEY_FEATURE_CKEY = "feature_ckey";
    public static final String KEY_FEATURE_ENCRYPT = "feature_encrypt";
    public static final String KEY_FEATURE_ENCRYPT_SOURCE = "feature_encrypt_source";
    public static final String KEY_FEATURE_FILE_PATH = "feature_file_path";
    public static final String KEY_FEATURE_RISK_CONTROL_VERSION = "feature_risk_control_version";
    public static final String KEY_FEATURE_VERSION = "feature_version";
    public static final String KEY_FULL_UPDATE = "fullUpdate";
    public static final String KEY_INVALID_FEATURES = "invalidFeatures";
    public static final String KEY_NEED_ENCRYPT = "needEncrypt";
    public static final String KEY_PERIOD = "period";
    public static final String KEY_SCENE_TAG = "scene_tag";
    public static final String KEY_SDK_INFO = "sdk_info";
    public static final String KEY_SUCCESS = "success";
    public static final String KEY_TOTAL_FEATURE_COUNT = "total_feature_count";
    public static final String KEY_WORKING_MODEL_VERSION_INFO = "working_model_version_info";
    public static final String QUERY_PARAMS_UID = "uid";
    public static final String QUERY_RESULT_COUNT = "count";
    public static final String QUERY_RESULT_FACE_ID = "faceId";
    public static final String QUERY_RESULT_UID = "uid";
    public static final String QUERY_RESULT_USER_NAME = "userName";
    public static final String TAG = "Feature";
    public static final String VALUE_PERIOD_INIT = "period_init";
    public static final String VALUE_PERIOD_LOAD = "period_load";
    /**
     * Used by init to pass the app's files directory to native code. It must therefore be non-null
     * by the time init is called.
     */
    public final Context context;
    public final FeatureCallback featureCallback;

    /**
     * A null callback is rejected at once because every native error and event is forwarded
     * through it. The context is not checked here.
     */
    public Feature(FeatureCallback featureCallback, Context context) {
        if (featureCallback != null) {
            this.featureCallback = featureCallback;
            this.context = context;
            return;
        }
        throw new IllegalArgumentException("null == featureCallback");
    }

    /**
     * Receives the filtered options, this object as the callback target, the optional working
     * model version info and the absolute path of the app files directory.
     */
    public final native void init(Map<String, Object> map, JniCallback jniCallback, FaceSDKInfo faceSDKInfo, String str);

    public final native void load(Map<String, Object> map);

    public final native void loadBizInfoFeature(Map<String, Object> map);

    public final native Map<String, Object> query(int i, Map<String, Object> map);

    public final native Map<String, Object> queryBiz(int i, Map<String, Object> map);

    public final native void release(Map<String, Object> map);

    public native boolean releaseFeature();

    public native boolean releaseMemoryFeature();

    public static native int config(FaceSearchConfig faceSearchConfig);

    public static native int configIDVerify(String str);

    public static native EagleSearchResult doIDVerify(MultiFeatureInfo multiFeatureInfo);

    public static native int loadSearchParams(float[] fArr);

    public static native EagleSearchResult query(MultiFeatureInfo multiFeatureInfo);

    public static native int setBehaveModel(byte[] bArr);

    public static native void setLogLevel(int i);

    public static native int setRiskModel(byte[] bArr);

    public static native FaceSDKInfo getSDKInfo();

    /**
     * Requires a non-null map holding database_encrypt, database_dir and client_upgrade. These are
     * checked in that order, and the first one missing throws IllegalArgumentException. All other
     * keys are optional and are copied only when their value is non-null.
     */
    public void init(Map<String, Object> map) {
        if (map != null) {
            HashMap<String, Object> hashMap = new HashMap<>();
            Object databaseEncrypt = map.get("database_encrypt");
            if (databaseEncrypt != null) {
                hashMap.put("database_encrypt", databaseEncrypt);
                Object featureEncrypt = map.get("feature_encrypt");
                if (featureEncrypt != null) {
                    hashMap.put("feature_encrypt", featureEncrypt);
                }
                Object featureEncryptSource = map.get("feature_encrypt_source");
                if (featureEncryptSource != null) {
                    hashMap.put("feature_encrypt_source", featureEncryptSource);
                }
                Object databaseCanIgnoreEncrypt = map.get("database_can_ignore_encrypt");
                if (databaseCanIgnoreEncrypt != null) {
                    hashMap.put("database_can_ignore_encrypt", databaseCanIgnoreEncrypt);
                }
                Object featureCkey = map.get("feature_ckey");
                if (featureCkey != null) {
                    hashMap.put("feature_ckey", featureCkey);
                }
                Object enableSs = map.get("enableSs");
                if (enableSs != null) {
                    hashMap.put("enableSs", enableSs);
                }
                Object databaseDir = map.get("database_dir");
                if (databaseDir != null) {
                    hashMap.put("database_dir", databaseDir);
                    Object clientUpgrade = map.get("client_upgrade");
                    if (clientUpgrade != null) {
                        hashMap.put("client_upgrade", clientUpgrade);
                        // The caller's enableDtx value must be a String, because it is cast before
                        // parsing.
                        Object enableDtx = map.get("enableDtx");
                        // DTX is only enabled when requested and supported by the device
                        String valueOf = enableDtx != null ? String.valueOf(Boolean.valueOf((String) enableDtx).booleanValue() && EagleDTXStatus.getInstance().isSupportDTX()) : null;
                        if (valueOf != null) {
                            hashMap.put("enableDtx", valueOf);
                        }
                        Object enableMemOpt = map.get("enableMemOpt");
                        if (enableMemOpt != null) {
                            hashMap.put("enableMemOpt", enableMemOpt);
                        }
                        Object sdkInfo = map.get("sdk_info");
                        if (sdkInfo != null) {
                            hashMap.put("sdk_info", sdkInfo);
                        }
                        Object sceneTag = map.get("scene_tag");
                        if (sceneTag != null) {
                            hashMap.put("scene_tag", sceneTag);
                        }
                        // This value is not copied into the options map. It is passed as a
                        // separate argument, and only when it really is a FaceSDKInfo; anything
                        // else becomes null.
                        Object workingModelVersionInfo = map.get("working_model_version_info");
                        init(hashMap, this, workingModelVersionInfo instanceof FaceSDKInfo ? (FaceSDKInfo) workingModelVersionInfo : null, this.context.getFilesDir().getAbsolutePath());
                        return;
                    }
                    throw new IllegalArgumentException("clientUpgrade == null");
                }
                throw new IllegalArgumentException("dbFilePath == null");
            }
            throw new IllegalArgumentException("dbEncrypt == null");
        }
        throw new IllegalArgumentException("null == extInfo");
    }

    /**
     * Only bizInfo_file_path is required. Every failure, including a null map or that missing key,
     * is caught and logged, so the caller gets no exception or return value to signal it.
     */
    public void loadBizInfo(Map<String, Object> map) {
        try {
            HashMap<String, Object> hashMap = new HashMap<>();
            Object filePath = map.get(KEY_BIZINFO_FILE_PATH);
            if (filePath != null) {
                hashMap.put(KEY_BIZINFO_FILE_PATH, filePath);
                // The caller supplies the version under the plain key "version", but native code
                // receives it as bizInfo_version.
                Object version = map.get("version");
                if (version != null) {
                    hashMap.put(KEY_BIZINFO_VERSION, version);
                }
                loadBizInfoFeature(hashMap);
                return;
            }
            throw new IllegalArgumentException("bizInfoFiles == null");
        } catch (Exception e) {
            EagleLog.e(TAG, "loadBizInfo error : ", e);
        }
    }

    /**
     * Copies feature_file_path plus any non-null version and encryption keys before calling native
     * load. As in loadBizInfo, errors are only logged, and results arrive later through onEvent or
     * onError.
     */
    public void loadFeatures(Map<String, Object> map) {
        try {
            HashMap<String, Object> hashMap = new HashMap<>();
            Object filePath = map.get(KEY_FEATURE_FILE_PATH);
            if (filePath != null) {
                hashMap.put(KEY_FEATURE_FILE_PATH, filePath);
                Object featureVersion = map.get(KEY_FEATURE_VERSION);
                if (featureVersion != null) {
                    hashMap.put(KEY_FEATURE_VERSION, featureVersion);
                }
                Object behaviorVersion = map.get(KEY_FEATURE_BEHAVIOR_VERSION);
                if (behaviorVersion != null) {
                    hashMap.put(KEY_FEATURE_BEHAVIOR_VERSION, behaviorVersion);
                }
                Object riskControlVersion = map.get(KEY_FEATURE_RISK_CONTROL_VERSION);
                if (riskControlVersion != null) {
                    hashMap.put(KEY_FEATURE_RISK_CONTROL_VERSION, riskControlVersion);
                }
                Object featureEncrypt = map.get(KEY_FEATURE_ENCRYPT);
                if (featureEncrypt != null) {
                    hashMap.put(KEY_FEATURE_ENCRYPT, featureEncrypt);
                }
                Object featureEncryptSource = map.get(KEY_FEATURE_ENCRYPT_SOURCE);
                if (featureEncryptSource != null) {
                    hashMap.put(KEY_FEATURE_ENCRYPT_SOURCE, featureEncryptSource);
                }
                Object featureCkey = map.get(KEY_FEATURE_CKEY);
                if (featureCkey != null) {
                    hashMap.put(KEY_FEATURE_CKEY, featureCkey);
                }
                load(hashMap);
                return;
            }
            throw new IllegalArgumentException("featureFiles == null");
        } catch (Exception e) {
            EagleLog.e(TAG, "loadFeatures error : ", e);
        }
    }

    /**
     * Native errors carry only a code and message, so an empty extra map is passed on to the
     * callback.
     */
    @Override
    public void onError(int i, String str) {
        this.featureCallback.onError(i, str, new HashMap<String, Object>());
    }

    @Override
    public void onBizInfoError(int i, String str) {
        this.featureCallback.onBizInfoError(i, str, new HashMap<String, Object>());
    }

    /**
     * The success and size entries are removed from the event map before dispatch, so the
     * callbacks receive only the remaining entries, or null when native code sent no map. success
     * defaults to false, and a non-Boolean value is parsed from its text.
     */
    @Override
    public void onEvent(int i, Map<String, Object> map) {
        boolean z = false;
        if (map != null && map.containsKey(KEY_SUCCESS)) {
            Object success = map.remove(KEY_SUCCESS);
            if (success != null) {
                if (success instanceof Boolean) {
                    z = ((Boolean) success).booleanValue();
                } else {
                    z = Boolean.parseBoolean(success.toString());
                }
            }
        }
        // size defaults to 0. A non-Long value is parsed from its text, so Integer 5 becomes 5L,
        // while "abc" is logged as a warning and leaves 0.
        long j = 0;
        if (map != null && map.containsKey("size")) {
            Object size = map.remove("size");
            if (size != null) {
                if (size instanceof Long) {
                    j = ((Long) size).longValue();
                } else {
                    try {
                        j = Long.parseLong(size.toString());
                    } catch (NumberFormatException e) {
                        EagleLog.w(TAG, e);
                    }
                }
            }
        }
        // Codes 1 and 2 mark the start and end of writing to the database, and 3 and 4 the start
        // and end of loading into memory. Code 7 ends a biz-info database write, and 5 and 8 go to
        // the generic onEvent. Any other code, such as 6, is dropped without a callback.
        if (i == 1) {
            this.featureCallback.onFeature2DatabaseStart(map);
        } else if (i == 2) {
            this.featureCallback.onFeature2DatabaseEnd(z, j, map);
        } else if (i == 3) {
            this.featureCallback.onFeature2MemoryStart(map);
        } else if (i == 4) {
            this.featureCallback.onFeature2MemoryEnd(z, j, map);
        } else if (i != 5) {
            if (i == 7) {
                this.featureCallback.onBizInfo2DatabaseEnd(z, j, map);
            } else if (i == 8) {
                this.featureCallback.onEvent(i, map);
            }
        } else {
            this.featureCallback.onEvent(i, map);
        }
    }

    /**
     * Logs the request, calls native queryBiz, logs the result and returns the same map object.
     * For a face-ID query, accountId is moved to uid in place, so {accountId=42, faceId=7} is
     * returned as {uid=42, faceId=7}. Other actions and null results come back untouched.
     */
    public Map<String, Object> queryBizInfo(int action, Map<String, Object> params) {
        StringBuilder sb = new StringBuilder();
        sb.append("queryBizInfo() : action=");
        sb.append(action);
        sb.append(", params=[");
        // This "null" placeholder is used for a null params map in the first log line and reused
        // for a null result in the second.
        String text = "null";
        sb.append(params == null ? text : TextUtils.join(",", params.entrySet()));
        sb.append("]");
        EagleLog.d(TAG, sb.toString());
        Map<String, Object> queryBiz = queryBiz(action, params);
        StringBuilder sb2 = new StringBuilder();
        sb2.append("queryBizInfo() : result=[");
        if (queryBiz != null) {
            text = TextUtils.join(",", queryBiz.entrySet());
        }
        sb2.append(text);
        sb2.append("]");
        EagleLog.d(TAG, sb2.toString());
        if (action != ACTION_QUERY_FACE_ID || queryBiz == null) {
            return queryBiz;
        }
        // If accountId is absent, no uid entry is added.
        Object remove = queryBiz.remove("accountId");
        if (remove != null) {
            queryBiz.put("uid", remove);
        }
        return queryBiz;
    }

    /**
     * Works the same way as queryBizInfo, but against the native feature query. The logging and
     * the accountId to uid renaming for ACTION_QUERY_FACE_ID are identical.
     */
    public Map<String, Object> queryFeature(int action, Map<String, Object> params) {
        StringBuilder sb = new StringBuilder();
        sb.append("queryFeature() : action=");
        sb.append(action);
        sb.append(", params=[");
        String text = "null";
        sb.append(params == null ? text : TextUtils.join(",", params.entrySet()));
        sb.append("]");
        EagleLog.d(TAG, sb.toString());
        Map<String, Object> query = query(action, params);
        StringBuilder sb2 = new StringBuilder();
        sb2.append("queryFeature() : result=[");
        if (query != null) {
            text = TextUtils.join(",", query.entrySet());
        }
        sb2.append(text);
        sb2.append("]");
        EagleLog.d(TAG, sb2.toString());
        if (action != ACTION_QUERY_FACE_ID || query == null) {
            return query;
        }
        Object remove = query.remove("accountId");
        if (remove != null) {
            query.put("uid", remove);
        }
        return query;
    }

    /**
     * Passes the caller's map directly to native release, without the key filtering used by init
     * and the loaders.
     */
    public void uninstall(Map<String, Object> map) {
        release(map);
    }
}
