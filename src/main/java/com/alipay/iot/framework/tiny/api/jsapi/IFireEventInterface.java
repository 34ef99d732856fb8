/*
 * Three fireEvent overloads take a code, an event and a participant id, only a reason code, or a
 * message and a participant id. Each returns an int result.
 */
package com.alipay.iot.framework.tiny.api.jsapi;

import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * 通过触发JsApi来触发相应的Event事件的接口
 */
@MpaasClassInfo(ExportJarName = "api", BundleName = "iot-framework-tiny", Product = "\u5bb9\u5668", Level = "container")
public interface IFireEventInterface {

    int fireEvent(int code, String event, String participantId);

    int fireEvent(String reasonCode);

    int fireEvent(String message, String participantId);

}
