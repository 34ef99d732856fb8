/*
 * Holds one cashier session's service, component id, extras and trace id, and uses them for every
 * event it relays. When an event with status RESULT_SEARCHING arrives, it first forwards the
 * event. It then unregisters the cashier's current smileEventCallback from Zoloz and sets that
 * field to null, which it can do because it shares the cashier reference.
 */
package app.quavorio.component;

import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alipay.iot.soldetec.api.service.EventMessage;
import com.alipay.iot.soldetec.api.service.LocalService;
import com.alipay.iot.framework.api.ServiceManager;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.smile2pay.Zoloz;
import com.alipay.zoloz.smile2pay.event.SmileEvent;
import com.alipay.zoloz.smile2pay.event.SmileEventCallback;

import java.util.Map;

/**
 * Relays each smile event to the SoldeTec component as a SMILE_VERIFY_STATUS event whose JSON carries
 * status, code, message and ext. Null events are ignored.
 */
@MpaasClassInfo(BundleName = "iot-component-scanfaceui", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public class SmileEventForwarder extends SmileEventCallback {

    /**
     * This is a shared reference; onSmileEvent writes to the cashier's smileEventCallback field.
     */
    public final SoldeTecCashierComponent cashier;
    public final LocalService service;
    public final String componentId;
    public final Bundle extraBundle;
    public final String traceId;

    public SmileEventForwarder(SoldeTecCashierComponent cashier, LocalService service, String componentId, Bundle extraBundle, String traceId) {
        this.cashier = cashier;
        this.service = service;
        this.componentId = componentId;
        this.extraBundle = extraBundle;
        this.traceId = traceId;
    }

    @Override
    public void onSmileEvent(SmileEvent smileEvent) {
        if (smileEvent != null) {
            // A null ext map still yields an empty "ext" object, so the key is always present in
            // the payload.
            Map<String, Object> extMap = smileEvent.ext;
            JSONObject result = new JSONObject();
            result.put("status", smileEvent.status);
            result.put("code", smileEvent.code);
            result.put("message", smileEvent.message);
            JSONObject ext = new JSONObject();
            if (extMap != null) {
                ext.putAll(extMap);
            }
            result.put("ext", ext);
            // The event is forwarded before the unregister below, so the RESULT_SEARCHING event
            // itself reaches the component.
            service.onEvent(componentId, EventMessage.build("SMILE_VERIFY_STATUS", result.toJSONString()), extraBundle, traceId);
            if (TextUtils.equals("RESULT_SEARCHING", smileEvent.status)) {
                // Whatever callback the cashier holds at this moment is unregistered.
                Zoloz.getInstance(ServiceManager.getInstance().getApplicationContext()).unregister(cashier.smileEventCallback);
                cashier.smileEventCallback = null;
            }
        }
    }
}
