/*
 * Two named groups, each pairing a group name string with a concurrency limit.
 */
package com.alipay.zoloz.common.threadpool;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName="iot-common-common", ExportJarName="api", Level="lib", Product="库")
public enum GroupName
{
  IO("COMMON-IO", ThreadConfig.ioMaxConcurrentSize),
  /**
   * maxSize is copied from ThreadConfig when this enum first initializes, so changing those
   * ThreadConfig fields later does not change it.
   */
  NETWORK("COMMON-NETWORK", ThreadConfig.networkMaxConcurrentSize);
  
  public static ChangeQuickRedirect changeQuickRedirect;
  public final int maxSize;
  /**
   * This field is separate from Enum.name(): IO.name is "COMMON-IO" while IO.name() returns "IO".
   */
  public final String name;
  
  private GroupName(String paramString, int paramInt)
  {
    this.name = paramString;
    this.maxSize = paramInt;
  }
}
