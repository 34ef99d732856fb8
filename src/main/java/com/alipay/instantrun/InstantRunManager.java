/*
 * Manages hot-patch jar files kept under the app's files/instant_run directory and installs their
 * instant-run classes through PatchRuntimeManager. init must run first: it creates the patch and
 * opt directories, sets the support flag that gates most work, and either wipes stored jars when
 * the app version changed or loads them into mPatches. addNewPatch copies a new jar in and may
 * install it at once, while loadPatch registers a class loader for a class name and installs every
 * stored patch covering it. Loaders registered there are reused by later immediate installs, and
 * jars not installed at once are pre-optimized with DexFile.
 */
package com.alipay.instantrun;

import android.content.Context;
import android.content.SharedPreferences;

import com.alipay.instantrun.log.Log;
import com.alipay.instantrun.runtime.InstantRunException;
import com.alipay.instantrun.runtime.PatchHelper;
import com.alipay.instantrun.runtime.PatchRuntimeManager;
import com.alipay.instantrun.runtime.SecurityChecker;
import com.alipay.instantrun.util.FileUtil;
import com.alipay.instantrun.util.SystemUtil;
import com.alipay.mobile.framework.MpaasClassInfo;

import dalvik.system.DexFile;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.SortedSet;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentSkipListSet;

@MpaasClassInfo(BundleName = "iot-framework-cloudfix", ExportJarName = "unknown", Level = "framework", Product = "框架")
public class InstantRunManager {
    private static final String TAG = "IR.InstantRunManager";
    private static InstantRunManager sInstance;

    private final Context mContext;
    private String mAppVersion;
    private final String mProcessName;
    private final File mPatchDir;
    private final File mOptDir;
    /**
     * False until init finds both directories usable; while false, hasPatchFile, initPatches,
     * addPatch and preDexOptForPatchFile do nothing.
     */
    private boolean mSupport = false;
    /**
     * Patches are ordered by Patch's natural ordering in a concurrent set, so patches that compare
     * equal are kept once and iteration stays valid while others add.
     */
    private final SortedSet<Patch> mPatches;
    /**
     * Maps a class name to the loader registered for it by loadPatch; a "*" key makes addNewPatch
     * use the app class loader for every class.
     */
    private final Map<String, ClassLoader> mLoaders;
    private IRContext mIRContext;
    private boolean mDebuggable;
    private SecurityChecker mSecurityChecker;

    /**
     * A null context leaves the singleton unset, so this returns null until some caller passes a
     * real Context.
     */
    public static synchronized InstantRunManager getInstance(Context context) {
        if (sInstance == null) {
            if (context != null) {
                sInstance = new InstantRunManager(context);
            }
        }
        return sInstance;
    }

    /**
     * Never creates the instance; returns null until getInstance(Context) has succeeded.
     */
    public synchronized static InstantRunManager getInstance() {
        return sInstance;
    }

    /**
     * Only fixes paths and empty collections; directories are created and patches loaded later by
     * init.
     */
    private InstantRunManager(Context context) {
        this.mContext = context;
        this.mProcessName = SystemUtil.getProcessName();
        this.mPatchDir = new File(mContext.getFilesDir(), "instant_run");
        this.mOptDir = new File(mPatchDir, "opt");
        this.mPatches = new ConcurrentSkipListSet<Patch>();
        this.mLoaders = new ConcurrentHashMap<String, ClassLoader>();
    }

    public Context getContext() {
        return mContext;
    }

    public boolean isDebuggable() {
        return mDebuggable;
    }

    public void setIRContext(IRContext irContext) {
        mIRContext = irContext;
    }

    public IRContext getIRContext() {
        return mIRContext;
    }

