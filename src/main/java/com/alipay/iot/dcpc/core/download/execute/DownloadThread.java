/*
 * Runs one download segment by handing a request to the IoT download library and turning its
 * callbacks into DownloadProgressListener events. run lowers the thread priority and calls
 * doExecuteDownload, which builds the request from the DownloadInfo and Config and registers this
 * object as the callback. The library then reports progress, success or failure through the
 * IoTDownloadCallback methods. Byte progress is written into the shared DownloadThreadInfo, and
 * failures with certain codes resubmit the request while the retry budget from Config lasts.
 */
package com.alipay.iot.dcpc.core.download.execute;

import android.os.Process;

import com.alipay.android.iot.iotsdk.transport.dtn.download.api.IoTDownloadCallback;
import com.alipay.android.iot.iotsdk.transport.dtn.download.api.IoTDownloadFactory;
import com.alipay.android.iot.iotsdk.transport.dtn.download.api.IoTDownloadRequest;
import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.iot.dcpc.core.download.bean.DownloadException;
import com.alipay.iot.dcpc.core.download.bean.DownloadInfo;
import com.alipay.iot.dcpc.core.download.bean.DownloadThreadInfo;
import com.alipay.iot.dcpc.core.download.config.Config;
import com.alipay.iot.dcpc.core.logger.DCPLogger;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.io.InputStream;
import java.util.Map;

@MpaasClassInfo(BundleName = "iot-middleware-dynamicrelease",ExportJarName = "unknown", Level = "framework", Product = "框架")
public class DownloadThread implements IoTDownloadCallback,Runnable {
    public static ChangeQuickRedirect changeRedirect;
    public static final String TAG = "DownloadThread";
    private final DownloadThreadInfo downloadThreadInfo;
    private final DownloadResponse downloadResponse;
    private final Config config;
    /**
     * Remaining resubmissions, seeded from Config and decremented by onFailed on each retryable
     * failure.
     */
    private int retryDownloadCount;
    private final DownloadInfo downloadInfo;
    private long lastProgress;
    private final DownloadProgressListener downloadProgressListener;
    private InputStream inputStream;

    public DownloadThread(DownloadThreadInfo downloadThreadInfo, DownloadResponse downloadResponse, Config config, DownloadInfo downloadInfo, DownloadProgressListener downloadProgressListener) {
        this.downloadThreadInfo = downloadThreadInfo;
        this.downloadResponse = downloadResponse;
        this.config = config;
        this.retryDownloadCount = config.getRetryDownloadCount();
        this.downloadInfo = downloadInfo;
        this.lastProgress = downloadThreadInfo.getProgress();
        this.downloadProgressListener = downloadProgressListener;
    }

    @Override
    public void run() {
        if (changeRedirect != null) {
            if (PatchProxy.proxy(new Object[0], this, changeRedirect, false, "run()", new Class[0], Void.TYPE).isSupported) {
                return;
            }
        }
        DCPLogger.INFO("DownloadThread running ... ");
        //设置优先级
        Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
        // The catch covers only exceptions thrown out of doExecuteDownload. Failures the library
        // reports through onFailed are handled there instead.
        try {
            doExecuteDownload();
        } catch (DownloadException e) {
            DCPLogger.e(TAG," download exception : "+e.getMessage());
            DCPLogger.INFO("Download running exception");
            downloadProgressListener.onDownloadFailed(e);
        }
    }

    @Override
    public void onHeader(int taskId, int statusCode, Map<String, String> headers) {
    }

