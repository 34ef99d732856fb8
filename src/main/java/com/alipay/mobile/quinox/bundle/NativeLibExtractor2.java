/*
 * Keeps a pending-work list on disk for native library extraction and replays it later, in two
 * parallel flows: recovering named .so files from the installed APK, and extracting the native
 * libraries of bundles. Each public entry takes a cross-process file lock under the cache
 * directory, then its worker holds the BundleManagerImpl class monitor. A worker called with a
 * non-null argument only merges the new names into a list file in the install directory. Called
 * with null, it reads that list, performs the extraction, then deletes the file on full success or
 * rewrites the unfinished names through writeBackFileList.
 */
package com.alipay.mobile.quinox.bundle;

import android.text.TextUtils;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.mobile.quinox.LauncherApplication;
import com.alipay.mobile.quinox.apkfile.ApkFile;
import com.alipay.mobile.quinox.utils.ProcessLock;
import com.alipay.mobile.quinox.utils.StreamUtil;
import com.alipay.iot.soldetec.api.utils.StringUtil;
import com.alipay.mobile.quinox.utils.TraceLogger;
import com.alipay.mobile.quinox.utils.bytedata.ByteOrderDataUtil;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

@MpaasClassInfo(ExportJarName = "unknown", Level = "framework", Product = "quinox", BundleName = "android-phone-mobilesdk-quinox")
public final class NativeLibExtractor2 {

    /**
     * The lock file is specific to this flow, so the APK flow and the bundle flow use different
     * cross-process locks. The unlock sits in finally, so it runs even if the worker throws.
     */
    public static void recoverSosFromApk(String mInstallDir, String mNativeLibDir, String... sos) {
        ProcessLock connectionLock = new ProcessLock(LauncherApplication.getInstance().getCacheDir()
                + "/.recoverSosFromApk.lock");

        try {
            connectionLock.lock();
            doRecoverSosFromApk(mInstallDir, mNativeLibDir, sos);
        } finally {
            connectionLock.unlock();
        }
    }

