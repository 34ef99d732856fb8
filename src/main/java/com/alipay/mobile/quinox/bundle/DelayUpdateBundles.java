/*
 * Stages bundle installs and removals so they are applied on a later start instead of immediately.
 * scheduleDelayUpdate copies each bundle into app_plugins_delay. It then writes
 * delayUpdateBundles.cfg in the install dir, with a "ub:" line of staged paths and an "rb:" line
 * of bundle names. At startup, init either wipes the staging (pre-install) or, in the main process
 * with no lite process left, reads the cfg, applies it through BundleManager and deletes the cfg
 * and staged files. Writer and applier share one lock file in the cache dir. updateDescriptions is
 * called after init to hand removed and updated names to a description manager by reflection.
 */
package com.alipay.mobile.quinox.bundle;

import android.app.ActivityManager;
import android.content.Context;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Pair;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.logging.api.ProcessInfo;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.mobile.quinox.LauncherApplication;
import com.alipay.mobile.quinox.utils.ContextHolder;
import com.alipay.mobile.quinox.utils.LiteProcessInfo;
import com.alipay.mobile.quinox.utils.ProcessLock;
import com.alipay.mobile.quinox.utils.ReflectUtil;
import com.alipay.iot.soldetec.api.utils.StringUtil;
import com.alipay.mobile.quinox.utils.SystemUtil;
import com.alipay.mobile.quinox.utils.TraceLogger;
import com.seiginonakama.res.utils.FileUtils;
import com.seiginonakama.res.utils.IOUtils;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONObject;

@MpaasClassInfo(ExportJarName = "unknown", Level = "framework", Product = "quinox", BundleName = "android-phone-mobilesdk-quinox")
public final class DelayUpdateBundles {

    /**
     * Staged file paths from the "ub:" line. The files they name are deleted once the update has
     * been applied.
     */
    private final List<String> pendingUpdatePaths = new ArrayList<>();
    /**
     * Bundle names from the "rb:" line. The list is kept until updateDescriptions has reported it.
     */
    private final List<String> pendingRemoveNames = new ArrayList<>();
    /**
     * Filled by applyBundleUpdates with the names it updated. It is cleared by updateDescriptions
     * together with pendingRemoveNames.
     */
    private final Set<String>  updatedBundleNames = new HashSet<>();
    /**
     * The result of the last apply. It stays false when nothing was applied in this process.
     */
    private boolean updateSucceeded = false;

    /**
     * Every exception is logged and swallowed, so a broken delayed update never stops startup.
     */
    public final void init(Context context, BundleManager bundleManager, File mInstallDir, boolean isPreInstall){
        try {
            TraceLogger.i("DelayUpdateBundles", "init(installDir=" + mInstallDir + ", preInstall=" + isPreInstall + ")");
            if (isPreInstall) {
                clearDelayUpdateFiles(context, mInstallDir);
            } else {
                processDelayUpdate(bundleManager, mInstallDir);
            }
        }catch (Throwable e){
            TraceLogger.w("DelayUpdateBundles", e);
        }

    }

    /**
     * 清除延迟更新文件
     */
    private static void clearDelayUpdateFiles(Context context, File mInstallDir) {
        try{
            // Empties the staging dir but keeps the dir itself, then drops the cfg so nothing
            // staged is applied later.
            FileUtils.cleanDirectory(context.getDir("plugins_delay", 0));
            FileUtils.deleteQuietly(new File(mInstallDir, "delayUpdateBundles.cfg"));
        }catch(Throwable e){
            TraceLogger.w("DelayUpdateBundles", e);
        }
    }

