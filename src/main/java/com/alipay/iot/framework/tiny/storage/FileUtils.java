/*
 * Unpacks mini-app tar packages into per-version folders and copies packaged asset apps out to a
 * file. untarAppInfo opens a package from assets or from the file system, and untar writes each
 * entry that passes the containment check. It then records the untar folder on the TinyAppInfo and
 * inserts the item through the dynamic-release resource store. untarDebugAppInfo repeats the
 * extraction from a plain file path. copyToExternal streams an internal package next to its untar
 * folder as <md5>.amr, between dirty and clean cache marks, then saves the item. Failures inside
 * the try blocks are logged and turned into false or nothing, not thrown.
 */
package com.alipay.iot.framework.tiny.storage;

import com.alipay.iot.framework.api.ServiceManager;
import com.alipay.iot.framework.tiny.api.model.TinyAppInfo;
import com.alipay.iot.middleware.dynamicrelease.api.DynamicReleaseService;
import com.alipay.iot.middleware.dynamicrelease.api.facade.IFileInterface;
import com.alipay.iot.middleware.dynamicrelease.api.facade.IResourceItemInterface;
import com.alipay.iot.middleware.network.api.logging.BioLog;
import com.alipay.mobile.common.patch.dir.FileUtil;
import com.alipay.mobile.common.patch.dir.tar.TarEntry;
import com.alipay.mobile.common.patch.dir.tar.TarInputStream;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

@MpaasClassInfo(BundleName = "iot-framework-tiny", Product = "容器",
        ExportJarName = "unknown", Level = "container")
public class FileUtils {
    private final static String TAG = "tiny_FileUtils";

    /**
     * Canonical paths resolve ".." and symlinks before comparing. The separator suffix keeps
     * "/data/app2" from counting as inside "/data/app".
     */
    private static boolean isInsideDir(String destDir, String extractPath) throws IOException {
        String base = new File(destDir).getCanonicalPath();
        String target = new File(extractPath).getCanonicalPath();
        // Example: destDir "/d/v1" with entry "../x" canonicalizes to "/d/x", which is neither
        // "/d/v1" nor under "/d/v1/", so the entry is rejected. Canonicalizing can throw
        // IOException, which ends the whole extraction through the caller's catch.
        return target.equals(base) || target.startsWith(base + File.separator);
    }

    /**
     * @param inputStream amr inputstream
     * @param destDir     out put folder
     */
    private static boolean untar(InputStream inputStream, String destDir, TinyAppInfo appInfo) {
        // Becomes true only after every entry has been handled and the store insert has returned.
        boolean result = false;
        BufferedInputStream is = null;
        FileOutputStream fileOutputStream = null;
        BufferedOutputStream dest = null;
        TarInputStream tarInputStream = null;
        try {
            is = new BufferedInputStream(inputStream);
            tarInputStream = new TarInputStream(is);

            TarEntry entry;
            while ((entry = tarInputStream.getNextEntry()) != null) {
                String extractPath = destDir + "/" + entry.getName();
                // Entries such as "../x" that resolve outside destDir are skipped rather than
                // extracted.
                if (!isInsideDir(destDir, extractPath)) {
                    BioLog.e("TarUtil", "entry outside target dir " + entry.getName());
                    continue;
                }
                // Directory entries only create folders; the result of mkdirs is not checked.
                if (entry.isDirectory()) {
                    FileUtil.mkdirs(extractPath);
                    continue;
                }
                // An entry whose file cannot be created is skipped while extraction goes on, so
                // the method can still return true with files missing.
                if (!FileUtil.create(extractPath, true)) {
                    BioLog.e("TarUtil", "failed to create file " + extractPath);
                    continue;
                }
                int count;
                byte data[] = new byte[2048];
                // Each file entry opens a new stream pair, which is closed at the end of the same
                // entry before the next one is read.
                fileOutputStream = new FileOutputStream(extractPath);
                dest = new BufferedOutputStream(fileOutputStream);
                // Reads until the end of the current entry only, then moves to the next entry.
                while ((count = tarInputStream.read(data)) != -1) {
                    dest.write(data, 0, count);
                }
                dest.flush();
                com.alipay.iot.dcpc.core.utils.FileUtils.close(dest);
                com.alipay.iot.dcpc.core.utils.FileUtils.close(fileOutputStream);
            }
            // The recorded folder is derived from identify, not from the entry names in the
            // archive.
            String untarFolder = destDir + File.separator + appInfo.identify;
            BioLog.i(TAG, "unzip success destDir:" + untarFolder);

            // update untar folder to database
            appInfo.setUntarFolder(untarFolder);

            // An exception from the service lookup or from insert lands in the catch below, so the
            // call returns false even though the files are already on disk.
            ServiceManager sm = ServiceManager.getInstance();
            DynamicReleaseService dynamicReleaseService = sm.getService(DynamicReleaseService.class);
            IResourceItemInterface resourceItemInterface = dynamicReleaseService.getResourceItemInterface();
            resourceItemInterface.insert(appInfo);

            result = true;
        } catch (Exception e) {
            BioLog.e(TAG, "unzip failed", e);
        } finally {
            // The caller's inputStream is closed here as well, so it cannot be reused after untar
            // returns.
            com.alipay.iot.dcpc.core.utils.FileUtils.close(is);
            com.alipay.iot.dcpc.core.utils.FileUtils.close(tarInputStream);
            com.alipay.iot.dcpc.core.utils.FileUtils.close(inputStream);
        }
        return result;
    }

