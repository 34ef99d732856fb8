package com.alipay.mobile.common.transport.http;

import com.alipay.mobile.common.transport.Request;

import org.apache.http.Header;
import org.apache.http.message.BasicHeader;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/** An HTTP request: url, body (POST when present, GET otherwise), headers and options. */
public class HttpUrlRequest extends Request {
    /** In milliseconds; 0 keeps the transport's default. */
    public int mTimeout;
    public boolean allowRetry = true;

    private final String url;
    private byte[] reqData;
    private final List<Header> headers = new ArrayList<Header>();
    private Boolean compress;

    public HttpUrlRequest(String url) {
        this.url = url;
    }

    public HttpUrlRequest(String url, byte[] reqData, List<Header> headers) {
        this.url = url;
        this.reqData = reqData;
        if (headers != null) {
            this.headers.addAll(headers);
        }
    }

    public String getUrl() {
        return url;
    }

    public byte[] getReqData() {
        return reqData;
    }

    public void setReqData(byte[] reqData) {
        this.reqData = reqData;
    }

    /** The live list: changes to it change the request. */
    public List<Header> getHeaders() {
        return headers;
    }

    public void addHeader(Header header) {
        headers.add(header);
    }

    public void addHeader(String name, String value) {
        headers.add(new BasicHeader(name, value));
    }

    /** Replaces every header of the same name. */
    public void setHeader(Header header) {
        for (Iterator<Header> it = headers.iterator(); it.hasNext(); ) {
            if (it.next().getName().equalsIgnoreCase(header.getName())) {
                it.remove();
            }
        }
        headers.add(header);
    }

    public String getHeaderValue(String name) {
        for (Header header : headers) {
            if (header.getName().equalsIgnoreCase(name)) {
                return header.getValue();
            }
        }
        return null;
    }

    /** Whether the body may be gzip-compressed; null leaves it to the channel. */
    public Boolean isCompress() {
        return compress;
    }

    public void setCompress(Boolean compress) {
        this.compress = compress;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "{url=" + url + ", headers=" + headers + "}";
    }
}
