/*
 * Downloads batches of app files through the transport DownloadManager and accepts a file only
 * when its saved bytes match the expected MD5. download schedules one background task per app
 * through ThreadUtils.executeSerially, gives each app a one-count latch, and then waits on those
 * latches with a timeout scaled by the app's file count. Each task fetches its files through
 * download(DownloadItem, int), which repeats downloadUrl; downloadUrl reuses a matching cached
 * file, otherwise waits a bounded time for the transfer and then checks the hash. Once an app
 * fully succeeds, freeSpace prunes its other version directories. The tasks share the overall
 * result flag and the list of finished apps.
 */
package com.alipay.iot.framework.soldetec.biz.download;

import android.os.SystemClock;
import android.text.TextUtils;

import com.alipay.iot.framework.soldetec.biz.SoldeTec;
import com.alipay.iot.framework.soldetec.biz.monitor.LoggerFactory;
import com.alipay.iot.framework.soldetec.biz.utils.FileUtils;
import com.alipay.iot.framework.soldetec.biz.utils.LogUtils;
import android.util.Pair;
import com.alipay.mobile.common.transport.Request;
import com.alipay.mobile.common.transport.Response;
import com.alipay.mobile.common.transport.TransportCallback;
import com.alipay.mobile.common.transport.download.DownloadManager;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.common.utils.ThreadUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.concurrent.atomic.AtomicBoolean;

@MpaasClassInfo(BundleName = "iot-framework-soldetec", ExportJarName = "unknown", Level = "container", Product = "容器")
public class DownloadHelper {

    public static final String TAG = DownloadHelper.class.getSimpleName();

    /**
     * Volatile so the double-checked locking in ins() never hands out a partly constructed
     * instance.
     */
    private static volatile DownloadHelper sIns;

    private DownloadManager mDownloadManager;

    /**
     * Total attempts per file, not extra retries: the loop in download(DownloadItem, int) runs
     * downloadUrl at most twice.
     */
    private static final int MAX_RETRY_TIMES = 2;

    /**
     * Upper bound on one wait for a single transfer in downloadUrl; after it expires the file
     * check decides the outcome.
     */
    private static final int MAX_WAIT_DOWNLOAD_DURATION_SECOND = 60;

    private DownloadHelper() {
        // Built once from SoldeTec's context, so that context must already be available at the
        // first ins() call.
        mDownloadManager = new DownloadManager(SoldeTec.getContext());
    }

    public static DownloadHelper ins() {
        if (sIns == null) {
            synchronized (DownloadHelper.class) {
                if (sIns == null) {
                    sIns = new DownloadHelper();
                }
            }
        }
        return sIns;
    }

