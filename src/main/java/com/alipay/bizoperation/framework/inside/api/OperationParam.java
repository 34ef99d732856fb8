/*
 * Mutable input bag for building a view through OperationManager.createView. Every String field
 * except config starts as an empty string, type starts as the cube engine type, and extParams
 * starts as an empty HashMap that callers can fill directly; config starts null. Fields are public
 * with no validation, so whatever a caller leaves unset reaches the view factory as these
 * defaults.
 */
package com.alipay.bizoperation.framework.inside.api;

import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.HashMap;
import java.util.Map;

@MpaasClassInfo(BundleName = "iot-component-bizoperation", ExportJarName = "api", Level = "product", Product = "业务组件")
public class OperationParam {
    //渲染引擎
    public String type = OperationManager.TYPE_CUBE;
    //业务扩展
    public Map<String, Object> extParams = new HashMap<>();
    //取样标识使用
    public String appId = "";
    //取样标识使用
    public String subUrl = "";
    public String version = "";
    public String content = "";
    //透传动效组件ftoken
    public String ftoken = "";
    //默认渲染资源
    public String barCode = "";
    public String remoteLogId = "";
    //容器取样自定义查找
    public String engineSchema = "";
    public String sn = "";
    //动效上平台注册生成的 业务id
    public String bizTid = "";
    public String bizid = "";
    public String smileVersion = "";
    //透传动效组件
    public String component = "";
    //横竖屏
    public String orientation = "";
    public String payTraceId = "";
    //下载配置信息
    public String config;

    @Override
    public String toString() {
        // Wraps each string field in quotes, so an unset config prints as config='null' while
        // other unset fields print as ''; extParams uses the map's own toString.
        return "OperationParam{" +
                "type='" + type + '\'' +
                ", extParams=" + extParams +
                ", appId='" + appId + '\'' +
                ", subUrl='" + subUrl + '\'' +
                ", version='" + version + '\'' +
                ", content='" + content + '\'' +
                ", ftoken='" + ftoken + '\'' +
                ", barCode='" + barCode + '\'' +
                ", remoteLogId='" + remoteLogId + '\'' +
                ", engineSchema='" + engineSchema + '\'' +
                ", sn='" + sn + '\'' +
                ", bizTid='" + bizTid + '\'' +
                ", bizid='" + bizid + '\'' +
                ", smileVersion='" + smileVersion + '\'' +
                ", component='" + component + '\'' +
                ", orientation='" + orientation + '\'' +
                ", payTraceId='" + payTraceId + '\'' +
                ", config='" + config + '\'' +
                '}';
    }
}
