/*
 * Downloads one file, identified by a cloud id, through the NBNet download client and turns the
 * result into return codes on the caller's response object. The request is built into a field
 * before the transfer starts, so that cancel() can reach it. The caller then blocks on the
 * client's future with a timeout. On success the file is checked by MD5, then optionally encrypted
 * and cached. Every path that reaches the download, including timeouts and exceptions, ends in the
 * finally block, which sends the two task reports. Progress callbacks are passed on only when the
 * percentage changes.
 */
package com.alipay.android.phone.mobilecommon.multimediabiz.biz.file.impl.download;

import android.os.Bundle;
import android.text.TextUtils;

import com.alipay.android.phone.mobilecommon.multimedia.file.data.APFileDownloadRsp;
import com.alipay.android.phone.mobilecommon.multimedia.file.data.APFileReq;
import com.alipay.android.phone.mobilecommon.multimediabiz.biz.alipayenv.EnvUtils;
import com.alipay.android.phone.mobilecommon.multimediabiz.biz.file.FileTaskUtils;
import com.alipay.android.phone.mobilecommon.multimediabiz.biz.file.data.FileDownloadRsp;
import com.alipay.android.phone.mobilecommon.multimediabiz.biz.file.impl.TaskReport;
import com.alipay.android.phone.mobilecommon.multimediabiz.biz.filecloud.ConfigUtils;
import com.alipay.android.phone.mobilecommon.multimediabiz.biz.utils.NBNetUtils;
import com.alipay.mobile.common.nbnet.api.download.NBNetDownloadCallback;
import com.alipay.mobile.common.nbnet.api.download.NBNetDownloadClient;
import com.alipay.mobile.common.nbnet.api.download.NBNetDownloadRequest;
import com.alipay.mobile.common.nbnet.api.download.NBNetDownloadResponse;
import com.alipay.mobile.common.nbnet.api.download.proto.MMDPCmdType;
import com.alipay.mobile.common.nbnet.api.download.proto.MMDPExtraData;
import com.alipay.mobile.common.nbnet.api.download.proto.MMDPResType;
import com.alipay.mobile.common.nbnet.api.download.proto.MMDPSourceType;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.xmedia.apmutils.cache.DiskExpUtils;
import com.alipay.xmedia.common.biz.utils.AppUtils;
import com.alipay.xmedia.common.biz.utils.PathUtils;
import com.alipay.xmedia.common.biz.utils.XFileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

@MpaasClassInfo(BundleName = "iot-middleware-dynamicrelease", ExportJarName = "api", Level = "framework", Product = "框架")
public class NBNetDjangoDownloader extends AbstractDownloader {

    /**
     * Starts at -1 so the first progress value, even 0, is always passed on; it is never reset, so
     * it carries over if the instance is reused.
     */
    private int lastProgress = -1;
    /**
     * Set by createDownReq before the download starts and read by cancel(), which needs the same
     * request object to cancel it.
     */
    private NBNetDownloadRequest nbReq;
    /**
     * Stays null until requestNBNetDjangoFile fetches the client, so a cancel() before that point
     * does nothing.
     */
    private NBNetDownloadClient nbDownloadClient;

    @Override
    public void batchDownloadFile(List<APFileReq> originFileReqs, List<APFileReq> destFileReqs, FileDownloadRsp responseObj)
            throws ExecutionException {
        responseObj.setNetMethod(2);
        // Only the first entry of destFileReqs is downloaded; see requestNBNetDjangoFile.
        requestNBNetDjangoFile(destFileReqs, responseObj);
    }

    @Override
    public void cancel() {
        if (null != nbDownloadClient) {
            nbDownloadClient.cancelDownload(nbReq);
        }
    }

