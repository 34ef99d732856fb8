/*
 * Paired callback for one playback identified by a long session id: the start callback carries a
 * SpeechPlayError, and the end callback carries only the id.
 */
package com.alipay.iot.audio.client.api.speech;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "iot-middleware-iotvoice", ExportJarName = "unknown", Level = "base-component", Product = "刷脸业务")
public interface ISpeechPlayCallback {
    void onPlayStart(long sessionId, SpeechPlayError error);

    void onPlayEnd(long sessionId);
}
