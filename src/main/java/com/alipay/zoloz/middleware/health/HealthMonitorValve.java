/*
 * Attached to the "com.alipay.zoloz.DEVICE_FINISH" pipeline, the valve waits a random delay and
 * then runs one serial background task. That task first sets up RebirthManager from package
 * metadata and the "clientRebirthRule" remote config, then starts HealthMonitorService. Startup
 * reads three business keys from ConfigService: the perfStatOn switch, a JSON string that
 * createConfigProvider wraps as a ConfigProvider, and an upload interval in seconds. The uploader
 * it supplies turns per-type detail results and whole PerfStat trees into behavior log events.
 * Rebirth setup runs before, and apart from, the checks that can abort monitoring startup.
 */
package com.alipay.zoloz.middleware.health;

import android.text.TextUtils;

import com.alipay.configservice.ConfigService;
import com.alipay.iot.framework.api.ServiceManager;
import com.alipay.iot.framework.api.valve.ValveRunnable;
import com.alipay.iot.middleware.network.api.logging.AlipayLoggerFactory;
import com.alipay.iot.middleware.network.api.logging.BioLog;
import com.alipay.iot.barreleye.commons.api.AppMonitorAPI;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.common.utils.ThreadUtils;
import com.alipay.zoloz.middleware.health.api.ConfigProvider;
import com.alipay.zoloz.middleware.health.api.Dependency;
import com.alipay.zoloz.middleware.health.api.HealthMonitorService;
import com.alipay.zoloz.middleware.health.api.PerfStat;
import com.alipay.zoloz.middleware.health.api.deps.LoggerInterface;
import com.alipay.zoloz.middleware.health.api.deps.StatUploaderInterface;
import com.alipay.zoloz.middleware.health.base.HM_LOG;
import com.alipay.zoloz.middleware.health.detector.PerfEventBuilder;
import com.alipay.zoloz.middleware.health.rebirth.ForegroundMetaData;
import com.alipay.zoloz.middleware.health.rebirth.RebirthManager;
import com.alipay.zoloz.middleware.health.rebirth.RebirthConfigCallback;
import com.alipay.zoloz.middleware.remoteconfig.api.RemoteConfigItem;
import com.alipay.zoloz.middleware.remoteconfig.api.RemoteConfigService;

import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

@MpaasClassInfo(ExportJarName="biz", BundleName="iot-middleware-healthmonitor", Product="基础组件", Level="base-component")
public final class HealthMonitorValve extends ValveRunnable {

    /**
     * Puts the valve in the "com.alipay.zoloz.DEVICE_FINISH" pipeline under group "health-monitor"
     * with the largest int priority, and names its thread "health-monitor".
     */
    public HealthMonitorValve() {
        setThreadName("health-monitor");
        setPipelineName("com.alipay.zoloz.DEVICE_FINISH");
        setGroupName("health-monitor");
        setPriority(Integer.MAX_VALUE);
    }