    private void requestNBNetDjangoFile(List fileReqs, APFileDownloadRsp responseObj) throws ExecutionException {
        logger.d("requestNBNetDjangoFile start");
        final APFileReq req = (APFileReq) fileReqs.get(0);
        // This check runs before the try block, so an illegal id is thrown straight to the caller
        // with no retCode set and no report sent.
        if (!PathUtils.checkDjangoId(req.getCloudId())) {
            // sneakyThrow throws the checked Exception itself, without it being declared; the
            // outer throw is only there so this statement ends the flow.
            throw sneakyThrow(new Exception("django id illegal: " + req.getCloudId()));
        }
        // Must run before requestDownload, because it fills the nbReq field that both the download
        // and cancel() use.
        createDownReq(req);
        long startTime = System.currentTimeMillis();
        // Starts as an empty response rather than null, so a timeout or interruption still leaves
        // an object for the finally block to read a trace id from.
        NBNetDownloadResponse rsp = new NBNetDownloadResponse();
        long size = 0;
        int netErrCode = -1;
        try {
            nbDownloadClient = NBNetUtils.getNBNetDownloadClient();
            if (null == nbDownloadClient) {
                throw new RuntimeException("downloadClient can not be null");
            }

            NBCallback callback = new NBCallback();
            Future<NBNetDownloadResponse> result = nbDownloadClient.requestDownload(nbReq, callback);
            try {
                long timeout = ConfigUtils.net().dsFileDownloadTimeOut;
                if (req.getTimeout() > 0) {
                    // The per-request timeout is in seconds and overrides the config value, which
                    // is already in milliseconds; for example, getTimeout() of 30 gives 30000 ms.
                    // If both are 0 or less, get() waits with no limit.
                    timeout = req.getTimeout() * 1000;
                }
                if (timeout > 0) {
                    rsp = result.get(timeout, TimeUnit.MILLISECONDS);
                } else {
                    rsp = result.get();
                }
            } catch (TimeoutException e) {
                responseObj.setRetCode(14);
                responseObj.setMsg(e.getMessage());
                //超时取消
                if (null != nbDownloadClient) {
                    // Giving up on the future does not by itself ask the client to stop, so the
                    // request is also cancelled in the client.
                    nbDownloadClient.cancelDownload(nbReq);
                }
                // These early returns still run the finally block, so timeouts and interruptions
                // are reported with retCode 14 or 5.
                return;
            } catch (InterruptedException e) {
                responseObj.setRetCode(5);
                responseObj.setMsg(e.getMessage());
                return;
            } catch (CancellationException e) {
                responseObj.setRetCode(5);
                responseObj.setMsg(e.getMessage());
                return;
            }
            long usedTime = System.currentTimeMillis() - startTime;
            // Slow responses, over 100 ms, are always logged; fast ones only in debug builds.
            if (usedTime > 100) {
                logger.d("requestNBNetDjangoFile get response costTime: " + usedTime, usedTime);

            } else {
                if (AppUtils.isDebug()) {
                    logger.p("requestNBNetDjangoFile get response costTime: " + usedTime, usedTime);
                }
            }
            size = handleNBNetDownloadRsp(req, rsp, responseObj);
        } catch (Exception e) {
            logger.e(e, "");
            responseObj.setRetCode(1);
            responseObj.setMsg(EnvUtils.getExceptionMsg(e));
            netErrCode = DiskExpUtils.parseException(e);
            responseObj.addExtra("netcode", String.valueOf(netErrCode));
            // Rethrows after the retCode, message and netcode extra are set, so the reports in
            // finally still see the failure details.
            throw e;
        } finally {
            int cost = (int) (System.currentTimeMillis() - startTime);
            //UC-MM-C06
            if (TaskReport.isNeedUCLog(req)) {
                // result.get() may hand back null, so rsp is checked before its trace id is read.
                String tid = rsp == null ? "" : rsp.getTraceId();
                TaskReport.UC_MM_C06(String.valueOf(responseObj.getRetCode()), size, cost, 0, responseObj.getMsg(), tid,
                        req.getCloudId(), false, bizType, isNoNetwork(responseObj.getRetCode()), "2");
            }
            int errCode = netErrCode;
            // A negative error code on the response means the client recorded an exception, and
            // that exception's parsed code replaces netErrCode (which stays -1 unless the catch
            // block set it).
            if (null != rsp && rsp.getErrorCode() < 0) {
                errCode = DiskExpUtils.parseException(rsp.getException());
            }
            TaskReport.UC_MM_47(responseObj.getRetCode(), errCode, req.getCallGroup(), size, req.getCloudId(), bizType,
                    "2", responseObj.getMsg(), req.isHttps(), isNoNetwork(responseObj.getRetCode()));
            logger.d("requestNBNetDjangoFile end retcode=" + responseObj.getRetCode() + ";size=" + size + ";fileid=" + req.getCloudId() + ";tid="
                    + rsp);
        }
    }

