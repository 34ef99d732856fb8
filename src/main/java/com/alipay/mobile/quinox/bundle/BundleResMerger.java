/*
 * Manages the config that lists merged resource bundles. It picks a V1 or V2 file name per product
 * version, reads the merge info from the app assets or an install directory, writes it back, and
 * deletes it. Each record is one MergedResInfo string such as
 * "pkgId:5|mergeBundle:a|pkgNames:3@p,4@q", and the list of strings is stored through
 * ByteOrderDataUtil. The static cfgFileName is shared state: parsing and writing both branch on
 * it, so initCfgFileName has to run before them. Reads, writes and deletes in the install
 * directory all take the same lock file in the cache directory first. It also builds the synthetic
 * Bundle that stands for a merged package id.
 */
package com.alipay.mobile.quinox.bundle;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.SparseArray;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.mobile.quinox.LauncherApplication;
import com.alipay.mobile.quinox.apkfile.ApkFileInputStreamCallback;
import com.alipay.mobile.quinox.apkfile.ApkFileReader;
import com.alipay.mobile.quinox.bundle.bytedata.ByteDataBundle;
import com.alipay.instantrun.log.Log;
import com.alipay.mobile.quinox.startup.UpgradeHelper;
import com.alipay.mobile.quinox.utils.ProcessLock;
import com.alipay.mobile.quinox.utils.StreamUtil;
import com.alipay.mobile.quinox.utils.TraceLogger;
import com.alipay.mobile.quinox.utils.bytedata.ByteOrderDataUtil;
import com.seiginonakama.res.utils.FileUtils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

@MpaasClassInfo(ExportJarName = "core", BundleName = "android-phone-mobilesdk-quinox", Level = "framework", Product = "quinox")
public final class BundleResMerger {

    /**
     * Stays the V1 name until initCfgFileName runs, and every file operation below uses whatever
     * value it holds at call time.
     */
    public static String cfgFileName = "bundlesResMerged.cfg";

    /**
     * Merged bundles are recognized only by the name prefix that getMergedResBundleName produces.
     * A null bundle or name gives false.
     */
    public static boolean isMergedResBundle(Bundle bundle) {
        if (bundle != null) {
            String name = bundle.getName();
            if (name != null && name.startsWith("merged-bundles-res-")) {
                return true;
            }
        }
        return false;
    }

    /**
     * The answer is cached per product version in default preferences as the string "true" or
     * "false". A new product version uses a new key, so the assets are probed again.
     */
    public static void initCfgFileName(Context context) {
        final SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        String versionSpKey = "res_merge_info_v2_" + UpgradeHelper.getInstance(context).getProductVersion();
        String useV2Str = sp.getString(versionSpKey, null);
        boolean useV2 = false;
        if (useV2Str != null) {
            try {
                useV2 = Boolean.parseBoolean(useV2Str);
            } catch (Throwable e) {
                if (LauncherApplication.getInstance().isMainProcess()) {
                    sp.edit().remove(versionSpKey).apply();
                }
                useV2Str = null;
            }
        }
        // With no cached answer, the assets are probed for the V2 file. Finding it gives "true"
        // and FileNotFoundException gives "false". Any other error leaves the answer uncached, so
        // the next call probes again.
        if (useV2Str == null) {
            AssetManager assetManager = context.getAssets();
            if (assetManager != null) {
                try {
                    InputStream inputStream = assetManager.open("bundlesResMergedV2.cfg");
                    if (inputStream != null) {
                        useV2 = true;
                        useV2Str = "true";
                        inputStream.close();
                    }
                } catch (Throwable e) {
                    if (e instanceof FileNotFoundException) {
                        useV2Str = "false";
                    }
                }
            }

            // Only the main process writes the cached answer; other processes probe each time
            // until it exists.
            if (useV2Str != null && LauncherApplication.getInstance().isMainProcess()) {
                sp.edit().putString(versionSpKey, useV2Str).apply();
            }
        }

        // A cached "false", or any string that does not parse as true, selects the V1 name.
        if (useV2) {
            cfgFileName = "bundlesResMergedV2.cfg";
        } else {
            cfgFileName = "bundlesResMerged.cfg";
        }
    }