    /**
     * Never returns null and never returns null lists. A missing context, a missing cfg or a read
     * error gives empty lists, or whatever was parsed before the error. For example,
     * "ub:/x/a.jar,/x/b.jar" yields ["/x/a.jar", "/x/b.jar"].
     */
    private static Pair<ArrayList<String>, ArrayList<String>> readUpdateConfig(File mInstallDir) {
        Context context = ContextHolder.getContext();
        ArrayList<String> updateBundlePaths = new ArrayList<>();
        ArrayList<String> removeBundleNames = new ArrayList<>();
        Pair<ArrayList<String>, ArrayList<String>> result = new Pair<>(updateBundlePaths, removeBundleNames);
        if (context != null) {
            File file = new File(mInstallDir, "delayUpdateBundles.cfg");
            if (file.exists() && file.isFile()) {
                BufferedReader fr = null;
                try {
                    fr = new BufferedReader(new FileReader(file));
                    String line = null;
                    while ((line = fr.readLine()) != null) {
                        if (line.startsWith("ub:")) {
                            // substring(3) drops the three-character "ub:" prefix, and the same
                            // applies to "rb:" below.
                            String[] bundles = line.substring(3).split(",");
                            updateBundlePaths.addAll(Arrays.asList(bundles));
                        } else if (line.startsWith("rb:")) {
                            String[] bundles = line.substring(3).split(",");
                            removeBundleNames.addAll(Arrays.asList(bundles));
                        }
                    }
                } catch (Throwable e) {
                    TraceLogger.e("DelayUpdateBundles", "read " + file.getAbsolutePath() + " failed!", e);
                } finally {
                    IOUtils.closeQuietly(fr);
                }
            }
        } else {
            TraceLogger.e("DelayUpdateBundles", "context is null.");
        }
        return result;
    }

    /**
     * 写入延迟更新配置文件
     */
    public static void scheduleDelayUpdate(String installDir, List<String> installBundlePaths, List<String> removeBundleNames) {
        // This is the same lock path used by processDelayUpdate, so writing the cfg cannot overlap
        // applying it in another process.
        ProcessLock updateLock = new ProcessLock(LauncherApplication.getInstance().getCacheDir() + "/.delayUpdateBundles.lock");
        try {
            updateLock.lock();
            writeUpdateConfig(new File(installDir), installBundlePaths, removeBundleNames);
        } finally {
            updateLock.unlock();
        }
    }

    /**
     * Parsed once per process. Later changes to the preference take effect only after a restart.
     */
    private static JSONObject cachedConfig = null;

    /**
     * Does nothing without a context or when both lists are null or empty. Otherwise it replaces
     * the whole cfg, so entries from an earlier schedule are overwritten, not merged. The content
     * is written to a temp file that is then moved over the cfg.
     */
    private static void writeUpdateConfig(File installDir, List<String> installBundlePaths, List<String> removeBundleNames) {
        Context context = ContextHolder.getContext();
        if (context != null) {
            if ((installBundlePaths != null && !installBundlePaths.isEmpty())
                    || (removeBundleNames != null && !removeBundleNames.isEmpty())) {
                File file = new File(installDir, "delayUpdateBundles.cfg");
                File tmpFile = FileUtils.getTempFileFor(file);
                BufferedWriter fw = null;
                try {
                    fw = new BufferedWriter(new FileWriter(tmpFile));
                    if (installBundlePaths != null && !installBundlePaths.isEmpty()) {// 写入需要安装的bundles
                        StringBuilder str = new StringBuilder();
                        str.append("ub:");
                        File delayDir = context.getDir("plugins_delay", 0);// /data/data/packageName/app_plugins_delay
                        for (int i = 0; i < installBundlePaths.size(); i++) {
                            String installBundlePath = installBundlePaths.get(i);
                            File srcFile = new File(installBundlePath);
                            // Staged copies are named by file name only, so two sources with the
                            // same name in different dirs overwrite each other.
                            File plugin = new File(delayDir, srcFile.getName());
                            // A missing source is not copied, but its staged path is still written
                            // to the cfg.
                            if (srcFile.exists() && srcFile.isFile()) {
                                if (plugin.exists()) {
                                    FileUtils.deleteQuietly(plugin);
                                }
                                FileUtils.copyFile(srcFile, plugin);
                            }
                            // The cfg records the staged copy's path, not the caller's source
                            // path.
                            str.append(plugin.getAbsolutePath());
                            if (i != installBundlePaths.size() - 1) {
                                str.append(",");
                            }
                        }
                        fw.write(str.toString());
                        // The "ub:" line ends with a newline because the "rb:" line may follow it.
                        fw.newLine();
                    }
                    if (removeBundleNames != null && !removeBundleNames.isEmpty()) {// 写入需要删除的bundles
                        StringBuilder str = new StringBuilder();
                        str.append("rb:");
                        for (int i = 0; i < removeBundleNames.size(); i++) {
                            String removeBundle = removeBundleNames.get(i);
                            str.append(removeBundle);
                            if (i != removeBundleNames.size() - 1) {
                                str.append(",");
                            }
                        }
                        fw.write(str.toString());
                    }

                    // 删除原文件,重命名
                    if (file.exists()) {
                        FileUtils.forceDelete(file);
                    }
                    FileUtils.moveFile(tmpFile, file);

                    TraceLogger.i("DelayUpdateBundles", "write " + file.getAbsolutePath() + " success.");
                } catch (Throwable e) {
                    TraceLogger.e("DelayUpdateBundles", "write " + file.getAbsolutePath() + " failed!", e);
                } finally {
                    IOUtils.closeQuietly(fw);
                }
            }
        }
    }

