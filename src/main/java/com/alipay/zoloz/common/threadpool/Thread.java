/*
 * A chainable handle for configuring and starting work. Setters for callback handler, name,
 * priority, group and group size each return a Thread. The handle can start a Runnable, Callable
 * or ProgressCallable, with an optional long argument. It can also submit or schedule work as
 * Futures, and pause, resume or cancel its group. This interface shares only its simple name with
 * java.lang.Thread, so files in this package that use the platform class must name it in full.
 */
package com.alipay.zoloz.common.threadpool;

import android.os.Handler;

import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.concurrent.Callable;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

@MpaasClassInfo(BundleName="iot-common-common", ExportJarName="api", Level="lib", Product="库")
public abstract interface Thread
{
  /**
   * Each setter returns a Thread, so calls of this kind can be chained in one expression.
   */
  public abstract Thread setCallbackHandler(Handler paramHandler);
  
  public abstract Thread setGroupConcurrentSize(int paramInt);
  
  public abstract Thread setName(String paramString);
  
  public abstract Thread setPriority(Priority paramPriority);
  
  public abstract Priority getPriority();
  
  /**
   * The enum overload takes a predefined GroupName; the string overload takes any group name.
   */
  public abstract Thread addThread2Group(GroupName paramGroupName);
  
  public abstract Thread addThread2Group(String paramString);
  
  public abstract Thread removeThreadFromGroup(String paramString);
  
  public abstract void pauseGroupThread();
  
  public abstract void resumeGroupThread();
  
  public abstract void updateGroupConcurrentSizeImmediately(int paramInt);
  
  public abstract void cancelGroupThread(boolean paramBoolean);
  
  public abstract void start(Runnable paramRunnable, long paramLong);
  
  public abstract void start(Runnable paramRunnable);
  
  /**
   * A Callable started here hands its result to the ResultCallback, whose onResult receives an
   * Object.
   */
  public abstract void start(Callable<?> paramCallable, ResultCallback paramResultCallback);
  
  public abstract void start(Callable<?> paramCallable, ResultCallback paramResultCallback, long paramLong);
  
  /**
   * A ProgressCallable is itself a ResultCallback, so these overloads need no separate callback.
   */
  public abstract void start(ProgressCallable<?> paramProgressCallable);
  
  public abstract void start(ProgressCallable<?> paramProgressCallable, long paramLong);
  
  public abstract void cancel(boolean paramBoolean);
  
  public abstract boolean isCancelled();
  
  /**
   * isStarted and isCancelled report separate states of this handle.
   */
  public abstract boolean isStarted();
  
  public abstract int getGroupWaitingSize(String paramString);
  
  public abstract String getGroupName();
  
  public abstract String dumpThreadInfo();
  
  public abstract Future<?> submit(Runnable paramRunnable);
  
  public abstract Future<?> submit(Runnable paramRunnable, long paramLong);
  
  public abstract <V> Future<V> submit(Callable<V> paramCallable);
  
  public abstract <V> Future<V> submit(Callable<V> paramCallable, long paramLong);
  
  public abstract <V> Future<V> submit(Runnable paramRunnable, V paramV);
  
  public abstract <V> Future<V> submit(Runnable paramRunnable, V paramV, long paramLong);
  
  public abstract ScheduledFuture<?> schedule(Runnable paramRunnable, long paramLong, TimeUnit paramTimeUnit);
  
  public abstract <V> ScheduledFuture<V> schedule(Callable<V> paramCallable, long paramLong, TimeUnit paramTimeUnit);
  
  public abstract ScheduledFuture<?> scheduleAtFixedRate(Runnable paramRunnable, long paramLong1, long paramLong2, TimeUnit paramTimeUnit);
  
  public abstract ScheduledFuture<?> scheduleWithFixedDelay(Runnable paramRunnable, long paramLong1, long paramLong2, TimeUnit paramTimeUnit);
  
  public abstract void setGlobalTaskExceptionHandler(TaskExceptionHandler paramTaskExceptionHandler);
  
  public abstract void startThreadMonitor(ThreadMonitor paramThreadMonitor);
}
