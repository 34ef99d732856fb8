/*
 * Runs submitted tasks on one background thread, which is created the first time excute is called
 * and reused afterwards, so tasks run one at a time in submission order.
 */
package com.alipay.android.phone.blox.framework;

import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 线程执行对象，使用单线程执行器
 *
 */
@MpaasClassInfo(BundleName = "iot-component-alg", ExportJarName = "api", Level = "product", Product = "业务组件")
public class Excutor {
    private static final String  TAG       = "Excutor";
    private ExecutorService executor;

    private void gurranteeExcutor() {
        if (null != executor)
            return;

        /*
         * 创建单线程执行器
         */
        executor = Executors.newSingleThreadExecutor();
    }

    public void excute(Runnable run) {
        try {
            gurranteeExcutor();
            executor.execute(run);
        } catch (Throwable e) {
            // Errors from creating the executor or from submitting the task are logged instead of
            // reaching the caller.
            BloxLog.LogE(TAG, "callback exception", e);
        }
    }
}
