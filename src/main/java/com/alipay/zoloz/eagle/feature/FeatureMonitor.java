/*
 * Turns feature-loading lifecycle callbacks into behavior log entries tagged with the current
 * recordId. Start callbacks stamp listStoreStartTime or featureLoadStartTime, and the matching end
 * callbacks subtract that stamp to report perfTime, so each start should come before its end. End
 * callbacks also persist versions, the ckey and fetch counts through FeatureStorage. They forward
 * version, encryption and size updates to the EagleCallback given to setFeatureComponentCallback.
 * The memory-load outcome is kept in loadSuccess and loadedFeatureSize, which callers poll through
 * isLoadSuccess and getLoadedFeatureSize.
 */
package com.alipay.zoloz.eagle.feature;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import com.alipay.iot.framework.api.ServiceManager;
import com.alipay.iot.middleware.network.api.logging.AlipayLoggerFactory;
import com.alipay.iot.middleware.network.api.logging.MonitorLogService;
import com.alipay.iot.middleware.network.api.logging.SequenceLogger;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.common.app.AppInfo;
import com.alipay.zoloz.eagle.EagleLog;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

@MpaasClassInfo(BundleName = "iot-component-alg", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public class FeatureMonitor extends FeatureCallback {

  private static final String TAG = "FeatureMonitor";

  /**
   * 加载的特征个数
   */
  public long loadedFeatureSize = 0;

  /**
   * 事件码
   */
  public int eventCode;

  /**
   * 事件消息
   */
  public String eventMsg;

  /**
   * Wall-clock millis stamped by onFeature2MemoryStart; onFeature2MemoryEnd subtracts it to get
   * the perfTime of featureLoadingEnd.
   */
  public long featureLoadStartTime;
  /**
   * Wall-clock millis stamped by onFeature2DatabaseStart; onFeature2DatabaseEnd subtracts it to
   * get the perfTime of listStoreEnd.
   */
  public long listStoreStartTime;

  /**
   * Each callback in this class passes this value to logBehavior; it stays null until setRecordId
   * is called.
   */
  public String recordId;

  /**
   * Written by onFeature2MemoryEnd and cleared whenever isLoadSuccess reads it, so one successful
   * load is reported as true only once.
   */
  public AtomicBoolean loadSuccess = new AtomicBoolean(false);

  /**
   * Receiver for version, encryption and feature-size updates; every use below checks for null, so
   * events arriving before setFeatureComponentCallback are only logged or skipped.
   */
  public EagleCallback callback = null;
  public final Context context;
  /**
   * Looked up once in the constructor; logBehavior checks it for null and drops the entry when it
   * is missing.
   */
  public final MonitorLogService monitorLogService;

  public FeatureMonitor(Context context){
    this.context = context;
    monitorLogService = ServiceManager.getInstance().getService(MonitorLogService.class);
  }

  /**
   * Adds recordId to the given map, or to a new map when it is null, and adds perfTime unless
   * procedureTime is the -1 sentinel, then sends the map under behaviorId. The caller's map is
   * modified in place. Example: procedureTime 350 adds perfTime "350".
   */
  public final void logBehavior(String behaviorId, String recordId, long procedureTime, Map<String, String> resultMap) {
    if (resultMap == null) {
      resultMap = new HashMap<>();
    }
    resultMap.put("recordId", recordId);
    if(-1L != procedureTime) {
      resultMap.put("perfTime","" + procedureTime);
    }
    if(monitorLogService != null) {
      monitorLogService.behavior(behaviorId, resultMap);
    }
  }

  public int getEventCode() {
    return eventCode;
  }

  public String getEventMsg() {
    return eventMsg;
  }

  public long getLoadedFeatureSize() {
    return loadedFeatureSize;
  }

  public boolean isLoadSuccess() {
    // Reads and resets the flag in one atomic step, so a second call after a single successful
    // load returns false.
    return loadSuccess.getAndSet(false);
  }

  @Override
  public void onBizInfo2DatabaseEnd(boolean success, long loadedSize, Map<String, Object> context) {
    EagleLog.w(TAG, "onBizInfo2DatabaseEnd  success=" + success + ";size = " + loadedSize);
    Map<String, String> resultMap = new HashMap<>();
    // resultCode is 1 or 0, and loadingSize is forced to 0 on failure; feature_version and
    // totalSize start at "0" and only a successful load can overwrite them from context.
    resultMap.put("resultCode", String.valueOf(success ? 1 : 0));
    resultMap.put("resultMessage", success ? "success" : "failed");
    resultMap.put("loadingSize", String.valueOf(success ? loadedSize : 0));
    String bizInfoVersion = "0";//默认值

    resultMap.put("feature_version", bizInfoVersion);

    resultMap.put("totalSize", "0");

    if (success) {
      Object objBizInfoVersion = context.get("bizInfo_version");//biz info version
      if (objBizInfoVersion != null) {
        // A missing bizInfo_version keeps the default "0". An empty string replaces it and is
        // passed to the callback, but it is neither reported nor stored.
        bizInfoVersion = (String) objBizInfoVersion;
        if (!TextUtils.isEmpty(bizInfoVersion)) {
          resultMap.put("feature_version", bizInfoVersion);
          FeatureStorage.storeBizInfoVersion(this.context, bizInfoVersion);
        }
      }

      Object objTotalSize = context.get("totalSize");// total size
      if (objTotalSize != null) {
        resultMap.put("totalSize", (String) objTotalSize);
      }
    }

    // 通知提供者更新信息
    if (callback != null) {
      // Called on failure too, with false and the default version "0".
      callback.notifyBizInfoVersion(success, bizInfoVersion);
    } else {
      EagleLog.e(TAG, "mCallback is null,notifyBizInfoVersion failed");
    }


    // -1 leaves out perfTime because this phase has no start timestamp.
    logBehavior("bizInfoLoadingEnd", recordId, -1L, resultMap);
  }

  @Override
  public void onBizInfoError(int error, String msg, Map<String, Object> context) {
    Map<String, String> resultMap = new HashMap<>();
    // Here resultCode is the raw error code, unlike the 1/0 codes of the end callbacks.
    resultMap.put("resultCode", String.valueOf(error));
    resultMap.put("resultMessage", msg);
    logBehavior("bizInfo_error", recordId, -1L, resultMap);
  }

  @Override
  public void onError(int error, String msg, Map<String, Object> context) {
    Map<String, String> resultMap = new HashMap<>();
    resultMap.put("resultCode", String.valueOf(error));
    resultMap.put("resultMessage", msg);
    // Same shape as onBizInfoError, but logged under feature_error.
    logBehavior("feature_error", recordId, -1L, resultMap);
  }

  @SuppressWarnings("unchecked")
  @Override
  public void onEvent(int eventCode, Map<String, Object> context) {
    // Only event codes 5 and 8 are handled. Code 5 turns each context entry into a sequence log,
    // with the key as the name and the String value as param1.
    if (5 == eventCode) {
      if (!(context.isEmpty())) {
        for (String key : context.keySet()) {
          String value = (String) context.get(key);
          ((SequenceLogger) AlipayLoggerFactory.getSequenceLogger().add(key).param1(value)).submit();
          EagleLog.d(TAG, "key: " + key + " valued: " + value);
        }
      }
    }else if(8 == eventCode) {
      // feature store count
      if(callback == null || context.isEmpty()) {
        return;
      }

      // Code 8 copies the context into a String map for updateFeatureSize; nothing happens when
      // there is no callback or the context is empty.
      HashMap<String, String> localFeatureStatus = new HashMap<>();
      for (String key : context.keySet()) {
        String value = (String) context.get(key);
        localFeatureStatus.put(key, value);
      }
      callback.updateFeatureSize(localFeatureStatus);
    }
  }

  @SuppressWarnings("unchecked")
  @Override
  public void onFeature2DatabaseEnd(boolean success, long loadedSize, Map<String, Object> context) {
    Map<String, String> resultMap = new HashMap<>();
    // The database-store result is reported as 1 or 0, and only the success branch touches storage
    // or the callback.
    int resultCode = success ? 1 : 0;
    String resultMsg = "";

    if (success) {
      resultMsg = "success";
      //store feature version info to cache
      HashMap<String, String> featureVersion = new HashMap<>();

      // Only non-empty version strings enter featureVersion; the map is stored even when all three
      // are absent and it is empty.
      Object objFeatureVersion = context.get("feature_version");
      if (objFeatureVersion != null) {
        String strFeatureVersion = (String) objFeatureVersion;
        if (!TextUtils.isEmpty(strFeatureVersion)) {
          featureVersion.put("feature_version", strFeatureVersion);
        }
      }

      Object objBehaviorVersion = context.get("feature_behavior_version");
      if (null != objBehaviorVersion) {
        String strBehaviorVersion = (String) objBehaviorVersion;
        if (!TextUtils.isEmpty(strBehaviorVersion)) {
          featureVersion.put("feature_behavior_version", strBehaviorVersion);
        }
      }

      Object objRiskVersion = context.get("feature_risk_control_version");
      if (null != objRiskVersion) {
        String strRiskControlVersion = (String) objRiskVersion;
        if (!TextUtils.isEmpty(strRiskControlVersion)) {
          featureVersion.put("feature_risk_control_version", strRiskControlVersion);
        }
      }

      FeatureStorage.storeFeatureVersion(this.context, featureVersion);

      // The encryption type goes only to the callback and is not persisted here.
      Object objFeatureEncrypt = context.get("feature_encrypt");// feature encrypt type
      if (objFeatureEncrypt != null) {
        String strFeatureEncrypt = (String) objFeatureEncrypt;
        //store feature encrypt type
        if (callback != null) {
          callback.updateFeatureEncrypt(strFeatureEncrypt);
        }
      } else {
        EagleLog.w("FeatureMonitor", "featureEncrypt==null");
      }

      // "true" is matched case-insensitively. On a full update the feature_ckey is stored, or an
      // empty string when context has none. A missing fullUpdate key skips this block silently.
      Object fullUpdate = context.get("fullUpdate");
      if (null != fullUpdate) {
        String strFullUpdate = (String) fullUpdate;
        if (strFullUpdate.equalsIgnoreCase("true")) {
          EagleLog.d(TAG, "full update");
          Object objFeatureCkey = context.get("feature_ckey");
          if (objFeatureCkey != null) {
            String strFeatureCkey = (String) objFeatureCkey;
            FeatureStorage.storeFeatureCkey(this.context, strFeatureCkey);
          } else {
            FeatureStorage.storeFeatureCkey(this.context, "");
            EagleLog.w(TAG, "objFeatureCkey = null!!!");
          }
        } else {
          EagleLog.d(TAG, "not full update");
        }
      }
      // loadedSize is narrowed to int for the latest fetch count, and only the success path
      // records it.
      FeatureStorage.putLatestFetchCount(this.context, (int) loadedSize);
    } else {

      // The failure message carries the invalid features when they are non-empty, e.g.
      // "failed:invalidFeatures=a,b"; otherwise it is just "failed".
      Object invalidFeaturesObj = context.get("invalidFeatures");
      if (null != invalidFeaturesObj) {
        String invalidFeaturesStr = (String) invalidFeaturesObj;
        if (!TextUtils.isEmpty(invalidFeaturesStr)) {
          resultMsg = resultMsg + "failed:invalidFeatures=" + invalidFeaturesStr;
        } else {
          resultMsg = resultMsg + "failed";
        }
      } else {
        resultMsg = resultMsg + "failed";
      }
    }

    resultMap.put("resultCode", String.valueOf(resultCode));
    resultMap.put("resultMessage", resultMsg);
    // perfTime is the time elapsed since onFeature2DatabaseStart stamped listStoreStartTime.
    logBehavior("listStoreEnd", recordId, (System.currentTimeMillis() - listStoreStartTime), resultMap);
  }

  @Override
  public void onFeature2DatabaseStart(Map<String, Object> context) {
    // The stamp is taken after the start entry is sent, so the reported perfTime does not include
    // this log call.
    logBehavior("listStoreStart", recordId, -1L, null);
    listStoreStartTime = System.currentTimeMillis();
  }

  @SuppressWarnings("unchecked")
  @Override
  public void onFeature2MemoryEnd(boolean success, long loadedSize, Map<String, Object> context) {
    int resultCode = success ? 1 : 0;
    String resultMsg = "";
    String period = "";
    boolean notifyFeatureVersion;
    if (success) {
      resultMsg = "success";
      // On success loadedFeatureSize takes loadedSize, but a total_feature_count in context
      // overwrites it below, on failure as well.
      loadedFeatureSize = loadedSize;
    } else {
      resultMsg = "failed";
    }
    loadSuccess.set(success);

    Map<String, String> resultMap = new HashMap<>();
    // context may be null here. Each lookup is guarded, and period stays "" without a context, so
    // the period branches below, which read context unguarded, are not reached.
    if (null != context) {
      Object objNeedEncrypt = context.get("needEncrypt");
      if (null != objNeedEncrypt) {
        if (null != callback) {
          callback.updateFeatureTaskNeedEncrypt(objNeedEncrypt.toString());
        } else {
          EagleLog.e("FeatureMonitor", "mCallback is null updateFeatureTaskNeedEncrypt failed");
        }
      }

      Object objPeriod = context.get("period");
      if (null != objPeriod) {
        resultMap.put("period", objPeriod.toString());
        period = objPeriod.toString();
      }

      // Accepts an Integer or any value whose string parses as int. Example: "1200" gives 1200. An
      // unparsable value leaves totalCount at 0, so loadedFeatureSize becomes 0.
      Object objCount = context.get("total_feature_count");
      if (null != objCount) {
        int totalCount = 0;
        if (objCount instanceof Integer) {
          totalCount = (int) objCount;
          EagleLog.i(TAG, "countObj instanceof Integer totalCount: " + totalCount);
        } else {
          try {
            int value = Integer.parseInt(objCount.toString());
            EagleLog.i(TAG, "totalCount: " + value);
            totalCount = value;
          } catch (NumberFormatException e) {
            EagleLog.w(TAG, e);
          }
        }
        loadedFeatureSize = (long)totalCount;
      }
    }

    resultMap.put("resultCode", String.valueOf(resultCode));
    resultMap.put("resultMessage", resultMsg);
    // loadingSize is reported as 0 on failure, whatever loadedSize was passed.
    resultMap.put("loadingSize", String.valueOf(success ? loadedSize : 0));
    resultMap.put("groupID", FeatureStorage.getGroupId());

    // Defaults to "0" and is replaced only by a non-empty feature_version from context.
    resultMap.put("feature_version", "0");

    Object objFeatureSize = null != context ? context.get("feature_size") : null;// feature size for upload result
    if (null != objFeatureSize) {
      String count = (String) objFeatureSize;
      if (!TextUtils.isEmpty(count)) {
        resultMap.put("feature_size", count);
      }
    }

    Object objFeatureVersion = null != context ? context.get("feature_version") : null;// feature version for upload result
    if (null != objFeatureVersion) {
      String version = (String) objFeatureVersion;
      if (!TextUtils.isEmpty(version)) {
        resultMap.put("feature_version", version);
      }
    }

    // Only period_load notifies the callback. A failed period_init resets the stored versions to
    // "0". Any other period, including a successful period_init, only logs.
    if (period.equalsIgnoreCase("period_load")) {

      HashMap<String, String> featureVersion = new HashMap<>();

      // featureVersion starts as a copy of every result field gathered so far (period, resultCode,
      // sizes, groupID), and the three version keys are laid over it, so the callback receives
      // more than versions.
      featureVersion.putAll(resultMap);

      Object objFeatureVersion2 = context.get("feature_version");
      if (null != objFeatureVersion2) {
        String fVersion = (String) objFeatureVersion2;
        if (!TextUtils.isEmpty(fVersion)) {
          featureVersion.put("feature_version", fVersion);
        }
      }

      Object objBehaviorVersion = context.get("feature_behavior_version");
      if (null != objBehaviorVersion) {
        String bVersion = (String) objBehaviorVersion;
        if (!TextUtils.isEmpty(bVersion)) {
          featureVersion.put("feature_behavior_version", bVersion);
        }
      }

      Object objRiskVersion = context.get("feature_risk_control_version");
      if (null != objRiskVersion) {
        String rVersion = (String) objRiskVersion;
        if (!TextUtils.isEmpty(rVersion)) {
          featureVersion.put("feature_risk_control_version", rVersion);
        }
      }

      // invalidFeatures goes to the callback as is but is Base64-encoded for the log entry. It is
      // added after the copy, so featureVersion does not contain it.
      Object objUnsupported = context.get("invalidFeatures");//unsupported features in pb
      String invalidFeatures = null;
      if (null != objUnsupported) {
        invalidFeatures = (String) objUnsupported;
        EagleLog.w("FeatureMonitor", "invalidFeatures=" + invalidFeatures + "");
        String encodedStr = Base64.encodeToString(invalidFeatures.getBytes(), Base64
            .DEFAULT);
        EagleLog.d("FeatureMonitor", "invalidFeatures encodedStr=" + encodedStr);
        resultMap.put("invalidFeatures", encodedStr);
      }

        EagleLog.d("FeatureMonitor",
            "goto call notifyVersions() : success=" + success + ", featureVersion=["
                + TextUtils.join(",", featureVersion.entrySet()) + "], size=" +
                loadedSize
                + ", invalidFeatures=" + invalidFeatures);
        // The flag passed to the callback follows success, except that a debuggable app with an
        // empty featureVersion reports false.
        notifyFeatureVersion = success;
        if(AppInfo.getInstance().isDebuggable() && featureVersion.isEmpty()){
          notifyFeatureVersion = false;
        }
        // 通知提供者更新信息
        if (callback != null) {
          callback.notifyFeatureVersion(notifyFeatureVersion, featureVersion, loadedSize, invalidFeatures);
        } else {
          EagleLog.e("FeatureMonitor", "mCallback is null,notifyFeatureVersion failed");
        }

    } else if (!success && period.equalsIgnoreCase("period_init")) {

      // if loading feature failed from period_init ,reset feature version info to 0.
      HashMap<String, String> featureVersion = new HashMap<>();
      // All three version keys are reset together so that storage holds no partial version set
      // after a failed init.
      featureVersion.put("feature_version", "0");
      featureVersion.put("feature_behavior_version", "0");
      featureVersion.put("feature_risk_control_version", "0");

      FeatureStorage.storeFeatureVersion(this.context, featureVersion);
      EagleLog.d("FeatureMonitor", "featuremanager init failed storeFeatureVersion = 0,period is " + period);

    } else {
      EagleLog.d("FeatureMonitor", "no need to call notifyVersions period is " + period);
    }

    // perfTime is the time since onFeature2MemoryStart stamped featureLoadStartTime.
    logBehavior("featureLoadingEnd", recordId, System.currentTimeMillis() - featureLoadStartTime,
        resultMap);

  }

  @SuppressWarnings("unchecked")
  @Override
  public void onFeature2MemoryStart(Map<String, Object> context) {
    Map<String, String> resultMap = new HashMap<>();
    if (null != context) {
      // period is copied into the start entry, and the timestamp is taken only after logging.
      Object objPeriod = context.get("period");// period for upload result and note
      if (null != objPeriod) {
        resultMap.put("period", objPeriod.toString());
      }

    }
    logBehavior("featureLoadingStart", recordId, -1L, resultMap);
    featureLoadStartTime = System.currentTimeMillis();
  }

  public void sendFeatureEvent(int eventCode, String eventMsg) {
    EagleLog.d(TAG, "sendFeatureEvent: code=" + eventCode + ", message=" + eventMsg);
    // Only records the code and message for getEventCode and getEventMsg; later calls overwrite
    // earlier ones.
    this.eventCode = eventCode;
    this.eventMsg = eventMsg;
  }

  public void setFeatureComponentCallback(EagleCallback callback) {
    this.callback = callback;
  }

  public void setRecordId(String recordId){
    EagleLog.d(TAG, "setRecordId: " + recordId);
    // Affects only log entries made after this call.
    this.recordId = recordId;
  }

}