    /**
     * @param appInfo rocket app info
     * @return whether untar rocket amr inner file success
     */
    public static boolean untarAppInfo(TinyAppInfo appInfo) {
        // These lookups run outside any try, so an exception here reaches the caller instead of
        // producing false.
        ServiceManager sm = ServiceManager.getInstance();
        DynamicReleaseService dynamicReleaseService = sm.getService(DynamicReleaseService.class);
        IFileInterface fileInterface = dynamicReleaseService.getFileExplorer();
        // Extracts into <resource dir>/<resVersion>, so each version gets its own folder.
        String versionFolder = fileInterface.getResourceDir(appInfo) + "/" + appInfo.resVersion;
        InputStream is = null;
        boolean result = false;
        try {
            // Internal packages are read from assets via the relative path; others are read from
            // the file system.
            if (appInfo.isInternal()) {
                is = ServiceManager.getInstance().getApplicationContext().getAssets().open(appInfo.fileSavePath);
            } else {
                is = new FileInputStream(appInfo.fileSavePath);
            }
        } catch (Exception e) {
            BioLog.e(TAG, e);
        }
        // An open failure leaves the stream null and returns false without extracting anything.
        if (is != null) {
            // untar takes ownership of is and closes it whatever the outcome.
            result = untar(is, versionFolder, appInfo);
        } else {
            BioLog.e(TAG, "unzipInnerAppInfo failed");
        }
        BioLog.i(TAG, "untarAppInfo appInfo:" + appInfo + ",result:" + result);
        return result;
    }

    /**
     * Same extraction as untar, but it records nothing in storage and reports no result; failures
     * are only logged.
     */
    public static void untarDebugAppInfo(String zip, String destDir, String appId) {
        BufferedInputStream is = null;
        FileOutputStream fileOutputStream = null;
        BufferedOutputStream dest = null;
        TarInputStream tarInputStream = null;
        try {
            is = new BufferedInputStream(new FileInputStream(zip));
            tarInputStream = new TarInputStream(is);

            TarEntry entry;
            while ((entry = tarInputStream.getNextEntry()) != null) {
                String extractPath = destDir + "/" + entry.getName();
                // Uses the same containment rule as untar, so a rejected entry is skipped and
                // extraction continues.
                if (!isInsideDir(destDir, extractPath)) {
                    BioLog.e("TarUtil", "entry outside target dir " + entry.getName());
                    continue;
                }
                if (entry.isDirectory()) {
                    FileUtil.mkdirs(extractPath);
                    continue;
                }
                if (!FileUtil.create(extractPath, true)) {
                    BioLog.e("TarUtil", "failed to create file " + extractPath);
                    continue;
                }
                int count;
                byte data[] = new byte[2048];
                fileOutputStream = new FileOutputStream(extractPath);
                dest = new BufferedOutputStream(fileOutputStream);
                while ((count = tarInputStream.read(data)) != -1) {
                    dest.write(data, 0, count);
                }
                dest.flush();
                com.alipay.iot.dcpc.core.utils.FileUtils.close(dest);
                com.alipay.iot.dcpc.core.utils.FileUtils.close(fileOutputStream);
            }
            // destDir/appId is only logged; nothing is recorded in storage, unlike untar.
            String untarFolder = destDir + File.separator + appId;
            BioLog.i(TAG, "unzip success destDir:" + untarFolder);

        } catch (Exception e) {
            BioLog.e(TAG, "unzip failed", e);
        } finally {
            // Closing the buffered wrapper also closes the FileInputStream it wraps.
            com.alipay.iot.dcpc.core.utils.FileUtils.close(is);
            com.alipay.iot.dcpc.core.utils.FileUtils.close(tarInputStream);
        }
    }

