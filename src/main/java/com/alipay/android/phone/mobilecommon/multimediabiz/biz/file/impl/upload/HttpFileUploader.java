/*
 * Uploads one local file or in-memory byte array to a storage server through a DjangoClient, using
 * a single direct request below 10 MiB and a chunked open, per-chunk process and commit
 * transaction at or above it. uploadSync is the entry point: uploadToDjango passes on the first
 * request, and uploadSingleToDjango measures size, computes MD5, dispatches to uploadSmallFile or
 * uploadBigFile and reports the result in its finally block. The upload paths write shared
 * instance state (lastProgress, chunkTotalUploadByte, traceId, bServerCode, serverCode) that the
 * progress listeners, the report and the final response read. init must run first, because it
 * creates the NetClient that supplies the DjangoClient.
 */
package com.alipay.android.phone.mobilecommon.multimediabiz.biz.file.impl.upload;

import android.os.Bundle;
import android.text.TextUtils;

import com.alipay.android.phone.mobilecommon.multimedia.file.data.APFileReq;
import com.alipay.android.phone.mobilecommon.multimedia.file.data.APFileUploadRsp;
import com.alipay.android.phone.mobilecommon.multimediabiz.biz.client.DjangoClient;
import com.alipay.android.phone.mobilecommon.multimediabiz.biz.client.io.ChunkTransferredListener;
import com.alipay.android.phone.mobilecommon.multimediabiz.biz.client.io.TransferredListener;
import com.alipay.android.phone.mobilecommon.multimediabiz.biz.client.module.req.BaseUpReq;
import com.alipay.android.phone.mobilecommon.multimediabiz.biz.client.module.req.ChunkUpTxnCommitReq;
import com.alipay.android.phone.mobilecommon.multimediabiz.biz.client.module.req.ChunkUpTxnOpenReq;
import com.alipay.android.phone.mobilecommon.multimediabiz.biz.client.module.req.ChunkUpTxnProcessReq;
import com.alipay.android.phone.mobilecommon.multimediabiz.biz.client.module.req.FileUpReq;
import com.alipay.android.phone.mobilecommon.multimediabiz.biz.client.module.req.InputStreamUpReq;
import com.alipay.android.phone.mobilecommon.multimediabiz.biz.client.module.resp.ChunkUpTxnCommitResp;
import com.alipay.android.phone.mobilecommon.multimediabiz.biz.client.module.resp.ChunkUpTxnOpenResp;
import com.alipay.android.phone.mobilecommon.multimediabiz.biz.client.module.resp.ChunkUpTxnProcessResp;
import com.alipay.android.phone.mobilecommon.multimediabiz.biz.client.module.resp.FileUpResp;
import com.alipay.android.phone.mobilecommon.multimediabiz.biz.client.util.DjangoConstant;
import com.alipay.android.phone.mobilecommon.multimediabiz.biz.client.util.DjangoUtils;
import com.alipay.android.phone.mobilecommon.multimediabiz.biz.file.FileTaskUtils;
import com.alipay.android.phone.mobilecommon.multimediabiz.biz.file.NetClient;
import com.alipay.android.phone.mobilecommon.multimediabiz.biz.file.impl.TaskReport;
import com.alipay.android.phone.mobilecommon.multimediabiz.biz.file.interf.ITransferEnv;
import com.alipay.android.phone.mobilecommon.multimediabiz.biz.file.utils.TransferUtils;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.xmedia.apmutils.ConfigConstants;
import com.alipay.xmedia.apmutils.utils.ExPathUtils;
import com.alipay.xmedia.common.biz.log.Logger;
import com.alipay.xmedia.common.biz.utils.MD5Utils;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Uploader that always matches a request and maps every outcome into an APFileUploadRsp code: 0
 * success, 1 exception, 2 null server response, 3 empty input or file id, 4 MD5 failure, 5
 * canceled, 6 verification mismatch, 10 other server error, 14 timeout, 2000 rate limited.
 */
@MpaasClassInfo(BundleName = "iot-middleware-dynamicrelease", ExportJarName = "api", Level = "framework", Product = "框架")
public class HttpFileUploader extends AbstractFileUploader
{
    private static final String TAG = "HttpFileUploader";
    private static final Logger logger = TransferUtils.transferLog().setTag(TAG);
    /**
     * Stays null until init runs, so calling uploadSync before init fails when a DjangoClient is
     * requested.
     */
    private NetClient mNetClient;
    /**
     * Starts at -1 so the first progress callback, even one at 0 percent, differs from it and is
     * reported. Both the small-file listener and ChunkTransListener share it.
     */
    private AtomicInteger lastProgress = new AtomicInteger(-1);

