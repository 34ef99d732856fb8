/*
 * Keeps track of AI modules installed as folders under a per-app install directory, with a
 * `.moduleInfo` JSON file in each folder and an in-memory list of the same records. A single
 * instance is created with a Looper, and its handler rebuilds that list from disk on the looper.
 * Install methods write the JSON, add a record to the list and may swap the Python object of a
 * cached auto-updating context; uninstall drops records and deletes their folders. Separately, it
 * validates and stores per-version description JSON files in a cache folder, downloads and
 * MD5-checks module zips on a background thread, and finds the highest version folder of a
 * component. Reads and writes of the list synchronize on the instance.
 */
package com.alipay.iot.middleware.clientaibiz.impl.modulemanager;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.iot.middleware.clientai.api.IClientAIContext;
import com.alipay.iot.middleware.clientai.api.IClientAIOperation;
import com.alipay.iot.middleware.clientaibiz.ClientAIManager;
import com.alipay.iot.middleware.clientaibiz.PythonPkgInit;
import com.alipay.iot.middleware.clientaibiz.api.IModuleManager;
import com.alipay.iot.middleware.clientaibiz.base.AI_LOG;
import com.alipay.iot.middleware.clientaibiz.base.Checker;
import com.alipay.iot.middleware.clientaibiz.base.ClientAIModuleDescription;
import com.alipay.iot.middleware.clientaibiz.base.FileUtil;
import com.alipay.iot.middleware.clientaibiz.impl.MaiPythonManager;
import com.alipay.iot.middleware.clientaibiz.impl.PythonExtension;
import com.alipay.iot.middleware.clientaibiz.impl.PythonRuntimeImpl;
import com.alipay.iot.middleware.clientaibiz.impl.aicontext.PythonBackedAIContext;
import com.alipay.iot.middleware.clientaibiz.impl.utils.LocalFileUtils;
import com.alipay.iot.middleware.clientaibiz.internalapi.ClientAIKey;
import com.alipay.iot.middleware.clientaibiz.internalapi.IModuleResourceDownloader;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.iot.dcpc.core.utils.FileUtils;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

@MpaasClassInfo(ExportJarName = "unknown", Product = "业务组件", Level = "product", BundleName = "iot-middleware-clientai")
public class AIModuleManager implements IModuleManager {

    private static final String TAG = "AIModuleManager";
    /**
     * Set by createInstance; getInstance returns this as is, so callers get null until
     * createInstance has run.
     */
    private static volatile AIModuleManager sInstance;
    /**
     * Path segments for the download tree built by getPyPath and downloadModuleFile: cache path,
     * then maiPythonRoot, then PythonRoot, then BIZ_LIB.
     */
    private static final String PythonRoot = "python";
    private static final String maiPythonRoot = "mai_python_libs";
    /**
     * Folder name, under the cache path, that holds the per-version description JSON files.
     */
    private static final String descriptionFilePath = "description";
    private final Context mContext;
    private final Handler mHandler;

    /**
     * Keeps the application context so that a shorter-lived context passed in is not retained. All
     * posted work runs on the given looper.
     */
    public AIModuleManager(Context context, Looper looper) {
        mContext = context.getApplicationContext();
        mHandler = new Handler(looper);
    }

    public static void createInstance(Context context, Looper looper) {
        if (sInstance == null) {
            sInstance = new AIModuleManager(context, looper);

            // The rescan runs later on the looper, so the list stays empty until then. Queries
            // made before that point do not see modules that are already on disk.
            sInstance.mHandler.post(() -> sInstance.reinstallPreviousModules());
        } else {
            AI_LOG.d(TAG, "instance already exist");
        }
    }

    public static AIModuleManager getInstance() {
        if (sInstance == null) {
            AI_LOG.d(TAG, "please create instance first!");
        }

        return sInstance;
    }

    /**
     * Builds the folder name from name, versionCode and versionName joined by "__". For example,
     * "face", 3, "12" gives "face__3__12", which is then passed through makePythonSafe and placed
     * under getAllModuleInstallPath.
     */
    public static String getTargetInstallPathForModule(
            Context context, String moduleName, int versionCode, String versionName) {

        Checker.AI_DEBUG_CHECK(moduleName != null, "invalid moduleName");
        Checker.AI_DEBUG_CHECK(versionCode >= 0, "invalid versionCode");
        Checker.AI_DEBUG_CHECK(versionName != null, "invalid moduleName");

        String sanitizedModuleName = PythonPkgInit.makePythonSafe(moduleName + "__" + versionCode + "__" + versionName);
        File installedFolder = new File(getAllModuleInstallPath(context), sanitizedModuleName);
        return installedFolder.getAbsolutePath();
    }

