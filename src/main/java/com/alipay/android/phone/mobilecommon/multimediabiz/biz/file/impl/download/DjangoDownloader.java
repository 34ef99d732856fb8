/*
 * Downloads one or more files by cloud id through a client's batch file API and writes them to
 * local paths. A single request can resume from a partial temp file by sending a byte range. Its
 * body is streamed into the temp file, checked for image validity where the type asks for it, and
 * then copied or moved to the save path. Several requests are read as one multi-part stream, and
 * each part is written to a path derived from its request. Afterwards requestDjangoFile checks
 * completion, md5, existence and optional encryption, maps the outcome to a return code, and
 * reports it in its finally block. Instance fields carry state between that method, the stream
 * handlers and the progress callbacks.
 */
package com.alipay.android.phone.mobilecommon.multimediabiz.biz.file.impl.download;

import android.os.Bundle;
import android.text.TextUtils;

import com.alipay.android.phone.mobilecommon.multimedia.file.data.APFileDownloadRsp;
import com.alipay.android.phone.mobilecommon.multimedia.file.data.APFileReq;
import com.alipay.android.phone.mobilecommon.multimediabiz.biz.alipayenv.EnvUtils;
import com.alipay.android.phone.mobilecommon.multimediabiz.biz.client.DjangoClient;
import com.alipay.android.phone.mobilecommon.multimediabiz.biz.client.io.DownloadResponseHelper;
import com.alipay.android.phone.mobilecommon.multimediabiz.biz.client.io.TransferredListener;
import com.alipay.android.phone.mobilecommon.multimediabiz.biz.client.io.output.ProgressOutputStream;
import com.alipay.android.phone.mobilecommon.multimediabiz.biz.client.module.req.FilesDownReq;
import com.alipay.android.phone.mobilecommon.multimediabiz.biz.client.module.resp.FilesDownResp;
import com.alipay.android.phone.mobilecommon.multimediabiz.biz.client.util.DjangoConstant;
import com.alipay.android.phone.mobilecommon.multimediabiz.biz.client.util.HttpClientUtils;
import com.alipay.android.phone.mobilecommon.multimediabiz.biz.file.FileTaskUtils;
import com.alipay.android.phone.mobilecommon.multimediabiz.biz.file.NetClient;
import com.alipay.android.phone.mobilecommon.multimediabiz.biz.file.data.FileDownloadRsp;
import com.alipay.android.phone.mobilecommon.multimediabiz.biz.file.impl.ImageValidStrategy;
import com.alipay.android.phone.mobilecommon.multimediabiz.biz.file.impl.TaskReport;
import com.alipay.android.phone.mobilecommon.multimediabiz.biz.file.interf.FileValidStrategy;
import com.alipay.android.phone.mobilecommon.multimediabiz.biz.file.interf.download.IFileDownloadEnv;
import com.alipay.android.phone.mobilecommon.multimediabiz.biz.filecloud.ConfigUtils;
import com.alipay.android.phone.mobilecommon.multimediabiz.biz.io.InputProgressListener;
import com.alipay.android.phone.mobilecommon.multimediabiz.biz.io.ProgressInputStream;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.xmedia.apmutils.cache.BaseFile;
import com.alipay.xmedia.apmutils.cache.DiskExpUtils;
import com.alipay.xmedia.common.biz.utils.IOUtils;
import com.alipay.xmedia.common.biz.utils.PathUtils;
import com.alipay.xmedia.common.biz.utils.XFileUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

