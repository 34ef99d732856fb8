package com.alipay.iot.sdk;

import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * 初始化完成后的回调
 */
@MpaasClassInfo(BundleName="iot-middleware-device",ExportJarName="api",Level="framework",Product="基础组件")
public interface InitFinishCallback {
    /**
     * 初始化完成的回调
     */
    void initFinished(boolean isOK);
}
