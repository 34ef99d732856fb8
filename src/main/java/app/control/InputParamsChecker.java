/*
 * Compares selected input parameters against their last saved values, reports the changes and
 * stores them. On each run it loads the manager's saved parameters from the "inputParamsList"
 * preference if they are not yet cached, then checks each name in the manager's checkParamNames
 * against the given map. For names that differ it logs an "inputParamsChanged" behavior with old
 * and new values, merges the changes into the saved object, persists it through saveInputParams
 * and marks the manager as changed.
 */
package app.control;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alipay.iot.framework.api.ServiceManager;
import com.alipay.iot.middleware.network.api.logging.BioLog;
import com.alipay.iot.middleware.network.api.logging.MonitorLogService;
import com.alipay.iot.scanfaceservice.api.zface.api.SmileMetaInfoHelper;
import com.alipay.iot.scanfaceservice.api.zface.api.metainfo.MerchantInfo;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.common.utils.SharedPreferenceUtils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

@MpaasClassInfo(BundleName = "iot-component-scanfaceui", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public class InputParamsChecker implements Runnable {
    public final Map inputParamMap;
    public final SelfCheckManager manager;

    public InputParamsChecker(SelfCheckManager manager, Map inputParams) {
        this.manager = manager;
        this.inputParamMap = inputParams;
    }

    @Override
    public void run() {
        BioLog.d("SelfCheckManager", "checkInputParams()...run");
        // Saved parameters are loaded only once and cached on the manager. A parse failure or null
        // result becomes an empty object, so later lookups and putAll work on a real object.
        if (this.manager.savedInputParams == null) {
            String savedParams = (String) SharedPreferenceUtils.get(this.manager.context, "inputParamsList", "");
            try {
                this.manager.savedInputParams = JSONObject.parseObject(savedParams);
            } catch (Exception e) {
                BioLog.e("SelfCheckManager", e);
            }
            if (this.manager.savedInputParams == null) {
                this.manager.savedInputParams = new JSONObject();
            }
        }
        JSONObject changedParams = new JSONObject();
        JSONObject savedParams = this.manager.savedInputParams;
        List<String> checkList = this.manager.checkParamNames;
        Map inputParams = this.inputParamMap;
        BioLog.d("SelfCheckManager", "changedByInputParams()...begin");
        boolean z = false;
        if (checkList != null && checkList.size() > 0) {
            changedParams.clear();
            for (int i = 0; i < checkList.size(); i++) {
                String key = checkList.get(i);
                if (!TextUtils.isEmpty(key)) {
                    Object inputValue;
                    String input;
                    // A missing or null input counts as "". Any other value is compared through
                    // String.valueOf, so an Integer 5 compares as "5".
                    if (inputParams != null && (inputValue = inputParams.get(key)) != null) {
                        input = String.valueOf(inputValue);
                    } else {
                        input = "";
                    }
                    String saved;
                    if (savedParams != null) {
                        saved = savedParams.getString(key);
                    } else {
                        saved = "";
                    }
                    // For example, saved "A" with the key absent from the input is changed and
                    // recorded as "", while nothing saved with an empty input is unchanged.
                    boolean keyChanged = (TextUtils.isEmpty(input) && !TextUtils.isEmpty(saved))
                            || (!TextUtils.isEmpty(input) && !input.equals(saved));
                    BioLog.d("SelfCheckManager", "changedByInputParams()..."
                            + String.format("changed:%s, key:%s, input:%s, saved:%s", Boolean.valueOf(keyChanged), key, input, saved));
                    if (keyChanged) {
                        changedParams.put(key, input);
                    }
                }
            }
            if (changedParams.size() > 0) {
                z = true;
            }
        } else {
            BioLog.d("SelfCheckManager", "changedByInputParams()...checked list empty, no change");
        }
        // When nothing changed, nothing is logged or saved, and the changed flag is not touched.
        if (z) {
            // report each changed key as "key:saved,input;"
            JSONObject previousParams = this.manager.savedInputParams;
            ServiceManager serviceManager = ServiceManager.getInstance();
            if (serviceManager != null && !changedParams.isEmpty()) {
                MonitorLogService service = (MonitorLogService) serviceManager.getService(MonitorLogService.class);
                if (service != null) {
                    HashMap<String, String> behaviorParams = new HashMap<>();
                    Iterator<Map.Entry<String, Object>> iterator = changedParams.entrySet().iterator();
                    StringBuilder builder = new StringBuilder();
                    while (iterator.hasNext()) {
                        Map.Entry<String, Object> entry = iterator.next();
                        String key = entry.getKey();
                        if (!TextUtils.isEmpty(key)) {
                            builder.append(key);
                            builder.append(":");
                            // Previous values are read before the putAll below, so they are the
                            // old ones. For example, "shopId" saved as "1" and now "2" gives
                            // "shopId:1,2;", and a key never saved appears as "null".
                            builder.append(previousParams != null ? previousParams.getString(key) : "");
                            builder.append(",");
                            builder.append(entry.getValue());
                            builder.append(";");
                        }
                    }
                    behaviorParams.put("changed", builder.toString());
                    MerchantInfo merchantInfo = SmileMetaInfoHelper.getMerchantInfo();
                    behaviorParams.put("merchantInfo", merchantInfo != null ? merchantInfo.toString() : null);
                    service.behavior("inputParamsChanged", behaviorParams);
                }
            } else {
                BioLog.d("SelfCheckManager", "logInputParamsChangedBehaviour()...invalid param");
            }
            // The merge, save and flag happen even when the monitor service is unavailable, so the
            // stored baseline moves forward although no report was logged.
            this.manager.savedInputParams.putAll(changedParams);
            SelfCheckManager selfCheckManager3 = this.manager;
            selfCheckManager3.saveInputParams(selfCheckManager3.savedInputParams);
            this.manager.setInputParamsChanged(true);
        }
    }
}