    private static void doRecoverSosFromApk(String mInstallDir, String mNativeLibDir, String... sos) {
        TraceLogger.i("dynamicLoadToCheck", "recoverSosFromApk:" + StringUtil.array2String(sos));
        // ProcessLock covers other processes; this monitor also serializes the read-modify-write
        // of the list file with any code in this process that locks the same class.
        synchronized (BundleManagerImpl.class) {
            File apkLibListFile = new File(mInstallDir, "extractApkLibs.cfg");
            String[] storedSos = null;
            if (apkLibListFile.exists()) {
                BufferedInputStream inputStream = null;
                boolean hasError = false;
                try {
                    inputStream = new BufferedInputStream(new FileInputStream(apkLibListFile));
                    // If reading fails, storedSos stays null and the call proceeds as if no list
                    // were stored.
                    storedSos = ByteOrderDataUtil.readStringArray2(inputStream);
                } catch (Throwable e) {
                    TraceLogger.w("NativeLibUpdate", "read " + apkLibListFile.getAbsolutePath() + " failed", e);
                    // Only an OutOfMemoryError leads to deleting the list file; any other read
                    // failure leaves it on disk for a later attempt.
                    hasError = (e instanceof OutOfMemoryError);
                } finally {
                    StreamUtil.closeSafely(inputStream);
                    if (hasError) {
                        TraceLogger.w("NativeLibUpdate",
                                "delete file " + apkLibListFile.getAbsolutePath() + ", result:"
                                        + apkLibListFile.delete());
                    }
                }
            }

            // Record mode: the stored names and the new ones are unioned, with blanks dropped and
            // duplicates collapsed by the set. For example, stored {a.so} plus sos {a.so, b.so} is
            // written back as {a.so, b.so}. Nothing is extracted here.
            if (sos != null) {
                Set<String> sosStored = new HashSet<String>();
                if (storedSos != null && storedSos.length > 0) {
                    for (String tmpSo : storedSos) {
                        if (!TextUtils.isEmpty(tmpSo)) {
                            sosStored.add(tmpSo);
                        }
                    }
                }

                for (String so : sos) {
                    if (!TextUtils.isEmpty(so)) {
                        sosStored.add(so);
                    }
                }

                writeBackFileList(apkLibListFile, sosStored);
            } else {
                // Replay mode with no stored names has no work to do and leaves the file system
                // unchanged.
                if (storedSos == null || storedSos.length <= 0) {
                    return;
                }

                // This static field of NativeLibsInstaller is set to 0 before any extraction in
                // replay mode.
                NativeLibsInstaller.extractMode = 0;

                // This blank-filtered copy is only what gets written back on failure; the
                // extraction below is given the unfiltered storedSos array.
                Set<String> fileList = new HashSet<String>();
                for (String tmpSo : storedSos) {
                    if (!TextUtils.isEmpty(tmpSo)) {
                        fileList.add(tmpSo);
                    }
                }

                // Starts true, so when the APK zip file is unavailable the list file is deleted
                // below as though extraction had succeeded.
                boolean sosExtracted = true;
                ZipFile mApkZipFile = ApkFile.getInstance(LauncherApplication.getInstance()).getZipFile();
                if (mApkZipFile != null) {
                    try {
                        Enumeration<? extends ZipEntry> entries = mApkZipFile.entries();
                        while (entries.hasMoreElements()) {
                            ZipEntry zipEntry = entries.nextElement();
                            // Any entry name containing "../" aborts the whole recovery before
                            // extracting, and the list file is left as it was. Exceptions thrown
                            // while scanning are only logged, and extraction then goes ahead.
                            if (zipEntry.getName().contains("../")) {
                                TraceLogger.e("NativeLibUpdate", "check zipEntry failed, has name:" + zipEntry.getName() + ", return.");
                                return;
                            }
                        }
                    } catch (Throwable e){
                        TraceLogger.w("NativeLibUpdate", e);
                    }

                    try {
                        // Any Throwable from extraction counts as failure for the whole list;
                        // there is no per-file result.
                        NativeLibExtractor.extractSosFromZipFile(mApkZipFile,
                                storedSos, mNativeLibDir, true);
                    } catch (Throwable e) {
                        sosExtracted = false;
                        TraceLogger.w("NativeLibUpdate", e);
                    }
                    TraceLogger.d("NativeLibUpdate",
                            "recoverSosFromApk.extractSosFromZipFile[java.zip]("
                                    + mApkZipFile.getName() + "), result=" + sosExtracted);
                }

                // On success the list is consumed by deleting it; on failure every stored name is
                // rewritten, so the next replay retries them all.
                if (sosExtracted) {
                    if (!apkLibListFile.delete()) {
                        TraceLogger.i("NativeLibUpdate",
                                "Extrace " + apkLibListFile.getAbsolutePath() + " failed.");
                    }
                } else {
                    writeBackFileList(apkLibListFile, fileList);
                }
            }
        }
    }

    /**
     * Same locking pattern as recoverSosFromApk, with its own lock file.
     */
    public static void extractSosFromBundles(String mInstallDir, String mNativeLibDir, Bundle... bundles) {
        ProcessLock connectionLock = new ProcessLock(LauncherApplication.getInstance().getCacheDir()
                + "/.extractSosFromBundle.lock");

        try {
            connectionLock.lock();
            doExtractSosFromBundles(mInstallDir, mNativeLibDir, bundles);
        } finally {
            connectionLock.unlock();
        }
    }

