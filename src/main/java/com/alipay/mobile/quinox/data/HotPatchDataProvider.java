/*
 * Holds hot-patch state in static collections: a general key/value map and three string sets for
 * fixed bundle names, patch ids and patch names, each locked on its own monitor. Getters return
 * copies, so callers can iterate without holding a lock. Each coverage writer adds one entry,
 * rebuilds a JSON array from the whole accumulated set and stores it in the log context, so every
 * call republishes everything recorded so far. The restart-effect writer compares a patch list
 * stored in default SharedPreferences with the fixed patch set, emits one behaviour event, then
 * deletes those preference keys.
 */
package com.alipay.mobile.quinox.data;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.logging.api.behavor.Behavor;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.mobile.quinox.utils.TraceLogger;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@MpaasClassInfo(ExportJarName="util", Level="framework", Product="quinox", BundleName="android-phone-mobilesdk-quinox")
public class HotPatchDataProvider
{
  public static final String COLD_STARTUP_TRIG = "ColdStartUp";
  public static final String DYNAMIC_RELEASE = "DynamicRelease";
  public static final String INSTANT_RUN_PATCHS_LIST = "InstantRunPatchsList";
  public static final String IR_FIXED_BUNDLENAME = "InstantRunFixedBundleName";
  public static final String IR_FIXED_PATCHID = "InstantRunFixedPatchId";
  public static final String IR_PATCH_ISSUE_DESC = "InstantRunPatchIssueDesc";
  public static final String NEW_IR_PATCH_VERSION = "NewInstantRunPatchVersion";
  public static final String RECOVERY_OUTTIME = "RecoveryOutTime";
  public static final String RECOVERY_TRIG = "Recovery";
  public static final int RES_STATE_INDEX = 2;
  private static final String TAG = "HotPatchDataProvider";
  public static final String TIME_APP_START_TO_TRIG = "timeAPPStartToTrig";
  public static final String TIME_BEFORE_RPC_REQUEST = "timeBeforeRPCRequest";
  public static final String TIME_FINISH_INSTANTRUN = "timeFinishInstantRun";
  public static final String TIME_FINISH_RPC_REQUEST = "timeFinishRPCRequest";
  public static final String TIME_INSTANTRUN = "timeInstantRun";
  /**
   * Same string as TIME_FINISH_INSTANTRUN, so both constants read and write one map entry.
   */
  public static final String TIME_LOAD_NEW_PATCH = "timeFinishInstantRun";
  public static final String TIME_RPC_REQUEST = "timeRPCRequest";
  public static final String TIME_RPC_REQUEST_TO_INSTANTRUN = "timeRPCRequestToInstantRun";
  public static final String TIME_START_INSTANTRUN = "timeStartInstantRun";
  public static final String TIME_TRIGGERED_BY_COLDSTART = "timeTriggeredByColdStart";
  public static final String TIME_TRIGGERED_BY_RECOVERY = "timeTriggeredByRecovery";
  public static final String TIME_TRIG_TO_RPC_REQUEST = "timeTrigToRPCRequest";
  /**
   * Each collection has its own lock; no operation holds two at once, so updates across
   * collections are not atomic together.
   */
  private static final Map<String, Object> sHotPatchDataMap = new HashMap();
  private static final Set<String> fixedBundleNameSet = new HashSet();
  private static final Set<String> fixedPatchIdSet = new HashSet();
  private static final Set<String> fixedPatchSet = new HashSet();

  public static Object getData(String key)
  {
    synchronized (sHotPatchDataMap)
    {
      Object value = sHotPatchDataMap.get(key);
      Object result = value;
      if (value == null)
        result = null;
      return result;
    }
  }

  public static Set<String> getFixedBundleName()
  {
    synchronized (fixedBundleNameSet)
    {
      // The copy is made under the lock, so the caller can iterate or change it without a
      // ConcurrentModificationException or any effect on the shared set.
      HashSet copy = new HashSet(fixedBundleNameSet);
      return copy;
    }
  }

  public static Set<String> getFixedPatch()
  {
    synchronized (fixedPatchSet)
    {
      HashSet copy = new HashSet(fixedPatchSet);
      return copy;
    }
  }

  public static Set<String> getFixedPatchId()
  {
    synchronized (fixedPatchIdSet)
    {
      HashSet copy = new HashSet(fixedPatchIdSet);
      return copy;
    }
  }

  public static void putData(String key, Object data)
  {
    synchronized (sHotPatchDataMap)
    {
      sHotPatchDataMap.put(key, data);
      return;
    }
  }

  public static void putFixedBundleName(String bundleName)
  {
    synchronized (fixedBundleNameSet)
    {
      fixedBundleNameSet.add(bundleName);
      return;
    }
  }

  public static void putFixedPatch(String patchName)
  {
    synchronized (fixedPatchSet)
    {
      fixedPatchSet.add(patchName);
      return;
    }
  }

  public static void putFixedPatchId(String patchId)
  {
    synchronized (fixedPatchIdSet)
    {
      fixedPatchIdSet.add(patchId);
      return;
    }
  }

