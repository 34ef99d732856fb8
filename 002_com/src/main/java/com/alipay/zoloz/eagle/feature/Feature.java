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
    public static final int ACTION_QUERY_COUNT = 1;
    public static final int ACTION_QUERY_FACE_ID = 2;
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
    public final Context context;
    public final FeatureCallback featureCallback;

    /**
     * The callback is required because every native error and event is forwarded to it. The
     * context is not checked here, but init(Map) dereferences it.
     */
    public Feature(FeatureCallback featureCallback2, Context context2) {
        if (featureCallback2 != null) {
            this.featureCallback = featureCallback2;
            this.context = context2;
            return;
        }
        throw new IllegalArgumentException("null == featureCallback");
    }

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
     * Passes only a fixed set of keys to native init. database_encrypt, database_dir and
     * client_upgrade are required and checked in that order. The first missing one throws
     * IllegalArgumentException. Every other key is copied only when non-null.
     */
    public void init(Map<String, Object> map) {
        if (map != null) {
            HashMap<String, Object> hashMap = new HashMap<>();
            Object obj = map.get("database_encrypt");
            if (obj != null) {
                hashMap.put("database_encrypt", obj);
                Object obj2 = map.get("feature_encrypt");
                if (obj2 != null) {
                    hashMap.put("feature_encrypt", obj2);
                }
                Object obj3 = map.get("feature_encrypt_source");
                if (obj3 != null) {
                    hashMap.put("feature_encrypt_source", obj3);
                }
                Object obj4 = map.get("database_can_ignore_encrypt");
                if (obj4 != null) {
                    hashMap.put("database_can_ignore_encrypt", obj4);
                }
                Object obj5 = map.get("feature_ckey");
                if (obj5 != null) {
                    hashMap.put("feature_ckey", obj5);
                }
                Object obj6 = map.get("enableSs");
                if (obj6 != null) {
                    hashMap.put("enableSs", obj6);
                }
                Object obj7 = map.get("database_dir");
                if (obj7 != null) {
                    hashMap.put("database_dir", obj7);
                    Object obj8 = map.get("client_upgrade");
                    if (obj8 != null) {
                        hashMap.put("client_upgrade", obj8);
                        // enableDtx must arrive as a String. Boolean.valueOf accepts "true" in any
                        // case and treats all other text as false. The value reaches native code
                        // as the string "true" or "false".
                        Object obj9 = map.get("enableDtx");
                        // DTX is only enabled when requested and supported by the device
                        String valueOf = obj9 != null ? String.valueOf(Boolean.valueOf((String) obj9).booleanValue() && EagleDTXStatus.getInstance().isSupportDTX()) : null;
                        if (valueOf != null) {
                            hashMap.put("enableDtx", valueOf);
                        }
                        Object obj10 = map.get("enableMemOpt");
                        if (obj10 != null) {
                            hashMap.put("enableMemOpt", obj10);
                        }
                        Object obj11 = map.get("sdk_info");
                        if (obj11 != null) {
                            hashMap.put("sdk_info", obj11);
                        }
                        Object obj12 = map.get("scene_tag");
                        if (obj12 != null) {
                            hashMap.put("scene_tag", obj12);
                        }
                        Object obj13 = map.get("working_model_version_info");
                        // working_model_version_info is passed only when it is a FaceSDKInfo; any
                        // other value is sent as null. The app's files directory is passed as the
                        // last argument.
                        init(hashMap, this, obj13 instanceof FaceSDKInfo ? (FaceSDKInfo) obj13 : null, this.context.getFilesDir().getAbsolutePath());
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
     * Unlike init, this method does not throw. A missing file path, a null map or a native failure
     * is only logged, so the caller sees no exception.
     */
    public void loadBizInfo(Map<String, Object> map) {
        try {
            HashMap<String, Object> hashMap = new HashMap<>();
            Object obj = map.get(KEY_BIZINFO_FILE_PATH);
            if (obj != null) {
                hashMap.put(KEY_BIZINFO_FILE_PATH, obj);
                // The caller supplies "version", and it is forwarded under bizInfo_version.
                Object obj2 = map.get("version");
                if (obj2 != null) {
                    hashMap.put(KEY_BIZINFO_VERSION, obj2);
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
     * Only the file path is required. The versions, encryption settings and ckey are forwarded
     * when present. Errors, including a null map, are logged and not rethrown.
     */
    public void loadFeatures(Map<String, Object> map) {
        try {
            HashMap<String, Object> hashMap = new HashMap<>();
            Object obj = map.get(KEY_FEATURE_FILE_PATH);
            if (obj != null) {
                hashMap.put(KEY_FEATURE_FILE_PATH, obj);
                Object obj2 = map.get(KEY_FEATURE_VERSION);
                if (obj2 != null) {
                    hashMap.put(KEY_FEATURE_VERSION, obj2);
                }
                Object obj3 = map.get(KEY_FEATURE_BEHAVIOR_VERSION);
                if (obj3 != null) {
                    hashMap.put(KEY_FEATURE_BEHAVIOR_VERSION, obj3);
                }
                Object obj4 = map.get(KEY_FEATURE_RISK_CONTROL_VERSION);
                if (obj4 != null) {
                    hashMap.put(KEY_FEATURE_RISK_CONTROL_VERSION, obj4);
                }
                Object obj5 = map.get(KEY_FEATURE_ENCRYPT);
                if (obj5 != null) {
                    hashMap.put(KEY_FEATURE_ENCRYPT, obj5);
                }
                Object obj6 = map.get(KEY_FEATURE_ENCRYPT_SOURCE);
                if (obj6 != null) {
                    hashMap.put(KEY_FEATURE_ENCRYPT_SOURCE, obj6);
                }
                Object obj7 = map.get(KEY_FEATURE_CKEY);
                if (obj7 != null) {
                    hashMap.put(KEY_FEATURE_CKEY, obj7);
                }
                load(hashMap);
                return;
            }
            throw new IllegalArgumentException("featureFiles == null");
        } catch (Exception e) {
            EagleLog.e(TAG, "loadFeatures error : ", e);
        }
    }

    @Override
    public void onError(int i, String str) {
        // Listeners always receive an empty mutable map, never null.
        this.featureCallback.onError(i, str, new HashMap<String, Object>());
    }

    @Override
    public void onBizInfoError(int i, String str) {
        this.featureCallback.onBizInfoError(i, str, new HashMap<String, Object>());
    }

    /**
     * Strips "success" and "size" from the native map before forwarding, so listeners see only the
     * remaining entries. A missing success is false. Text is parsed with parseBoolean, where only
     * "true" in any case counts.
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
        long j = 0;
        // size may be a Long or text. Unparseable text is logged and left at 0; for example "1024"
        // gives 1024 and "12.5" gives 0.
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
        // Event codes are 1 and 2 for database start and end, 3 and 4 for memory start and end,
        // and 7 for bizInfo database end. Codes 5 and 8 go to the generic onEvent. Any other code
        // is dropped, although success and size have already been removed. The map may be null for
        // any of these.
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
     * Logs the action and the full params and result. For ACTION_QUERY_FACE_ID, the returned map
     * is changed in place: accountId is renamed to uid, and if both are present the accountId
     * value replaces uid. A result without accountId gets no uid.
     */
    public Map<String, Object> queryBizInfo(int i, Map<String, Object> map) {
        StringBuilder sb = new StringBuilder();
        sb.append("queryBizInfo() : action=");
        sb.append(i);
        sb.append(", params=[");
        String str2 = "null";
        sb.append(map == null ? str2 : TextUtils.join(",", map.entrySet()));
        sb.append("]");
        EagleLog.d(TAG, sb.toString());
        Map<String, Object> queryBiz = queryBiz(i, map);
        StringBuilder sb2 = new StringBuilder();
        sb2.append("queryBizInfo() : result=[");
        if (queryBiz != null) {
            str2 = TextUtils.join(",", queryBiz.entrySet());
        }
        sb2.append(str2);
        sb2.append("]");
        EagleLog.d(TAG, sb2.toString());
        if (i != 2 || queryBiz == null) {
            return queryBiz;
        }
        Object remove = queryBiz.remove("accountId");
        if (remove != null) {
            queryBiz.put("uid", remove);
        }
        return queryBiz;
    }

    /**
     * Same as queryBizInfo, but for the feature store. The native result is logged, and for action
     * 2 accountId is renamed to uid in place.
     */
    public Map<String, Object> queryFeature(int i, Map<String, Object> map) {
        StringBuilder sb = new StringBuilder();
        sb.append("queryFeature() : action=");
        sb.append(i);
        sb.append(", params=[");
        String str2 = "null";
        sb.append(map == null ? str2 : TextUtils.join(",", map.entrySet()));
        sb.append("]");
        EagleLog.d(TAG, sb.toString());
        Map<String, Object> query = query(i, map);
        StringBuilder sb2 = new StringBuilder();
        sb2.append("queryFeature() : result=[");
        if (query != null) {
            str2 = TextUtils.join(",", query.entrySet());
        }
        sb2.append(str2);
        sb2.append("]");
        EagleLog.d(TAG, sb2.toString());
        if (i != 2 || query == null) {
            return query;
        }
        Object remove = query.remove("accountId");
        if (remove != null) {
            query.put("uid", remove);
        }
        return query;
    }

    /**
     * Delegates directly to native release with the caller's map.
     */
    public void uninstall(Map<String, Object> map) {
        release(map);
    }
}
