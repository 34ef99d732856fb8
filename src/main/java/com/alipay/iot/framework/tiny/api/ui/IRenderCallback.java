package com.alipay.iot.framework.tiny.api.ui;

import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * Description:渲染回调
 */
@MpaasClassInfo(BundleName = "iot-framework-tiny", ExportJarName = "api", Level = "container", Product = "容器")
public interface IRenderCallback {

    //渲染成功
    void onRenderSuccess();

    //渲染失败
    void onRenderError(String errorMsg);

}
