package com.alipay.iot.scanfaceservice.api.zface.manager;

import com.alipay.iot.scanfaceservice.api.zface.beans.AlertData;
import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * Makes the alert of a given type; its texts and codes come from the type's defaults.
 */
@MpaasClassInfo(ExportJarName = "api", BundleName = "iot-component-scanfaceservice", Level = "product", Product = "业务组件")
public class AlertManager {

    public static AlertData parseAlertData(int type) {
        AlertData alertData = new AlertData();
        alertData.type = type;
        return alertData;
    }
}
