/*
 * Plain mutable request passed to startSpeechRecognize. Its public fields name the business, user
 * and signature, plus opaque pass-through params, and nothing is validated.
 */
package com.alipay.iot.voice.api;

import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * 创建语音会话请求参数
 */
@MpaasClassInfo(BundleName = "iot-middleware-iotvoice", ExportJarName = "unknown", Level = "base-component", Product = "刷脸业务")
public class CreateVoiceSessionReq {
    public int bizType;
    public String bizName;
    public String subBiz;
    public String uid;  // 用户id
    public String sign; // 签名
    public String params;   // 透传业务参数
}