    /**
     * 10 * 1024 * 1024 = 10485760 bytes. The comparison in uploadSingleToDjango is >=, so a file
     * of exactly this size takes the chunked path.
     */
    public static final long BIG_FILE_SIZE_THRESHOLD = 10 * 1024 * 1024;
    /**
     * Running byte count across every chunk of a big upload, built from the per-chunk deltas in
     * ChunkTransListener, so progress covers the whole file and not just the current chunk.
     */
    private AtomicLong chunkTotalUploadByte = new AtomicLong(0);
    /**
     * Last trace id taken from a server response. uploadSync copies it into the response and the
     * report includes it, whether the upload succeeded or failed.
     */
    private String traceId;

    /**
     * When true, serverCode holds the server's own code from a failed response. The report then
     * sends "s" plus that code instead of the local return code. It is cleared on success.
     */
    private boolean bServerCode = false;
    private int serverCode;

    @Override
    public void init(ITransferEnv env)
    {
        // The superclass init supplies mEnv, which the cancellation checks, callbacks and report
        // rely on.
        super.init(env);
        mNetClient = new NetClient();
    }

    @Override
    public APFileUploadRsp uploadSync(List reqList)
    {
        // A null list throws NullPointerException here, before onUploadStart and outside the try
        // block, so it reaches the caller.
        logger.d("uploadSync start reqList size = " + reqList.size());

        onUploadStart();

        APFileUploadRsp rsp = new APFileUploadRsp();
        try
        {
            uploadToDjango(reqList, rsp);
        }
        catch (RuntimeException e)
        {
            // Cancellation arrives as a RuntimeException with this exact message. It maps to 5
            // without an error log, and any other runtime failure maps to 1.
            if ("multimedia_file_task_canceled".equals(e.getMessage()))
            {
                rsp.setRetCode(5);
                rsp.setMsg(e.getMessage());
            }
            else
            {
                logger.e(e, "");
                rsp.setRetCode(1);
                rsp.setMsg(e.getMessage());
            }
        }
        catch (Exception e)
        {
            logger.e(e, "");
            rsp.setRetCode(1);
            rsp.setMsg(e.getMessage());
        }
        finally
        {
            // Runs on every path, so even a failed response carries the most recent server trace
            // id.
            rsp.setTraceId(traceId);
        }

        // Cancellation seen after the upload overrides any result, including a success that
        // finished just before the cancel was noticed.
        if (mEnv.isCanceled() || (5 == taskInfo.getStatus()))
        {
            rsp.setRetCode(5);
            rsp.setMsg("multimedia_file_task_canceled");
        }

        // 回调结果(异步方式)
        if (mEnv.hasCallback())
        {
            // Callbacks fire only when an async callback is registered. Success may first copy the
            // saved file into the cache under its new cloud id, then onUploadFinished runs; any
            // other code goes to onUploadError.
            if (rsp.getRetCode() == 0)
            {
                if (TaskReport.isNeedUCLog(rsp.getFileReq()))
                {
                    FileTaskUtils.copyToCache(rsp.getFileReq().getCloudId(), rsp.getFileReq().getSavePath(), rsp.getFileReq().businessId);
                }
                onUploadFinished(rsp);
            }
            else
            {
                rsp.getRetCode();
                onUploadError(rsp);
            }
        }

        return rsp;
    }

    /**
     * Only element 0 is uploaded and the rest are ignored. An empty list throws
     * IndexOutOfBoundsException, which uploadSync turns into code 1.
     */
    private void uploadToDjango(List reqlist, APFileUploadRsp rsp)
    {
        APFileReq fileReq = (APFileReq) reqlist.get(0);
        rsp.setFileReq(fileReq);

        uploadSingleToDjango(fileReq, rsp);

    }

