/*
 * Holds a stream with its length and name for a one-call upload. The md5 is stored in the base
 * request's field, so getMd5 returns it.
 */
package com.alipay.android.phone.mobilecommon.multimediabiz.biz.client.module.req;

import java.io.InputStream;

/** Uploads the bytes of a stream of known length in one call. */
public class InputStreamUpReq extends BaseUpReq {
    /**
     * This class neither reads nor closes the stream.
     */
    private final InputStream inputStream;
    private final String fileName;
    private final long length;

    public InputStreamUpReq(InputStream inputStream, String md5, String fileName, long length) {
        this.inputStream = inputStream;
        this.fileName = fileName;
        this.length = length;
        setMd5(md5);
    }

    public InputStream getInputStream() {
        return inputStream;
    }

    public String getFileName() {
        return fileName;
    }

    public long getLength() {
        return length;
    }
}
