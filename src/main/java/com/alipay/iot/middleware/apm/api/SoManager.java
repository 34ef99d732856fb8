/*
 * Detects when the native libraries the platform extracted for this app are missing or differ from
 * the ones packed in the installed APK. It copies the affected entries into an app_lib folder
 * under the app's data directory and later puts that folder first on the class loader's native
 * library search path. checkAndFillSo does the scan and copy and records in shared preferences
 * that a fill happened for the current version name. needHookLibrary reads those preferences, and
 * hookLibraryPath then patches the loader through reflection, choosing a strategy by SDK level.
 * Static fields hold the result codes and timings of the latest fill and hook, which record
 * submits as behavior logs.
 */
package com.alipay.iot.middleware.apm.api;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.alipay.iot.middleware.network.api.logging.AlipayLoggerFactory;
import com.alipay.iot.middleware.network.api.logging.BaseLogger;
import com.alipay.iot.middleware.network.api.logging.BioLog;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.common.app.AppInfo;
import com.alipay.zoloz.common.utils.ClassUtils;
import com.alipay.iot.dcpc.core.utils.FileUtils;
import com.alipay.zoloz.common.utils.ListUtils;
import com.alipay.zoloz.common.utils.SharedPreferenceUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import lombok.SneakyThrows;

@MpaasClassInfo(BundleName = "iot-middleware-apm", ExportJarName="unknown", Level = "framework", Product = "基础组件")
public class SoManager {

    /**
     * Preference flag set to true after a complete successful copy and removed by clear before
     * each new scan; needHookLibrary requires it to be true.
     */
    public static final String SP_KEY_SO_NEED_FILL = "SP_KEY_SO_NEED_FILL";

    /**
     * Preference holding the version name saved by the last run that got past the retry check; it
     * is compared with the current version both to reset the retry counter and to decide whether a
     * hook is needed.
     */
    public static final String SP_KEY_APP_VERSION_NAME = "SP_KEY_APP_VERSION_NAME";

    public static final String TAG = SoManager.class.getSimpleName();

    /**
     * Guards checkAndFillSo so that only one caller runs the scan; the shown code sets it but
     * never clears it, so every later call in the same process returns at once.
     */
    private static AtomicBoolean checking = new AtomicBoolean(false);

    /**
     * Milliseconds from the start of checkAndFillSo until the copied files were recorded; stays 0
     * when nothing was copied, and record then leaves out perfTime.
     */
    private static long fillDuration = 0L;

    /**
     * Milliseconds spent in hookSystemLibraryPath by the latest hookLibraryPath call; 0 until a
     * call completes.
     */
    private static long hookDuration = 0L;

    /**
     * 0:初始值 1:成功 2: 失败
     */
    private static int fillResult = 0;

    /**
     * 0:初始值 1:成功 2: 失败
     */
    private static int hookResult = 0;

