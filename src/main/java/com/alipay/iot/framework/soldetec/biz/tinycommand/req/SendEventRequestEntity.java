/*
 * Handles a sendEvent command: logs the request, hands the topic and data from params to
 * IpcManager's broadcast, then replies 1000 SUCCESS with an ext tagged "sendEventResp". The reply
 * comes after the broadcast, so an exception there leaves the request unanswered.
 */
package com.alipay.iot.framework.soldetec.biz.tinycommand.req;

import com.alibaba.fastjson.annotation.JSONField;
import com.alipay.iot.framework.soldetec.biz.manager.IpcManager;
import com.alipay.iot.framework.soldetec.biz.tinycommand.Entity;
import com.alipay.iot.framework.soldetec.biz.tinycommand.Sender;
import com.alipay.iot.framework.soldetec.biz.tinycommand.model.TinyCommandExt;
import com.alipay.iot.framework.soldetec.biz.utils.DeviceUtils;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.Map;

@MpaasClassInfo(BundleName = "iot-framework-soldetec",
        ExportJarName = "unknown",
        Level = "container",
        Product = "容器")
public class SendEventRequestEntity extends Entity {
    public static final String METHOD = "sendEvent";
    private static final String TAG = "SendEventRequestEntity";
    /**
     * The JSONField names map the incoming JSON keys params, method and os onto these fields.
     */
    @JSONField(name = "params")
    public Map params;
    @JSONField(name = "method")
    public String method;
    @JSONField(name = "os")
    public int os;

    /**
     * Unlike GetDeviceInfoRequestEntity, this leaves supportMsgPack and isSupportBsdiff at
     * whatever Entity sets.
     */
    public SendEventRequestEntity(){
        type = 0;
        method = METHOD;
    }

    @Override
    public void invoke(Sender sender) {
        // The log records SUCCESS before any work runs, so it reads SUCCESS even if the broadcast
        // then throws.
        sender.getLogger().param("method", method)
                .param("os", String.valueOf(os))
                .param("source", DeviceUtils.isDragonflyDevice() ? "dragonfly" : "pos")
                .param2(mid).param5("SUCCESS");
        TinyCommandExt ext = new TinyCommandExt(this); // TinyCommand 实体类，扩展参数
        ext.source="sendEventResp";
        // With null params nothing is broadcast, but SUCCESS is still returned.
        if (params != null) {
            // A missing key passes null on. A non-String value throws ClassCastException, and no
            // reply is sent.
            String topic = (String)params.get("topic");
            String data = (String)params.get("data");
            IpcManager.getInstance().broadcast(null, topic, data);
        }
        sender.responseWithResult(1000, "SUCCESS", "", null, ext);
    }

}
