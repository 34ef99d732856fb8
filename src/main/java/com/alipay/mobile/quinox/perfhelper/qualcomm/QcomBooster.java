/*
 * Drives a vendor CPU performance lock for the boost framework. newInstance returns a booster only
 * when QcomPerfWrapper has loaded a platform class and created an instance of it, and returns null
 * otherwise. initWithConfig reads a strategy from the JSON config. It then fills the shared Fields
 * state with lock parameters, taken either from a comma-separated config string or from framework
 * resources. startBoost passes those parameters to the wrapper and keeps the handle it gets back,
 * stopBoost releases the lock, and fillReportData copies the outcome into report extras.
 */
package com.alipay.mobile.quinox.perfhelper.qualcomm;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.mobile.quinox.perfhelper.BaseBooster;
import com.alipay.mobile.quinox.utils.TraceLogger;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.Arrays;
import java.util.Map;

import org.json.JSONObject;

/**
 * 可能仅高通芯片可用
 */
@MpaasClassInfo(BundleName = "android-phone-mobilesdk-quinox", ExportJarName = "unknown", Level = "framework", Product = "quinox")
public class QcomBooster extends BaseBooster {

  private static final String TAG = "QcomBooster";

  private final Context context;
  /**
   * Created by the first initWithConfig call and null until then; start, stop, report and toString
   * each check for null.
   */
  private Fields state;
  private final QcomPerfWrapper perfWrapper;


  /**
   * Callers must check for null, which comes back when no performance class was loaded or its
   * instance could not be created.
   */
  public static QcomBooster newInstance(Context context) {
    if (QcomPerfWrapper.qcClassAvailable()) {
      QcomPerfWrapper wrapper = new QcomPerfWrapper();
      if (wrapper.isAvailable()) {
        return new QcomBooster(context, wrapper);
      }
    }
    return null;
  }


  private QcomBooster(Context context, QcomPerfWrapper wrapper) {
    this.context = context;
    this.perfWrapper = wrapper;
  }


  /**
   * Mutable state shared by init, start, stop and report. wrapper is set only after a successful
   * init, acquireResultHandle keeps the last acquire result, and perfLockParamRomInitResult keeps
   * the ROM load code for reporting.
   */
  @MpaasClassInfo(BundleName = "android-phone-mobilesdk-quinox", ExportJarName = "unknown", Level = "framework", Product = "quinox")
  static class Fields {
    int[] acquireParams;
    PerfLockAcquireParams config;
    QcomPerfWrapper wrapper;
    int acquireResultHandle;
    boolean configInited = false;
    boolean initSucceed = false;
    @ParamRomInitResult int perfLockParamRomInitResult = 0;

    private Fields() {}
  }


  @Override public String getId() {
    return "qcom";
  }


  /**
   * Runs at most once per booster: a second call returns false and changes nothing, even when the
   * first call succeeded. Strategy 0 disables boosting, 1 parses params from the config, and 2
   * reads ROM resources; any other value leaves initSucceed false.
   */
  @Override public boolean initWithConfig(JSONObject config) {
    if (state == null) {
      state = new Fields();
    }

    if (state.configInited) {
      TraceLogger.i(TAG, "already init");
      return false;
    }

    state.config = new PerfLockAcquireParams(config);
    int strategy = state.config.getStrategy();
    switch (strategy) {
      case 0:
        TraceLogger.d(TAG, "disabled by config");
        break;
      case 1:
        loadServerParams(state);
        state.initSucceed = true;
        break;
      case 2:
        state.perfLockParamRomInitResult = loadRomParams(context, state);
        // Only positive codes count, so 1 and 2 and their all-zero variants 11 and 12 succeed,
        // while -1 and -101 to -105 fail.
        state.initSucceed = (state.perfLockParamRomInitResult > 0);
        TraceLogger.i(TAG, "perf lock init result = " + state.perfLockParamRomInitResult);
        break;
      default:
        TraceLogger.w(TAG, "unknown strategy: " + strategy);
    }

    if (state.initSucceed) {
      // Both strategies must leave a non-empty array; for example, strategy 1 with no params key
      // yields null, and init fails here.
      state.initSucceed = (state.acquireParams != null && state.acquireParams.length > 0);
      if (!state.initSucceed) {
        TraceLogger.w(TAG, "invalid param: " + Arrays.toString(state.acquireParams));
      }
    }
    TraceLogger.d(TAG, "init succeed = " + state.initSucceed);

    if (state.initSucceed) {
      // The wrapper is attached only on success, so after a failed init a later start or stop
      // finds no wrapper.
      state.wrapper = perfWrapper;
    }

    state.configInited = true;
    return state.initSucceed;
  }


