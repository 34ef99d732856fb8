/*
 * Downloads and installs dynamic model packages delivered through DcpService, and tells
 * PelsafenFaceServiceBootModelManager which installed model files to load. prepareDynamicModel
 * restores the last accepted ResourceEntry from shared preferences and queues matching model files
 * for loading. It then registers a ZIP resource getter and listener with DcpService on a
 * background thread, retrying for about twenty seconds. When DcpService reports ready resources
 * tagged with the expected scene, handleResource compares them with the stored entry, and
 * updateDynamicResource copies, extracts and validates the package and then persists the new
 * entry. The shared instance's resourceEntry field links the two flows, so prepareDynamicModel is
 * expected to run before resources arrive; otherwise every non-empty resource looks changed.
 */
package com.alipay.iot.component.alg.api;

import iot.alg.resource.ModelResourceGetter;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.iot.dcpc.api.callback.ResourceRequireListener;
import com.alipay.iot.dcpc.api.resource.ResourceManager;
import com.alipay.iot.dcpc.common.biz.dynamic.model.ResourceInfo;
import com.alipay.iot.framework.api.ServiceManager;
import com.alipay.iot.middleware.dynamicrelease.api.DcpService;
import com.alipay.iot.middleware.network.api.logging.AlipayLoggerFactory;
import com.alipay.iot.middleware.network.api.logging.BioLog;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.common.app.AppInfo;
import com.alipay.zoloz.common.utils.AssetsUtil;
import com.alipay.zoloz.common.utils.SharedPreferenceUtils;
import com.alipay.zoloz.common.utils.ThreadUtils;
import com.alipay.zoloz.model.ResourceEntry;
import com.alipay.zoloz.pelsafen.face.PelsafenFaceServiceBootModelManager;
import com.alipay.zoloz.pelsafen.face.PelsafenFaceServiceBootModelManager.ModelFileItem;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * 负责：模型资源的下载 + 模型的加载
 */
@MpaasClassInfo(BundleName = "iot-component-alg", ExportJarName = "unknown", Product = "业务组件", Level = "product")
public class DynamicModelManager {
    /**
     * The two model types accepted from config.json and from the saved entry; any other type fails
     * the config check and causes nothing to be loaded.
     */
    public static final String RESOURCE_MODULE_LIGHT = "light";
    public static final String RESOURCE_MODULE_LAVIDA = "lavida";

    private static final String TAG = "DynamicModelManager";
    
    /**
     * Last accepted resource with its model type and version. It is null until prepareDynamicModel
     * reads a saved entry or updateAndSaveResourceInfo stores a new one, and while it is null
     * every non-empty incoming resource counts as changed.
     */
    public ResourceEntry resourceEntry;

    /**
     * Eagerly created shared instance; resourceEntry and dcpService live on it, so callers must
     * use this instance for the change check to see the saved state.
     */
    public static DynamicModelManager instance = new DynamicModelManager();
    public static DynamicModelManager getInstance() {
        return instance;
    }

    /**
     * Captured once at class initialisation and used for both the shared-preference read and the
     * write of the saved entry.
     */
    public static Context appContext = AppInfo.getInstance().getContext();
    
    /**
     * Name of the model folder under the app's files directory, also passed to ModelResourceGetter
     * when registering with DcpService; the two keys below are the field names read from
     * config.json.
     */
    public static final String DCP_KEY_DYNAMIC_MODEL = "dynamicModel";
    public static final String DCP_KEY_DYNAMIC_MODEL_TYPE = "modelType";
    public static final String DCP_KEY_DYNAMIC_MODEL_VERSION = "modelVersion";

    // DCP
    public DcpService dcpService;

    /**
     * Looks the service up lazily and caches it; if the lookup returns null, the field stays null
     * and the next call tries again, which lets the retry loop in prepareDynamicModel wait for the
     * service to appear.
     */
    public final DcpService getDcpService() {
        if (dcpService == null) {
            dcpService = ServiceManager.getInstance().getService(DcpService.class);
        }
        return dcpService;
    }

