/*
 * Performs the same download, verify and optional unzip flow as the URL-based downloader, but
 * fetches the file by cloud file id through the multimedia file service. startDownload builds the
 * request and hands the service an anonymous callback. That callback writes errorCode,
 * downloadFile, zipFile and percent on the outer instance and counts down the latch from its error
 * or finished method. On a digest mismatch it also removes the service's cached copy of the file.
 * describeError maps codes to labels, using the service's return codes for the positive values.
 */
package app.feature.download;

import android.content.Context;
import android.text.TextUtils;

import com.alipay.android.phone.mobilecommon.multimedia.api.data.APMultimediaTaskModel;
import com.alipay.android.phone.mobilecommon.multimedia.api.transfer.APMFileService;
import com.alipay.android.phone.mobilecommon.multimedia.file.APFileDownCallback;
import com.alipay.android.phone.mobilecommon.multimedia.file.data.APFileDownloadRsp;
import com.alipay.android.phone.mobilecommon.multimedia.file.data.APFileQueryResult;
import com.alipay.android.phone.mobilecommon.multimedia.file.data.APFileReq;
import com.alipay.iot.middleware.network.api.logging.BioLog;
import com.alipay.mobile.common.utils.MD5Util;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.xmedia.common.biz.utils.AppUtils;
import com.alipay.zoloz.common.app.AppInfo;
import com.alipay.zoloz.general.device.heartbeat.tasks.downloader.DownloadItem;

import java.io.File;
import java.util.concurrent.CountDownLatch;

import net.lingala.zip4j.ZipFile;
import net.lingala.zip4j.exception.ZipException;
import net.lingala.zip4j.model.FileHeader;