    @Override
    public void onProgressUpdate(int taskId, long currentSize, long totalSize, int percent) {
        if (changeRedirect != null) {
            if (PatchProxy.proxy(new Object[]{taskId, new Long(currentSize), new Long(totalSize), percent}, this, changeRedirect, false, "onProgressUpdate(int,long,long,int)", new Class[]{Integer.TYPE, Long.TYPE, Long.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
                return;
            }
        }
        DCPLogger.INFO("[Downloading] onProgress taskId = " + taskId + " , download_process " + percent);

        // The byte count, not the percent, is stored as the segment's progress, and the percent
        // goes to the listener.
        downloadThreadInfo.setProgress(currentSize);
        downloadProgressListener.onProgress(percent);
    }

    @Override
    public void onSuccess(int taskId, long dataLen, String path) {
        if (changeRedirect != null) {
            if (PatchProxy.proxy(new Object[]{taskId, new Long(dataLen), path}, this, changeRedirect, false, "onSuccess(int,long,java.lang.String)", new Class[]{Integer.TYPE, Long.TYPE, String.class}, Void.TYPE).isSupported) {
                return;
            }
        }
        DCPLogger.INFO("[Downloading] onDownloadSuccess taskId: " + taskId + " path: " + path);
        DCPLogger.INFO("onSuccess { task id : "+taskId+", dataLen: "+dataLen+" }");

        // dataLen becomes the final byte progress, and 100 is sent before the success event, so a
        // listener sees full progress first.
        downloadThreadInfo.setProgress(dataLen);
        downloadProgressListener.onProgress(100);
        downloadProgressListener.onDownloadSuccess();
    }

    @Override
    public void onFailed(int taskId, int code, String msg) {
        if (changeRedirect != null) {
            if (PatchProxy.proxy(new Object[]{taskId, code, msg}, this, changeRedirect, false, "onFailed(int,int,java.lang.String)", new Class[]{Integer.TYPE, Integer.TYPE, String.class}, Void.TYPE).isSupported) {
                return;
            }
        }
        DCPLogger.INFO("[Downloading] onDownloadFailed taskId: " + taskId + " code: " + code + " msg : " + msg);
        // retry on these error codes while retries remain
        if(code == -500 || code == -501 || code == -502 || code == 11){
            // With a budget of 2 and three failures with code -500, the first sees 2 and resubmits
            // (budget 1), and the second sees 1 and resubmits (budget 0). The third sees 0, the
            // post-decrement leaves -1, the next line resets it to 0, and the failure is reported.
            // Any other code is reported at once without touching the budget.
            if (retryDownloadCount-- > 0) {
                doExecuteDownload();
                return;
            }
            retryDownloadCount = 0;
        }
        DownloadException downloadException = new DownloadException(code, msg);
        downloadProgressListener.onDownloadFailed(downloadException);
    }

    /**
     * Receives this segment's events: percent progress as the library reports it plus 100 on
     * success, a success signal, or a DownloadException carrying the failure code and message.
     */
    @MpaasClassInfo(BundleName = "iot-middleware-dynamicrelease",ExportJarName = "unknown", Level = "framework", Product = "框架")
    public  interface DownloadProgressListener {
        void onProgress(int progress);

        void onDownloadFailed(DownloadException e);

        void onDownloadSuccess();
    }

    private void doExecuteDownload() {
        if (changeRedirect != null) {
            if (PatchProxy.proxy(new Object[0], this, changeRedirect, false, "doExecuteDownload()", new Class[0], Void.TYPE).isSupported) {
                return;
            }
        }
        DCPLogger.INFO("DownloadThread enter downloading process ...... ");
        // Each call builds a fresh request from the current DownloadInfo, so a retry picks up its
        // uri, path and digest as they stand at that moment. The connect timeout from Config
        // serves as the request timeout.
        IoTDownloadRequest iotDownloadRequest = new IoTDownloadRequest(downloadInfo.getUri(),downloadInfo.getPath());
        iotDownloadRequest.setTimeout(config.getConnectTimeout());
        iotDownloadRequest.setBizType("iot-dcp");
        // verify type 1002: SHA-256, 1001: MD5
        if (downloadInfo.getVerifyType() == 1002) {
            iotDownloadRequest.setSha256(downloadInfo.getDigest());
        } else if (downloadInfo.getVerifyType() == 1001) {
            iotDownloadRequest.setMd5(downloadInfo.getDigest());
        }
        // Verify types other than 1001 and 1002 set no digest on the request. Registering this
        // object means every resubmission also reports back through onFailed and its retry logic.
        iotDownloadRequest.setDownloadCallback(this);
        IoTDownloadFactory.getInstance().addTask(iotDownloadRequest);
    }
}
