/*
 * Holds a replaceable static executor for internal health-monitor tasks. By default each command
 * is passed to ThreadUtils.executeSerially with two fixed name strings, and setSerialExecutor
 * swaps in any caller-supplied Executor.
 */
package com.alipay.zoloz.middleware.health.api;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.common.utils.ThreadUtils;

import java.util.concurrent.Executor;

/**
 * 提供给HealthMonitor内部任务的执行器，用户可自定义
 */
@MpaasClassInfo(BundleName = "iot-middleware-healthmonitor", ExportJarName = "api,biz", Level = "base-component", Product = "基础组件")
public class TaskExecutor {
    public static Executor SERIAL_EXECUTOR = new SerialExecutor();

    /**
     * 自定义线程执行器，实现executor接口，将其作为参数传入
     *
     * @param executor 自定义线程执行器
     */
    public static void setSerialExecutor(Executor executor) {
        // Plain static write with no null check or locking; code that reads SERIAL_EXECUTOR
        // afterwards gets the new executor, while earlier reads keep the old one.
        SERIAL_EXECUTOR = executor;
    }

    @MpaasClassInfo(BundleName = "iot-middleware-healthmonitor", ExportJarName = "api,biz", Level = "base-component", Product = "基础组件")
    static final class SerialExecutor implements Executor{

        @Override
        public final void execute(Runnable command) {
            ThreadUtils.executeSerially(command, "PerfStatManager", "HealthMonitor-TaskExecutor");
        }
    }
}