  @Override public boolean startBoost(int maxDuration) {
    TraceLogger.d(TAG, "startBoost");
    if (state != null && mInitSucceed) {
      if (state.config == null) {
        TraceLogger.d(TAG, "start fail: not params");
        return false;
      }
      if (state.wrapper != null) {
        if (state.wrapper.isAvailable()) {
          // A positive handle means the lock was taken; zero, a platform failure value, or the
          // wrapper's -2 and -3 codes all make this return false.
          state.acquireResultHandle = state.wrapper.perfLockAcquire(maxDuration, state.acquireParams);
          TraceLogger.d(TAG, "acquire handle = " + state.acquireResultHandle);
          return state.acquireResultHandle > 0;
        } else {
          TraceLogger.i(TAG, "perf not available");
        }
      } else {
        TraceLogger.e(TAG, "wrapper is null");
      }
    } else {
      TraceLogger.d(TAG, "start fail: init failed");
    }
    return false;
  }


  @Override public void stopBoost() {
    TraceLogger.d(TAG, "stopBoost");
    if (state == null || !this.mInitSucceed) {
      TraceLogger.i(TAG, "init failed");
      return;
    }
    if (state.wrapper != null) {
      // Release takes no handle and acts on the wrapper's single platform instance.
      TraceLogger.i(TAG, "release result = " + state.wrapper.perfLockRelease());
    } else {
      TraceLogger.e(TAG, "wrapper is null");
    }
  }


  @Override public void fillReportData(Map<String, String> extra) {
    super.fillReportData(extra);
    if (state != null) {
      // Any positive handle is reported as 1, while 0 and negative failure codes pass through
      // unchanged; for example, handle 57 reports 1 and -3 reports -3.
      extra.put("boost.acquire_result", String.valueOf(state.acquireResultHandle > 0 ? 1 : state.acquireResultHandle));
      PerfLockAcquireParams config = state.config;
      if (config != null) {
        extra.put("boost.qcom_strategy", String.valueOf(config.getStrategy()));
        if (config.getStrategy() == 2) {
          extra.put("boost.rom_param_init", String.valueOf(state.perfLockParamRomInitResult));
        }
      }
    }
  }


  @Override public void destroy() {
    // ignore
  }


  @Override public String toString() {
    StringBuilder sb = new StringBuilder("QcomBooster.");
    sb.append("qcom");
    sb.append(", initSucceed:").append(mInitSucceed);
    sb.append(", handle: ").append(state != null ? state.acquireResultHandle : "null");
    return sb.toString();
  }



  /**
   * Result codes of loadRomParams, kept in source only; positive values mean parameters were
   * found.
   */
  @Retention(RetentionPolicy.SOURCE)
  @interface ParamRomInitResult {
    int FAIL_NO_CONFIG = -1;
    int SUCCEED_FROM_ARRAY = 1;
    int SUCCEED_FROM_INTEGER = 2;
    int SUCCEED_BUT_ALL_0_BASE = 10;
    int FAIL_INTEGER_NOT_FOUND_BASE = -101;
  }