    /**
     * Validates the input, computes its MD5 and picks the upload path by size. The finally block
     * reports the outcome whether the code returns normally, returns early or throws.
     */
    private void uploadSingleToDjango(final APFileReq fileReq, final APFileUploadRsp rsp)
    {
        File file = null;
        long totalBytes = 0;
        String md5 = null;
        String errorInfo = null;
        final long startTime = System.currentTimeMillis();
        try
        {
            // In-memory data takes precedence over the save path. When it is used, file stays
            // null, and both upload paths check for that null.
            byte[] uploadData = fileReq.getUploadData();
            if (uploadData == null)
            {
                file = new File(ExPathUtils.extractPath(fileReq.getSavePath()));
                totalBytes = file.length();
            }
            else
            {
                totalBytes = uploadData.length;
            }

            // File.length returns 0 for a missing file, so a missing file and an empty one both
            // end here with code 3. The finally block still reports.
            if (totalBytes <= 0)
            {
                rsp.setRetCode(3);
                rsp.setMsg("local file size is zero");
                return;
            }

            try
            {
                if (uploadData == null)
                {
                    // Whole-file MD5. It is sent with the request and later compared against the
                    // MD5 the server returns.
                    md5 = MD5Utils.getFileMD5String(file);
                }
                else
                {
                    md5 = MD5Utils.getMD5String(uploadData);
                }
            }
            catch (Exception e)
            {
                logger.e(e, "");
                rsp.setRetCode(4);
                rsp.setMsg("fileUpResp calc md5 exception");
                return;
            }

            if (TextUtils.isEmpty(md5))
            {
                rsp.setRetCode(4);
                rsp.setMsg("fileUpResp calc md5 fail");
                return;
            }

            // Last cancellation point before any network traffic.
            mEnv.checkCanceled();
            DjangoClient djangoClient = mNetClient.getDjangoClient(fileReq.getRequestParam());

            // Example: 10485760 bytes goes to uploadBigFile, and 10485759 bytes goes to
            // uploadSmallFile.
            if (totalBytes >= BIG_FILE_SIZE_THRESHOLD) // bigFile 10M
            {
                uploadBigFile(fileReq, rsp, djangoClient, file, md5);
            }
            else
            {
                uploadSmallFile(fileReq, rsp, djangoClient, file, md5);
            }
            // Keeps the path's message for the report. The finally block drops it again if the
            // code is 0.
            errorInfo = rsp.getMsg();
        }
        catch (Exception e)
        {
            logger.e(e, "");
            errorInfo = e.getMessage();
            rsp.setRetCode(1);
            // Rethrown after setting code 1 so uploadSync still sees the exception and can map a
            // cancellation to 5. The finally block below reports first.
            throw e;
        }
        finally
        {
            // On failure the MD5 travels in expand1 for diagnosis. On success errorInfo and
            // bServerCode are cleared so a server code left from an earlier call is not reported.
            String code = String.valueOf(rsp.getRetCode());
            String expand1 = null;
            if (rsp.getRetCode() != 0)
            {
                expand1 = md5;
            }
            else
            {
                errorInfo = null;
                bServerCode = false;
            }
            if (bServerCode)
            {
                // Example: a 429 response leaves the response code at 2000, but the report code
                // becomes "s429".
                code = String.valueOf(serverCode);
            }
            // 上传成功和失败都带上 md5
            rsp.addExtra(ConfigConstants.KEY_MD5, md5);

            if (TaskReport.isNeedUCLog(fileReq))
            {
                // Elapsed time in milliseconds since startTime, cast to int.
                TaskReport.UC_MM_C03(bServerCode ? ("s" + String.valueOf(code)) : code, totalBytes, (int) (System.currentTimeMillis() - startTime),
                        errorInfo, traceId, expand1, mEnv.getBizType(), mEnv.isNoNetwork(rsp.getRetCode()));
            }
        }
    }

