package com.alipay.mobile.common.transport.download;

import com.alipay.mobile.common.transport.http.HttpUrlRequest;

import org.apache.http.Header;

import java.util.List;

/** Fetches a url into a local file path. */
public class DownloadRequest extends HttpUrlRequest {
    private final String path;
    private boolean allowRetryForErrorHttpStatusCode;

    public DownloadRequest(String url, String path, byte[] reqData, List<Header> headers) {
        super(url, reqData, headers);
        this.path = path;
    }

    public String getPath() {
        return path;
    }

    /** Whether a 5xx answer is tried once more. */
    public boolean isAllowRetryForErrorHttpStatusCode() {
        return allowRetryForErrorHttpStatusCode;
    }

    public void setAllowRetryForErrorHttpStatusCode(boolean allow) {
        this.allowRetryForErrorHttpStatusCode = allow;
    }
}
