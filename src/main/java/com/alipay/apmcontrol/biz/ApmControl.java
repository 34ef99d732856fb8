/*
 * Turns on APMBox UI-smoothness monitoring in the main process according to the
 * "business"/"fluency" config switch, and turns the smoothness reports it sends back into
 * sequence-log events. startAPMBox reads the switch, sets APMBox up when it is on, and registers a
 * listener that, on each change, sets APMBox up if needed and then starts or stops the UI monitor
 * on the main looper. The mInited flag guards setup, so APMBox.setup runs at most once, and
 * callers can read that flag through isInited. Reports of type "smoothness_usage" that carry an
 * "appFluency" JSON string are parsed on a background handler. Each window key that matches known
 * presentation names is then logged as a quavoRioFluency or payResultFluency event.
 */
package com.alipay.apmcontrol.biz;

import android.app.Application;
import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.configservice.ConfigChangedCallback;
import com.alipay.configservice.ConfigService;
import com.alipay.iot.barreleye.ptrace.APMBox;
import com.alipay.iot.barreleye.ptrace.APMConfigs;
import com.alipay.iot.barreleye.ptrace.IAPMDependence;
import com.alipay.iot.framework.api.ServiceManager;
import com.alipay.iot.middleware.device.api.DeviceInfo;
import com.alipay.iot.middleware.network.api.logging.AlipayLoggerFactory;
import com.alipay.iot.middleware.network.api.logging.BioLog;
import com.alipay.iot.middleware.network.api.logging.SequenceLogger;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.common.app.AppInfo;
import com.alipay.zoloz.common.utils.StringUtils;
import com.alipay.zoloz.common.utils.ThreadUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@MpaasClassInfo(ExportJarName = "unknown",Level = "framework",Product = "基础组件",BundleName = "iot-middleware-apmcontrol")
public class ApmControl {
    private static final String TAG = ApmControl.class.getSimpleName();
    /**
     * Created eagerly, and the private constructor leaves getInstance as the only way to reach it,
     * so every caller shares one mInited flag.
     */
    private static final ApmControl sInstance = new ApmControl();

    /**
     * Becomes true on the first setupApmBox call and is never reset, so every later call skips
     * setup, including calls from the config listener.
     */
    private boolean mInited = false;

    private ApmControl() {
    }

    public static ApmControl getInstance() {
        return sInstance;
    }

    /**
     * In any other process nothing happens: no config is read and no listener is registered, so
     * APMBox stays off there.
     */
    public void startAPMBox(boolean mainProcess) {
        if (mainProcess) {
            controlApmBox();
        }
    }

    // 控制卡顿开关
    private void controlApmBox() {
        // Cast because setupApmBox takes an Application; the final reference is also captured by
        // the listener below.
        Context context = AppInfo.getInstance().getContext().getApplicationContext();
        final Application application = (Application) context;

        ConfigService configService = ServiceManager.getInstance().getService(ConfigService.class);
        // Without ConfigService there is neither an initial setup nor a listener, so later fluency
        // changes have no effect in this process.
        if (configService == null) {
            return;
        }

        // init default value
        boolean fluency = configService.getConfig("business", "fluency", Boolean.valueOf(false),
                        true);
        BioLog.i("fluency = " + fluency);

        // When the switch is off at start, APMBox is left unset, and the listener below can still
        // set it up later.
        if (fluency) {
            setupApmBox(application);
        }

        ConfigChangedCallback<Boolean> fluencyChangedListener = new ConfigChangedCallback<Boolean>() {
            @Override
            public void onConfigChanged(Boolean oldValue, Boolean newValue) {
                // switch to the main looper
                ThreadUtils.runMainLooper(new Runnable() {
                    @Override
                    public void run() {
                        // A null newValue is treated as off. Both branches call setupApmBox first,
                        // so APMBox is set up before start or stop even if the switch was off at
                        // launch; once setup has run, these calls return at once.
                        if (newValue != null && newValue.booleanValue()) {
                            setupApmBox(application);
                            APMBox.startUiMonitor();
                        } else {
                            setupApmBox(application);
                            APMBox.stopUiMonitor();
                        }
                    }
                });
            }
        };
        // Registered even when the switch was on at start, so turning it off later still reaches
        // stopUiMonitor.
        configService.register("business", "fluency", fluencyChangedListener);
    }