@MpaasClassInfo(BundleName = "iot-middleware-dynamicrelease", ExportJarName = "api", Level = "framework", Product = "框架")
public class DjangoDownloader extends AbstractDownloader {
    /**
     * Created in init, so init must run before any download; it writes the single-file or
     * multi-part response body.
     */
    private DownloadResponseHelper mDownloadRspHelper;
    private NetClient mNetClient;
    /**
     * Starts true. A completed single download sets it false before its copy or move, then sets it
     * to that operation's result. requestDjangoFile reads it only when the saved file is missing,
     * to pick retCode 1.
     */
    private AtomicBoolean bCopySucess = new AtomicBoolean(true);
    /**
     * Cleared at the start of each request. Single downloads set it in onReadFinish, and the
     * handler may clear it again; batch downloads set it after the stream is handled. It decides
     * between the md5 check and "size not match".
     */
    private AtomicBoolean bFinish = new AtomicBoolean(false);
    /**
     * Bytes of the temp file that the range request skips. It is zeroed when the server answers
     * 200 with the whole body. Totals and progress add it to the bytes read.
     */
    private long rangeSize = 0;
    /**
     * Last percent sent to callbacks, so repeated values are not sent twice; it is not reset per
     * request.
     */
    private int lastProgress = -1;
    /**
     * Index of the next batch request to bind to a part header, so after a header it counts the
     * parts started.
     */
    private int curIndex;
    private long hasDownloadSize;

    @Override
    public void init(IFileDownloadEnv env) {
        super.init(env);
        mDownloadRspHelper = new DownloadResponseHelper();
        mNetClient = new NetClient();
    }

    @Override
    public boolean matchNetChannel(APFileReq fileReq, Bundle futuresParams) {
        return true;
    }

    @Override
    public int priority() {
        return 60;
    }

    @Override
    public void batchDownloadFile(List<APFileReq> apFileReqs, List<APFileReq> djangoReqs, FileDownloadRsp fileDownRsp) {
        fileDownRsp.setNetMethod(1);
        requestDjangoFile(djangoReqs, fileDownRsp);
    }

