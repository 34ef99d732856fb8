package com.alipay.iot.framework.okipc.api.thread;

import android.os.Handler;

import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * Backs ThreadManager's static methods. ThreadManager uses PipelineThreadProvider unless
 * setProvider installs another implementation.
 */
@MpaasClassInfo(ExportJarName = "unknown", Level="framework", Product="容器", BundleName = "iot-framework-okipc")
public interface ThreadProvider {
    /**
     * 调度线程 并发执行内部任务
     *
     * @param runnable 任务
     * @param name     任务名
     */
    void execute(Runnable runnable, String name);

    /**
     * 调度线程 串行执行内部任务
     *
     * @param runnable      任务
     * @param taskCanonicalName 任务名
     * @param taskGroupName 执行线程
     */
    void serially(Runnable runnable, String taskCanonicalName, String taskGroupName);

    /**
     * 获取ThreadProvider中某个线程的handler
     *
     * @return Handler
     */
    Handler getThreadHandler();
}
