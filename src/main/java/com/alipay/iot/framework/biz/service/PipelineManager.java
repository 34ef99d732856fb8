/*
 * Runs the three startup pipelines, app start, device finish and device not ready, each at most
 * once per process, by handing a pipeline's valves to a ThreadSubmitor. A process-wide singleton
 * is created through a holder class. All three start methods synchronize on that instance. If the
 * app start pipeline has not run yet, the two device pipelines wait up to one second on the
 * monitor, and startAppStartPipeline wakes them with notifyAll once its own valves are submitted.
 */
package com.alipay.iot.framework.biz.service;

import android.text.TextUtils;

import com.alipay.iot.framework.api.valve.ValveRunnable;
import com.alipay.iot.middleware.network.api.logging.BioLog;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.common.threadpool.ThreadSubmitor;
import com.alipay.zoloz.common.utils.ThreadUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 启动pipeline管理器
 *
 */
@MpaasClassInfo(BundleName="iot-framework-framework", ExportJarName="unknown", Level="framework", Product="框架")
public class PipelineManager {
    private static final String TAG = "PipelineManager";

    private AtomicBoolean mAppStartPipelineExecuted = new AtomicBoolean(false);
    private AtomicBoolean mDeviceFinishPipelineExecuted = new AtomicBoolean(false);
    private AtomicBoolean mDeviceNotReadyPipelineExecuted = new AtomicBoolean(false);

    @MpaasClassInfo(BundleName="iot-framework-framework", ExportJarName="unknown", Level="framework", Product="框架")
    private static class InnerClass {
        /**
         * Holder idiom: the instance is built when getInstance first touches InnerClass, and class
         * initialization guarantees it is created once.
         */
        static PipelineManager sInstance = new PipelineManager();
    }

    private PipelineManager() {
    }

    public static PipelineManager getInstance() {
        return InnerClass.sInstance;
    }

    public synchronized void startDeviceFinishPipeline(List<ValveRunnable> list) {
        BioLog.d(TAG, "startDeviceFinishPipeline()...");

        if (mDeviceFinishPipelineExecuted.get()) {
            return;
        }

        if (!mAppStartPipelineExecuted.get()) {
            try {
                BioLog.d(TAG, "startDeviceFinishPipeline()...wait for app start pipeline");
                // wait releases the monitor, so startAppStartPipeline can enter meanwhile; after a
                // notify or the one-second timeout this pipeline runs whether or not the app start
                // pipeline has run.
                wait(1000);
            } catch (Exception e) {
                BioLog.d(TAG, "startDeviceFinishPipeline()..." + e);
            }
        }

        executePipeline(list);

        // The flag is set after submission and inside the lock, so any later call returns at the
        // check above.
        mDeviceFinishPipelineExecuted.set(true);
    }

    public synchronized void startDeviceNotReadyPipeline(List<ValveRunnable> list) {
        BioLog.d(TAG, "startDeviceNotReadyPipeline()...");

        if (mDeviceNotReadyPipelineExecuted.get()) {
            return;
        }

        if (!mAppStartPipelineExecuted.get()) {
            try {
                BioLog.d(TAG, "startDeviceNotReadyPipeline()...wait for app start pipeline");
                wait(1000);
            } catch (Exception e) {
                BioLog.d(TAG, "startDeviceNotReadyPipeline()..." + e);
            }
        }

        executePipeline(list);

        mDeviceNotReadyPipelineExecuted.set(true);
    }

    public synchronized void startAppStartPipeline(List<ValveRunnable> list) {
        BioLog.d(TAG, "startAppStartPipeline()...");

        if (mAppStartPipelineExecuted.get()) {
            return;
        }

        executePipeline(list);

        mAppStartPipelineExecuted.set(true);

        notifyAll();//唤醒等待app start pipeline执行完成的线程
    }

    public boolean isAppStartPipelineExecuted() {
        return mAppStartPipelineExecuted.get();
    }

    public List<ValveRunnable> getValveListByName(String pipelineName, List<ValveRunnable> valveList) {
        if (!TextUtils.isEmpty(pipelineName) && valveList != null && !valveList.isEmpty()) {
            List<ValveRunnable> list = new ArrayList<>(valveList.size());
            for (ValveRunnable runnable : valveList) {
                // Matching ignores case, so a valve named "Boot" is selected for "boot"; an empty
                // name or list returns null, no match returns an empty list.
                if (pipelineName.equalsIgnoreCase(runnable.getPipelineName())) {
                    list.add(runnable);
                }
            }

            BioLog.d(TAG, "getValveListByName()...list:" + list.size());
            return list;
        }
        return null;
    }

    private void executePipeline(List<ValveRunnable> list) {
        if (list != null && !list.isEmpty()) {
            ThreadSubmitor threadSubmitter = ThreadUtils.createSubmitor();
            String threadName;
            for (ValveRunnable runnable : list) {
                if (runnable == null) {
                    BioLog.e(TAG, "Invalid valve:" + runnable);
                    continue;
                }

                // Valves without their own thread name share the name "valve".
                threadName = !TextUtils.isEmpty(runnable.getThreadName())
                        ? runnable.getThreadName() : "valve";
                BioLog.d(TAG, "executePipeline()...threadName:" + threadName + " groupName:" + runnable.getGroupName() + "; priority:" + runnable.getPriority());

                // Ungrouped valves are added as independent tasks. Grouped valves go through
                // addSeriallyGroupTask with Integer.MAX_VALUE minus their priority: the default
                // priority gives 0, and a priority of 5 gives Integer.MAX_VALUE - 5.
                if (TextUtils.isEmpty(runnable.getGroupName())) {
                    threadSubmitter.addTask(runnable, threadName);
                } else {
                    threadSubmitter.addSeriallyGroupTask(runnable, threadName, runnable.getGroupName(), Integer.MAX_VALUE - runnable.getPriority());
                }
            }
            // commit is called once, after every valve of the list has been added.
            threadSubmitter.commit();
        } else {
            BioLog.w(TAG, "empty valve list");
        }
    }
}
