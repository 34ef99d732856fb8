/*
 * Keeps the parameters for face pre-capture and starts pre-capture with them through the Zoloz
 * instance. saveVerifyParams copies verify parameters into the shared params map and stores them
 * as JSON under one preference key. LoadParamsTask reads them back and calls startAutoPreCapture.
 * A separate cachedParams object, set by cachePrecaptureParams, feeds CachedPreCaptureTask when
 * enabled is false. Map and cache writes made by this class go through ThreadUtils' background
 * handler.
 */
package app.precapture;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import app.text.LogHelper2;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.parser.Feature;
import com.alipay.iot.middleware.network.api.logging.BioLog;
import com.alipay.iot.scanfaceservice.api.zface.services.BizConfig;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.common.app.AppInfo;
import com.alipay.zoloz.common.utils.ThreadUtils;
import com.alipay.zoloz.smile2pay.Zoloz;
import com.alipay.zoloz.smile2pay.verify.Smile2PayResponse;
import com.alipay.zoloz.smile2pay.verify.VerifyCallback;

import java.util.HashMap;
import java.util.Map;

@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = "业务组件", BundleName = "iot-component-scanfaceui")
public class PreCaptureManager {
    /**
     * Single shared instance, created at class load.
     */
    public static final PreCaptureManager INSTANCE = new PreCaptureManager();
    /**
     * Final map that is cleared and refilled in place, never replaced, by saveVerifyParams,
     * LoadParamsTask and ClearParamsTask. The auto pre-capture task also adds two keys to it.
     */
    public final Map<String, Object> params = new HashMap<>();
    /**
     * When false, startAutoPreCapture runs the cached pre-capture in place of the one built from
     * the stored params.
     */
    public volatile boolean enabled = true;

    public static String getTag() {
        return TAG;
    }

    /**
     * Builds a string-valued copy in which each String key keeps its value turned to text by
     * LogHelper2's builder, and other keys are dropped. The new CachedParams is set on the
     * background handler, so it takes effect only after tasks already posted there have run.
     */
    public void cachePrecaptureParams(String zimId, Map params) {
        Map<String, Object> cache = new HashMap<>(6);
        if (params != null && !params.isEmpty()) {
            for (Object key : params.keySet()) {
                if (key instanceof String) {
                    cache.put((String) key, LogHelper2.newStringBuilder("").append(params.get(key)).toString());
                }
            }
        }
        CachedParams cachedParams = new CachedParams();
        cachedParams.zimId = zimId;
        cachedParams.params = cache;
        postBackground(new Runnable() {
            @Override
            public void run() {
                PreCaptureManager.this.cachedParams = cachedParams;
            }
        });
    }

    public void saveVerifyParams(Map<String, String> params) {
        // The copy is taken on the caller's thread, so later changes by the caller do not reach
        // the background write. A null argument throws here, before anything is posted.
        final Map<String, String> copy = new HashMap<>(params);
        postBackground(new Runnable() {
            @Override
            public void run() {
                BioLog.i(TAG, "saveVerifyParams");
                PreCaptureManager.this.params.clear();
                PreCaptureManager.this.params.putAll(copy);
                // Stores the whole map as JSON, replacing what was saved before.
                saveParamsToPrefs(PreCaptureManager.this, PreCaptureManager.this.params);
            }
        });
    }

