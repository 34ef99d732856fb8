/*
 * Keeps a list of files waiting to be deleted and removes them later. One list, delete.cfg, holds
 * bundle and dex files; the other, delete_so.cfg, holds native libraries; both sit under the
 * install directory. Each public entry point first takes a ProcessLock on its own lock file in the
 * app cache directory, then synchronizes on BundleManagerImpl.class. Given a bundle array, a
 * method only records paths: it merges the earlier entries that still exist with the bundles'
 * paths and rewrites the list. Given a null array, it deletes every listed file and keeps only
 * those it could not remove.
 */
package com.alipay.mobile.quinox.bundle;

import android.text.TextUtils;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.mobile.quinox.LauncherApplication;
import com.alipay.mobile.quinox.utils.DexFileUtil;
import com.alipay.mobile.quinox.utils.FileUtil;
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
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * All members are static and there are no fields; the only state is the two list files on disk.
 */
@MpaasClassInfo(BundleName = "android-phone-mobilesdk-quinox", ExportJarName = "core", Level = "framework", Product = "quinox")
public final class BundleDataDeleter {

    /**
     * Unlock runs in finally, so the lock file is released even when reading, writing or deleting
     * throws. Only an explicit null for bundles starts the deletion pass. A call with no bundle
     * arguments passes an empty array, so it only rewrites the filtered list.
     */
    public static void deleteBundleData(String mInstallDir, String mOptDir, Bundle... bundles) {
        ProcessLock processLock = new ProcessLock(LauncherApplication.getInstance().getCacheDir() + "/.deleteBundleData.lock");
        try {
            processLock.lock();
            deleteBundleDataLocked(mInstallDir, mOptDir, bundles);
        } finally {
            processLock.unlock();
        }
    }

    private static void deleteBundleDataLocked(String mInstallDir, String mOptDir, Bundle... bundles) {
        TraceLogger.i("dynamicLoadToCheck", "deleteBundleData:" + StringUtil.array2String(bundles));
        // Holding this class-object monitor keeps threads of this process that lock the same
        // object from interleaving with the read-modify-write of delete.cfg.
        synchronized (BundleManagerImpl.class) {
            String[] deleteFiles = null;
            File deleteFile = new File(mInstallDir, "delete.cfg");
            if (deleteFile.exists()) {
                BufferedInputStream in = null;
                boolean deleteFileCause = false;
                try {
                    in = new BufferedInputStream(new FileInputStream(deleteFile));
                    // readStringArray2 reads the format that writeBackDeleteList writes. On any
                    // read failure deleteFiles stays null, so the record branch starts from an
                    // empty set and the delete branch is skipped.
                    deleteFiles = ByteOrderDataUtil.readStringArray2(in);
                } catch (Throwable e) {
                    TraceLogger.w("BundleDelete", "read "
                            + deleteFile.getAbsolutePath() + " failed", e);
                    // Only an OutOfMemoryError while reading removes the list file; other read
                    // errors leave it on disk for a later call.
                    if (e instanceof OutOfMemoryError) {
                        deleteFileCause = true;
                    }
                } finally {
                    StreamUtil.closeSafely(in);
                }
                if (deleteFileCause) {
                    TraceLogger.w("BundleDelete", "delete file "
                            + deleteFile.getAbsolutePath() + ", result:" + deleteFile.delete());
                }
            }

            if (bundles != null) {
                Set<String> cached = new HashSet<String>();
                // Earlier entries survive only if non-empty, under mInstallDir and still on disk.
                // So dex outputs in an mOptDir outside mInstallDir drop out of the list when it is
                // rewritten.
                if (deleteFiles != null && deleteFiles.length > 0) {
                    for (String file : deleteFiles) {
                        if (!TextUtils.isEmpty(file)
                                && file.startsWith(mInstallDir)
                                && new File(file).exists()) {
                            cached.add(file);
                        }
                    }
                }
                for (Bundle bundle : bundles) {
                    String location = bundle.getLocation();
                    // The bundle file itself is queued only when it lives under mInstallDir, but
                    // its dex output name in mOptDir is queued for every bundle. Because cached is
                    // a set, a repeated path is stored once.
                    if (location.startsWith(mInstallDir)) {
                        cached.add(location);
                    }
                    cached.add(DexFileUtil.generateOutputName(location, mOptDir));
                }
                writeBackDeleteList(deleteFile, cached);
            } else if (deleteFiles != null && deleteFiles.length > 0) {
                List<String> deleteFileList = new ArrayList<String>(deleteFiles.length);
                for (String file : deleteFiles) {
                    if (!TextUtils.isEmpty(file)) {
                        deleteFileList.add(file);
                    }
                }

                boolean success = true;
                Iterator<String> iterator = deleteFileList.iterator();
                while (iterator.hasNext()) {
                    String file = iterator.next();
                    // A listed file that no longer exists counts as deleted and leaves the list
                    // without a delete call.
                    boolean s = true;
                    if (new File(file).exists()) {
                        s = FileUtil.deleteSingleFileImmediately(file);
                    }
                    TraceLogger.d("BundleDelete", "Delete bundle/so file ("
                            + s + ") : " + file);
                    if (s) {
                        iterator.remove();
                    }
                    // Example: with the list [a, b], a is deleted and b fails. The iterator
                    // removes a, success ends false, and delete.cfg is rewritten as [b] for the
                    // next pass.
                    success &= s;
                }
                if (success) {
                    // If removing the list file fails, the next null-bundle call walks the same
                    // paths again, finds them gone and counts them as deleted.
                    if (!deleteFile.delete()) {
                        TraceLogger.i("BundleDelete", "delete "
                                + deleteFile.getAbsolutePath() + " failed.");
                    }
                } else {
                    writeBackDeleteList(deleteFile, deleteFileList);
                }
            }
        }
    }