    /**
     * Builds a resource-only bundle whose name comes from the package id. The version ends in the
     * current time in milliseconds, so calls in different milliseconds produce different versions.
     */
    public static Bundle createMergedResBundle(int realPackageId) {
        Bundle mergedResBundle = new Bundle(new ByteDataBundle());
        String name = getMergedResBundleName(realPackageId);
        mergedResBundle.setName(name);
        mergedResBundle.setContainRes(true);
        mergedResBundle.setContainCode(false);
        mergedResBundle.setInitLevel(11110000);
        mergedResBundle.setCreatedBy("Quinox");
        mergedResBundle.setManifestVersion("1.0.0");
        mergedResBundle.setPackageId(realPackageId);
        mergedResBundle.setVersion("1.0.0." + System.currentTimeMillis());
        return mergedResBundle;
    }

    /**
     * For example, package id 5 gives "merged-bundles-res-5".
     */
    public static String getMergedResBundleName(int realPackageId) {
        return "merged-bundles-res-".concat(String.valueOf(realPackageId));
    }

    /**
     * Parses the asset whose name is the current cfgFileName. Returns false when the asset cannot
     * be read or its parse fails.
     */
    public static boolean readMergeInfoFromAssets(final SparseArray<MergedResInfo> mergeInfoMap) {

        long startTime = SystemClock.uptimeMillis();
        TraceLogger.i("BundleResMerge", "start read bundleResMergedCfg from assets");

        // An array holds the result because the anonymous callback cannot assign a local variable.
        final boolean[] result = new boolean[1];
        new ApkFileReader().readAssets(LauncherApplication.getInstance(), cfgFileName, false,
            new ApkFileInputStreamCallback() {
                @Override
                public boolean onInputStream(final InputStream inputStream) {
                    result[0] = parseMergeInfo(inputStream, mergeInfoMap);
                    return true;
                }
            }, false);

        TraceLogger.i("BundleResMerge", "read bundleResMergedCfg from assets finished, costTime " + (SystemClock.uptimeMillis() - startTime) + "ms");
        return result[0];
    }

    /**
     * Holds the shared lock while reading, so the read does not overlap a save or delete under the
     * same lock. Returns false when the file is missing or fails to parse.
     */
    public static boolean readMergeInfoFromInstallDir(String installDir, final SparseArray<MergedResInfo> mergeInfoMap) {
        long startTime = SystemClock.uptimeMillis();
        TraceLogger.i("BundleResMerge", "start read bundleResMergedCfg from installDir");
        ProcessLock processLock = new ProcessLock(LauncherApplication.getInstance().getCacheDir() + "/.bundlesResMerged.lock");
        try {
            processLock.lock();
            boolean result = readMergeInfoFile(installDir, mergeInfoMap);
            TraceLogger.i("BundleResMerge", "read bundleResMergedCfg from installDir finished, costTime " + (SystemClock.uptimeMillis() - startTime) + "ms");
            return result;
        } finally {
            processLock.unlock();
        }
    }

    /**
     * Returns true only when no cfg file exists; a deleted or undeletable file gives false.
     */
    public static boolean deleteMergeInfoCfg(final String installDir) {
        ProcessLock processLock = new ProcessLock(LauncherApplication.getInstance().getCacheDir() + "/.bundlesResMerged.lock");
        try {
            processLock.lock();
            // Only the file for the currently selected name is looked at, so a file left under the
            // other version's name stays in place.
            File cfgFile = new File(installDir, cfgFileName);
            if (!cfgFile.exists()) {
                return true;
            }
            if (!cfgFile.delete()) {
                TraceLogger.i("BundleResMerge", "delete " + cfgFile.getAbsolutePath() + " failed.");
                return false;
            }
            return false;
        } finally {
            processLock.unlock();
        }
    }

    /**
     * Expects the caller to hold the lock. Open and parse errors are logged and turned into false.
     */
    private static boolean readMergeInfoFile(String installDir, SparseArray<MergedResInfo> mergeInfoMap) {
        boolean ret = false;
        File cfgFile = new File(installDir, cfgFileName);
        if (!cfgFile.exists()) {
            Log.w("BundleResMerge", cfgFile.getAbsolutePath() + " not found when readFromInstallDir()");
            return false;
        }

        FileInputStream fis = null;
        try {
            fis = new FileInputStream(cfgFile);
            ret = BundleResMerger.parseMergeInfo(fis, mergeInfoMap);
        } catch (Throwable e) {
            Log.e("BundleResMerge", "BundleResMerge parse failed!", e);
        } finally {
            StreamUtil.closeSafely(fis);
        }
        return ret;

    }

