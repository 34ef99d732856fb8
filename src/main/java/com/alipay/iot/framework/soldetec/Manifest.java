/*
 * Declares the name of the custom permission com.alipay.iot.soldetec.RECEIVER as a constant, so
 * code in this bundle can refer to it by a single shared string.
 */
package com.alipay.iot.framework.soldetec;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(ExportJarName = "unknown", Level = "container", BundleName = "iot-framework-soldetec", Product = "容器")
public final class Manifest {
  @MpaasClassInfo(ExportJarName = "unknown", Level = "container", BundleName = "iot-framework-soldetec", Product = "容器")
  public static final class permission {
    public static final String RECEIVER="com.alipay.iot.soldetec.RECEIVER";
  }
}