    /**
     * Allows at most four successful fills per version name: a per-version counter is read when
     * the stored version matches, and the previous version's counter is dropped when the version
     * changed. Any thrown error sets fillResult to 2, and a failed copy also deletes the whole
     * folder.
     */
    public static void checkAndFillSo(Context context) {
        BioLog.i(TAG, "checkAnFillSo isChecked=" + checking.get());
        // compareAndSet makes the false-to-true switch atomic, so two threads cannot both get past
        // this check.
        if (!checking.compareAndSet(false, true)) {
            BioLog.i(TAG, "checkAnFillSo is running");
            return;
        }
        try {
            // 每次都重置
            fillDuration = 0L;
            hookDuration = 0L;
            fillResult = 0;
            long startTime = System.currentTimeMillis();
            String versionName = AppInfo.getInstance().getVersionName();
            boolean needFixSo = true;
            String preVersionName = SharedPreferenceUtils.get(context, SP_KEY_APP_VERSION_NAME, "");
            int fixSoTimes = 0;
            // Same version as the last saved run, so counting continues: a stored count of 0 to 3
            // still allows a fill, while a count of 4 stops here.
            if (TextUtils.equals(versionName, preVersionName)) {
                fixSoTimes = SharedPreferenceUtils.get(context, "fixSoTimes_" + versionName, 0);
                BioLog.i(TAG, "cur fixSoTimes=" + fixSoTimes);
                needFixSo = fixSoTimes < 4;
            } else {
                // New version or first run: the old counter is removed, fixSoTimes stays 0 and
                // needFixSo stays true, so the fill runs.
                SharedPreferenceUtils.remove(context, "fixSoTimes_" + preVersionName);
            }
            BioLog.i(TAG, "checkAnFillSo versionName="
                    + versionName
                    + ",preVersionName="
                    + preVersionName
                    + ", needFixSo=" + needFixSo);
            // Returning here also skips saving the version name below, so the stored value stays
            // as it was.
            if (!needFixSo) {
                return;
            }

            File fillAppLibDir = getFillAppLibDir(context);
            // The flag and the old folder are removed before scanning, so after an empty scan
            // needHookLibrary returns false and no stale libraries remain.
            clear(context, fillAppLibDir);

            String packageResourcePath = context.getPackageResourcePath();
            // The installed APK is opened as a zip so its lib/ entries can be hashed and
            // extracted.
            ZipFile file = new ZipFile(packageResourcePath);
            Set<ZipEntry> soList = verifySo(context, file);
            BioLog.i(TAG, "checkAnFillSo soList=" + soList);
            BioLog.i(TAG, "checkAnFillSo soList gap=" + (System.currentTimeMillis() - startTime));
            boolean flag = false;
            // With an empty set nothing is copied, the counter is not raised and the flag stays
            // cleared, but the version name is still saved below.
            if (!ListUtils.isSetEmpty(soList)) {
                for (ZipEntry entry : soList) {
                    BioLog.w(TAG, "checkAnFillSo entry=" + entry);
                    flag = copySo(file, entry, fillAppLibDir.getAbsolutePath());
                    BioLog.w(TAG, "checkAnFillSo result=" + flag);
                    // One failed copy aborts the whole fill, so the folder never keeps a partial
                    // set.
                    if (!flag) {
                        BioLog.e(TAG, "checkAnFillSo failed removeLibDir");
                        FileUtils.removeFile(fillAppLibDir, true);
                        fillResult = 2;
                        return;
                    }
                }
                BioLog.i(TAG, "checkAnFillSo copySo gap=" + (System.currentTimeMillis() - startTime));
                // Flag and counter are written only after every queued entry was copied.
                SharedPreferenceUtils.put(context, true, "sp_smile_data",
                        SP_KEY_SO_NEED_FILL, Boolean.TRUE);
                fillDuration = System.currentTimeMillis() - startTime;
                BioLog.i(TAG, "checkAnFillSo gap=" + fillDuration);
                fillResult = 1;
                SharedPreferenceUtils.put(context, true, "sp_smile_data", "fixSoTimes_" + versionName,
                        fixSoTimes + 1);
            }
            // Saved on every run that passes the retry check, including runs with nothing to copy.
            SharedPreferenceUtils.put(context, true, "sp_smile_data", SP_KEY_APP_VERSION_NAME,
                    versionName);
            BioLog.i(TAG, "checkAnFillSo sp_save gap=" + (System.currentTimeMillis() - startTime));
        } catch (Throwable e) {
            BioLog.e(TAG, "checkAnFillSo Failed", e);
            fillResult = 2;
        }
    }

    /**
     * True only when the last fill completed and it was done under the version name now running;
     * after an update the stored name differs until checkAndFillSo saves the new one.
     */
    public static boolean needHookLibrary(Context context) {
        String versionName = AppInfo.getInstance().getVersionName();
        boolean needFillSo =
                SharedPreferenceUtils.get(context, SP_KEY_SO_NEED_FILL,
                        false);
        String preVersionName = SharedPreferenceUtils.get(context, SP_KEY_APP_VERSION_NAME, "");
        BioLog.i(TAG, "needHookLibrary versionName="
                + versionName
                + ",needFillSo="
                + needFillSo
                + ",preVersionName="
                + preVersionName);
        return needFillSo && TextUtils.equals(versionName, preVersionName);
    }

