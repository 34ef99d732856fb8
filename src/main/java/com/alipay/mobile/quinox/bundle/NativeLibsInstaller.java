/*
 * Extracts the app's plugin native libraries from the APK into the private "plugins_lib"
 * directory, and puts that directory (with the "lib" directory) at the front of a class loader's
 * native search path. ensureNativeLibs holds a cross-process file lock while doEnsureNativeLibs
 * decides whether extraction is needed. That decision uses per-version preferences, the state of
 * the system native library directory and a forced-library set, and it is recorded in the shared
 * static extractMode. The wanted names are read from an asset, and NativeLibExtractor does the
 * copying. injectNativeLibDirs works on its own, rewriting loader fields by reflection in a layout
 * chosen by SDK level.
 */
package com.alipay.mobile.quinox.bundle;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.preference.PreferenceManager;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.mobile.quinox.LauncherApplication;
import com.alipay.mobile.quinox.apkfile.ApkFile;
import com.alipay.mobile.quinox.apkfile.ApkFileInputStreamCallback;
import com.alipay.mobile.quinox.apkfile.ApkFileReader;
import com.alipay.mobile.quinox.application.LauncherApplicationWrapper;
import com.alipay.mobile.quinox.startup.UpgradeHelper;
import com.alipay.mobile.quinox.utils.LogUtil;
import com.alipay.mobile.quinox.utils.MonitorLogger;
import com.alipay.mobile.quinox.utils.ProcessLock;
import com.alipay.mobile.quinox.utils.ReflectUtil;
import com.alipay.mobile.quinox.utils.SharedPreferenceUtil;
import com.alipay.iot.soldetec.api.utils.StringUtil;
import com.alipay.mobile.quinox.utils.TraceLogger;
import com.alipay.mobile.quinox.utils.bytedata.ByteOrderDataUtil;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * 准备好可用的native库，并把插件的native库路径注入给系统。
 */
@MpaasClassInfo(ExportJarName="unknown", Level="framework",  Product="quinox", BundleName="android-phone-mobilesdk-quinox")
public final class NativeLibsInstaller {
    private static final String TAG = "NativeLibs";

    /**
     * With the product version appended, this names a boolean that defaults to true when absent,
     * so each new product version extracts until a successful run stores false.
     */
    public static String ensureNativeLibsKeyPrefix = "key_ensure_native_libs_";

    /** With the product version appended: whether old plugin libs are cleared on an upgrade. */
    public static final String KEY_CLEAR_LIBS_PREFIX = "key_clear_libs_";

    /**
     * <pre>
     * ExtractMode.
     *  -1: No Extract.
     *   0: Normal Mode.
     *   1: Extract only mode.
     *   2: Check Md5 for native libs mode. 
     * </pre>
     */
    public static volatile int extractMode = -1;