    /**
     * djangoReqs must hold at least one request. Only the first one's id is validated, and its
     * timeout, request param, https and force-url settings apply to the whole request.
     */
    protected void requestDjangoFile(List djangoReqs, APFileDownloadRsp fileDownRsp) {
        logger.d("requestDjangoFile start");
        APFileReq fileReq = (APFileReq) djangoReqs.get(0);
        if (!PathUtils.checkDjangoId(fileReq.getCloudId())) {
            throw sneakyThrow(new Exception("django id illegal: " + fileReq.getCloudId()));
        }

        // Ids are joined with "|", so requests with ids a, b and c give "a|b|c".
        FilesDownReq filesDownReq = new FilesDownReq(joinCloudIds("|", djangoReqs));
        filesDownReq.mTimeout = fileReq.getTimeout();

        logger.i("getFileIds:  " + filesDownReq.getFileIds());

        DjangoClient djangoClient = mNetClient.getDjangoClient(fileReq.getRequestParam());
        InputStream inputStream = null;
        FilesDownResp filesDownResp = null;
        long startTs = System.currentTimeMillis();
        long fileSize = 0;
        long tl = 0;
        String filesTraceId = null;
        String exceptionMsg = null;
        int netcode = -1;
        int respCode = 0;
        try {
            bFinish.set(false);
            checkCanceled();
            // Resuming is only tried for a single request; batch downloads always start from zero.
            if (djangoReqs.size() <= 1) {
                File tmpFile = new File(tmpSavePath);
                if (tmpFile.isFile() && tmpFile.exists()) {
                    //使用rangeSize和tmpFile.length()的区别在于rangeSize可以动态减1
                    rangeSize = tmpFile.length();
                    logger.i("requestDjangoFile rangeSize = " + rangeSize);
                    if (rangeSize > 0) {
                        // A 1000-byte temp file gives rangeSize 999 and the header "bytes=999-",
                        // so the last local byte is requested again. Files of one or two bytes
                        // keep their full length, e.g. 2 gives "bytes=2-".
                        if (rangeSize > 2) {
                            rangeSize = rangeSize - 1;
                            logger.i("requestDjangoFile new rangeSize = " + rangeSize);
                        }
                        filesDownReq.setRange("bytes=" + rangeSize + "-");
                    }
                }
            }
            if (fileReq.getForceUrl()) {
                filesDownReq.setForceUrl(fileReq.getForceUrl());
                filesDownReq.setSource(fileReq.getUrl());
            }
            filesDownReq.setbHttps(fileReq.isHttps());
            filesDownResp = djangoClient.getFileApi().downloadBatch(filesDownReq);
            // A null response sets retCode 2 and returns; the finally block still releases the
            // client and reports.
            if (filesDownResp == null) {
                fileDownRsp.setRetCode(2);
                fileDownRsp.setMsg("filesDownResp null");
                logger.d("downloadBatch null");
                return;
            } else {
                if (filesDownResp.isSuccess()) {
                    filesTraceId = filesDownResp.getTraceId();
                    fileSize = filesDownResp.getResp().getEntity().getContentLength();
                    // For a ranged reply the content length counts only the remaining bytes, so
                    // the full size is fileSize + rangeSize.
                    tl = fileSize + rangeSize;
                    if (!HttpClientUtils.checkRspContentSizeAndType(filesDownResp.getResp())) {
                        fileDownRsp.setRetCode(6);
                        fileDownRsp.setMsg("Content size and type not match");
                        logger.d("requestDjangoFile checkRspContentSizeAndType fail size=" + fileSize + ";id=" + fileReq.getCloudId() + ";biz=" + fileReq.businessId);
                        return;
                    }
                    inputStream = filesDownResp.getResp().getEntity().getContent();
                    FileTaskUtils.clearOldFileIfNotEnough();
                    if (djangoReqs.size() <= 1) {
                        // Any success code other than 200, such as a partial-content reply, means
                        // the body continues the temp file. With 200 the server sent the whole
                        // file, so rangeSize is zeroed and the old temp file is deleted. For
                        // example, a 1000-byte temp file with a 200 reply of 5000 bytes gives
                        // totalLength 5000.
                        boolean isDownAppent = filesDownResp.getCode() != 200;
                        if (!isDownAppent) {
                            rangeSize = 0;
                            XFileUtils.deleteFileByPath(tmpSavePath);
                        }
                        // Any earlier file at the final save path is removed before the new one is
                        // written.
                        XFileUtils.deleteFileByPath(savePath);
                        final long totalLength = fileSize + rangeSize;//获取totallength
                        logger.i("downloadSync tl = " + totalLength + ", rs = " + rangeSize);
                        final FilesDownReq req = filesDownReq;
                        // On cancel, each read aborts the request, which ends the blocking stream,
                        // and then calls checkCanceled.
                        handleDjangoSingleDownloadStream(fileReq, new ProgressInputStream(inputStream, new InputProgressListener() {
                            @Override
                            public void onReadProgress(int len, int totalLen) {
                                if (isCanceled()) {
                                    try {
                                        req.abort();//取消下载
                                    } catch (Exception e) {
                                        logger.e(e, "");
                                    }
                                }
                                checkCanceled();
                            }

                            @Override
                            public void onReadFinish(int totalLen) {
                                logger.i("downloadSync onReadFinish tr = " + totalLen);
                                // Uses the rangeSize field at call time. With rangeSize 999 and
                                // fileSize 4001, totalLength is 5000, and reading 4001 bytes gives
                                // 5000, so bFinish is set. When the length is not known
                                // (totalLength <= 0), any non-empty read counts as finished.
                                if (totalLen > 0 && ((totalLen + rangeSize) == totalLength || totalLength <= 0)) {
                                    bFinish.set(true);
                                }
                            }
                        }), totalLength);
                        tl = totalLength;
                    } else {//批量下载
                        logger.i("downloadSync tl = " + fileSize);
                        final FilesDownReq req1 = filesDownReq;
                        // Unlike the single path, this read listener only aborts; checkCanceled
                        // runs in the per-part output listener instead. The total used for
                        // progress is the body length, with no range.
                        handleDjangoBatchDownloadStream(djangoReqs, new ProgressInputStream(inputStream, new InputProgressListener() {
                            @Override
                            public void onReadProgress(int len, int totalLen) {
                                if (isCanceled()) {
                                    try {
                                        req1.abort();//取消下载
                                    } catch (Exception e) {
                                        logger.e(e, "");
                                    }
                                }
                            }

                            @Override
                            public void onReadFinish(int totalLen) {
                                logger.i("downloadSync onReadFinish tr = " + totalLen);
                            }
                        }), fileSize);
                        // A batch counts as finished once the multi-part stream has been handled
                        // without an exception.
                        bFinish.set(true);
                        tl = fileSize;
                    }
                    logger.i("downloadSync bFinish = " + bFinish.get() + ", tl = " + tl);
                    if (bFinish.get()) {
                        // Only a finished read reaches the md5 check of savePath. A mismatch gives
                        // retCode 4.
                        boolean bFileCheck = XFileUtils.checkFileByMd5(md5, savePath, true);
                        if (bFileCheck) {
                            //check file valid
                            fileDownRsp.setRetCode(filesDownResp.getCode());
                            fileDownRsp.setMsg(filesDownResp.getMsg());
                            fileDownRsp.setFileReq(fileReq);
                            // A missing file only becomes retCode 1 when the copy or move failed;
                            // otherwise it is just logged.
                            if (!checkFile(savePath)) {
                                if (!bCopySucess.get()) {
                                    fileDownRsp.setRetCode(1);
                                    fileDownRsp.setMsg("download finish,but checkFile is fail,maybe error in file copy or rename!");
                                }
                                logger.d("download finish,but checkFile is fail!,save path =" + savePath);
                            }
                            //file encrypt
                            if (fileReq.isEncrypt()) {
                                // Encryption runs last, on a file that passed the md5 check;
                                // failure sets retCode 13.
                                boolean result = FileTaskUtils.encryptFile(fileReq);
                                if (!result) {
                                    fileDownRsp.setRetCode(13);
                                    fileDownRsp.setMsg("file encrypt error");
                                }
                            }
                        } else {
                            fileDownRsp.setRetCode(4);
                            fileDownRsp.setMsg("md5 not match");
                        }
                    } else {
                        fileDownRsp.setRetCode(6);
                        fileDownRsp.setMsg("size not match");
                    }

                } else {
                    logger.d("downloadBatch rsp=" + filesDownResp);
                    filesTraceId = filesDownResp.getTraceId();
                    exceptionMsg = filesDownResp.getMsg();
                    respCode = filesDownResp.getCode();
                    // Server failures map to codes: 404 to 11, 429 to 2000 with a default message,
                    // 416 to 6, 403 to -403, the client timeout constant to 14, and all others to
                    // 10.
                    if (404 == filesDownResp.getCode()) {
                        fileDownRsp.setRetCode(11);
                    } else if (429 == filesDownResp.getCode()) {
                        logger.d("fileDownload fail by net limit");
                        fileDownRsp.setRetCode(2000);
                        if (TextUtils.isEmpty(exceptionMsg)) {
                            exceptionMsg = "download fail for limited current";
                        }
                    } else if (416 == filesDownResp.getCode()) {
                        logger.d("fileDownload fail,error code is " + filesDownResp.getCode());
                        // The requested range could not be served, so the temp file is dropped and
                        // the next attempt starts from byte zero.
                        XFileUtils.deleteFileByPath(tmpSavePath);
                        fileDownRsp.setRetCode(6);
                        exceptionMsg = "fileDownload fail,error code is 416";
                    } else if (403 == filesDownResp.getCode()) {
                        fileDownRsp.setRetCode(-403);
                    } else if (DjangoConstant.DJANGO_TIMEOUT == filesDownResp.getCode()) {
                        fileDownRsp.setRetCode(14);
                    } else {
                        fileDownRsp.setRetCode(10);
                    }
                    fileDownRsp.setMsg(exceptionMsg);
                    fileDownRsp.addExtra("netcode", String.valueOf(filesDownResp.getNetCode()));
                }
            }
        } catch (Exception e) {
            logger.e(e, "");
            exceptionMsg = EnvUtils.getExceptionMsg(e);
            if ("multimedia_file_task_canceled".equals(e.getMessage())) {
                fileDownRsp.setRetCode(5);
            } else {
                fileDownRsp.setRetCode(1);
            }
            fileDownRsp.setMsg(exceptionMsg);
            netcode = DiskExpUtils.parseException(e);
            fileDownRsp.addExtra("netcode", String.valueOf(netcode));
            throw sneakyThrow(e);
        } finally {
            if (inputStream != null) {
                IOUtils.closeQuietly(inputStream);
            }
            // The response is released and the request aborted on every path, including success.
            if (djangoClient != null) {
                djangoClient.release(filesDownResp);
                filesDownReq.abort();
            }
            String code = String.valueOf(fileDownRsp.getRetCode());
            String cloudId = fileReq.getCloudId();
            // For a server failure, the reported code is the server's own code rather than the
            // mapped retCode; it replaces the netcode extra and is prefixed with "s" in the UC
            // log.
            if (filesDownResp != null && !filesDownResp.isSuccess()) {
                code = String.valueOf(respCode);
                fileDownRsp.addExtra("netcode", String.valueOf(respCode));
            }
            fileDownRsp.setTraceId(filesTraceId);
            int cost = (int) (System.currentTimeMillis() - startTs);
            boolean isSucess = fileDownRsp.getRetCode() == 0 ? true : false;
            if (TaskReport.isNeedUCLog(fileReq)) {
                TaskReport.UC_MM_C06((!isSucess && filesDownResp != null && !filesDownResp.isSuccess()) ? ("s" + code) : code, fileSize, cost, 0, exceptionMsg, filesTraceId, cloudId, false, bizType, isNoNetwork(fileDownRsp.getRetCode()), "1");
            }
            //埋点
            TaskReport.UC_MM_47(fileDownRsp.getRetCode(), netcode, fileReq.getCallGroup(), tl, fileReq.getCloudId(), bizType, "1", exceptionMsg, fileReq.isHttps(), isNoNetwork(fileDownRsp.getRetCode()));
        }
    }

