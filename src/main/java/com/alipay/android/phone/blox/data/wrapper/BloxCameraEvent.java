/*
 * Carries one camera event as a name, an integer code and an untyped extra payload, with public
 * fields so callers can fill it through either constructor or directly.
 */
package com.alipay.android.phone.blox.data.wrapper;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "iot-component-alg", ExportJarName = "api", Level = "product", Product = "业务组件")
public class BloxCameraEvent {

    public String eventName;

    public int code;
    public Object extra;

    public BloxCameraEvent() {
    }

    @Override
    public String toString() {
        // Example: name "open", code 0 and a null extra give CameraEvent{eventName='open', code=0,
        // extra=null}.
        return "CameraEvent{" +
                "eventName='" + eventName + '\'' +
                ", code=" + code +
                ", extra=" + extra +
                '}';
    }

    public BloxCameraEvent(String eventName, int code, Object extra) {
        this.eventName = eventName;
        this.code = code;
        this.extra = extra;
    }
}
