/*
 * Registers a message callback that applies server-pushed barcode changes to the local store, once
 * the offline barcode manager is ready. run returns early unless manager.available is true, and it
 * only logs a warning when no MqttManager service is found. Each pushed message is parsed as JSON,
 * and its content.action picks one of three paths: delete one user's barcode from
 * manager.barcodeStore, hand the whole content to manager.updateBarcode, or log an
 * abnormal-parameter behavior.
 */
package app.barcode;

import com.alibaba.fastjson.JSONObject;
import com.alipay.iot.framework.api.ServiceManager;
import com.alipay.iot.middleware.network.api.logging.AlipayLoggerFactory;
import com.alipay.iot.middleware.network.api.logging.BehaviorLogger;
import com.alipay.iot.middleware.network.api.logging.BioLog;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.manager.MqttCallback;
import com.alipay.zoloz.manager.MqttManager;

@MpaasClassInfo(BundleName = "iot-component-scanfaceservice", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public class BarcodeChangeListenTask implements Runnable {
    public final OfflineBarcodeManager manager;

    public BarcodeChangeListenTask(OfflineBarcodeManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        BioLog.i("OfflineBarcode", "listenToBarcodeChange available:" + manager.available);
        // When the manager is not yet available, this run registers nothing and does not retry, so
        // changes pushed later are not handled by this task.
        if (!manager.available) {
            return;
        }
        MqttManager mqttManager = ServiceManager.getInstance().getService(MqttManager.class);
        if (mqttManager == null) {
            BioLog.w("OfflineBarcode", "[listenToBarcodeChange] mqttManager=null");
        } else {
            // The delete branch below uses manager.barcodeStore, which is assigned before
            // available becomes true in the init task, so the early return above also guards that
            // field.
            mqttManager.register(new MqttCallback() {

                @Override
                public String getType() {
                    return "offlineBarcodeChange";
                }

                @Override
                public void onResponse(String s) {
                    try {
                        BioLog.i("OfflineBarcode", "parseBarcodeChangeMessage=" + s);
                        // A parse failure is logged and leaves message null, so the push is
                        // dropped without touching the store.
                        JSONObject message = null;
                        try {
                            message = JSONObject.parseObject(s);
                        } catch (Exception e) {
                            AlipayLoggerFactory.getExceptionLogger()
                                    .addException("vdBarcodeParameterAbnormal", e.getMessage());
                            BioLog.w("OfflineBarcode", e);
                        }
                        if (message != null) {
                            // A missing content object or action field makes these calls throw,
                            // and the outer catch reports that under the same abnormal-parameter
                            // key.
                            JSONObject content = message.getJSONObject("content");
                            // Trimmed so that surrounding whitespace in the action value still
                            // matches "delete" or "update".
                            String action = content.getString("action").trim();
                            if ("delete".equals(action)) {
                                String uid = content.getString("uid");
                                // Deletes by the pushed uid only; the success behavior is logged
                                // right after, whether or not a matching row existed.
                                manager.barcodeStore.deleteItem(uid);
                                AlipayLoggerFactory.getBehaviorLogger().add("vdBarcodeSuccessfullyDeleted").submit();
                            } else if ("update".equals(action)) {
                                // The full content object, including its action field, is passed
                                // on, so updateBarcode reads its own fields from it.
                                manager.updateBarcode(content);
                            } else {
                                ((BehaviorLogger) AlipayLoggerFactory.getBehaviorLogger()
                                        .add("vdBarcodeParameterAbnormal").param1(action)).submit();
                            }
                        }
                    } catch (Exception e) {
                        AlipayLoggerFactory.getExceptionLogger()
                                .addException("vdBarcodeParameterAbnormal", e.getMessage());
                        BioLog.w("OfflineBarcode", e);
                    }
                }

                @Override
                public void onResponseV2(String s) {
                }
            });
        }
    }
}
