/*
 * Copies native libraries from a zip archive into a target directory, taking each one from the
 * first lib/<cpu>/ folder that holds it in supported-CPU order. extractSosWithRetry opens the
 * archive by path and retries the whole extraction, while extractSosFromZipFile works on an
 * already open ZipFile. Each takes its own ProcessLock file in the cache directory, and the retry
 * path holds its own lock while taking the other. A copy is skipped when the existing file matches
 * the entry by size and timestamp, or, on a work thread, by MD5. Copy failures propagate unchecked
 * to the retry loop.
 */
package com.alipay.mobile.quinox.bundle;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.mobile.quinox.LauncherApplication;
import com.alipay.mobile.quinox.security.Md5Verifier;
import com.alipay.mobile.quinox.utils.ContextHolder;
import com.alipay.mobile.quinox.utils.FileUtil;
import com.alipay.mobile.quinox.utils.MonitorLogger;
import com.alipay.mobile.quinox.utils.ProcessLock;
import com.alipay.mobile.quinox.utils.STLLibUtil;
import com.alipay.mobile.quinox.utils.StreamUtil;
import com.alipay.iot.soldetec.api.utils.StringUtil;
import com.alipay.mobile.quinox.utils.TraceLogger;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Native lib extractor.
 */
@MpaasClassInfo(BundleName = "android-phone-mobilesdk-quinox", ExportJarName = "biz", Level = "framework", Product = "quinox")
public final class NativeLibExtractor {

    /**
     * so_files holds bare library names such as libx.so, not archive paths. The lock is released
     * in finally, so an exception from a copy frees it before reaching the caller.
     */
    public static void extractSosFromZipFile(ZipFile zipFile, String[] so_files,
                                             String targetDir, final boolean isCalledInWorkThread) {

        ProcessLock processLock = new ProcessLock(LauncherApplication.getInstance().getCacheDir() + "/.extractSosFromZipFile1.lock");
        try {
            processLock.lock();
            extractSoEntries(zipFile, so_files, targetDir, isCalledInWorkThread);
        } finally {
            processLock.unlock();
        }
    }

    private static void extractSoEntries(ZipFile zipFile, String[] soSet, String targetDir, boolean isCalledInWorkThread) {

        if (soSet == null || soSet.length <= 0) {
            return;
        }

        ZipEntry entry = null;

        // The order of the CPU list decides which ABI folder wins when several hold the same
        // library.
        String[] supportCPUs = STLLibUtil.getSupportCpuList();
        for (String so : soSet) {
            if (so != null && so.length() > 0) {

                // try to get so from any kind of cpu
                for (String cpu : supportCPUs) {
                    String path = "lib" + File.separator + cpu + File.separator + so;
                    entry = zipFile.getEntry(path);
                    if (entry != null) {
                        break;
                    }
                }

                // A name that no folder holds is only logged; the loop goes on, and the extraction
                // still counts as done.
                if (entry != null) {

                    copySoEntry(zipFile, entry, so, targetDir, isCalledInWorkThread);

                    File soFile = new File(targetDir + File.separator + so);
                    TraceLogger.w("BootLoader", "copy so: " + so + " finish, exist:" + soFile.exists() + ", length:" + soFile.length());

                } else {
                    TraceLogger.e("BootLoader", "copy so: " + so + " error, not exist.");
                }
            }
        }
    }