    /**
     * Uses the same sanitized name as getTargetInstallPathForModule plus ".AIModule", so the
     * Python module path matches the install folder name.
     */
    public static String getPythonModuleName(String moduleName, int versionCode, String versionName) {
        Checker.AI_DEBUG_CHECK(moduleName != null, "invalid moduleName");
        Checker.AI_DEBUG_CHECK(versionCode >= 0, "invalid versionCode");
        Checker.AI_DEBUG_CHECK(versionName != null, "invalid moduleName");

        String sanitizedModuleName = PythonPkgInit.makePythonSafe(moduleName + "__" + versionCode + "__" + versionName);
        String ret = sanitizedModuleName + ".AIModule";
        return ret;
    }

    public static String getAllModuleInstallPath(Context context) {
        return PythonPkgInit.getBizLibEnvDir(context);
    }

    /**
     * Guarded by this. Records are only appended or removed; installing a name and version already
     * listed adds another record rather than replacing the old one.
     */
    private final List<AIModuleInfo> mInstalledPackages = new ArrayList<>();

    @Override
    public List<AIModuleInfo> queryAllInstalledModuleInfo() {
        synchronized (this) {
            // Returns a copy so callers can iterate without holding the lock and cannot change the
            // shared list.
            return new ArrayList<>(mInstalledPackages);
        }
    }

    /**
     * Reads disk only and does not touch mInstalledPackages. Subfolders without a readable,
     * parseable `.moduleInfo` are skipped, and a missing install directory gives an empty list.
     */
    public List<AIModuleInfo> scanAllInstalledModules() {
        String allAppsFolder = getAllModuleInstallPath(mContext);
        File scanFolder = new File(allAppsFolder);
        if (!scanFolder.isDirectory()) {
            return new ArrayList<>();
        }

        // Only directories are candidates; listFiles can return null, which the check below treats
        // as no folders.
        File[] allSubFolder = scanFolder.listFiles(File::isDirectory);

        List<AIModuleInfo> newInstalledPackages;
        newInstalledPackages = new ArrayList<>();

        if (allSubFolder != null) {
            for (File f : allSubFolder) {
                AIModuleInfo info = parseInstalledApp(f);
                if (info != null) {
                    AI_LOG.d(TAG, "scan installed info: " + info.getPythonModuleName() + ", " + info.getPythonClassName());
                    newInstalledPackages.add(info);
                }
            }
        }

        return newInstalledPackages;
    }

    /**
     * Returns the record parsed from the folder's `.moduleInfo`. It returns null when the folder
     * is invalid, the file is missing, reading throws, or parsing yields null.
     */
    private AIModuleInfo parseInstalledApp(File dir) {
        Checker.AI_DEBUG_CHECK(dir != null && dir.isDirectory(), "invalid folder to scan for app");
        if (dir == null || !dir.isDirectory()) {
            AI_LOG.e(TAG, "parseInstalledApp failed for " + (dir != null ? dir.getAbsolutePath() : "null"));
            return null;
        }
        File moduleInfoFile = new File(dir, ".moduleInfo");
        if (!moduleInfoFile.isFile()) {
            AI_LOG.e(TAG, "parseInstalledApp failed, module info file is invalid " + moduleInfoFile.getAbsolutePath());
            return null;
        }

        AIModuleInfo info;
        try {
            String jsonText = FileUtils.readFile(moduleInfoFile.getAbsolutePath());
            info = JSONObject.parseObject(jsonText, AIModuleInfo.class);
            if (info == null) {
                AI_LOG.e(TAG, "parseInstalledApp failed, failed to parse module info file " + moduleInfoFile.getAbsolutePath());
            }
        } catch (Throwable e) {
            AI_LOG.e(TAG, "parseInstalledApp failed, failed to read module info file " + moduleInfoFile.getAbsolutePath());
            return null;
        }

        return info;
    }

