/*
 * Keeps the self-check state for input parameters and business config in one lazily created
 * singleton. The constructor hooks a ConfigService change callback, which hands each change with
 * both configs present to a BizConfigReporter under the "inputParams" group. needCheckInputParams
 * reads the param list and the enable switch from the "business" config on its first call and
 * caches both in fields, so later config changes don't reach them. The two change setters and
 * saveInputParams each write shared preferences synchronously under their own key.
 */
package app.control;

import android.content.Context;
import android.text.TextUtils;

import app.text.LogHelper2;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alipay.iot.framework.api.ServiceManager;
import com.alipay.iot.middleware.network.api.logging.BioLog;
import com.alipay.iot.scanfaceservice.zim.service.BioServiceManager;
import com.alipay.iot.scanfaceservice.zim.service.ConfigService;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.common.utils.SharedPreferenceUtils;
import com.alipay.zoloz.common.utils.ThreadUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

@MpaasClassInfo(BundleName = "iot-component-scanfaceui", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public class SelfCheckManager {
    private static final String TAG = "SelfCheckManager";
    /**
     * Read without the lock in getInstance, so volatile is needed for other threads to see a fully
     * built instance.
     */
    public static volatile SelfCheckManager instance = null;
    /**
     * Null until needCheckInputParams first runs, and never null after that, at worst empty.
     */
    public List<String> checkParamNames;
    public Context context;
    /**
     * Both flags stay null until their setter first runs, which creates them from the value
     * passed.
     */
    public AtomicBoolean inputParamsChanged;
    public AtomicBoolean bizConfigChanged;
    public JSONObject savedInputParams = null;
    /**
     * Null until needCheckInputParams first runs, then fixed to the config value read at that
     * time.
     */
    public AtomicBoolean needCheckFlag;

    public SelfCheckManager() {
        this.context = ServiceManager.getInstance().getApplicationContext();
        // If ConfigService is missing here, no callback is registered and config changes are never
        // reported for this instance.
        ConfigService bioService = (ConfigService) BioServiceManager.getInstance().getBioService(ConfigService.class);
        if (bioService != null) {
            bioService.setCallback(new ConfigService.ConfigChangedCallbackV2() {
                public void onConfigChanged(JSONObject oldConfig, JSONObject newConfig) {
                    // The lock serialises callback handling against other code synchronising on
                    // this manager.
                    synchronized (SelfCheckManager.this) {
                        BioLog.d("SelfCheckManager", "processBizConfigParams()...");
                        // A null config is treated as no change and never reported.
                        if (oldConfig == null || newConfig == null) {
                            BioLog.d("SelfCheckManager", "processBizConfigParams()...no change, ignore");
                        } else {
                            // The callback only passes both configs on to BizConfigReporter
                            // through ThreadUtils.executeSerially and does not compare them
                            // itself.
                            ThreadUtils.executeSerially(new BizConfigReporter(SelfCheckManager.this, oldConfig, newConfig), "check_config_params", "inputParams");
                        }
                    }
                }
            });
        }
    }

    public static SelfCheckManager getInstance() {
        if (instance == null) {
            synchronized (SelfCheckManager.class) {
                if (instance == null) {
                    instance = new SelfCheckManager();
                }
            }
        }
        return instance;
    }

    /**
     * The param list and the enable flag are read once and cached for this instance. A parse
     * failure or missing ConfigService leaves an empty list, which disables checking.
     */
    public final boolean needCheckInputParams() {
        List<String> list = null;
        if (this.checkParamNames == null) {
            ConfigService bioService = (ConfigService) BioServiceManager.getInstance().getBioService(ConfigService.class);
            if (bioService != null) {
                // The empty string is the default when the key is absent; a parse exception is
                // logged and handled like a missing list.
                String config = (String) bioService.getConfig("business", "checkInputParamsList", "");
                try {
                    list = JSONArray.parseArray(config, String.class);
                } catch (Exception e) {
                    BioLog.e(TAG, e);
                }
            }
            // A missing service, failed parse or null parse result all become an empty list, so
            // the field is set and the lookup is not repeated.
            if (list == null) {
                list = new ArrayList<>();
            }
            this.checkParamNames = list;
        }
        List<String> checkList = this.checkParamNames;
        if (this.needCheckFlag == null) {
            ConfigService bioService2 = (ConfigService) BioServiceManager.getInstance().getBioService(ConfigService.class);
            // Checking defaults to on when ConfigService is unavailable. The config default is
            // off.
            boolean enableCheck = true;
            if (bioService2 != null) {
                enableCheck = ((Boolean) bioService2.getConfig("business", "enableCheckInputParams", Boolean.FALSE)).booleanValue();
            }
            this.needCheckFlag = new AtomicBoolean(enableCheck);
            if (!enableCheck) {
                // When checking is off, the saved params are removed from storage on this first
                // call only.
                saveInputParams(null);
            }
        }
        // Both must hold. For example, flag true with ["a","b"] gives true, while flag true with
        // an empty list gives false.
        boolean needCheck = this.needCheckFlag.get() && checkList != null && checkList.size() > 0;
        LogHelper2.logDebugBool("needCheckInputParams()...needCheck:", needCheck, TAG);
        return needCheck;
    }

    /**
     * Persisted before the in-memory flag, which is created on first use.
     */
    public void setBizConfigChanged(boolean changed) {
        // Writes before touching memory, so the stored value is set even on the first call, while
        // the field is still null.
        SharedPreferenceUtils.putSyn(this.context, "isBizConfigChanged", Boolean.valueOf(changed));
        if (this.bizConfigChanged == null) {
            this.bizConfigChanged = new AtomicBoolean(changed);
        } else {
            this.bizConfigChanged.set(changed);
        }
    }

    /**
     * Same write-then-update order as setBizConfigChanged, under the "isInputParamsChanged" key.
     */
    public void setInputParamsChanged(boolean changed) {
        SharedPreferenceUtils.putSyn(this.context, "isInputParamsChanged", Boolean.valueOf(changed));
        if (this.inputParamsChanged == null) {
            this.inputParamsChanged = new AtomicBoolean(changed);
        } else {
            this.inputParamsChanged.set(changed);
        }
    }

    /**
     * Only null removes the stored key; an empty object serialises to "{}" and is still stored.
     */
    public final void saveInputParams(JSONObject inputParamMap) {
        String value = inputParamMap != null ? inputParamMap.toJSONString() : "";
        if (TextUtils.isEmpty(value)) {
            SharedPreferenceUtils.remove(this.context, "inputParamsList");
        } else {
            SharedPreferenceUtils.putSyn(this.context, "inputParamsList", value);
        }
    }
}
