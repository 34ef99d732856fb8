/*
 * Collects submitted runnables into a default group or named groups and later hands them to the
 * shared TaskRunnerImpl in priority order. Each add call only posts a job through
 * runner.postProcessThread; that job builds a SubmitTask stamped from the shared sequence counter
 * and files it under its group. commit posts another job that, for the default group and then each
 * named group, sorts the tasks and passes them to runner.runTask with the group's concurrency
 * limit, then discards the groups. defaultGroup, groupMap and sequence are shared by these posted
 * jobs, so tasks are only dispatched once a commit job runs after they were recorded.
 */
package com.alipay.iot.common.threadpool.impl;

import android.text.TextUtils;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.common.log.ComLog;
import com.alipay.zoloz.common.threadpool.Priority;
import com.alipay.zoloz.common.threadpool.ThreadSubmitor;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

@MpaasClassInfo(BundleName = "iot-common-common", ExportJarName = "unknown", Level = "lib", Product = "库")
public class ThreadSubmitorImpl implements ThreadSubmitor {

    /**
     * One recorded submission; priority and sequence only decide its place when its group is
     * sorted, and the runner is never given them.
     */
    @MpaasClassInfo(BundleName = "iot-common-common", ExportJarName = "unknown", Level = "lib", Product = "库")
    public static class SubmitTask {
        public Runnable task;
        public String name;
        public int priority;
        public int sequence;
    }

    /**
     * Pending tasks for one group; maxConcurrentSize is the largest limit requested by any task
     * added to it, and starts at 0.
     */
    @MpaasClassInfo(BundleName = "iot-common-common", ExportJarName = "unknown", Level = "lib", Product = "库")
    public static class SubmitGroup {
        /**
         * When this redirect is set and PatchProxy reports isSupported, each method here returns
         * at once, or returns the proxy's result, instead of running its own body.
         */
        public static ChangeQuickRedirect 支Asm;
        public final List<SubmitTask> tasks = new ArrayList<SubmitTask>(2);
        public int maxConcurrentSize; // 最大并发数量

        /**
         * Appends the task and keeps the larger limit, so limits 1 then 3 leave the group at 3,
         * while 3 then 1 also gives 3.
         */
        public void addTask(SubmitTask task, int concurrentSize) {
            if (支Asm != null && PatchProxy.proxy(new Object[]{task, Integer.valueOf(concurrentSize)}, this, 支Asm, false,
                    "addTask(com.alipay.iot.common.threadpool.impl.ThreadSubmitorImpl$SubmitTask,int)",
                    new Class[]{SubmitTask.class, int.class}, void.class).isSupported) {
                return;
            }
            tasks.add(task);
            maxConcurrentSize = Math.max(maxConcurrentSize, concurrentSize);
        }
    }

    public static ChangeQuickRedirect 支Asm;
    /**
     * Starts at 1 and is taken once per recorded task, so among equal priorities the task recorded
     * first sorts first.
     */
    public final AtomicInteger sequence = new AtomicInteger(1);
    public final TaskRunnerImpl runner;

    public ThreadSubmitorImpl(TaskRunnerImpl runner) {
        this.runner = runner;
    }

    /**
     * Created on first use by getGroup and set back to null by the commit job, so later additions
     * start a new batch.
     */
    public SubmitGroup defaultGroup;
    public Map<String, SubmitGroup> groupMap;