    /**
     * The disk scan runs outside the lock so queries are not blocked during I/O. The results are
     * appended, not swapped in.
     */
    private void reinstallPreviousModules() {
        AI_LOG.i(TAG, "start reinstall");
        List<AIModuleInfo> previousInstalledModules = scanAllInstalledModules();
        synchronized (this) {
            mInstalledPackages.addAll(previousInstalledModules);
        }
    }

    /**
     * Registers a folder that must already exist at the computed target path; nothing is unzipped
     * here. IDPError means that folder is absent.
     */
    @Override
    public ModuleInstallResult installIDPModule(String moduleName, int moduleVersion, String moduleIdentifier) {
        AI_LOG.d(TAG, "installIDPModule() called with: moduleName = [" + moduleName + "], version = [" + moduleVersion + "], versionName = [" + moduleIdentifier + "]");
        String targetFolderName = getTargetInstallPathForModule(mContext, moduleName, moduleVersion, moduleIdentifier);
        File targetFolder = new File(targetFolderName);
        if (!targetFolder.exists() || !targetFolder.isDirectory()) {
            AI_LOG.i(TAG, "IDPResource should be a directory!");
            return ModuleInstallResult.IDPError;
        }

        AIModuleInfo newApp = createModuleInfo(moduleName, moduleVersion, moduleIdentifier, targetFolder);
        String json = JSONObject.toJSONString(newApp);
        File moduleIdFile = new File(targetFolder, ".moduleInfo");
        try {
            // The file is written before the record is added, so a failed write leaves no
            // in-memory record. Every record in the list therefore also has its file on disk for
            // the next rescan.
            FileUtils.writeStringToFile(moduleIdFile, json, StandardCharsets.UTF_8);
            synchronized (this) {
                mInstalledPackages.add(newApp);
                // Runs while the list lock is held, so a context refresh is ordered with the list
                // change.
                updatePyObj(newApp);
            }
        } catch (Throwable e) {
            AI_LOG.e(TAG, "failed to create moduleInfo file in directory " + targetFolder.getAbsolutePath());
            return ModuleInstallResult.IOError;
        }

        return ModuleInstallResult.Success;
    }

    /**
     * Finds a cached context keyed by module name and 0 and refreshes it only if it is a
     * PythonBackedAIContext with autoUpdate set and versionCode not above the new version. For
     * example, a context at version 2 is refreshed by an install of 3 or of 2, but not by 1.
     */
    private void updatePyObj(AIModuleInfo newApp) {
        String Id = newApp.moduleName;
        int Version = newApp.version;
        ClientAIKey key = new ClientAIKey(Id, 0);
        // Returns without change when the ClientAIManager singleton is not yet created.
        if (ClientAIManager.getInstance() == null) {
            AI_LOG.i(TAG, "clientAI instance is not ready");
            return;
        }
        Map<ClientAIKey, IClientAIContext> existingContexts = ClientAIManager.getInstance().cachedContexts;
        if (!existingContexts.containsKey(key) || !(existingContexts.get(key) instanceof PythonBackedAIContext)) {
            return;
        }
        PythonBackedAIContext ctx = (PythonBackedAIContext) existingContexts.get(key);
        if (!ctx.autoUpdate || ctx.versionCode > Version) {
            return;
        }
        // update ctx with this newly installed package.
        String new_pyobjId = PythonRuntimeImpl.getInstance().initPy(newApp.getPythonModuleName(), newApp.getPythonClassName());
        if (new_pyobjId == null) {
            return;
        }
        AI_LOG.i(TAG, "AIContext: " + Id + " update successfully, "

                + "new version: " + Version + ", "

                + "old version: " + ctx.versionCode + ", "

                + "new pyobjId: " + new_pyobjId + ", "

                + "old pyobjId: " + ctx.pyObjId);
        // The current id is saved into lastPyObjId before pyObjId is overwritten; swapping the
        // order would lose the old id.
        ctx.lastPyObjId = ctx.pyObjId;
        ctx.pyObjId = new_pyobjId;
        ctx.versionCode = Version;
        return;
    }

    /**
     * Builds a record marked enabled, with the absolute folder path, from the caller's name,
     * version and identifier.
     */
    private AIModuleInfo createModuleInfo(String moduleName, int moduleVersion, String moduleIdentifier, File targetFolder) {
        AIModuleInfo newApp = new AIModuleInfo();
        newApp.moduleName = moduleName;
        newApp.version = moduleVersion;
        newApp.versionName = moduleIdentifier;
        newApp.installPath = targetFolder.getAbsolutePath();
        newApp.enabled = true;
        return newApp;
    }

