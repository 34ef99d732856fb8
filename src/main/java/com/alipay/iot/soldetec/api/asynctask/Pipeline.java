/*
 * Defines an asynchronous task runner. Callers set an Executor and queue named Runnable tasks,
 * optionally with a priority, then drive the runner with start, next and stop, each of which
 * returns an int.
 */
package com.alipay.iot.soldetec.api.asynctask;

import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.concurrent.Executor;

@MpaasClassInfo(ExportJarName = "api", Product = "\u5bb9\u5668", Level = "container", BundleName = "iot-framework-soldetec")
public interface Pipeline {
    public String TAG = "AsyTskExecutor";

    /**
     * 设置执行Executor
     */
    void setExecutor(Executor executor);

    /**
     * 添加异步任务
     */
    void addTask(Runnable action, String name);

    /**
     * 添加异步任务指定优先级
     */
    void addTask(Runnable action, String name, int priority);

    void addIdleListener(Runnable action);

    /**
     * 开始执行
     */
    int start();


    /**
     * 请求执行下一个任务
     */
    int next();

    /**
     * 停止执行
     */
    int stop();
}
