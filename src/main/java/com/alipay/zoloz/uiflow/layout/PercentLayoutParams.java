/*
 * Lets a layout-params object hand out its PercentLayoutInfo through one getter.
 */
package com.alipay.zoloz.uiflow.layout;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "iot-middleware-uiflow", ExportJarName = "api",
    Level = "lib", Product = "刷脸业务")
public interface PercentLayoutParams {

    PercentLayoutInfo getPercentLayoutInfo();
}
