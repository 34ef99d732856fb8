/*
 * Supplies the component's default MetaInfo by subclassing it without adding any behaviour; it
 * only declares a private log tag.
 */
package com.alipay.dragonfly.payresult.module.bean;

import com.alipay.dragonfly.framework.api.MetaInfo;
import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * 默认metainfo
 */
@MpaasClassInfo(BundleName = "iot-component-payresult", ExportJarName = "unknown", Level = "product",
        Product = ":iot-component-payresult")
public class PayResultMetaInfo extends MetaInfo {

    private static String TAG = "PayResultMetaInfo";
}
