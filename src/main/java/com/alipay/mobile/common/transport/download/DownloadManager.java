/*
 * Sends download requests through the process-wide CoreHttpManager obtained for the given context.
 * The four-argument addDownload wraps a url, a file path and headers into a DownloadRequest,
 * attaches the callback and submits it like a prepared request.
 */
package com.alipay.mobile.common.transport.download;

import android.content.Context;

import com.alipay.mobile.common.transport.Response;
import com.alipay.mobile.common.transport.TransportCallback;
import com.alipay.mobile.common.transport.http.inner.CoreHttpManager;

import org.apache.http.Header;

import java.util.List;
import java.util.concurrent.Future;

/** Downloads urls to files through the process-wide HTTP manager. */
public class DownloadManager {
    private final CoreHttpManager httpManager;

    public DownloadManager(Context context) {
        this.httpManager = CoreHttpManager.getInstance(context);
    }

    public Future<Response> addDownload(DownloadRequest request) {
        return httpManager.execute(request);
    }

    public Future<Response> addDownload(String url, String path, List<Header> headers, TransportCallback callback) {
        // The request body is null, because a download only fetches.
        DownloadRequest request = new DownloadRequest(url, path, null, headers);
        request.setTransportCallback(callback);
        return addDownload(request);
    }
}
