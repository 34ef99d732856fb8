/*
 * Downloads one file over HTTP through the transport layer's download queue and turns the outcome
 * into a numeric ret code and message on the response object. batchDownloadFile hands the first
 * request to requestHttpFile. That method fills in a save path, builds a DownloadRequest
 * (optionally with a cookie and an extra header), and submits it. It then waits on the returned
 * Future with a timeout and checks the HTTP code and MD5, encrypting and caching the file on
 * success. The Future is kept in a field so cancel can abort the wait, and the outcome is reported
 * once the request has been submitted. Subclasses override getPath, tbsMdn, addMdnTags,
 * matchNetChannel and priority to change the URL, report tag and request tags.
 */
package com.alipay.android.phone.mobilecommon.multimediabiz.biz.file.impl.download;

import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.CookieManager;

import com.alipay.android.phone.mobilecommon.multimedia.file.data.APFileDownloadRsp;
import com.alipay.android.phone.mobilecommon.multimedia.file.data.APFileReq;
import com.alipay.android.phone.mobilecommon.multimediabiz.biz.alipayenv.EnvUtils;
import com.alipay.android.phone.mobilecommon.multimediabiz.biz.client.util.DjangoConstant;
import com.alipay.android.phone.mobilecommon.multimediabiz.biz.file.FileTaskUtils;
import com.alipay.android.phone.mobilecommon.multimediabiz.biz.file.data.FileDownloadRsp;
import com.alipay.android.phone.mobilecommon.multimediabiz.biz.file.impl.TaskReport;
import com.alipay.android.phone.mobilecommon.multimediabiz.biz.filecloud.ConfigUtils;
import com.alipay.mobile.common.transport.Request;
import com.alipay.mobile.common.transport.Response;
import com.alipay.mobile.common.transport.TransportCallback;
import com.alipay.mobile.common.transport.download.DownloadRequest;
import com.alipay.mobile.common.transport.http.HttpUrlResponse;
import com.alipay.mobile.common.transport.utils.ReadSettingServerUrl;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.xmedia.apmutils.cache.DiskExpUtils;
import com.alipay.xmedia.common.biz.utils.AppUtils;
import com.alipay.xmedia.common.biz.utils.PathUtils;
import com.alipay.xmedia.common.biz.utils.XFileUtils;

import java.util.List;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/**
 * http 形式的下载器
 *
 */
@MpaasClassInfo(BundleName = "iot-middleware-dynamicrelease", ExportJarName = "api", Level = "framework", Product = "框架")
public class HttpFileDownloader extends AbstractDownloader {

    /**
     * Future of the most recently submitted request; each requestHttpFile call overwrites it, so
     * cancel reaches only the latest download.
     */
    private Future<?> mFuture;

    @Override
    public void batchDownloadFile(List<APFileReq> arrayList, List<APFileReq> bakList, FileDownloadRsp downloadRsp) {
        // A null or empty list returns without setting any ret code on downloadRsp.
        if(arrayList == null || arrayList.isEmpty()){
            return ;
        }
        try{
            // Net method 1 marks this channel; MdnFileDownloader sets 3 instead.
            downloadRsp.setNetMethod(1);
            // Only the first request is downloaded; the rest of the list and bakList are not read.
            final APFileReq req = arrayList.get(0);
            requestHttpFile(req, downloadRsp);
        }catch (Exception e){
            // Exceptions are logged and swallowed, so a failure before requestHttpFile's own try
            // block leaves downloadRsp without a ret code.
            logger.e(e, "down failed~");
        }
    }


    @Override
    public void cancel() {
        if(mFuture != null){
            // A waiting requestHttpFile then gets a CancellationException from get, which its
            // generic catch maps to errCode 1.
            mFuture.cancel(true);
        }
    }

