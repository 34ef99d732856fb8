/*
 * Four priority levels, declared from lowest to highest.
 */
package com.alipay.zoloz.common.threadpool;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName="iot-common-common", ExportJarName="api", Level="lib", Product="库")
public enum Priority
{
  LOW,
  NORMAL,
  HIGH,
  /**
   * Ordinals run LOW=0 to IMMEDIATE=3, so compareTo follows this declaration order.
   */
  IMMEDIATE;
  
  public static ChangeQuickRedirect changeQuickRedirect;
  
  private Priority() {}
}
