/*
 * Four categories for tagging played audio. PlayOptions.Builder defaults to VOICE_TYPE_BUSSINESS,
 * and IoTVoiceService methods such as playFile, postPlay and playTTSSession accept a value
 * directly.
 */
package com.alipay.iot.middleware.iotvoice.api;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "iot-middleware-iotvoice", ExportJarName = "api", Level = "base-component", Product = "刷脸业务")
public enum VoiceType {
    VOICE_TYPE_PAYMENT,  // 支付提示音
    VOICE_TYPE_BUSSINESS, // 其他音频播报
    VOICE_TYPE_SERVICE,  // 保留音频类型扩展，固定音、运行中的提示音、不需要出声的播报内容等等
    VOICE_TYPE_OTHER;     // 保留音频类型扩展，固定音、运行中的提示音、不需要出声的播报内容等等

    public static ChangeQuickRedirect changeQuickRedirect;
}
