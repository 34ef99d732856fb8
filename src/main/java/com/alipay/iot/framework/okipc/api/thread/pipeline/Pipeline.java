package com.alipay.iot.framework.okipc.api.thread.pipeline;

import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.concurrent.Executor;

@MpaasClassInfo(ExportJarName = "unknown", Level="framework", Product="容器", BundleName = "iot-framework-okipc")
public interface Pipeline {
    /**
     * Interface fields are implicitly public static final, so every implementation shares this log
     * tag.
     */
    String TAG = "AsyTskExecutor";

    /**
     * Add an idle listener
     *
     * @param runnable listener
     */
    void addIdleListener(Runnable runnable);

    /**
     * 向Pipeline中添加任务
     *
     * @param task     任务
     * @param taskName 任务名
     */
    void addTask(Runnable task, String taskName);

    /**
     * 向Pipeline中添加任务
     *
     * @param task     任务
     * @param taskName 任务名
     * @param priority 任务优先级
     */
    void addTask(Runnable task, String taskName, int priority);

    int next();

    int start();

    int stop();

    void setExecutor(Executor executor);
}
