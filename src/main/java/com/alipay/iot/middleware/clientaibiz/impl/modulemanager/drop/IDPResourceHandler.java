/*
 * Installs AI model resources pushed through DcpService and keeps a persisted record of which ones
 * are installed. handleResource drives the flow: receivesFilter keeps resources whose extraInfo
 * names a registered scene and module, and checkResourceInfoChanged compares them by identify and
 * version against resourceEntryList and collects the new ones in diffResourceEntryList. If every
 * new resource is downloaded, updateDynamicResource unpacks each into the install directory and
 * registers it. updateAndResourceInfo then merges the new entries and saves them to
 * SharedPreferences. init must run before handleResource, because the flow reads dcpService and
 * resourceEntryList.
 */
package com.alipay.iot.middleware.clientaibiz.impl.modulemanager.drop;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.iot.dcpc.common.biz.dynamic.model.ResourceInfo;
import com.alipay.iot.middleware.clientaibiz.base.AI_LOG;
import com.alipay.iot.middleware.clientaibiz.base.ClientAIModuleDescription;
import com.alipay.iot.middleware.clientaibiz.base.FileUtil;
import com.alipay.iot.middleware.clientaibiz.base.IDPResourceReporter;
import com.alipay.iot.middleware.clientaibiz.base.SpmManager;
import com.alipay.iot.middleware.clientaibiz.impl.modulemanager.AIModuleManager;
import com.alipay.iot.middleware.clientaibiz.impl.modulemanager.registry.IDPResourceRegistry;
import com.alipay.iot.middleware.dynamicrelease.api.DcpService;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.common.app.AppInfo;
import com.alipay.iot.dcpc.core.utils.FileUtils;
import com.alipay.zoloz.common.utils.SharedPreferenceUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

