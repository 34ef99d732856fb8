package com.alipay.iot.soldetec.api.asynctask;

import android.os.Handler;

import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;

/**
 * 创建线程池的接口
 */
@MpaasClassInfo(ExportJarName = "api", Level = "container", Product = "容器", BundleName = "iot-framework-soldetec")
public interface ThreadCreator {

    /**
     * 创建线程池
     *
     * @param factory 线程工厂
     * @return 线程池
     */
    ThreadPoolExecutor createExecutor(ThreadFactory factory);

    /**
     * 创建SchedularThreadPool
     *
     * @param coreSize 指定最小线程池大小
     * @param factory  线程工厂
     * @return SchedularThreadPool
     */
    ScheduledExecutorService createScheduled(int coreSize, ThreadFactory factory);

    /**
     * 根据名字创建IPC HandlerThread
     *
     * @param name the name of thread created
     */
    Handler createIpcThreadHandler(String name);

    /**
     * Quits a IPC handler thread.
     */
    void quitIpcThreadHandler();
}
