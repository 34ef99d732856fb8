/*
 * Plain bean for one entry of BoothContent's contentList, holding type, data and url strings.
 */
package com.alipay.soldetec.payresult.impl.booth.push;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "iot-component-bizoperation", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public class BoothContentItem {
    public String type;

    public String data;

    public String url;
}