  public static void writeCoverageLogOfBundleName(String patchName)
  {
    // Null or empty input is ignored; nothing is recorded or logged.
    if ((patchName == null) || (patchName.isEmpty()))
      return;
    putFixedBundleName(patchName);
    // Takes a copy that includes the name just added; a concurrent caller may add more between the
    // put and this read.
    Set<String> bundleNames = getFixedBundleName();
    JSONArray bundleNameArray = new JSONArray();
    // If a JSONException occurs, the array built so far is still published below.
    try
    {
      for (String bundleName : bundleNames)
      {
        JSONObject item = new JSONObject();
        // For the set {a, b} this yields [{"BundleName":"a"},{"BundleName":"b"}], in HashSet
        // iteration order.
        item.put("BundleName", bundleName);
        bundleNameArray.put(item);
      }
    }
    catch (JSONException e)
    {
      TraceLogger.w("HotPatchDataProvider", "write InstatntRun coverage log have jsonException!", e);
    }
    // Overwrites the previous value under this key, so the log context always holds the latest
    // full set.
    LoggerFactory.getLogContext().putBizExternParams("InstantRunFixedBundleName", bundleNameArray.toString());
  }

  public static void writeCoverageLogOfPatchId(String patchId)
  {
    // Same flow as the bundle-name writer, keyed by patch id.
    if ((patchId == null) || (patchId.isEmpty()))
      return;
    putFixedPatchId(patchId);
    Set<String> patchIds = getFixedPatchId();
    JSONArray patchIdArray = new JSONArray();
    try
    {
      for (String id : patchIds)
      {
        JSONObject item = new JSONObject();
        item.put("PatchId", id);
        patchIdArray.put(item);
      }
    }
    catch (JSONException e)
    {
      TraceLogger.w("HotPatchDataProvider", "write InstatntRun coverage log have jsonException!", e);
    }
    // Replaces the earlier id array with the full current set.
    LoggerFactory.getLogContext().putBizExternParams("InstantRunFixedPatchId", patchIdArray.toString());
  }

  public static void writeInstantRunRestartEffectLog(Context context)
  {
    // Patch names recorded via putFixedPatch during this process; membership decides each entry's
    // Effective flag.
    Set<String> fixedPatchs = getFixedPatch();
    SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
    String newPatchVersion = sharedPreferences.getString("NewInstantRunPatchVersion", "");
    String patchsList = sharedPreferences.getString("InstantRunPatchsList", "");
    LoggerFactory.getTraceLogger().info("HotPatchDataProvider", "all need fixed patch" + patchsList);
    LoggerFactory.getTraceLogger().info("HotPatchDataProvider", "fixed patchs" + fixedPatchs.toString());
    // With no stored list, the method returns before logging, and the version and issue
    // description stay in preferences.
    if (TextUtils.isEmpty(patchsList))
      return;
    // Entries are separated by '>'; "a>b>a" becomes {a, b}, so duplicates are reported once.
    Set<String> totalPatchs = new HashSet<String>(Arrays.asList(patchsList.split(">")));
    JSONObject effectJson = new JSONObject();
    JSONArray effectArray = new JSONArray();
    try
    {
      for (String bundleInfo : totalPatchs)
      {
        JSONObject item = new JSONObject();
        item.put("BundleName", bundleInfo);
        // Exact string match against the fixed set; the flag is stored as the text "true" or
        // "false", not a JSON boolean.
        item.put("Effective", fixedPatchs.contains(bundleInfo) ? "true" : "false");
        effectArray.put(item);
      }
      // On a JSONException this object may be empty or hold a partial array, and it is still sent.
      effectJson.put("InstantRunRestartEffective", effectArray);
    }
    catch (JSONException e)
    {
      TraceLogger.w("HotPatchDataProvider", "write InstatntRun restart effect log have jsonException!", e);
    }
    Map<String, String> params = new HashMap<String, String>();
    // A missing issue description is sent as an empty string.
    params.put("InstantRunPatchIssueDesc", sharedPreferences.getString("InstantRunPatchIssueDesc", ""));
    params.put("InstantRunRestartEffective", effectJson.toString());
    Behavor behavor = new Behavor();
    behavor.setBehaviourPro("dynamicrelease");
    behavor.setSeedID("HOTPATCH");
    behavor.setUserCaseID("ReportEffectiveRestart");
    behavor.setParam1(newPatchVersion);
    behavor.setParam2(newPatchVersion);
    behavor.setParam3("2");
    behavor.setLoggerLevel(2);
    // Built only for the trace line below; it repeats the event's seed, parameters, user case and
    // ext params.
    String msg = "HOTPATCH," + newPatchVersion + "," + newPatchVersion + ",2,ReportEffectiveRestart\uff0c" + params.toString();
    // Every entry in params becomes an ext param on the event.
    for (String key : params.keySet())
      behavor.addExtParam(key, params.get(key));
    msg = "writeLogInstantRunRestartEffctiveLog(" + msg + ")";
    LoggerFactory.getTraceLogger().info("DynamicRelease", msg);
    LoggerFactory.getBehavorLogger().event(null, behavor);
    // apply() writes asynchronously; once the list is removed, later calls return early at the
    // empty-list check until a new list is stored.
    sharedPreferences.edit().remove("InstantRunPatchsList").remove("NewInstantRunPatchVersion").remove("InstantRunPatchIssueDesc").apply();
  }
}
