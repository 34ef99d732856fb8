/*
 * Provides one lazily created shared manager that owns a small thread pool for upload work.
 * Creating it for the first time also routes the network library's log output into BioLog, so the
 * first getInstance call installs the global NBNetLog adapter. The nested types describe an
 * upload. UploadParams and its Builder carry the request fields, UploadCallback2 reports start,
 * failure and success, and UploadResult2 holds the outcome's code, message and file id.
 */
package com.alipay.zoloz.scancode.engine;

import com.alipay.iot.middleware.network.api.logging.BioLog;
import com.alipay.mobile.common.nbnet.api.NBNetLog;
import com.alipay.mobile.common.nbnet.biz.log.NBNetLogFactory;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

@MpaasClassInfo(BundleName = "iot-component-scancode", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public class ScanBackflowManager {
    private static ScanBackflowManager instance = null;
    private BlockingQueue<Runnable> taskQueue;
    ExecutorService executor;

    public static final String TAG = "ScanBackflow";

    private ScanBackflowManager() {
        taskQueue = new LinkedBlockingDeque<>();
        // The core size is 2 and the maximum is 3; threads above the core count end after 3
        // minutes idle. The LinkedBlockingDeque has no capacity limit, so offering a task to it
        // never fails and ThreadPoolExecutor never starts a third thread. At most two tasks run at
        // once and the rest wait in taskQueue.
        executor = new ThreadPoolExecutor(2, 3, 3, TimeUnit.MINUTES,
                taskQueue);

        // Each NBNetLog method forwards its arguments unchanged to the BioLog call of the same
        // level. printInfo and printError use the same targets as info and error.
        NBNetLogFactory.setNBNetLog(new NBNetLog() {
            @Override
            public void info(String msg, String msg2) {
                BioLog.i(msg, msg2);
            }

            @Override
            public void verbose(String msg, String msg2) {
                BioLog.v(msg, msg2);
            }

            @Override
            public void printInfo(String msg, String msg2) {
                BioLog.i(msg, msg2);
            }

            @Override
            public void error(String msg, Throwable throwable) {
                BioLog.e(msg, throwable);
            }

            @Override
            public void error(String msg, String msg2) {
                BioLog.e(msg, msg2);
            }

            @Override
            public void printError(String msg, Throwable throwable) {
                BioLog.e(msg, throwable);
            }

            @Override
            public void warn(String msg, Throwable throwable) {
                BioLog.w(msg, throwable);
            }

            @Override
            public void warn(String msg, String msg2) {
                BioLog.w(msg, msg2);
            }

            @Override
            public void debug(String msg, String msg2) {
                BioLog.d(msg, msg2);
            }

            @Override
            public void error(String msg, String msg2, Throwable throwable) {
                BioLog.e(msg, msg2, throwable);
            }

            @Override
            public void warn(String msg, String msg2, Throwable throwable) {
                BioLog.w(msg, msg2, throwable);
            }
        });
    }

    public static ScanBackflowManager getInstance() {
        // Double-checked locking. The unlocked check skips the lock once the instance exists. The
        // second check inside the lock stops two threads that both saw null from each building a
        // manager and installing the logger twice.
        if (instance == null) {
            // Global lock
            synchronized (ScanBackflowManager.class) {
                if (instance == null) {
                    instance = new ScanBackflowManager();
                }
            }
        }
        return instance;
    }

    @MpaasClassInfo(BundleName = "iot-component-scancode", ExportJarName = "unknown", Level = "product", Product = "业务组件")
    public static final class UploadParams {
        String bizType;
        String path;
        boolean isPublic;
        String bizData;
        /**
         * Defaults to 10000 unless a caller changes it; the Builder starts from the same default.
         */
        long timeout = 10000l;
        byte[] payload;
        private int retryTimes = 0;

        @Override
        public final String toString() {
            final StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append("{");
            stringBuilder.append("bizType:").append(bizType);
            stringBuilder.append(", path:").append(path);
            stringBuilder.append(", isPublic:").append(isPublic);
            stringBuilder.append(", bizData:").append(bizData);
            stringBuilder.append(", timeout:").append(timeout);
            stringBuilder.append(", retryTimes:").append(retryTimes);
            stringBuilder.append("}");
            return stringBuilder.toString();
        }

        @MpaasClassInfo(BundleName = "iot-component-scancode", ExportJarName = "unknown", Level = "product", Product = "业务组件")
        public static final class Builder {
            String bizType;
            String path;
            boolean isPublic;
            String bizData;
            byte[] payload;
            long timeout = 10000l;
        }
    }

    @MpaasClassInfo(BundleName = "iot-component-scancode", ExportJarName = "unknown", Level = "product", Product = "业务组件")
    public interface UploadCallback2 {
        void onStart(); //start task successfully

        void onFailure(UploadResult2 failureResult);

        void onSuccess(UploadResult2 successResult);
    }

    @MpaasClassInfo(BundleName = "iot-component-scancode", ExportJarName = "unknown", Level = "product", Product = "业务组件")
    public static final class UploadResult2 {
        int retCode;
        String errMsg;
        String fileId;

        @Override
        public String toString() {
            // Labelled UploadRsp rather than with the class name. Fields appear in declaration
            // order, and the string fields are wrapped in single quotes, so a null prints as
            // 'null'.
            return "UploadRsp{" +
                    "retCode=" + retCode +
                    ", errMsg='" + errMsg + '\'' +
                    ", fileId='" + fileId + '\'' +
                    '}';
        }
    }
}
