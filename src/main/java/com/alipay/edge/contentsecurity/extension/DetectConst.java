/*
 * String keys for the JSON and map entries built by TinyAppEdgeRiskEnter and TinyAppEdgeRiskTask.
 * The same key strings are used in both places, so the task can read back what the enter class
 * wrote before the detection call.
 */
package com.alipay.edge.contentsecurity.extension;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "iot-middleware-device", ExportJarName = "unknown", Level = "framework", Product = "基础组件")
public class DetectConst {
    public static final String KEY_FIRST_PAGE = "firstPage";
    public static final String KEY_APP_ID = "appId";
    public static final String KEY_APP_VERSION = "appVersion";
    /**
     * The key string is "scenesId", not the constant's name; the task always stores "tinyapp"
     * under it.
     */
    public static final String KEY_SCENE_ID = "scenesId";
    public static final String KEY_PUBLIC_ID = "publicId";
    public static final String KEY_QR_CODE_VALUE = "qrCodeValue";
    public static final String KEY_VISIT_TIME = "visitTime";
    public static final String KEY_QR_CODE_PATH = "qrCodePath";

    public static final String KEY_CONTENT_TEXT = "contentText";//待检测的文本内容,Base64编码
    public static final String KEY_CONTENT_PICTURE_DATA = "contentPictureData";//待检测的图片内容,图片Base64编码
    public static final String KEY_CONTENT_PICTURE_URL = "contentPictureUrl";//图片内容网络地址
    public static final String KEY_UID = "uid";//用户UID
    public static final String KEY_CONTENT_SOURCE = "contentSource";
    /**
     * Only the JSON carried to the task uses this key; the task re-sends the value under
     * "referUrl".
     */
    public static final String KEY_REFERER_URL = "refererUrl";// 访问的url地址
    public static final String KEY_CONTENT_LENGTH = "contentLength";// Base64编码后内容的长度
    /**
     * Neither the enter class nor the task fills these two keys.
     */
    public static final String KEY_BIZ_INST_ID = "bizInstId";
    public static final String KEY_BIZ_ID = "bizId";
    public static final String KEY_REQUEST_URL = "requestUrl";//请求URl
    public static final String KEY_APP_STACK_INFO = "appStack";
}
