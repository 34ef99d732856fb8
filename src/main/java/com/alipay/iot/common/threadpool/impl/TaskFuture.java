/*
 * Future returned for runner tasks, updated through the TaskFutureCallback hooks. onTaskResult or
 * onTaskCancel sets the final flag, drops the runner and key, and releases doneLatch so blocked
 * get calls return. cancel() asks the runner to cancel by taskKey and waits for its CancelCallback
 * answer. Delay ordering uses triggerTime and then a global creation sequence. A preset result,
 * from the constructor that takes one, wins over the result the runner reports.
 */
package com.alipay.iot.common.threadpool.impl;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.common.threadpool.CancelCallback;
import com.alipay.zoloz.common.threadpool.TaskRunner;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Delayed;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicLong;

@MpaasClassInfo(BundleName = "iot-common-common",ExportJarName = "unknown",Level = "lib",Product = "库")

public class TaskFuture<T> implements ScheduledFuture<T>,Future<T>,TaskFutureCallback {
public boolean cancelled = false;
public boolean done = false;
public boolean hasPresetResult = false;

/**
 * Counted down by onTaskResult or onTaskCancel; both get methods wait on it.
 */
public final CountDownLatch doneLatch =  new CountDownLatch ( 1 ) ;
public TaskRunner taskRunner;
/**
 * Key passed to cancelTask; set to null after completion so later cancels return early.
 */
public Object taskKey;
public T result;
public long triggerTime;

// Tie-breaker for futures with equal trigger times
public long sequenceNumber;
public static final AtomicLong sequenceCounter = new AtomicLong();

public TaskFuture(TaskRunner taskRunner,Object taskKey,long triggerTime) {
this.taskRunner = taskRunner;
this.taskKey=taskKey;
this.triggerTime=triggerTime;
sequenceNumber = sequenceCounter.getAndIncrement();
}

public TaskFuture(TaskRunner taskRunner,Object taskKey,T result,long triggerTime) {
this.taskRunner = taskRunner;
this.taskKey=taskKey;
this.hasPresetResult=true;
this.result = result;
this.triggerTime=triggerTime;
sequenceNumber = sequenceCounter.getAndIncrement();
}

public boolean cancel(boolean mayInterruptIfRunning) {


            // Already cancelled gives true. Finished, or with no runner or key left, gives false
            // without asking the runner.
            if (cancelled) return true;
            if (done) return false;

            if (taskRunner == null) return false;

            if (taskKey == null) return false;

            // The answer may arrive on another thread, so it crosses through an AtomicBoolean
            // while the latch signals that it arrived.
            final AtomicBoolean ret = new AtomicBoolean(false);
            final CountDownLatch latch=new CountDownLatch(1);
            taskRunner.cancelTask(taskKey, mayInterruptIfRunning, new CancelCallback() {
                @Override
                public void onCancelResult(boolean cancelled) {


                            ret.set(cancelled);
                            latch.countDown();
                        }
            });
            try {
                // With no answer in 10 seconds, or on interruption, ret stays false and cancel
                // reports failure even if the runner cancels later.
                latch.await(10,TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            // The cancelled flag is set only when the runner calls onTaskCancel, not here.
            return ret.get();
        }

public T get() throws InterruptedException {


            doneLatch.await();
            // Throws no CancellationException: a cancelled task gives null, or the preset result
            // if one exists.
            if (done || hasPresetResult) {
                return result;
            } else {
                return null;
            }
        }

public long getDelay(TimeUnit unit) {


            // Converts triggerTime itself, not the time left until it; for example, 1500 gives 1
            // in SECONDS.
            return  unit.convert(triggerTime, TimeUnit.MILLISECONDS);
        }

public boolean isCancelled() {


            return cancelled;
        }

public boolean isDone() {


            // A cancelled future also counts as done.
            return done || cancelled;
        }

public void onTaskBefore() {

    }

public void onTaskCancel() {


            cancelled = true;
            taskRunner = null;
            taskKey = null;
            doneLatch.countDown();

        }

public void onTaskResult(Object result) {


            if (!hasPresetResult) {
                // A preset result is kept, so submit(task, result) yields that value whatever the
                // runner passes.
                this.result = (T) result;
            }
            // Fields are written before countDown, so a thread released from await sees them.
            done = true;
            taskRunner = null;
            taskKey = null;
            doneLatch.countDown();
        }

public void onTaskStart() {

    }

@Override
public void onResult(Object result) {

    }

@Override
public int compareTo(Delayed other) {


            if (other == this) {
                return 0;
            }
            // Equal trigger times fall back to creation order and never return 0 for two distinct
            // TaskFutures.
            if (other instanceof TaskFuture) {
                TaskFuture taskFuture = (TaskFuture) other;
                long diff = triggerTime - taskFuture.triggerTime;
                if (diff < 0) {
                    return -1;
                } else if (diff > 0) {
                    return 1;
                } else if (sequenceNumber < taskFuture.sequenceNumber) {
                    return -1;
                } else {
                    return 1;
                }
            }
            // Other Delayed types are compared by getDelay in nanoseconds, which for this object
            // is based on triggerTime.
            long diff = this.getDelay(TimeUnit.NANOSECONDS) -
                other.getDelay(TimeUnit.NANOSECONDS);
            return (diff < 0) ? -1 : (diff > 0) ? 1 : 0;
        }

public T get(long timeout, TimeUnit unit) throws InterruptedException {


            // On timeout gives null or the preset result instead of throwing TimeoutException.
            doneLatch.await(timeout,unit);
            if (done || hasPresetResult) {
                return result;
            } else {
                return null;
            }
        }
}