    /**
     * Catches every error so callers never see one, and sets hookResult to 2 in that case. A
     * missing folder makes hookSystemLibraryPath return early, and that still counts as success
     * (1).
     */
    public static void hookLibraryPath(Context context) {
        BioLog.i(TAG, "hookLibraryPath: context=" + context);
        try {
            //每次都重置
            hookResult = 0;
            long startTime = System.currentTimeMillis();
            hookSystemLibraryPath(context);
            hookDuration = System.currentTimeMillis() - startTime;
            BioLog.i(TAG, "hookLibraryPath gap=" + hookDuration);
            hookResult = 1;
        } catch (Throwable e) {
            BioLog.e(TAG, "hookLibraryPath error=", e);
            hookResult = 2;
        }
    }

    /**
     * Chooses the reflection strategy matching the loader's internal layout for the running SDK
     * level. On API 23 and above, a failing newer strategy falls back to the next older one, but a
     * failure of that fallback propagates to hookLibraryPath.
     */
    private static void hookSystemLibraryPath(Context context) {
        File folder = getFillAppLibDir(context);
        BioLog.i(TAG, "hookSystemLibraryPath folder=" + folder);
        ClassLoader cl = context.getClassLoader();
        if(folder == null){
            BioLog.e(TAG, "hookLibraryPath folder is null");
            return;
        }
        // Nothing was filled, so the loader is left untouched.
        if(!folder.exists()){
            BioLog.e(TAG, "hookLibraryPath folder is null");
            return;
        }

        // API 25 的预览版及更高版本使用 V25 的方式
        if ((Build.VERSION.SDK_INT == 25 && Build.VERSION.PREVIEW_SDK_INT != 0) || Build.VERSION.SDK_INT > 25) {
            try {
                V25.install(cl, folder);
            } catch (Throwable throwable) {
                BioLog.e(TAG,"hookLibraryPath", throwable);
                V23.install(cl, folder);
            }
        } else if (Build.VERSION.SDK_INT >= 23) {
            try {
                V23.install(cl, folder);
            } catch (Throwable throwable) {
                BioLog.e(TAG,"hookLibraryPath", throwable);
                V14.install(cl, folder);
            }
        } else if (Build.VERSION.SDK_INT >= 14) {
            V14.install(cl, folder);
        } else {
            V4.install(cl, folder);
        }
    }

    /**
     * Builds dataDir/app_lib without creating it on disk; copySo creates the folder on its first
     * write.
     */
    public static File getFillAppLibDir(Context context) {
        String libDir = context.getApplicationInfo().dataDir + File.separator + "app_lib";
        BioLog.i(TAG, "getFillAppLibDir libDir=" + libDir);
        File folder = new File(libDir);
        return folder;
    }

    /**
     * Returns to the unfilled state by removing the fill flag and deleting the folder recursively.
     */
    private static void clear(Context context, File soFolder) {
        SharedPreferenceUtils.remove(context, SP_KEY_SO_NEED_FILL);
        FileUtils.removeFile(soFolder, true);
    }

