/*
 * Adds onCreated to the play listener, which delivers a long session id alongside the inherited
 * status, finish and fail callbacks.
 */
package com.alipay.iot.audio.client.api.speech;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "iot-middleware-iotvoice", ExportJarName = "unknown", Level = "base-component", Product = "刷脸业务")
public interface ITextPlayListener extends IPlayListener {
    void onCreated(long sessionId);
}