    /**
     * Parts are bound to requests in arrival order, so the part order must match reqs. Each
     * request's cloud id is replaced by the id in its part header. A part beyond the list size
     * makes get(curIndex) throw.
     */
    private void handleDjangoBatchDownloadStream(final List reqs, InputStream istream, final long tl) throws IOException {
        final HashMap pathMap = new HashMap();
        final HashMap tmpPathMap = new HashMap();
        curIndex = 0;
        hasDownloadSize = 0;
        mDownloadRspHelper.writeBatchFiles(istream, new DownloadResponseHelper.ReadBatchFileRespCallback() {
            @Override
            public OutputStream onReadFile(DownloadResponseHelper.FileHeader fileHeader, boolean isOverWrite) {
                logger.d("downloadSync onReadFile fileId: " + fileHeader.fileId);
                APFileReq req = (APFileReq) reqs.get(curIndex);
                req.setCloudId(fileHeader.fileId);
                String path = FileTaskUtils.getSavePath(req);
                pathMap.put(req, path);
                String tmpPath = path + ".dltmp";
                tmpPathMap.put(req, tmpPath);
                // Old files at both the .dltmp path and the save path are cleared before the part
                // is written to the save path.
                FileTaskUtils.deleteFileInner(tmpPath, path);
                curIndex++;
                ProgressOutputStream os = null;
                try {
                    os = new ProgressOutputStream(new FileOutputStream(path), new TransferredListener() {
                        @Override
                        public void onTransferred(long transferredBytes) {
                            checkCanceled();
                            // Bytes are added to one running total across all parts and measured
                            // against the whole body length tl.
                            hasDownloadSize += transferredBytes;
                            notifyDownloadBatchProgress(curIndex, hasDownloadSize, tl);
                        }
                    });
                } catch (IOException e) {
                    logger.e(e, "");
                }
                return os;
            }
        });
        // After the stream ends, each request gets its save path if it had none. copyFile is
        // called from its .dltmp path to the save path, the request is cached when it asks for
        // that, and the .dltmp path is removed.
        for (APFileReq req : (List<APFileReq>) reqs) {
            if (TextUtils.isEmpty(req.getSavePath())) {
                String path = (String) pathMap.get(req);
                req.setSavePath(path);
            }
            FileTaskUtils.copyFile((String) tmpPathMap.get(req), (String) pathMap.get(req));
            if (req.isNeedCache()) {
                FileTaskUtils.addCacheFile(req);
            }
            FileTaskUtils.deleteFileInner((String) tmpPathMap.get(req));
        }
    }