    /**
     * 把插件的native库路径注入给系统
     */
    public static void injectNativeLibDirs(final Context ctx, ClassLoader clazzLoader) {
        // Any reflection failure is caught and logged so startup continues; on SDK 23+ directories
        // already inserted into the live list stay there even if rebuilding the path elements
        // fails later.
        try {
            // getDir creates the directory when missing, so the plugin path exists even before
            // anything is extracted into it.
            File pluginLibDir = ctx.getDir("plugins_lib", Context.MODE_PRIVATE);
            File sofixLibDir = ctx.getDir("lib", Context.MODE_PRIVATE);

            // 注入的地方不同
            if (Build.VERSION.SDK_INT >= 14) {
                Object dexClzLoader = ReflectUtil.getFieldValue(Class.forName("dalvik.system.BaseDexClassLoader"),
                                                                clazzLoader, "pathList");
                Class<?> dexPathListClz = dexClzLoader.getClass();
                Object pathListObj = ReflectUtil.getFieldValue(dexPathListClz, dexClzLoader,
                                                               "nativeLibraryDirectories");

                if (Build.VERSION.SDK_INT >= 23) {
                    List<File> nativeLibraryDirectories = (List<File>) pathListObj;
                    LogUtil.d(TAG, StringUtil.collection2String(nativeLibraryDirectories));
                    // Inserting at index 0 makes these directories searched before the app's own;
                    // the later insert puts "lib" ahead of "plugins_lib", giving lib, plugins_lib,
                    // then the original directories.
                    nativeLibraryDirectories.add(0, pluginLibDir);
                    if (sofixLibDir.exists()
                        && sofixLibDir.listFiles().length > 0) {
                        nativeLibraryDirectories.add(0, sofixLibDir);
                    }
                    TraceLogger.d(TAG, StringUtil.collection2String(nativeLibraryDirectories));

                    // From SDK 23 lookups go through nativeLibraryPathElements, so the elements
                    // are rebuilt from the app directories followed by the system directories
                    // split from java.library.path.
                    final List<File> systemNativeLibraryDirectories = (List<File>) ReflectUtil.invokeMethod(dexPathListClz, "splitPaths", new Class[] { String.class, boolean.class },
                            new Object[] { System.getProperty("java.library.path"), true });
                    List<IOException> suppressedExceptions = new ArrayList<IOException>();
                    systemNativeLibraryDirectories.addAll(0, nativeLibraryDirectories);
                    Object nativeLibraryPathElements = null;
                    // On SDK 26+ the one-argument makePathElements is tried first; if it throws or
                    // yields null, the three-argument form that collects IOExceptions is used.
                    if (Build.VERSION.SDK_INT >= 26) {
                        try {
                            nativeLibraryPathElements = ReflectUtil.invokeMethod(dexPathListClz,
                                    "makePathElements", new Class[]{List.class},
                                    new Object[]{systemNativeLibraryDirectories});
                        } catch (Throwable e) {
                            TraceLogger.w(TAG, e);
                        }
                    }
                    if (nativeLibraryPathElements == null) {
                        nativeLibraryPathElements = ReflectUtil.invokeMethod(dexPathListClz, "makePathElements", new Class[] { List.class, File.class, List.class },
                                new Object[] { systemNativeLibraryDirectories, null, suppressedExceptions });
                    }
                    // The rebuilt elements are installed only when no IOException was collected;
                    // otherwise the loader keeps its old elements even though the directory list
                    // was already changed.
                    if (!suppressedExceptions.isEmpty()) {
                        for (IOException e : suppressedExceptions) {
                            TraceLogger.w(TAG, e);
                        }
                    } else {
                        ReflectUtil.setFieldValue(dexPathListClz, dexClzLoader, "nativeLibraryPathElements", nativeLibraryPathElements);
                        TraceLogger.d(TAG, StringUtil.array2String((Object[]) nativeLibraryPathElements));
                    }
                } else {
                    File[] nativeLibraryDirectories = (File[])pathListObj;
                    TraceLogger.d(TAG, StringUtil.array2String(nativeLibraryDirectories));

                    // The pre-23 field is a fixed array, so a copy two slots longer is built; for
                    // example one original directory yields [plugins_lib, lib, original]. Here
                    // "lib" is added even when empty.
                    File[] _nativeLibraryDirectories = new File[nativeLibraryDirectories.length + 2];

                    _nativeLibraryDirectories[0] = pluginLibDir;
                    _nativeLibraryDirectories[1] = sofixLibDir;

                    System.arraycopy(nativeLibraryDirectories, 0, _nativeLibraryDirectories, 2,
                                     nativeLibraryDirectories.length);

                    ReflectUtil.setFieldValue(dexPathListClz, dexClzLoader, "nativeLibraryDirectories", _nativeLibraryDirectories);
                    TraceLogger.d(TAG, StringUtil.array2String(_nativeLibraryDirectories));
                }
            } else {
                // Before SDK 14 only the plugin directory is added, at the end, so it is searched
                // after the existing paths.
                List<String> libraryPathElements = (List<String>) ReflectUtil.getFieldValue(clazzLoader, "libraryPathElements");
                libraryPathElements.add(pluginLibDir.getAbsolutePath());
            }
        } catch (Throwable e1) {
            TraceLogger.w(TAG, e1);
        }
    }

