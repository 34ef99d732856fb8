/*
 * Decides whether a face capture should be pre-captured, from a set of cached switches and a
 * per-request configuration. The switches start from SharedPreferences. Each remote "preCapture"
 * configuration push replaces them and writes them back, so they survive restarts. The fields are
 * volatile so that the callback's writes are seen by callers of shouldPreCapture on other threads.
 * shouldPreCapture builds a ConfigService through either the lite path or the normal path before
 * consulting it.
 */
package app.precapture;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alipay.iot.framework.api.ServiceManager;
import com.alipay.iot.middleware.network.api.logging.BioLog;
import com.alipay.iot.scanfaceservice.zim.service.BioServiceManager;
import com.alipay.iot.scanfaceservice.zim.service.ConfigService;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.common.app.AppInfo;
import com.alipay.zoloz.middleware.remoteconfig.api.RemoteConfigCallback;
import com.alipay.zoloz.middleware.remoteconfig.api.RemoteConfigItem;
import com.alipay.zoloz.middleware.remoteconfig.api.RemoteConfigService;

import app.quavorio.ZolozSdkInitializer;
import app.smile.verify.SoldetecSpeedyVerifier;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

@MpaasClassInfo(BundleName = "iot-component-scanfaceui", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public class PreCaptureManager2 {
    private static final String TAG = PreCaptureManager2.class.getSimpleName();

    /**
     * Created eagerly when the class loads, so the context from AppInfo and the
     * RemoteConfigService must already be available at first access.
     */
    public static final PreCaptureManager2 instance = new PreCaptureManager2();
    public volatile boolean preCaptureEnabled;              // 预采配置
    public volatile boolean autoPreCaptureEnabled;
    public volatile boolean cacheActivityEnabled;
    /**
     * Starts true and nothing here changes it, so the first check in shouldPreCapture depends only
     * on cacheActivityEnabled.
     */
    public volatile boolean configLoaded = true;

    /**
     * Seeds the switches from the last persisted values, defaulting to off, off and on, then
     * registers for remote updates under the "preCapture" tag.
     */
    public PreCaptureManager2() {
        // 默认配置
        SharedPreferences sharedPreferences = AppInfo.getInstance().getContext().getSharedPreferences("preCaptureConfig", Context.MODE_PRIVATE);
        preCaptureEnabled = sharedPreferences.getBoolean("preCaptureEnable", false);
        autoPreCaptureEnabled = sharedPreferences.getBoolean("autoPreCaptureEnable", false);
        cacheActivityEnabled = sharedPreferences.getBoolean("cacheActivityEnable", true);

        // 注册监听
        RemoteConfigService remoteConfigService = ServiceManager.getInstance().getService(RemoteConfigService.class);
        remoteConfigService.registerConfigUpdate(
            "preCapture",
            new RemoteConfigCallback() {
                @Override
                public void onResponse(RemoteConfigItem config, Boolean result, Map<String, String> data) {
                    // Only items tagged "preCapture" are applied; any other item leaves the
                    // switches and preferences untouched.
                    if (TextUtils.equals("preCapture", config.tag)) {
                        String preCaptureContent = config.content;
                        if (!TextUtils.isEmpty(preCaptureContent)) {
                            BioLog.d(getTag(), "preCaptureContent = " + preCaptureContent);

                            JSONObject preCaptureJson = JSONObject.parseObject(preCaptureContent);

                            // Each key is applied only when present, so a push carrying only
                            // autoPreCapture keeps the other two switches as they were.
                            if (preCaptureJson.containsKey("preCapture")) {
                                preCaptureEnabled = preCaptureJson.getBooleanValue("preCapture");
                            }

                            // 开关
                            if (preCaptureJson.containsKey("autoPreCapture")) {
                                autoPreCaptureEnabled = preCaptureJson.getBoolean("autoPreCapture");
                            }

                            // 页面不销毁
                            if (preCaptureJson.containsKey("cacheActivity")) {
                                cacheActivityEnabled = preCaptureJson.getBoolean("cacheActivity");
                            }
                        }
                        else {
                            // An empty push resets the switches to the same defaults the
                            // constructor uses when nothing is stored.
                            preCaptureEnabled = false;
                            autoPreCaptureEnabled = false;
                            cacheActivityEnabled = true;
                        }

                        // Persists the switches after every matching push, so a later process's
                        // constructor starts from the latest remote values.
                        AppInfo.getInstance().getContext().getSharedPreferences(
                                "preCaptureConfig", Context.MODE_PRIVATE).edit()
                                .putBoolean("preCaptureEnable", preCaptureEnabled)
                                .putBoolean("autoPreCaptureEnable", autoPreCaptureEnabled)
                                .putBoolean("cacheActivityEnable", cacheActivityEnabled).apply();
                    }
                }
            }
        );
    }

    public static String getTag() {
        return TAG;
    }

    /**
     * Returns false at once when activities are not cached. Otherwise a true
     * "capture"/"preCapture" value in the request's configuration forces true. In every other
     * case, including a failure to build the normal ConfigService, the remote preCapture switch
     * decides. For example, with cacheActivity on, the config value false and the switch on, the
     * result is true.
     */
    public boolean shouldPreCapture(String zimInitBizId, Map normalLaunchParams) {
        if (configLoaded && !cacheActivityEnabled) {
            return false;
        }

        // Copies only String keys and turns each value into text by concatenation, so a null value
        // becomes "null" and the number 3 becomes "3".
        Map<String, String> stringMap = new HashMap(6);
        if (normalLaunchParams != null && !normalLaunchParams.isEmpty()) {
            Set keys = normalLaunchParams.keySet();
            for (Object key : keys) {
                if (key instanceof String) {
                    String value = "" + normalLaunchParams.get(key);
                    stringMap.put((String) key, value);
                }
            }
        }

        //stringMap中没有zimMode或zimMode不为lite时，使用传入的zimId
        boolean useSpeedy = stringMap.containsKey("zimMode") && TextUtils.equals(stringMap.get("zimMode"), "lite");

        // The caller's biz id is added only on the normal path; a lite request keeps whatever
        // zimId its own params carry.
        if (!useSpeedy) {
            stringMap.put("zimId", zimInitBizId);
        }

        if (useSpeedy) {
            // The lite path installs the verifier with the copied params before its configuration
            // is read.
            SoldetecSpeedyVerifier.instance.installZoloz(ZolozSdkInitializer.appContext, stringMap);
        }

        // 获取到对应的ConfigService
        ConfigService configService = null;

        if (!useSpeedy) {
            try {
                configService = ParamsManager.getInstance().getNormalConfigService(stringMap);
            } catch (Exception e) {
                BioLog.e(TAG + "_parse", e);
                return preCaptureEnabled;
            }
        } else {
            ParamsManager.getInstance();
            BioLog.e("ConverterParamsManager", "getSpeedyConfigServiceOutOfQuavoRio");
            // Works on a clone of the registered ConfigService. The clone is initialised with the
            // service id resolved from the params: an explicit serviceId key, or else "entrance",
            // "capture" or "default".
            configService = ((ConfigService) BioServiceManager.getInstance().getBioService(ConfigService.class)).clone();
            configService.init();
            String serviceId = ParamsUtils.getInstance().resolveServiceId("", stringMap);
            configService.init(2, serviceId, null);
        }

        // The default here is FALSE, so a missing entry falls through to the remote switch.
        boolean preCaptured = (Boolean) configService.getConfig("capture", "preCapture", Boolean.FALSE);
        if (preCaptured) {
            return true;
        }
        return preCaptureEnabled;
    }
}
