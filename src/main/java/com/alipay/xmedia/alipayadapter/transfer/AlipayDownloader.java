/*
 * Hands each media download request to one DownloadManager and returns the manager's Future for
 * it.
 */
package com.alipay.xmedia.alipayadapter.transfer;

import com.alipay.mobile.common.transport.download.DownloadManager;
import com.alipay.mobile.common.transport.download.DownloadRequest;
import com.alipay.xmedia.common.biz.utils.AppUtils;
import com.alipay.xmedia.serviceapi.anonation.XMediaService;
import com.alipay.xmedia.serviceapi.download.APMDownloader;

import java.util.concurrent.Future;

/** Media downloads through the client's download manager. */
@XMediaService
public class AlipayDownloader implements APMDownloader<DownloadRequest> {

    /**
     * Built once per instance from the application context when the adapter is constructed, so
     * that context must exist by then.
     */
    private final DownloadManager downloadManager = new DownloadManager(AppUtils.getApplicationContext());

    @Override
    public Future<?> addDownload(DownloadRequest request) {
        return downloadManager.addDownload(request);
    }
}
