/*
 * Drives one DownloadInfo. preparedDownloadThread gives it a single segment, start submits one
 * DownloadThread per segment to the shared executor, and this task then acts as the listener for
 * every thread. start only iterates the segments already on the DownloadInfo, so they must be set
 * first, either here or from stored rows. Each callback updates the status, reports it through
 * DownloadResponse, and on success or failure also tells the DownloadTaskListener.
 */
package com.alipay.iot.dcpc.core.download.execute;

import com.alipay.iot.dcpc.core.download.bean.DownloadException;
import com.alipay.iot.dcpc.core.download.bean.DownloadInfo;
import com.alipay.iot.dcpc.core.download.bean.DownloadThreadInfo;
import com.alipay.iot.dcpc.core.download.config.Config;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;

/**
 * Runs the threads of one download on the executor and turns their progress, success and final
 * failure into status changes of the DownloadInfo.
 */
@MpaasClassInfo(BundleName = "iot-middleware-dynamicrelease", ExportJarName = "unknown", Level = "framework", Product = "框架")
public class DownloadTask implements DownloadThread.DownloadProgressListener {
    private final ExecutorService executorService;
    private final DownloadResponse downloadResponse;
    private final DownloadInfo downloadInfo;
    private final Config config;
    private final DownloadTaskListener downloadTaskListener;

    public DownloadTask(ExecutorService executorService, DownloadResponse downloadResponse, DownloadInfo downloadInfo, Config config, DownloadTaskListener downloadTaskListener) {
        this.executorService = executorService;
        this.downloadResponse = downloadResponse;
        this.downloadInfo = downloadInfo;
        this.config = config;
        this.downloadTaskListener = downloadTaskListener;
    }

    /** The download service fetches a whole file per request, so one thread covers it. */
    public void preparedDownloadThread() {
        List<DownloadThreadInfo> threadInfos = new ArrayList<>();
        // Thread 0 covers start 0 to end size, so a 1048576-byte file gives the range 0 to
        // 1048576, and the segment id becomes the download id followed by "_0".
        threadInfos.add(new DownloadThreadInfo(0, downloadInfo.getId(), downloadInfo.getUri(), 0, downloadInfo.getSize()));
        downloadInfo.setDownloadThreadInfos(threadInfos);
    }

    public void start() {
        for (DownloadThreadInfo threadInfo : downloadInfo.getDownloadThreadInfos()) {
            executorService.execute(new DownloadThread(threadInfo, downloadResponse, config, downloadInfo, this));
        }
    }

    @Override
    public void onProgress(int progress) {
        // The int argument is ignored. The total is recomputed from the stored progress of every
        // segment, so segments at 300 and 200 give 500.
        long downloaded = 0;
        for (DownloadThreadInfo threadInfo : downloadInfo.getDownloadThreadInfos()) {
            downloaded += threadInfo.getProgress();
        }
        downloadInfo.setProgress(downloaded);
        downloadInfo.setStatus(2);
        downloadResponse.onStatusChanged(downloadInfo);
    }

    @Override
    public void onDownloadFailed(DownloadException e) {
        downloadInfo.setStatus(6);
        downloadInfo.setException(e);
        downloadResponse.onStatusChanged(downloadInfo);
        // the thread has used up its retries when the failure reaches here
        downloadTaskListener.onDownloadFailed(downloadInfo, true);
    }

    @Override
    public void onDownloadSuccess() {
        // 5 is the first status that getAllUnFinishedInfo no longer returns.
        downloadInfo.setStatus(5);
        downloadResponse.onStatusChanged(downloadInfo);
        downloadTaskListener.onDownloadSuccess(downloadInfo);
    }

    @MpaasClassInfo(BundleName = "iot-middleware-dynamicrelease", ExportJarName = "unknown", Level = "framework", Product = "框架")
    public interface DownloadTaskListener {
        void onDownloadSuccess(DownloadInfo downloadInfo);

        void onDownloadFailed(DownloadInfo downloadInfo, boolean isFinallyRetry);
    }
}