    @Override
    public ModuleInstallResult installModuleSync(String moduleName, int moduleVersion, String moduleIdentifier, String filePath) {
        AI_LOG.d(TAG, "installModuleSync() called with: moduleName = [" + moduleName + "], version = [" + moduleVersion + "], versionName = [" + moduleIdentifier + "], zipFilePath = [" + filePath + "]");
        String targetFolderName = getTargetInstallPathForModule(mContext, moduleName, moduleVersion, moduleIdentifier);
        File targetFolder = new File(targetFolderName);
        // An existing target is removed first so the final rename has no existing destination. If
        // it cannot be removed, the result is AlreadyExists.
        if (targetFolder.isDirectory()) {
            AI_LOG.e(TAG, "warning: will clear non-empty target directory to install: " + targetFolder.getAbsolutePath());
            try {
                FileUtils.removeFile(targetFolder, true);
            } catch (Throwable e) {
                AI_LOG.e(TAG, "failed to delete target directory " + targetFolder.getAbsolutePath());
                return ModuleInstallResult.AlreadyExists;
            }
        }

        File stagingFolder = new File(targetFolder.getAbsolutePath() + "-tmp");
        // A leftover staging path from an earlier attempt is cleared; when none exists, a fresh
        // staging directory is created.
        if (stagingFolder.exists()) {
            try {
                if (stagingFolder.isDirectory()) {
                    FileUtils.removeFile(stagingFolder, false);
                } else {
                    FileUtils.removeFile(stagingFolder, true);
                }
            } catch (Throwable e) {
                AI_LOG.e(TAG, "failed to delete temp directory " + stagingFolder.getAbsolutePath());
                return ModuleInstallResult.IOError;
            }
        } else {
            boolean ret = stagingFolder.mkdirs();
            if (!ret) {
                AI_LOG.e(TAG, "failed to create temp directory " + stagingFolder.getAbsolutePath());
                return ModuleInstallResult.IOError;
            }
        }

        try {
            // On failure the staging folder stays on disk; the next attempt clears it in the step
            // above.
            LocalFileUtils.upZipFile(filePath, stagingFolder.getAbsolutePath());
        } catch (IOException e) {
            AI_LOG.e(TAG, "failed to unzip " + filePath + " to directory " + stagingFolder.getAbsolutePath() + "  " + AI_LOG.getStackTraceString(e));
            return ModuleInstallResult.UnzipError;
        }

        // The target only appears once it is complete, because unzipping happens under the staging
        // name. A failed rename returns IOError and leaves the staging folder.
        boolean ret = stagingFolder.renameTo(targetFolder);
        if (ret) {
            AIModuleInfo newApp = createModuleInfo(moduleName, moduleVersion, moduleIdentifier, targetFolder);
            String json = JSONObject.toJSONString(newApp);
            File moduleIdFile = new File(targetFolder, ".moduleInfo");
            try {
                FileUtils.writeStringToFile(moduleIdFile, json, StandardCharsets.UTF_8);
                synchronized (this) {
                    mInstalledPackages.add(newApp);
                    updatePyObj(newApp);
                }
            } catch (Throwable e) {
                AI_LOG.e(TAG, "failed to create moduleInfo file in directory " + targetFolder.getAbsolutePath());
                return ModuleInstallResult.IOError;
            }
        } else {
            AI_LOG.e(TAG, "failed to move " + stagingFolder.getAbsolutePath() + " to directory " + targetFolder.getAbsolutePath());
        }

        ModuleInstallResult result = ret ? ModuleInstallResult.Success : ModuleInstallResult.IOError;
        return result;
    }

    @Override
    public ModuleUninstallResult uninstallModuleSync(String moduleName, int moduleVersion, String moduleIdentifier) {
        List<String> toDelete = new ArrayList<>();
        // Records are removed under the lock, and folders are deleted after it is released, so
        // slow disk work does not block queries.
        synchronized (this) {
            Iterator<AIModuleInfo> it = mInstalledPackages.iterator();
            while (it.hasNext()) {
                AIModuleInfo info = it.next();
                if (info.moduleName.equals(moduleName) && info.version == moduleVersion && (TextUtils.isEmpty(moduleIdentifier) || info.versionName.equals(moduleIdentifier))) {
                    toDelete.add(info.installPath);
                    it.remove();
                }
            }
        }

        if (toDelete.isEmpty()) {
            AI_LOG.e(TAG, "uninstallModuleSyc failed, failed to find package " + moduleName + ", version " + moduleVersion + ", versionName " + moduleIdentifier);
            return ModuleUninstallResult.NotExist;
        }

        // Stops at the first folder that cannot be deleted and returns IOError. The matched
        // records are already out of the list, and later paths are not attempted.
        for (String del : toDelete) {
            try {
                FileUtils.removeFile(new File(del), true);
            } catch (Throwable e) {
                AI_LOG.e(TAG, "uninstallModuleSyc failed, failed to delete folder " + del);
                return ModuleUninstallResult.IOError;
            }
        }

        return ModuleUninstallResult.Success;
    }