    /**
     * Builds the JSON payload for recordDynamicModelUpdate2: identify, extraInfo and version from
     * the resource, plus taskId, the result flag and the message under errMsg.
     */
    public final JSONObject buildResult(ResourceInfo resourceInfo, boolean result, String message) {
        JSONObject jsonObject = new JSONObject();
        if (resourceInfo != null) {
            jsonObject.put("identify", resourceInfo.identify);
            jsonObject.put("extraInfo", resourceInfo.extraInfo);
            jsonObject.put("version", resourceInfo.version);
        }
        jsonObject.put("taskId", resourceInfo.taskId);
        jsonObject.put("result", result);
        jsonObject.put("errMsg", message);
        return jsonObject;
    }

    /**
     * 记录日志
     */
    public final void recordDynamicModelUpdate2(boolean result, JSONObject results, String message) {
        // Submits a dynamicModelUpdate behavior event in which param1 is the success flag, param2
        // the payload serialized as JSON text, and resultMessage the message, with null replaced
        // by an empty string.
        BioLog.d(TAG, "recordDynamicModelUpdate()...");
        Map<String, String> params = new HashMap<>(3);
        params.put("param1", String.valueOf(result));
        params.put("param2", results.toString());
        if (message == null) {
            message = "";
        }
        params.put("resultMessage", message);

        AlipayLoggerFactory.getBehaviorLogger().add("dynamicModelUpdate").params(params).submit();
    }

    /**
     * 记录日志，表明此次当前模型加载结果
     */
    private void recordDynamicModelUpdate(final String modelType, final String modelVersion, final boolean requireResult, final boolean findNewVersion) {
        // Submits a dynamicModelInit event with the saved model type and version, the flag passed
        // as requireResult, and whether a matching saved version was found; prepareDynamicModel
        // passes its enableDynamicModel flag as requireResult.
        BioLog.d(TAG, "recordDynamicModelUpdate()...");
        Map<String, String> params = new HashMap<>();
        params.put("param1", modelType);
        params.put("param2", modelVersion);
        params.put("param3", String.valueOf(requireResult));
        params.put("param4", String.valueOf(findNewVersion));

        AlipayLoggerFactory.getBehaviorLogger().add("dynamicModelInit").params(params).submit();
    }

    /**
     * 判断下发的资源与当前保存的资源是否不同
     */
    public final boolean isResourceChanged(final ResourceInfo resourceInfo) {
        // A null resource or an empty identify is never treated as a change, so handleResource
        // ignores it without logging an event.
        if (resourceInfo == null || TextUtils.isEmpty(resourceInfo.identify)) {
            BioLog.d(TAG, "checkAndUpdateResourceInfo()...empty resource.");
            return false;
        }
        // Both fields are compared ignoring case: a saved identify "Model" with version "V2" and
        // an incoming "model" with "v2" count as unchanged, while the same identify with version
        // "v3" counts as changed.
        boolean changed = ((resourceEntry == null || !resourceEntry.identify.equalsIgnoreCase(resourceInfo.identify)
                || !resourceEntry.version.equalsIgnoreCase(resourceInfo.version)));

        BioLog.d(TAG, "checkResourceInfoChanged()...changed:" + changed);

        return changed;
    }