    /**
     * 创建下载参数
     */
    private NBNetDownloadRequest createDownReq(APFileReq req) {
        // Uses savePath and bizType from the superclass, so they must be set before a download is
        // requested.
        nbReq = new NBNetDownloadRequest();
        nbReq.setCmdType(MMDPCmdType.FILE_DOWNLOAD);
        nbReq.setFileId(req.getCloudId());
        nbReq.setSavePath(savePath);
        nbReq.setSourceType(MMDPSourceType.FILEID);
        nbReq.setBizType(bizType);
        nbReq.setResType(MMDPResType.FILE);
        nbReq.setReqTimeOut(NBNetUtils.getDwonloadFileConfigTimeout());

        // 设置附加字段
        Bundle bundle = req.getBundle();
        if (null != bundle) {
            // Holds at most the two entries below; an entry is added only if its bundle value is
            // non-empty, and the list is attached only if it has an entry.
            List<MMDPExtraData> extList = new ArrayList<MMDPExtraData>(2);
            if (!TextUtils.isEmpty(bundle.getString("ssid"))) {
                MMDPExtraData ext = new MMDPExtraData();
                ext.name = "ssid";
                ext.value = bundle.getString("ssid");
                extList.add(ext);
            }
            if (!TextUtils.isEmpty(bundle.getString("refid"))) {
                MMDPExtraData ext = new MMDPExtraData();
                ext.name = "refid";
                ext.value = bundle.getString("refid");
                extList.add(ext);
            }
            if (extList.size() > 0) {
                nbReq.setExtList(extList);
            }
            logger.d("createDownReq bizSession=" + bundle.getString("ssid") + ";refID=" + bundle.getString("refid"));
        }

        // When there is a first callback name, it is sent to the client as extra info under
        // "keyMultiLogMark".
        String markStr = peekFirstCallbackName();
        if (null != markStr) {
            logger.d("add monitor log: " + markStr);
            nbReq.setExtInfo("keyMultiLogMark", markStr);
        }
        return nbReq;
    }

    private long handleNBNetDownloadRsp(APFileReq req, NBNetDownloadResponse rsp, APFileDownloadRsp responseObj) {
        long size = 0;
        // A null response gives retCode 2 and size 0.
        if (null == rsp) {
            responseObj.setFileReq(req);
            responseObj.setRetCode(2);
            responseObj.setMsg("handleNBNetDownloadRsp null");
            logger.d("handleNBNetDownloadRsp null");
        } else {
            boolean success = rsp.isSuccess();
            // Stays true when the download failed, so the !md5Match branch can only be reached
            // after a successful download whose file fails the check.
            boolean md5Match = true;
            //检查MD5
            if (success) {
                md5Match = XFileUtils.checkFileByMd5(md5, savePath, true);
            }
            if (success && md5Match) {
                // The size is taken before encryption, so it is still returned and reported if
                // encryption then fails with retCode 13.
                size = rsp.getDataLength();
                logger.i("savePath.length: " + size);
                //如果调用方没有设置文件路径，这里赋值
                if (TextUtils.isEmpty(req.getSavePath())) {
                    // Must happen before encryptFile and addCacheFile, which work from the
                    // request's save path.
                    req.setSavePath(savePath);
                }
                boolean encrypted = true;
                //对指定文件加密
                if (req.isEncrypt()) {
                    encrypted = FileTaskUtils.encryptFile(req);
                    if (!encrypted) {
                        responseObj.setRetCode(13);
                        responseObj.setMsg("file encrypt error");
                    }
                }
                if (encrypted) {
                    if (req.isNeedCache()) {
                        FileTaskUtils.addCacheFile(req);
                    }
                    taskInfo.setDestPath(req.getSavePath());
                    responseObj.setRetCode(0);
                    responseObj.setMsg("download file from nbnet success");
                }
            } else if (!md5Match) {//md5不匹配
                responseObj.setRetCode(4);
                responseObj.setMsg("md5 not match");
            } else if (429 == rsp.getErrorCode()) {
                //请求过于频繁
                responseObj.setRetCode(2000);
                responseObj.setMsg("download fail for limited current");
            } else {
                responseObj.setRetCode(rsp.getErrorCode());
                responseObj.setMsg(rsp.getErrorMsg());
                responseObj.addExtra("netcode", String.valueOf(rsp.getErrorCode()));
            }
            // Runs on every non-null path, so the caller gets the request and trace id whether the
            // download succeeded or not.
            responseObj.setFileReq(req);
            responseObj.setTraceId(rsp.getTraceId());

        }
        return size;
    }

