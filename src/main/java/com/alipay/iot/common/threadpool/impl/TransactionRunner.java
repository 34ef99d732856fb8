/*
 * Groups runnables into Transaction objects kept per non-empty group key, and performs every add,
 * remove and clear by posting a task to the supplied Handler, so those changes run one after
 * another on its thread. Add calls create and return an ID at once; the posted task then creates
 * the group's Transaction if needed and passes it the runnable. Remove and clear look the group up
 * without creating it, and clear also drops the group from the map. hasTransaction either reads
 * directly or posts a lookup and waits up to three seconds for it. Every method and each posted
 * task first checks its 支Asm redirect and, when the proxy reports support, returns the proxy's
 * result instead of running its own body.
 */
package com.alipay.iot.common.threadpool.impl;

import android.os.Handler;
import android.text.TextUtils;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.common.log.ComLog;
import com.alipay.zoloz.common.threadpool.Priority;
import com.alipay.zoloz.common.threadpool.Transaction;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

@MpaasClassInfo(BundleName = "iot-common-common", ExportJarName = "unknown", Level = "lib", Product = "库")
public class TransactionRunner {
    private final static String TAG = "Transaction";
    // hot-patch redirect, set by the patch framework
    public static ChangeQuickRedirect 支Asm;

    public final Handler handler;
    /**
     * The counter is static, so it is shared by all runners and all groups: IDs are unique within
     * the process, not numbered per group.
     */
    public final static AtomicInteger idCounter = new AtomicInteger(0);
    public static String generateId(String group) {
        ChangeQuickRedirect redirect = 支Asm;
        if (redirect != null) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{group}, null, redirect, true,
                    "generateId(java.lang.String)", new Class[]{String.class}, String.class);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        // Example: generateId("scan") on a fresh counter gives "Transaction_scan_0", and a
        // following generateId("pay") gives "Transaction_pay_1".
        return "Transaction_" + group + "_" + idCounter.getAndIncrement();
    }
    /**
     * A concurrent map, because hasTransaction with postToHandler false reads it on the caller's
     * thread while posted tasks change it on the handler thread; ConcurrentHashMap rejects null
     * keys, so a null group passed straight to getTransaction throws.
     */
    public final Map<String, Transaction> transactions = new ConcurrentHashMap<String, Transaction>();

    public TransactionRunner(Handler handler) {
        this.handler = handler;
    }

    /**
     * Returns the group's existing Transaction; if there is none, it creates and stores a
     * TransactionImpl when create is true, and returns null when create is false.
     */
    public final Transaction getTransaction(String group, boolean create) {
        if (支Asm != null) {
            // The boolean argument travels to the proxy as a Byte of 1 or 0.
            PatchProxyResult result = PatchProxy.proxy(new Object[]{group, new Byte(create ? (byte) 1 : (byte) 0)}, this,
                    支Asm, false, "getTransaction(java.lang.String,boolean)", new Class[]{String.class, boolean.class},
                    Transaction.class);
            if (result.isSupported) {
                return (Transaction) result.result;
            }
        }
        Transaction ret = transactions.get(group);
        if (ret == null && create) {
            ret = new TransactionImpl(group);
            transactions.put(group, ret);
            ComLog.i(TAG, "create Transaction group " + group + "; " + ret);
        }
        return ret;
    }

    /**
     * For an empty or null group it returns null and posts nothing. The ID comes back before the
     * runnable is registered, so a direct hasTransaction check made right away can still return
     * false.
     */
    public String addTransaction(final Runnable r, final String transactionName, final String group) {
        ChangeQuickRedirect redirect = 支Asm;
        if (redirect != null) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{r, transactionName, group}, this, redirect, false,
                    "addTransaction(java.lang.Runnable,java.lang.String,java.lang.String)",
                    new Class[]{Runnable.class, String.class, String.class}, String.class);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        if (TextUtils.isEmpty(group)) {
            return null;
        }
        // The ID is made on the caller's thread, so the caller holds it for a later
        // removeTransaction or hasTransaction.
        final String id = generateId(group);
        handler.post(new Runnable() {
            public static ChangeQuickRedirect 支Asm;

            @Override
            public void run() {
                ChangeQuickRedirect redirect1 = 支Asm;
                if (redirect1 != null && PatchProxy.proxy(new Object[0], this, redirect1, false, "run()", new Class[0],
                        void.class).isSupported) {
                    return;
                }
                // create is true, so the first add for a group brings that group's Transaction
                // into existence.
                Transaction t = getTransaction(group, true);
                if (t != null) {
                    t.addTransaction(id, r, transactionName);
                }
            }
        });
        return id;
    }

    /**
     * Works like the three-argument overload and also passes the priority on to the group's
     * Transaction.
     */
    public String addTransaction(final Runnable r, final String transactionName, final String group, final Priority priority) {
        ChangeQuickRedirect redirect = 支Asm;
        if (redirect != null) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{r, transactionName, group, priority}, this,
                    redirect, false,
                    "addTransaction(java.lang.Runnable,java.lang.String,java.lang.String,com.alipay.zoloz.common.threadpool.Priority)",
                    new Class[]{Runnable.class, String.class, String.class, Priority.class}, String.class);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        if (TextUtils.isEmpty(group)) {
            return null;
        }
        final String id = generateId(group);
        handler.post(new Runnable() {
            public static ChangeQuickRedirect 支Asm;

            @Override
            public void run() {
                ChangeQuickRedirect redirect1 = 支Asm;
                if (redirect1 != null && PatchProxy.proxy(new Object[0], this, redirect1, false, "run()", new Class[0],
                        void.class).isSupported) {
                    return;
                }
                Transaction t = getTransaction(group, true);
                if (t != null) {
                    t.addTransaction(id, r, transactionName, priority);
                }
            }
        });
        return id;
    }

    /**
     * Handler posts without delay run in the order they were posted, so a remove posted after an
     * add from the same thread runs after that add has registered the ID.
     */
    public void removeTransaction(final String id, final String group) {
        ChangeQuickRedirect redirect = 支Asm;
        if (redirect != null && PatchProxy.proxy(new Object[]{id, group}, this, redirect, false,
                "removeTransaction(java.lang.String,java.lang.String)", new Class[]{String.class, String.class},
                void.class).isSupported) {
            return;
        }
        if (TextUtils.isEmpty(group)) {
            return;
        }
        handler.post(new Runnable() {
            public static ChangeQuickRedirect 支Asm;

            @Override
            public void run() {
                ChangeQuickRedirect redirect1 = 支Asm;
                if (redirect1 != null && PatchProxy.proxy(new Object[0], this, redirect1, false, "run()", new Class[0],
                        void.class).isSupported) {
                    return;
                }
                // create is false: removing from a group that does not exist does nothing and
                // creates no Transaction.
                Transaction t = getTransaction(group, false);
                if (t != null) {
                    t.removeTransaction(id);
                }
            }
        });
    }

    public void clearTransactions(final String group) {
        ChangeQuickRedirect redirect = 支Asm;
        if (redirect != null && PatchProxy.proxy(new Object[]{group}, this, redirect, false,
                "clearTransactions(java.lang.String)", new Class[]{String.class}, void.class).isSupported) {
            return;
        }
        if (TextUtils.isEmpty(group)) {
            return;
        }
        handler.post(new Runnable() {
            public static ChangeQuickRedirect 支Asm;

            @Override
            public void run() {
                ChangeQuickRedirect redirect1 = 支Asm;
                if (redirect1 != null && PatchProxy.proxy(new Object[0], this, redirect1, false, "run()", new Class[0],
                        void.class).isSupported) {
                    return;
                }
                Transaction t = getTransaction(group, false);
                if (t != null) {
                    t.clearTransactions();
                    // The entry is dropped after its Transaction is cleared, so the next add for
                    // this group creates a new TransactionImpl.
                    transactions.remove(group);
                    ComLog.i(TAG, "clear Transaction group " + group + "; " + t);
                }
            }
        });
    }

    /**
     * Returns false for an empty group or ID. With postToHandler false it reads on the calling
     * thread; with true it runs the lookup on the handler thread and blocks the caller until that
     * lookup finishes or three seconds pass.
     */
    public boolean hasTransaction(final String id, final String group, boolean postToHandler) {
        if (支Asm != null) {
            PatchProxyResult result = PatchProxy.proxy(
                    new Object[]{id, group, new Byte(postToHandler ? (byte) 1 : (byte) 0)}, this, 支Asm, false,
                    "hasTransaction(java.lang.String,java.lang.String,boolean)",
                    new Class[]{String.class, String.class, boolean.class}, boolean.class);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        if (TextUtils.isEmpty(group) || TextUtils.isEmpty(id)) {
            return false;
        }
        if (!postToHandler) {
            Transaction t = getTransaction(group, false);
            if (t != null) {
                return t.hasTransaction(id);
            }
            return false;
        }
        // Starts false and is set only by the handler task, so a missing group, a missing ID or a
        // lookup that has not run yet all give false.
        final AtomicBoolean ret = new AtomicBoolean();
        final Handler handler2 = this.handler;
        final CountDownLatch latch = new CountDownLatch(1);
        handler2.post(new Runnable() {
            public static ChangeQuickRedirect 支Asm;

            @Override
            public void run() {
                ChangeQuickRedirect redirect1 = 支Asm;
                if (redirect1 != null && PatchProxy.proxy(new Object[0], this, redirect1, false, "run()",
                        new Class[0], void.class).isSupported) {
                    return;
                }
                Transaction t = getTransaction(group, false);
                if (t != null) {
                    ret.set(t.hasTransaction(id));
                }
                // The countdown sits outside the null check, so a missing group still releases the
                // waiting caller without waiting for the timeout.
                latch.countDown();
            }
        });
        try {
            // The boolean returned by await is ignored: on timeout the method returns whatever ret
            // holds. When called on the handler's own thread, the posted task cannot run until
            // this method returns, so the wait always times out and the result is false.
            latch.await(3, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        return ret.get();
    }
}
