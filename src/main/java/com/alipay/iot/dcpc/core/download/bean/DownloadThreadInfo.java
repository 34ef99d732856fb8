/*
 * Holds one byte range of a download and how many bytes of it are done. The database controller
 * saves and reloads these segments, and DownloadTask adds their progress together to get the
 * download's total.
 */
package com.alipay.iot.dcpc.core.download.bean;

import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * One segment of a download, a row of download_thread_info; progress is the bytes it has.
 */
@MpaasClassInfo(BundleName = "iot-middleware-dynamicrelease", ExportJarName = "unknown", Level = "framework", Product = "框架")
public class DownloadThreadInfo {
    private String id;
    private int threadId;
    private String downloadInfoId;
    private String uri;
    private long start;
    private long end;
    /**
     * Progress starts at 0, because the constructor does not set it.
     */
    private long progress;

    public DownloadThreadInfo(int threadId, String downloadInfoId, String uri, long start, long end) {
        // The id is built from the parent download id, an underscore and the thread number, so
        // "abc" with thread 0 gives "abc_0". The controller uses this id to delete a single
        // segment.
        this.id = downloadInfoId + "_" + threadId;
        this.threadId = threadId;
        this.downloadInfoId = downloadInfoId;
        this.uri = uri;
        this.start = start;
        this.end = end;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getThreadId() {
        return threadId;
    }

    public String getDownloadInfoId() {
        return downloadInfoId;
    }

    public String getUri() {
        return uri;
    }

    public long getStart() {
        return start;
    }

    public long getEnd() {
        return end;
    }

    public long getProgress() {
        return progress;
    }

    public void setProgress(long progress) {
        this.progress = progress;
    }
}