    /**
     * Valid only when all seven keys are present with non-empty string values; a null object
     * fails.
     */
    private boolean checkData(JSONObject data) {
        if (data == null) {
            AI_LOG.i(TAG, "description config not exist");
            return false;
        }
        if (!checkIsEmpty(data, "componentId") && !checkIsEmpty(data, "version") && !checkIsEmpty(data, "url") && !checkIsEmpty(data, "initTime")
                && !checkIsEmpty(data, "initMethod") && !checkIsEmpty(data, "md5") && !checkIsEmpty(data, "timeStamp")) {
            return true;
        } else {
            AI_LOG.i(TAG, "description config can't pass checkData");
            return false;
        }
    }

    /**
     * A missing key and an empty string both count as empty.
     */
    private boolean checkIsEmpty(JSONObject data, String name) {
        String res = data.getString(name);
        if (TextUtils.isEmpty(res)) {
            AI_LOG.i(TAG, name + " is empty");
            return true;
        } else {
            return false;
        }
    }

    @Override
    public boolean setModuleEnabled(boolean enabled, String moduleName, int version) {
        return false;
    }

    @Override
    public AIModuleInfo queryInstalledModuleInfo(String moduleName, int moduleVersion) {
        AIModuleInfo queryTarget = null;
        Checker.AI_DEBUG_CHECK(moduleName != null);
        if (moduleName == null) {
            AI_LOG.e(TAG, "queryInstalledModuleInfo failed, moduleName is null");
            return null;
        }
        synchronized (this) {
            for (AIModuleInfo moduleInfo : mInstalledPackages) {
                if (moduleName.equals(moduleInfo.moduleName) && moduleInfo.version == moduleVersion) {
                    queryTarget = moduleInfo;
                    break;
                }
            }
        }
        return queryTarget;
    }

    @Override
    public AIModuleInfo queryLastestTargetModuleInfo(String moduleName) {
        AIModuleInfo queryTarget = null;
        Checker.AI_DEBUG_CHECK(moduleName != null);
        if (moduleName == null) {
            AI_LOG.e(TAG, "queryLastestTargetModuleInfo failed, moduleName is null");
            return null;
        }
        synchronized (this) {
            for (AIModuleInfo moduleInfo : mInstalledPackages) {
                if (moduleName.equals(moduleInfo.moduleName)) {
                    if (queryTarget == null) {
                        queryTarget = moduleInfo;
                    } else {
                        if (moduleInfo.version == queryTarget.version) {
                            // Both values must parse as int here. The exception propagates out of
                            // the synchronized block, which releases the lock.
                            int versionName1 = Integer.parseInt(moduleInfo.versionName);
                            int versionName2 = Integer.parseInt(queryTarget.versionName);
                            if (versionName1 > versionName2) {
                                queryTarget = moduleInfo;
                            }
                        } else if (moduleInfo.version > queryTarget.version) {
                            queryTarget = moduleInfo;
                        }
                    }
                }
            }
        }
        return queryTarget;
    }

    @Override
    public IClientAIOperation.ResourceCheckResult checkModuleDescription(String moduleName, int version) {
        String javaPath = this.getDescriptionPath();
        File file = new File(javaPath + File.separator + moduleName + "_" + version + ".json");
        if (!file.exists()){
            return IClientAIOperation.ResourceCheckResult.Empty;
        }else {
            try {
                String text = FileUtils.readFile(file.getAbsolutePath());
                JSONObject data = JSON.parseObject(text);
                if (checkData(data)){
                    return IClientAIOperation.ResourceCheckResult.Ready;
                } else {
                    AI_LOG.i(TAG,"this File is broken, delete!");
                    file.delete();
                    return IClientAIOperation.ResourceCheckResult.Broken;
                }
            }catch (Throwable e){
                e.printStackTrace();
                AI_LOG.e(TAG,"some ERRORs occur");
                return IClientAIOperation.ResourceCheckResult.Empty;
            }
        }
    }

