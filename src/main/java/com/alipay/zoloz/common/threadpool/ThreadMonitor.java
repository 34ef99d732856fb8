/*
 * A base class for observers of task lifecycle events. Subclasses implement hooks for start,
 * before and after execution, cancellation and crash. Each hook receives the task object, two
 * strings and two long values, and the crash hook also gets the Throwable. A cancelled flag lets
 * the observer be switched off by code that checks isCancel.
 */
package com.alipay.zoloz.common.threadpool;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName="iot-common-common", ExportJarName="api", Level="lib", Product="库")
public abstract class ThreadMonitor
{
  public static ChangeQuickRedirect changeQuickRedirect;
  /**
   * One-way: cancel sets it to true and no method here resets it.
   */
  public boolean cancelled = false;
  
  public abstract void onThreadStart(Object paramObject, String paramString1, String paramString2);
  
  public abstract void onBeforeThreadExecute(Object paramObject, String paramString1, String paramString2, long paramLong1, long paramLong2);
  
  public abstract void onAfterThreadExecute(Object paramObject, String paramString1, String paramString2, long paramLong1, long paramLong2);
  
  public abstract void onThreadCanceled(Object paramObject, String paramString1, String paramString2, long paramLong1, long paramLong2);
  
  public abstract void onThreadCrash(Object paramObject, String paramString1, String paramString2, long paramLong1, long paramLong2, Throwable paramThrowable);
  
  public void cancel()
  {
    this.cancelled = true;
  }
  
  public boolean isCancel()
  {
    return this.cancelled;
  }
}
