/*
 * Status reporting hook that the host implements; onEvent receives a scene ID, a sub-name and a
 * map of extra attributes.
 */
package com.alipay.iot.voice.api;

import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.Map;

/**
 * SDK状态上报回调接口
 */
@MpaasClassInfo(BundleName = "iot-middleware-iotvoice", ExportJarName = "unknown", Level = "base-component", Product = "刷脸业务")
public interface ReportCallback {
    /**
     * Interface constants are implicitly public static final; this subtype and the event ID
     * constant below hold the same string.
     */
    final static String REPORT_SUBTYPE_IOTVOICESDK = "iotvoicesdk";
    final static String REPORT_EVENTID_IOTVOICESDK = "iotvoicesdk";
    final static String REPORT_SUBTYPE_VOICESDK = "voicesdk";

    /**
     * SDK状态上报回调接口
     * @param sceneId 日志类型
     * @param subNames 子类型
     * @param infos 与事件属性相关的额外参数
     */
    void onEvent(String sceneId, String subNames, Map infos);
}