    @Override
    public String getDescriptionPath() {
        StringBuilder sb = new StringBuilder();
        sb.append(LocalFileUtils.getCachePath(this.mContext, false));
        sb.append(File.separator);
        sb.append(descriptionFilePath);
        return sb.toString();
    }

    @Override
    public boolean saveJson(JSONObject data) {
        if (!checkData(data)) {
            AI_LOG.e(TAG, "the input json can't pass checkData");
            return false;
        }

        String name = data.getString("componentId");
        int version = data.getIntValue("version");
        String json = data.toJSONString();
        String javaPath = this.getDescriptionPath();
        String jsonPath = javaPath + File.separator + name + "_" + version + ".json";
        Writer writer = null;

        try {
            File file = new File(jsonPath);
            // Creates the description folder the first time; if creation fails, nothing is
            // written.
            if (!file.getParentFile().exists()) {
                boolean ret = file.getParentFile().mkdirs();
                if (!ret) {
                    AI_LOG.i(TAG, "saveJson failed, failed to create folder for " + jsonPath);
                    return false;
                }
            }

            if (file.exists()) {
                AI_LOG.i(TAG, "version has already existed!");
                return false;
            } else {
                file.createNewFile();
            }

            writer = new OutputStreamWriter(new FileOutputStream(file),
                    StandardCharsets.UTF_8);
            writer.write(json);
            writer.flush();
            writer.close();
            return true;
        } catch (Exception e) {
            e.printStackTrace();

            AI_LOG.e(TAG, "some Errors occur when generating JSON");
            return false;
        } finally {
            try {
                if (writer != null) {
                    writer.close();
                }
            } catch (IOException e) {
                e.printStackTrace();

                AI_LOG.e(TAG, "some Errors occur when writer closing");
            }
        }
    }

    @Override
    public boolean clearDescriptionDir() {
        String javaPath = this.getDescriptionPath();
        File file = new File(javaPath);
        if (!file.exists()) {
            AI_LOG.i(TAG, "DescriptionDir not exist!");
            return true;
        } else {
            String[] stringArray = file.list();
            if (stringArray.length == 0) {
                AI_LOG.i(TAG, "DescriptionDir is empty!");
                return true;
            }
            for (String str : stringArray) {
                File currentFile = new File(javaPath, str);
                if (currentFile.isFile()) {
                    currentFile.delete();
                }
            }
            AI_LOG.i(TAG, "Description clear");
            return false;
        }
    }

    /**
     * Builds the MaiPythonManager with a PythonExtension, then calls
     * PythonRuntimeImpl.createInstance. updatePyObj later reaches the runtime through
     * PythonRuntimeImpl.getInstance() to create replacement Python objects.
     */
    public void prepareAfterBoot() {
        MaiPythonManager.createInstance(new MaiPythonManager.Dependency.Builder(mContext, new PythonExtension()).build());

        PythonRuntimeImpl.createInstance();
    }

    /**
     * The result is "<cache>/mai_python_libs/python/biz_lib"; getLastestVersion scans this folder
     * and downloadModuleFile writes into it.
     */
    public String getPyPath() {
        StringBuilder sb = new StringBuilder();
        sb.append(LocalFileUtils.getCachePath(this.mContext, false));
        sb.append(File.separator);
        sb.append(maiPythonRoot);
        sb.append(File.separator);
        sb.append(PythonRoot);
        sb.append(File.separator);
        sb.append(BIZ_LIB);
        return sb.toString();
    }

    private static final String BIZ_LIB = "biz_lib";