    /**
     * Extracts one zip entry into tarPath under its bare file name, dropping the lib/<abi>/
     * prefix. Returns false for a null entry, a name containing ../, an empty target or any I/O
     * error while copying, and deletes any partial file; returns true otherwise.
     */
    private static boolean copySo(ZipFile zipFile, ZipEntry entry, String tarPath) {
        if (entry == null || entry.getName().contains("../") || TextUtils.isEmpty(tarPath)) {
            return false;
        }
        BioLog.i(TAG, "copySo entry=" + entry);
        String soName = new File(entry.getName()).getName();
        File desfile = new File(tarPath, soName);
        // An existing file is deleted before writing; otherwise the parent folder is created,
        // since clear deleted it before the scan.
        if (desfile.exists()) {
            BioLog.i(TAG, "copySo desfile exists");
            desfile.delete();
        } else {
            File parent = desfile.getParentFile();
            parent.mkdirs();
        }
        InputStream inputStream = null;
        FileOutputStream out = null;
        try {
            inputStream = zipFile.getInputStream(entry);
            out = new FileOutputStream(desfile);
            byte[] buffer = new byte[8192];
            int len = 0;
            while ((len = inputStream.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            out.flush();
            // sync pushes the bytes to storage before the caller goes on to write the fill flag.
            out.getFD().sync();
        } catch (Exception e) {
            BioLog.i(TAG, "copySo failed entry=" + entry);
            BioLog.i(TAG, "copySo e=" + e);
            if (desfile.exists()) {
                desfile.delete();
            }
            return false;
        } finally {
            // Both streams are closed on the success and failure paths alike; close errors are
            // ignored because the copy result is already decided.
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (Exception e) {
                }
            }
            if (out != null) {
                try {
                    out.close();
                } catch (Exception e) {
                }
            }
            BioLog.i(TAG, "copySo soName=" + soName
                    + ",desfile.length="
                    + desfile.length());
        }
        return true;
    }

    /**
     * Returns the zip entries whose extracted copy is missing from nativeLibraryDir or whose
     * digest differs from the APK entry. The map key is the bare file name, so
     * lib/arm64-v8a/libfoo.so is compared with nativeLibraryDir/libfoo.so.
     */
    private static Set<ZipEntry> verifySo(
            Context context, ZipFile zipFile) {
        String nativeLibraryDir = context.getApplicationInfo().nativeLibraryDir;
        BioLog.i(TAG, "verifySo nativeLibraryDir=" + nativeLibraryDir);
        Set<ZipEntry> zipList = new HashSet<>();
        Map<String, SoEntry> matchedMap = filterSo(context,
                zipFile);
        BioLog.i(TAG, "verifySo soMap=" + matchedMap);
        // No supported entries, or an error while reading the zip, yields an empty set, so nothing
        // is copied.
        if (ListUtils.isMapEmpty(matchedMap)) {
            BioLog.e(TAG, "verifySo soMap is null");
            return zipList;
        }
        File nativeDirFile = new File(nativeLibraryDir);
        BioLog.i(TAG, "verifySo nativeDirFile.listFiles()=" + nativeDirFile.listFiles());
        for (String relativePath : matchedMap.keySet()) {
            SoEntry soEntry = matchedMap.get(relativePath);
            File nativeSoFile = new File(nativeLibraryDir, relativePath);
            // A missing extracted file is queued for copying without being hashed.
            if (!nativeSoFile.exists()) {
                zipList.add(soEntry.zipEntry);
                continue;
            }

            String nativeSoCrc32 = FileUtils.getFileMD5(nativeSoFile);
            BioLog.i(TAG, "verifySo nativeSoCrc32=" + nativeSoCrc32 + ",soEntry="
                    + soEntry);
            // Both strings come from FileUtils.getFileMD5, one computed from the extracted file
            // and one from the zip stream, so identical contents give equal strings and the entry
            // is skipped.
            if (!TextUtils.equals(nativeSoCrc32, soEntry.crc32)
                    && !TextUtils.isEmpty(soEntry.path)) {
                BioLog.i(TAG, "verifySo soEntry=" + soEntry);
                zipList.add(soEntry.zipEntry);
            }
        }

        return zipList;
    }

    /**
     * Collects non-directory entries under lib/ whose path names a supported ABI, keyed by bare
     * file name and storing the digest of their contents. When two ABIs hold the same file name,
     * the entry that comes later in zip order replaces the earlier one. Any error stops the scan
     * and returns what was gathered so far.
     */
    private static Map<String, SoEntry> filterSo(Context context, ZipFile zipFile) {
        Map<String, SoEntry> map = new HashMap<>();
        try {
            Enumeration<? extends ZipEntry> enumeration = zipFile.entries();
            while (enumeration != null && enumeration.hasMoreElements()) {
                ZipEntry entry = enumeration.nextElement();
                String zipEntryName = entry.getName();
                if (zipEntryName.contains("../")) {
                    continue;
                }
                if (entry.isDirectory()) {
                    continue;
                }
                if (zipEntryName.startsWith("lib/") && isSupportAbi(context, zipEntryName)) {
                    String soName = new File(zipEntryName).getName();
                    SoEntry soEntry = new SoEntry();
                    soEntry.path = zipEntryName;
                    InputStream inputStream = zipFile.getInputStream(entry);
                    soEntry.crc32 = FileUtils.getFileMD5(inputStream);
                    BioLog.i(TAG, "filterSo soPath="
                            + soEntry.path
                            + ",inputStream="
                            + inputStream
                            + ",crc32=" + soEntry.crc32);
                    soEntry.zipEntry = entry;
                    map.put(soName, soEntry);
                }
            }
        } catch (Throwable throwable) {
            BioLog.e(TAG, "filterSo e=" + throwable);
        }
        return map;
    }

    /**
     * Matches ABI names as substrings of the entry path; for example, lib/arm64-v8a/libfoo.so
     * matches arm64-v8a. Because it is a substring test, armeabi also matches a path under
     * lib/armeabi-v7a/.
     */
    private static boolean isSupportAbi(Context context, String soPath) {
        if (TextUtils.isEmpty(soPath)) {
            return false;
        }
        boolean result = false;
        String nativeLibraryDir = context.getApplicationInfo().nativeLibraryDir;
        // A nativeLibraryDir ending in arm64 sends the check to the CPU_ABI and CPU_ABI2 branches
        // below, even on API 21 and above.
        boolean isArm64 = nativeLibraryDir != null && nativeLibraryDir.endsWith("arm64");
        if (Build.VERSION.SDK_INT >= 21) {
            BioLog.i(TAG, "isSupportAbi Build.CPU_ABI="
                    + Build.CPU_ABI
                    + ",Build.CPU_ABI2="
                    + Build.CPU_ABI2
                    + ",isArm64="
                    + isArm64
                    + ",supportABIS="
                    + Build.SUPPORTED_ABIS
                    + ",soPath="
                    + soPath);
        } else {
            BioLog.i(TAG, "isSupportAbi Build.CPU_ABI="
                    + Build.CPU_ABI
                    + ",Build.CPU_ABI2="
                    + Build.CPU_ABI2
                    + ",isArm64="
                    + isArm64
                    + ",soPath="
                    + soPath);
        }
        if (Build.VERSION.SDK_INT >= 21 && !isArm64) {
            // The ABI list follows the process bitness, so a 32-bit process on a 64-bit device
            // accepts only 32-bit entries.
            String[] abis = is64BitProcess() ? Build.SUPPORTED_ABIS : Build.SUPPORTED_32_BIT_ABIS;
            for (String supportAbi : abis) {
                if (soPath.contains(supportAbi)) {
                    result = true;
                    break;
                }
            }
        } else if (!TextUtils.isEmpty(Build.CPU_ABI) && soPath.contains(Build.CPU_ABI)) {
            result = true;
        } else if (!TextUtils.isEmpty(Build.CPU_ABI2) && soPath.contains(Build.CPU_ABI2)) {
            result = true;
        }
        return result;
    }

    /**
     * Process.is64Bit exists from API 23; older levels fall back to the os.arch system property,
     * so a value such as aarch64 counts as 64-bit.
     */
    private static boolean is64BitProcess() {
        if (Build.VERSION.SDK_INT >= 23) {
            return android.os.Process.is64Bit();
        }
        String arch = System.getProperty("os.arch");
        return arch != null && arch.contains("64");
    }

    /**
     * Submits one behavior log for each operation whose result is non-zero, and swallows any
     * exception. Results are not reset here, so calling it again submits the same values again.
     */
    public static void record() {
        try {
            if (fillResult > 0 || hookResult > 0) {
                if (fillResult > 0) {
                    BaseLogger fillLogger = AlipayLoggerFactory.getBehaviorLogger()
                            .add("fillSo").param("type", "copy").param("result", String.valueOf(fillResult));
                    if (fillDuration > 0L) {
                        fillLogger.param("perfTime", String.valueOf(fillDuration));
                    }
                    fillLogger.submit();
                }
                if (hookResult > 0) {
                    BaseLogger hookLogger = AlipayLoggerFactory.getBehaviorLogger()
                            .add("fillSo").param("type", "hook").param("result", String.valueOf(hookResult));
                    if (hookDuration > 0L) {
                        hookLogger.param("perfTime", String.valueOf(hookDuration));
                    }
                    hookLogger.submit();
                }
            }
        } catch (Throwable throwable) {
        }
    }

    @MpaasClassInfo(BundleName = "iot-middleware-apm", ExportJarName="unknown", Level = "framework", Product = "基础组件")
    static class SoEntry {
        public String path;
        public ZipEntry zipEntry;
        public String crc32;

        private SoEntry() {
        }

        @Override
        public String toString() {
            return "SoEntry{" +
                    "path='" + path +
                    ",crc32='" + crc32 +
                    '}';
        }
    }

    @MpaasClassInfo(BundleName = "iot-middleware-apm", ExportJarName="unknown", Level = "framework", Product = "基础组件")
    static final class V25 {
        private V25() {
        }

        @SneakyThrows
        static void install(ClassLoader loader, File addingDir) {
            Object dexPathList = ClassUtils.findField(loader, "pathList").get(loader);
            @SuppressWarnings("unchecked")
            List<File> nativeLibraryDirectories = (List<File>) ClassUtils.findField(dexPathList,
                    "nativeLibraryDirectories").get(dexPathList);

            if (nativeLibraryDirectories == null) {
                nativeLibraryDirectories = new ArrayList<>(2);
            }
            //插入部分可能会出现重复数据,先移除一个重复项
            for (Iterator<File> i = nativeLibraryDirectories.iterator(); i.hasNext(); ) {
                if (addingDir.equals(i.next())) {
                    i.remove();
                    break;
                }
            }
            nativeLibraryDirectories.add(0, addingDir);

            // 添加 systemNativeLibraryDir，这步很重要的
            List<File> systemNativeLibraryDirectories = (List<File>) ClassUtils.findField(dexPathList,
                    "systemNativeLibraryDirectories").get(dexPathList);

            if (systemNativeLibraryDirectories == null) {
                systemNativeLibraryDirectories = new ArrayList<>(2);
            }

            // App directories, with the new folder first, come before the system ones, so the
            // filled libraries are found ahead of the extracted copies.
            List<File> allNativeLibraryDirectories =
                    new ArrayList<>(nativeLibraryDirectories.size() + systemNativeLibraryDirectories.size() + 1);
            allNativeLibraryDirectories.addAll(nativeLibraryDirectories);
            allNativeLibraryDirectories.addAll(systemNativeLibraryDirectories);

            // 更新 nativeLibraryPathElements
            Object[] newNativeLibraryPathElements  = (Object[])ClassUtils.findMethod(
                    dexPathList, "makePathElements", List.class)
                    .invoke(dexPathList , allNativeLibraryDirectories);

            ClassUtils.findField(dexPathList, "nativeLibraryPathElements").set(dexPathList, newNativeLibraryPathElements);
        }
    }


    @MpaasClassInfo(BundleName = "iot-middleware-apm", ExportJarName="unknown", Level = "framework", Product = "基础组件")
    static final class V23 {
        private V23() {
        }

        @SneakyThrows
        static void install(ClassLoader loader, File addingDir) {
            Object dexPathList = ClassUtils.findField(loader, "pathList").get(loader);
            // V23 对应的是 List<File>
            @SuppressWarnings("unchecked")
            List<File> nativeLibraryDirectories =
                    (List<File>) ClassUtils.findField(dexPathList, "nativeLibraryDirectories").get(dexPathList);

            if (nativeLibraryDirectories == null) {
                nativeLibraryDirectories = new ArrayList<>(2);
            }

            //插入部分可能会出现重复数据,先移除一个重复项
            for (Iterator<File> i = nativeLibraryDirectories.iterator(); i.hasNext(); ) {
                if (addingDir.equals(i.next())) {
                    i.remove();
                    break;
                }
            }

            nativeLibraryDirectories.add(0, addingDir);

            // 添加 systemNativeLibraryDir，这步很重要的
            List<File> systemNativeLibraryDirectories = (List<File>) ClassUtils.findField(dexPathList,
                    "systemNativeLibraryDirectories").get(dexPathList);

            if (systemNativeLibraryDirectories == null) {
                systemNativeLibraryDirectories = new ArrayList<>(2);
            }

            List<File> allNativeLibraryDirectories =
                    new ArrayList<>(nativeLibraryDirectories.size() + systemNativeLibraryDirectories.size() + 1);
            allNativeLibraryDirectories.addAll(nativeLibraryDirectories);
            allNativeLibraryDirectories.addAll(systemNativeLibraryDirectories);

            // 更新 nativeLibraryPathElements
            // V23 需要多传一个参数
            Object[] newNativeLibraryPathElements  = (Object[])ClassUtils.findMethod(
                    dexPathList, "makePathElements", List.class, File.class, List.class)
                    .invoke(dexPathList, allNativeLibraryDirectories, null, new ArrayList<IOException>());

            ClassUtils.findField(dexPathList, "nativeLibraryPathElements").set(dexPathList, newNativeLibraryPathElements);
        }
    }

    @MpaasClassInfo(BundleName = "iot-middleware-apm", ExportJarName="unknown", Level = "framework", Product = "基础组件")
    static final class V14 {
        private V14() {
        }

        @SneakyThrows
        static void install(ClassLoader loader, File addingDir) {
            Object dexPathList = ClassUtils.findField(loader, "pathList").get(loader);
            Field nativeLibraryDirs = ClassUtils.findField(dexPathList, "nativeLibraryDirectories");

            File[] origNativeLibraryDirs = (File[]) nativeLibraryDirs.get(dexPathList);

            // 插入部分可能会出现重复数据,先移除一个重复项
            List<File> libDirs = new ArrayList<>(origNativeLibraryDirs.length + 1);
            libDirs.add(addingDir);
            for (File origLibDir : origNativeLibraryDirs) {
                if (!addingDir.equals(origLibDir)) {
                    libDirs.add(origLibDir);
                }
            }
            // 和 V23 版的区别是，这里最终还是用了一个 File[] 对象，而 V23 则用了一个 List 对象
            nativeLibraryDirs.set(dexPathList, libDirs.toArray(new File[0]));
        }
    }

    @MpaasClassInfo(BundleName = "iot-middleware-apm", ExportJarName="unknown", Level = "framework", Product = "基础组件")
    static final class V4 {

        private V4() {
        }

        @SneakyThrows
        static void install(ClassLoader loader, File addingDir) {
            String librarySearchPath = addingDir.getPath();
            Field mLibPath = ClassUtils.findField(loader, "libPath");
            String origLibPath = (String) mLibPath.get(loader);
            String[] origLibPaths = origLibPath.split(":");
            StringBuilder libPathBuilder = new StringBuilder(librarySearchPath);
            for (String dir : origLibPaths) {
                if (dir != null && !librarySearchPath.equals(dir)) {
                    libPathBuilder.append(':').append(dir);
                }
            }
            mLibPath.set(loader, libPathBuilder.toString());
            // 修改 libraryPathElements
            Field libraryPathElementsField = ClassUtils.findField(loader, "libraryPathElements");
            @SuppressWarnings("unchecked")
            List<String> origLibraryPathElements = (List<String>) libraryPathElementsField.get(loader);
            // Removes the first equal element and reinserts the folder at the front; the list
            // changed in place is then written back to the field.
            for (Iterator<String> i = origLibraryPathElements.iterator(); i.hasNext(); ) {
                if (librarySearchPath.equals(i.next())) {
                    i.remove();
                    break;
                }
            }
            origLibraryPathElements.add(0, librarySearchPath);
            libraryPathElementsField.set(loader, origLibraryPathElements);
        }
    }
}
