/*
 * Describes one download and its progress as a mutable bean. Plain getters and setters carry each
 * field, including a listener, per-thread entries and the last failure. The nested Builder fills
 * the identity, source, target, size and creation fields, and refuses to hand out an instance that
 * lacks a url or path. Progress and size together yield the percentage from getDownloadPercent,
 * and toString prints the identifying and progress fields.
 */
package com.alipay.iot.dcpc.core.download.bean;

import com.alipay.iot.dcpc.core.download.callback.DownloadListener;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.List;

/**
 * One download, a row of download_info. Status: 0 new, 1 start, 2 downloading, 3 waited,
 * 4 paused, 5 success, 6 failed, 7 removed. verifyType 1001 is MD5, 1002 SHA-256.
 */
@MpaasClassInfo(BundleName = "iot-middleware-dynamicrelease", ExportJarName = "unknown", Level = "framework", Product = "框架")
public class DownloadInfo {
    private String id;
    private String targetId;
    private String version;
    private long createAt;
    private String uri;
    private String path;
    private long size;
    /**
     * Counted in the same unit as size, since getDownloadPercent divides one by the other.
     */
    private long progress;
    /**
     * The Builder never sets this, so a built instance keeps 0 until setVerifyType is called.
     */
    private int verifyType;
    private String digest;
    /**
     * Holds one of the codes listed in the class comment; a fresh instance, including one from the
     * Builder, starts at 0.
     */
    private int status;
    private int packageType;
    private DownloadException exception;
    private DownloadListener downloadListener;
    private List<DownloadThreadInfo> downloadThreadInfos;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTargetId() {
        return targetId;
    }

    public void setTargetId(String targetId) {
        this.targetId = targetId;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public long getCreateAt() {
        return createAt;
    }

    public void setCreateAt(long createAt) {
        this.createAt = createAt;
    }

    public String getUri() {
        return uri;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public long getProgress() {
        return progress;
    }

    public void setProgress(long progress) {
        this.progress = progress;
    }

    /** Percent of size downloaded, 0 while the size is unknown. */
    public int getDownloadPercent() {
        // Multiplies before dividing so the long integer division keeps whole percents: size 2000
        // and progress 500 give 500*100/2000 = 25, and the size check avoids dividing by zero.
        return size > 0 ? (int) (progress * 100 / size) : 0;
    }

    public int getVerifyType() {
        return verifyType;
    }

    public void setVerifyType(int verifyType) {
        this.verifyType = verifyType;
    }

    public String getDigest() {
        return digest;
    }

    public void setDigest(String digest) {
        this.digest = digest;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getPackageType() {
        return packageType;
    }

    public void setPackageType(int packageType) {
        this.packageType = packageType;
    }

    public DownloadException getException() {
        return exception;
    }

    public void setException(DownloadException exception) {
        this.exception = exception;
    }

    public DownloadListener getDownloadListener() {
        return downloadListener;
    }

    public void setDownloadListener(DownloadListener downloadListener) {
        this.downloadListener = downloadListener;
    }

    public List<DownloadThreadInfo> getDownloadThreadInfos() {
        return downloadThreadInfos;
    }

    public void setDownloadThreadInfos(List<DownloadThreadInfo> downloadThreadInfos) {
        this.downloadThreadInfos = downloadThreadInfos;
    }

    @Override
    public String toString() {
        // Leaves out digest, verify type, package type, creation time, listener, thread list and
        // exception, so the text shows only identity, location, size, progress and status.
        return "DownloadInfo{id=" + id + ", targetId=" + targetId + ", version=" + version + ", uri=" + uri
                + ", path=" + path + ", size=" + size + ", progress=" + progress + ", status=" + status + "}";
    }

    @MpaasClassInfo(BundleName = "iot-middleware-dynamicrelease", ExportJarName = "unknown", Level = "framework", Product = "框架")
    public static class Builder {
        /**
         * The single instance that every setter writes into and that build returns; calling build
         * twice returns the same object, and setters used after build still change it.
         */
        private final DownloadInfo downloadInfo = new DownloadInfo();

        public Builder setId(String id) {
            downloadInfo.id = id;
            return this;
        }

        public Builder setTargetId(String targetId) {
            downloadInfo.targetId = targetId;
            return this;
        }

        public Builder setVersion(String version) {
            downloadInfo.version = version;
            return this;
        }

        public Builder setUrl(String url) {
            downloadInfo.uri = url;
            return this;
        }

        public Builder setPath(String path) {
            downloadInfo.path = path;
            return this;
        }

        public Builder setFileSize(long size) {
            downloadInfo.size = size;
            return this;
        }

        public Builder setCreateAt(long createAt) {
            downloadInfo.createAt = createAt;
            return this;
        }

        /** Throws code 0 without a url and code 1 without a path. */
        public DownloadInfo build() {
            // An empty url counts as missing just like null; the url is checked first, so a
            // builder lacking both url and path fails with code 0.
            if (downloadInfo.uri == null || downloadInfo.uri.length() == 0) {
                throw new DownloadException(0, "download url is null");
            }
            if (downloadInfo.path == null || downloadInfo.path.length() == 0) {
                throw new DownloadException(1, "download path is null");
            }
            return downloadInfo;
        }
    }
}
