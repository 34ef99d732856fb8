/*
 * Runnable that records a business-config change and then marks the owning SelfCheckManager as
 * changed. When a monitor log service is available, it lists every non-empty key of the new config
 * with its old and new values. It sends that list, with machine and merchant info, as one behavior
 * event, and it sets the flag even when no event can be sent.
 */
package app.control;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alipay.iot.framework.api.ServiceManager;
import com.alipay.iot.middleware.network.api.logging.BioLog;
import com.alipay.iot.middleware.network.api.logging.MonitorLogService;
import com.alipay.iot.scanfaceservice.api.zface.api.SmileMetaInfoHelper;
import com.alipay.iot.scanfaceservice.api.zface.api.metainfo.MachineInfo;
import com.alipay.iot.scanfaceservice.api.zface.api.metainfo.MerchantInfo;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.HashMap;
import java.util.Map;

@MpaasClassInfo(BundleName = "iot-component-scanfaceui", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public class BizConfigReporter implements Runnable {
    public final SelfCheckManager owner;
    public final JSONObject oldConfig;
    public final JSONObject newConfig;

    public BizConfigReporter(SelfCheckManager owner, JSONObject oldParams, JSONObject newParams) {
        this.owner = owner;
        this.oldConfig = oldParams;
        this.newConfig = newParams;
    }

    @Override
    public void run() {
        BioLog.d("SelfCheckManager", "processBizConfigParams()...run");
        JSONObject old = oldConfig;
        JSONObject prams = newConfig;
        ServiceManager serviceManager = ServiceManager.getInstance();
        if (serviceManager == null) {
            BioLog.d("SelfCheckManager", "logInputParamsChangedBehaviour()...invalid param");
        } else {
            MonitorLogService monitorService = (MonitorLogService) serviceManager.getService(MonitorLogService.class);
            if (monitorService != null) {
                Map<String, String> map = new HashMap<>();
                StringBuilder appender = new StringBuilder();
                for (Map.Entry<String, Object> paramsEntry : prams.entrySet()) {
                    String key = paramsEntry.getKey();
                    if (!TextUtils.isEmpty(key)) {
                        // Each entry is written as key:old,new; so old {"a":1} and new
                        // {"a":2,"b":true} give "a:1,2;b:null,true;", and a null old config prints
                        // null for every old value.
                        appender.append(key).append(":").append(old == null ? null : old.get(key)).append(",").append(paramsEntry.getValue()).append(";");
                    }
                }
                map.put("changed", appender.toString());
                map.put("machineInfo", MachineInfo.getInstance().toString());
                MerchantInfo merchantInfo = SmileMetaInfoHelper.getMerchantInfo();
                map.put("merchantInfo", merchantInfo == null ? null : merchantInfo.toString());
                monitorService.behavior("bizConfigChanged", map);
            }
        }
        // Set last, after the event is sent or skipped, so the flag is raised whichever branch
        // ran.
        owner.setBizConfigChanged(true);
    }
}
