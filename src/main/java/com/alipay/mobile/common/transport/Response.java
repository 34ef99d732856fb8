package com.alipay.mobile.common.transport;

/** What a Transport gives back for a Request: the body and its content type. */
public class Response {
    protected byte[] mResData;
    protected String mContentType;

    public byte[] getResData() {
        return mResData;
    }

    public void setResData(byte[] resData) {
        this.mResData = resData;
    }

    public String getContentType() {
        return mContentType;
    }

    public void setContentType(String contentType) {
        this.mContentType = contentType;
    }
}
