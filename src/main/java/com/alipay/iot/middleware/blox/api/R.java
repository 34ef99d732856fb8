package com.alipay.iot.middleware.blox.api;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName="iot-middleware-blox", ExportJarName="api", Level="product", Product="业务组件")
public final class R
{
}