    /**
     * Sends the whole payload in one request: InputStreamUpReq wraps the bytes, and FileUpReq
     * streams the file.
     */
    private void uploadSmallFile(final APFileReq fileReq, final APFileUploadRsp rsp, final DjangoClient djangoClient, final File file, final String md5)
    {
        final long totalBytes;
        byte[] uploadData = fileReq.getUploadData();
        if (uploadData != null)
        {
            totalBytes = uploadData.length;
        }
        else
        {
            totalBytes = file.length();
        }

        final BaseUpReq upReq;
        if (uploadData != null)
            upReq = new InputStreamUpReq(new ByteArrayInputStream(uploadData), md5, null, totalBytes);
        else
            upReq = new FileUpReq(file, null);

        // Called repeatedly during the transfer. It aborts and stops on cancellation, otherwise it
        // turns the byte count into a percentage.
        upReq.setTransferedListener(new TransferredListener()
        {
            @Override
            public void onTransferred(long transferredBytes)
            {
                // The request is aborted only when the client and its connection manager exist.
                // checkCanceled then stops the transfer from the listener either way.
                if (mEnv.isCanceled())
                {
                    if (djangoClient != null && djangoClient.getConnectionManager() != null)
                    {
                        upReq.abort();
                    }
                }

                mEnv.checkCanceled();

                // Example: 2500000 of 5000000 bytes gives 50. totalBytes is above zero because
                // uploadSingleToDjango returns early otherwise.
                int currProgress = (int) (transferredBytes * 100.0f / totalBytes);

                // Progress is reported only when the percentage changes, so many small callbacks
                // within the same percent produce one report.
                if (lastProgress.get() != currProgress)
                {
                    logger.d("onTransferred progress:  " + currProgress + ", name: " + mEnv.getName());
                    lastProgress.set(currProgress);

                    // 上传进度上报
                    onUploadProgress(currProgress, transferredBytes, totalBytes);

                }
            }
        });

        // The extension comes from the alias name first. The file name is used only when that gave
        // nothing and the source is a file, so in-memory data without an alias is sent with no
        // extension.
        upReq.setMd5(md5);
        if (!TextUtils.isEmpty(fileReq.getAliasFileName()))
            upReq.setExt(DjangoUtils.getExtension(fileReq.getAliasFileName()));
        if (file != null && TextUtils.isEmpty(upReq.getExt()))
            upReq.setExt(DjangoUtils.getExtension(file.getName()));
        upReq.setPublic(fileReq.getPublic());
        logger.d("uploadSmallFile ext: " + upReq.getExt() + ", public: " + upReq.getPublic());

        FileUpResp fileUpResp = null;
        // A final cancellation check before the blocking upload call.
        mEnv.checkCanceled();
        upReq.addExtra("uploadMediaType",getMediaType(fileReq),true);
        upReq.addExtra("bizId",fileReq.getBizType(),true);
        // Casting to the concrete type selects the matching uploadDirect overload.
        if (upReq instanceof FileUpReq)
            fileUpResp = djangoClient.getFileApi().uploadDirect((FileUpReq) upReq);
        else
            fileUpResp = djangoClient.getFileApi().uploadDirect((InputStreamUpReq) upReq);
            
        logger.d("uploadSmallFile fileUpResp: " + fileUpResp);
        if (fileUpResp == null)
        {
            // A null response sets code 2 and leaves the message unset.
            rsp.setRetCode(2);
        }
        else
        {
            if (fileUpResp.isSuccess())
            {
                traceId = fileUpResp.getTraceId();
                // Success is accepted only for a rapid upload or when the server's stored MD5
                // matches the local one, ignoring case. In that case the cloud id is stored, the
                // file is added to the cache and its path recorded, and the response code is
                // copied from the server.
                if (fileUpResp.isRapid()
                        || (fileUpResp.getFileInfo() != null && upReq.getMd5().equalsIgnoreCase(fileUpResp.getFileInfo().getMd5())))
                {
                    rsp.setRetCode(fileUpResp.getCode());
                    rsp.setMsg(fileUpResp.getMsg());
                    fileReq.setCloudId(fileUpResp.getFileInfo().getId());
                    rsp.setFileReq(fileReq);
                    String destPath = FileTaskUtils.addCacheFile(fileReq);
                    taskInfo.setDestPath(destPath);

                }
                else
                {
                    // The server reported success but the stored content does not verify against
                    // the local MD5.
                    rsp.setRetCode(6);
                    rsp.setMsg("size not match");
                }
            }
            else
            {
                // Failure mapping shared with the big-file path: 429 becomes 2000, the Django
                // timeout code becomes 14, and anything else becomes 10 with the server's message.
                // Each branch keeps the server code for the report.
                if (429 == fileUpResp.getCode())
                {
                    logger.d("upload django file fail by net limit, resp: " + fileUpResp);
                    traceId = fileUpResp.getTraceId();
                    bServerCode = true;
                    serverCode = fileUpResp.getCode();
                    rsp.setRetCode(2000);
                    rsp.setMsg("download fail for limited current");
                }
                else if (DjangoConstant.DJANGO_TIMEOUT == fileUpResp.getCode())
                {
                    logger.d("upload django file fail by timeout, resp: " + fileUpResp);
                    traceId = fileUpResp.getTraceId();
                    bServerCode = true;
                    serverCode = fileUpResp.getCode();
                    rsp.setRetCode(14);
                    rsp.setMsg("upload file timeout");
                }
                else
                {
                    traceId = fileUpResp.getTraceId();
                    bServerCode = true;
                    serverCode = fileUpResp.getCode();
                    rsp.setRetCode(10);
                    rsp.setMsg(fileUpResp.getMsg());
                }
            }
        }

        // Also logs the local source, MD5 and size to help diagnose the failure.
        if (rsp.getRetCode() != 0)
        {
            // 失败时也带上 md5
            rsp.addExtra(ConfigConstants.KEY_MD5, md5);
            logger.d("uploadSmallFile " + file + ", md5: " + md5 + ", length: " + totalBytes);
        }
    }

