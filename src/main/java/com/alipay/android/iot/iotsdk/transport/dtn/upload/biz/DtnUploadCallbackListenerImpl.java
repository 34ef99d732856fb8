/*
 * Receives upload events from the native layer and relays each one to the caller's
 * IoTUploadCallback, found by task id in the service's map. Each relay runs on a single worker
 * thread, so the native thread returns at once and callbacks for all tasks run one at a time in
 * arrival order. A completion relay ends by removing the task's callback, and any later event for
 * that id is then dropped.
 */
package com.alipay.android.iot.iotsdk.transport.dtn.upload.biz;

import com.alipay.android.iot.iotsdk.transport.common.LogUtil;
import com.alipay.android.iot.iotsdk.transport.dtn.upload.api.IoTUploadCallback;
import com.alipay.android.iot.iotsdk.transport.dtn.upload.jni.DtnUploadCallbackListener;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * <b>描述: </b>: Jni层文件上传回调处理
 * <p>
 * <b>功能: </b>: 将文件上传的相关回调通知给Java层调用方
 * <p>
 */

@MpaasClassInfo(BundleName = "iot-middleware-network", ExportJarName="api", Level="framework", Product = "基础组件")
public class DtnUploadCallbackListenerImpl implements DtnUploadCallbackListener {

    private static final String TAG = "DtnUploadCallbackListenerImpl";

    private IoTUploadServiceImpl uploadService = null;

    private ThreadPoolExecutor threadPoolExecutor;

    public DtnUploadCallbackListenerImpl(IoTUploadServiceImpl uploadService) {
        this.uploadService = uploadService;
        // One core thread and one maximum thread with an unbounded queue, so relays never run in
        // parallel and submissions are not turned away for lack of space.
        this.threadPoolExecutor = new ThreadPoolExecutor(1, 1, 60L, TimeUnit.SECONDS,
                new LinkedBlockingQueue<Runnable>());
        // Lets the single thread exit after 60 seconds idle; the next event starts a new one.
        this.threadPoolExecutor.allowCoreThreadTimeOut(true);
    }

    @Override
    public void onProgressUpdate(int taskid, long wholeSize, int percent) {
        if (uploadService == null) {
            return;
        }

        // The map getter is synchronized on the service, so this waits while addUploadTask is
        // still registering a task. An id with no entry, such as one already completed, is
        // ignored.
        final IoTUploadCallback bizCallback = uploadService.getUploadCallbackMap().get(taskid);

        if (bizCallback != null) {
            try {
                threadPoolExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        bizCallback.onProgressUpdate(taskid, wholeSize, percent);
                    }
                });
            } catch (Throwable e) {
                // A failed submission is only logged and is not passed back to the native caller.
                LogUtil.error(TAG, "[onProgressUpdate] exception.", e);
            }
        }
    }

    @Override
    public void onComplete(int taskid, int errCode, String errMsg, String fileId) {
        if (uploadService == null) {
            return;
        }

        final IoTUploadCallback bizCallback = uploadService.getUploadCallbackMap().get(taskid);

        if (bizCallback != null ) {
            try {
                threadPoolExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        // An error code of zero means success and passes the fileId; any other
                        // code goes to onFailed with the message.
                        if (errCode == 0) {
                            bizCallback.onSuccess(taskid, fileId);
                        } else {
                            bizCallback.onFailed(taskid, errCode, errMsg);
                        }
                        // Removal happens on the worker after delivery, so progress events queued
                        // before the completion still find the callback.
                        uploadService.getUploadCallbackMap().remove(taskid);
                    }
                });
            } catch (Throwable e) {
                LogUtil.error(TAG, "[onComplete] exception.", e);
            }

        }
    }
}
