/*
 * Single-method listener that receives offscreen content as a string, together with the token it
 * belongs to.
 */
package com.alipay.bizoperation.framework.booth.api;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "iot-component-bizoperation",
        ExportJarName = "api",
        Level = "product",
        Product = "业务组件")
public interface BoothOffscreenCallBack {

    public void onOffscreenContent(String token, String content);
}