    /**
     * 是否启用延迟升级支持.
     */
    public static boolean isEnabled(Context context) {
        // Off unless the JSON config sets "enable" to true.
        return getConfig(context).optBoolean("enable", false);
    }


    public static boolean isUpdateOnMainProcessOnly(Context context) {
        return getConfig(context).optBoolean("updateOnMainProcessOnly", false);
    }

    public static boolean isUpdateWithProcessLock(Context context) {
        // Unlike the other flags, this one defaults to true when the key is absent.
        return getConfig(context).optBoolean("updateWithProcessLock", true);
    }

    /**
     * Falls back to an empty JSON object when the preference is missing or unparsable, so every
     * opt* call gets its default and the result is never null. For example, {"enable":true} makes
     * isEnabled true, while isUpdateOnMainProcessOnly stays false.
     */
    private static JSONObject getConfig(Context context) {
        if (cachedConfig != null) {
            return cachedConfig;
        }
        String config = PreferenceManager.getDefaultSharedPreferences(context).getString("use_delay_update_bundles", null);
        if (!TextUtils.isEmpty(config)) {
            try {
                cachedConfig = new JSONObject(config);
            } catch (Throwable e) {
                com.alipay.instantrun.log.Log.d("DelayUpdateBundles", "parse config failed : " + config, e);
            }
        }
        if (cachedConfig == null) {
            cachedConfig = new JSONObject();
        }
        com.alipay.instantrun.log.Log.d("DelayUpdateBundles", "DelayUpdateBundles config : " + cachedConfig);
        return cachedConfig;
    }