    /**
     * Returns the overall flag plus the apps whose every file succeeded. Entries that are null or
     * have no items are skipped without clearing the flag, so a batch of only invalid entries
     * yields (true, empty list).
     */
    public Pair<Boolean, List<AppDownloadItem>> download(final List<AppDownloadItem> appItems) {
        if (appItems == null || appItems.size() == 0) {
            LogUtils.log(TAG, "download appItems is null");
            // This path returns a null list, whereas every later path returns a list, possibly
            // empty.
            return Pair.create(false, null);
        }

        LogUtils.log(TAG, "start download appItems size=" + appItems.size());

        // Shared with the worker tasks; any failed file in any app sets it to false, and it is
        // never set back to true.
        final AtomicBoolean allResult = new AtomicBoolean(true);
        final List<AppDownloadItem> appDownloadItems = new ArrayList<>();

        List<AppDownloadItem> waitItems = new ArrayList<>();
        for (int i = 0; i < appItems.size(); i++) {
            try {
                final AppDownloadItem appItem = appItems.get(i);
                if (appItem == null || appItem.items == null || appItem.items.isEmpty()) {
                    LogUtils.e(TAG, "download app item invalid, index=" + i + "; " + appItem);
                    continue;
                }

                // The latch is kept both in a local variable for the task and on the item for the
                // waiting loop below, because the task nulls the field when it finishes.
                final CountDownLatch latch = appItem.countDownLatch = new CountDownLatch(1);
                ThreadUtils.executeSerially(new Runnable() {
                    @Override
                    public void run() {
                        boolean appRt = true;
                        List<DownloadItem> downloadItems = appItem.items;
                        String appId = appItem.appId;
                        String appVersion = appItem.appVersion;
                        long startTime = SystemClock.uptimeMillis();
                        // The loop does not stop at a failure, so every file of the app is
                        // attempted. A single failure keeps the app out of the result and skips
                        // freeSpace.
                        for (int j = 0; downloadItems != null && j < downloadItems.size(); j++) {
                            DownloadItem downloadItem = downloadItems.get(j);
                            boolean result = download(downloadItem, MAX_RETRY_TIMES);
                            if (!result) {
                                appRt = false;
                                allResult.set(false);
                                LoggerFactory.getExceptionLogger().add("downloadError").param1(appId)
                                        .param2(appVersion)
                                        .param3(downloadItem != null ? downloadItem.url : null).submit();
                            }
                        }
                        LogUtils.log(TAG, "download app item end, appId=" + appId
                                + ",appVersion=" + appVersion
                                + ",ret=" + appRt + ",size=" + downloadItems.size()
                                + ",total cost " + (SystemClock.uptimeMillis() - startTime));

                        // Pruning old versions happens only after the whole app downloaded, so a
                        // partial failure leaves earlier versions on disk.
                        if (appRt) {
                            appDownloadItems.add(appItem);
                            freeSpace(appId, appVersion);
                        }
                        // countDown runs before the field is cleared. A waiter that already read
                        // the latch returns at once, and one that reads null skips the wait
                        // entirely.
                        latch.countDown();
                        appItem.countDownLatch = null;
                    }
                }, "DownloadHelper-download", "SoldeTecAppDownload-" + appItem.appId);

                // Only apps whose task was scheduled without throwing are waited on; an exception
                // during scheduling just logs and leaves the flag unchanged.
                waitItems.add(appItem);

            } catch (Throwable e) {
                LogUtils.error(TAG, e);
            }
        }

        for (AppDownloadItem appDownloadItem : waitItems) {
            CountDownLatch countDownLatch = appDownloadItem.countDownLatch;
            if (countDownLatch != null) {
                // For example, an app with 4 files gets 12 minutes. One file's worst case inside
                // the task is about two 60-second waits plus two 500 ms sleeps, roughly 121
                // seconds.
                try {
                    //按一个应用下载单个资源3分钟算
                    countDownLatch.await(appDownloadItem.items.size() * 3, TimeUnit.MINUTES);
                } catch (Throwable e) {
                    LogUtils.error(TAG, e);
                }

                // A count still at 1 means the task had not finished when the wait ended by
                // timeout or by an exception. The timeout is reported only while no failure has
                // been recorded, and it does not clear the flag.
                if (countDownLatch.getCount() == 1) {
                    if (allResult.get()) {
                        LogUtils.e(TAG, "download app item timeout, appId=" + appDownloadItem.appId
                                + ",appVersion=" + appDownloadItem.appVersion + ",appRt=false");
                        LoggerFactory.getExceptionLogger().add("downloadTimeout")
                                .param1(appDownloadItem.appId)
                                .param2(appDownloadItem.appVersion)
                                .submit();
                    }
                }
            }
        }

        // A timed-out app is absent from the list, but its task may still run and later add to
        // that list or change the flag.
        return Pair.create(allResult.get(), appDownloadItems);
    }

    /**
     * Returns false for a null item. A 500 ms pause follows each failed attempt, including the
     * last one.
     */
    private boolean download(DownloadItem downloadItem, int maxRetry) {
        boolean ret = false;
        if (downloadItem != null) {
            String url = downloadItem.url;
            String path = downloadItem.path;
            String md5 = downloadItem.md5;
            for (int i = 0; i < maxRetry; i++) {
                ret = downloadUrl(url, path, md5);
                if (ret) {
                    break;
                } else {
                    LogUtils.log(TAG, "download fail retry times=" + (i + 1) + ",url=" + url);
                }
                try {
                    Thread.sleep(500);
                } catch (InterruptedException e) {
                    LogUtils.error(TAG, e);
                }
            }
        }
        return ret;
    }


