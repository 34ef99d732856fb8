/*
 * Downloads one feature file named by a DownloadItem URL into a cache folder, verifies it and, if
 * the item has a password, unpacks it, reporting the outcome through public fields. startDownload
 * registers this object as the transport DownloadManager's callback. Each terminal callback
 * (onPostExecute, onFailed, onCancelled) sets errorCode and downloadFile and then counts down the
 * shared latch, so a thread waiting on the latch can read those fields afterwards. describeError
 * turns the resulting code into a readable label.
 */
package app.feature.download;

import android.content.Context;
import android.text.TextUtils;

import com.alipay.iot.middleware.network.api.logging.BioLog;
import com.alipay.mobile.common.transport.Request;
import com.alipay.mobile.common.transport.Response;
import com.alipay.mobile.common.transport.TransportCallback;
import com.alipay.mobile.common.transport.download.DownloadManager;
import com.alipay.mobile.common.utils.MD5Util;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.common.app.AppInfo;
import com.alipay.zoloz.general.device.heartbeat.tasks.downloader.DownloadItem;

import java.io.File;
import java.util.concurrent.CountDownLatch;

import net.lingala.zip4j.ZipFile;
import net.lingala.zip4j.exception.ZipException;
import net.lingala.zip4j.model.FileHeader;

