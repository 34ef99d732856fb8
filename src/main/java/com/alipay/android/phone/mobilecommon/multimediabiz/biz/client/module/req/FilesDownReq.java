/*
 * Describes one download request and keeps the connection carrying it, so another thread can abort
 * it through bind and abort.
 */
package com.alipay.android.phone.mobilecommon.multimediabiz.biz.client.module.req;

import java.net.HttpURLConnection;

/** Downloads one or more files ("|"-joined ids), or a forced source url. */
public class FilesDownReq {
    /** In seconds; 0 keeps the client's default. */
    public int mTimeout;

    private final String fileIds;
    private String range;
    private boolean forceUrl;
    private String source;
    private boolean bHttps;
    /**
     * Volatile so that abort called on another thread sees the latest bind.
     */
    private volatile HttpURLConnection connection;

    public FilesDownReq(String fileIds) {
        this.fileIds = fileIds;
    }

    public String getFileIds() {
        return fileIds;
    }

    public String getRange() {
        return range;
    }

    public void setRange(String range) {
        this.range = range;
    }

    public boolean isForceUrl() {
        return forceUrl;
    }

    public void setForceUrl(boolean forceUrl) {
        this.forceUrl = forceUrl;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public boolean isbHttps() {
        return bHttps;
    }

    public void setbHttps(boolean bHttps) {
        this.bHttps = bHttps;
    }

    public void bind(HttpURLConnection connection) {
        this.connection = connection;
    }

    public void abort() {
        // Read once into a local so that a concurrent bind cannot swap the connection between the
        // null check and the call. Before any bind, abort does nothing.
        HttpURLConnection c = connection;
        if (c != null) {
            c.disconnect();
        }
    }
}