    /**
     * With a range, the helper gets the temp file and rangeSize as an offset. Without one, a new
     * FileOutputStream truncates the temp file first. Either way progress goes through
     * onDownloadProgress.
     */
    private void handleDjangoSingleDownloadStream(APFileReq req, InputStream inputStream, final long totalLength) throws IOException {
        if (rangeSize > 0) {
            File tmpFile = new File(tmpSavePath);
            mDownloadRspHelper.writeSingleFile(inputStream, tmpFile, rangeSize, new TransferredListener() {
                @Override
                public void onTransferred(long transferredBytes) {
                    onDownloadProgress(transferredBytes, totalLength);
                }
            });
        } else {
            FileOutputStream fileOutputStream = new FileOutputStream(tmpSavePath);
            ProgressOutputStream outputStream = new ProgressOutputStream(fileOutputStream, new TransferredListener() {
                @Override
                public void onTransferred(long transferredBytes) {
                    onDownloadProgress(transferredBytes, totalLength);
                }
            });
            mDownloadRspHelper.writeSingleFile(inputStream, outputStream);
        }
        FileValidStrategy strategy = getFileValidStrategy(req.getType());
        // An image that fails validation is deleted here. The existence check below then fails,
        // bFinish is cleared, and the caller reports retCode 6.
        if (strategy != null && !strategy.checkFileValid(tmpSavePath)) {
            XFileUtils.deleteFileByPath(tmpSavePath);
        }

        File tmpFile = new File(tmpSavePath);
        logger.i("tmpFile.length: " + tmpFile.length());
        // bFinish is set by onReadFinish while the stream is read, so it must already be true
        // here. When totalLength is known, the temp file must also have exactly totalLength bytes.
        // Otherwise bFinish is cleared and the caller reports retCode 6.
        if (bFinish.get() && tmpFile.exists() && tmpFile.isFile() && (totalLength <= 0 || tmpFile.length() == totalLength)) {
            // The caller's own save path is captured before the default is filled in, so the file
            // is only added to the cache when the caller gave no path.
            String localPath = req.getSavePath();
            if (TextUtils.isEmpty(req.getSavePath())) {
                req.setSavePath(savePath);
            }

            // Stays false if the copy or move below throws, so a missing file is then reported as
            // a copy failure.
            bCopySucess.set(false);
            // A known length up to the configured maximum is copied with retries. Unknown lengths
            // and larger files are moved instead.
            if (checkCopyFileSize(totalLength)) {
                long beginCopyTs = System.currentTimeMillis();
                boolean ret = XFileUtils.copyFileWithRetry(tmpFile, new BaseFile(savePath));
                logger.d("handleDjangoSingleDownloadStream copyFile coast=" + (System.currentTimeMillis() - beginCopyTs) +
                        ";result=" + ret);
                bCopySucess.set(ret);
                if (ret) {
                    File saveFile = new File(savePath);
                    // If the copy has the wrong length it is deleted and the temp file is kept;
                    // only when the lengths match is the temp file removed.
                    if (saveFile.length() != totalLength) {
                        saveFile.delete();
                        logger.d("size of save file after copyFile is wrong, size=" + saveFile.length());
                    } else {
                        tmpFile.delete();
                    }
                } else {
                    logger.d("handleDjangoSingleDownloadStream copyFile error savePath=" + savePath);
                }
            } else {
                boolean ret = XFileUtils.moveFile(tmpFile, new BaseFile(savePath));
                bCopySucess.set(ret);
                if (!ret) {
                    logger.d("handleDjangoSingleDownloadStream renameFile error savePath=" + savePath);
                }
            }

            if (req.isNeedCache()) {
                if (TextUtils.isEmpty(localPath)) {
                    FileTaskUtils.addCacheFile(req);
                }
            }
            taskInfo.setDestPath(req.getSavePath());
        } else {
            // The caller then reports "size not match" instead of checking md5.
            bFinish.set(false);
        }

    }

