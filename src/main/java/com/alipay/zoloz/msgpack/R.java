package com.alipay.zoloz.msgpack;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName="iot-middleware-msgpack", ExportJarName="unknown", Level="base-component", Product="基础组件")
public final class R
{
}
