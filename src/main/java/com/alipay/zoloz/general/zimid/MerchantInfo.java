/*
 * Holds the merchant's app identifier, carried in a face-init request as merchantInfo.
 */
package com.alipay.zoloz.general.zimid;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "iot-component-scanfaceui", Product = "业务组件", ExportJarName = "unknown", Level = "product")
public class MerchantInfo {
    public String appId;
}
