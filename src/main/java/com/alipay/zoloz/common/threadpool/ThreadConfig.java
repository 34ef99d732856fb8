/*
 * Process-wide mutable defaults for the thread pool and its groups, read through static fields
 * that any code may assign.
 */
package com.alipay.zoloz.common.threadpool;

import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadPoolExecutor;

@MpaasClassInfo(BundleName="iot-common-common", ExportJarName="api", Level="lib", Product="库")
public class ThreadConfig
{
  public static int keepAliveTimeSecond = 60;
  public static int maxCorePoolSize = 0;
  public static boolean allowCoreThreadTimeOut = false;
  public static boolean enableTrace = false;
  /**
   * CallerRunsPolicy runs a rejected task on the thread that submitted it, instead of throwing.
   */
  public static RejectedExecutionHandler rejectedExecutionHandler = new ThreadPoolExecutor.CallerRunsPolicy();
  /**
   * Copied into GroupName.IO and GroupName.NETWORK when that enum initializes, so it must be set
   * before GroupName is first used.
   */
  public static int ioMaxConcurrentSize = 8;
  public static int networkMaxConcurrentSize = 10;
  /**
   * The long periods below are plain numbers; their units are set by the code that reads them.
   */
  public static long checkBlockedTaskPeriod = 60000L;
  public static long blockedTaskTime = 300000L;
  public static int warnTaskRecordSize = 100;
  public static boolean enableAutoRemoveGroup = true;
  public static long removeEmptyGroupPeriod = 30000L;
  public static long emptyGroupActivateTime = 30000L;
}