    /**
     * 初始构造
     * 
     * @param appVersion
     * @param debuggable
     */
    public synchronized void init(String appVersion, boolean debuggable) {
        this.mAppVersion = appVersion;
        this.mDebuggable = debuggable;
        // Support is switched on before the checks so each failing branch can clear it, and
        // hasPatchFile sees it as true on the success path.
        mSupport = true;
        if (!mPatchDir.exists() && !mPatchDir.mkdirs()) {
            Log.e(TAG, "patch dir create error.");
            mSupport = false;
        } else if (!mPatchDir.isDirectory()) {
            // A plain file occupying the path is deleted and support stays off for this run,
            // leaving a later init to create the directory.
            mPatchDir.delete();
            Log.e(TAG, "patch dir not directory.");
            mSupport = false;
        } else if (!mOptDir.exists() && !mOptDir.mkdirs()) {
            mSupport = false;
            Log.e(TAG, "opt dir create error.");
        } else if (!mOptDir.isDirectory()) {
            mOptDir.delete();
            mSupport = false;
            Log.e(TAG, "opt dir not directory.");
        } else {
            boolean hasPatchFile = hasPatchFile();
            SharedPreferences sp = mContext.getSharedPreferences("instant_run", Context.MODE_PRIVATE);
            String ver = sp.getString("version", null);
            Log.i(TAG, "InstantRunManager.init(ver=" + ver + ")");
            // The version comparison ignores case. A stored version that differs wipes the old
            // jars without loading any, while a matching version loads each jar into mPatches.
            if (ver == null || !ver.equalsIgnoreCase(mAppVersion)) {
                if (hasPatchFile) {
                    cleanPatches(false);
                }
                // Written even when no jars existed; a null stored version, as on first run or
                // after cleanPatches(true), also takes this branch.
                sp.edit().putString("version", mAppVersion).apply();
            } else if (hasPatchFile) {
                initPatches();
            }
        }
    }