    /**
     * Any write failure escapes unchecked, and the lock is still released by the finally block.
     */
    public static void saveMergeInfo(String installDir, SparseArray<MergedResInfo> mergeInfoMap) {
        ProcessLock processLock = new ProcessLock(LauncherApplication.getInstance().getCacheDir() + "/.bundlesResMerged.lock");
        try {
            processLock.lock();
            writeMergeInfoFile(installDir, mergeInfoMap);
        } finally {
            processLock.unlock();
        }
    }

    private static void writeMergeInfoFile(String installDir, SparseArray<MergedResInfo> mergeInfoMap) {

        // A null or empty map writes nothing and leaves any existing file as it is.
        if (mergeInfoMap == null || mergeInfoMap.size() <= 0) {
            return;
        }

        File targetFile = new File(installDir, cfgFileName);

        BufferedOutputStream bos = null;
        try {
            // The list is written to a temporary file first. The target is deleted only after that
            // file is fully written and flushed, so a failure while serializing or writing leaves
            // the old target untouched.
            File tmpFile = FileUtils.getTempFileFor(targetFile);
            List<String> contents = new ArrayList<>();
            for (int i = 0; i < mergeInfoMap.size(); ++i) {
                // Walks by index with keyAt, so records are written in ascending package-id order.
                MergedResInfo mergeInfo = mergeInfoMap.get(mergeInfoMap.keyAt(i));
                contents.add(mergeInfo.serialize());
            }
            bos = new BufferedOutputStream(new FileOutputStream(tmpFile));
            // The V2 name uses the second list encoding; every other name uses the first.
            if (TextUtils.equals(cfgFileName, "bundlesResMergedV2.cfg")) {
                ByteOrderDataUtil.writeStringList2(bos, contents);
            } else {
                ByteOrderDataUtil.writeStringList(bos, contents);
            }
            bos.flush();

            if (targetFile.exists()) {
                FileUtils.forceDelete(targetFile);
            }
            FileUtils.moveFile(tmpFile, targetFile);
        } catch (Throwable e) {
            throw sneakyThrow(e);
        } finally {
            StreamUtil.closeSafely(bos);
        }

    }

    /**
     * Returns true whenever a list is read, even an empty one. A malformed record throws inside
     * the loop and is caught, which gives false, but records added before it stay in the map. A
     * later record with the same pkgId replaces an earlier one.
     */
    public static boolean parseMergeInfo(InputStream inputStream, SparseArray<MergedResInfo> mergeInfoMap) {
        BufferedInputStream bufferedInputStream = new BufferedInputStream(inputStream);
        try {
            List<String> list;
            // Only the exact V1 name uses the first list reader; every other name uses the second.
            if (TextUtils.equals(cfgFileName, "bundlesResMerged.cfg")) {
                 list = ByteOrderDataUtil.readStringList(bufferedInputStream);
            } else {
                 list = ByteOrderDataUtil.readStringList2(bufferedInputStream);
            }
            if (list != null) {
                for (String src : list) {
                    MergedResInfo mergeInfo = MergedResInfo.parseMergedResInfo(src);
                    if (mergeInfoMap == null) {
                        mergeInfoMap = new SparseArray<>();
                    }
                    mergeInfoMap.put(mergeInfo.pkgId, mergeInfo);
                }
                return true;
            }
        } catch (Throwable e) {
            Log.e("BundleResMerge", "BundleResMerge parse failed!", e);
        }
        return false;
    }

    /**
     * Rethrows the given throwable, checked or not, without declaring it.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }


    @MpaasClassInfo(ExportJarName = "core", BundleName = "android-phone-mobilesdk-quinox", Level = "framework", Product = "quinox")
    public static final class MergedResInfo {
        /**
         * -1 marks the id as unset, and parseMergedResInfo rejects any record that leaves it so.
         */
        private int pkgId = -1;
        private String mergeBundle;
        private SparseArray<String> pkgNameMap = new SparseArray<>();

