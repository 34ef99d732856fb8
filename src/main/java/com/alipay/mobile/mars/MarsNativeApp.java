/*
 * Declares an empty class that carries only bundle metadata annotations.
 */
package com.alipay.mobile.mars;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "iot-framework-tiny", ExportJarName = "unknown", Level = "container", Product = "容器")
public class MarsNativeApp {
}