    private static void doExtractSosFromBundles(String mInstallDir, String mNativeLibDir, Bundle... bundles) {
        TraceLogger.i("dynamicLoadToCheck", "extractSosFromBundle:" + StringUtil.array2String(bundles));
        synchronized (BundleManagerImpl.class) {
            File extractBundleLibsFile = new File(mInstallDir, "extractBundleLibs.cfg");
            String[] bundlesToExtract = null;
            if (extractBundleLibsFile.exists()) {
                BufferedInputStream inputStream = null;
                boolean hasError = false;
                try {
                    inputStream = new BufferedInputStream(new FileInputStream(extractBundleLibsFile));
                    bundlesToExtract = ByteOrderDataUtil.readStringArray2(inputStream);
                } catch (Throwable e) {
                    TraceLogger.w("NativeLibUpdate", "read " + extractBundleLibsFile.getAbsolutePath() + " failed", e);
                    hasError = (e instanceof OutOfMemoryError);
                } finally {
                    StreamUtil.closeSafely(inputStream);
                    if (hasError) {
                        TraceLogger.w("NativeLibUpdate",
                                "delete file " + extractBundleLibsFile.getAbsolutePath() + ", result:"
                                        + extractBundleLibsFile.delete());
                    }
                }
            }

            // Record mode: bundle names are merged with the stored names. Each element of bundles
            // must be non-null, since getName is called on it directly; bundles with an empty name
            // are skipped.
            if (bundles != null) {
                Set<String> bundleNameList = new HashSet<String>();
                if (bundlesToExtract != null && bundlesToExtract.length > 0) {
                    for (String tmpName : bundlesToExtract) {
                        if (!TextUtils.isEmpty(tmpName)) {
                            bundleNameList.add(tmpName);
                        }
                    }
                }

                for (Bundle bundle : bundles) {
                    final String bundleName = bundle.getName();
                    if (!TextUtils.isEmpty(bundleName)) {
                        bundleNameList.add(bundleName);
                    }
                }

                // If the merged set is empty, writeBackFileList writes nothing and any existing
                // file stays untouched.
                writeBackFileList(extractBundleLibsFile, bundleNameList);
            } else {
                // Replay mode with nothing recorded returns without side effects.
                if (bundlesToExtract == null || bundlesToExtract.length <= 0) {
                    return;
                }

                // A list rather than a set, so the iterator below can drop entries as they succeed
                // and keep only the failures.
                List<String> tmpList = new ArrayList<String>(bundlesToExtract.length);
                for (String tmpName : bundlesToExtract) {
                    if (!TextUtils.isEmpty(tmpName)) {
                        tmpList.add(tmpName);
                    }
                }

                boolean extractedAll = true;
                for (Iterator<String> it = tmpList.iterator(); it.hasNext(); ) {
                    boolean extracted = true;

                    final String bundleName = it.next();
                    // A bundle name that the bundle manager no longer resolves is treated as
                    // extracted and dropped from the list.
                    final Bundle bundle = ((BundleManager) LauncherApplication.getInstance().getBundleManager())
                            .getBundleByName(bundleName);
                    if (bundle == null) {
                        TraceLogger.d("NativeLibUpdate",
                                "Cannot find Bundle (" + bundleName +"), take as extracted");
                    } else {
                        final List<String> nativeLibs = bundle.getNativeLibs();
                        // A bundle with a null or empty native library list also counts as
                        // extracted, since extracted stays true.
                        if (nativeLibs != null && !nativeLibs.isEmpty()) {
                            String[] sos = new String[nativeLibs.size()];
                            nativeLibs.toArray(sos);
                            // Extracts the bundle's libraries from its location into the native
                            // library directory.
                            extracted = NativeLibExtractor.extractSosWithRetry(
                                    LauncherApplication.getInstance(), bundle.getLocation(),
                                    sos, mNativeLibDir, 1, true);
                        }
                        TraceLogger.d("NativeLibUpdate",
                                "Extract bundle sos (" + extracted + ") : " + bundleName);
                    }

                    // After the loop tmpList holds only failures. For example, with [a, b, c]
                    // where only b fails, the file is rewritten as [b].
                    if (extracted) {
                        it.remove();
                    }

                    // Becomes false once any single bundle fails and stays false for the rest of
                    // the loop.
                    extractedAll &= extracted;
                }

                // The file is deleted only when every listed bundle succeeded; otherwise the
                // remaining names overwrite it.
                if (extractedAll) {
                    if (!extractBundleLibsFile.delete()) {
                        TraceLogger.i("NativeLibUpdate",
                                "Extract " + extractBundleLibsFile.getAbsolutePath() + " failed.");
                    }
                } else {
                    writeBackFileList(extractBundleLibsFile, tmpList);
                }
            }
        }
    }

    /**
     * Overwrites storedFile with the names in iteration order, which is arbitrary for a HashSet.
     * An empty collection writes nothing and neither deletes nor truncates an existing file.
     * Exceptions are logged and swallowed, so the caller cannot tell whether the write succeeded;
     * Errors are not caught here.
     */
    private static void writeBackFileList(File storedFile, Collection<String> fileList) {
        if (!fileList.isEmpty()) {
            TraceLogger.d("NativeLibUpdate", "writeBack: " + StringUtil.collection2String(fileList));
            BufferedOutputStream outputStream = null;
            try {
                String[] tmpSos = fileList.toArray(new String[fileList.size()]);
                outputStream = new BufferedOutputStream(new FileOutputStream(storedFile));
                ByteOrderDataUtil.writeStringArray2(outputStream, tmpSos);
            } catch (Exception e) {
                TraceLogger.i("NativeLibUpdate","write " + storedFile.getAbsolutePath() + " failed", e);
            } finally {
                StreamUtil.closeSafely(outputStream);
            }
        }
    }
}
