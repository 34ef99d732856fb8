/*
 * Callback that lets scan-code pages start, stop or resume the easter view's countdown and report
 * that the user left.
 */
package com.alipay.bizoperation.framework.booth.module.scancode;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "iot-component-bizoperation", ExportJarName = "api", Level = "product", Product = "业务组件")
public interface ScanCodePageCallback {
    void controlCountDown(String action,int timeout,String pageType,String itemType);
    void onSmileUserExit();
}
