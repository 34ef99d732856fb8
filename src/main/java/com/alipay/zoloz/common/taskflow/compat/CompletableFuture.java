/*
 * A one-shot result holder that implements Future by guarding two flags and a value with one
 * ReentrantLock. A producer calls complete to store the value, or any thread calls cancel. Each
 * sets its flag under the lock and signals the shared condition, so threads blocked in either get
 * method wake and recheck. Both get methods wait until done or cancelled, then return value, which
 * is null if the future was cancelled before any complete. Interrupts and timeouts leave them as
 * unchecked throws through rethrow.
 */
package com.alipay.zoloz.common.taskflow.compat;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.ReentrantLock;

@MpaasClassInfo(BundleName="iot-common-common", ExportJarName="api", Level="lib", Product="库")
public class CompletableFuture<T>
  implements Future<T>
{
  /**
   * When this static hook is non-null, each public method first hands its arguments to
   * PatchProxy.proxy and returns the proxy's result instead whenever isSupported is set.
   */
  public static ChangeQuickRedirect changeQuickRedirect;
  /**
   * Guards done, cancelled and value; every read and write of them below happens while holding
   * this lock.
   */
  public final ReentrantLock lock = new ReentrantLock();
  /**
   * Signalled with signalAll by both complete and cancel, so every thread waiting in a get call
   * wakes, not just one.
   */
  public final Condition condition = this.lock.newCondition();
  public boolean done;
  public T value;
  public boolean cancelled;
  
  @Override
  public boolean cancel(boolean paramBoolean)
  {
    if (changeQuickRedirect != null)
    {
      PatchProxyResult localPatchProxyResult = PatchProxy.proxy(new Object[] { new Byte(paramBoolean ? (byte)1 : (byte)0) }, this, changeQuickRedirect, false, "cancel(boolean)", new Class[] { Boolean.TYPE }, Boolean.TYPE);
      if (localPatchProxyResult.isSupported) {
        return ((Boolean)localPatchProxyResult.result).booleanValue();
      }
    }
    this.lock.lock();
    try
    {
      // A second cancel, or a cancel after complete, changes nothing and reports false.
      if ((this.cancelled) || (this.done)) {
        return false;
      }
      this.cancelled = true;
      this.condition.signalAll();
      return true;
    }
    finally
    {
      this.lock.unlock();
    }
  }
  
  /**
   * Unlike cancel, this does not check the flags: a later call overwrites value, and a call after
   * cancel still stores the value and sets done.
   */
  public void complete(T paramT)
  {
    if ((changeQuickRedirect != null) && (PatchProxy.proxy(new Object[] { paramT }, this, changeQuickRedirect, false, "complete(java.lang.Object)", new Class[] { Object.class }, Void.TYPE).isSupported)) {
      return;
    }
    this.lock.lock();
    try
    {
      this.value = paramT;
      this.done = true;
      this.condition.signalAll();
      return;
    }
    finally
    {
      this.lock.unlock();
    }
  }
  
  @Override
  public T get()
  {
    if (changeQuickRedirect != null)
    {
      PatchProxyResult localPatchProxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "get()", new Class[0], Object.class);
      if (localPatchProxyResult.isSupported) {
        return (T)localPatchProxyResult.result;
      }
    }
    this.lock.lock();
    try
    {
      // Looping rather than waiting once guards against spurious wakeups; the loop ends as soon as
      // either flag is set.
      while ((!this.done) && (!this.cancelled)) {
        this.condition.await();
      }
      // After a cancel with no complete, value is still null, so null is returned.
      return this.value;
    }
    catch (InterruptedException localInterruptedException)
    {
      // The interrupt escapes unchecked, since this method does not declare InterruptedException.
      throw rethrow(localInterruptedException);
    }
    finally
    {
      this.lock.unlock();
    }
  }
  
  @Override
  public boolean isCancelled()
  {
    if (changeQuickRedirect != null)
    {
      PatchProxyResult localPatchProxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "isCancelled()", new Class[0], Boolean.TYPE);
      if (localPatchProxyResult.isSupported) {
        return ((Boolean)localPatchProxyResult.result).booleanValue();
      }
    }
    this.lock.lock();
    try
    {
      return this.cancelled;
    }
    finally
    {
      this.lock.unlock();
    }
  }
  
  @Override
  public boolean isDone()
  {
    if (changeQuickRedirect != null)
    {
      PatchProxyResult localPatchProxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "isDone()", new Class[0], Boolean.TYPE);
      if (localPatchProxyResult.isSupported) {
        return ((Boolean)localPatchProxyResult.result).booleanValue();
      }
    }
    this.lock.lock();
    try
    {
      // Reports only the done flag, so a future that was cancelled but never completed returns
      // false here.
      return this.done;
    }
    finally
    {
      this.lock.unlock();
    }
  }
  
  @Override
  public T get(long paramLong, TimeUnit paramTimeUnit)
  {
    if (changeQuickRedirect != null)
    {
      PatchProxyResult localPatchProxyResult = PatchProxy.proxy(new Object[] { new Long(paramLong), paramTimeUnit }, this, changeQuickRedirect, false, "get(long,java.util.concurrent.TimeUnit)", new Class[] { Long.TYPE, TimeUnit.class }, Object.class);
      if (localPatchProxyResult.isSupported) {
        return (T)localPatchProxyResult.result;
      }
    }
    // Example: get(2, SECONDS) starts with 2,000,000,000 nanoseconds; a zero or negative timeout
    // throws TimeoutException at once if no result is present yet.
    long remainingNanos = paramTimeUnit.toNanos(paramLong);
    this.lock.lock();
    try
    {
      while ((!this.done) && (!this.cancelled))
      {
        if (remainingNanos <= 0L) {
          throw new TimeoutException();
        }
        // awaitNanos returns the time left, so after a spurious wakeup the loop waits only for the
        // remainder, and a value of zero or less ends in TimeoutException.
        remainingNanos = this.condition.awaitNanos(remainingNanos);
      }
      return this.value;
    }
    catch (InterruptedException | TimeoutException localException)
    {
      // Both checked exceptions leave unchecked through rethrow, and the finally block still
      // releases the lock.
      throw rethrow(localException);
    }
    finally
    {
      this.lock.unlock();
    }
  }
  
  // Rethrows a checked exception without declaring it.
  private static <T extends Throwable> RuntimeException rethrow(Throwable paramThrowable)
    throws T
  {
    // The cast to T is unchecked and erased, so the original exception object is thrown as it is;
    // the RuntimeException return type lets callers write throw rethrow(e).
    throw (T)paramThrowable;
  }
}