@MpaasClassInfo(BundleName = "iot-component-scanfaceui", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public class FeatureDownloader implements TransportCallback {

    public static final String TAG = "FeatureDownloader";

    public final Context context;
    public final DownloadItem downloadItem;
    /**
     * Each of the three terminal callbacks counts this down exactly once; how many downloads it
     * spans is up to whoever creates it.
     */
    public final CountDownLatch latch;

    /**
     * Starts as the cache path named by the URL digest. After a successful unzip it points at the
     * extracted file, and after any failure it is set to null, so null means there is no usable
     * result.
     */
    public File downloadFile;
    /**
     * Set only when the item has a password: it is the downloaded file renamed with a .zip suffix.
     */
    public File zipFile;

    /**
     * 1024 is the success code, which describeError reports as "success". It stays unchanged
     * unless a failure path overwrites it with a local negative code or the transport's own code.
     */
    public int errorCode = 1024;
    /**
     * Threshold for progress logging, as a fraction where 1.0 means 100%.
     */
    public double percent = 0;

    public FeatureDownloader(Context context, File net_model_cache, DownloadItem downloadItem, CountDownLatch latch) {
        this.context = context;
        this.downloadItem = downloadItem;
        this.latch = latch;
        // Naming the file by the URL digest gives each URL one fixed file name inside the cache
        // folder.
        String md5 = MD5Util.encrypt(downloadItem.url);
        this.downloadFile = new File(net_model_cache, md5);
    }

    public void startDownload() {
        String downloadPath = downloadFile.getAbsolutePath();
        if (AppInfo.getInstance().isDebuggable()) {
            BioLog.d(TAG, "download start: path=" + downloadPath);
        }
        DownloadManager downloadManager = new DownloadManager(context);
        // Passing this object as the callback routes progress and completion events into the
        // methods below.
        downloadManager.addDownload(downloadItem.url, downloadPath, null, this);
    }

    @Override
    public void onPreExecute(Request request) {
        // Resets the logging threshold so a reused instance logs from the start again.
        percent = 0;
        BioLog.i(TAG, "onPreExecute() : request=" + request);
    }

    @Override
    public void onProgressUpdate(Request request, double percent) {
        // Logs only when the reported fraction passes the threshold, which then rises by 0.1.
        // Example: with the threshold at 0, a report of 0.35 is logged and the threshold becomes
        // 0.1; a later report of 0.05 is skipped.
        if (percent > this.percent) {
            BioLog.v(TAG, "onProgressUpdate() : request=" + request + ", percent=" + percent);
            // Just update percent per 10%
            this.percent += 0.1;
        }
    }

    @Override
    public void onPostExecute(Request request, Response response) {
        BioLog.i(TAG, "onPostExecute() : request=" + request + ", response=" + response);
        // With no expected digest the check is skipped and the file counts as valid.
        boolean checkMD5 = true;
        if (!TextUtils.isEmpty(downloadItem.md5)) {
            long mStart = System.currentTimeMillis();
            String fileDigest = null;
            try {
                // Hashes the whole file, from offset 0 to its length; any exception, such as a
                // missing file, counts as a mismatch.
                fileDigest = MD5Util.getFileChunkMD5String(downloadFile, 0L, downloadFile.length());
                checkMD5 = TextUtils.equals(downloadItem.md5, fileDigest);
            } catch (Throwable e) {
                BioLog.w(TAG, e);
                checkMD5 = false;
            }
            long cost = System.currentTimeMillis() - mStart;
            BioLog.d(TAG, "downloadItem.md5=" + downloadItem.md5 + ", checkMD5=" + checkMD5 + ", cost " + cost + " ms.");
        }
        if (checkMD5) {
            // With an empty password the download is used as is: downloadFile keeps the cache path
            // and errorCode stays 1024.
            if (TextUtils.isEmpty(downloadItem.pwd)) {
                BioLog.v(TAG, "downloadItem.pwd is empty : url=" + downloadItem.url);
            } else {
                long mStart = System.currentTimeMillis();
                String folder = downloadFile.getParent();
                String fileNameWithoutExtension = downloadFile.getName();
                // For example, cache/<digest> becomes cache/<digest>.zip; the rename frees the
                // original name for the extracted entry.
                zipFile = new File(folder, fileNameWithoutExtension + ".zip");
                if (downloadFile.renameTo(zipFile)) {
                    // Unzip
                    ZipFile zipFile = new ZipFile(this.zipFile, downloadItem.pwd.toCharArray());
                    try {
                        // Only the first entry in the archive is extracted, into the same folder
                        // under the original digest name. downloadFile therefore ends at its
                        // starting path, now holding the unpacked contents.
                        zipFile.extractFile((FileHeader) zipFile.getFileHeaders().get(0), folder, fileNameWithoutExtension);
                        downloadFile = new File(folder, fileNameWithoutExtension);
                        long cost = System.currentTimeMillis() - mStart;
                        BioLog.d(TAG, "Decrypt zip file [" + this.zipFile + "], length= " + this.zipFile.length() + " cost " + cost + " ms.");
                    } catch (ZipException e) {
                        BioLog.w(TAG, e);
                        // Both ZipException and any other error while extracting map to -4,
                        // "unzip_exception".
                        errorCode = -4;
                        downloadFile = null;
                    } catch (Throwable e) {
                        BioLog.e(TAG, "unzip " + zipFile + " failed.", e);
                        errorCode = -4;
                        downloadFile = null;
                    }
                } else {
                    BioLog.e(TAG, "Failed to rename " + downloadFile + " to " + this.zipFile);
                    // A failed rename maps to -5, "io_error", and no extraction is attempted.
                    errorCode = -5;
                    downloadFile = null;
                }
            }
        } else {
            // A digest mismatch maps to -3, "check_md5_failed".
            errorCode = -3;
            downloadFile = null;
        }
        // Reached on every path through this method, after the result fields are final, so a
        // waiter sees the finished state.
        latch.countDown();
    }

    @Override
    public void onFailed(Request request, int errorCode, String msg) {
        // Keeps the transport's own code; describeError reads it through its positive cases.
        this.errorCode = errorCode;
        downloadFile = null;
        latch.countDown();
        BioLog.e(TAG, "onFailed() : request=" + request + ", code=" + errorCode + ", msg=" + msg + ", curPercent=" + percent);
    }

    @Override
    public void onCancelled(Request request) {
        errorCode = -1;
        downloadFile = null;
        latch.countDown();
        BioLog.e(TAG, "onCancelled() : request=" + request + ", curPercent=" + percent);
    }

    /**
     * The negative codes and 1024 are the ones this class sets itself; the positive codes are the
     * ones onFailed may pass through. Any unlisted value yields "network_unknown_error".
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
            case 50:
                return "login_refresh_err";
            case 51:
                return "req_interceptor_err";
            case 429:
                return "download_too_many_requests";
            case 1:
                return "network_unavailable";
            case 2:
                return "network_ssl_exception";
            case 3:
                return "network_connection_exception";
            case 4:
                return "network_socket_exception";
            case 5:
                return "network_server_exception";
            case 6:
                return "network_io_exception";
            case 7:
                return "network_schedule_error";
            case 8:
                return "network_auth_error";
            case 9:
                return "network_dns_error";
            case 10:
                return "url_error";
            case 11:
                return "network_trafic_beyond_limit";
            case 13:
                return "network_cancel_error";
            case 14:
                return "download_cache_space_not_enough_err";
            case 15:
                return "download_target_space_not_enough_err";
            case 16:
                return "download_copy_failure_err";
            case 17:
                return "download_cache_dir_create_err";
            case 18:
                return "download_target_dir_create_err";
            case 19:
                return "download_url_black_set_err";
            case 20:
                return "download_cache_file_read_err";
            case 21:
                return "download_sd_write_err";
            case 22:
                return "download_file_check_err";
            default:
                return "network_unknown_error";
        }
    }
}
