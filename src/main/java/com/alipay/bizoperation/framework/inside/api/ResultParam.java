/*
 * Mutable input for the ResultParam overload of OperationManager.createView. Unlike
 * OperationParam, its strings and insideParams start null, downgrade starts false and there is no
 * toString, so logging an instance shows only the default Object form; extParams alone starts as
 * an empty HashMap.
 */
package com.alipay.bizoperation.framework.inside.api;

import com.alipay.dragonfly.framework.inside.model.InsideParams;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.HashMap;
import java.util.Map;

@MpaasClassInfo(BundleName = "iot-component-bizoperation", ExportJarName = "api", Level = "product", Product = "业务组件")
public class ResultParam {
    public String type;
    public String sn;
    public String bizid;
    public String bizTid;
    public String config;

    public Map<String, Object> extParams = new HashMap<>();
    //横竖屏
    public String option;
    //资源取配置
    public String pageType;

    public String engineSchema;
    public String payTraceId;
    public boolean downgrade;
    //容器取样自定义查找
    public String appId;

    public String smileVersion;

    public String resultPageUsableSticker;
    public String resultVersion;

    //容器小票场景packageId  容器透传入参
    public String boothContent;

    public InsideParams insideParams;
}
