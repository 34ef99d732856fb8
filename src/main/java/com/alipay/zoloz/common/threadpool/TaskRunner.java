/*
 * The API of a task runner built on a ScheduledThreadPoolExecutor. It offers immediate, grouped,
 * transactional and scheduled submission, with group control and thread monitoring. Most submit
 * and schedule overloads mirror the ExecutorService and ScheduledExecutorService methods. They add
 * two strings, a Priority, an int and a long, while the TimeUnit forms add one string. Groups are
 * addressed by string name, and several methods read or change a group's waiting tasks, pause
 * state and concurrency limit.
 */
package com.alipay.zoloz.common.threadpool;

import android.os.Handler;
import android.os.Looper;

import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.concurrent.Callable;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

@MpaasClassInfo(BundleName="iot-common-common", ExportJarName="api", Level="lib", Product="库")
public abstract interface TaskRunner
{
  /**
   * Takes a task object with an optional Handler and ResultCallback, plus two strings, a Priority,
   * an int and a long.
   */
  public abstract void runTask(String paramString1, Object paramObject, Handler paramHandler, ResultCallback paramResultCallback, String paramString2, Priority paramPriority, int paramInt, long paramLong);
  
  /**
   * The Runnable overloads return a String, while the TransactionTask overloads below return
   * nothing.
   */
  public abstract String addTransaction(Runnable paramRunnable, String paramString1, String paramString2);
  
  public abstract String addTransaction(Runnable paramRunnable, String paramString1, String paramString2, Priority paramPriority);
  
  public abstract void addTransaction(TransactionTask paramTransactionTask, String paramString1, String paramString2);
  
  public abstract void addTransaction(TransactionTask paramTransactionTask, String paramString1, String paramString2, Priority paramPriority);
  
  public abstract void nextTask();
  
  public abstract void pauseGroup(String paramString);
  
  public abstract void resumeGroup(String paramString);
  
  public abstract void cancelGroup(String paramString, boolean paramBoolean);
  
  public abstract void clearTransactions(String paramString);
  
  public abstract void removeTransaction(String paramString1, String paramString2);
  
  /**
   * The boolean is passed through as given; its effect lies in the implementation.
   */
  public abstract boolean hasTransaction(String paramString1, String paramString2, boolean paramBoolean);
  
  /**
   * The outcome of the cancel is reported through the CancelCallback rather than returned.
   */
  public abstract void cancelTask(Object paramObject, boolean paramBoolean, CancelCallback paramCancelCallback);
  
  public abstract Handler getBackgroundHandler();
  
  public abstract Looper getThreadLooper(int paramInt);
  
  /**
   * Exposes the concrete ScheduledThreadPoolExecutor type, while getExecutor returns only the
   * ScheduledExecutorService interface.
   */
  public abstract ScheduledThreadPoolExecutor getThreadPoolExecutor();
  
  public abstract void startThreadMonitor(ThreadMonitor paramThreadMonitor);
  
  public abstract int getGroupWaitingSize(String paramString);
  
  public abstract int getGroupSize();
  
  public abstract String dumpThreadInfo();
  
  public abstract void updateGroupConcurrentSize(String paramString, int paramInt);
  
  /**
   * Returns Future<?>, so get yields no typed value; the overloads below carry a V result.
   */
  public abstract Future<?> submit(Runnable paramRunnable, String paramString1, String paramString2, Priority paramPriority, int paramInt, long paramLong);
  
  public abstract <V> Future<V> submit(Runnable paramRunnable, V paramV, String paramString1, String paramString2, Priority paramPriority, int paramInt, long paramLong);
  
  public abstract <V> Future<V> submit(Callable<V> paramCallable, String paramString1, String paramString2, Priority paramPriority, int paramInt, long paramLong);
  
  public abstract ScheduledFuture<?> schedule(Runnable paramRunnable, String paramString1, String paramString2, Priority paramPriority, int paramInt, long paramLong);
  
  public abstract <V> ScheduledFuture<V> schedule(Callable<V> paramCallable, String paramString1, String paramString2, Priority paramPriority, int paramInt, long paramLong);
  
  public abstract void setGlobalTaskExceptionHandler(TaskExceptionHandler paramTaskExceptionHandler);
  
  public abstract void setGroupController(String paramString, GroupController paramGroupController);
  
  /**
   * Returns a builder whose tasks are queued by addTask and related calls and submitted by commit.
   */
  public abstract ThreadSubmitor createSubmitor();
  
  public abstract ScheduledFuture<?> schedule(Runnable paramRunnable, String paramString, long paramLong, TimeUnit paramTimeUnit);
  
  public abstract <V> ScheduledFuture<V> schedule(Callable<V> paramCallable, String paramString, long paramLong, TimeUnit paramTimeUnit);
  
  /**
   * Same argument order as ScheduledExecutorService.scheduleAtFixedRate with a string added after
   * the Runnable.
   */
  public abstract ScheduledFuture<?> scheduleAtFixedRate(Runnable paramRunnable, String paramString, long paramLong1, long paramLong2, TimeUnit paramTimeUnit);
  
  public abstract ScheduledFuture<?> scheduleWithFixedDelay(Runnable paramRunnable, String paramString, long paramLong1, long paramLong2, TimeUnit paramTimeUnit);
  
  public abstract ScheduledExecutorService getExecutor();
}
