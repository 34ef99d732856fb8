/*
 * Holds one shared instance whose execute passes each task to SingleThreadPoolLancet. It also
 * keeps a private queue that is drained by a single worker thread, started only when needed.
 */
package com.alipay.deviceid.tool.other;

import android.os.Process;

import com.alipay.deviceid.tool.logger.Logger;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.LinkedList;

@MpaasClassInfo(BundleName = "iot-middleware-device", ExportJarName = "unknown", Level = "framework", Product = "基础组件")
public class SingleThreadPool {

    private static SingleThreadPool instance = new SingleThreadPool();
    public static SingleThreadPool getInstance(){
        return instance;
    }

    Thread workThread = null;
    LinkedList<Runnable> mTaskQueue = new LinkedList<Runnable>();

    /**
     * Adds the task, then starts a worker only when none is running; the worker runs tasks in FIFO
     * order until the queue is empty.
     */
    private synchronized void enqueue(Runnable task) {

        mTaskQueue.add(task);

        if (workThread == null) {
            workThread = new Thread(new Runnable() {

                @Override
                public void run() {
                    try {
                        Process.setThreadPriority(Process.THREAD_PRIORITY_DEFAULT);
                        Logger.d("thread priority: " + Process.getThreadPriority(Process.myTid()));
                        // An exception from a task ends the loop, so later tasks stay queued until
                        // the next enqueue starts a new worker.
                        while (!mTaskQueue.isEmpty()) {
                            Runnable task = mTaskQueue.pollFirst();
                            if (task != null) {
                                task.run();
                            }
                        }
                    } catch (Exception e) {

                    } finally {
                        // Clearing the field lets the next enqueue start a fresh worker.
                        workThread = null;
                    }
                }

            });
            workThread.start();
        }
    }

    // 任务交由织入的实现处理，不走本地队列
    public synchronized void execute(Runnable task) {
        SingleThreadPoolLancet.executeWeaved(this, task);
    }
}