@MpaasClassInfo(BundleName = "iot-middleware-clientai", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public class IDPResourceHandler {
    private static final String TAG = "IDPResourceHandler";
    /**
     * SharedPreferences key under which resourceEntryList is stored as a JSON array of
     * ResourceEntry.
     */
    private static final String KEY_IDPRESOURCE = "IDPResource_info";

    /**
     * Created eagerly when the class loads, so getInstance never returns null, but the instance
     * stays unusable until init sets its fields.
     */
    private static IDPResourceHandler sInstance = new IDPResourceHandler();
    /**
     * Loaded from SharedPreferences by init and grown only by updateAndResourceInfo, which also
     * writes it back.
     */
    private List<ResourceEntry> resourceEntryList; // 持久化存在的资源记录
    /**
     * Received entries with no identify+version match in resourceEntryList. Rebuilt by every
     * checkResourceInfoChanged call and emptied after a merge.
     */
    private List<ResourceEntry> diffResourceEntryList;
    /**
     * Reset on each pass that finds a change and filled only by installs that reach the end.
     * ResourceGetter reports this list.
     */
    private List<ResourceEntry> resourceInUse;  // 目前的资源记录
    /**
     * Set only by init. It answers both the download check and the lookup of a resource's local
     * file.
     */
    private DcpService dcpService;
    /**
     * Static, read once from AppInfo when the class loads. It supplies the cache directory and the
     * SharedPreferences store.
     */
    private static Context mcontext = AppInfo.getInstance().getContext();

    /**
     * 检查所有待更新资源是否已经完全下载完毕
     * @return 若全部下载完毕，则返回true， 否则返回false
     */
    private boolean checkResourceDownloaded() {
        boolean downloaded = true;
        // An empty diff returns false, so a pass whose only change was a size mismatch installs
        // and merges nothing.
        if (diffResourceEntryList == null || diffResourceEntryList.isEmpty()) {
            AI_LOG.d(TAG, "diffResourceEntryList is null or empty");
            return false;
        }
        for (int i = 0; i < diffResourceEntryList.size(); ++i) {
            ResourceEntry resource = diffResourceEntryList.get(i);
            // Each entry is checked by identify plus version. The first missing one ends the
            // check, so true means every entry exists.
            downloaded = dcpService.isResourceExist(resource.getIdentify(), resource.getVersion());
            if (!downloaded) {
                AI_LOG.d(TAG, "Zip is not completed downloaded");
                return false;
            }
        }

        return downloaded;
    }

    public static IDPResourceHandler getInstance() {
        return sInstance;
    }

    /**
     * @param resourceInfoReceived 收到的资源
     * @return 能用的资源
     * 过滤收到的资源，将能用的资源记录存入list
     */
    private List<ResourceInfo> receivesFilter(List<ResourceInfo> resourceInfoReceived) {
        List<ResourceInfo> rfilter = new ArrayList<>();
        // A missing registry or an empty registry set gives an empty list, which handleResource
        // treats as nothing to do.
        if (IDPResourceRegistry.getInstance() == null) {
            return rfilter;
        }

        Set<String> moduleRegistrySet = IDPResourceRegistry.getInstance().getModuleRegistrySet();
        if (moduleRegistrySet.size() == 0) {
            AI_LOG.d(TAG, "moduleRegistrySet size is empty");
            return rfilter;
        }

        for (ResourceInfo info : resourceInfoReceived) {
            // ResourceInfo 中无法获取 extraInfo 内关键信息
            // 需要解析 extraInfo 内 scene module
            String extraInfo = info.extraInfo;
            if (TextUtils.isEmpty(extraInfo)) {
                AI_LOG.i(TAG, "extraInfo is empty");
                continue;
            }
            // For example, extraInfo {"scene":"pay","module":"face"} yields the key "pay_face",
            // which must be in the registry set for the resource to be kept.
            JSONObject jsonR = JSONObject.parseObject(extraInfo);
            if (!jsonR.containsKey("scene") || !jsonR.containsKey("module")) {
                AI_LOG.i(TAG, "scene or module is not in extraInfo");
                continue;
            }

            // Must use the same format as the registry keys: scene + "_" + module.
            String rSceneModule = jsonR.getString("scene") + "_" + jsonR.getString("module");
            if (moduleRegistrySet.contains(rSceneModule)) {
                AI_LOG.d(TAG, "add resource: " + info.toString());
                rfilter.add(info);
            }
        }

        return rfilter;
    }


    /**
     * 解压并安装所有待更新的资源
     * @return 更新是否成功
     */
    private boolean updateDynamicResource() {
        // Needed later for pyPath, the root of every install directory.
        if (AIModuleManager.getInstance() == null) {
            AI_LOG.d(TAG, "AIModuleManager is null");
            return false;
        }

        if (diffResourceEntryList == null || diffResourceEntryList.isEmpty()) {
            return false;
        }

        // One reporter is reused for every entry. Resource id, version and result are overwritten
        // on each pass before it is logged.
        IDPResourceReporter upResourceReporter = new IDPResourceReporter();
        upResourceReporter.setStage("INSTALL");
        for (int i = 0; i < diffResourceEntryList.size(); ++i) {
            ResourceEntry resource = diffResourceEntryList.get(i);
            if (resource == null || TextUtils.isEmpty(resource.getIdentify())) {
                continue;
            }
            upResourceReporter.setResourceId(resource.getResourceName());
            upResourceReporter.setVersion(resource.getVersion());
            // Only the first ResourceInfo returned for an identify and version is used.
            List<ResourceInfo> resourceInfos = dcpService.getResource(resource.getIdentify(), resource.getVersion());
            ResourceInfo resourceInfo = null;
            if (resourceInfos != null && resourceInfos.size() > 0) {
                resourceInfo = resourceInfos.get(0);
            }
            // 将资源文件转移至缓存目录
            String curResourcePath = removeResourcePath(resourceInfo);
            // The task id becomes a path segment, so the next check rejects any value that
            // resolves outside the cache dir.
            String unzipResourcePath = mcontext.getCacheDir().getAbsolutePath() + File.separator + resource.getTaskId();

            try {
                // A rejected entry is skipped without a report and is not added to resourceInUse.
                if (!isWithinDir(mcontext.getCacheDir().getAbsolutePath(), unzipResourcePath)) {
                    AI_LOG.i(TAG, "invalid unzip path: " + resource.getResourceName());
                    continue;
                }
                // Entries of any other type, or whose file is absent, are passed over silently and
                // count neither as installed nor as failed.
                if (resource.getType().equals("zip")) {
                    File zipFile = new File(curResourcePath);
                    if (zipFile.exists()) {
                        // One failed unzip aborts the whole batch with false. Entries installed
                        // earlier stay in resourceInUse, but handleResource does not merge, so the
                        // same entries show up as new again on the next call.
                        boolean succUnzip = FileUtil.unzip(curResourcePath, unzipResourcePath);
                        if(!succUnzip) {
                            AI_LOG.d(TAG, "failed to unzip " + resource.getResourceName());
                            return false;
                        } else {
                            // 解压成功之后，立刻删除 zip 文件
                            zipFile.delete();
                            File dirFile = new File(unzipResourcePath);
                            if (dirFile.exists() || dirFile.isDirectory()) {
                                // Listed before config.json is moved, so the array holds
                                // config.json plus any nested archives.
                                File[] fileList = dirFile.listFiles();
                                String configName = "config.json";
                                String configPath = unzipResourcePath + File.separator + configName;
                                File configFile = new File(configPath);
                                if (!configFile.exists()) {
                                    AI_LOG.i(TAG, "config is not exist: " + resource.getResourceName());
                                    return false;
                                }

                                // 读取 config.json 中的 solution 信息
                                String configJsonStrOfSol = FileUtils.readFile(configPath);
                                JSONObject jsonObjectSolution = JSONObject.parseObject(configJsonStrOfSol);
                                // config.json must hold a "solution" object with scene, module and
                                // version. If any of these is missing, the exception falls to the
                                // catch below.
                                JSONObject jsonObjectSol = jsonObjectSolution.getJSONObject("solution");
                                String scene = jsonObjectSol.getString("scene");
                                String module = jsonObjectSol.getString("module");
                                // Dots are removed from the version: "1.2.3" becomes "123", so the
                                // install dir is pyPath/a_b__123__0.
                                String version = jsonObjectSol.getString("version").replaceAll("\\.", "");

                                String pyPath = AIModuleManager.getInstance().getPyPath();
                                String validPath = pyPath
                                        + File.separator + scene + "_" + module + "__" + version + "__0";
                                // Scene, module and version come from the package's own
                                // config.json, so the final path must stay under pyPath.
                                if (!isWithinDir(pyPath, validPath)) {
                                    AI_LOG.i(TAG, "invalid install path: " + resource.getResourceName());
                                    // Skipping leaves the unpacked files in the cache and does not
                                    // count the entry as in use.
                                    continue;
                                }

                                for (File targetResource : fileList) {
                                    String name = targetResource.getName();
                                    String[] nameSplit = name.split("\\.");
                                    // Only files whose last dot-separated part is "zip" are
                                    // unpacked. Each nested zip is deleted after a successful
                                    // unpack.
                                    if (!"zip".equals(nameSplit[nameSplit.length-1])) {
                                        continue;
                                    }
                                    String ret = unzipResourcePath + File.separator + targetResource.getName();
                                    // Every nested archive is extracted into the same install
                                    // directory, so files with equal names from different archives
                                    // overwrite each other.
                                    boolean succModelZip = FileUtil.unzip(unzipResourcePath + File.separator + targetResource.getName(), validPath);
                                    if (succModelZip) {
                                        AI_LOG.d(TAG, "modelZip unzip success!");

                                        File ModelZipFile = new File(ret);
                                        if (ModelZipFile.exists()) {
                                            ModelZipFile.delete();
                                        }

                                    } else {
                                        // A failed inner unzip is only logged. The entry still
                                        // goes on to register and report success.
                                        AI_LOG.d(TAG, "modelZip unzip fail!");
                                    }
                                }

                                String newFileName = validPath + File.separator + configName;
                                File newFile = new File(newFileName);
                                // config.json is moved, not copied, into the install directory
                                // next to the unpacked model files.
                                if (!configFile.renameTo(newFile)) {
                                    upResourceReporter.setResult("failed");
                                    AI_LOG.d(TAG, "remove config failed!");
                                } else {
                                    AI_LOG.d(TAG, "remove config success!");
                                }
                                // The description is keyed by scene_module with the dot-free
                                // version, the same key format receivesFilter matches against.
                                ClientAIModuleDescription cm = IDPResourceRegistry.getInstance().createDescription(scene + "_" + module, version);
                                IDPResourceRegistry.getInstance().addDescription(cm);
                            }
                            // The unzip directory is removed only when everything in it has been
                            // moved or deleted.
                            if (dirFile.listFiles().length == 0) {
                                dirFile.delete();
                            }
                            // Only entries that reach this point count as in use and are reported
                            // at stage INSTALL.
                            resourceInUse.add(resource);
                            upResourceReporter.setResult("success");
                            SpmManager.getInstance().log(upResourceReporter);
                        }
                    }
                }
            } catch (Exception e) {
                upResourceReporter.setResult("failed");
                AI_LOG.e(TAG, AI_LOG.getStackTraceString(e));
                SpmManager.getInstance().log(upResourceReporter);
                return false;
            }

        }
        // True even if some entries were skipped by the path checks or type checks.
        return true;
    }

    /**
     * Canonical paths resolve ".." and symlinks before comparing. The trailing separator keeps
     * "/cache2/x" from matching base "/cache". A child equal to the base itself returns false.
     */
    private static boolean isWithinDir(String basePath, String childPath) throws IOException {
        String base = new File(basePath).getCanonicalPath();
        String child = new File(childPath).getCanonicalPath();
        // For example, base "/data/cache" gives prefix "/data/cache/". A child "/data/cache/../x"
        // resolves to "/data/x" and fails the prefix test.
        String prefix = base.endsWith(File.separator) ? base : base + File.separator;
        return child.startsWith(prefix);
    }

    /**
     * @return 资源有无更新
     * 判断已下载资源列表有无更新
     */
    public synchronized boolean checkResourceInfoChanged(List<ResourceInfo> resourceInfos) {
        IDPResourceReporter resourceReporter = new IDPResourceReporter();
        // Logs one LISTEN event for each received resource that has no stored match.
        resourceReporter.setStage("LISTEN");

        diffResourceEntryList = new ArrayList<>();

        boolean hasChanged = false;
        if (resourceEntryList == null || resourceEntryList.isEmpty()) {
            hasChanged = true;
        } else if (resourceEntryList.size() != readResourceInfo().size()) {
            // 有无删除资源
            hasChanged = true;
        }

        for (int i = 0; i < resourceInfos.size(); ++i) {
            ResourceInfo resource = resourceInfos.get(i);

            boolean isMatch = false;
            for (int j = 0; j < resourceEntryList.size(); ++j) {
                ResourceEntry curResource = resourceEntryList.get(j);
                AI_LOG.i(TAG, curResource.toString());

                // Identify and version are both compared without regard to case. A resource
                // matches only when both are equal to those of a stored entry.
                if (curResource.getIdentify().equalsIgnoreCase(resource.identify)
                        && curResource.getVersion().equalsIgnoreCase(resource.version)) {
                    isMatch = true;
                    break;
                }
            }

            if (!isMatch) {
                resourceReporter.setResourceId(resource.resourceName);
                resourceReporter.setVersion(resource.version);
                resourceReporter.setResult("success");
                SpmManager.getInstance().log(resourceReporter);
                // Only unmatched resources go into the diff, so a version bump of a known identify
                // is installed as a new entry.
                diffResourceEntryList.add(new ResourceEntry(resource));
                hasChanged = true;
            }
        }

        return hasChanged;
    }

    public List<ResourceEntry> getResourceInUse() {
        return resourceInUse;
    }

    // 主要流程
    public synchronized void handleResource(List<ResourceInfo> resourceInfoReceived) {
        AI_LOG.d(TAG, "enter handleResource");
        // 保存要处理的资源
        List<ResourceInfo> resourceInfos = receivesFilter(resourceInfoReceived);
        if (resourceInfos == null || resourceInfos.size() == 0) {
            AI_LOG.i(TAG, "list after filter is empty");
            return;
        }
        if (!checkResourceInfoChanged(resourceInfos)) {
            AI_LOG.d(TAG, "don't find change");
            return;
        }
        // This is reset before the download check, so it stays empty while downloads are
        // incomplete.
        resourceInUse = new ArrayList<>();

        // 一定要保证所有需要更新的 zip 文件都下载完成
        if (checkResourceDownloaded()) {
            AI_LOG.d(TAG, "Zip is completed downloaded");
            if (updateDynamicResource()) {
                AI_LOG.d(TAG, "updateResource success!");
                // Records are merged and saved only after the whole batch succeeds.
                updateAndResourceInfo();
            } else {
                AI_LOG.d(TAG, "updateResource failed!");
            }
        }
    }

    // 初始化
    public void init(DcpService service) {
        this.dcpService = service;
        // The persisted records are loaded here. Without this call, the change check has no list
        // to compare against.
        this.resourceEntryList = readResourceInfo();
        this.diffResourceEntryList = new ArrayList<>();
        this.resourceInUse = new ArrayList<>();
    }

    /**
     * Returns an empty list when nothing is stored; otherwise it returns the parsed array.
     */
    public List<ResourceEntry> readResourceInfo() {
        // A missing key yields the empty-string default and so an empty list.
        String resourceCfg = (String) SharedPreferenceUtils.get(mcontext, KEY_IDPRESOURCE, "");

        List<ResourceEntry> resourceEntries = new ArrayList<>();

        if (!TextUtils.isEmpty(resourceCfg)) {
            // Parses the JSON array written by saveResourceInfo into ResourceEntry objects.
            resourceEntries = JSON.parseArray(resourceCfg, ResourceEntry.class);
        }

        return resourceEntries;
    }

    // 将下载的资源文件移动到缓存目录下
    public String removeResourcePath(ResourceInfo resourceInfo) {
        String path = mcontext.getCacheDir().getAbsolutePath();
        File file = new File(path);
        if (!file.exists()) {
            // The cache directory is created if it is absent, so the move below has a target.
            file.mkdirs();
        }

        String curPath = resourceInfo.downloadPath;
        File curFile = new File(curPath);
        // The file keeps its name. For example, a download path ending in model.zip becomes
        // cacheDir/model.zip.
        String newPath = path + File.separator + curFile.getName();
        File newFile = new File(newPath);
        try {
            // Moved, not copied: after a success the file is no longer at downloadPath.
            boolean isSuc = curFile.renameTo(newFile);
            if (!isSuc) {
                AI_LOG.i(TAG, "remove file fail!");
                return null;
            } else {
                AI_LOG.i(TAG, "remove file success!");
                return newPath;
            }
        } catch(Exception e) {
            AI_LOG.i(TAG, "something went wrong");
            return null;
        }
    }

    // 更新持久化资源信息
    public void saveResourceInfo(List<ResourceEntry> resourceInfos) {
        if (resourceInfos == null || resourceInfos.isEmpty()) {
            // An empty list removes the key instead of storing "[]". readResourceInfo gives an
            // empty list in either case.
            SharedPreferenceUtils.remove(mcontext, KEY_IDPRESOURCE);
            return;
        }

        String resourceCfg = JSON.toJSONString(resourceInfos);
        // The whole list is written as one JSON string, replacing the previous value.
        SharedPreferenceUtils.putSyn(mcontext, KEY_IDPRESOURCE, resourceCfg);
    }


    // 合并新资源记录并更新持久化资源信息
    public void updateAndResourceInfo() {
        if (diffResourceEntryList == null || diffResourceEntryList.isEmpty()) {
            return;
        }

        // Every diff entry is appended, whether or not updateDynamicResource added it to
        // resourceInUse.
        for (ResourceEntry info : diffResourceEntryList) {
            resourceEntryList.add(info);
        }
        // Cleared so that a second call without a new check adds nothing twice.
        diffResourceEntryList = new ArrayList<>();

        saveResourceInfo(resourceEntryList);
    }
}