    protected void requestHttpFile(APFileReq req, APFileDownloadRsp downloadRsp) {
        logger.d("requestHttpFile req: " + req + ", rsp: " + downloadRsp);
        //下载保存路径
        if (TextUtils.isEmpty(req.getSavePath())) {
            // The generated path is written back into req so the MD5 check, encryption and caching
            // all use the same file.
            final String genPath = FileTaskUtils.getCachePathByCloudId(req);
            req.setSavePath(genPath);
            logger.d("savePath is empty, add genPath: " + genPath + ";bMdn=" + this.getClass().getSimpleName());
        }
        checkCanceled();

        // createDownloadRequest
        DownloadRequest request = createDownloadRequest(req, getPath(req), req.getSavePath(), new HttpDownloadLister());
        //forceUrl + aftsId
        //如果 req.getForceUrl() = true, 表示可以直接下载真实地址
        if (req.getForceUrl() && isAftsID(req.getCloudId())) {
            // A forced direct URL for an afts id carries the cookies stored for the gateway URL;
            // nothing is added when none are stored.
            String GWFURL = ReadSettingServerUrl.getInstance().getGWFURL(AppUtils.getApplicationContext());
            String cookie = CookieManager.getInstance().getCookie(GWFURL);
            if (!com.alipay.android.phone.mobilecommon.multimediabiz.biz.http.util.TextUtils.isEmpty(cookie)) {
                request.addHeader("Cookie", cookie);
            }
        }
        // The Future is stored before waiting so cancel can reach it while this thread blocks in
        // get.
        mFuture = EnvUtils.addDownloadRequest(request);
        final long start = System.currentTimeMillis();
        String errMsg = null;
        Response response = null;
        long resSize = 0;
        int errCode = -1;
        int netCode = -1;
        long timeoutMs = ConfigUtils.net().dsFileDownloadTimeOut;
        // The request timeout is in seconds and overrides the config: 30 becomes 30000 ms; if the
        // resulting value is not positive, get waits without limit.
        if (req.getTimeout() > 0) {
            timeoutMs = req.getTimeout() * 1000;
        }
        try {
            try {
                if (timeoutMs > 0) {
                    response = (Response) mFuture.get(timeoutMs, TimeUnit.MILLISECONDS);
                } else {
                    response = (Response) mFuture.get();
                }
            } catch (InterruptedException e) {
                //通道线程中断
                errCode = 5;
                errMsg = EnvUtils.getExceptionMsg(e);
            } catch (TimeoutException te) {
                //超时异常
                errCode = 14;
                // A timed-out get does not stop the transfer, so the request is cancelled
                // explicitly; a failure to cancel is only logged.
                try {
                    request.cancel("timeout to cancel");
                } catch (Exception exception) {
                    logger.d("timeout cancel exp=" + exception.toString());
                }
                errMsg = "requestHttpFile timeout exp after " + timeoutMs + "ms";
            } catch (Exception e) {
                errCode = 1;
                errMsg = EnvUtils.getExceptionMsg(e);
                // The status parsed from the exception is reported as the netcode extra; 429 is
                // then remapped to errCode 2000.
                netCode = DiskExpUtils.parseException(e);
                downloadRsp.addExtra("netcode", String.valueOf(netCode));
                if (429 == netCode) {
                    //限流错误码
                    errCode = 2000;
                    errMsg = "download fail for limited current";
                }
            }
            if (response != null) {
                // The cast assumes the transport answers a DownloadRequest with an
                // HttpUrlResponse.
                HttpUrlResponse urlresponse = (HttpUrlResponse) response;
                if (urlresponse.getResData() != null) {
                    // Size comes from in-memory body bytes if present, else from content-length:
                    // "1024" gives 1024, and a missing or unparsable header gives 0.
                    resSize = urlresponse.getResData().length;
                } else if (urlresponse.getHeader() != null) {
                    String respSize = urlresponse.getHeader().getHead("content-length");
                    try {
                        if (TextUtils.isEmpty(respSize)) {
                            resSize = 0;
                        } else {
                            resSize = Long.parseLong(respSize);
                        }
                    } catch (Exception e) {
                        resSize = 0;
                        logger.d("parse size exp=" + e.toString());
                    }
                }
                String retMsg;
                // md5 is only checked when the http code is accepted
                boolean md5Ok = true;

                // Because md5Ok stays true when the HTTP code is rejected, the else branch can
                // tell an MD5 failure (errCode 4) from an HTTP failure (errCode 10).
                if (FileTaskUtils.checkDownloadServiceHttpCode(urlresponse.getCode()) && (md5Ok = XFileUtils.checkFileByMd5(md5, req.getSavePath(), true))) {
                    downloadRsp.setRetCode(0);
                    errCode = 0;
                    if (req.isEncrypt()) {
                        // A failed encryption sets errCode 13 and, through the check below, skips
                        // caching.
                        if (!FileTaskUtils.encryptFile(req)) {
                            errCode = 13;
                            downloadRsp.setRetCode(errCode);
                            downloadRsp.setMsg("file encrypt error");
                        }
                    }
                    if (errCode == 0 && req.isNeedCache()) {
                        FileTaskUtils.addCacheFile(req);
                    }
                } else {
                    if (!md5Ok) {
                        retMsg = "Http invoker md5 error :4";
                        errCode = 4;
                        downloadRsp.setRetCode(errCode);
                        downloadRsp.setMsg(retMsg);
                    } else {
                        retMsg = "Http invoker error :" + urlresponse.getCode();
                        errCode = 10;
                        // The response gets the raw HTTP code (e.g. 404), while the reported
                        // errCode stays 10.
                        downloadRsp.setRetCode(urlresponse.getCode());
                        downloadRsp.setMsg(retMsg);
                        downloadRsp.addExtra("netcode", String.valueOf(urlresponse.getCode()));
                    }
                }
            } else {
                if (2000 == errCode) {
                    downloadRsp.setRetCode(errCode);
                    downloadRsp.setMsg("download fail for limited current");
                } else if (14 == errCode) {
                    //超时异常
                    downloadRsp.setRetCode(errCode);
                    downloadRsp.setMsg(errMsg);
                } else {
                    // netCode 0 or -1 means no status was parsed, as on the interrupt path
                    // (errCode 5), and becomes DJANGO_400; any other value, e.g. 503, is passed
                    // through.
                    final int finalRetCode = netCode == 0 || netCode == -1 ? DjangoConstant.DJANGO_400 : netCode;
                    downloadRsp.setRetCode(finalRetCode);
                    downloadRsp.setMsg("Http invoker error : " + errMsg);
                }
            }
        } finally {
            logger.d("requestHttpFile finally downloadRsp: " + downloadRsp + ", req: " + req + ";bMdn= " + this.getClass().getSimpleName());
            // Elapsed milliseconds are cast to int; tbsMdn returns the channel tag passed to the
            // report.
            String alimmdpHttpMdn = tbsMdn(req, errMsg, resSize, errCode, (int) (System.currentTimeMillis() - start));
            TaskReport.UC_MM_47(errCode, netCode, req.getCallGroup(), resSize, req.getCloudId(), bizType, alimmdpHttpMdn, errMsg, req.isHttps(), isNoNetwork(errCode));
        }
    }