    /**
     * Success is decided only by the file on disk, not by the transport callback or the future's
     * outcome.
     */
    private boolean downloadUrl(final String url, final String path, String md5) {
        long startTime = SystemClock.uptimeMillis();
        LogUtils.log(TAG, "downloadUrl start url=" + url + ",path=" + path);
        final File targetFile = new File(path);
        // An existing file with the expected MD5 is reused without any network call. A mismatching
        // file is deleted so the transfer starts from an empty target.
        if (targetFile.exists()) {
            String localFileMd5 = FileUtils.getFileMD5(targetFile);
            if (TextUtils.equals(md5, localFileMd5)) {
                LogUtils.log(TAG, "downloadUrl end has cache, url=" + url + ",path=" + path);
                return true;
            } else {
                LogUtils.i(TAG, "downloadUrl pre check invalid file, url=" + url
                        + ",md5=" + md5 + ",localFileMd5=" + localFileMd5);
                targetFile.delete();
            }
        }
        // The callback only logs, and none of its methods change the returned result.
        Future future = mDownloadManager.addDownload(url, path, null, new TransportCallback() {
            @Override
            public void onPreExecute(Request request) {

            }

            @Override
            public void onPostExecute(Request request, Response response) {
                LogUtils.log(TAG, "downloadUrl onPostExecute url=" + url);
            }

            @Override
            public void onCancelled(Request request) {
                LogUtils.log(TAG, "downloadUrl onCancelled url=" + url);
            }

            @Override
            public void onProgressUpdate(Request request, double v) {

            }

            @Override
            public void onFailed(Request request, int i, String s) {
                LogUtils.log(TAG, "downloadUrl onFailed url=" + url + ",i=" + i + ",s=" + s);
            }
        });

        // A timeout or error is only logged; the future is not cancelled here, and the file check
        // below runs in every case.
        try {
            future.get(MAX_WAIT_DOWNLOAD_DURATION_SECOND, TimeUnit.SECONDS);
        } catch (TimeoutException e) {
            LogUtils.e(TAG, "downloadUrl timeout url=" + url);
        } catch (Throwable e) {
            LogUtils.e(TAG, "downloadUrl wait error", e);
        }

        boolean ret = false;
        File finalfile = new File(path);
        // A file that exists but fails the hash is deleted, so the next attempt and the next cache
        // pre-check start clean.
        if (finalfile.exists()) {
            String localFileMd5 = FileUtils.getFileMD5(finalfile);
            if (TextUtils.equals(md5, localFileMd5)) {
                ret = true;
            } else {
                LogUtils.e(TAG, "downloadUrl invalid file, url=" + url
                        + ",md5=" + md5 + ",localFileMd5=" + localFileMd5);
                finalfile.delete();
            }
        }
        LogUtils.log(TAG, "downloadUrl end, ret=" + ret + ",path=" + path + ",cost=" + (SystemClock.uptimeMillis() - startTime));
        return ret;
    }

    /**
     * Acts only when the app dir has more than 2 entries. Starting from versions[0], only the most
     * recently modified entry survives; an entry named appVersion is never deleted. For example,
     * [1.0 (t=1), 1.1 (t=3), 1.2 current] deletes 1.0 and keeps 1.1 and 1.2. The listFiles order
     * is unspecified.
     */
    private void freeSpace(String appId, String appVersion) {
        // The directory lists one entry per stored version of the app, and each entry's name is
        // compared with appVersion.
        File appRootDir = new File(FileUtils.getServiceAppIdDir(SoldeTec.getContext(), appId, false));

        File[] versions = appRootDir.listFiles();
        LogUtils.log(TAG, "freeSpace appId=" + appId + ",appVersion=" + appVersion);
        if (versions != null && versions.length > 2) {
            // The first entry seeds the running newest entry and is never checked by the loop
            // itself. If it is the newest, it survives even when it is not current: [1.2 current
            // (t=5), 1.0 (t=1), 1.1 (t=3)] keeps 1.2 only.
            File prevMax = versions[0];
            long prevMaxLastModify = prevMax.lastModified();
            for (int i = 1; versions != null && i < versions.length; i++) {
                File appDir = versions[i];
                String version = appDir.getName();
                LogUtils.log(TAG, "freeSpace loadServices appDir=" + appDir.getPath() + ",version=" + version + ",appVersion=" + appVersion);
                // The current version is skipped completely, so it can become the newest-so-far
                // entry only by being the first entry.
                if (!TextUtils.equals(version, appVersion)) {
                    // A newer entry replaces the running newest entry, and the replaced one is
                    // deleted unless it is the current version.
                    if (appDir.lastModified() > prevMaxLastModify) {
                        if (!TextUtils.equals(prevMax.getName(), appVersion)) {
                            FileUtils.deleteDir(prevMax);
                        }
                        prevMax = appDir;
                        prevMaxLastModify = appDir.lastModified();
                    } else {
                        FileUtils.deleteDir(appDir);
                    }
                }
            }
        }
    }

}