    private static void copySoEntry(ZipFile zipFile, ZipEntry entry, String so, String targetDir, boolean isCalledInWorkThread) {
        try {
            String filePath = targetDir + File.separator + so;
            File file = new File(filePath);

            boolean md5Verify = true;

            // On a work thread, the entry's MD5 is compared with the target file, or, if that is
            // absent, with the same name in the app's nativeLibraryDir. A match returns without
            // copying, so the target may stay absent. A mismatch forces the copy below even when
            // size and time agree.
            if (isCalledInWorkThread) {
                File checkFile = file;
                if (!file.exists()) {
                    checkFile = new File(new File(ContextHolder.getContext().getApplicationInfo().nativeLibraryDir), so);
                }

                if (checkFile.exists()) {
                    InputStream jarIs = null;
                    InputStream fileIs = null;
                    try {
                        jarIs = zipFile.getInputStream(entry);
                        fileIs = new FileInputStream(checkFile);
                        md5Verify = Md5Verifier.checkMd5(jarIs, fileIs);
                    } finally {
                        StreamUtil.closeSafely(jarIs);
                        StreamUtil.closeSafely(fileIs);
                    }

                    if (md5Verify) {
                        return;
                    }
                }

            }
            if (!file.exists() || file.length() != entry.getSize() || file.lastModified() != entry.getTime() || !md5Verify) {
                BufferedInputStream is = null;
                try {
                    is = new BufferedInputStream(zipFile.getInputStream(entry));
                    FileUtil.copyFile(is, file);
                    // Stamping the entry time onto the file lets the next call's size and time
                    // test skip an unchanged library.
                    file.setLastModified(entry.getTime());
                } finally {
                    StreamUtil.closeSafely(is);

                }
            }
        } catch (Throwable e) {
            // Checked exceptions such as IOException leave unwrapped, so they reach the catch in
            // extractSosWithRetryLoop and trigger a retry.
            throw rethrow(e);
        }
    }

    public static boolean extractSosWithRetry(LauncherApplication launcherApplication, String filename,
                                              String[] soSet, String targetDir, int retry_times, boolean isCalledInWorkThread) {

        // This lock is held while extractSosFromZipFile takes its own lock file inside, so on this
        // path the two locks are taken in this order.
        ProcessLock processLock = new ProcessLock(launcherApplication.getCacheDir() + "/.extractSosFromZipFile3.lock");
        try {
            processLock.lock();
            return extractSosWithRetryLoop(launcherApplication, filename, soSet, targetDir, retry_times, isCalledInWorkThread);
        } finally {
            processLock.unlock();
        }
    }

    private static boolean extractSosWithRetryLoop(LauncherApplication launcherApplication, String filename,
                                                   String[] soSet, String targetDir, int retry_times, boolean isCalledInWorkThread) {

        // A missing archive returns false without any attempt or failure report.
        File filePath = new File(filename);

        if (filePath.exists()) {
            boolean extracted = false;
            int retry = 0;
            // retry_times counts retries, not attempts: a value of 2 allows at most three tries
            // (retry 0, 1, 2). A negative value makes no attempt and returns false.
            while (retry <= retry_times) {
                ZipFile zipFile = null;
                try {
                    zipFile = new ZipFile(filePath);
                    extractSosFromZipFile(zipFile, soSet, targetDir, isCalledInWorkThread);
                    extracted = true;
                    break;
                } catch (Throwable e) {
                    MonitorLogger.exception("extractSosFromZipFile", e, "(zipFilePath=" + filename + ", dls=" + StringUtil.array2String(soSet) + ") an exception occurs: retry=" + retry);
                    MonitorLogger.flush(true);
                    MonitorLogger.upload(null);

                    // A new notifier is told the zero-based index of the attempt that failed.
                    ExtractFailureNotifier extractFailureNotifier = new ExtractFailureNotifier();
                    extractFailureNotifier.onExtractFailed(launcherApplication, e, retry);

                    ++retry;
                } finally {
                    // The archive is closed after every attempt, so each retry reopens it from
                    // disk.
                    if (zipFile != null) {
                        try {
                            zipFile.close();
                        } catch (IOException e) {
                            TraceLogger.w("BootLoader", e);
                        }
                    }
                }
            }
            return extracted;
        }
        return false;
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // Erasure leaves the cast to T unchecked at runtime, and T is inferred as RuntimeException
        // at the call site. So any Throwable leaves as is, and the caller's throw keeps the method
        // ending in a throw.
        throw (T) thrown;
    }
}