    /**
     * 需要判断 zip 是否下载完成，下载完成之后再解压、更新模型
     */
    public synchronized void handleResource(final ResourceInfo resourceInfo) {
        // Synchronized so that serially posted resources and any direct caller cannot run the
        // copy, extraction and save steps at the same time on the shared cache and model folders.
        BioLog.d(TAG, "enter handleResource");
        if (!isResourceChanged(resourceInfo)) {
            BioLog.d(TAG, "don't find change");
            return;
        }

        boolean resultCheck = false;
        // 0. 检查资源是否下载下来
        BioLog.d(TAG, "checkResourceDownloaded()...");
        DcpService dcpService = getDcpService();
        // If the service is not yet available, the resource is treated as not downloaded and
        // logged as incomplete; it is not queued for a later attempt here.
        if (resourceInfo == null || TextUtils.isEmpty(resourceInfo.identify) || dcpService == null) {
            BioLog.d(TAG, "checkResourceDownloaded()...empty resource, ignore");
        } else {
            resultCheck = dcpService.isResourceExist(resourceInfo.identify, resourceInfo.version);
        }

        // Installation proceeds only for a resource that DcpService reports as present for this
        // identify and version.
        if (resultCheck) {
            // 1. 更新资源文件
            updateDynamicResource(resourceInfo);
        } else {
            String errorMsg = "Zip is not completed downloaded";
            recordDynamicModelUpdate2(false, buildResult(resourceInfo, false, errorMsg), errorMsg);
            BioLog.d(TAG, "Zip is not completed downloaded");
        }
    }

    /**
     * Extracted model files and config.json live in <files>/dynamicModel, and getCachePath below
     * puts the copied zip and its first extraction in <files>/dynamicModel/cache.
     */
    public final String getDynamicModelDir() {
        return AppInfo.getInstance().getContext().getFilesDir().getAbsolutePath() + File.separator + DCP_KEY_DYNAMIC_MODEL;
    }

    public final String getCachePath() {
        return getDynamicModelDir() + File.separator + "cache";
    }