    /**
     * Reads library names from the "nativelibs.cfg" asset, then filters them by type: 0 drops
     * names already in the system native directory or in pluginLibDir, 1 drops only those in the
     * system directory, and any other type keeps every name.
     */
    private ArrayList<String/* nativelibs */> readNativeLibList(final Context context, final String pluginLibDir,
                                                                final int type) {
        final ArrayList<String/* nativelibs */> nativeLibs = new ArrayList<String>();

        ApkFileReader apkFileReader = new ApkFileReader();

        apkFileReader.readAssets(context, "nativelibs.cfg", new ApkFileInputStreamCallback() {
            @Override
            public boolean onInputStream(InputStream in) {
                try {
                    BufferedInputStream bin = new BufferedInputStream(in);
                    // The mark lets the stream rewind to the start after the leading int is read,
                    // so a file without the -2 version header is parsed from its first byte in the
                    // older format.
                    bin.mark(4);

                    String[] libs;
                    int version = ByteOrderDataUtil.readInt(bin);
                    if (-2 == version) {
                        libs = ByteOrderDataUtil.readStringArray2(bin);
                    } else {
                        bin.reset();
                        libs = ByteOrderDataUtil.readStringArray(bin);
                    }

                    nativeLibs.addAll(Arrays.asList(libs));
                    return true;

                } catch (Throwable e1) {
                    // Passes any failure, checked or not, out of the callback without wrapping it.
                    throw rethrow(e1);
                }
            }

            // rethrows the original throwable unchanged, checked or not
            @SuppressWarnings("unchecked")
            private <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
                // The cast to T is erased, so a checked throwable escapes without a throws clause;
                // the RuntimeException return type only lets callers write "throw".
                throw (T) thrown;
            }
        });

        // Example: the cfg lists a.so and b.so, a.so is in nativeLibraryDir and b.so is in
        // plugins_lib; type 0 leaves an empty list, while type 1 keeps b.so so it is extracted
        // again.
        if (!nativeLibs.isEmpty()) {
            Iterator<String> it = nativeLibs.iterator();
            while (it.hasNext()) {
                String nativeLibName = it.next();
                if (type == 0) {
                    if ((new File(new File(context.getApplicationInfo().nativeLibraryDir), nativeLibName).exists())
                            || (new File(pluginLibDir, nativeLibName).exists())) {
                        it.remove();
                    }
                } else if (type == 1) {
                    if ((new File(new File(context.getApplicationInfo().nativeLibraryDir), nativeLibName).exists())) {// existing in apk: lib, skip it
                        it.remove();
                    }
                }
            }
        }