    @Override
    public void cancel() {

    }

    /**
     * Checks existence only: an empty path or any throwable gives false.
     */
    private static boolean checkFile(String destPath) {
        try {
            if (!TextUtils.isEmpty(destPath)) {
                File file = new File(destPath);
                return file.exists();
            }
        } catch (Throwable e) {
            return false;
        }
        return false;
    }

    /**
     * A length of zero or less never qualifies, so downloads of unknown length are always moved.
     */
    private static boolean checkCopyFileSize(long totalLength) {
        return totalLength > 0 && totalLength <= ConfigUtils.djangoConf().maxCopyFileSize;
    }

    /**
     * An empty list gives an empty string, and a null cloud id is appended as "null".
     */
    private static String joinCloudIds(CharSequence separator, List objs) {
        StringBuilder ret = new StringBuilder();
        boolean first = true;
        for (APFileReq item : (List<APFileReq>) objs) {
            if (first) {
                first = false;
            } else {
                ret.append(separator);
            }
            ret.append(item.getCloudId());
        }
        return ret.toString();
    }

    /**
     * Only "image" and "compress_image", in any case, get a validity check; other or empty types
     * get null, which skips the check.
     */
    private FileValidStrategy getFileValidStrategy(String type) {
        if (!TextUtils.isEmpty(type)) {
            if ("compress_image".equalsIgnoreCase(type) || "image".equalsIgnoreCase(type)) {
                return new ImageValidStrategy();
            }
        }

        return null;
    }

