/*
 * Holds one group's waiting and running tasks and decides whether the group may start another task
 * or be removed. pendingTask adds to a priority queue ordered by TaskComparator, runTask adds to
 * the running list and notifies the optional GroupController, and both refresh lastActivateMillis.
 * canNextTask and canRemove apply the group's own limits first and defer to the controller only
 * when those pass and one is set.
 */
package com.alipay.iot.common.threadpool.impl;

import android.os.SystemClock;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.common.threadpool.GroupController;

import java.util.ArrayList;
import java.util.List;
import java.util.PriorityQueue;
import java.util.Queue;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Description:组类,任务内包含任务列表
 */
@MpaasClassInfo(BundleName = "iot-common-common", ExportJarName = "unknown", Level = "lib", Product = "库")
public class Group {
    public static ChangeQuickRedirect 支Asm;

    public final AtomicInteger mFactorIncAtom;
    /**
     * Defaults to Integer.MAX_VALUE, which puts no practical cap on running tasks.
     */
    public int mMaxConcurrentSize;
    /**
     * 待执行任务列表
     */
    public final Queue<Task> mWaitingTasks;
    /**
     * 执行中的任务列表
     */
    public final List<Task> mRunningTasks;
    /**
     * 是否暂停
     */
    public boolean mPaused;
    /**
     * Optional; null means the group's own checks alone decide canNextTask and canRemove.
     */
    public GroupController mGroupController;

    public boolean mDefault;

    /**
     * uptimeMillis of the last task accepted by pendingTask or runTask; stays 0 until one of them
     * accepts a task.
     */
    public long lastActivateMillis;

    public Group() {
        mMaxConcurrentSize = Integer.MAX_VALUE;
        mPaused = false;
        mDefault = false;
        // Initial capacity 5; the queue grows as needed and its head is whichever task
        // TaskComparator orders first.
        mWaitingTasks = new PriorityQueue(5, new TaskComparator());
        mRunningTasks = new ArrayList();
        mFactorIncAtom = new AtomicInteger(1);
    }

    /**
     * 是否可以执行下一个任务
     */
    public boolean canNextTask() {
        if (支Asm != null) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, 支Asm, false, "canNextTask()",
                    new Class[0], Boolean.TYPE);
            if (proxyResult.isSupported) {
                return (Boolean) proxyResult.result;
            }
        }
        // 小于最大执行数并且是启动状态 返回
        if (mRunningTasks.size() >= mMaxConcurrentSize || mPaused) {
            // Example: with mMaxConcurrentSize 2 and two running tasks, 2 >= 2 returns false
            // before the controller is asked; a paused group also returns false.
            return false;
        }
        return mGroupController == null || mGroupController.canNextTask();
    }

    public boolean canRemove() {
        if (支Asm != null) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, 支Asm, false, "canRemove()",
                    new Class[0], Boolean.TYPE);
            if (proxyResult.isSupported) {
                return (Boolean) proxyResult.result;
            }
        }
        // A group with any waiting or running task is not removable, whatever the controller says.
        if (mWaitingTasks.isEmpty() && mRunningTasks.isEmpty()) {
            return mGroupController == null || mGroupController.canRemove();
        } else {
            return false;
        }
    }

    /**
     * 放入wait的task列表
     */
    public void pendingTask(Task task) {
        if (支Asm != null && PatchProxy.proxy(new Object[]{task}, this, 支Asm, false,
                "pendingTask(com.alipay.iot.common.threadpool.impl.Task)", new Class[]{Task.class}, Void.TYPE).isSupported) {
            return;
        }
        // Null tasks are ignored and do not refresh lastActivateMillis.
        if (task == null) {
            return;
        }
        lastActivateMillis = SystemClock.uptimeMillis();
        mWaitingTasks.add(task);
    }

    /**
     * 放入run的task列表
     */
    public void runTask(Task task) {
        if (支Asm != null && PatchProxy.proxy(new Object[]{task}, this, 支Asm, false,
                "runTask(com.alipay.iot.common.threadpool.impl.Task)", new Class[]{Task.class}, Void.TYPE).isSupported) {
            return;
        }
        if (task == null) {
            return;
        }
        lastActivateMillis = SystemClock.uptimeMillis();
        // The task is not taken out of mWaitingTasks here, and nothing in this class removes
        // entries from mRunningTasks.
        mRunningTasks.add(task);
        if (mGroupController != null) {
            // The controller receives the task's getRealCallable result, not the Task itself.
            mGroupController.onRunTask(task.getRealCallable());
        }
    }

}