    /**
     * Only onDownloadStart and the two progress callbacks reach the caller. The rest only log,
     * because the outcome is read from the future in requestNBNetDjangoFile.
     */
    private class NBCallback implements NBNetDownloadCallback {

        @Override
        public void onCancled(NBNetDownloadRequest req) {
            logger.d("requestNBNetDjangoFile onDownloadStart fileid=" + req.getFileId());
        }

        @Override
        public void onDownloadStart(NBNetDownloadRequest req) {
            logger.d("requestNBNetDjangoFile onDownloadStart fileid=" + req.getFileId());
            notifyDownloadStart();
        }

        @Override
        public void onDownloadProgress(NBNetDownloadRequest req, int progress, long current, long total, File file) {
            // Both progress overloads go through this class's notifyDownloadProgress, which drops
            // repeated percentages.
            notifyDownloadProgress(progress, current, total);
        }

        @Override
        public void onDownloadProgress(NBNetDownloadRequest req, int progress, long current, long total) {
            notifyDownloadProgress(progress, current, total);
        }

        @Override
        public void onDownloadError(NBNetDownloadRequest req, NBNetDownloadResponse rsp) {
            logger.d("requestNBNetDjangoFile onDownloadError resp=" + (null == rsp ? "null" : rsp.toString()));
        }

        @Override
        public void onDownloadFinished(NBNetDownloadRequest req, NBNetDownloadResponse rsp) {
            logger.d("requestNBNetDjangoFile onDownloadFinished size=" + rsp.getDataLength());
        }

    }

    @Override
    public boolean matchNetChannel(APFileReq req, Bundle bundle) {
        // Read from the call's bundle under "extra_no_cache_size", defaulting to 0; the checks
        // below require it to be at most 1.
        int win = 0;
        if (null != bundle) {
            win = bundle.getInt("extra_no_cache_size", 0);
        }
        /*
         *  1. 支持多通道，且有bundle或者是aftid，或者开关打开且没有被过窗
         *  2. 是aftid
         *  3. 白名单且是aftid，开关打开且没有被过窗
         */
        boolean m1 = ConfigUtils.getMmtcConfig().checkDlSwitch()
                && (req.getBundle() != null || PathUtils.checkAftId(req.getCloudId()) || NBNetUtils.getNBNetDLSwitch(req.businessId) && win <= 1);
        // Because && binds tighter than ||, m1's last term is "NBNet switch on and win <= 1".
        // Since m2 accepts any aftid on its own, a non-aftid id is chosen only through m1. For
        // example, with the download switch on, no bundle on the request and win 2, the result is
        // false.
        boolean m2 = PathUtils.checkAftId(req.getCloudId());
        boolean m3 = ConfigUtils.getMmtcConfig().checkDlWhiteSwitch() && PathUtils.checkAftId(req.getCloudId()) && NBNetUtils.getNBNetDLSwitch(req.businessId) && win <= 1;
        return m1 || m2 || m3;
    }

    @Override
    public void notifyDownloadProgress(int progress, long current, long total) {
        // Compares only with the last value passed on, so the same percentage can pass again if a
        // different one came in between.
        if (lastProgress == progress) {
            return;
        }
        lastProgress = progress;
        super.notifyDownloadProgress(progress, current, total);
    }

    @Override
    public int priority() {
        return 70;
    }

    // Throws a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased at run time, so the original checked exception
        // propagates unchanged. The RuntimeException return type lets callers write "throw
        // sneakyThrow(...)".
        throw (T) thrown;
    }

}