    /**
     * Returns at once and does the work on a new thread per call, so the callback runs on that
     * thread. The zip goes to "<pyPath>/<moduleId>_<version>.zip" and is unzipped to the same path
     * without ".zip".
     */
    public void downloadModuleFile(ClientAIModuleDescription moduleDescription, File downloadDir, final IModuleResourceDownloader.DownloaderCallback downloaderCallback) {

        new Thread(() -> {
            AI_LOG.i(TAG, "create another thread to download PyFile");
            String path = moduleDescription.getLocation();
            FileOutputStream fos = null;
            BufferedInputStream bis = null;
            try {
                String localPyFilePath = LocalFileUtils.getCachePath(this.mContext, false) + File.separator + maiPythonRoot + File.separator + PythonRoot + File.separator + BIZ_LIB + File.separator + moduleDescription.getModuleId() + "_" + moduleDescription.getVersion() + ".zip";
                File pyFile = new File(localPyFilePath);
                // The parent folder is created on first use so the FileOutputStream can open the
                // file.
                if (!pyFile.getParentFile().exists()) {
                    pyFile.getParentFile().mkdirs();
                }
                URL url = null;
                url = new URL(path);
                //文件流：主要作用于获取的输入流，并放在BufferInputStream中高效读取文件
                bis = new BufferedInputStream(url.openStream());
                fos = new FileOutputStream(localPyFilePath);
                // Copies in 1 KB chunks until read returns -1 at end of stream.
                byte[] bu = new byte[1024];
                int len;
                //将文件读出来，并将二进制的文件写到下载到路径中
                while ((len = bis.read(bu, 0, bu.length)) != -1) {
                    fos.write(bu, 0, len);
                }
                // The output stream is closed before hashing so all bytes are on disk when the MD5
                // is computed. The finally block closes the streams again for the exception paths.
                fos.close();
                //断开连接
                bis.close();

                String targetLocation = LocalFileUtils.getCachePath(this.mContext, false) + File.separator + maiPythonRoot + File.separator + PythonRoot + File.separator + BIZ_LIB + File.separator + moduleDescription.getModuleId() + "_" + moduleDescription.getVersion();

                String fileMd5 = FileUtil.getMd5(pyFile);
                // A null MD5 from getMd5 counts as a mismatch. Because of short-circuiting, unzip
                // is never attempted when the checksums differ.
                boolean md5Matches = fileMd5 != null && fileMd5.equals(moduleDescription.getMd5());
                boolean result = md5Matches && FileUtil.unzip(localPyFilePath, targetLocation);
                if (result) {
                    AI_LOG.i(TAG, "unzip Success!");
                    if (downloaderCallback != null) {
                        downloaderCallback.onFinish(moduleDescription, new File(targetLocation));
                    }
                } else {
                    AI_LOG.i(TAG, "unzip Failed!");
                    if (downloaderCallback != null) {
                        // ChecksumError is reported when the MD5 did not match, FailedToExtract
                        // when it matched but unzip returned false.
                        downloaderCallback.onError(moduleDescription, new IModuleResourceDownloader.DownloadResult(md5Matches ? IModuleResourceDownloader.DownloadResultCode.FailedToExtract : IModuleResourceDownloader.DownloadResultCode.ChecksumError, "failed to check or unzip " + localPyFilePath));
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                if (downloaderCallback != null) {
                    // Any exception, including a malformed URL or a local write error, is reported
                    // as NetworkError.
                    downloaderCallback.onError(moduleDescription, new IModuleResourceDownloader.DownloadResult(IModuleResourceDownloader.DownloadResultCode.NetworkError, "failed to download " + path));
                }
            } finally {
                if (fos != null) {
                    try {
                        fos.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if (bis != null) {
                    try {
                        bis.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }).start();


    }

    //get the var,then return the lastestVersionNumber of Py
    public int getLastestVersion(String componentId) {
        // Each entry name in getPyPath is split on "__"; the first token is the component id and
        // the second must parse as an int. For example, "face__3__12" gives "face" at version 3.
        // The result is 0 when componentId is empty, the folder is missing or nothing matches.
        int result = 0;

        if (TextUtils.isEmpty(componentId)) {
            return 0;
        }

        String pyPath = this.getPyPath();
        File file = new File(pyPath);
        if (!file.isDirectory()) {
            return 0;
        }

        File[] files = file.listFiles();
        for (File value : files) {
            String dir = value.getName();
            String[] token = dir.split("__");
            // Names with no "__", such as "face_3", give a single token and are skipped.
            if (token.length < 2) {
                continue;
            }

            String c = token[0];
            int v = 0;
            try {
                // Entries whose second token is not an integer are ignored rather than failing the
                // scan.
                v = Integer.valueOf(token[1]);
            } catch (Exception e) {
                continue;
            }

            if (c.equals(componentId)) {
                if (v > result) {
                    result = v;
                }
            }
        }
        return result;
    }

}
