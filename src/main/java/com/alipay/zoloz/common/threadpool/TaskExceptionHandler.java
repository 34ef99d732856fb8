/*
 * Receives a throwable raised by a task, together with two strings describing it.
 */
package com.alipay.zoloz.common.threadpool;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName="iot-common-common", ExportJarName="api", Level="lib", Product="库")
public abstract interface TaskExceptionHandler
{
  public abstract void uncaughtException(String paramString1, String paramString2, Throwable paramThrowable);
}
