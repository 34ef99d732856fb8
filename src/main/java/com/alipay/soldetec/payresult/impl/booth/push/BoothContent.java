/*
 * Bean that fastjson fills from a booth-content JSON string; BoothMqttTask reads its boothToken to
 * key the stored content.
 */
package com.alipay.soldetec.payresult.impl.booth.push;

import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.List;

@MpaasClassInfo(BundleName = "iot-component-bizoperation", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public class BoothContent {
    public String boothToken;

    public String bizTid;

    public List<BoothContentItem> contentList;
}