  /**
   * Prefers the single array resource and, if it is absent, reads five integer resources in a
   * fixed order. For example, if the third name is missing, the loop stops with -101 - 2 = -103
   * and leaves the later slots at 0. A set that is found but is all zeros gets 10 added, so 1
   * becomes 11, which is still positive.
   */
  @ParamRomInitResult private static int loadRomParams(Context context, Fields outState) {
    int[] rst = null;
    Resources res = context.getResources();
    int resId = res.getIdentifier("launchboost_param_value", "array", "android");
    @ParamRomInitResult int initResult;
    if (resId == 0) {
      rst = new int[5];
      initResult = ParamRomInitResult.SUCCEED_FROM_INTEGER;
      final String[] fnames = new String[] {
          "launchboost_pcdisbl_param", "launchboost_schedboost_param", "launchboost_cpuboost_param",
          "launchboost_cpunumboost_param", "launchboost_ksmboost_param"
      };
      for (int i = 0; i < rst.length; i++) {
        resId = res.getIdentifier(fnames[i], "integer", "android");
        if (resId == 0) {
          initResult = ParamRomInitResult.FAIL_INTEGER_NOT_FOUND_BASE - i;
          TraceLogger.e(TAG, "identifier not found: " + fnames[i]);
          break;
        }
        rst[i] = res.getInteger(resId);
      }
    } else {
      rst = res.getIntArray(resId);
      initResult = ParamRomInitResult.SUCCEED_FROM_ARRAY;
    }
    // Stored even on failure, so acquireParams can be a partly filled five-slot array; init
    // rejects it through the negative code.
    outState.acquireParams = rst;
    TraceLogger.d(TAG, "raw acquire params: " + Arrays.toString(rst));

    if (initResult == ParamRomInitResult.SUCCEED_FROM_INTEGER
        || initResult == ParamRomInitResult.SUCCEED_FROM_ARRAY) {
      boolean allNotUsed = true;
      // An empty array from the resource also counts as all zero and becomes 11.
      for (int it : rst) {
        if (it != 0) {
          allNotUsed = false;
          break;
        }
      }
      if (allNotUsed) {
        initResult += ParamRomInitResult.SUCCEED_BUT_ALL_0_BASE;
      }
    }
    return initResult;
  }


  /**
   * Leaves acquireParams null when the config has no usable params, and init then rejects it.
   */
  private static void loadServerParams(Fields outState) {
    int[] params = outState.config.getPerfLockParams();
    TraceLogger.d(TAG, "server param: " + Arrays.toString(params));
    outState.acquireParams = params;
  }



  /**
   * Read-only view over the config JSON; the first call caches the parsed params, and an empty
   * array stands for params that are absent or cannot be parsed.
   */
  @MpaasClassInfo(BundleName = "android-phone-mobilesdk-quinox", ExportJarName = "unknown", Level = "framework", Product = "quinox")
  static class PerfLockAcquireParams {

    private final JSONObject mJson;
    private int[] mParamsCache = null;

    public PerfLockAcquireParams(JSONObject json) {
      mJson = json;
    }


    public int getStrategy() {
      // A missing or non-numeric strategy reads as 0, which disables boosting.
      return mJson.optInt("strategy", 0);
    }


    /**
     * @return null if no param
     */
    public int[] getPerfLockParams() {
      // Returns a copy so callers cannot change the cache.
      if (mParamsCache != null) {
        return mParamsCache.length == 0 ? null : Arrays.copyOf(mParamsCache, mParamsCache.length);
      }
      final String param = "params";
      try {
        String paramsStr = mJson.optString(param, null);
        if (TextUtils.isEmpty(paramsStr)) {
          mParamsCache = new int[0];
          return null;
        }
        // Example: "1, 2 ,3" gives [1, 2, 3], and split drops a trailing comma. But ",1" or "1,x"
        // makes parseInt throw, so the whole value counts as absent.
        String[] paramsStrArr = paramsStr.split(",");
        int[] rst = new int[paramsStrArr.length];
        for (int i = 0; i < paramsStrArr.length; i++) {
          String string = paramsStrArr[i];
          rst[i] = Integer.parseInt(string.trim());
        }

        mParamsCache = Arrays.copyOf(rst, rst.length);
        return rst;
      } catch (Throwable e) {
        mParamsCache = new int[0];
        TraceLogger.e(TAG, "fail parse " + param, e);
        return null;
      }
    }

    @Override public String toString() {
      final StringBuilder sb = new StringBuilder("PerfLockAcquireParams{");
      sb.append("mParamsCache=").append(Arrays.toString(mParamsCache));
      sb.append(", mJson=").append(mJson);
      sb.append('}');
      return sb.toString();
    }

  }


}