        return nativeLibs;
    }

    /**
     * The lock file serializes extraction across processes that share plugins_lib, and unlock runs
     * in finally even if extraction throws.
     */
    public final void ensureNativeLibs(Context context) {
        String path = LauncherApplication.getInstance().getCacheDir() + "/.ensureNativeLibs.lock";
        ProcessLock lock = new ProcessLock(path);
        try {
            lock.lock();
            doEnsureNativeLibs(context);
        } finally {
            lock.unlock();
        }
    }

    /**
     * 检查、初始化native库
     */
    private void doEnsureNativeLibs(Context context) {
        // These default to a healthy directory, so a skipped or failed check never forces
        // extraction by itself.
        boolean isLibAFile = false;
        boolean isLibExists = true;
        boolean isLibAEmptyDir = false;

        try {
            // The system directory is inspected only when FLAG_EXTRACT_NATIVE_LIBS is set; being
            // missing, a plain file, or an empty or unlistable directory then forces extraction.
            if ((context.getApplicationInfo().flags & ApplicationInfo.FLAG_EXTRACT_NATIVE_LIBS) != 0) {
                File libA = new File(context.getApplicationInfo().nativeLibraryDir);
                isLibExists = libA.exists();
                TraceLogger.d(TAG, "The 'lib' (" + libA.getAbsolutePath() + ") exists = "+isLibExists+")");
                isLibAFile = libA.isFile();
                TraceLogger.d(TAG, "The 'lib' (" + libA.getAbsolutePath() + ") isFile = "+isLibAFile+", length=" + libA.length() + ")");
                boolean dir = libA.isDirectory();
                TraceLogger.d(TAG, "The 'lib' (" + libA.getAbsolutePath() + ") isDirectory = "+dir);
                if (dir) {
                    String[] list = libA.list();
                    isLibAEmptyDir = list == null || list.length == 0;
                    TraceLogger.d(TAG, "The 'lib' (" + libA.getAbsolutePath() + ") files=" + (list == null ? "null" : list.length) + ")");
                }
            }
        } catch (Throwable ignore) {
            TraceLogger.e(TAG, ignore);
        }

        String key = ensureNativeLibsKeyPrefix + UpgradeHelper.getInstance(context).getProductVersion();
        SharedPreferences prefs = SharedPreferenceUtil.getInstance().getSharedPreferences(context, "framework_preferences", Context.MODE_PRIVATE);
        boolean flag = prefs.getBoolean(key, true);
        // Per-version flag, defaulting to false, that selects extract-only mode: type 1 filtering
        // and overwriting of existing files.
        String onlyKey = "key_ensure_native_libs_only" + "_" + UpgradeHelper.getInstance(context).getProductVersion();
        boolean onlyFlag = prefs.getBoolean(onlyKey, false);
        SharedPreferences sgPrefs = SharedPreferenceUtil.getInstance().getSharedPreferences(context, "framework_safeguard_preferences", Context.MODE_PRIVATE);
        // When true, this safeguard flag selects MD5-check mode, which ignores the cfg list in
        // favour of every lib entry in the APK.
        boolean checkMd5ForSo = sgPrefs.getBoolean("key_check_md5_for_native_lib", false);

        TraceLogger.d(TAG, "ensureNativeLibs.getBoolean(" + key + "=" + flag + ")");

        final SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(context);
        // A non-empty forced set both triggers extraction and turns on overwriting.
        Set<String> forceLibs = sharedPrefs.getStringSet("force_extract_native_so_set", null);

        // Example: stored flag false, onlyFlag false, a non-empty system lib directory and no
        // forced set give false, so extractMode becomes -1 and nothing runs.
        flag = flag || onlyFlag || !isLibExists || isLibAFile || isLibAEmptyDir || (forceLibs!=null && !forceLibs.isEmpty());
        TraceLogger.d(TAG, "flag = "+ flag);

        if (checkMd5ForSo) {
            TraceLogger.d(TAG, "ensureNativeLibs force.");
            flag = true;
        }
        if (!flag) {
            extractMode = -1; // no extract
            return;
        }

        // The precedence is MD5 check, then extract-only, then normal, the same order used to
        // choose the readNativeLibList type below.
        if (checkMd5ForSo) {
            extractMode = 2; //Check md5 mode.
        } else if (onlyFlag) {
            extractMode = 1; // Extract only mode.
        } else {
            extractMode = 0; // Normal mode.
        }
        boolean result = true;
        long time = System.currentTimeMillis();

        final String pluginLibDir = context.getDir("plugins_lib", Context.MODE_PRIVATE).getAbsolutePath();

        ArrayList<String> nativeLibs = null;
        if (checkMd5ForSo) {
            nativeLibs = readNativeLibList(context, pluginLibDir, 2);
        } else if (onlyFlag) {
            nativeLibs = readNativeLibList(context, pluginLibDir, 1);
        } else {
            nativeLibs = readNativeLibList(context, pluginLibDir, 0);
        }

        // Forced names are merged and the key removed only in the main process; other processes
        // still use the set to trigger extraction and overwriting but neither add its names nor
        // clear it.
        if (LauncherApplicationWrapper.getInstance().isMainProcess() && null != forceLibs && !forceLibs.isEmpty()) {
            for (String libName : forceLibs) {
                if (!nativeLibs.contains(libName)) {
                    nativeLibs.add(libName);
                }
            }
            // 在主进程中删除prop的key
            sharedPrefs.edit().remove("force_extract_native_so_set").apply();
        }

        if (!nativeLibs.isEmpty()) {
            TraceLogger.d(TAG, "ensureNativeLibs: size=" + nativeLibs.size() + ", libs=" + StringUtil.collection2String(nativeLibs) + ", forceLibs=" + StringUtil.collection2String(forceLibs));
            // A report goes out only on a new install or an upgrade, listing the libraries that
            // still had to be copied.
            if(UpgradeHelper.UpgradeEnum.UPGRADE == UpgradeHelper.getInstance(context).getUpgrade()
                    ||UpgradeHelper.UpgradeEnum.NEW == UpgradeHelper.getInstance(context).getUpgrade()) {
                Map<String, String> arg = new HashMap<String, String>();
                arg.put("libCopyCount", String.valueOf(nativeLibs.size()));
                arg.put("libCopy", StringUtil.collection2String(nativeLibs));
                if (null != forceLibs && !forceLibs.isEmpty()) {
                    arg.put("forceLibs", StringUtil.collection2String(forceLibs));
                }
                MonitorLogger.mtBizReport("BIZ_FRAME", "FRAME_BUNDLE_NO_COPY",
                                          "1001", arg);
            }
        }

        if (!nativeLibs.isEmpty()) {
            String[] libs = nativeLibs.toArray(new String[nativeLibs.size()]);
            ZipFile mApkZipFile = ApkFile.getInstance(context).getZipFile();

            ArrayList<String> allNativeLibs = new ArrayList<String>();
            // A null zip extracts nothing, yet result stays true, so the per-version flags are
            // still cleared.
            if (mApkZipFile != null) {
                try {
                    final Enumeration<? extends ZipEntry> allZipEntries = mApkZipFile.entries();
                    while (allZipEntries.hasMoreElements()) {
                        final ZipEntry zipEntry = allZipEntries.nextElement();
                        // Any entry name containing "../" ends the whole method before extraction
                        // and before the flags are cleared, so the next start checks again.
                        if (zipEntry.getName().contains("../")) {
                            TraceLogger.e(TAG, "check zipEntry failed, has name:" + zipEntry.getName() + ", return.");
                            return;
                        }
                        //check native lib
                        if (!zipEntry.isDirectory() && zipEntry.getName().startsWith("lib/")) {
                            // Only the base name is kept, e.g. "lib/arm64-v8a/libfoo.so" becomes
                            // "libfoo.so"; the same library under several ABI folders appears more
                            // than once.
                            allNativeLibs.add(zipEntry.getName().substring(zipEntry.getName().lastIndexOf('/') + 1));
                        }
                    }
                    // In MD5 mode every lib entry replaces the cfg list; if the scan throws first,
                    // the cfg-based list is used instead.
                    if (checkMd5ForSo) {
                        TraceLogger.w(TAG, "check zipEntry allNativeLibs.size=" + allNativeLibs.size());
                        libs = allNativeLibs.toArray(new String[allNativeLibs.size()]);
                    }
                } catch (Throwable t) {
                    TraceLogger.w(TAG, t);
                }
                try {
                    // Overwriting is on in MD5, extract-only and forced modes; in normal mode the
                    // type 0 filter has already dropped names present in either directory.
                    NativeLibExtractor.extractSosFromZipFile(mApkZipFile, libs, pluginLibDir,
                            checkMd5ForSo || onlyFlag || (null != forceLibs && !forceLibs.isEmpty()));
                } catch (Throwable t) {
                    result = false;
                    TraceLogger.w(TAG, t);
                }
                TraceLogger.d(TAG,
                              "ensureNativeLibs.extractSosFromZipFile[java.zip]("
                              + mApkZipFile.getName() + "), result=" + result);
            }

        }

        LogUtil.i(TAG, "ensureNativeLibs() cost " + (System.currentTimeMillis() - time) + " ms.");

        // Only an extractor exception makes result false; the per-version flags then stay set and
        // extraction is retried on the next start.
        if (result) {
            prefs.edit().putBoolean(key, false).putBoolean(onlyKey, false).apply();
            sgPrefs.edit().remove("key_check_md5_for_native_lib").apply();
            TraceLogger.d(TAG, "ensureNativeLibs.putBoolean(" + key + "=false)");
        }

    }
}
