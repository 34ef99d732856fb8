/*
 * Holds integer thread-type codes and one process-wide IDCPThreadExecutor slot that is written
 * through the setter and read through the getter.
 */
package com.alipay.iot.dcpc.api.execute;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(ExportJarName = "api", BundleName = "iot-middleware-dynamicrelease", Level = "framework", Product = "框架")
public class DCPThreadConfig {

  public static final int THREAD_IO = 1001;
  public static final int THREAD_CPU = 1002;
  public static final int THREAD_TYPE_INIT = 1003;
  /**
   * 容灾检测
   */
  public static final int THREAD_TYPE_DETECT = 1004;
  /**
   * Null until setSdkThreadExecutor is called, so the getter returns null before then; each later
   * set replaces the earlier executor.
   */
  private static IDCPThreadExecutor sdkThreadExecutor;


  public static IDCPThreadExecutor getSdkThreadExecutor() {
  	return sdkThreadExecutor;
  }

  public static void setSdkThreadExecutor(IDCPThreadExecutor sdkThreadExecutor) {
  	DCPThreadConfig.sdkThreadExecutor = sdkThreadExecutor;
  }

}
