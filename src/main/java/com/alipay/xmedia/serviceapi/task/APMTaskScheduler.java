package com.alipay.xmedia.serviceapi.task;

import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * @desc: 任务调度类
 */

@MpaasClassInfo(BundleName = "iot-middleware-dynamicrelease", ExportJarName = "api", Level = "framework", Product = "\u6846\u67b6")
public interface APMTaskScheduler {

    /**
     * 添加任务
     * @param task
     */
    public APMTask addTask(APMTask task);

    /**
     * 彻底移除任务
     * @param taskKey
     */
    public void removeTask(String taskKey);

    /**
     * 取消某个任务
     * @param taskKey
     */
    public APMTask cancelTask(String taskKey);

    /**
     * 获取某个任务
     * @param taskKey
     * @return
     */
    public APMTask getTask(String taskKey);


}
