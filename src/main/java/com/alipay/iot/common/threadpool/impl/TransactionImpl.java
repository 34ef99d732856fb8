/*
 * Runs transactions one at a time inside a runner group named from TAG and the transaction name,
 * registering itself as that group's controller on construction. addTransaction wraps each
 * runnable in a TransactionRunnable keyed by id, stores it in mTransactionTasks, calls the prepare
 * hook and starts a thread in the group. As GroupController, canNextTask allows a new task only
 * while no id is active, and onRunTask records the id of the first TransactionRunnable to start.
 * removeTransaction releases the active id and asks the runner for the next task, so callers must
 * remove each finished transaction for the group to move on.
 */
package com.alipay.iot.common.threadpool.impl;

import android.text.TextUtils;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.common.log.ComLog;
import com.alipay.zoloz.common.threadpool.GroupController;
import com.alipay.zoloz.common.threadpool.Priority;
import com.alipay.zoloz.common.threadpool.Transaction;
import com.alipay.zoloz.common.threadpool.TransactionTask;

import java.util.HashMap;
import java.util.Map;

@MpaasClassInfo(BundleName = "iot-common-common", ExportJarName = "unknown", Level = "lib", Product = "库")
public class TransactionImpl implements Transaction, GroupController {

    private static final String TAG = "Transaction";
    public static ChangeQuickRedirect 支Asm;

    @MpaasClassInfo(BundleName = "iot-common-common", ExportJarName = "unknown", Level = "lib", Product = "库")
    public static class TransactionRunnable implements Runnable {

        public static ChangeQuickRedirect 支Asm;
        public final String id;
        public final Runnable task;

        public TransactionRunnable(String id, Runnable task) {
            super();
            this.id = id;
            this.task = task;
        }

        @Override
        public void run() {
            ChangeQuickRedirect redirect = 支Asm;
            if (redirect != null && PatchProxy.proxy(new Object[0], this, redirect, false, "run()", new Class[0],
                    void.class).isSupported) {
                return;
            }
            if (task instanceof TransactionTask) {
                ((TransactionTask) task).onTransactionBefore(id);
            }

            task.run();

            if (task instanceof TransactionTask) {
                ((TransactionTask) task).onTransactionAfter(id);
            }
        }
    }

    /**
     * Null while nothing is running; set by onRunTask and cleared by removeTransaction or
     * clearTransactions.
     */
    public String activeTaskId;
    public final String groupName;
    public final Map<String, TransactionRunnable> mTransactionTasks = new HashMap<String, TransactionRunnable>();

    public TransactionImpl(String transName) {
        super();
        // A transaction named "pay" uses the group "Transaction-pay".
        groupName = TAG + "-" + transName;
        TaskRunnerFactory.getRunner().setGroupController(groupName, this);
    }

    @Override
    public void addTransaction(String id, Runnable runnable, String name) {
        ChangeQuickRedirect redirect = 支Asm;
        if (redirect != null && PatchProxy.proxy(new Object[]{id, runnable, name}, this, redirect, false,
                "addTransaction(java.lang.String,java.lang.Runnable,java.lang.String)",
                new Class[]{String.class, Runnable.class, String.class}, void.class).isSupported) {
            return;
        }
        if (id == null || runnable == null) {
            return;
        }

        ComLog.d(TAG, "addTransaction id=" + id + "; group=" + groupName + "; name=" + name + "; task=" + runnable + "; active=" + activeTaskId);
        TransactionRunnable transRunnable = new TransactionRunnable(id, runnable);
        mTransactionTasks.put(id, transRunnable);

        // The prepare hook runs before the thread is started, while the task is already registered
        // under its id.
        if (runnable instanceof TransactionTask) {
            ((TransactionTask) runnable).onTransactionPrepare(id);
        }

        // 启动线程，底层触发流程调度
        TaskRunnerFactory.createThread()
            .addThread2Group(groupName)
            .setName(name)
            .start(transRunnable);
    }

