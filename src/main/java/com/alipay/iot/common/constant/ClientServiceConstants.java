/*
 * Shared constants: the SDK tag and version, storage folders on external storage, the uploaded QR
 * code size and a parameter key.
 */
package com.alipay.iot.common.constant;

import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * ClientService与ContentService的通用常量
 *
 */
@MpaasClassInfo(BundleName = "iot-middleware-iotvoice", ExportJarName = "unknown", Level = "base-component", Product = "刷脸业务")
public class ClientServiceConstants {
    // 公共参数
    public static final String CONTENT_SDK = "iotvoicesdk"; // SDK模块标记
    public static final String CONTENT_SDK_VERSION = "3.0.6"; // 内容SDK版本

    public static final String IOT_SDK_FOLDER         = "/sdcard/alipay/iotsdk/";
    /**
     * Built from CONTENT_SDK, so SPEECH_ROOT_FOLDER resolves to /sdcard/alipay/iotvoicesdk/speech,
     * and changing the tag moves both folders.
     */
    public static final String CONTENT_ROOT_FOLDER    = "/sdcard/alipay/" + CONTENT_SDK;
    public static final String CONTENT_SPEECH         = "speech"; // 内容SDK子模块-语音
    public static final String SPEECH_ROOT_FOLDER     = CONTENT_ROOT_FOLDER + "/" + CONTENT_SPEECH; // 语音播放文件存储根目录

    public static final int UPLOAD_QR_CODE_SIZE = 320;         //上传二维码大小(px)

    // 内容SDK参数
    public static final String FLOAT_BAR_POS = "floatBarPos";       // 浮动窗口位置

}
