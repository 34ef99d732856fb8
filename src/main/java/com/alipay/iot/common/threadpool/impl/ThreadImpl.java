/*
 * Configures and launches one task on the shared runner returned by TaskRunnerFactory.getRunner(),
 * and works as a single-use handle. The setters for group, name, concurrency size and callback
 * handler take effect only before a task has started. A start or submit call stores the task,
 * passes it to the runner with those settings, and then sets started; after that, further starts
 * only log a warning and further submits throw. Group controls and diagnostic calls go to the
 * runner using the stored group name, and every method that reaches the runner first offers the
 * call to PatchProxy.proxy while 支Asm is non-null.
 */
package com.alipay.iot.common.threadpool.impl;

import android.os.Handler;
import android.text.TextUtils;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.common.log.ComLog;
import com.alipay.zoloz.common.threadpool.GroupName;
import com.alipay.zoloz.common.threadpool.Priority;
import com.alipay.zoloz.common.threadpool.ProgressCallable;
import com.alipay.zoloz.common.threadpool.ResultCallback;
import com.alipay.zoloz.common.threadpool.TaskExceptionHandler;
import com.alipay.zoloz.common.threadpool.ThreadMonitor;
import com.alipay.zoloz.common.utils.LoggingUtils;

import java.util.concurrent.Callable;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