        private MergedResInfo() {
        }

        /**
         * Stores the caller's map itself, so later changes to that map show up in serialize.
         */
        public MergedResInfo(int realPkgId, String mergeBundle, SparseArray<String> pkgNameMap) {
            this.pkgId = realPkgId;
            this.mergeBundle = mergeBundle;
            this.pkgNameMap = pkgNameMap;
        }

        public final String getMergeBundle() {
            return mergeBundle;
        }

        public final SparseArray<String> getPkgNameMap() {
            return pkgNameMap;
        }


        /**
         * Trims the record, splits it on "|", and parses each piece as key:value. Unknown keys and
         * malformed pieces are only logged, but a missing pkgId or mergeBundle throws. For
         * example, "pkgId:5|mergeBundle:a|pkgNames:3@p,4@q" gives id 5, bundle a and the map {3:p,
         * 4:q}.
         */
        public static MergedResInfo parseMergedResInfo(String src) {
            src = src.trim();
            MergedResInfo result = new MergedResInfo();

            String[] items = src.split("\\|");
            for (String item : items) {
                result.parseItem(item);
            }
            if (result.pkgId == -1 || result.mergeBundle == null) {
                StringBuilder sb = new StringBuilder();
                sb.append("MergeInfo parse failed!, ");
                sb.append("src:").append(src).append(", ");
                sb.append("parsed:");
                sb.append(" pkgId ").append(result.pkgId);
                sb.append(" mergeBundle ").append(result.mergeBundle);
                sb.append(" mPkgNameMap").append(result.pkgNameMap);
                throw new IllegalStateException(sb.toString());
            }
            return result;
        }

        /**
         * Produces the form parseMergedResInfo reads. The pkgNames item is left out when the map
         * is empty; for example, id 5 with bundle a and no names gives "pkgId:5|mergeBundle:a".
         */
        public final String serialize() {

            StringBuilder strBuilder = new StringBuilder();
            strBuilder.append("pkgId").append(":").append(pkgId);
            strBuilder.append("|");
            strBuilder.append("mergeBundle").append(":").append(mergeBundle);

            int pkgMapSize = pkgNameMap.size();
            if (pkgMapSize > 0) {
                strBuilder.append("|");
                strBuilder.append("pkgNames").append(":");
            }
            for (int i = 0; i < pkgMapSize; ++i) {
                int bundlePackageId = pkgNameMap.keyAt(i);
                String packageName = pkgNameMap.get(bundlePackageId);
                strBuilder.append(bundlePackageId).append("@").append(packageName);
                if (i != pkgMapSize - 1) {
                    strBuilder.append(",");
                }
            }
            return strBuilder.toString();
        }

        private void parseItem(String itemString) {
            // Splits on every colon, so a value that itself contains ":" yields more than two
            // parts and the piece is skipped with a warning.
            String[] keyvalue = itemString.split(":");
            if (keyvalue.length == 2) {
                String key = keyvalue[0];
                switch (key) {
                    case "pkgId":
                        // A non-numeric id throws NumberFormatException, which escapes to the
                        // caller of parseMergedResInfo.
                        pkgId = Integer.parseInt(keyvalue[1]);
                        break;
                    case "mergeBundle":
                        mergeBundle = keyvalue[1];
                        break;
                    case "pkgNames":
                        // Each comma-separated entry must hold exactly one "@"; any other shape
                        // throws and fails the whole record.
                        String[] ss = keyvalue[1].split(",");
                        for (String s : ss) {
                            String[] pkgIdAndPkgName = s.split("@");
                            if (pkgIdAndPkgName.length != 2) {
                                throw new IllegalStateException("unknown format when parse mPkgNameMap, value:" + keyvalue[1] + " item:" + itemString);
                            }
                            int pkgId = Integer.parseInt(pkgIdAndPkgName[0]);
                            String pkgName = pkgIdAndPkgName[1];
                            pkgNameMap.put(pkgId, pkgName);
                        }
                        break;
                    default:
                        Log.w("BundleResMerge", "unknown key(" + key + ") when parse MergedResInfo item");
                        break;
                }
            } else {
                Log.w("BundleResMerge", "unknown format(" + itemString + ") when parse MergedResInfo item");
            }
        }


    }
}
