/*
 * Runs as a valve on the com.alipay.zoloz.DEVICE_FINISH pipeline. It installs a DCP thread
 * provider, then initialises DcpService, DynamicReleaseService and RemoteResService in that order.
 * The provider keeps one pool per id in two SparseArrays and builds each pool lazily under a lock,
 * with its size chosen from the id, so later requests for the same id share one pool.
 * createExecutor builds the plain pools as fixed-size, bounded, discard-oldest executors. Each
 * method except the constructor first offers the call to a quickRedirect hook and skips its own
 * body when the hook reports support.
 */
package com.alipay.iot.middleware.dynamicrelease;

import android.os.Looper;
import android.util.SparseArray;

import com.alipay.android.phone.zoloz.gray.RemoteResService;
import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.iot.dcpc.api.execute.DCPThreadConfig;
import com.alipay.iot.dcpc.api.execute.IDCPThreadExecutor;
import com.alipay.iot.framework.api.ServiceManager;
import com.alipay.iot.framework.api.valve.ValveRunnable;
import com.alipay.iot.middleware.dynamicrelease.api.DcpService;
import com.alipay.iot.middleware.dynamicrelease.api.DynamicReleaseService;
import com.alipay.iot.middleware.network.api.logging.BioLog;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.common.threadproxy.ExecutorsProxy;
import com.alipay.zoloz.common.threadproxy.ThreadFactoryProxy;
import com.alipay.zoloz.common.threadproxy.ThreadPoolExecutorProxy;
import com.alipay.zoloz.common.utils.ThreadUtils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 动态更新Valve
 */

@MpaasClassInfo(BundleName = "iot-middleware-dynamicrelease", ExportJarName = "unknown", Level = "framework", Product = "框架")
public class DynamicValve extends ValveRunnable {

    public static ChangeQuickRedirect quickRedirect;
    private static String TAG = DynamicValve.class.getSimpleName();

    public DynamicValve() {
        super();
        setThreadName("dynamic");
        setPriority(2);
        setPipelineName("com.alipay.zoloz.DEVICE_FINISH");
        setGroupName("dynamic");
    }

    @Override
    public void run() {
        if (quickRedirect != null) {
            if (PatchProxy.proxy(new Object[]{}, this, quickRedirect,
                    false, "run()", new Class[]{},
                    Void.TYPE).isSupported) {
                return;
            }
        }
        BioLog.d(TAG, "run()...");

        // The provider is installed before dcpService.init below, so it is already set when DCP
        // initialises.
        initThreadPool();

        // All three steps share one try block. An exception in any of them is logged and the later
        // steps are skipped; for example, a failure in DcpService.init means neither
        // DynamicReleaseService nor RemoteResService is initialised.
        try {
            DcpService dcpService = ServiceManager.getInstance().getService(DcpService.class);
            // A null lookup only skips that service; the next step still runs.
            if (dcpService != null) {
                dcpService.init(ServiceManager.getInstance().getApplicationContext(), "AlipayBoxF4_S_A");
            }
            DynamicReleaseService dynamicReleaseService =
                    ServiceManager.getInstance().getService(DynamicReleaseService.class);
            if (dynamicReleaseService != null) {
                dynamicReleaseService.init();
            }
            RemoteResService.getInstance().install(ServiceManager.getInstance().getApplicationContext());
        }catch (Exception e){
            BioLog.e(TAG, "run()...:"+e.toString());
        }
    }