@MpaasClassInfo(BundleName = "iot-component-scanfaceui", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public class FeatureDownloaderViaMultimedia {

    public static final String TAG = "FeatureDownloaderViaMultimedia";

    public final DownloadItem downloadItem;
    /**
     * The callback counts this down once, from either onDownloadError or onDownloadFinished.
     */
    public final CountDownLatch latch;

    /**
     * Holds the cache path named by the URL digest, the extracted file after a successful unzip,
     * or null after any failure.
     */
    public File downloadFile;
    /**
     * Set only on the password path: the downloaded file renamed with a .zip suffix before
     * extraction.
     */
    public File zipFile;

    /**
     * 1024 means success. Failure paths replace it with a local negative code or the service's
     * return code.
     */
    public int errorCode = 1024;
    /**
     * Logging threshold as a fraction (1.0 = 100%), raised in steps of 0.1 by the progress
     * callback.
     */
    public double percent = 0;

    public FeatureDownloaderViaMultimedia(Context context, File net_model_cache, DownloadItem downloadItem, CountDownLatch latch) {
        this.downloadItem = downloadItem;
        this.latch = latch;
        String md5 = MD5Util.encrypt(downloadItem.url);
        // The URL is used only to name and log the file; the download itself is keyed by fileId.
        this.downloadFile = new File(net_model_cache, md5);
    }

    public void startDownload() {
        String downloadPath = downloadFile.getAbsolutePath();
        if (AppInfo.getInstance().isDebuggable()) {
            BioLog.d(TAG, "download start: path=" + downloadPath + "downloadItem = " + downloadItem.toString());
        }
        // The file service is looked up at call time through AppUtils.getService.
        APMFileService mmService = (APMFileService) AppUtils.getService(APMFileService.class);
        APFileReq apFileReq = new APFileReq();
        apFileReq.setCloudId(downloadItem.fileId);
        // The same business type string is also passed as the last argument of downLoadSync.
        apFileReq.setBizType("biometric_iot");
        apFileReq.setSavePath(downloadPath);
        mmService.downLoadSync(apFileReq, new APFileDownCallback() {
            @Override
            public void onDownloadStart(APMultimediaTaskModel apMultimediaTaskModel) {

            }

            @Override
            public void onDownloadProgress(APMultimediaTaskModel taskModel, int progress, long hasDownSize, long total) {
                // Convert to jar's percentage : 1.0 = 100%
                double percent = taskModel.getPercent() / 100.0f;
                // Example: with the threshold at 0.1, a fraction of 0.45 is logged and the
                // threshold moves to 0.2, so each call raises it by at most one step.
                if (percent > FeatureDownloaderViaMultimedia.this.percent) {
                    BioLog.v(TAG, "onProgressUpdate() : request=" + taskModel + ", percent=" + percent);
                    // Just update percent per 10%
                    FeatureDownloaderViaMultimedia.this.percent += 0.1;
                }
            }

            @Override
            public void onDownloadError(APMultimediaTaskModel apMultimediaTaskModel, APFileDownloadRsp apFileDownloadRsp) {
                // Stores the service's return code, which describeError maps through its positive
                // cases.
                errorCode = apFileDownloadRsp.getRetCode();
                downloadFile = null;
                // The latch is released before the log line, so a waiter may resume before the
                // failure is logged.
                latch.countDown();
                BioLog.e(TAG, "onFailed() : request=" + apMultimediaTaskModel + ", code=" + errorCode + ", msg=" + apFileDownloadRsp.getMsg() + ", curPercent=" + percent);
            }

            @Override
            public void onDownloadFinished(APMultimediaTaskModel taskModel, APFileDownloadRsp confirmSizeRst) {
                BioLog.i(TAG, "onDownloadFinished() : taskmodel=" + taskModel + ", donwloadresponse=" + confirmSizeRst);
                boolean checkMD5 = true;
                // With no expected digest the file is accepted without hashing.
                if (!TextUtils.isEmpty(downloadItem.md5)) {
                    long mStart = System.currentTimeMillis();
                    String fileDigest = null;
                    try {
                        // Hashes the entire saved file; any exception, such as the file not
                        // existing at the save path, counts as a mismatch.
                        fileDigest = MD5Util.getFileChunkMD5String(downloadFile, 0L, downloadFile.length());
                        checkMD5 = TextUtils.equals(downloadItem.md5, fileDigest);
                    } catch (Throwable e) {
                        BioLog.w(TAG, e);
                        checkMD5 = false;
                    }
                    long cost = System.currentTimeMillis() - mStart;
                    boolean finalCheckMD = checkMD5;
                    BioLog.d(TAG, "downloadItem.md5=" + downloadItem.md5 + ", checkMD5=" + finalCheckMD + ", cost " + cost + " ms.");
                }
                if (checkMD5) {
                    // With no password the saved file is the result and errorCode keeps 1024.
                    if (TextUtils.isEmpty(downloadItem.pwd)) {
                        BioLog.v(TAG, "downloadItem.pwd is empty : url=" + downloadItem.url);
                    } else {
                        long mStart = System.currentTimeMillis();
                        String folder = downloadFile.getParent();
                        String fileNameWithoutExtension = downloadFile.getName();
                        // For example, <folder>/<digest> is renamed to <folder>/<digest>.zip so
                        // the extracted entry can take the original name.
                        zipFile = new File(folder, fileNameWithoutExtension + ".zip");
                        if (downloadFile.renameTo(zipFile)) {
                            // Unzip
                            ZipFile zipFile = new ZipFile(FeatureDownloaderViaMultimedia.this.zipFile, downloadItem.pwd.toCharArray());
                            try {
                                // Extracts only the first archive entry, using the item's
                                // password, back under the digest name in the same folder.
                                zipFile.extractFile((FileHeader) zipFile.getFileHeaders().get(0), folder, fileNameWithoutExtension);
                                downloadFile = new File(folder, fileNameWithoutExtension);
                                long cost = System.currentTimeMillis() - mStart;
                                BioLog.d(TAG, "Decrypt zip file [" + FeatureDownloaderViaMultimedia.this.zipFile + "], length= " + FeatureDownloaderViaMultimedia.this.zipFile.length() + " cost " + cost + " ms.");
                            } catch (ZipException e) {
                                BioLog.w(TAG, e);
                                // Zip errors and any other failure during extraction both end as
                                // -4 with no result file.
                                errorCode = -4;
                                downloadFile = null;
                            } catch (Throwable e) {
                                BioLog.e(TAG, "unzip " + zipFile + " failed.", e);
                                errorCode = -4;
                                downloadFile = null;
                            }
                        } else {
                            BioLog.e(TAG, "Failed to rename " + downloadFile + " to " + FeatureDownloaderViaMultimedia.this.zipFile);
                            // A failed rename ends as -5 without attempting extraction.
                            errorCode = -5;
                            downloadFile = null;
                        }
                    }
                } else {
                    // On a mismatch the file id is taken from the response's request. If the
                    // service reports a cached copy for it, that copy is deleted so it does not
                    // stay in the service's cache.
                    String filed = confirmSizeRst.getFileReq().getCloudId();
                    APFileQueryResult apFileQueryResult = mmService.queryCacheFile(filed);
                    BioLog.d(TAG, "queryCacheFile fileID: " + filed + " result is:" + apFileQueryResult);
                    if (apFileQueryResult.success) {
                        mmService.deleteFileCache(filed);
                        BioLog.d(TAG, "delete MM cache of fileid:  " + filed);
                    }
                    // Set after the cache cleanup, so a mismatch always reports -3 whether or not
                    // a cached copy existed.
                    errorCode = -3;
                    downloadFile = null;
                }
                // Reached on every path of the finished callback once the result fields are set.
                latch.countDown();

            }

            @Override
            public void onDownloadBatchProgress(APMultimediaTaskModel apMultimediaTaskModel, int progress, int fileIndex, long hasDownSize, long total) {

            }
        }, "biometric_iot");

    }

    /**
     * Shares the local codes and 1024 with the URL-based downloader, but maps the positive values
     * and -403 to this service's return codes. Any unlisted value yields "network_unknown_error".
     */
    public static String describeError(int errorCode) {
        switch (errorCode) {
            case 1024:
                return "success";
            case -2:
                return "net_error";
            case -1:
                return "cancel";
            case -3:
                return "check_md5_failed";
            case -4:
                return "unzip_exception";
            case -5:
                return "io_error";
            case -6:
                return "time_out";
            case 1:
                return "CODE_ERR_EXCEPTION";
            case 2:
                return "CODE_ERR_RSP_NULL";
            case 3:
                return "CODE_ERR_FILE_SIZE_ZERO";
            case 4:
                return "CODE_ERR_FILE_MD5_WRONG";
            case 5:
                return "CODE_ERR_TASK_CANCELED";
            case 6:
                return "CODE_ERR_FILE_SIZE_WRONG";
            case 7:
                return "CODE_ERR_PATH_EMPTY";
            case 8:
                return "CODE_ERR_VIEW_REUSED";
            case 9:
                return "CODE_ERR_NO_NETWORK";
            case 10:
                return "CODE_ERR_NETWORK_ERR";
            case 11:
                return "CODE_ERR_FILE_ID_NOT_EXIST";
            case 12:
                return "CODE_ERR_SPACE_NOT_ENOUGH";
            case 13:
                return "CODE_ERR_ENCRYPT_FAIL";
            case 14:
                return "CODE_ERR_TIMEOUT";
            case 2000:
                return "CODE_ERR_CURRENT_LIMITED";
            case -403:
                return "CODE_ERR_AUTH_FAIL";
            default:
                return "network_unknown_error";
        }
    }
}