    /**
     * TextUtils.isEmpty treats null and "" alike, so both map to the default group; a named group
     * is created on its first request and reused until commit drops the map.
     */
    public final synchronized SubmitGroup getGroup(String groupName) {
        ChangeQuickRedirect redirect = 支Asm;
        if (redirect != null) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{groupName}, this, redirect, false,
                    "getGroup(java.lang.String)", new Class[]{String.class}, SubmitGroup.class);
            if (result.isSupported) {
                return (SubmitGroup) result.result;
            }
        }

        if (TextUtils.isEmpty(groupName)) { // 未指定分组时使用默认组
            if (defaultGroup == null) {
                defaultGroup = new SubmitGroup();
            }
            return defaultGroup;
        }

        if (groupMap == null) {
            groupMap = new HashMap<String, SubmitGroup>(2);
        }

        SubmitGroup group = groupMap.get(groupName);
        if (group == null) {
            group = new SubmitGroup();
            groupMap.put(groupName, group);
        }
        return group;
    }

    @Override
    public synchronized ThreadSubmitor addTask(Runnable runnable, String name) {
        ChangeQuickRedirect redirect = 支Asm;
        if (redirect != null) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{runnable, name}, this, redirect, false,
                    "addTask(java.lang.Runnable,java.lang.String)", new Class[]{Runnable.class, String.class},
                    ThreadSubmitor.class);
            if (result.isSupported) {
                return (ThreadSubmitor) result.result;
            }
        }
        // Unnamed, unlimited-looking defaults: the default group, limit 0 and priority 0.
        addGroupTask(runnable, name, null, 0, 0);
        return this;
    }

    @Override
    public synchronized ThreadSubmitor addGroupTask(final Runnable runnable, final String name,
            final String groupName, final int maxConcurrentSize, final int priority) {
        ChangeQuickRedirect redirect = 支Asm;
        if (redirect != null) {
            PatchProxyResult result = PatchProxy.proxy(
                    new Object[]{runnable, name, groupName, Integer.valueOf(maxConcurrentSize), Integer.valueOf(priority)},
                    this, redirect, false,
                    "addGroupTask(java.lang.Runnable,java.lang.String,java.lang.String,int,int)",
                    new Class[]{Runnable.class, String.class, String.class, int.class, int.class},
                    ThreadSubmitor.class);
            if (result.isSupported) {
                return (ThreadSubmitor) result.result;
            }
        }
        // Recording is deferred to the process thread, so the task is not in any group when this
        // method returns, and its sequence number reflects when the posted job runs.
        runner.postProcessThread(new Runnable() {
            @Override
            public void run() {
                SubmitTask task = new SubmitTask();
                task.task = runnable;
                task.name = name;
                task.priority = priority;
                task.sequence = sequence.getAndIncrement();
                getGroup(groupName).addTask(task, maxConcurrentSize);
            }
        });
        return this;
    }

    @Override
    public synchronized ThreadSubmitor addSeriallyGroupTask(Runnable runnable, String name,
            String groupName, int priority) {
        ChangeQuickRedirect redirect = 支Asm;
        if (redirect != null) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{runnable, name, groupName, Integer.valueOf(priority)},
                    this, redirect, false,
                    "addSeriallyGroupTask(java.lang.Runnable,java.lang.String,java.lang.String,int)",
                    new Class[]{Runnable.class, String.class, String.class, int.class}, ThreadSubmitor.class);
            if (result.isSupported) {
                return (ThreadSubmitor) result.result;
            }
        }
        // 串行执行线程，使用maxConcurrentSize = 1
        addGroupTask(runnable, name, groupName, 1, priority);
        return this;
    }

    /**
     * 在流程线程执行
     */
    public final void processGroup(String groupName, SubmitGroup group) {
        ChangeQuickRedirect redirect = 支Asm;
        if (redirect != null && PatchProxy.proxy(new Object[]{groupName, group}, this, redirect, false,
                "processGroup(java.lang.String,com.alipay.iot.common.threadpool.impl.ThreadSubmitorImpl$SubmitGroup)",
                new Class[]{String.class, SubmitGroup.class}, void.class).isSupported) {
            return;
        }
        // Called from the commit job for each group; it empties the group's list as it dispatches.
        ComLog.d("TaskRunnerSubmitor", "processGroup name=" + groupName + "; size=" + group.tasks.size() + "; concurrent=" + group.maxConcurrentSize);

        // 按添加优先级整理
        Collections.sort(group.tasks, new Comparator<SubmitTask>() {
            @Override
            public int compare(SubmitTask o1, SubmitTask o2) {
                // Orders by descending priority, then ascending sequence: priority 5 with sequence
                // 3 comes before priority 0 with sequence 1, and two priority-0 tasks run sequence
                // 1 then 2.
                int delta = o2.priority - o1.priority;
                return delta == 0 ? o1.sequence - o2.sequence : delta;
            }
        });

        Iterator<SubmitTask> iterator = group.tasks.iterator();
        while (iterator.hasNext()) {
            SubmitTask submitTask = iterator.next();

            // 使用当前优先级，而非任务中的优先级
            runner.runTask(submitTask.name, submitTask.task, null, null, groupName,
                Priority.NORMAL, group.maxConcurrentSize, 0L);
            // Removed only after runTask returns, so if runTask throws, that task and the ones
            // after it stay in the list.
            iterator.remove();
        }
    }

    @Override
    public synchronized void commit() {
        ChangeQuickRedirect redirect = 支Asm;
        if (redirect != null && PatchProxy.proxy(new Object[0], this, redirect, false, "commit()", new Class[0],
                void.class).isSupported) {
            return;
        }
        ComLog.d("TaskRunnerSubmitor", "commit");
        // 流程控制在同步线程执行，需要分解groupMap数据至不同线程组
        runner.postProcessThread(new Runnable() {
            @Override
            public void run() {
                // 默认线程组
                if (defaultGroup != null) {
                    processGroup(null, defaultGroup);
                    // Dropping the emptied group makes the next unnamed add create a fresh one.
                    defaultGroup = null;
                }

                if (groupMap != null && !groupMap.isEmpty()) { // 分组
                    // Named groups go in HashMap iteration order, which follows no insertion or
                    // name order.
                    Iterator<String> iterator = groupMap.keySet().iterator();
                    while (iterator.hasNext()) {
                        String groupName = iterator.next();
                        SubmitGroup group = groupMap.get(groupName);
                        processGroup(groupName, group);
                        // Removing through the iterator keeps the loop over keySet valid while the
                        // map shrinks.
                        iterator.remove();
                    }
                }

                groupMap = null;
            }
        });
    }
}
