/*
 * Holds either bytes or a file, each constructor nulling the other, plus a fixed biz type and
 * callback; only publicScope and the cancel flag can change after construction.
 */
package com.alipay.mobile.common.nbnet.api.upload;

import java.io.File;

/** Sends a file or in-memory bytes to the file cloud under a business type. */
public class NBNetUploadRequest {
    private final byte[] data;
    private final File file;
    private final String bizType;
    private final NBNetUploadCallback callback;
    /**
     * Defaults to false, sent as public=0.
     */
    private boolean publicScope;
    /**
     * volatile so that cancel() on another thread reaches the upload loop, which checks it per
     * chunk.
     */
    private volatile boolean canceled;

    /**
     * A null array leaves both sources null, and the upload then ends as error -1.
     */
    public NBNetUploadRequest(byte[] data, String bizType, NBNetUploadCallback callback) {
        this.data = data;
        this.file = null;
        this.bizType = bizType;
        this.callback = callback;
    }

    public NBNetUploadRequest(File file, String bizType, NBNetUploadCallback callback) {
        this.data = null;
        this.file = file;
        this.bizType = bizType;
        this.callback = callback;
    }

    public byte[] getData() {
        return data;
    }

    public File getFile() {
        return file;
    }

    public String getBizType() {
        return bizType;
    }

    public NBNetUploadCallback getCallback() {
        return callback;
    }

    public boolean isPublicScope() {
        return publicScope;
    }

    public void setPublicScope(boolean publicScope) {
        this.publicScope = publicScope;
    }

    public boolean isCanceled() {
        return canceled;
    }

    public void cancel() {
        canceled = true;
    }
}