    /**
     * Joins the folder and name with the separator, so a name such as "a/b.dat" first creates the
     * subfolder "a". A failure to create the file is only printed, and the caller's stream open
     * then decides whether the write works.
     */
    public final File createFileWithParents(String parentFolder, String filename){
        String fullFileName = parentFolder + File.separator +
                filename;
        File ret = new File(fullFileName);

        if (!ret.getParentFile().exists()){
            ret.getParentFile().mkdirs();
        }
        try {
            ret.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * Deletes depth first because File.delete removes a directory only when it is empty; listFiles
     * returns null for a non-directory or on an I/O error, and in that case only the final delete
     * is attempted.
     */
    public final void deleteDir(File dir){
        if (dir.exists()){
            File[] files = dir.listFiles();
            if (files != null){
                for (File file: files){
                    if (file.isDirectory()){
                        deleteDir(file);
                    }else{
                        file.delete();
                    }
                }
            }
        }
        dir.delete();
    }

    /**
     * 解压文件
     *
     * @param zipFilePath 需要解压的zip文件绝对路径
     * @param folderPath  解压文件存放的文件夹绝对路径
     */
    public final boolean unzipFile(String zipFilePath, String folderPath) {
        // Empty arguments, or any "../" in either path, return false before anything is opened.
        if(TextUtils.isEmpty(zipFilePath) || TextUtils.isEmpty(folderPath)){
            return false;
        }
        if (zipFilePath.contains("../") || folderPath.contains("../")) {
            BioLog.i(TAG, "zipFilePath or folderPath contain RiskChars");
            return false;
        }
        ZipFile zipFile = null;
        InputStream in = null;
        OutputStream out = null;
        try {
            zipFile = new ZipFile(new File(zipFilePath));
            Enumeration zipList = zipFile.entries();
            ZipEntry entry = null;
            byte[] buffer;
            while (zipList.hasMoreElements()) {
                entry = (ZipEntry) zipList.nextElement();
                // 防止 zip 条目名跳出解压目录
                if (entry.getName().contains("../")) {
                    BioLog.i(TAG, "zip entry contain RiskChars");
                    // Entries are checked one at a time, so files from earlier entries are already
                    // written and stay in folderPath when a later entry is rejected; the finally
                    // block still closes the archive.
                    return false;
                }
                if (!entry.isDirectory()) {
                    // Directory entries are skipped because createFileWithParents creates the
                    // parent folders of each file entry; an existing file at the same path is
                    // overwritten.
                    out = new BufferedOutputStream(new FileOutputStream(createFileWithParents(folderPath, entry.getName())));
                    in = new BufferedInputStream(zipFile.getInputStream(entry));
                    int count;
                    buffer = new byte[1024];
                    while ((count = in.read(buffer, 0, buffer.length)) != -1) {
                        out.write(buffer, 0, count);
                    }
                    // The streams are closed after each entry so only the current pair stays open;
                    // the finally block closes the last pair again along with the archive, and
                    // errors there are only logged.
                    in.close();
                    out.close();
                }
            }
            zipFile.close();
            return true;
        } catch (Throwable e) {
            // Any failure, including a missing or corrupt archive, is reduced to false, and
            // partially extracted files are not removed.
            BioLog.e(TAG, "unzip ERROR!");
            return false;
        }finally {
            try {
                if (null !=in) {
                    in.close();
                }
                if (null != out) {
                    out.close();
                }
                if (null != zipFile) {
                    zipFile.close();
                }
            } catch (Throwable e) {
                BioLog.e(TAG, "IO ERROR!");
            }
        }
    }

    /**
     * Copies the downloaded file into the cache folder, extracts it when its type is "zip",
     * validates config.json in the model folder and saves the entry on success. It returns the
     * final success flag, and errorMsg holds the last failure reason that was set.
     */
    public final boolean updateDynamicResource(ResourceInfo resourceInfo){
        BioLog.d(TAG, "updateDynamicResource enter");
        boolean needUpdateSuccess = false;
        String errorMsg = "";

        // 1. 检查项
        if (resourceInfo == null || TextUtils.isEmpty(resourceInfo.identify)) {
            // An empty identify does not stop the later steps; it only keeps the result false, so
            // the copy, extraction and log still run.
            needUpdateSuccess = false;
            errorMsg = "resourceInfo is null or resourceInfo identify isEmpty";
        }else{
            needUpdateSuccess = true;
        }

        //2. 文件拷贝
        String folderPath = "";
        String bizPath = getCachePath();
        BioLog.i(TAG, "copyNewResource bizPath = " + bizPath);
        File bizFile = new File(bizPath);
        if (!bizFile.exists()) {
            bizFile.mkdirs();
        }
        String downloadPath = resourceInfo.downloadPath;
        BioLog.i(TAG, "copyNewResource downloadPath = " + downloadPath);
        // The copy keeps the download's file name: a download at /x/pkg.zip becomes
        // <files>/dynamicModel/cache/pkg.zip.
        String endFileName = bizPath + File.separator
                + new File(downloadPath).getName();
        File startFile = new File(downloadPath);
        File endFile = new File(endFileName);
        InputStream in = null;
        OutputStream out = null;
        try {
            try {
                in = new FileInputStream(startFile);
                out = new FileOutputStream(endFile);
                byte[] bt = new byte[1024];
                int count;
                // read returns -1 at end of stream, which ends the loop. Copy errors are only
                // logged, and success is judged afterwards by whether the target file exists.
                while ((count = in.read(bt)) > 0) {
                    out.write(bt, 0, count);
                }
            } finally {
                if (null !=in) {
                    in.close();
                }
                if (null != out) {
                    out.close();
                }
            }
        } catch (Exception e) {
            BioLog.i(TAG, "something went wrong");
        }

        BioLog.i(TAG, "copyNewResource endFileName = " + endFileName + ",startFile exist = "+ startFile.exists()+",endFileName exist = " + endFile.exists());

        File zipFile = new File(endFileName);
        if (!zipFile.exists()) {
            errorMsg = "zipFile exists is false";
            needUpdateSuccess = false;
        }
        try{
            //3. 解压拷贝zip文件
            if (resourceInfo.type.equals("zip")) {
                String filePath = endFileName;
                // The outer package is extracted into cache/<taskId>, so a taskId of 42 gives
                // <files>/dynamicModel/cache/42.
                folderPath = zipFile.getParent() + File.separator + resourceInfo.taskId;
                BioLog.d(TAG,"filePath =  " + filePath + ",folderPath = " + folderPath);
                if (unzipFile(filePath, folderPath)) {
                    // 把解压完的zip包删掉
                    zipFile.delete();
                    //4. 解压其中的模型 zip 包到 modelDir 的模型文件夹
                    File unzipPath = new File(folderPath);
                    String targetPath = getDynamicModelDir();
                    if(unzipPath.exists()|| unzipPath.isDirectory()) {
                        File[] files = unzipPath.listFiles();
                        // Only .zip files at the top level of the extracted folder are used. Each
                        // one is extracted straight into the model directory, overwriting files
                        // with the same names, and the first failure stops the remaining ones.
                        for (File file: files) {
                            if (file.getName().endsWith(".zip")) {
                                String zipPath = folderPath  + File.separator + file.getName();
                                BioLog.d(TAG,"zipPath =  " + filePath + ",targetPath = " + folderPath);
                                if (!unzipFile(zipPath, targetPath)) {
                                    BioLog.d(TAG, "failed to unzip zipPath = " + zipPath);
                                    errorMsg = "failed to unzip model zipPath = " + zipPath;
                                    needUpdateSuccess = false;
                                    break;
                                }
                            }
                        }
                        // Removes the whole cache folder, including the task folder and any
                        // non-zip files from the package, whether or not the inner extractions
                        // succeeded.
                        deleteDir(new File(getCachePath()));
                    }
                } else {
                    BioLog.d(TAG, "failed to unzip " + resourceInfo.resourceName);
                    errorMsg = "failed to unzip " + resourceInfo.resourceName;
                    needUpdateSuccess = false;
                }
            }
        }catch (Exception e) {
            // The stack trace of an extraction exception is both logged and copied into errorMsg,
            // so it reaches the behavior event.
            BioLog.e(TAG, Log.getStackTraceString(e));
            needUpdateSuccess = false;
            errorMsg = "updateDynamicResource failed  stackTraceString= " + Log.getStackTraceString(e);
        }
        //5. check 模型配置文件
        boolean checkConfigResult = false;
        // Validation reads the model directory as a whole, so its result reflects files left by
        // earlier installs as well as this one.
        if (needUpdateSuccess) {
            String configType = "";
            String configVersion = "";
            String dynamicModelDir = getDynamicModelDir();
            File dynamicModelFile = new File(dynamicModelDir);
            if(dynamicModelFile.exists() && dynamicModelFile.isDirectory()) {
                File [] files = dynamicModelFile.listFiles();
                for (File file : files) {
                    // Only a config.json directly inside the model directory is read, and the loop
                    // stops after the first match. If none exists or it fails to parse, type and
                    // version stay empty and validation fails.
                    if (file.getName().equals("config.json")) {
                        BioLog.d(TAG, "read " + file + " start.");
                        InputStream inputStream = null;
                        long time = System.currentTimeMillis();
                        try {
                            inputStream = new FileInputStream(file);
                            // The whole file is read into memory and decoded with the platform
                            // default charset before fastjson parses it.
                            String modelStr = new String(AssetsUtil.input2byte(inputStream));
                            JSONObject modelInfoJson = JSON.parseObject(modelStr);
                            if (modelInfoJson != null) {
                                configType = modelInfoJson.getString(DCP_KEY_DYNAMIC_MODEL_TYPE);
                                configVersion = modelInfoJson.getString(DCP_KEY_DYNAMIC_MODEL_VERSION);
                            }
                        } catch (Throwable e) {
                            BioLog.w(TAG, e);
                        } finally {
                            BioLog.d(TAG, "read " + file + " end. cost " + (System.currentTimeMillis()
                                    - time) + " ms.");
                            if (inputStream != null) {
                                try {
                                    inputStream.close();
                                } catch (IOException e) {
                                    BioLog.w(TAG, e);
                                }
                            }
                        }
                        break;
                    }
                }

                BioLog.d(TAG,"checkConfig modelType = " + configType+ ",modelVersion =" + configVersion);
                // Accepted pairs are type "lavida" or "light" with version exactly "v1.0". For
                // example, {"modelType":"light","modelVersion":"v1.0"} passes, while "v1.1" or
                // "V1.0" fails because equals is case-sensitive.
                if (RESOURCE_MODULE_LAVIDA.equals(configType)) {
                    if("v1.0".equals(configVersion)) {
                        checkConfigResult = true;
                    }
                }else if (RESOURCE_MODULE_LIGHT.equals(configType)) {
                    if("v1.0".equals(configVersion)) {
                        checkConfigResult = true;
                    }
                }else{
                    checkConfigResult = false;
                }

                // Only a passing config updates resourceEntry and the stored preference, so a
                // later delivery of the same resource still counts as changed after a failed
                // install.
                if (checkConfigResult) {
                    //6. 保存 resourceInfo
                    updateAndSaveResourceInfo(resourceInfo, configType, configVersion);
                } else {
                    BioLog.d(TAG, "checkConfig failed!");
                }
            } else {
                BioLog.e(TAG, "checkDynamicModelInfo failed,file exists =" + dynamicModelFile.exists() + ",file isDirectory="+ dynamicModelFile.isDirectory());
            }

            if (!checkConfigResult) {
                needUpdateSuccess = false;
                errorMsg = "failed to checkConfig";
            }
        }else{
            BioLog.d(TAG,"updateResource failed!");
        }
        // Every path that reaches this point reports one dynamicModelUpdate event, carrying the
        // final flag and message.
        recordDynamicModelUpdate2(needUpdateSuccess, buildResult(resourceInfo, needUpdateSuccess, errorMsg), errorMsg);
        return needUpdateSuccess;
    }

    /**
     * 把当前的最新模型版本对应的 resourceInfo 存储起来
     */
    private void updateAndSaveResourceInfo(final ResourceInfo resourceInfo, final String modelType, final String modelVersion) {
        // The entry is replaced and saved only when both identify and version are non-empty;
        // otherwise resourceEntry keeps its previous value.
        BioLog.d(TAG, "updateAndSaveResourceInfo enter!");
        if (TextUtils.isEmpty(resourceInfo.identify) || TextUtils.isEmpty(resourceInfo.version)) {
            return;
        }

        // resourceEntry is set before saving, so isResourceChanged sees the new identify and
        // version at once, and prepareDynamicModel reads the same JSON under
        // "dynamicModel_ResourceInfo" on the next start.
        resourceEntry = new ResourceEntry(resourceInfo);
        resourceEntry.modelType = modelType;
        resourceEntry.modelVersion = modelVersion;

        String resourceStr = JSON.toJSONString(resourceEntry);
        BioLog.d(TAG, "saveResourceInfo()...resourceStr:" + resourceStr);
        SharedPreferenceUtils.putSyn(appContext, "dynamicModel_ResourceInfo", resourceStr);
    }

    /**
     * 读取已保存的模型信息，配置要加载的动态模型，并向 DCP 申请资源
     */
    public void prepareDynamicModel(boolean enableDynamicModel) {
        // 当前使用的模型版本
        String curVersion = "v1.0";
        // The saved type and version come from the stored entry; with nothing stored they stay
        // empty and no model is queued. resourceEntry is replaced below by the stored entry, or by
        // null.
        String resModelType = "";
        String resVersion = "";
        String resourceStr = (String) SharedPreferenceUtils.get(appContext, "dynamicModel_ResourceInfo", "");
        ResourceEntry resourceInfo = null;
        if (!TextUtils.isEmpty(resourceStr)) {
            resourceInfo = JSON.parseObject(resourceStr, ResourceEntry.class);
        }
        BioLog.d(TAG, "readResourceInfo()...resourceStr:" + resourceStr);

        resourceEntry = resourceInfo;
        if (resourceEntry != null) {
            resModelType = resourceEntry.modelType;
            resVersion = resourceEntry.modelVersion;
        }
        boolean findNewVersion = false;
        // 匹配版本号正确后，重新配置要加载的动态模型路径
        if (enableDynamicModel) {
            File dynamicModelDir = new File(getDynamicModelDir());
            BioLog.i(TAG,"prepareDynamicModel init modelType =" + resModelType + ",modelVersion =" + resVersion);
            if (dynamicModelDir.exists()) {
                // Model files are handed to the Pelsafen boot manager only if the saved type and
                // version match curVersion and the files exist.
                if (TextUtils.equals(resModelType, RESOURCE_MODULE_LIGHT)) {
                    // curVersion "v1.0" matches the only version updateDynamicResource accepts, so
                    // an entry saved by it passes this check, and any other stored version loads
                    // nothing.
                    if (!TextUtils.equals(resVersion, curVersion)) {
                        BioLog.i(TAG, "add light model fail,model version error,curVersion=" + curVersion + ",resVersion =" + resVersion);
                    } else {
                        findNewVersion = true;
                        // A light model needs both the depth and rgb feature files; if either is
                        // missing, neither is queued. Each ModelFileItem pairs an on-disk path
                        // with the name passed to the boot manager.
                        String lightDepthModelPath = dynamicModelDir + File.separator + "pelsafen.elastic.light.depth.feature.dat";
                        File lightDepthFile = new File(lightDepthModelPath);
                        String lightRgbModelPath = dynamicModelDir + File.separator + "pelsafen.elastic.light.rgb.feature.dat";
                        File lightRgbFile = new File(lightRgbModelPath);
                        if (lightDepthFile.exists() && lightRgbFile.exists()) {
                            List<ModelFileItem> pathItemList = new ArrayList<>();
                            pathItemList.add(new ModelFileItem(lightDepthModelPath, "zface_elastic_light_depth_feature.model"));
                            pathItemList.add(new ModelFileItem(lightRgbModelPath, "zface_elastic_light_rgb_feature.model"));
                            PelsafenFaceServiceBootModelManager.getInstance().addDynamicModelToLoadOnPelsafenInit(pathItemList);
                            BioLog.i(TAG, "add light model success, lightDepthFile exist = " + lightDepthFile.exists() +
                                    ",lightRgbFile exist = " + lightRgbFile.exists());
                        } else {
                            BioLog.i(TAG, "add light model fail, lightDepthFile exist = " + lightDepthFile.exists() + ",lightRgbFile exist = " + lightRgbFile.exists());
                        }
                    }
                }else if (TextUtils.equals(resModelType, RESOURCE_MODULE_LAVIDA)) {
                    if (!TextUtils.equals(resVersion, curVersion)) {
                        BioLog.i(TAG, "add lavida model fail,model version error,curVersion=" + curVersion + ",resVersion =" + resVersion);
                    } else {
                        // findNewVersion is set as soon as type and version match, even if the
                        // model file then turns out to be missing.
                        findNewVersion = true;
                        String rgbVpuModelPath = dynamicModelDir  + File.separator + "pelsafen.elastic.rgb.vpu.feature.dat";
                        File rgbVpuFile = new File(rgbVpuModelPath);
                        if (rgbVpuFile.exists()) {
                            List<ModelFileItem> pathItems = new ArrayList<>();
                            pathItems.add(new ModelFileItem(rgbVpuModelPath, "zface_elastic_rgb_vpu_feature.model"));
                            PelsafenFaceServiceBootModelManager.getInstance().addDynamicModelToLoadOnPelsafenInit(pathItems);
                            BioLog.i(TAG, "add lavida model success, rgbVpuModelPath exist = " + rgbVpuFile.exists());
                        } else {
                            BioLog.i(TAG, "add lavida model fail, rgbVpuModelPath exist = " + rgbVpuFile.exists());
                        }
                    }
                } else {
                    BioLog.i(TAG, "no need dynamic model");
                }
            } else {
                BioLog.i(TAG, "dynamicModelDir exist is false,no need dynamic model");
            }
            // Registration runs on a serial background executor so the caller is not blocked while
            // DcpService becomes available.
            ThreadUtils.executeSerially(new Runnable() {
                @Override
                public void run() {
                    try {
                        boolean resultRequire = false;
                        int retryCount = 0;
                        // The post-increment lets the loop run at most 11 passes, with retryCount
                        // going from 1 to 11. It sleeps 2 s after each of the first 10
                        // unsuccessful passes, about 20 s in total before giving up.
                        while (retryCount++ <= 10) {
                            DcpService dcpService = getDcpService();
                            if ((dcpService != null && dcpService.isInited()) && !resultRequire) {
                                BioLog.d(TAG, "requireResource()...resultRequire is false");
                                // Both registration calls are repeated on each pass until both
                                // return true, so the getter registration is sent again after any
                                // pass where either call failed.
                                boolean registerResourceGetterResult = dcpService.registerResourceExtraGetter(ResourceManager.ResourceType.ZIP, new ModelResourceGetter(DCP_KEY_DYNAMIC_MODEL));
                                boolean requireResourceResult = dcpService.requireResource(ResourceManager.ResourceType.ZIP, new ResourceRequireListener() {
                                    @Override
                                    public void onRollback(String resourceKey, String version, ResourceInfo resourceInfo) {
                                        BioLog.d(TAG, "onRollback()...resourceKey:" + resourceKey + "version:" + version + " target version:" + (resourceInfo != null ? resourceInfo.version : null));
                                    }

                                    @Override
                                    public void onIntegrationResourceReady(String publishId, Set<ResourceInfo> integrationResource) {
                                        BioLog.d(TAG, "onIntegrationResourceReady()...publishId:" + publishId);
                                    }

                                    @Override
                                    public void onIntegrationRollback(String publishId, String publishVersion, Set<ResourceInfo> rollbackIntegrationSet) {
                                        BioLog.d(TAG, "onIntegrationRollback()...publishId:" + publishId);
                                    }

                                    @Override
                                    public void onStartDownloading(String resourceKey, String newversion) {
                                        BioLog.d(TAG, "onStartDownloading()...resourceKey:" + resourceKey);
                                    }

                                    @Override
                                    public void onResourceReady(final Set<ResourceInfo> resourceSet) {
                                        BioLog.d(TAG, "onResourceReady()...size:" + (resourceSet != null ? resourceSet.size() : 0));
                                        List<ResourceInfo> resourceList = new ArrayList<>(resourceSet);

                                        // Only the first resource whose extraInfo JSON has scene
                                        // "iot-quavorio-alg" is handled; the return ends the loop,
                                        // so later resources in the same set are not examined, and
                                        // the others before it are only logged.
                                        for (final ResourceInfo info : resourceList) {
                                            String extraInfoStr = info.extraInfo;
                                            JSONObject extraInfo = JSONObject.parseObject(extraInfoStr);
                                            if (extraInfo != null) {
                                                String sceneName = extraInfo.getString("scene");
                                                if ("iot-quavorio-alg".equals(sceneName)) {
                                                    // handleResource is posted to the "dcp_resource"
                                                    // serial executor, so the copy and extraction run
                                                    // off the thread that delivered the callback.
                                                    ThreadUtils.executeSerially(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            handleResource(info);
                                                        }
                                                    }, "dcp_resource", TAG);
                                                    return;
                                                }
                                            }

                                            BioLog.d(TAG, "onResourceReady resource extraInfo=" + extraInfoStr);
                                        }
                                    }
                                });
                                // Success requires both the getter registration and the resource
                                // request to return true.
                                resultRequire = registerResourceGetterResult && requireResourceResult;
                            }
                            if (resultRequire || retryCount > 10) {
                                break;
                            }
                            Thread.sleep(2000);
                        }
                    } catch (Exception e) {
                        // An interrupted sleep or any other exception ends the retrying and is
                        // only logged.
                        BioLog.d(TAG, "requireResource()...e:" + e);
                    }
                }
            }, TAG + "_init", TAG);
        } else {
            BioLog.i(TAG,"enableDynamicModel is false ,return");
        }
        // Runs whether or not dynamic models are enabled, and before the background registration
        // finishes, so it reports only the saved state.
        recordDynamicModelUpdate(resModelType, resVersion, enableDynamicModel, findNewVersion);
    }

}
