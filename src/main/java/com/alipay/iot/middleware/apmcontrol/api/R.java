package com.alipay.iot.middleware.apmcontrol.api;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName="iot-middleware-apmcontrol", ExportJarName="unknown", Level="framework", Product="基础组件")
public final class R
{
}