    /**
     * For example, 250 of 1000 bytes gives 25 percent. A total of zero or less reports 0, and a
     * callback fires only when the percent changes.
     */
    public void notifyDownloadBatchProgress(int indexUnit, long totalReadLen, long totalLen) {
        if (hasCallback()) {
            int percent = 0;
            if (totalLen > 0) {
                percent = (int) (totalReadLen * 100f / totalLen);
            }
            if (lastProgress != percent) {
                lastProgress = percent;
                notifyDownloadBatchProgress(percent, indexUnit, totalReadLen, totalLen);
            }
        }
    }

    /**
     * The percent includes the resumed bytes. With rangeSize 999, 1501 bytes transferred and a
     * total of 5000, it reports 2500 bytes, which is 50 percent. Logging happens only at 0 to 1
     * and 99 to 100 percent.
     */
    private void onDownloadProgress(long transferredBytes, long totalLength) {
        checkCanceled();
        hasDownloadSize = rangeSize + transferredBytes;
        if (hasCallback()) {
            int percent = 0;
            if (totalLength > 0) {
                percent = (int) (hasDownloadSize * 100f / totalLength);
            }
            if (lastProgress != percent) {
                if (percent <= 1 || percent >= 99) {
                    logger.d("onDownloadProgress progress:  " + percent + ", name: " + name);
                }
                lastProgress = percent;
                notifyDownloadProgress(percent, hasDownloadSize, totalLength);
            }
        }
    }

    // Rethrows any throwable, checked ones included, without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // It never returns. Callers write "throw sneakyThrow(e)" so the compiler sees the
        // statement end in a throw.
        throw (T) thrown;
    }
}
