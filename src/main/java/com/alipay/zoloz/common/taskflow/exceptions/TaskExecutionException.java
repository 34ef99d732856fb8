/*
 * Unchecked exception that wraps another throwable as its cause; its message is the cause's
 * toString, or null without one.
 */
package com.alipay.zoloz.common.taskflow.exceptions;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName="iot-common-common", ExportJarName="api", Level="lib", Product="库")
public class TaskExecutionException
  extends RuntimeException
{
  public TaskExecutionException(Throwable paramThrowable) {
    super(paramThrowable);
  }
}