    private void initThreadPool() {
        if (quickRedirect != null) {
            if (PatchProxy.proxy(new Object[]{}, this, quickRedirect, false, "initThreadPool()", new Class[]{}, Void.TYPE).isSupported) {
                return;
            }
        }
        // The anonymous provider owns both caches and never clears them, so a pool created for an
        // id is reused on every later request for that id.
        DCPThreadConfig.setSdkThreadExecutor(new IDCPThreadExecutor() {

            // This field shadows the outer quickRedirect inside the anonymous class, so the three
            // methods below consult only this one.
            public static ChangeQuickRedirect quickRedirect;

            // Both caches are keyed by DCP id. Because SparseArray is not synchronised, each array
            // also serves as the lock for its own lookups and inserts.
            final SparseArray<ExecutorService> executors = new SparseArray<>();
            final SparseArray<ScheduledExecutorService> schedules = new SparseArray<>();

            @Override
            public Looper getThreadLooper(String name) {
                if (quickRedirect != null) {
                    PatchProxyResult proxy = PatchProxy.proxy(new Object[]{name}, this, quickRedirect, false,
                            "getThreadLooper(java.lang.String)", new Class[]{String.class}, Looper.class);
                    if (proxy.isSupported) {
                        return (Looper) proxy.result;
                    }
                }
                BioLog.d(TAG, "dcp getThreadLooper " + name);
                // Every name gets ThreadUtils.getThreadLooper(0); the name is only logged.
                return ThreadUtils.getThreadLooper(0);
            }

            @Override
            public ExecutorService getExecuteService(int id) {
                if (quickRedirect != null) {
                    PatchProxyResult proxy = PatchProxy.proxy(new Object[]{id}, this, quickRedirect, false,
                            "getExecuteService(int)", new Class[]{int.class}, ExecutorService.class);
                    if (proxy.isSupported) {
                        return (ExecutorService) proxy.result;
                    }
                }
                ExecutorService executorService;
                // The lookup and the creation happen under one lock, so two threads asking for a
                // new id cannot each build a pool; the second thread gets the first one's
                // instance.
                synchronized (executors) {
                    executorService = executors.get(id);
                    if(executorService == null) {
                        BioLog.d(TAG, "dcp getExecuteService " + id);
                        ThreadFactoryProxy threadFactory = new ThreadFactoryProxy("dcp_" + id);
                        // Id 1001 gets 4 threads with a 64-task queue. Ids 1003 and 1004 get a
                        // single thread with 16 slots, so their tasks run one at a time. Any other
                        // id, say 2000, gets 6 threads with 16 slots.
                        switch (id) {
                            case 1001:
                                executorService = createExecutor(4, 64, threadFactory);
                                break;
                            case 1003:
                            case 1004:
                                executorService = createExecutor(1, 16, threadFactory);
                                break;
                            default: {
                                executorService = createExecutor(6, 16, threadFactory);
                                break;
                            }
                        }
                        executors.put(id, executorService);
                    }
                }
                return executorService;
            }

            @Override
            public ScheduledExecutorService getScheduledExecutorService(int id) {
                if (quickRedirect != null) {
                    PatchProxyResult proxy = PatchProxy.proxy(new Object[]{id}, this, quickRedirect, false,
                            "getScheduledExecutorService(int)", new Class[]{int.class}, ScheduledExecutorService.class);
                    if (proxy.isSupported) {
                        return (ScheduledExecutorService) proxy.result;
                    }
                }
                ScheduledExecutorService executorService;
                // Same locked lookup-then-create as above, with its own sizes passed to
                // newScheduledThreadPool: 6 for 1002, 1 for 1003 and 1004, and 4 for any other id.
                // Note that 1001 takes the default here.
                synchronized (schedules) {
                    executorService =  schedules.get(id);
                    if (executorService == null) {
                        BioLog.d(TAG, "dcp getScheduledExecutorService " + id);
                        ThreadFactoryProxy threadFactory = new ThreadFactoryProxy("dcp_schedule_" + id);
                        switch (id) {
                            case 1002:
                                executorService = ExecutorsProxy.newScheduledThreadPool(6, threadFactory);
                                break;
                            case 1003:
                            case 1004:
                                executorService = ExecutorsProxy.newScheduledThreadPool(1, threadFactory);
                                break;
                            default:
                                executorService = ExecutorsProxy.newScheduledThreadPool(4, threadFactory);
                                break;
                        }
                        schedules.put(id, executorService);
                    }
                }
                return executorService;
            }
        });
    }


    /**
     * Core and maximum size are both corePoolSize, so the pool never grows past it, and extra work
     * waits in a LinkedBlockingDeque capped at maxQueueSize.
     */
    private static ExecutorService createExecutor(int corePoolSize, int maxQueueSize, ThreadFactory threadFactory) {
        if (quickRedirect != null) {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{corePoolSize, maxQueueSize, threadFactory}, null,
                    quickRedirect, true,
                    "createExecutor(int,int,java.util.concurrent.ThreadFactory)",
                    new Class[]{int.class, int.class, ThreadFactory.class}, ExecutorService.class);
            if (proxy.isSupported) {
                return (ExecutorService) proxy.result;
            }
        }
        // When every thread is busy and the queue is full, DiscardOldestPolicy drops the oldest
        // queued task to admit the new one. For example, a 1-thread, 16-slot pool holding tasks 2
        // to 17 while task 1 runs loses task 2 when task 18 arrives.
        ThreadPoolExecutor threadPoolExecutor = new ThreadPoolExecutorProxy(corePoolSize, corePoolSize, 50, TimeUnit.SECONDS,
                new LinkedBlockingDeque<Runnable>(maxQueueSize), threadFactory,
                new ThreadPoolExecutor.DiscardOldestPolicy());
        // 允许销毁闲置的核心线程
        threadPoolExecutor.allowCoreThreadTimeOut(true);
        // The 50-second keep-alive also applies to core threads, so an idle pool drops to zero
        // threads and starts new ones on the next submit.
        return threadPoolExecutor;
    }

}