    /**
     * Works like deleteBundleData but uses its own lock file and delete_so.cfg, so it never
     * contends for the bundle lock file.
     */
    public static void deleteSoData(String mInstallDir, String mNativeLibDir, Bundle... bundles) {
        ProcessLock processLock = new ProcessLock(LauncherApplication.getInstance().getCacheDir() + "/.deleteSoData.lock");
        try {
            processLock.lock();
            deleteSoDataLocked(mInstallDir, mNativeLibDir, bundles);
        } finally {
            processLock.unlock();
        }
    }

    private static void deleteSoDataLocked(String mInstallDir, String mNativeLibDir, Bundle... bundles) {
        TraceLogger.i("dynamicLoadToCheck", "deleteSoData:" + StringUtil.array2String(bundles));
        synchronized (BundleManagerImpl.class) {
            String[] deleteFiles = null;
            File deleteFile = new File(mInstallDir, "delete_so.cfg");
            if (deleteFile.exists()) {
                BufferedInputStream in = null;
                boolean deleteFileCause = false;
                try {
                    in = new BufferedInputStream(new FileInputStream(deleteFile));
                    deleteFiles = ByteOrderDataUtil.readStringArray2(in);
                } catch (Throwable e) {
                    TraceLogger.w("BundleDelete", "read "
                            + deleteFile.getAbsolutePath() + " failed", e);
                    if (e instanceof OutOfMemoryError) {
                        deleteFileCause = true;
                    }
                } finally {
                    StreamUtil.closeSafely(in);
                }
                if (deleteFileCause) {
                    TraceLogger.w("BundleDelete", "delete file "
                            + deleteFile.getAbsolutePath() + ", result:" + deleteFile.delete());
                }
            }

            if (bundles != null) {
                Set<String> cached = new HashSet<String>();
                if (deleteFiles != null
                        && deleteFiles.length > 0) {
                    for (String file : deleteFiles) {
                        // Earlier entries are kept only if they sit under mNativeLibDir and still
                        // exist.
                        if (!TextUtils.isEmpty(file)
                                && file.startsWith(mNativeLibDir)
                                && new File(file).exists()) {
                            cached.add(file);
                        }
                    }
                }

                for (Bundle bundle : bundles) {
                    // Library names are relative and are joined to mNativeLibDir: dir /d with name
                    // libx.so gives /d/libx.so. A bundle with a null or empty list adds nothing.
                    List<String> bundleDeleteFiles = bundle.getNativeLibs();
                    if (bundleDeleteFiles != null && !bundleDeleteFiles.isEmpty()) {
                        for (String file : bundleDeleteFiles) {
                            cached.add(mNativeLibDir + File.separator + file);
                        }
                    }
                }
                writeBackDeleteList(deleteFile, cached);
            } else if (deleteFiles != null
                    && deleteFiles.length > 0) {
                List<String> deleteFileList = new ArrayList<String>(
                        deleteFiles.length);
                for (String file : deleteFiles) {
                    if (!TextUtils.isEmpty(file)) {
                        deleteFileList.add(file);
                    }
                }

                boolean success = true;
                Iterator<String> iterator = deleteFileList.iterator();
                while (iterator.hasNext()) {
                    String file = iterator.next();
                    boolean s = true;
                    if (new File(file).exists()) {
                        s = FileUtil.deleteSingleFileImmediately(file);
                    }
                    TraceLogger.d("BundleDelete", "Delete so file ("
                            + s + ") : " + file);
                    if (s) {
                        iterator.remove();
                    }
                    success &= s;
                }

                if (success) {
                    if (!deleteFile.delete()) {
                        TraceLogger.i("BundleDelete", "delete "
                                + deleteFile.getAbsolutePath() + " failed.");
                    }
                } else {
                    writeBackDeleteList(deleteFile, deleteFileList);
                }
            }
        }
    }

    /**
     * Overwrites cfgFile with the whole collection. A write failure is only logged, so callers
     * cannot tell whether the list was saved.
     */
    private static void writeBackDeleteList(File cfgFile, Collection<String> fileSet) {
        // An empty collection returns without opening the file, so an existing list is neither
        // overwritten nor removed.
        if (!fileSet.isEmpty()) {
            TraceLogger.d("BundleDelete", "writeBack: "
                    + StringUtil.collection2String(fileSet));
            BufferedOutputStream out = null;
            try {
                String[] collection = fileSet.toArray(new String[fileSet.size()]);
                out = new BufferedOutputStream(new FileOutputStream(cfgFile));
                ByteOrderDataUtil.writeStringArray2(out, collection);
            } catch (Exception e) {
                TraceLogger.i("BundleDelete", "write "
                        + cfgFile.getAbsolutePath() + " failed", e);
            } finally {
                StreamUtil.closeSafely(out);
            }
        }
    }
}
