/*
 * Process-wide singleton that controls soft security for stored face features. The constructor
 * merges a local enableSs flag with remote switches cached in shared preferences. It then decides
 * whether the encrypted feature kept by FeatureStorage is still within its time window: if so it
 * is loaded into FeatureManager, otherwise it is cleared. While soft security is enabled, a
 * handler runs a security check two minutes after start and every ten minutes after that,
 * releasing features when the platform reports risk. updateFeatureEncrypt stores new encrypted
 * features under the same time window.
 */
package app.control;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alipay.iot.framework.api.ServiceManager;
import com.alipay.iot.middleware.network.api.logging.BioLog;
import com.alipay.iot.middleware.network.api.logging.MonitorLogService;
import com.alipay.iot.sdk.APIManager;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.common.app.AppInfo;
import com.alipay.zoloz.common.utils.StringUtils;
import com.alipay.zoloz.eagle.feature.FeatureManager;
import com.alipay.zoloz.eagle.feature.FeatureStorage;
import com.alipay.zoloz.middleware.remoteconfig.api.RemoteConfigCallback;
import com.alipay.zoloz.middleware.remoteconfig.api.RemoteConfigItem;
import com.alipay.zoloz.middleware.remoteconfig.api.RemoteConfigService;

import java.util.HashMap;
import java.util.Map;

