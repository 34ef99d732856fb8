/*
 * Keeps named schedulers in a concurrent map, and each scheduler owns a fixed thread pool, a
 * TaskQueue and a key-to-task map. addTask records a task under its key, queues it, and submits
 * one runner to the pool. Each runner runs whatever queue.getTask returns next, which need not be
 * the task it was submitted for, as a Runnable or a Callable, and then frees that task's key.
 * Removing or cancelling a task takes it out of both the map and the queue, and removing a
 * scheduler shuts its pool down.
 */
package com.alipay.xmedia.task.manager;

import com.alipay.xmedia.serviceapi.anonation.XMediaService;
import com.alipay.xmedia.serviceapi.task.APMTask;
import com.alipay.xmedia.serviceapi.task.APMTaskManager;
import com.alipay.xmedia.serviceapi.task.APMTaskPoolParams;
import com.alipay.xmedia.serviceapi.task.APMTaskScheduler;
import com.alipay.xmedia.task.taskqueue.TaskQueue;

import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** Named schedulers, each running its queued tasks (Runnable or Callable) by priority on its own pool. */
@XMediaService
public class TaskManager implements APMTaskManager {

    private final Map<String, APMTaskScheduler> schedulers = new ConcurrentHashMap<String, APMTaskScheduler>();

    @Override
    public synchronized APMTaskScheduler createTaskScheduler(String schedulerKey, APMTaskPoolParams poolParams) {
        // Synchronized so two callers with the same new key cannot both build a scheduler; a later
        // call with an existing key returns the first scheduler and ignores its poolParams.
        APMTaskScheduler scheduler = schedulers.get(schedulerKey);
        if (scheduler == null) {
            scheduler = new Scheduler(poolParams == null ? new APMTaskPoolParams() : poolParams);
            schedulers.put(schedulerKey, scheduler);
        }
        return scheduler;
    }

    @Override
    public APMTaskScheduler getTaskScheduler(String schedulerKey) {
        return schedulers.get(schedulerKey);
    }

    @Override
    public void removeTaskScheduler(String schedulerKey) {
        APMTaskScheduler scheduler = schedulers.remove(schedulerKey);
        // Only a Scheduler built here has a pool to shut down; shutdown still lets runners already
        // submitted run, and it refuses new ones.
        if (scheduler instanceof Scheduler) {
            ((Scheduler) scheduler).pool.shutdown();
        }
    }

    static class Scheduler implements APMTaskScheduler {
        private final TaskQueue queue = new TaskQueue();
        private final Map<String, APMTask> tasks = new ConcurrentHashMap<String, APMTask>();
        private final ExecutorService pool;

        Scheduler(APMTaskPoolParams params) {
            // At least one thread even when mCoreSize is zero or negative; the fixed pool's own
            // queue of runners has no length limit.
            pool = Executors.newFixedThreadPool(Math.max(1, params.mCoreSize));
        }

        /** A task with a key already queued joins that task instead of running twice. */
        @Override
        public synchronized APMTask addTask(APMTask task) {
            APMTask existing = tasks.get(task.getTaskKey());
            if (existing != null) {
                existing.onMergeTask(task);
                return existing;
            }
            tasks.put(task.getTaskKey(), task);
            // The task is in the map and the queue before its runner is submitted, so that runner
            // can find it; there is one runner for each task added.
            queue.addTask(task);
            task.onAddTask();
            pool.execute(new Runnable() {
                @Override
                public void run() {
                    runNext();
                }
            });
            return task;
        }

        private void runNext() {
            APMTask task = queue.getTask();
            // A runner finds nothing when tasks were removed or cancelled before it started,
            // because the queue then holds fewer tasks than there are runners; it simply returns.
            if (task == null) {
                return;
            }
            try {
                if (task instanceof Runnable) {
                    ((Runnable) task).run();
                } else if (task instanceof Callable) {
                    ((Callable<?>) task).call();
                }
            } catch (Exception e) {
                // the task reports its own failure
            } finally {
                // In finally, so the key is freed even when the task throws, and a later task with
                // that key is queued anew rather than merged into this one.
                tasks.remove(task.getTaskKey());
            }
        }

        @Override
        public void removeTask(String taskKey) {
            APMTask task = tasks.remove(taskKey);
            if (task != null) {
                queue.removeTask(task);
            }
        }

        @Override
        public APMTask cancelTask(String taskKey) {
            APMTask task = tasks.remove(taskKey);
            if (task != null) {
                queue.removeTask(task);
                task.cancel();
            }
            return task;
        }

        @Override
        public APMTask getTask(String taskKey) {
            return tasks.get(taskKey);
        }
    }
}
