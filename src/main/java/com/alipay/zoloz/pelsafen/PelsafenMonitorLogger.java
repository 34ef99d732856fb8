/*
 * Collects timing or count strings into one shared static map, one value per key, and hands them
 * out as a snapshot that also empties the map. The performance method adds entries and rejects a
 * key that is already present. The getPerformance method copies, logs and clears the map, so each
 * key can be recorded once between dumps.
 */
package com.alipay.zoloz.pelsafen;

import app.text.LogHelper2;

import android.text.TextUtils;

import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.HashMap;
import java.util.Map;

@MpaasClassInfo(ExportJarName="unknown", Level="product", Product="业务组件", BundleName="iot-component-alg")
public class PelsafenMonitorLogger
{
  public static final String KEY_BLOB = "tBlob";
  public static final String KEY_BLOB_SIZE = "blobSize";
  public static final String KEY_DETECT = "tDetect";
  public static final String KEY_DROP_FRAME = "fDropFrame";
  public static final String KEY_FEATURE = "tFeature";
  public static final String KEY_LIVENESS = "tLiveness";
  public static final String KEY_PROCESS_IMAGE = "tProcessImage";
  private static final String TAG = "Pelsafen";
  public static HashMap<String, String> performanceCache = new HashMap<>(7);
  
  public static Map<String, String> getPerformance()
  {
    // Copying before the clear keeps the returned map filled while the shared cache starts empty
    // for the next cycle.
    HashMap<String, String> snapshot = new HashMap<>(performanceCache);
    PelsafenLog.d("Pelsafen", LogHelper2.newBuilder("dump cache=[").append(TextUtils.join(",", performanceCache.entrySet())).append("]").toString());
    performanceCache.clear();
    return snapshot;
  }
  
  public static void performance(String key, String value)
  {
    // A second value for the same key before getPerformance runs throws, and the message lists the
    // current entries.
    if (performanceCache.containsKey(key)) {
      throw new RuntimeException("PelsafenMonitorLogger already contains key: " + key + ", dump cache=[" + TextUtils.join(",", performanceCache.entrySet()) + "]");
    }
    PelsafenLog.d("Pelsafen", "PelsafenMonitorLogger.performance(" + key + ", " + value + ")");
    performanceCache.put(key, value);
  }
}