    /**
     * Pairs a zimId with its string-valued params for CachedPreCaptureTask.
     */
    @MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = "业务组件", BundleName = "iot-component-scanfaceui")
    public static class CachedParams {
        public String zimId;
        public Map<String, Object> params;
    }

    /**
     * Volatile so a value set on the background thread is seen everywhere. Null means nothing is
     * cached; ResetCachedTask and ClearParamsTask set it back to null.
     */
    public volatile CachedParams cachedParams = null;

    /**
     * With enabled false, schedules the cached pre-capture and returns. Otherwise it goes on only
     * if the heartbeat flag or PreCaptureManager2's flag allows it, and posts the stored-params
     * pre-capture 500 ms later.
     */
    public void startAutoPreCapture() {
        if (!enabled) {
            CachedPreCaptureTask startTask = new CachedPreCaptureTask(this);
            ThreadUtils.getBackgroundHandler().postDelayed(startTask, 500L);
            return;
        }
        PreCaptureManager2 capture2 = PreCaptureManager2.instance;
        // Runs when the heartbeat config enables auto pre-capture, or otherwise when the local switch is on
        boolean autoPreCapture = ((Boolean) BizConfig.getInstance().getConfigFromHeartBeatConfig("capture", "autoPreCapture", Boolean.FALSE)).booleanValue();
        if (!autoPreCapture && !capture2.autoPreCaptureEnabled) {
            return;
        }

        // The task reads the shared params map when it runs, not now, so it uses whatever
        // saveVerifyParams or LoadParamsTask left there at that moment.
        Runnable task = new Runnable() {
            @Override
            public void run() {
                BioLog.i(TAG, "startAutoPreCapture");
                // zimId stays empty when params has no zimId key.
                String zimId = "";
                if (params.containsKey("zimId")) {
                    zimId = (String) params.get("zimId");
                }
                // These keys go into the shared map itself. They stay in memory until the map is
                // next cleared, for example by saveVerifyParams.
                params.put("quavoRioUiOnly", "true");
                params.put("preCaptureSource", "autoPreCapture");
                Zoloz.getInstance(getContext()).preCapture(zimId, params, new VerifyCallback() {
                    @Override
                    public void onResponse(Smile2PayResponse smile2PayResponse) {
                        BioLog.i(TAG, "smile2PayResponse = " + smile2PayResponse);
                    }
                });
            }
        };
        ThreadUtils.getBackgroundHandler().postDelayed(task, 500L);
    }

    /**
     * Posts with no delay; tasks run in posting order on the background handler's thread.
     */
    public final void postBackground(Runnable task) {
        ThreadUtils.getBackgroundHandler().post(task);
    }

    private static final String TAG = "d";

    /**
     * Returns the parsed map, or null when the entry is missing or empty or when anything throws,
     * such as malformed JSON; failures are only logged.
     */
    public static Map loadParamsFromPrefs(PreCaptureManager manager) {
        try {
            Context ctx = manager.getContext();
            SharedPreferences prefs = ctx.getSharedPreferences("auto_pre_capture_manager", Context.MODE_PRIVATE);
            final String jsonString = prefs.getString("verify_param", "");
            if (!TextUtils.isEmpty(jsonString)) {
                Map<String, Object> params = JSON.parseObject(jsonString,
                        new ParamsTypeReference(manager), new Feature[0]);
                return params;
            }
        } catch (Throwable e) {
            BioLog.e(TAG, e);
        }
        return null;
    }

    public static void saveParamsToPrefs(PreCaptureManager manager, Map params) {
        try {
            String jsonString = JSON.toJSONString(params);
            Context ctx = manager.getContext();
            SharedPreferences prefs = ctx.getSharedPreferences("auto_pre_capture_manager", Context.MODE_PRIVATE);
            // apply writes asynchronously. Any exception is logged and swallowed, and if
            // serialization fails the earlier stored value remains.
            prefs.edit().putString("verify_param", jsonString).apply();
        } catch (Throwable e) {
            BioLog.e(TAG, e);
        }
    }

    public static void clearParamsFromPrefs(PreCaptureManager manager) {
        try {
            Context ctx = manager.getContext();
            SharedPreferences prefs = ctx.getSharedPreferences("auto_pre_capture_manager", Context.MODE_PRIVATE);
            // Removes only the verify_param entry; other keys in the preference file are kept.
            prefs.edit().remove("verify_param").apply();
        } catch (Throwable e) {
            BioLog.e(TAG, e);
        }
    }

    /**
     * Application context from AppInfo, used for preferences and for the Zoloz instance.
     */
    public final Context getContext() {
        return AppInfo.getInstance().getContext();
    }
}