    @Override
    public void addTransaction(String id, Runnable runnable, String name, Priority priority) {
        ChangeQuickRedirect redirect = 支Asm;
        if (redirect != null && PatchProxy.proxy(new Object[]{id, runnable, name, priority}, this, redirect, false,
                "addTransaction(java.lang.String,java.lang.Runnable,java.lang.String,com.alipay.zoloz.common.threadpool.Priority)",
                new Class[]{String.class, Runnable.class, String.class, Priority.class}, void.class).isSupported) {
            return;
        }
        if (id == null || runnable == null) {
            return;
        }

        ComLog.d(TAG, "addTransaction id=" + id + "; group=" + groupName + "; name=" + name + "; priority=" + priority + "; task=" + runnable + "; active=" + activeTaskId);
        TransactionRunnable transRunnable = new TransactionRunnable(id, runnable);
        mTransactionTasks.put(id, transRunnable);

        if (runnable instanceof TransactionTask) {
            ((TransactionTask) runnable).onTransactionPrepare(id);
        }

        // 启动线程，底层触发流程调度
        TaskRunnerFactory.createThread()
            .addThread2Group(groupName)
            .setPriority(priority)
            .setName(name)
            .start(transRunnable);
    }

    @Override
    public boolean hasTransaction(String id) {
        ChangeQuickRedirect redirect = 支Asm;
        if (redirect != null) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{id}, this, redirect, false,
                    "hasTransaction(java.lang.String)", new Class[]{String.class}, boolean.class);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        // True from addTransaction until removeTransaction or clearTransactions, whether the task
        // has run or not.
        return mTransactionTasks.containsKey(id);
    }

    @Override
    public void removeTransaction(String id) {
        ChangeQuickRedirect redirect = 支Asm;
        if (redirect != null && PatchProxy.proxy(new Object[]{id}, this, redirect, false,
                "removeTransaction(java.lang.String)", new Class[]{String.class}, void.class).isSupported) {
            return;
        }
        TransactionRunnable transRunnable = mTransactionTasks.remove(id);
        if (transRunnable == null) {
            ComLog.d(TAG, "removeTransaction fail, task not found id=" + id + "; group=" + groupName);
            return;
        }

        // TextUtils.equals treats two nulls as equal, but a null id was never stored, so the
        // earlier lookup already returned.
        if (TextUtils.equals(id, activeTaskId)) {
            ComLog.d(TAG, "removeTransaction same task id=" + id + "; group=" + groupName + "; cache tasks " + mTransactionTasks.size());
            activeTaskId = null;

            // 触发下一个任务
            if (!mTransactionTasks.isEmpty()) {
                TaskRunnerFactory.getRunner().nextTask();
            }
        } else if (activeTaskId != null || mTransactionTasks.isEmpty()) { // 匹配异常，删除任务
            ComLog.d(TAG, "removeTransaction invalid status task id=" + id + "; group=" + groupName + "; cache tasks " + mTransactionTasks.size());
            TaskRunnerFactory.getRunner().cancelTask(transRunnable, false, null);
        } else {
            ComLog.i(TAG, "removeTransaction not same task id=" + id + "; active=" + activeTaskId + "; group=" + groupName + "; cache tasks " + mTransactionTasks.size());
            // 触发下一个任务，此任务不存在
            TaskRunnerFactory.getRunner().nextTask();
        }
    }

    @Override
    public boolean canRemove() {
        ChangeQuickRedirect redirect = 支Asm;
        if (redirect != null) {
            PatchProxyResult result = PatchProxy.proxy(new Object[0], this, redirect, false, "canRemove()",
                    new Class[0], boolean.class);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return activeTaskId == null && mTransactionTasks.isEmpty();
    }

    @Override
    public void clearTransactions() {
        ChangeQuickRedirect redirect = 支Asm;
        if (redirect != null && PatchProxy.proxy(new Object[0], this, redirect, false, "clearTransactions()",
                new Class[0], void.class).isSupported) {
            return;
        }
        ComLog.i(TAG, "clearTransactions group=" + groupName + "; cache tasks " + mTransactionTasks.size());
        // Cleared before cancelGroup, so after-hooks are not called for dropped transactions.
        mTransactionTasks.clear();
        activeTaskId = null;
        TaskRunnerFactory.getRunner().cancelGroup(groupName, false);
    }

    @Override
    public boolean canNextTask() {
        // Keeps the group serial: a further task may start only after the active id is cleared.
        return activeTaskId == null;
    }

    @Override
    public void onRunTask(Object task) {
        ChangeQuickRedirect redirect = 支Asm;
        if (redirect != null && PatchProxy.proxy(new Object[]{task}, this, redirect, false, "onRunTask(java.lang.Object)",
                new Class[]{Object.class}, void.class).isSupported) {
            return;
        }
        if (task instanceof TransactionRunnable) {
            if (activeTaskId == null) {
                activeTaskId = ((TransactionRunnable) task).id;
                ComLog.d(TAG, "onRunTask " + activeTaskId);
            }
        } else {
            ComLog.w(TAG, "onRunTask but not TransactionRunnable " + task);
        }
    }
}
