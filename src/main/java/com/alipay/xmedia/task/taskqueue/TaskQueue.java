/*
 * Keeps pending tasks in three thread-safe deques, one per priority level, and picks the deque
 * from each task's priority. addTask files a task and then notifies observers, so a consumer can
 * react and call getTask, which drains high before middle before low. removeTask and isTaskInQueue
 * look only in the deque matching the task's current priority. Each step on a deque runs while
 * holding that deque's monitor.
 */
package com.alipay.xmedia.task.taskqueue;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.xmedia.serviceapi.task.APMTask;

import java.util.Observable;
import java.util.concurrent.BlockingDeque;
import java.util.concurrent.LinkedBlockingDeque;

/**
 * 优先级任务队列
 */
@MpaasClassInfo(BundleName = "iot-middleware-dynamicrelease", ExportJarName = "api", Level = "framework", Product = "框架")
public class TaskQueue extends Observable {
    /**
     * Each deque serves as its own lock in handAddTask, getTask, removeTask and isTaskInQueue.
     */
    private BlockingDeque<APMTask> highQueue = new LinkedBlockingDeque<>();
    private BlockingDeque<APMTask> middleQueue = new LinkedBlockingDeque<>();
    private BlockingDeque<APMTask> lowQueue = new LinkedBlockingDeque<>();

    /**
     * 添加一个任务
     *
     * @param task 待处理的任务
     */
    public void addTask(APMTask task) {
        if (task != null) {
            // 优先级：1 低，5 中，10 高，其他按中处理
            switch (task.getPriority()) {
                case 1:
                    handAddTask(task, lowQueue);
                    break;

                case 5:
                    handAddTask(task, middleQueue);
                    break;

                case 10:
                    handAddTask(task, highQueue);
                    break;

                default:
                    handAddTask(task, middleQueue);
                    break;

            }
            // Observers are notified only for a non-null task, after it is already in its deque,
            // so a woken consumer can find it.
            setChanged();
            notifyObservers();
        }
    }

    /**
     * 任务添加处理
     *
     * @param task 待处理的任务
     * @param blockingDeque 存放该任务的队列
     */
    private void handAddTask(APMTask task, BlockingDeque<APMTask> blockingDeque) {
        synchronized (blockingDeque) {
            // A LIFO task goes to the head, so it is the next one polled from its level. For
            // example, with A queued normally and LIFO task B added later, poll returns B before
            // A. A normal task waits at the tail.
            if (task.isLIFO()) {
                blockingDeque.offerFirst(task);
            } else {
                blockingDeque.offer(task);
            }
        }
    }

    /**
     * 获取一个任务。按高、中、低优先级顺序取出任务，取出后任务即从队列中删除
     *
     * @return 获取到的任务，如果没有任务则为null
     */
    public APMTask getTask() {
        // The checks run strictly in order, so one waiting high task always wins over any number
        // of middle or low tasks. Each queue's lock is taken in turn, never two at once.
        APMTask apmTask;
        synchronized (highQueue) {
            if (!highQueue.isEmpty()) {
                apmTask = highQueue.poll();
                return apmTask;
            }
        }
        synchronized (middleQueue) {
            if (!middleQueue.isEmpty()) {
                apmTask = middleQueue.poll();
                return apmTask;
            }
        }
        synchronized (lowQueue) {
            if (!lowQueue.isEmpty()) {
                apmTask = lowQueue.poll();
                return apmTask;
            }
        }
        return null;
    }

    /**
     * 从队列中删除一个任务
     *
     * @param task 待删除的任务
     */
    public void removeTask(APMTask task) {

        // The deque is chosen from the priority at call time, so a task whose priority changed
        // after it was added is not found.
        if (task != null) {
            switch (task.getPriority()) {

                case 1:
                    synchronized (lowQueue) {
                        lowQueue.remove(task);
                    }

                    break;

                case 5:
                    synchronized (middleQueue) {
                        middleQueue.remove(task);
                    }

                    break;

                case 10:
                    synchronized (highQueue) {
                        highQueue.remove(task);
                    }

                    break;

                default:
                    synchronized (middleQueue) {
                        middleQueue.remove(task);
                    }
                    break;

            }
        }
    }

    /**
     * 判断一个APMTask是否已经处于队列中
     *
     * @param task 待判断的任务
     * @return true 表示存在于队列中
     */
    public boolean isTaskInQueue(APMTask task) {

        // A null task, or one not found in its priority's deque, gives false.
        boolean isExist = false;


        if (task != null) {
            switch (task.getPriority()) {
                case 1:
                    synchronized (lowQueue) {
                        isExist = lowQueue.contains(task);
                    }
                    break;

                case 5:
                    synchronized (middleQueue) {
                        isExist = middleQueue.contains(task);
                    }
                    break;

                case 10:
                    synchronized (highQueue) {
                        isExist = highQueue.contains(task);
                    }
                    break;
                default:
                    synchronized (middleQueue) {
                        isExist = middleQueue.contains(task);
                    }
                    break;
            }
        }
        return isExist;
    }

    @Override
    public String toString() {
        return "TaskQueue{" +
                "highSize=" + highQueue.size() +
                ", midSize=" + middleQueue.size() +
                ", lowSize=" + lowQueue.size() +
                '}';
    }
}
