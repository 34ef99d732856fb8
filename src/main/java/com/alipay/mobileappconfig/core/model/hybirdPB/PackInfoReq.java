/*
 * Plain request holder for an offline package information query. Every field is a public String
 * that callers assign directly; there are no defaults, no validation and no accessors, so any
 * field not set stays null.
 */
package com.alipay.mobileappconfig.core.model.hybirdPB;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(ExportJarName="unknown", BundleName="iot-framework-h5container", Level="container", Product="容器")
public class PackInfoReq {
    /**
     * 客户端版本
     */
    public String client;

    /**
     * 操作系统
     */
    public String system;

    /**
     * 渠道号
     */
    public String channel;

    /**
     * 发布env
     */
    public String env;

    /**
     * sdk版本
     */
    public String sdk;
    /**
     * platform类型
     */
    public String platform;

    public String scene;

    /**
     * 请求的离线包列表
     */
    public String query;

    /**
     * 本地app列表信息
     */
    public String localAppInfo;

    public String reqmode;

    public String stableRpc;

    public String preferLocal;

    /**
     * 灰度规则
     */
    public String grayRules;
    public String bundleid;
    public String existed;
}
