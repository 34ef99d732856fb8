/*
 * Applies one device-control JSON payload through DeviceControlManager.processDCState, then
 * reports the outcome as a monitor event. run lets the manager update, persist and notify first,
 * and only then reads the manager's security and iotvsp entries, so the event shows the state
 * after the update. The manager's push callback queues it under the "device-control" group with
 * fromHeart false.
 */
package app.control;

import com.alibaba.fastjson.JSON;
import com.alipay.iot.framework.api.ServiceManager;
import com.alipay.iot.middleware.network.api.logging.MonitorLogService;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.HashMap;

@MpaasClassInfo(BundleName = "iot-component-scanfaceui", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public class DcStateProcessor implements Runnable {
    public final String dcStateJson;
    /**
     * Forwarded unchanged to processDCState.
     */
    public final boolean fromHeart;
    public final DeviceControlManager manager;

    public DcStateProcessor(DeviceControlManager manager, String dcStateJson, boolean fromHeart) {
        this.manager = manager;
        this.dcStateJson = dcStateJson;
        this.fromHeart = fromHeart;
    }

    /**
     * Reports the state as it stands after processing, including when nothing changed. result is
     * true in that case.
     */
    @Override
    public void run() {
        boolean result = this.manager.processDCState(this.dcStateJson, this.fromHeart);
        DeviceControlManager manager = this.manager;
        HashMap<String, String> params = new HashMap<>(6);
        params.put("dcState", DcStateUtils.getControlAction(manager.securityDC));
        params.put("iotVSPDCState", DcStateUtils.getControlAction(manager.iotVspDC));
        // serviceIds come from the iotvsp entry only; security entries are not consulted.
        params.put("serviceIds", JSON.toJSONString(DcStateUtils.getServiceIds(manager.iotVspDC)));
        params.put("result", String.valueOf(result));
        // Without a MonitorLogService the event is dropped, but the state update above has already
        // run.
        MonitorLogService service = ServiceManager.getInstance().getService(MonitorLogService.class);
        if (service != null) {
            service.event("event", "deviceControl", "Biometrics", params);
        }
    }
}