    /**
     * Maps call group 1001, 1002 and 1003 to "img", "audio" and "video". Any other value yields
     * "file". Sent as the uploadMediaType extra on every request.
     */
    private Object getMediaType(APFileReq fileReq)
    {
        String callGroup = "file";
        int bizType = fileReq.getCallGroup();
        switch (bizType)
        {
            case 1001:
                callGroup = "img";
                break;
            case 1002:
                callGroup = "audio";
                break;
            case 1003:
                callGroup = "video";
                break;
            default:
                callGroup = "file";
                break;
        }

        return callGroup;
    }

    /**
     * Opens a chunk transaction, then either finishes at once when the server reports status 20,
     * or uploads every chunk and commits.
     */
    private void uploadBigFile(final APFileReq fileReq, final APFileUploadRsp rsp, final DjangoClient djangoClient, final File file, final String md5)
    {
        final long totalBytes;
        byte[] uploadData = fileReq.getUploadData();
        if (uploadData != null)
        {
            totalBytes = uploadData.length;
        }
        else
        {
            totalBytes = file.length();
        }

        // Extension resolution follows the same order as uploadSmallFile: alias name first, then
        // the file name.
        String extension = null;
        // 向 server 申报大文件上传 (open)
        ChunkUpTxnOpenReq openReq = new ChunkUpTxnOpenReq(totalBytes);
        openReq.setMd5(md5);
        if (!TextUtils.isEmpty(fileReq.getAliasFileName()))
        {
            extension = DjangoUtils.getExtension(fileReq.getAliasFileName());
            openReq.setExtension(extension);
        }
        if (file != null && (TextUtils.isEmpty(openReq.getExtension())))
        {
            extension = DjangoUtils.getExtension(file.getName());
            openReq.setExtension(extension);
        }

        // The chunk size comes from the open request and not from the server's reply. The server
        // supplies only chunkNumber, and both values are used to split the data.
        long chunkSize = openReq.getChunkSize();
        ChunkUpTxnOpenResp openResp = djangoClient.getFileApi().uploadChunkOpen(openReq);

        logger.d("uploadBigFile openResp: " + openResp);
        if (openResp == null)
        {
            rsp.setRetCode(2);
            rsp.setMsg("openResp null");
        }
        else
        {
            if (openResp.isSuccess())
            {
                // A successful open response is used on the assumption that it carries file info.
                // An empty id gives code 3.
                final String fileId = openResp.getFileInfo().getId();
                if (TextUtils.isEmpty(fileId))
                {
                    rsp.setRetCode(3);
                    rsp.setMsg("fileId empty");
                    return;
                }

                // 状态 20: 服务端已有该文件, 直接成功
                if (openResp.getFileInfo().getStatus() == 20)
                {
                    rsp.setRetCode(0);
                    rsp.setMsg(openResp.getMsg());
                    fileReq.setCloudId(fileId);
                    rsp.setFileReq(fileReq);
                    String destPath = FileTaskUtils.addCacheFile(fileReq);
                    taskInfo.setDestPath(destPath);
                }
                else
                {
                    // doBigFileProcess 上传所有的 chunks
                    boolean sending = doChunkUpTxnProgress(rsp, djangoClient, fileReq, chunkSize, openResp.getFileInfo().getChunkNumber(), fileId);
                    // true means every chunk was accepted and its MD5 verified. The commit then
                    // carries the same media type and biz id extras as the chunks.
                    if (sending)
                    {
                        ChunkUpTxnCommitReq commitReq = new ChunkUpTxnCommitReq(fileId);
                        commitReq.addExtra("uploadMediaType",getMediaType(fileReq),true);
                        commitReq.addExtra("bizId",fileReq.getBizType(),true);

                        ChunkUpTxnCommitResp commitResp = djangoClient.getFileApi().uploadChunkCommit(commitReq);
                        logger.d("uploadBigFile commitResp: " + commitResp);

                        if (commitResp == null)
                        {
                            // Null commit response gives code 2.
                            rsp.setRetCode(2);
                            rsp.setMsg("commitResp null");
                        }
                        else
                        {
                            if (commitResp.isSuccess())
                            {
                                // A commit counts as successful only when it returns file info.
                                // The cloud id is the fileId from the open step, and the message
                                // is also taken from openResp.
                                if (commitResp.getFileInfo() != null)
                                {
                                    rsp.setRetCode(0);
                                    rsp.setMsg(openResp.getMsg());
                                    fileReq.setCloudId(fileId);
                                    rsp.setFileReq(fileReq);
                                    String destPath = FileTaskUtils.addCacheFile(fileReq);
                                    taskInfo.setDestPath(destPath);

                                }
                                else
                                {
                                    rsp.setRetCode(6);
                                    rsp.setMsg("commit fileInfo null");
                                }
                            }
                            else
                            {
                                // Same 429, timeout and other-error mapping as the open step, but
                                // no trace id is recorded here.
                                if (429 == commitResp.getCode())
                                {
                                    bServerCode = true;
                                    serverCode = commitResp.getCode();
                                    rsp.setRetCode(2000);
                                    rsp.setMsg("download fail for limited current");
                                }
                                else if (DjangoConstant.DJANGO_TIMEOUT == commitResp.getCode())
                                {
                                    bServerCode = true;
                                    serverCode = commitResp.getCode();
                                    rsp.setRetCode(14);
                                    rsp.setMsg("upload big file timeout");
                                }
                                else
                                {
                                    bServerCode = true;
                                    serverCode = commitResp.getCode();
                                    rsp.setRetCode(10);
                                    rsp.setMsg(commitResp.getMsg());
                                }
                            }
                        }
                    }
                    else
                    {
                        // doChunkUpTxnProgress has already written the code and message. Returning
                        // here skips the final failure log.
                        logger.d("uploadBigFile chunk " + file + ", md5: " + md5 + ", length: " + totalBytes);
                        return;
                    }
                }

            }
            else
            {
                // Open failure mapping. Only the 429 and timeout branches record a trace id.
                if (429 == openResp.getCode())
                {
                    logger.d("upload django file fail by net limit, resp: " + openResp);
                    traceId = openResp.getTraceId();
                    bServerCode = true;
                    serverCode = openResp.getCode();
                    rsp.setRetCode(2000);
                    rsp.setMsg("download fail for limited current");
                }
                else if (DjangoConstant.DJANGO_TIMEOUT == openResp.getCode())
                {
                    logger.d("upload django big file fail by timeout, resp: " + openResp);
                    traceId = openResp.getTraceId();
                    bServerCode = true;
                    serverCode = openResp.getCode();
                    rsp.setRetCode(14);
                    rsp.setMsg("upload big file timeout");
                }
                else
                {
                    bServerCode = true;
                    serverCode = openResp.getCode();
                    rsp.setRetCode(10);
                    rsp.setMsg(openResp.getMsg());
                }
            }
        }

        if (rsp.getRetCode() != 0)
        {
            logger.d("uploadBigFile " + file + ", md5: " + md5 + ", length: " + totalBytes);
        }
    }

