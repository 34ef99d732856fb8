/*
 * Starts a download as a background task returning a Future, and flags a request to stop.
 */
package com.alipay.mobile.common.nbnet.api.download;

import java.util.concurrent.Future;

public interface NBNetDownloadClient {

    Future<NBNetDownloadResponse> requestDownload(NBNetDownloadRequest req, NBNetDownloadCallback callback);

    void cancelDownload(NBNetDownloadRequest req);
}
