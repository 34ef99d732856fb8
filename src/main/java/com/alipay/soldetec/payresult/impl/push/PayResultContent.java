/*
 * Holds the fields fastjson fills from a push message's pay result JSON; the push tasks read
 * payResult and pass checkParams' dynamicId and dynamicIdType along with it.
 */
package com.alipay.soldetec.payresult.impl.push;

import com.alipay.bizoperation.framework.mqtt.module.CheckParams;
import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "iot-component-payresult", ExportJarName = "unknown", Level = "product", Product = ":iot-component-payresult")
public class PayResultContent {
    public String payResult;
    public String moduleType;
    public CheckParams checkParams;
    public long timeStamp;
    public String boothContent;


}
