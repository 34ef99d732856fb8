/*
 * Plain holder of five public string fields, all null until a caller sets them and never
 * validated; toString lists the first four fields and leaves out resultVersion.
 */
package com.alipay.bizoperation.framework.inside.api;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "iot-component-bizoperation", ExportJarName = "api", Level = "product", Product = "业务组件")
public class ReportParam {
    public String componentType;
    public String payType;
    public String payBizType;
    public String eventTracking;
    public String resultVersion;
    @Override
    public String toString() {
        return "ReportParam{" +
                "componentType='" + componentType + '\'' +
                ", payType='" + payType + '\'' +
                ", payBizType='" + payBizType + '\'' +
                ", eventTracking='" + eventTracking + '\'' +
                '}';
    }
}