    /**
     * Logs the download when the request needs it and returns "1" as this channel's tag;
     * MdnFileDownloader logs and returns "3".
     */
    protected String tbsMdn(APFileReq req, String errMsg, long size, int errCode, int rt) {
        if (TaskReport.isNeedUCLog(req)) {
            TaskReport.UC_MM_C06(String.valueOf(errCode), size, rt, 0, errMsg, "", req.getCloudId(), true, bizType, isNoNetwork(errCode), "1");
        }
        return "1";
    }

    /**
     * A forced request downloads its URL directly; otherwise the cloud id itself is used as the
     * path.
     */
    protected String getPath(APFileReq req) {
        String path = req.getCloudId();
        if (req.getForceUrl()) {
            path = req.getUrl();
        }
        return path;
    }

    protected DownloadRequest createDownloadRequest(APFileReq req, String path, String savePath, TransportCallback callback) {
        DownloadRequest request = new DownloadRequest(path, savePath, null, null);
        request.setTransportCallback(callback);

        request.addTags("bizId", bizType);

        // A hook for subclass tags; it does nothing here.
        addMdnTags(path, request);

        // Builds X-MMDP-Extra from the bundle: ssid "a" and refid "b" give "ssid=a^refid=b", only
        // refid gives "refid=b", and neither adds no header.
        Bundle bundle = req.getBundle();
        if (bundle != null) {
            String extra = null;

            String ssidValue = bundle.getString("ssid");
            if (!TextUtils.isEmpty(ssidValue)) {
                extra = String.format("%s=%s", "ssid", ssidValue);
            }

            String refidValue = bundle.getString("refid");
            if (!TextUtils.isEmpty(refidValue)) {
                if (TextUtils.isEmpty(extra)) {
                    extra = String.format("%s=%s", "refid", refidValue);
                } else {
                    extra += String.format("^%s=%s", "refid", refidValue);
                }
            }
            if (!TextUtils.isEmpty(extra)) {
                request.addHeader("X-MMDP-Extra", extra);
            }
        }
        return request;
    }

    /**
     * Empty by default; MdnFileDownloader adds mmdp tags and retry settings here.
     */
    protected void addMdnTags(String ossPath, DownloadRequest request) {
    }

    @Override
    public boolean matchNetChannel(APFileReq fileReq, Bundle bundle) {
        boolean isForceUrlReq = fileReq.getForceUrl();
        // Matches forced-URL requests and http cloud ids whose host the afts config does not
        // support; MdnFileDownloader takes the http ids it does support.
        boolean isMdnReq = PathUtils.isHttp(fileReq.getCloudId()) && !ConfigUtils.getAftsLinkConf().checkFileUrlHostSupportAfts(PathUtils.extractDomain(fileReq.getCloudId()), fileReq.getBizType(), fileReq.getCloudId());
        return isForceUrlReq || isMdnReq;
    }

    @Override
    public int priority() {
        return 90;
    }

    private static boolean isAftsID(String cloudId) {
        return PathUtils.isAftsId(cloudId);
    }


    /**
     * 能够接收进度回调producer
     *
     */
    @MpaasClassInfo(BundleName = "iot-middleware-dynamicrelease", ExportJarName = "api", Level = "framework", Product = "框架")
    class HttpDownloadLister implements TransportCallback {
        /**
         * Last reported percent, kept so repeated callbacks with the same whole percent send
         * nothing.
         */
        private int mProgress;

        private HttpDownloadLister() {
        }

        @Override
        public void onPreExecute(Request request) {

        }

        @Override
        public void onPostExecute(Request request, Response response) {
            // The start notification is sent from onPostExecute, not onPreExecute.
            notifyDownloadStart();
        }

        @Override
        public void onProgressUpdate(Request request, double percentage) {
            // The fraction is truncated: 0.456 becomes 45.
            final int pro = (int) (percentage * 100);
            if (mProgress != pro) {
                mProgress = pro;
                // -1 表示 size 和 totalSize 未知
                notifyDownloadProgress(mProgress, -1, -1);
            }
        }

        @Override
        public void onFailed(Request request, int error, String msg) {

        }

        @Override
        public void onCancelled(Request request) {

        }
    }
}
