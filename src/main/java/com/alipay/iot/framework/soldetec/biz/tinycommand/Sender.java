/*
 * Declares the outbound operations that an Entity's invoke method receives: plain, acknowledged or
 * coded responses, events and a general send, plus access to a behavior logger and the current
 * request id.
 */
package com.alipay.iot.framework.soldetec.biz.tinycommand;

import com.alipay.iot.framework.soldetec.biz.monitor.BehaviorLogger;
import com.alipay.iot.framework.soldetec.biz.tinycommand.model.TinyCommandExt;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.Map;

@MpaasClassInfo(BundleName = "iot-framework-soldetec", ExportJarName = "unknown", Level = "container", Product = "容器")
public interface Sender {
    void response(TinyCommandExt ext);

    void event(String method, String payload, TinyCommandExt ext);

    void responseWithAck(TinyCommandExt ext);

    void responseWithResult(int code, String message, String payload, Map headers, TinyCommandExt ext);

    BehaviorLogger getLogger();

    void notifyDragonfly(Map headers);

    long getRequestId();

    void send(int type, String method, String payload, Map headers, TinyCommandExt ext);
}
