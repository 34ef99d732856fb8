/*
 * Hands out one shared TaskRunnerImpl built at class load, and a new ThreadImpl on each
 * createThread call.
 */
package com.alipay.iot.common.threadpool.impl;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.common.threadpool.TaskRunner;

/**
 * Task runner factory
 */
@MpaasClassInfo(ExportJarName = "unknown", Level = "lib", Product = "库", BundleName = "iot-common-common")
public class TaskRunnerFactory {

    /**
     * Public, so callers can also read it without getRunner.
     */
    public static final TaskRunner runner = new TaskRunnerImpl();

    public static TaskRunner getRunner() {
        return runner;
    }

    public static com.alipay.zoloz.common.threadpool.Thread createThread() {
        return new ThreadImpl();
    }
}
