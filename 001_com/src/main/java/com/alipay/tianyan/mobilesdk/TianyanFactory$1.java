package com.alipay.tianyan.mobilesdk;

import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * Declares no members and carries only the class annotation.
 */
@MpaasClassInfo(BundleName= "iot-middleware-network", ExportJarName= "api", Level="framework", Product="基础组件")
class TianyanFactory$1
{
}