    private void processDelayUpdate(BundleManager bundleManager, File mInstallDir) {
        boolean doDelayUpdate = false;
        ProcessInfo processInfo = LoggerFactory.getProcessInfo();
        Context context = ContextHolder.getContext();
        if (processInfo.isMainProcess()) {
            File cfg = new File(mInstallDir, "delayUpdateBundles.cfg");
            JSONObject config = getConfig(context);
            // Background lite processes are killed by default. Only "killLiteBg": false turns this
            // off.
            boolean killLiteWhenBg = config == null || config.optBoolean("killLiteBg", true);
            ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            // Without an ActivityManager the main process never applies the update.
            if (activityManager != null) {
                List<ActivityManager.RunningAppProcessInfo> processes = activityManager.getRunningAppProcesses();
                boolean liteProcessExist = false;
                LiteProcessInfo liteProcessInfo = LiteProcessInfo.g(context);
                String fgProcessName = SystemUtil.getFgProcessName(context);
                // True when the foreground process is a lite process. In that case no lite process
                // is killed.
                boolean liteFg = !TextUtils.isEmpty(fgProcessName) && liteProcessInfo.isLiteProcess(fgProcessName);
                if (processes != null && !processes.isEmpty()) {
                    // A lite process is killed and skipped only when killing is allowed and no
                    // lite process is in the foreground. Otherwise the first lite process found
                    // blocks the update.
                    for (ActivityManager.RunningAppProcessInfo process : processes) {
                        if (liteProcessInfo.isLiteProcess(process.processName)) {
                            if (killLiteWhenBg) {
                                if (!liteFg) {
                                    android.os.Process.killProcess(process.pid);
                                    TraceLogger.i("DelayUpdateBundles", "kill process: " + process.processName + " for update bundle.");
                                    continue;
                                }
                            }
                            liteProcessExist = true;
                            break;
                        }
                    }
                }

                // 辅助进程不存在时触发delayUpdate机制
                if (!liteProcessExist) {
                    TraceLogger.i("DelayUpdateBundles", "processDelayUpdateBundles when lite process not exist.");
                    doDelayUpdate = true;
                }
            }
        }
        // A lite process only takes and releases the lock here, which makes it wait while the main
        // process is applying an update.
        if (doDelayUpdate || processInfo.isLiteProcess()) {
            TraceLogger.i("DelayUpdateBundles", "start process delay update. mInstallDir=" + mInstallDir);
            ProcessLock updateLock = new ProcessLock(LauncherApplication.getInstance().getCacheDir() + "/.delayUpdateBundles.lock");
            try {
                updateLock.lock();
                if(doDelayUpdate) {
                    TraceLogger.i("DelayUpdateBundles", "start process delay update.");
                    Pair<ArrayList<String>, ArrayList<String>> updateConfig = readUpdateConfig(mInstallDir);
					// readUpdateConfig never returns null lists, so these checks always pass.
					if (updateConfig.first != null) {
                        pendingUpdatePaths.clear();
                        pendingUpdatePaths.addAll(updateConfig.first);
                    }
                    if (updateConfig.second != null) {
                        pendingRemoveNames.clear();
                        pendingRemoveNames.addAll(updateConfig.second);
                    }
                    TraceLogger.e("DelayUpdateBundles", "delay update bundles=" + pendingUpdatePaths);
                    if (!pendingUpdatePaths.isEmpty() || !pendingRemoveNames.isEmpty()) {
                        // applyBundleUpdates adds the names it updated into updatedBundleNames,
                        // which updateDescriptions reports later.
                        updateSucceeded = bundleManager.applyBundleUpdates(pendingUpdatePaths, pendingRemoveNames, updatedBundleNames, false, true);
                        // The cfg and the staged copies are removed whatever updateSucceeded is,
                        // so a given cfg is applied at most once.
                        boolean cleared = new File(mInstallDir, "delayUpdateBundles.cfg").delete();
                        for (String stashBundlePath : pendingUpdatePaths) {
                            FileUtils.deleteQuietly(new File(stashBundlePath));
                        }
                        TraceLogger.i("DelayUpdateBundles", "delay update success, bundles:" + StringUtil.collection2String(updatedBundleNames)
                                + ", cfg clear result:" + cleared);
                    }
                }
            } catch (Throwable e) {
                // On any error the staging dir and cfg are wiped, so a failing update is not
                // retried on every start.
                TraceLogger.e("DelayUpdateBundles", "delay update failed.", e);
                clearDelayUpdateFiles(context, mInstallDir);
            } finally {
                updateLock.unlock();
            }
        }
    }

    // 更新描述文件
    public final void updateDescriptions() {
        if(!pendingRemoveNames.isEmpty() || !updatedBundleNames.isEmpty()){
            try {
                Object delayDescMgr = ReflectUtil.invokeMethod("com.alipay.mobile.framework.DescriptionManager","createInstance",
                        new Class[] { Context.class }, new Object[] {LauncherApplication.getInstance()});
                ReflectUtil.invokeMethod(delayDescMgr, "updateDescriptionsFromMetaInfoCfg",
                        new Class[] { Collection.class , Collection.class, boolean.class },
                        new Object[] { pendingRemoveNames, updatedBundleNames, updateSucceeded });
                pendingRemoveNames.clear();
                updatedBundleNames.clear();
            } catch (Throwable ignored) {
            }
        }
    }

}