    public boolean isInited() {
        return mInited;
    }

    private void setupApmBox(Application application) {
        // An early return keeps APMBox.setup to a single call, even though both the start path and
        // the listener call this method.
        if (mInited) {
            return;
        }
        mInited = true;
        // "smoothness" is always requested, and "debug" is added only in debuggable builds.
        List<String> monitors = new ArrayList<>();
        monitors.add("smoothness");
        if (AppInfo.getInstance().isDebuggable()) {
            monitors.add("debug");
        }
        APMBox
                .getInstance()
                .setup(application, monitors, new IAPMDependence() {
                    @Override
                    public APMConfigs.BaseConfig getConfigForMonitor(String monitor) {
                        // Any monitor other than "watchdog" or "smoothness" gets a null config.
                        // The watchdog thresholds are 5 * 1000 = 5000 ms (low) and 10 * 1000 =
                        // 10000 ms (high).
                        APMConfigs.BaseConfig config = null;
                        if (monitor.equals("watchdog")) {
                            APMConfigs.Watchdog watchdog = new APMConfigs.Watchdog();
                            watchdog.thresholdLow = 5 * 1000L;
                            watchdog.thresholdHigh = 10 * 1000L;
                            config = watchdog;
                        } else if (monitor.equals("smoothness")) {
                            APMConfigs.SmoothConfig smoothConfig = new APMConfigs.SmoothConfig();
                            smoothConfig.thresholdScore = 70;
                            // Debuggable builds use hitRate 1000 and a 10000 ms report duration;
                            // other builds use hitRate 200 and a 60000 ms report duration.
                            if (AppInfo.getInstance().isDebuggable()) {
                                smoothConfig.hitRate = 1000;
                                smoothConfig.reportDuration = 10 * 1000L;
                            } else {
                                smoothConfig.hitRate = 200;
                                smoothConfig.reportDuration = 60 * 1000L;
                            }
                            smoothConfig.utdid = DeviceInfo.getInstance().getUtdid();
                            config = smoothConfig;
                        }
                        return config;
                    }

                    @Override
                    public void onReport(String monitor, Map<String, String> result) {
                        BioLog.d(TAG, "onReport type:" + monitor);
                        // Only "smoothness_usage" leads to event logging. The anr and fd_leak
                        // types fall through to default and are only dumped by the loop below.
                        switch (monitor) {
                            case "smoothness_usage":
                                loggerFluency(result);
                                break;
                            case "anr_low":
                            case "anr_high":
                            case "fd_leak":
                            default:
                                break;
                        }
                        // Every report of any type is written as key=value debug lines.
                        for (Map.Entry<String, String> entry : result.entrySet()) {
                            BioLog.d(TAG, entry.getKey() + "=" + entry.getValue());
                        }
                    }

                    @Override
                    public Map<String, String> getExtrasForMonitor(final String monitor) {
                        return null;
                    }

                    @Override
                    public void print(String tag, String msg) {
                        BioLog.d(tag, msg);
                    }

                    @Override
                    public void print(String tag, String msg, Throwable tr) {
                        BioLog.e(tag, msg, tr);
                    }

                });
    }

    private void loggerFluency(Map<String, String> result) {
        if (result.containsKey("fluencyUsageType")) {
        }

        if (result.containsKey("fluencyUsage")) {
        }

        if (result.containsKey("lowScoreDetails")) {
        }

        // Of the keys checked in this method, only "appFluency" is acted on; its value is read
        // here and captured as final for the runnable.
        if (result.containsKey("appFluency")) {
            final String appFluencyString = result.get("appFluency");

            // JSON parsing and event submission run on the background handler, not on the thread
            // that delivered the report.
            ThreadUtils.getBackgroundHandler().post(new Runnable() {

                @Override public void run() {

                    // The string is expected to be a JSON object mapping each window key to an
                    // object with "score" and "detail".
                    JSONObject appFluency = JSON.parseObject(appFluencyString);
                    for (String key : appFluency.keySet()) {
                        // Names are matched as substrings, so "RocketOrangePresentation" also
                        // contains "OrangePresentation". The two checks are separate ifs, so a key
                        // containing names from both lists would log both events.
                        boolean isQuavoRio = key.contains("SpeedyPresentation")
                                || key.contains("SpeedyContinuousPresentation")
                                || key.contains("ThunderPresentation")
                                || key.contains("OrangePresentation")
                                || key.contains("RocketOrangePresentation");
                        boolean isPayResult = key.contains("RocketResultPresentation")
                                || key.contains("CubeSuccessResultPresentation");

                        if (isQuavoRio) {
                            logQuavoRioFluency(key, appFluency);
                        }
                        if (isPayResult) {
                            logPayResultFluency(key, appFluency);
                        }
                    }

                }
            });
        }

    }

