/*
 * Receives the native download engine's events for all tasks and forwards each one to the business
 * callback the service registered for that task id. Each handler looks the callback up in the
 * service's shared map and skips the event if none is found. It then hands the call to a
 * single-thread executor, so business callbacks run off the native thread and in the order events
 * were queued. onComplete turns error code 0 into onSuccess and any other code into onFailed, then
 * removes the task's entry, so later events for that id are dropped.
 */
package com.alipay.android.iot.iotsdk.transport.dtn.download.biz;

import com.alipay.android.iot.iotsdk.transport.common.CommonUtil;
import com.alipay.android.iot.iotsdk.transport.common.LogUtil;
import com.alipay.android.iot.iotsdk.transport.dtn.download.api.IoTDownloadCallback;
import com.alipay.android.iot.iotsdk.transport.dtn.download.jni.DtnDownloadCallbackListener;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.HashMap;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Description :download callback listener used for download manager
 * Other :
 */
@MpaasClassInfo(BundleName="iot-middleware-network",ExportJarName="api",Level="framework",Product="基础组件")
public class DtnDownloadCallbackListenerImpl implements DtnDownloadCallbackListener{
    private static final String TAG = "DtnDownloadCallbackListenerImpl";
    private IoTDownloadServiceImpl ioTDownloadServiceImpl = null;
    /**
     * One core thread, one maximum thread and an unbounded queue mean tasks are not refused for
     * capacity and run one at a time in submission order. A progress event queued before
     * completion is therefore delivered before onSuccess or onFailed.
     */
    private ThreadPoolExecutor threadPoolExecutor = new ThreadPoolExecutor(1, 1,
            60, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>());

    public DtnDownloadCallbackListenerImpl(IoTDownloadServiceImpl ioTDownloadServiceImpl) {
        this.ioTDownloadServiceImpl = ioTDownloadServiceImpl;
        // Lets the single thread exit after 60 idle seconds, so no thread stays alive between
        // downloads; the next execute starts a new one.
        threadPoolExecutor.allowCoreThreadTimeOut(true);
    }

    @Override
    public void onProgressUpdate(final int taskid, final long wholeSize,
                                 final long downloaded, final int percent) {
        if (null == ioTDownloadServiceImpl) {
            return;
        }
        // The lookup happens on the calling thread when the event arrives, not inside the
        // runnable, so events for unknown or finished tasks are never queued.
        final IoTDownloadCallback bizCallback = ioTDownloadServiceImpl.getCallBackMap().get(taskid);
        if (null != bizCallback) {
            try {
                // The catch covers execute itself failing. Exceptions thrown by the business
                // callback happen later on the executor thread and are not caught here.
                threadPoolExecutor.execute(new Runnable() {

                    @Override
                    public void run() {
                        bizCallback.onProgressUpdate(taskid, wholeSize, downloaded, percent);
                    }
                });
            } catch (Throwable e) {
                LogUtil.error(TAG, "[onProgressUpdate] exception.", e);
            }
        }

    }

    @Override
    public void onComplete(final int taskid, final long dataLen, final String path, final int errCode,
                           final String errMsg) {
        if (null == ioTDownloadServiceImpl) {
            return;
        }
        final IoTDownloadCallback bizCallback = ioTDownloadServiceImpl.getCallBackMap().get(taskid);
        if (null != bizCallback) {
            try {
                threadPoolExecutor.execute(new Runnable() {

                    @Override
                    public void run() {
                        // Error code 0 means success: for example, errCode 0 with dataLen 2048
                        // calls onSuccess(taskid, 2048, path). Any other code, negative ones
                        // included, calls onFailed with errMsg. The entry is removed afterwards in
                        // the same runnable, so progress events queued earlier still found their
                        // callback.
                        if (0 == errCode) {
                            bizCallback.onSuccess(taskid, dataLen, path);
                        } else {
                            bizCallback.onFailed(taskid, errCode, errMsg);
                        }
                        // 此处移除
                        ioTDownloadServiceImpl.getCallBackMap().remove(taskid);
                    }
                });
            } catch (Throwable e) {
                LogUtil.error(TAG, "[onComplete] exception.", e);
            }
        }
    }

    @Override
    public void onHeader(final int taskid, final int httpStatus, final String[] headerStrings) {
        if (null == ioTDownloadServiceImpl) {
            return;
        }
        final IoTDownloadCallback bizCallback = ioTDownloadServiceImpl.getCallBackMap().get(taskid);
        if (null != bizCallback) {
            try {
                // Headers are converted on the calling thread before queuing, so the array is read
                // immediately. The capacity of 4 only sets the map's starting size.
                final HashMap<String, String> headerMap = new HashMap<String, String>(4);
                CommonUtil.convertHeadersStrings2Map(headerStrings, headerMap);
                threadPoolExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        bizCallback.onHeader(taskid, httpStatus, headerMap);
                    }
                });
            } catch (Throwable e) {
                LogUtil.error(TAG, "[onHeader] exception.", e);
            }
        }
    }

}