    /**
     * 是否包含patch文件
     * 
     * @return
     */
    private boolean hasPatchFile() {
        if (mSupport) {
            // Only the .jar suffix counts, so the opt directory and other entries are ignored.
            File[] files = mPatchDir.listFiles();
            for (File file : files) {
                if (file.getName().endsWith(".jar")) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * patch文件中是否包含instant run补丁包
     * 
     * @param path
     * @return
     */
    public synchronized boolean containInstantRunPatch(String path) {
        try {
            Log.i(TAG, "containInstantRunPatch(path=" + path);
            final File file = new File(path);
            if (!file.exists()) {
                Log.w(TAG, new FileNotFoundException(path));
                Log.i(TAG, "containInstantRunPatch: false");
                return false;
            }
            // Any failure while reading the patch, not just a missing file, ends in false.
            final Patch patch = PatchFactory.getPatch(file);
            if (patch.hasInstantRunPatch()) {
                Log.i(TAG, "containInstantRunPatch: true");
                return true;
            }
        } catch (Throwable e) {
            Log.w(TAG, "containInstantRunPatch: failed ", e);
        }
        Log.i(TAG, "containInstantRunPatch: false");
        return false;
    }

    /**
     * 初始化补丁包
     */
    private void initPatches() {
        if (mSupport) {
            final File[] files = mPatchDir.listFiles();
            // Every entry is offered to addPatch, which skips non-.jar names such as the opt
            // directory.
            for (File file : files) {
                addPatch(file);
            }
        }
    }

    /**
     * 添加补丁包
     * 
     * @param file
     */
    private Patch addPatch(File file) {
        Patch patch = null;
        if (mSupport) {
            Log.i(TAG, "addPatch(file=" + file + ")");
            try {
                // A non-jar name returns null, which addNewPatch treats as nothing to load.
                if (file.getName().endsWith(".jar")) {
                    patch = PatchFactory.getPatch(file);
                    mPatches.add(patch);
                }
            } catch (IOException e) {
                // The I/O failure is rethrown, so one unreadable jar stops initPatches from
                // loading the remaining files.
                throw new InstantRunException("Failed to addPath(File=" + file + ")", e);
            }
        }
        return patch;
    }

    /**
     * 安装patch
     *
     * @param path
     * @param immediately
     * @return
     */
    public int addNewPatch(String path, boolean immediately) {
        // Return codes follow these paths. It returns 1 when the source is missing, holds no
        // instant-run patch, or fails verification. It returns 16 when a same-named jar is already
        // stored, or when a loader was found and no class raised the rollback flag. It returns 272
        // in every other case, including deferred installs.
        Log.i(TAG, "addNewPatch(path=" + path + ", immediately=" + immediately + ")");
        File source = new File(path);
        // The copy keeps the source's file name, so any stored jar with that name counts as
        // already added, whatever its content.
        File target = new File(mPatchDir, source.getName());
        if (!source.exists()) {
            Log.w(TAG, new FileNotFoundException(path));
            Log.i(TAG, "patch [" + path + "] not found.");
            return 1;
        }
        if (target.exists()) {
            Log.i(TAG, "patch [" + path + "] is already added.");
            return 16;
        }
        // Checked before copying, so a file without instant-run content is never placed in the
        // patch directory.
        if (!containInstantRunPatch(path)) {
            Log.i(TAG, "patch [" + path + "] contain no instant run patch");
            return 1;
        }
        FileUtil.copyFile(source, target);
        if (immediately) {
            // Verification runs on the copy; on failure the copy is deleted so a later init cannot
            // load it.
            if (!getSecurityChecker().verifyApk(target)) {
                Log.e(TAG, "addNewPatch() verifyApk: failed, return.");
                FileUtil.deleteFile(target);
                return 1;
            }
            boolean foundClassLoader = false;
            boolean foundRollback = false;
            Patch patch = addPatch(target);
            if (patch != null) {
                Log.i(TAG, "loadPatch(patch=" + patch + ")");
                Iterator<String> iter = patch.getPatchNames().iterator();
                while (iter.hasNext()) {
                    String cn = iter.next();
                    if (patch.isInstantRun(cn)) {
                        // A class that may not load on add, or fails canLoadOnAddOn5_0, raises the
                        // rollback flag; a class skipped for the wrong process does not.
                        if (!patch.getLoadOnAdd(cn)) {
                            foundRollback = true;
                            Log.i(TAG, "loadPatch immediately but patch not loadOnAdd");
                            continue;
                        }
                        if (!patch.canLoadOnAddOn5_0(cn)) {
                            foundRollback = true;
                            Log.i(TAG, "loadPatch immediately but patch not canLoadOnAddOn5_0");
                            continue;
                        }
                        if (!patch.shouldRunOnProcess(cn, mProcessName)) {
                            Log.i(TAG, "loadPatch immediately but patch not run on process:" + mProcessName);
                            continue;
                        }
                        ClassLoader cl;
                        // A "*" entry overrides per-class lookup; otherwise the loader registered
                        // by loadPatch for this exact name is used, and IRContext may still allow
                        // the app class loader.
                        if (mLoaders.containsKey("*")) {
                            // 全局通用
                            cl = mContext.getClassLoader();
                        } else {
                            cl = mLoaders.get(cn);
                        }
                        if (cl == null && mIRContext != null) {
                            boolean shouldLoadByDefaultClassLoader = mIRContext.loadByDefaultClassLoader(cn);
                            Log.i(TAG, "loadPatch immediately loadByDefaultClassLoader="
                                    + shouldLoadByDefaultClassLoader);
                            if (shouldLoadByDefaultClassLoader) {
                                cl = mContext.getClassLoader();
                            }
                        }
                        if (cl != null) {
                            int status = loadPatch(patch, cn, cl);
                            // The private loadPatch maps a zero install status to 1, so an install
                            // that reports nothing also raises the rollback flag. Example:
                            // installPatch returns 0, loadPatch returns 1, 1 & 1 is nonzero, and
                            // the method ends with 272.
                            if ((status & 1) > 0 || (status & 0x100) > 0) {
                                foundRollback = true;
                            }
                            foundClassLoader = true;
                        } else {
                            Log.i(TAG, "loadPatch immediately but patch not found any fitable classloader");
                        }
                    }
                }
                if (!foundClassLoader) {
                    // When nothing was installed now, the jar is pre-optimized so its optimized
                    // dex already exists for later loading.
                    preDexOptForPatchFile(target);
                }
                if (foundClassLoader && foundRollback) {
                    return 272;
                } else if (foundClassLoader) {
                    return 16;
                } else if (foundRollback) {
                    return 272;
                }
            }
            // Reached when addPatch returned null, for example when support was never enabled by
            // init.
            return 272;
        }
        // Deferred install: the jar stays in the patch directory for a later init with the same
        // app version to load, and is only pre-optimized now.
        preDexOptForPatchFile(target);
        return 272;
    }

    /**
     * 加载补丁
     *
     * @param className 任意一类
     * @param classLoader ClassLoader
     * @return
     */
    public int loadPatch(String className, ClassLoader classLoader) {
        // The loader is remembered even when no patch matches, so a later addNewPatch for this
        // class can install immediately.
        this.mLoaders.put(className, classLoader);
        int status = 0;
        Iterator<Patch> iter = mPatches.iterator();
        while (iter.hasNext()) {
            Patch p = iter.next();
            if (p.getPatchNames().contains(className) && p.isInstantRun(className)) {
                if (!p.shouldRunOnProcess(className, mProcessName)) {
                    Log.i(TAG, "loadPatch() but patch not run on process:" + mProcessName);
                    continue;
                }
                Log.i(TAG, "loadPatch().installPatch(patchName=" + className + ", patch=" + p.getFile()
                        + ", classLoader=" + classLoader + ")");
                int currentStatus = PatchRuntimeManager.installPatch(p, className, classLoader);
                // Statuses from all matching patches are ORed, so 0x10 and 0x100 give 0x110; a
                // total of 0, whether from no match or all zero results, is returned as 1.
                status |= currentStatus;
            }
        }
        return status == 0 ? 1 : status;
    }

    /**
     * Single-patch variant used by addNewPatch; it also registers the loader and maps a zero
     * status to 1.
     */
    private int loadPatch(Patch patch, String className, ClassLoader classLoader) {
        this.mLoaders.put(className, classLoader);
        int status = 0;
        if (patch.getPatchNames().contains(className) && patch.isInstantRun(className)) {
            if (!patch.shouldRunOnProcess(className, mProcessName)) {
                Log.i(TAG, "loadPatch(cl) but patch not run on process:" + mProcessName);
            } else {
                Log.i(TAG, "loadPatch(cl).installPatch(patchName=" + className + ", patch=" + patch.getFile()
                        + ", classLoader=" + classLoader + ")");
                status = PatchRuntimeManager.installPatch(patch, className, classLoader);
            }
        }
        return status == 0 ? 1 : status;
    }

    /**
     * 回退补丁
     */
    public void rollback() {
        PatchRuntimeManager.cleanRuntimePatch();
    }

    /**
     * 清理补丁 缓存 和 opt dir，可选删除sp中的补丁记录
     *
     * @param deleteRecord
     */
    public void cleanPatches(boolean deleteRecord) {
        Log.w(TAG, "cleanPatches(force=" + deleteRecord + ")");
        final SharedPreferences sp = mContext.getSharedPreferences("instant_run", Context.MODE_PRIVATE);
        final SharedPreferences.Editor edit = sp.edit();
        // The opt directory sits inside mPatchDir, so it is one of these entries; the mkdirs after
        // the loop recreates it.
        final File[] files = mPatchDir.listFiles();
        if (files != null && files.length > 0) {
            for (File file : files) {
                if (file.getName().endsWith(".jar")) {
                    // A jar's optimized file in mOptDir is removed before the jar itself.
                    PatchHelper.removeOptFile(mOptDir, file);
                }
                String fileName = file.getName();
                if (!FileUtil.deleteFile(file)) {
                    // A failed delete stops the loop with an exception, so later files are kept
                    // and the pending preference edits are never applied.
                    throw new InstantRunException("File delete failed");
                }
                Log.e(TAG, new RuntimeException(fileName + " delete success."));
                edit.remove(fileName + "-md5");
            }
        }
        mOptDir.mkdirs();
        // With deleteRecord every key, including the stored version, is cleared and committed
        // synchronously, so the next init sees a version change. Otherwise only the per-file md5
        // removals are applied asynchronously.
        if (deleteRecord) {
            edit.clear();
            edit.commit();
        } else {
            edit.apply();
        }
    }

    /**
     * preDexOpt patch文件
     * 
     * @param file
     */
    private synchronized void preDexOptForPatchFile(final File file) {
        if (mSupport) {
            // The jar's signature is checked before any dex optimization; an unverified jar is
            // left unoptimized.
            if (!getSecurityChecker().verifyApk(file)) {
                Log.e(TAG, "AndFixManager.preDexOptForPatchFile() verifyApk: failed, return.");
            } else {
                try {
                    File optfile = new File(PatchHelper.getOptimizedPathFor(file, mOptDir));
                    // 检查opt签名是否存在
                    if (optfile.exists()) {
                        // An existing opt file is reused only if its saved signature verifies;
                        // otherwise it is deleted and rebuilt, and the step is abandoned if that
                        // deletion fails.
                        if (getSecurityChecker().verifyOpt(optfile)) {
                            return;
                        }
                        Log.w(TAG,
                                "AndFixManager.preDexOptForPatchFile() verifyOpt: failed, try to delete opt file.");
                        if (!optfile.delete()) {
                            Log.e(TAG,
                                    "AndFixManager.preDexOptForPatchFile() verifyOpt: failed to delete opt file. return.");
                            return;
                        }
                    }
                    // loadDex writes the optimized output to optfile, whose signature is then
                    // saved so that the verifyOpt check above can pass on later calls.
                    DexFile.loadDex(file.getAbsolutePath(), optfile.getAbsolutePath(), 0);
                    // 保存opt签名
                    getSecurityChecker().saveOptSig(optfile);
                } catch (Throwable e) {
                    Log.e(TAG, "Failed to preDexOptForPatchFile (file=" + file + ")", e);
                }
            }
        }
    }

    private SecurityChecker getSecurityChecker() {
        // Created once, with mDebuggable as it is at first use, so it carries init's value only if
        // init ran before the first verification.
        if (mSecurityChecker == null) {
            synchronized (this) {
                if (mSecurityChecker == null) {
                    mSecurityChecker = new SecurityChecker(mContext, mDebuggable);
                }
            }
        }
        return mSecurityChecker;
    }

    public File getOptDir() {
        return mOptDir;
    }

    /**
     * 探测是否有包含这个类的patch
     *
     * @param className
     * @return
     */
    public boolean hasPatch(String className) {
        Iterator<Patch> iter = mPatches.iterator();
        while (iter.hasNext()) {
            Patch p = iter.next();
            // Returns true for the first stored patch that lists the class as instant-run; process
            // restrictions are not consulted here.
            if (p.getPatchNames().contains(className) && p.isInstantRun(className)) {
                Log.i(TAG, "hasPatch(patchName=" + className + ", patch=" + p.getFile());
                return true;
            }
        }
        return false;
    }

    /**
     * 探测patch文件中是否包含待生效的instant run补丁包
     * 
     * @param path
     * @return
     */
    public boolean hasInstantPatch(String path) {
        Log.i(TAG, "hasInstantPatch(path=" + path + ")");
        try {
            // Reads the given file directly instead of mPatches, so it works on jars that were
            // never added.
            final Patch patch = PatchFactory.getPatch(new File(path));
            Iterator<String> iter = patch.getPatchNames().iterator();
            while (iter.hasNext()) {
                String cn = iter.next();
                if (patch.isInstantRun(cn)) {
                    // A class qualifies when it loads on add and either has not been triggered
                    // yet, or was triggered by a different patch and this one forces instant run;
                    // any exception yields false.
                    if (patch.getLoadOnAdd(cn)) {
                        if (!PatchRuntimeManager.isPatchTriggered(cn)) {
                            return true;
                        }
                        if (!PatchRuntimeManager.isSamePatch(patch, cn) && patch.forceInstantRun(cn)) {
                            return true;
                        }
                    }
                }
            }
        } catch (Throwable e) {
            Log.e(TAG, e);
        }
        return false;
    }

    /**
     * 检测补丁包中instant run补丁的状态
     *
     * @param path
     * @return
     */
    public int checkPatchStatus(String path) {
        Log.i(TAG, "checkPatchStatus(path=" + path + ")");
        int status = 0;
        try {
            final Patch patch = PatchFactory.getPatch(new File(path));
            List<String> names = new ArrayList<String>();
            Iterator<String> iter = patch.getPatchNames().iterator();
            while (iter.hasNext()) {
                String cn = iter.next();
                // Only instant-run class names are passed on, and a failure anywhere leaves the
                // result at 0.
                if (patch.isInstantRun(cn)) {
                    names.add(cn);
                }
            }
            status = PatchRuntimeManager.checkPatchStatus(names);
        } catch (Throwable e) {
            Log.e(TAG, e);
        }
        return status;
    }

    /**
     * 读取补丁包中的from值
     *
     * @param path
     * @return
     */
    public synchronized String getPatchFromFile(String path) {
        // Stays null when the file is missing or reading it fails.
        String result = null;
        try {
            Log.i(TAG, "getPatchFromFile(path=" + path);
            final File file = new File(path);
            if (!file.exists()) {
                Log.w(TAG, new FileNotFoundException(path));
                Log.i(TAG, "getPatchFromFile: patch file not exists");
                return result;
            }
            final Patch patch = PatchFactory.getPatch(file);
            String patchFrom = patch.getFromFile();
            Log.i(TAG, "getPatchFromFile: " + patchFrom);
            return patchFrom;
        } catch (Throwable e) {
            Log.w(TAG, "getPatchFromFile: failed ", e);
        }
        return result;
    }

    /**
     * 获取当前应用的所有patchName
     *
     * @return
     */
    public Set<String> getPatchNames() {
        // A new set is built on every call, so changing it does not affect the names held by
        // mPatches.
        Set<String> patchNames = new HashSet<String>();
        for (Patch currentPatch : mPatches) {
            if (currentPatch != null) {
                final Set<String> currentPatchNames = currentPatch.getPatchNames();
                if (currentPatchNames != null) {
                    patchNames.addAll(currentPatchNames);
                }
            }
        }
        return patchNames;
    }

    /**
     * 获取当前应用的所有PreLoad的patchName
     *
     * @return
     */
    public Set<String> getPreLoadPatchNames() {
        Set<String> patchNames = new HashSet<String>();
        for (Patch currentPatch : mPatches) {
            if (currentPatch != null) {
                final Set<String> currentPatchNames = currentPatch.getPatchNames();
                if (currentPatchNames != null) {
                    for (String currentPatchName : currentPatchNames) {
                        // Only names the patch marks as preload are kept, and the set merges
                        // duplicates across patches.
                        if (currentPatch.getPreLoad(currentPatchName)) {
                            patchNames.add(currentPatchName);
                        }
                    }
                }
            }
        }
        return patchNames;
    }
}
