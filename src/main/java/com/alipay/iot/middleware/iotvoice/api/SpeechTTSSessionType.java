/*
 * Two TTS session modes, set through PlayOptions.Builder or passed to playTTSSession. PlayOptions
 * leaves this null unless it is set.
 */
package com.alipay.iot.middleware.iotvoice.api;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "iot-middleware-iotvoice", ExportJarName = "api", Level = "base-component", Product = "刷脸业务")
public enum SpeechTTSSessionType {
    SYNTHESIZE,
    SYNTHESIZE_SPEAK;

    public static ChangeQuickRedirect changeQuickRedirect;

}
