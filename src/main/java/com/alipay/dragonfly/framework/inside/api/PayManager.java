/*
 * Declares an abstract service with one pay method. It returns an int, while outcome codes reach
 * the PayCallback. It extends the LocalService from a different package than most managers here.
 */
package com.alipay.dragonfly.framework.inside.api;

import com.alipay.dragonfly.framework.inside.model.InsidePayParams;
import com.alipay.iot.framework.api.service.LocalService;
import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(ExportJarName= "unknown", BundleName = "iot-component-payresult", Level = "product", Product= ":iot-component-payresult")
public abstract class PayManager extends LocalService {

    public abstract int pay(InsidePayParams insidePayParams, PayCallback callback); //支付
}