    /**
     * copy internal file to external
     */
    public static boolean copyToExternal(TinyAppInfo tinyAppInfo) {
        boolean result = false;
        // Only internal asset packages are copied; any other package returns false at once,
        // without cache marks.
        if (!tinyAppInfo.isInternal()) {
            return false;
        }

        ServiceManager sm = ServiceManager.getInstance();
        DynamicReleaseService dynamicReleaseService = sm.getService(DynamicReleaseService.class);
        IFileInterface fileInterface = dynamicReleaseService.getFileExplorer();

        InputStream inputStream = null;
        OutputStream outputStream = null;

        try {
            String internalFolder = tinyAppInfo.getUnTarFolder();
            String internalPath = tinyAppInfo.fileSavePath;

            // external md5.amr
            String externalName = tinyAppInfo.fileMD5 + "." + "amr";

            // prepare file
            fileInterface.recordDirtyCache(tinyAppInfo);

            File externalFolder = new File(internalFolder);
            // The copy is placed beside the untar folder. For example, untar folder "/res/app/1.0"
            // with fileMD5 "m1" gives "/res/app/m1.amr".
            File externalFile = new File(externalFolder.getParent(), externalName);

            try {
                inputStream = ServiceManager.getInstance().getApplicationContext().getAssets().open(internalPath);
                outputStream = new FileOutputStream(externalFile);
            } catch (Exception e) {
                // Nothing was written yet, so the dirty mark is dropped.
                fileInterface.removeDirtyCache(tinyAppInfo);
                BioLog.e(TAG, "e");
                return false;
            }

            try {
                // The 16 KiB buffer streams the asset. totalLength is an int, which counts
                // correctly only up to Integer.MAX_VALUE bytes, and it becomes fileSize
                // afterwards.
                byte[] buf = new byte[16 * 1024];
                int length;
                int totalLength = 0;
                while ((length = inputStream.read(buf)) != -1) {
                    totalLength += length;
                    outputStream.write(buf, 0, length);
                }
                outputStream.flush();

                // clean cache
                tinyAppInfo.fileSize = totalLength;
                // The clean mark is recorded only after the full copy and flush, giving the order
                // dirty mark, copy, clean mark, store insert.
                fileInterface.recordCleanCache(tinyAppInfo);

                // update database
                ServiceManager serviceManager = ServiceManager.getInstance();
                DynamicReleaseService mReleaseService = serviceManager.getService(DynamicReleaseService.class);
                IResourceItemInterface resourceItemInterface = mReleaseService.getResourceItemInterface();
                resourceItemInterface.insert(tinyAppInfo);
                // Set only after insert returns. An exception anywhere in this block is caught
                // just below, so result stays false.
                result = true;
            } catch (Exception e) {
                // copy failed, result stays false
            }
        } catch (Exception e) {
            // Reached only by exceptions outside the copy block, such as those from getUnTarFolder
            // or recordDirtyCache; the dirty mark is dropped here.
            BioLog.e(TAG, e);
            fileInterface.removeDirtyCache(tinyAppInfo);
        } finally {
            try {
                // Closes input first, then output. Any exception from closing is swallowed and
                // does not change the returned result.
                inputStream.close();
                outputStream.close();
            } catch (Exception e) {

            }
        }
        return result;
    }
}