    /***
     * 返回值: true 表示所有分片上传并校验成功, false 表示失败, 错误码已写入 rsp
     *
     * @param rsp
     * @param djangoClient
     * @param apFileReq
     * @param chunkSize
     * @param chunkNumber
     * @param fileId
     * @return
     */
    private boolean doChunkUpTxnProgress(APFileUploadRsp rsp, DjangoClient djangoClient, APFileReq apFileReq, long chunkSize, int chunkNumber, final String fileId)
    {
        // Re-derives the source and size from the request itself. file is null exactly when
        // in-memory data is used.
        final File file;
        final long totalBytes;
        byte[] uploadData = apFileReq.getUploadData();
        if (uploadData == null)
        {
            file = new File(ExPathUtils.extractPath(apFileReq.getSavePath()));
        }
        else
        {
            file = null;
        }
        if (uploadData == null)
        {
            totalBytes = file.length();
        }
        else
        {
            totalBytes = uploadData.length;
        }

        // 分片，计算所有的片的md5值
        Map<String, String> chunkMd5s = new ConcurrentHashMap<String, String>();
        // Chunk ids are 1-based up to the server's chunkNumber. An empty MD5 or IOException stops
        // the loop, and the size check below turns that into code 4. Example: chunkNumber 3 with
        // chunk 2 failing leaves one entry, so 1 != 3.
        for (int chunkIndexId = 1; chunkIndexId <= chunkNumber; chunkIndexId++)
        {
            try
            {
                String chunkMD5String;
                if (file != null)
                    chunkMD5String = MD5Utils.getFileChunkMD5String(file, chunkIndexId, chunkSize);
                else
                    chunkMD5String = MD5Utils.getByteArrayChunkMD5String(uploadData, chunkIndexId, (int) chunkSize);
                if (!TextUtils.isEmpty(chunkMD5String))
                {
                    chunkMd5s.put(String.valueOf(chunkIndexId), chunkMD5String);
                }
                else
                {
                    break;
                }
            }
            catch (IOException e)
            {
                logger.e(e, "");
                break;
            }
        }

        if (!(chunkMd5s.size() == chunkNumber))
        {
            rsp.setRetCode(4);
            rsp.setMsg("TxnPro md5 error");
            return false;
        }

        // 上传所有分片
        List chunkFailList = new ArrayList<String>();
        // Responses are keyed by the chunk id as a string, matching the keys of chunkMd5s.
        Map<String, ChunkUpTxnProcessResp> retChunkProvessRespMap = new ConcurrentHashMap<String, ChunkUpTxnProcessResp>();
        // Chunks are sent one at a time, in order. Each request carries its own MD5, the total
        // chunk count and the nominal chunk size.
        for (int chunkIndexId = 1; chunkIndexId <= chunkNumber; chunkIndexId++)
        {
            ChunkUpTxnProcessReq chunkUpTxnProcessReq = null;
            if (file != null)
                chunkUpTxnProcessReq = new ChunkUpTxnProcessReq(fileId, file, chunkIndexId);
            else
                chunkUpTxnProcessReq = new ChunkUpTxnProcessReq(fileId, uploadData, chunkIndexId);
            chunkUpTxnProcessReq.setMd5(chunkMd5s.get(String.valueOf(chunkIndexId)));
            chunkUpTxnProcessReq.setChunkNumber(chunkNumber);
            chunkUpTxnProcessReq.setChunkSize(chunkSize);

            chunkUpTxnProcessReq.addExtra("uploadMediaType",getMediaType(rsp.getFileReq()), true);
            chunkUpTxnProcessReq.addExtra("bizId",rsp.getFileReq().getBizType(), true);

            if (chunkIndexId == chunkNumber)
            {
                // The last chunk holds the remainder. Example: 25 MiB total, 10 MiB chunks,
                // chunkNumber 3 gives 25 - 2*10 = 5 MiB.
                chunkUpTxnProcessReq.setRealChunkSize(totalBytes - (chunkNumber - 1) * chunkSize);
            }
            else
            {
                chunkUpTxnProcessReq.setRealChunkSize(chunkSize);
            }

            ChunkUpTxnProcessResp chunkUpTxnProcessResp = null;
            // Each chunk gets a fresh listener, so the per-chunk byte count restarts at 0 while
            // the shared total keeps growing.
            chunkUpTxnProcessReq.setChunkTransListener(new ChunkTransListener(djangoClient, chunkUpTxnProcessReq, totalBytes));

            chunkUpTxnProcessResp = djangoClient.getFileApi().uploadChunkProcess(chunkUpTxnProcessReq);
            // Stored before the success check so the failing response is available to the summary
            // loop.
            retChunkProvessRespMap.put(String.valueOf(chunkIndexId), chunkUpTxnProcessResp);

            // 如果是失败,则停止上传后续分片
            boolean bRetFail = !chunkUpTxnProcessResp.isSuccess();
            if (bRetFail)
            {
                break;
            }
        }

        // Cancellation takes precedence over chunk results and returns code 5.
        if (mEnv.isCanceled())
        {
            rsp.setRetCode(5);
            rsp.setMsg("task canceled");
            return false;
        }
        else
        {
            int code = 0;
            // 分片完成 进行结果汇总
            for (Iterator iterator = retChunkProvessRespMap.keySet().iterator(); iterator.hasNext(); )
            {
                String key = (String) iterator.next();
                ChunkUpTxnProcessResp chunkUpTxnProcessResp = retChunkProvessRespMap.get(key);
                logger.d("uploadBigFile seq: " + key + ", processResp: " + chunkUpTxnProcessResp);
                boolean bRetFail = !chunkUpTxnProcessResp.isSuccess();
                if (bRetFail)
                {
                    logger.d("seq: " + key + ", processResp: " + chunkUpTxnProcessResp.getCode() + ", " + chunkUpTxnProcessResp.getMsg());
                    chunkFailList.add(key);
                    bServerCode = true;
                    serverCode = chunkUpTxnProcessResp.getCode();
                    // Same code mapping as the direct upload, with the server code kept for the
                    // report.
                    if (429 == serverCode)
                    {
                        code = 2000;
                    }
                    else if (DjangoConstant.DJANGO_TIMEOUT == serverCode)
                    {
                        code = 14;
                    }
                    else
                    {
                        code = 10;
                    }
                    break;

                }
                else
                {
                    // 检测分片上传后的md5是否对齐
                    String diskChunkMD5 = chunkMd5s.get(key);
                    // Compares the MD5 computed locally with the one the server echoes for this
                    // chunk, ignoring case. A mismatch gives code 4 and records no server code.
                    String serverChunkMD5 = chunkUpTxnProcessResp.getData().getMd5();
                    boolean bCheckFail = !diskChunkMD5.equalsIgnoreCase(serverChunkMD5);
                    if (bCheckFail)
                    {
                        // 分块校验失败
                        chunkFailList.add(key);
                        code = 4;
                        break;
                    }
                }
            }

            // 收集失败的结果
            if (!chunkFailList.isEmpty())
            {
                // Example message: "some chunk fail, [2]".
                rsp.setRetCode(code);
                rsp.setMsg("some chunk fail, " + chunkFailList);
                return false;
            }
            else
            {
                return true;
            }
        }
    }