@MpaasClassInfo(BundleName = "iot-component-scanfaceui", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public class SoftSecurityManager {

    private static final String TAG = "SoftSecurityManager";
    /**
     * Volatile so that the double-checked locking in getInstance publishes a fully built instance.
     */
    public static volatile SoftSecurityManager instance;
    public boolean enableSs;

    /**
     * Last security value accepted by the check task; since it starts at 0, a first result of 1 or
     * 2 is reported as a change.
     */
    public int localSecurity = 0;
    public boolean trustModel = false;
    public boolean rollBack = false;
    public final MonitorLogService monitorService;
    public ContextWrapper context;
    /**
     * Holds the encrypted feature loaded at startup while its time window is open, and stays empty
     * otherwise.
     */
    public String encryptedFeature = "";
    // 加密存储开关 - enableStoreEncrypt： remoteconfig softSecurity
    public boolean enableStoreEncrypt = false;
    public boolean encryptActive = false; // 是否启用加密时激活状态，
    public boolean remoteEnableSs = false;
    // 加密存储时间限制，单位小时 - enableStoreEncryptTime： remoteconfig softSecurity
    public int encryptTimeHours = 24;

    public SoftSecurityManager() {
        context = new ContextWrapper(ServiceManager.getInstance().getApplicationContext());
        // Tasks run on the constructing thread's looper if it has one, otherwise on the main
        // looper.
        handler = new Handler(Looper.myLooper() == null ? Looper.getMainLooper() : Looper.myLooper());
        monitorService = ServiceManager.getInstance().getService(MonitorLogService.class);

        // The cast unboxes the property, so it must be a non-null Boolean.
        enableSs = (Boolean) AppInfo.getInstance().getProperty("enableSs");

        try {
            RemoteConfigService remoteConfigService = ServiceManager.getInstance().getService(RemoteConfigService.class);

            if (remoteConfigService != null) {
                // The callback only rewrites the soft_security preferences and never touches the
                // fields, so remote changes take effect only when a new instance is constructed.
                remoteConfigService.registerConfigUpdate("softSecurity", new RemoteConfigCallback() {
                    @Override
                    public void onResponse(RemoteConfigItem config, Boolean update, Map<String, String> extInfo) {
                        BioLog.i(TAG, "RemoteConfigCallback onResponse config =" + config);
                        if (TextUtils.equals("softSecurity", config.tag)) {
                            String configContent = config.content;
                            SharedPreferences sharedPreferences = SoftSecurityManager.this.context.getSharedPreferences("soft_security", Context.MODE_PRIVATE);

                            boolean enableEnableSs = false; //默认关闭
                            boolean enableEnableStoreEncrypt = false; //默认
                            int enableEnableStoreEncryptTime = 24;
                            if (configContent != null && !configContent.isEmpty()) {
                                JSONObject remoteConfig = JSONObject.parseObject(configContent);
                                if (remoteConfig != null) {
                                    // Absent or empty content and missing keys fall back to off,
                                    // off and 24 hours, and those defaults are written too, so
                                    // removing the remote config turns the switches off on the
                                    // next start.
                                    enableEnableSs = remoteConfig.containsKey("enableSs") ? remoteConfig.getBooleanValue("enableSs") : false;
                                    enableEnableStoreEncrypt = remoteConfig.containsKey("enableStoreEncrypt") ? remoteConfig.getBooleanValue("enableStoreEncrypt") : false;
                                    if (remoteConfig.containsKey("enableStoreEncryptTime")) {
                                        enableEnableStoreEncryptTime = remoteConfig.getIntValue("enableStoreEncryptTime");
                                    }
                                }
                            }

                            sharedPreferences.edit()
                                    .putBoolean("enableSs", enableEnableSs)
                                    .putBoolean("enableStoreEncrypt", enableEnableStoreEncrypt)
                                    .putInt("enableStoreEncryptTime", enableEnableStoreEncryptTime).apply();

                            BioLog.i(TAG, StringUtils.getAppendString(new Object[]{"RemoteConfigCallback onResponse softSecurity config =", configContent, ",remoteEnableSs = ", Boolean.valueOf(enableEnableSs),
                                    ",enableStoreEncrypt = ", Boolean.valueOf(enableEnableStoreEncrypt), ",enableStoreEncryptTime = ", Integer.valueOf(enableEnableStoreEncryptTime)}));
                        }
                    }
                });

                // These are cached values from earlier remote responses; they are read only when
                // the remote service exists, otherwise the field defaults stay.
                SharedPreferences sharedPreferences = context.getSharedPreferences("soft_security", Context.MODE_PRIVATE);
                remoteEnableSs = sharedPreferences.getBoolean("enableSs", false);
                enableStoreEncrypt = sharedPreferences.getBoolean("enableStoreEncrypt", false);
                encryptTimeHours = sharedPreferences.getInt("enableStoreEncryptTime", 24);
                BioLog.i(TAG, StringUtils.getAppendString(new Object[]{"SoftSecurityManager init mRemoteEnableSs =", remoteEnableSs, ",mEnableStoreEncrypt = ", enableStoreEncrypt, ",mEnableStoreEncryptTime = ", encryptTimeHours}));
            } else {
                BioLog.i(TAG, "remoteConfigService is null");
            }
        } catch (Exception ex) {
            BioLog.e(TAG, ex);
        }

        // Either the local property or the cached remote switch enables soft security.
        enableSs = (Boolean) AppInfo.getInstance().getProperty("enableSs")
                || remoteEnableSs;

        if (enableSs) {
            if (!enableStoreEncrypt) {
                // With encrypted storage off, any stored encrypted feature is wiped and its start
                // time is reset to -1, which marks that no window is running.
                FeatureStorage.storeFeatureEncrypt(context, "");
                context.getSharedPreferences("feature_manager", Context.MODE_PRIVATE).edit().putLong("feature_encrypt_start_time", -1L).commit();
            } else {
                //加密存储未过期时继续使用之前的加密特征，否则重置；
                SharedPreferences sharedPreferences = context.getSharedPreferences("feature_manager", Context.MODE_PRIVATE);
                long startTime = sharedPreferences.getLong("feature_encrypt_start_time", -1L);

                long now = System.currentTimeMillis();
                // The window is encryptTimeHours in milliseconds, computed in int arithmetic: 24
                // hours gives 86,400,000 ms, and the product fits an int up to 596 hours.
                boolean enable = (now - startTime) < (encryptTimeHours * 60 * 60 * 1000);
                BioLog.d(TAG, "checkEncryptStoreTime startTime =" + startTime + ",enable = " + enable);

                // Example with 24 hours: a feature stored 30 hours ago, or one with no start time,
                // is wiped, while one stored 3 hours ago is loaded and marks encryption active.
                if (startTime == -1L || !enable) {
                    FeatureStorage.storeFeatureEncrypt(context, "");
                    sharedPreferences.edit().putLong("feature_encrypt_start_time", -1L).commit();
                } else {
                    //init encryptedFeature
                    encryptedFeature = FeatureStorage.getFeatureEncrypt(context);
                    FeatureManager.getInstance().init(context, encryptedFeature, true);
                    encryptActive = true;
                }
            }
            // The first check runs two minutes after construction, and the task then reschedules
            // itself.
            handler.postDelayed(securityCheckTask, 2 * 60 * 1000);
        }
        BioLog.d(TAG, "appinfo enableSs =" + enableSs);
    }

    public static SoftSecurityManager getInstance() {
        if (instance == null) {
            synchronized (SoftSecurityManager.class) {
                if (instance == null) {
                    instance = new SoftSecurityManager();
                }
            }
        }
        return instance;
    }

    /**
     * Assigned in the constructor body, which runs after field initializers, so securityCheckTask
     * already exists when the constructor posts it.
     */
    public Handler handler;

    //NO_RISK、WHITE_LIST 和 ROLLBACK_SAFETY 以外的值都视为风险；
    public String securityRisk = "NO_RISK";


    /**
     * Periodically checks the local security value and releases features on risk.
     */
    public Runnable securityCheckTask = new Runnable() {
        @Override
        public void run() {
            int resultCode = APIManager.getInstance().getSecurityApi().getSecValue(0);

            // While trustModel or rollBack is set, results are only logged and localSecurity keeps
            // its old value.
            if (!trustModel && !rollBack) {
                // Code 2 releases stored features and 1 releases only in-memory features, while
                // other values release nothing.
                if (resultCode == 2) {
                    FeatureManager.getInstance().releaseFeature(context);
                } else if (resultCode == 1) {
                    FeatureManager.getInstance().releaseMemoryFeature(context);
                }

                // Only a change from the previous value is reported, so a steady risk produces one
                // event, while the releases repeat on every run.
                if (localSecurity != resultCode) {
                    Map<String, String> args = new HashMap<>();
                    args.put("resultCode", String.valueOf(resultCode));
                    args.put("resultMessage", "local security change");
                    args.put("rollBack", rollBack ? "true" : "false");
                    args.put("trustModel", !trustModel ? "false" : "true");

                    if (monitorService != null) {
                        monitorService.behavior("localSecurityChange", args);
                    }
                }
                localSecurity = resultCode;
            }
            BioLog.d(TAG, "local security = " + localSecurity + ";security return= " + resultCode + ";mTrustModel = " + trustModel + ";mRollBack = " + rollBack);
            // The task reposts itself every ten minutes whatever the result, for as long as the
            // handler exists.
            if (handler != null)
                handler.postDelayed(securityCheckTask, 10 * 60 * 1000);
        }
    };


    /**
     * Always returns true. With soft security off it stores the feature directly, and with soft
     * security on but encrypted storage off it stores nothing.
     */
    public boolean updateFeatureEncrypt(String feature) {
        if (!enableSs) {
            FeatureStorage.storeFeatureEncrypt(context, feature);
        } else if (enableStoreEncrypt) {
            // A feature equal to the stored one is just rewritten, and its start time is left as
            // it is.
            if (!TextUtils.equals(feature, FeatureStorage.getFeatureEncrypt(context))) {
                SharedPreferences sharedPreferences = context.getSharedPreferences("feature_manager", Context.MODE_PRIVATE);

                long startTime = sharedPreferences.getLong("feature_encrypt_start_time", -1L);
                long now = System.currentTimeMillis();
                // Here enable means the window has elapsed: with 24 hours, a start 30 hours ago
                // gives true and one 3 hours ago gives false.
                boolean enable = (now - startTime) > (encryptTimeHours * 60 * 60 * 1000);
                BioLog.d(TAG, "updateFeatureEncrypt startTime =" + startTime + ",enable = " + enable);

                // A different feature arriving inside a running window clears storage and resets
                // the start time. With no window or an elapsed one, the new feature is stored and
                // the window restarts from now. Example: a window started 3 hours ago empties
                // storage, and the next differing feature then starts a fresh window.
                if (startTime != -1L && !enable) {
                    FeatureStorage.storeFeatureEncrypt(context, "");
                    sharedPreferences.edit().putLong("feature_encrypt_start_time", -1L).commit();
                } else {
                    FeatureStorage.storeFeatureEncrypt(context, feature);
                    sharedPreferences.edit().putLong("feature_encrypt_start_time", System.currentTimeMillis()).commit();
                }
            } else {
                FeatureStorage.storeFeatureEncrypt(context, feature);
            }
        }
        return true;
    }

}