@MpaasClassInfo(ExportJarName="unknown", BundleName="iot-common-common", Product="库", Level="lib")
public class ThreadImpl
  implements com.alipay.zoloz.common.threadpool.Thread
{
  /**
   * Static, so one value serves all instances; while it is non-null, each guarded method passes
   * its arguments to PatchProxy.proxy and returns that result instead of running its own body
   * whenever isSupported is true.
   */
  public static ChangeQuickRedirect 支Asm;
  /**
   * Null means no group; the value is passed to the runner with each started or submitted task and
   * names the group that the group-level controls act on.
   */
  public String groupName = null;
  /**
   * Stays 0 unless a group or size is set; it is passed to the runner together with the group name
   * at start or submit time.
   */
  public int groupConcurrentSize = 0;
  /**
   * Handed to the runner with each started task; on the ProgressCallable path it is also installed
   * on the callable itself.
   */
  public Handler callbackHandler;
  public Priority priority = Priority.NORMAL;
  /**
   * Becomes true only after a start call returns or a submit returns a non-null future; once true,
   * it freezes the setters guarded by it and blocks further starts.
   */
  public boolean started = false;
  /**
   * Set to true only by the onTaskCancel hook of the wrapper built in createResultCallback, and
   * never reset here.
   */
  public boolean cancelled = false;
  public String threadName = null;
  /**
   * Holds the task from the successful start or submit and is the target of cancel; it stays null
   * until then.
   */
  public Object task;

  /**
   * Wraps the caller's callback so this instance can see task events, and it is used by both
   * Callable and Runnable starts.
   */
  public final ResultCallback createResultCallback(final ResultCallback paramResultCallback)
  {
    if (支Asm != null)
    {
      PatchProxyResult localPatchProxyResult = PatchProxy.proxy(new Object[] { paramResultCallback }, this, 支Asm, false, "createResultCallback(com.alipay.zoloz.common.threadpool.ResultCallback)", new Class[] { ResultCallback.class }, ResultCallback.class);
      if (localPatchProxyResult.isSupported)
        return (ResultCallback)localPatchProxyResult.result;
    }
    // Each hook first checks the proxy, then does its own bookkeeping, and only then forwards to
    // the wrapped callback.
    return new TaskFutureCallback()
    {
      public static ChangeQuickRedirect 支Asm;

      @Override
      public void onResult(Object paramAnonymousObject)
      {
        if ((支Asm != null) && (PatchProxy.proxy(new Object[] { paramAnonymousObject }, this, 支Asm, false, "onResult(java.lang.Object)", new Class[] { Object.class }, Void.TYPE).isSupported))
          return;
        // Forwards the result to any non-null callback; Runnable starts pass null here, so this
        // hook does nothing for them.
        ResultCallback localResultCallback = paramResultCallback;
        if (localResultCallback != null)
          localResultCallback.onResult(paramAnonymousObject);
      }

      @Override
      public void onTaskBefore()
      {
        if ((支Asm != null) && (PatchProxy.proxy(new Object[0], this, 支Asm, false, "onTaskBefore()", new Class[0], Void.TYPE).isSupported))
          return;
        ResultCallback localResultCallback = paramResultCallback;
        // The lifecycle hooks reach the wrapped callback only when it is itself a
        // TaskFutureCallback; a plain ResultCallback receives onResult and nothing else.
        if (localResultCallback instanceof TaskFutureCallback)
          ((TaskFutureCallback)localResultCallback).onTaskBefore();
      }

      @Override
      public void onTaskCancel()
      {
        if ((支Asm != null) && (PatchProxy.proxy(new Object[0], this, 支Asm, false, "onTaskCancel()", new Class[0], Void.TYPE).isSupported))
          return;
        // The flag is recorded before forwarding, so isCancelled reports true even when the
        // wrapped callback is null or is a plain ResultCallback.
        ThreadImpl.this.cancelled = true;
        ResultCallback localResultCallback = paramResultCallback;
        if (localResultCallback instanceof TaskFutureCallback)
          ((TaskFutureCallback)localResultCallback).onTaskCancel();
      }

      @Override
      public void onTaskResult(Object paramAnonymousObject)
      {
        if ((支Asm != null) && (PatchProxy.proxy(new Object[] { paramAnonymousObject }, this, 支Asm, false, "onTaskResult(java.lang.Object)", new Class[] { Object.class }, Void.TYPE).isSupported))
          return;
        ResultCallback localResultCallback = paramResultCallback;
        if (localResultCallback instanceof TaskFutureCallback)
          ((TaskFutureCallback)localResultCallback).onTaskResult(paramAnonymousObject);
      }

      @Override
      public void onTaskStart()
      {
        if ((支Asm != null) && (PatchProxy.proxy(new Object[0], this, 支Asm, false, "onTaskStart()", new Class[0], Void.TYPE).isSupported))
          return;
        ResultCallback localResultCallback = paramResultCallback;
        if (localResultCallback instanceof TaskFutureCallback)
          ((TaskFutureCallback)localResultCallback).onTaskStart();
      }
    };
  }

  /**
   * Copies both the group's name and its maxSize; a null group clears both values, for example
   * resetting groupConcurrentSize to 0. The call is ignored once started.
   */
  @Override
  public com.alipay.zoloz.common.threadpool.Thread addThread2Group(GroupName paramGroupName)
  {
    if (!this.started)
    {
      if (paramGroupName != null)
      {
        this.groupName = paramGroupName.name;
        this.groupConcurrentSize = paramGroupName.maxSize;
      }
      else
      {
        this.groupName = null;
        this.groupConcurrentSize = 0;
      }
    }
    return this;
  }

  @Override
  public com.alipay.zoloz.common.threadpool.Thread addThread2Group(String paramString)
  {
    // Changes only the name and leaves groupConcurrentSize at whatever value a setter or an
    // earlier group assigned.
    if (!this.started)
      this.groupName = paramString;
    return this;
  }

  /**
   * Resolves the task name given to the runner: a non-empty threadName wins, otherwise the runtime
   * class name is used. For example, with no name set and a Runnable of class com.x.Worker the
   * result is "com.x.Worker", and a null Runnable gives "".
   */
  public final String getName(Runnable paramRunnable)
  {
    if (支Asm != null)
    {
      PatchProxyResult localPatchProxyResult = PatchProxy.proxy(new Object[] { paramRunnable }, this, 支Asm, false, "getName(java.lang.Runnable)", new Class[] { Runnable.class }, String.class);
      if (localPatchProxyResult.isSupported)
        return (String)localPatchProxyResult.result;
    }
    if (!TextUtils.isEmpty(this.threadName))
      return this.threadName;
    if (paramRunnable == null)
      return "";
    return paramRunnable.getClass().getName();
  }

  /**
   * Uses the same rule as the Runnable overload: a name set through setName takes precedence over
   * the Callable's class name.
   */
  public final String getName(Callable<?> paramCallable)
  {
    if (支Asm != null)
    {
      PatchProxyResult localPatchProxyResult = PatchProxy.proxy(new Object[] { paramCallable }, this, 支Asm, false, "getName(java.util.concurrent.Callable)", new Class[] { Callable.class }, String.class);
      if (localPatchProxyResult.isSupported)
        return (String)localPatchProxyResult.result;
    }
    if (!TextUtils.isEmpty(this.threadName))
      return this.threadName;
    if (paramCallable == null)
      return "";
    return paramCallable.getClass().getName();
  }

  @Override
  public void cancel(boolean paramBoolean)
  {
    if ((支Asm != null) && (PatchProxy.proxy(new Object[] { new Byte(paramBoolean ? (byte)1 : 0) }, this, 支Asm, false, "cancel(boolean)", new Class[] { Boolean.TYPE }, Void.TYPE).isSupported))
      return;
    // Cancels only the task recorded by a successful start or submit; before that, the runner
    // receives null. Tasks from the schedule methods are never recorded, so they are not reached
    // by this call.
    TaskRunnerFactory.getRunner().cancelTask(this.task, paramBoolean, null);
  }

  @Override
  public void cancelGroupThread(boolean paramBoolean)
  {
    if ((支Asm != null) && (PatchProxy.proxy(new Object[] { new Byte(paramBoolean ? (byte)1 : 0) }, this, 支Asm, false, "cancelGroupThread(boolean)", new Class[] { Boolean.TYPE }, Void.TYPE).isSupported))
      return;
    // Acts on every task in the group named by groupName, not only on this instance's task.
    TaskRunnerFactory.getRunner().cancelGroup(this.groupName, paramBoolean);
  }

  @Override
  public String dumpThreadInfo()
  {
    if (支Asm != null)
    {
      PatchProxyResult localPatchProxyResult = PatchProxy.proxy(new Object[0], this, 支Asm, false, "dumpThreadInfo()", new Class[0], String.class);
      if (localPatchProxyResult.isSupported)
        return (String)localPatchProxyResult.result;
    }
    // Reports on the shared runner and does not depend on this instance's state.
    return TaskRunnerFactory.getRunner().dumpThreadInfo();
  }

  @Override
  public String getGroupName()
  {
    return this.groupName;
  }

  @Override
  public int getGroupWaitingSize(String paramString)
  {
    if (支Asm != null)
    {
      PatchProxyResult localPatchProxyResult = PatchProxy.proxy(new Object[] { paramString }, this, 支Asm, false, "getGroupWaitingSize(java.lang.String)", new Class[] { String.class }, Integer.TYPE);
      if (localPatchProxyResult.isSupported)
        return ((Integer)localPatchProxyResult.result).intValue();
    }
    // Queries whatever group name is passed in, which may differ from this instance's own group.
    return TaskRunnerFactory.getRunner().getGroupWaitingSize(paramString);
  }

  @Override
  public Priority getPriority()
  {
    return this.priority;
  }

  @Override
  public boolean isCancelled()
  {
    return this.cancelled;
  }

  @Override
  public boolean isStarted()
  {
    return this.started;
  }

  @Override
  public void pauseGroupThread()
  {
    if ((支Asm != null) && (PatchProxy.proxy(new Object[0], this, 支Asm, false, "pauseGroupThread()", new Class[0], Void.TYPE).isSupported))
      return;
    TaskRunnerFactory.getRunner().pauseGroup(this.groupName);
  }

  @Override
  public com.alipay.zoloz.common.threadpool.Thread removeThreadFromGroup(String paramString)
  {
    // Ignores its argument and clears groupName, leaving groupConcurrentSize unchanged; it has no
    // effect after start.
    if (!this.started)
      this.groupName = null;
    return this;
  }

  @Override
  public void resumeGroupThread()
  {
    if ((支Asm != null) && (PatchProxy.proxy(new Object[0], this, 支Asm, false, "resumeGroupThread()", new Class[0], Void.TYPE).isSupported))
      return;
    TaskRunnerFactory.getRunner().resumeGroup(this.groupName);
  }

  @Override
  public ScheduledFuture<?> schedule(Runnable paramRunnable, long paramLong, TimeUnit paramTimeUnit)
  {
    if (支Asm != null)
    {
      PatchProxyResult localPatchProxyResult = PatchProxy.proxy(new Object[] { paramRunnable, new Long(paramLong), paramTimeUnit }, this, 支Asm, false, "schedule(java.lang.Runnable,long,java.util.concurrent.TimeUnit)", new Class[] { Runnable.class, Long.TYPE, TimeUnit.class }, ScheduledFuture.class);
      if (localPatchProxyResult.isSupported)
        return (ScheduledFuture)localPatchProxyResult.result;
    }
    // The schedule methods neither check nor set started and do not record the task, so they may
    // be called repeatedly; only the resolved name and timing go to the runner, without group or
    // priority.
    return TaskRunnerFactory.getRunner().schedule(paramRunnable, getName(paramRunnable), paramLong, paramTimeUnit);
  }

  @Override
  public <V> ScheduledFuture<V> schedule(Callable<V> paramCallable, long paramLong, TimeUnit paramTimeUnit)
  {
    if (支Asm != null)
    {
      PatchProxyResult localPatchProxyResult = PatchProxy.proxy(new Object[] { paramCallable, new Long(paramLong), paramTimeUnit }, this, 支Asm, false, "schedule(java.util.concurrent.Callable,long,java.util.concurrent.TimeUnit)", new Class[] { Callable.class, Long.TYPE, TimeUnit.class }, ScheduledFuture.class);
      if (localPatchProxyResult.isSupported)
        return (ScheduledFuture)localPatchProxyResult.result;
    }
    // A name set through setName applies here as well, and it is resolved at call time.
    return TaskRunnerFactory.getRunner().schedule(paramCallable, getName(paramCallable), paramLong, paramTimeUnit);
  }

  @Override
  public ScheduledFuture<?> scheduleAtFixedRate(Runnable paramRunnable, long paramLong1, long paramLong2, TimeUnit paramTimeUnit)
  {
    if (支Asm != null)
    {
      PatchProxyResult localPatchProxyResult = PatchProxy.proxy(new Object[] { paramRunnable, new Long(paramLong1), new Long(paramLong2), paramTimeUnit }, this, 支Asm, false, "scheduleAtFixedRate(java.lang.Runnable,long,long,java.util.concurrent.TimeUnit)", new Class[] { Runnable.class, Long.TYPE, Long.TYPE, TimeUnit.class }, ScheduledFuture.class);
      if (localPatchProxyResult.isSupported)
        return (ScheduledFuture)localPatchProxyResult.result;
    }
    // Passes both long values and the unit through unchanged; the instance stays reusable
    // afterwards.
    return TaskRunnerFactory.getRunner().scheduleAtFixedRate(paramRunnable, getName(paramRunnable), paramLong1, paramLong2, paramTimeUnit);
  }

  @Override
  public ScheduledFuture<?> scheduleWithFixedDelay(Runnable paramRunnable, long paramLong1, long paramLong2, TimeUnit paramTimeUnit)
  {
    if (支Asm != null)
    {
      PatchProxyResult localPatchProxyResult = PatchProxy.proxy(new Object[] { paramRunnable, new Long(paramLong1), new Long(paramLong2), paramTimeUnit }, this, 支Asm, false, "scheduleWithFixedDelay(java.lang.Runnable,long,long,java.util.concurrent.TimeUnit)", new Class[] { Runnable.class, Long.TYPE, Long.TYPE, TimeUnit.class }, ScheduledFuture.class);
      if (localPatchProxyResult.isSupported)
        return (ScheduledFuture)localPatchProxyResult.result;
    }
    // Behaves like the fixed-rate variant, differing only in the runner method it calls.
    return TaskRunnerFactory.getRunner().scheduleWithFixedDelay(paramRunnable, getName(paramRunnable), paramLong1, paramLong2, paramTimeUnit);
  }

  @Override
  public com.alipay.zoloz.common.threadpool.Thread setCallbackHandler(Handler paramHandler)
  {
    // Only the value stored before start reaches the runner, because runTask reads the field once
    // at start.
    if (!this.started)
      this.callbackHandler = paramHandler;
    return this;
  }

  @Override
  public void setGlobalTaskExceptionHandler(TaskExceptionHandler paramTaskExceptionHandler)
  {
    if ((支Asm != null) && (PatchProxy.proxy(new Object[] { paramTaskExceptionHandler }, this, 支Asm, false, "setGlobalTaskExceptionHandler(com.alipay.zoloz.common.threadpool.TaskExceptionHandler)", new Class[] { TaskExceptionHandler.class }, Void.TYPE).isSupported))
      return;
    // Sets the handler on the shared runner, so it applies to tasks beyond this instance.
    TaskRunnerFactory.getRunner().setGlobalTaskExceptionHandler(paramTaskExceptionHandler);
  }

  @Override
  public com.alipay.zoloz.common.threadpool.Thread setGroupConcurrentSize(int paramInt)
  {
    if (!this.started)
      this.groupConcurrentSize = paramInt;
    return this;
  }

  @Override
  public com.alipay.zoloz.common.threadpool.Thread setName(String paramString)
  {
    if (!this.started)
      this.threadName = paramString;
    return this;
  }

  @Override
  public com.alipay.zoloz.common.threadpool.Thread setPriority(Priority paramPriority)
  {
    // Unlike the other setters, this applies even after start; the runner keeps the priority it
    // received at start, and only getPriority reflects the change.
    this.priority = paramPriority;
    return this;
  }

  @Override
  public void start(Runnable paramRunnable)
  {
    if ((支Asm != null) && (PatchProxy.proxy(new Object[] { paramRunnable }, this, 支Asm, false, "start(java.lang.Runnable)", new Class[] { Runnable.class }, Void.TYPE).isSupported))
      return;
    // Delegates with 0L as the trailing long value.
    start(paramRunnable, 0L);
  }

  @Override
  public void start(Runnable paramRunnable, long paramLong)
  {
    if ((支Asm != null) && (PatchProxy.proxy(new Object[] { paramRunnable, new Long(paramLong) }, this, 支Asm, false, "start(java.lang.Runnable,long)", new Class[] { Runnable.class, Long.TYPE }, Void.TYPE).isSupported))
      return;
    if (!this.started)
    {
      // Started is set only after runTask returns, so if runTask throws, the instance remains
      // unstarted and can be started again.
      this.task = paramRunnable;
      // The wrapper is built around a null callback, so no result is delivered, but a cancellation
      // event still sets cancelled.
      TaskRunnerFactory.getRunner().runTask(getName(paramRunnable), paramRunnable, this.callbackHandler, createResultCallback(null), this.groupName, this.priority, this.groupConcurrentSize, paramLong);
      this.started = true;
    }
    else
    {
      // The second task is not run; the method only logs a warning.
      warnReuseThread();
    }
  }

  @Override
  public void start(Callable<?> paramCallable, ResultCallback paramResultCallback)
  {
    if ((支Asm != null) && (PatchProxy.proxy(new Object[] { paramCallable, paramResultCallback }, this, 支Asm, false, "start(java.util.concurrent.Callable,com.alipay.zoloz.common.threadpool.ResultCallback)", new Class[] { Callable.class, ResultCallback.class }, Void.TYPE).isSupported))
      return;
    // Delegates with 0L as the trailing long value.
    start(paramCallable, paramResultCallback, 0L);
  }

  @Override
  public void start(Callable<?> paramCallable, ResultCallback paramResultCallback, long paramLong)
  {
    if ((支Asm != null) && (PatchProxy.proxy(new Object[] { paramCallable, paramResultCallback, new Long(paramLong) }, this, 支Asm, false, "start(java.util.concurrent.Callable,com.alipay.zoloz.common.threadpool.ResultCallback,long)", new Class[] { Callable.class, ResultCallback.class, Long.TYPE }, Void.TYPE).isSupported))
      return;
    if (!this.started)
    {
      this.task = paramCallable;
      // The caller's callback is wrapped so that cancellation is recorded here before being
      // forwarded to it.
      TaskRunnerFactory.getRunner().runTask(getName(paramCallable), paramCallable, this.callbackHandler, createResultCallback(paramResultCallback), this.groupName, this.priority, this.groupConcurrentSize, paramLong);
      this.started = true;
    }
    else
    {
      warnReuseThread();
    }
  }

  @Override
  public void start(ProgressCallable<?> paramProgressCallable)
  {
    if ((支Asm != null) && (PatchProxy.proxy(new Object[] { paramProgressCallable }, this, 支Asm, false, "start(com.alipay.zoloz.common.threadpool.ProgressCallable)", new Class[] { ProgressCallable.class }, Void.TYPE).isSupported))
      return;
    // Delegates with 0L as the trailing long value.
    start(paramProgressCallable, 0L);
  }

  @Override
  public void start(ProgressCallable<?> paramProgressCallable, long paramLong)
  {
    if ((支Asm != null) && (PatchProxy.proxy(new Object[] { paramProgressCallable, new Long(paramLong) }, this, 支Asm, false, "start(com.alipay.zoloz.common.threadpool.ProgressCallable,long)", new Class[] { ProgressCallable.class, Long.TYPE }, Void.TYPE).isSupported))
      return;
    if (!this.started)
    {
      this.task = paramProgressCallable;
      // The handler is installed on the callable only when both are non-null; otherwise the
      // callable keeps the handler it already had.
      if ((paramProgressCallable != null) && (this.callbackHandler != null))
        paramProgressCallable.setHandler(this.callbackHandler);
      // The callable is passed as its own callback without the wrapper from createResultCallback,
      // so on this path a cancel event does not change cancelled here.
      TaskRunnerFactory.getRunner().runTask(getName(paramProgressCallable), paramProgressCallable, this.callbackHandler, paramProgressCallable, this.groupName, this.priority, this.groupConcurrentSize, paramLong);
      this.started = true;
    }
    else
    {
      warnReuseThread();
    }
  }

  @Override
  public void startThreadMonitor(ThreadMonitor paramThreadMonitor)
  {
    if ((支Asm != null) && (PatchProxy.proxy(new Object[] { paramThreadMonitor }, this, 支Asm, false, "startThreadMonitor(com.alipay.zoloz.common.threadpool.ThreadMonitor)", new Class[] { ThreadMonitor.class }, Void.TYPE).isSupported))
      return;
    TaskRunnerFactory.getRunner().startThreadMonitor(paramThreadMonitor);
  }

  @Override
  public Future<?> submit(Runnable paramRunnable)
  {
    if (支Asm != null)
    {
      PatchProxyResult localPatchProxyResult = PatchProxy.proxy(new Object[] { paramRunnable }, this, 支Asm, false, "submit(java.lang.Runnable)", new Class[] { Runnable.class }, Future.class);
      if (localPatchProxyResult.isSupported)
        return (Future)localPatchProxyResult.result;
    }
    // Delegates with 0L as the trailing long value.
    return submit(paramRunnable, 0L);
  }

  @Override
  public <V> Future<V> submit(Runnable paramRunnable, V paramV)
  {
    if (支Asm != null)
    {
      PatchProxyResult localPatchProxyResult = PatchProxy.proxy(new Object[] { paramRunnable, paramV }, this, 支Asm, false, "submit(java.lang.Runnable,java.lang.Object)", new Class[] { Runnable.class, Object.class }, Future.class);
      if (localPatchProxyResult.isSupported)
        return (Future)localPatchProxyResult.result;
    }
    // Delegates with 0L as the trailing long value.
    return submit(paramRunnable, paramV, 0L);
  }

  @Override
  public <V> Future<V> submit(Runnable paramRunnable, V paramV, long paramLong)
  {
    if (支Asm != null)
    {
      PatchProxyResult localPatchProxyResult = PatchProxy.proxy(new Object[] { paramRunnable, paramV, new Long(paramLong) }, this, 支Asm, false, "submit(java.lang.Runnable,java.lang.Object,long)", new Class[] { Runnable.class, Object.class, Long.TYPE }, Future.class);
      if (localPatchProxyResult.isSupported)
        return (Future)localPatchProxyResult.result;
    }
    // Unlike start, a second submit fails with an exception instead of logging a warning.
    if (this.started)
      throw new IllegalStateException("already submit task");
    Future localFuture = TaskRunnerFactory.getRunner().submit(paramRunnable, paramV, getName(paramRunnable), this.groupName, this.priority, this.groupConcurrentSize, paramLong);
    // When the runner returns null, started stays false and task stays unchanged, so the same
    // instance can try again.
    if (localFuture != null)
    {
      this.task = paramRunnable;
      this.started = true;
    }
    return localFuture;
  }

  @Override
  public Future<?> submit(Runnable paramRunnable, long paramLong)
  {
    if (支Asm != null)
    {
      PatchProxyResult localPatchProxyResult = PatchProxy.proxy(new Object[] { paramRunnable, new Long(paramLong) }, this, 支Asm, false, "submit(java.lang.Runnable,long)", new Class[] { Runnable.class, Long.TYPE }, Future.class);
      if (localPatchProxyResult.isSupported)
        return (Future)localPatchProxyResult.result;
    }
    if (this.started)
      throw new IllegalStateException("already submit task");
    Future localFuture = TaskRunnerFactory.getRunner().submit(paramRunnable, getName(paramRunnable), this.groupName, this.priority, this.groupConcurrentSize, paramLong);
    // The same rule applies: state changes only once the runner has returned a future.
    if (localFuture != null)
    {
      this.task = paramRunnable;
      this.started = true;
    }
    return localFuture;
  }

  @Override
  public <V> Future<V> submit(Callable<V> paramCallable)
  {
    if (支Asm != null)
    {
      PatchProxyResult localPatchProxyResult = PatchProxy.proxy(new Object[] { paramCallable }, this, 支Asm, false, "submit(java.util.concurrent.Callable)", new Class[] { Callable.class }, Future.class);
      if (localPatchProxyResult.isSupported)
        return (Future)localPatchProxyResult.result;
    }
    // Delegates with 0L as the trailing long value.
    return submit(paramCallable, 0L);
  }

  @Override
  public <V> Future<V> submit(Callable<V> paramCallable, long paramLong)
  {
    if (支Asm != null)
    {
      PatchProxyResult localPatchProxyResult = PatchProxy.proxy(new Object[] { paramCallable, new Long(paramLong) }, this, 支Asm, false, "submit(java.util.concurrent.Callable,long)", new Class[] { Callable.class, Long.TYPE }, Future.class);
      if (localPatchProxyResult.isSupported)
        return (Future)localPatchProxyResult.result;
    }
    if (this.started)
      throw new IllegalStateException("already submit task");
    Future localFuture = TaskRunnerFactory.getRunner().submit(paramCallable, getName(paramCallable), this.groupName, this.priority, this.groupConcurrentSize, paramLong);
    // The Callable is stored as the task only after the runner has returned a future.
    if (localFuture != null)
    {
      this.task = paramCallable;
      this.started = true;
    }
    return localFuture;
  }

  @Override
  public void updateGroupConcurrentSizeImmediately(int paramInt)
  {
    if ((支Asm != null) && (PatchProxy.proxy(new Object[] { new Integer(paramInt) }, this, 支Asm, false, "updateGroupConcurrentSizeImmediately(int)", new Class[] { Integer.TYPE }, Void.TYPE).isSupported))
      return;
    // Changes the named group's limit in the runner right away, whereas setGroupConcurrentSize
    // only changes the value passed at the next start.
    TaskRunnerFactory.getRunner().updateGroupConcurrentSize(this.groupName, paramInt);
  }

  public final void warnReuseThread()
  {
    if ((支Asm != null) && (PatchProxy.proxy(new Object[0], this, 支Asm, false, "warnReuseThread()", new Class[0], Void.TYPE).isSupported))
      return;
    // Appends the caller's full stack message, so the log shows where the second start came from.
    ComLog.w(new StringBuilder().append("warning reuse thread:").append(LoggingUtils.getAllStackMsg()).toString());
  }
}