    @Override
    public boolean matchNetChannel(APFileReq apFileReq, Bundle extra)
    {
        // Accepts every request, whatever its network extras.
        return true;
    }

    @Override
    public int priority()
    {
        // Fixed value 80, independent of the request.
        return 80;
    }

    /**
     * Per-chunk progress listener. It turns the chunk's cumulative byte count into deltas, adds
     * them to chunkTotalUploadByte and reports progress for the whole file.
     */
    @MpaasClassInfo(BundleName = "iot-middleware-dynamicrelease", ExportJarName = "api", Level = "framework", Product = "框架")
    class ChunkTransListener implements ChunkTransferredListener
    {
        private DjangoClient djangoClient;
        private ChunkUpTxnProcessReq req;

        private long totalBytes;
        /**
         * Last cumulative byte count seen for this chunk. It is the baseline for the next delta.
         */
        private long chunkLastUpBytes;

        public ChunkTransListener(final DjangoClient djangoClient, final ChunkUpTxnProcessReq req, final long totalBytes)
        {
            this.djangoClient = djangoClient;
            this.req = req;
            this.totalBytes = totalBytes;
            this.chunkLastUpBytes = 0L;

        }

        @Override
        public void onChunkTransferred(int chunkId, long chunkTransferredBytes)
        {
            // Same cancellation handling as the direct upload: abort the request when a client
            // exists, then stop through checkCanceled.
            if (mEnv.isCanceled())
            {
                if (djangoClient != null && djangoClient.getConnectionManager() != null)
                {
                    req.abort();
                }
            }

            mEnv.checkCanceled();

            // Example: callbacks at 4096 and then 8192 bytes give deltas of 4096 and 4096, so no
            // byte is counted twice in the total.
            long diff = chunkTransferredBytes - chunkLastUpBytes;

            chunkLastUpBytes = chunkTransferredBytes;

            long totalUploadedBytes = chunkTotalUploadByte.addAndGet(diff);
            // Percentage of the whole file. Example: after the first 10 MiB chunk of a 25 MiB
            // file, 40.
            int currProgress = (int) (totalUploadedBytes * 100.0f / totalBytes);
            // Uses a strict increase, unlike the != test in uploadSmallFile, so reported progress
            // never moves backwards.
            if (lastProgress.get() < currProgress)
            {
                logger.d("onChunkTransferred progress:  " + currProgress + ", name: " + mEnv.getName());
                lastProgress.set(currProgress);
                // 上传进度上报
                onUploadProgress(currProgress, chunkTotalUploadByte.get(), totalBytes);
            }
        }
    }
}
