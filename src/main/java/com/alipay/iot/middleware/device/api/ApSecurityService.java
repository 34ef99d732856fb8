/*
 * Declares the abstract local service for the apdid token, with one method to initialize the token
 * and another to return it as a string, both implemented by a concrete subclass.
 */
package com.alipay.iot.middleware.device.api;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.iot.framework.api.service.LocalService;
import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * apdid token 相关的服务
 */
@MpaasClassInfo(BundleName = "iot-middleware-device", ExportJarName = "api", Level = "framework", Product = "基础组件")
public abstract class ApSecurityService extends LocalService {
    public static ChangeQuickRedirect 支Asm;
    // compatible for dex patch.

    public abstract void initApdidToken();

    public abstract String getApdidToken();
}