    /**
     * Logs one "quavoRioFluency" event per window: num1 is the overall score, num2 the
     * Choreographer score, num3 the camera SurfaceView score and num4 the Rocket score.
     */
    private void logQuavoRioFluency(String key, JSONObject appFluency) {
        // Each window entry must hold "score" and a "detail" object of per-source scores.
        JSONObject keyFluency = appFluency.getJSONObject(key);
        String score = keyFluency.getString("score");
        JSONObject detail = keyFluency.getJSONObject("detail");

        SequenceLogger logger = AlipayLoggerFactory.getSequenceLogger()
                .add("quavoRioFluency");

        logger.param("num1", score);
        logger.param("window", key);

        BioLog.i("window = " + key + ", fluency = " + score + ", detail = " + detail);

        // Starts as "native" and becomes "cube" once any detail key is a Rocket key; later
        // non-Rocket keys do not reset it.
        String engine_type = "native";
        for (String item : detail.keySet()) {
            boolean isRocket = isRocketKey(item);
            // Each Rocket key in detail sets num4 again.
            if (isRocket) {
                String rocket = detail.getString(item);
                logger.param("num4", rocket);
                engine_type = "cube";
            } else if (item.equalsIgnoreCase("Choreographer")) {
                String choreographer = detail.getString(item);
                logger.param("num2", choreographer);
            } else if (item.contains("CameraSurfaceView")) {
                String SurfaceView = detail.getString(item);
                logger.param("num3", SurfaceView);
            }
        }
        logger.param("engine_type", engine_type);
        // engine_type is sent both as a named param and as param1.
        logger.param1(engine_type);
        logger.submit();
    }

    /**
     * Same as logQuavoRioFluency under "payResultFluency", but with no camera slot, so the Rocket
     * score goes to num3.
     */
    private void logPayResultFluency(String key, JSONObject appFluency) {
        JSONObject keyFluency = appFluency.getJSONObject(key);
        String score = keyFluency.getString("score");
        JSONObject detail = keyFluency.getJSONObject("detail");

        SequenceLogger logger = AlipayLoggerFactory.getSequenceLogger()
                .add("payResultFluency");

        logger.param("num1", score);
        logger.param("window", key);

        BioLog.i("window = " + key + ", fluency = " + score + ", detail = " + detail);

        String engine_type = "native";
        // CameraSurfaceView entries are ignored here, because only Rocket and Choreographer keys
        // are mapped.
        for (String item : detail.keySet()) {
            boolean isRocket = isRocketKey(item);
            if (isRocket) {
                String rocket = detail.getString(item);
                logger.param("num3", rocket);
                engine_type = "cube";
            } else if (item.equalsIgnoreCase("Choreographer")) {
                String choreographer = detail.getString(item);
                logger.param("num2", choreographer);
            }
        }
        logger.param("engine_type", engine_type);
        logger.param1(engine_type);
        logger.submit();
    }

    /**
     * True only when the key splits on '$' into exactly two parts and StringUtils.isNumeric
     * accepts the second. For example, "Page$12" gives ["Page","12"] (true), "a$b$1" gives three
     * parts (false), and "Page$" gives ["Page"] because split drops trailing empty strings
     * (false).
     */
    private boolean isRocketKey(String key) {
        boolean isRocket = false;
        if (key.contains("$")) {
            try {
                String[] items = key.split("\\$");
                if (items.length == 2) {
                    isRocket = StringUtils.isNumeric(items[1]);
                }
            } catch (Throwable t) {
                BioLog.e(t);
            }
        }
        return isRocket;
    }
}