    @Override
    public final void run() {

        Random random = new Random(System.currentTimeMillis());
        // nextInt(10000) yields 0..9999, so the delay i lies in 5000..14999; for example, a draw
        // of 2300 gives 7300. Seeding with the current time makes the delay vary between starts.
        int i = random.nextInt(10000) + 5000;

        BioLog.i("health-monitor valve, delay " + i);

        // after a random delay: init the rebirth manager, then start health monitoring
        ThreadUtils.executeSeriallyDelayed(new Runnable() {
            @Override
            public void run() {
                RebirthManager rebirthManager = RebirthManager.getInstance();
                // started is checked and set before any work, so a later run of this task skips
                // rebirth setup for the same RebirthManager instance. A failure further down this
                // block still leaves started true.
                if (!rebirthManager.started) {
                    rebirthManager.started = true;
                    BioLog.i("RebirthManager", "init");
                    // Foreground metadata is loaded from the application context's package before
                    // any config is applied.
                    rebirthManager.metaDataList = ForegroundMetaData.loadFromPackage(ServiceManager.getInstance().getApplicationContext());
                    RemoteConfigService remoteConfigService = ServiceManager.getInstance().getService(RemoteConfigService.class);
                    if (remoteConfigService != null) {
                        RemoteConfigItem configItem = remoteConfigService.getConfigItem("clientRebirthRule");
                        if (configItem != null) {
                            BioLog.i("RebirthManager", "load remote config version :" + configItem.version + ", content:" + configItem.content);
                            // The version is stored before updateConfig runs, and the content is
                            // passed on exactly as received.
                            rebirthManager.configVersion = configItem.version;
                            rebirthManager.updateConfig(configItem.content);
                        } else {
                            BioLog.i("RebirthManager", "load remote config empty");
                            // With no stored item, or with no RemoteConfigService at all,
                            // updateConfig is still called with null, so RebirthManager gets one
                            // config call on every path.
                            rebirthManager.updateConfig(null);
                        }
                        // Registered after the initial load, so later changes to
                        // "clientRebirthRule" reach RebirthManager through RebirthConfigCallback;
                        // without a RemoteConfigService no updates arrive.
                        remoteConfigService.registerConfigUpdate("clientRebirthRule", new RebirthConfigCallback(rebirthManager));
                    } else {
                        BioLog.w("RebirthManager", "RemoteConfigService null");
                        rebirthManager.updateConfig(null);
                    }
                }

                // Routes HM_LOG output to BioLog at the matching level. This sits outside the
                // started guard, so each run of this task adds another sink.
                HM_LOG.addLoggerSink(new LoggerInterface() {
                    @Override
                    public void v(String tag, String msg) {
                        BioLog.v(tag, msg);
                    }

                    @Override
                    public void d(String tag, String msg) {
                        BioLog.d(tag, msg);
                    }

                    @Override
                    public void i(String tag, String msg) {
                        BioLog.i(tag, msg);
                    }

                    @Override
                    public void e(String tag, String msg) {
                        BioLog.e(tag, msg);
                    }

                    @Override
                    public void w(String tag, String msg) {
                        BioLog.w(tag, msg);
                    }
                });

                ServiceManager serviceManager = ServiceManager.getInstance();
                // A null application context stops monitoring startup here, after rebirth setup
                // has already run.
                if (serviceManager.getApplicationContext() == null) {
                    BioLog.e("HealthMonitorValve", "start healthmonitor failed, no valid context");
                    return;
                }

                ConfigService configService;
                if (serviceManager != null) {
                    configService = serviceManager.getService(ConfigService.class);
                } else {
                    BioLog.e("getService()...serviceManager is null");
                    configService = null;
                }
                // Each failed check from here to the service lookup logs an error and returns,
                // leaving HealthMonitorService uninitialized.
                if (configService == null) {
                    BioLog.e("HealthMonitorValve", "start healthmonitor failed, no valid configserivce");
                    return;
                }

                // perfStatOn defaults to false, so monitoring stays off unless the business config
                // turns it on.
                Boolean aBoolean = configService.getConfig("business", "perfStatOn", false);
                if (!aBoolean) {
                    BioLog.e("HealthMonitorValve", "start healthmonitor failed, config switch business.perfStatOn is off");
                    return;
                }

                // Fetched by the interface name that HealthMonitorMetaInfo registers; null aborts
                // startup.
                HealthMonitorService service = (HealthMonitorService) serviceManager.getService2("com.alipay.zoloz.middleware.health.api.HealthMonitorService");
                if (service == null) {
                    BioLog.e("HealthMonitorValve", "start healthmonitor failed, failed to get HealthMonitorService, service disabled or dependent service not ready");
                    return;
                }

                final Dependency.Builder builder = new Dependency.Builder();

                // An empty or missing perfStatConfig skips withConfigProvider entirely.
                String config = configService.getConfig("business", "perfStatConfig", "");
                if (!TextUtils.isEmpty(config)) {
                    builder.withConfigProvider(createConfigProvider(config));
                }

                // -1 marks the key as unset and skips the call. Any other value is taken as
                // seconds and turned into milliseconds; for example, 300 becomes 300000.
                long interval = configService.getConfig("business", "perfStatInterval", -1L);
                if (interval != -1L) {
                    builder.withMaximumNoUploadTimeMillis(interval * 1000);
                }

                // Each upload method submits a behavior log event and then reports success, but
                // only when a callback is given.
                builder.withUploader(new StatUploaderInterface() {
                    @Override
                    public void startUploadTypeDetail(String sessionId, String type, String result, StatUploaderInterface.Callback callback) {
                        BioLog.d("HealthMonitorValve", "startUploadTypeDetail() called with: sessionId = [" + sessionId + "], type = [" + type + "], detailJson = [" + result + "], callback = [" + callback + "]");
                        new PerfEventBuilder();
                        PerfEventBuilder.PerfEvent event;
                        // Maps the result type to the parameter list that buildEventWithParams
                        // extracts. The CPU category uses buildEvent with no list, and any
                        // unlisted type gives a null event.
                        if ("quavorioTime".equals(type)) {
                            event = PerfEventBuilder.buildEventWithParams(type, result, PerfEventBuilder.quavorioParams);
                        } else if ("lottieMem".equals(type)) {
                            event = PerfEventBuilder.buildEventWithParams(type, result, PerfEventBuilder.lottieParams);
                        } else if (AppMonitorAPI.Category.CPU.getValue().equals(type)) {
                            event = PerfEventBuilder.buildEvent(type, result);
                        } else if (AppMonitorAPI.Category.MEMORY.getValue().equals(type)) {
                            event = PerfEventBuilder.buildEventWithParams(type, result, PerfEventBuilder.appSummaryParams);
                        } else if (AppMonitorAPI.Category.THREAD.getValue().equals(type)) {
                            event = PerfEventBuilder.buildEventWithParams(type, result, PerfEventBuilder.threadParams);
                        } else if (AppMonitorAPI.Category.FD.getValue().equals(type)) {
                            event = PerfEventBuilder.buildEventWithParams(type, result, PerfEventBuilder.fdParams);
                        } else if (AppMonitorAPI.Category.STORAGE.getValue().equals(type)) {
                            event = PerfEventBuilder.buildEventWithParams(type, result, PerfEventBuilder.storageParams);
                        } else if (AppMonitorAPI.Category.TRAFFIC.getValue().equals(type)) {
                            event = PerfEventBuilder.buildEventWithParams(type, result, PerfEventBuilder.networkParams);
                        } else {
                            HM_LOG.e("SmilePerfErrorConverter", "convert called with unknown type " + type);
                            event = null;
                        }
                        // On a null event the callback is not invoked, so the caller gets no
                        // success report for that session and type.
                        if (event == null) {
                            BioLog.e("HealthMonitorValve", "failed to convert result detail");
                        } else {
                            // Detail events are submitted as "vd_perf_stat_detail" carrying the
                            // params built from the result.
                            AlipayLoggerFactory.getBehaviorLogger().add("vd_perf_stat_detail").params(event.params).submit();
                            if (callback != null) {
                                callback.onUploadDetailSuccess(sessionId, type);
                            }
                            BioLog.d("HealthMonitorValve", "startUploadTypeDetail() success with: sessionId = [" + sessionId + "], callback = [" + callback + "]");
                        }
                    }

                    @Override
                    public void startUpload(String sessionId, PerfStat perfStat, StatUploaderInterface.Callback callback) {
                        BioLog.d("HealthMonitorValve", "startUpload() called with: perfStat = [" + perfStat + "], callback = [" + callback + "]");
                        String jsonString = perfStat.toJsonString();
                        // The whole PerfStat, serialized to JSON, goes out as the single "data"
                        // parameter of a "vd_perf_stat_all" event.
                        AlipayLoggerFactory.getBehaviorLogger().add("vd_perf_stat_all").param("data", jsonString).submit();
                        BioLog.d("HealthMonitorValve", "startUpload() success with: sessionId = [" + sessionId + "], callback = [" + callback + "]");
                        if (callback != null) {
                            callback.onUploadSuccess(sessionId);
                        }
                    }

                    @Override
                    public void stopUpload(String sessionId, boolean simpleUpload) {}
                });

                // The final step, reached only when every check above passed; init receives the
                // application context and the assembled Dependency.
                service.init(ServiceManager.getInstance().getApplicationContext(), builder.build());
            }
        }, "RebirthManagerInit", "RebirthManager", i);

    }

    /**
     * Wraps a JSON object string as a ConfigProvider whose getters use org.json opt lookups, so a
     * missing key returns the caller's default. Malformed input is printed and replaced by an
     * empty object, so every getter then returns its default. For example, with config {"a":3},
     * getInt("a", 0) gives 3 and getInt("b", 7) gives 7.
     */
    private static ConfigProvider createConfigProvider(String config) {
        JSONObject json = null;
        try {
            json = new JSONObject(config);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // cfg is final so the anonymous provider can capture it, and it is never null.
        final JSONObject cfg = json == null ? new JSONObject() : json;
        return new ConfigProvider() {
            @Override
            public String getString(String key, String def) {
                return cfg.optString(key, def);
            }

            @Override
            public int getInt(String key, int def) {
                return cfg.optInt(key, def);
            }

            @Override
            public long getLong(String key, long def) {
                return cfg.optLong(key, def);
            }

            @Override
            public double getDouble(String key, double def) {
                return cfg.optDouble(key, def);
            }

            @Override
            public boolean getBoolean(String key, boolean def) {
                return cfg.optBoolean(key, def);
            }
        };
    }

}
