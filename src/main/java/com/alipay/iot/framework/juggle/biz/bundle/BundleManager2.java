/*
 * Keeps the bundles loaded by QuinoxAgent in step with a published resource list. updateResources
 * compares the incoming ResourceInfo list with the cached resourceEntries and saves any change to
 * shared preferences. Once DcpService reports every resource downloaded, it filters the resources,
 * groups them into tasks, hands each group's package paths to QuinoxAgent, and fires a DcpService
 * restart action for the bundles reported back. rollbackBundle2 uses the same per-task path with
 * add and remove lists. A per-bundle ResUpdateInfo cache and the currently loaded bundle version
 * decide whether an update or rollback is allowed. The static helpers are thin QuinoxAgent
 * lookups.
 */
package com.alipay.iot.framework.juggle.biz.bundle;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.iot.dcpc.api.resource.LocalResourceInfo;
import com.alipay.iot.dcpc.api.resource.ResourceManager;
import com.alipay.iot.dcpc.common.biz.dynamic.model.ResourceInfo;
import com.alipay.iot.framework.api.ServiceManager;
import com.alipay.iot.framework.juggle.api.BundleBrief;
import com.alipay.iot.framework.juggle.biz.RecordManager2;
import com.alipay.iot.framework.juggle.biz.bundle.entry.ResUpdateInfo;
import com.alipay.iot.framework.juggle.biz.bundle.entry.ResourceEntry;
import com.alipay.iot.middleware.dynamicrelease.api.DcpService;
import com.alipay.iot.middleware.network.api.logging.BioLog;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.mobile.quinox.api.QuinoxAgent;
import com.alipay.zoloz.common.utils.SharedPreferenceUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 内部使用的manager
 * 要求线程安全
 */
@MpaasClassInfo(BundleName = "iot-framework-juggle",
        ExportJarName = "unknown", Level = "framework", Product = "框架")
public class BundleManager2 {

    private static final String TAG = "BundleManager";

    /**
     * volatile so the double-checked locking in getInstance never hands out a reference to a
     * partly constructed object.
     */
    private static volatile BundleManager2 instance;

    /**
     * Replaced by a new list rather than edited in place, so a reader that copies the reference
     * first, as getResourceEntryByBundleName does, iterates a list that does not change underneath
     * it.
     */
    public List<ResourceEntry> resourceEntries; // 资源信息，只在updateResources方法里面改变

    public Context context;

    /**
     * Derived from publishId on every updateResources call. In mode 2 all valid resources form one
     * task keyed by publishId, and one invalid resource empties the whole batch. In mode 1
     * resources are grouped by their own taskId and invalid ones are skipped.
     */
    int taskType = 1; // 1 之前逻辑的方式，2 dcp整合的方式

    /**
     * Used as the group key in mode 2 and passed to RecordManager2.recordUpdateTask2 for every
     * update and rollback record, so a rollback is recorded under the last publishId seen.
     */
    String publishId = "";

    /**
     * Filled lazily by getDcpService; stays null until the service lookup succeeds.
     */
    private DcpService dcpService;

    /**
     * Cache for getPreInstallBundles2; only a non-empty list is reused, so an empty result is
     * rebuilt on the next call.
     */
    private List<LocalResourceInfo> preInstallBundles = null;

    /**
     * Keyed by bundle name; holds the version last applied to that bundle by an update or
     * rollback, and canUpdateResInfo reads it to refuse repeats.
     */
    private ConcurrentHashMap<String, ResUpdateInfo> resUpdateInfos = new ConcurrentHashMap<>();

    /**
     * Task ids that have already been reported as ignored, so each task is reported at most once
     * for the life of this object.
     */
    private Set<String> taskIds = Collections.synchronizedSet(new HashSet<>());

    private BundleManager2() {
    }

    /**
     * Double-checked locking: the unsynchronized check skips the lock once the singleton exists,
     * and the second check inside the lock stops two threads from both constructing it.
     */
    public static BundleManager2 getInstance() {
        if (instance == null) {
            synchronized (BundleManager2.class) {
                if (instance == null) {
                    instance = new BundleManager2();
                }
            }
        }
        return instance;
    }

    /**
     * 更新资源的逻辑
     */
    public synchronized boolean updateResources(String publishId, List<ResourceInfo> resources) {
        // Overwritten even when the list turns out unchanged, so the mode used by a later install
        // always follows the latest call; a null or empty id selects mode 1.
        this.publishId = publishId;
        this.taskType = TextUtils.isEmpty(publishId) ? 1 : 2;
        //检查资源列表信息是否改变
        boolean isResourceListChanged;
        if (resources != null && !resources.isEmpty()) {
            // A missing cached list or a different length counts as a change at once; only
            // equal-length lists reach the item-by-item comparison below.
            isResourceListChanged = resourceEntries == null || resourceEntries.isEmpty()
                    || resourceEntries.size() != resources.size();
            if (!isResourceListChanged) {
                int size = resourceEntries.size();
                // Every cached entry must match some new item on identify and version, ignoring
                // case. Because the sizes are equal, the cached size bounds both loops. Example:
                // cached [a@1, b@2] against new [b@2, a@1] is unchanged; against [a@1, b@3], b@2
                // has no match and the list is changed.
                for (int i = 0; i < size; i++) {
                    ResourceEntry entry = resourceEntries.get(i);
                    if (entry != null && !TextUtils.isEmpty(entry.identify) && !TextUtils.isEmpty(entry.version)) {
                        int j;
                        for (j = 0; j < size; j++) {
                            ResourceInfo info = resources.get(j);
                            if (info != null && entry.identify.equalsIgnoreCase(info.identify)
                                    && entry.version.equalsIgnoreCase(info.version)) {
                                break;
                            }
                        }
                        // 旧列表中的资源在新列表中找不到，视为已改变
                        if (j >= size) {
                            isResourceListChanged = true;
                            break;
                        }
                    } else {
                        // A cached entry lacking identify or version is skipped and does not count
                        // as a change.
                        BioLog.d(TAG, "checkAndUpdateResourceInfo()...empty resource:" + entry);
                    }
                }
            }
            BioLog.d(TAG, "checkResourceInfoChanged()...changed:" + isResourceListChanged);
        } else {
            BioLog.d(TAG, "checkAndUpdateResourceInfo()...empty list.");
            // A null or empty incoming list leaves resourceEntries and the saved preferences as
            // they are.
            isResourceListChanged = false;
        }
        //若资源列表信息改变，则更新Resource信息
        if (isResourceListChanged && resources != null && !resources.isEmpty()) {
            // 对需要更新的资源信息列表resources新建对应的资源模型ResourceEntry
            List<ResourceEntry> temp = new ArrayList<ResourceEntry>((int) (resources.size() * 1.6));
            // Items without identify or version are dropped, so the new list can be shorter than
            // the input or even empty; the 1.6 factor only sizes the backing array.
            for (int i = 0; i < resources.size(); i++) {
                ResourceInfo resourceInfo = resources.get(i);
                if (resourceInfo != null && !TextUtils.isEmpty(resourceInfo.identify) &&
                        !TextUtils.isEmpty(resourceInfo.version)) {
                    ResourceEntry resourceEntry = new ResourceEntry(resourceInfo);
                    temp.add(resourceEntry);
                }
            }
            // 需要更新的资源模型列表resourceEntries
            resourceEntries = temp;
            // 保存新的资源信息
            saveResourceInfo2(resourceEntries);
        }
        //检查资源是否下载完成
        boolean isResourceDownloaded = checkResourceDownloaded2();
        //若资源都已下载完成，则更新bundle
        if (isResourceDownloaded) {
            // Reached on every call whose resources are all present, whether or not the list
            // changed. A repeated call with the same list can therefore install resources whose
            // download finished after an earlier call.
            BioLog.d(TAG, "loadedBundleByQuinox()...");
            // Normally unreachable, because checkResourceDownloaded2 already returns false for an
            // empty list; kept as a guard before building the install list.
            if (resourceEntries == null || resourceEntries.isEmpty()) {
                return true;
            }
            List<ResourceInfo> resourceInfos = new ArrayList<ResourceInfo>(resourceEntries.size());
            // updateBundles2 clears resourceInfos and then fills it only with resources whose
            // bundle names QuinoxAgent reported back, so an empty list means nothing was applied
            // and no restart is needed.
            updateBundles2(resourceEntries, resourceInfos);
            if (!resourceInfos.isEmpty()) {
                //重启
                DcpService dcpService = getDcpService();
                if (dcpService != null) {
                    // Asks DcpService for the restart action that suits the applied resources and
                    // runs it.
                    dcpService.executeRestartAction(dcpService.getRestartAction(resourceInfos), false);
                }
            }
        }
        BioLog.d(TAG, "handleResource()...changed:" + isResourceListChanged + " download:" + isResourceDownloaded);
        // Returns true on every path, so the result says nothing about whether downloads or
        // installs succeeded.
        return true;
    }

    /**
     * quinox更新的逻辑
     */
    public synchronized String updateQuinoxBundles(boolean isRollback, List<String> delete, List<String> add,
                                                   Set<String> additionalName, Bundle updateResult) {
        BioLog.d(TAG, "updateBundle()...begin, rollback=" + isRollback);
        // An update needs a non-empty add list; a rollback also needs a non-empty delete list.
        // Example: isRollback with add [p] and delete null is rejected and returns "failed".
        boolean isValid = (add != null && add.size() > 0) && (!isRollback || (isRollback && delete != null && delete.size() > 0));
        final QuinoxAgent agent = QuinoxAgent.getInstance();
        String updateState;

        if (agent == null || !isValid) {
            BioLog.d(TAG, "updateBundle()...null quinoxAgent or invalid param, ignore");
            return "failed";
        }
        try {
            // The fourth argument is true for an update and false for a rollback. Callers pass an
            // empty additionalName set and read bundle names from it afterwards.
            boolean result = agent.updateBundles(add, delete, additionalName, isRollback ? false : true, false, updateResult);
            BioLog.d(TAG, "updateBundle()...result:" + result + " add:" + additionalName.size() + " updateResult:" + updateResult);
            // The returned state strings drive callers: true gives "loaded"; false gives
            // "rollback" or "updated"; an exception gives "failed", which callers treat as nothing
            // applied.
            updateState = result ? "loaded" : (isRollback ? "rollback" : "updated");
        } catch (Exception e) {
            BioLog.e(TAG, e);
            updateState = "failed";
        }
        BioLog.d(TAG, "updateBundle()...end");
        return updateState;
    }

    /**
     * Removes one bundle by going through the same QuinoxAgent.updateBundles call with no add list
     * and a one-name remove list. Returns the agent's result, or false if the agent is absent, the
     * name is empty, or the call throws.
     */
    public synchronized boolean removeBundle2(String name, Bundle result) {
        boolean isOK = false;
        BioLog.d(TAG, "removeBundle()...");
        final QuinoxAgent agent = QuinoxAgent.getInstance();

        if (agent == null || TextUtils.isEmpty(name)) {
            BioLog.d(TAG, "removeBundle()...null agent or invalid param, ignore");
            return isOK;
        }
        List<String> remove = new ArrayList<String>(2);
        remove.add(name);
        try {
            isOK = agent.updateBundles(null, remove, new HashSet<String>(2), false, false, result);
            BioLog.d(TAG, "removeBundle()...result:" + isOK + " updateResult:" + result);
        } catch (Exception e) {
            BioLog.e(TAG, e);
        }
        BioLog.d(TAG, "removeBundle()...end");
        return isOK;
    }

    public List<LocalResourceInfo> getPreInstallBundles2() {
        // A non-empty cached list is returned as is, so later changes to the pre-installed set are
        // not seen.
        if (preInstallBundles != null && !preInstallBundles.isEmpty()) {
            return preInstallBundles;
        }
        QuinoxAgent quinox = QuinoxAgent.getInstance();
        if (quinox == null) {
            BioLog.d(TAG, "getPreInstallBundles()...quinox is null");
            return null;
        }
        // The field is assigned before filling, so a failure part-way leaves an empty cached list;
        // the catch below clears it, and the next call rebuilds it.
        preInstallBundles = new ArrayList<LocalResourceInfo>();
        try {
            Map<String, com.alipay.mobile.quinox.bundle.Bundle> allBundles = quinox.getPreInstallBundles();
            // Base directory for bundle locations that are given as a bare file name.
            String prefix = new File(context.getApplicationInfo().nativeLibraryDir).getAbsolutePath();
            Iterator it = null;
            if (allBundles != null) {
                it = allBundles.entrySet().iterator();
            }
            while (it != null && it.hasNext()) {
                Map.Entry pairs = (Map.Entry) it.next();
                com.alipay.mobile.quinox.bundle.Bundle bundle = pairs != null ? (com.alipay.mobile.quinox.bundle.Bundle) pairs.getValue() : null;
                if (bundle != null) {
                    // Only bundles that QuinoxAgent marks as dynamic are listed; all others are
                    // ignored.
                    if (quinox.isDynamicBundle(bundle.getName())) {
                        String path = bundle.getLocation();
                        // A location without a path separator is treated as a file under
                        // nativeLibraryDir. Example: "x.so" becomes nativeLibraryDir + "/x.so". A
                        // location that already contains a separator is kept unchanged.
                        if (!TextUtils.isEmpty(path) && !path.contains(File.separator)) {
                            path = String.format("%s%s%s", prefix, File.separator, bundle.getLocation());
                        }
                        // The resource name joins the bundle name and alias name with '&'; the
                        // plain bundle name is passed separately.
                        String name = bundle.getName() + "&" + bundle.getAliasName();
                        LocalResourceInfo local = new LocalResourceInfo(name, bundle.getVersion(), bundle.getName(), path, ResourceManager.ResourceType.BUNDLE);
                        preInstallBundles.add(local);
                        BioLog.d(TAG, "bundle:" + local);
                    }
                }
            }
        } catch (Exception e) {
            preInstallBundles.clear();
            BioLog.e(TAG, e);
        }
        BioLog.d(TAG, "getPreInstallBundles:" + preInstallBundles.size());
        return preInstallBundles;
    }

    /**
     * Returns null without querying the agent when it is absent or the name is empty.
     */
    public static com.alipay.mobile.quinox.bundle.Bundle getBundleByName2(String bundleName) {
        BioLog.d(TAG, "getBundleByName()...name:" + bundleName);
        final QuinoxAgent agent = QuinoxAgent.getInstance();

        if (agent == null || TextUtils.isEmpty(bundleName)) {
            BioLog.d(TAG, "getBundleByName()...quinox is null");
            return null;
        }
        return agent.findBundleByName(bundleName);
    }

    /**
     * Returns null without querying the agent when it is absent or the name is empty.
     */
    public static ClassLoader getClassLoaderByName2(String bundleName) {
        BioLog.d(TAG, "getClassLoaderByName()...name:" + bundleName);
        final QuinoxAgent agent = QuinoxAgent.getInstance();

        if (agent == null || TextUtils.isEmpty(bundleName)) {
            BioLog.d(TAG, "getClassLoaderByName()...quinox is null");
            return null;
        }
        return agent.findClassLoaderByBundleName(bundleName);
    }

    /**
     * Returns null, not an empty list, when the agent is absent or reports no names; otherwise
     * returns a new list holding the names.
     */
    public static List<String> getAllBundleNames2() {
        Collection<String> allName = null;
        if (QuinoxAgent.getInstance() != null) {
            allName = QuinoxAgent.getInstance().getAllBundleNames();
        }
        List<String> result = null;
        if (allName != null && !allName.isEmpty()) {
            result = new ArrayList<String>(allName);
        }
        return result;
    }

    public static List<BundleBrief> getAllBundleBriefs2() {
        List<BundleBrief> result = null;
        QuinoxAgent quinox = QuinoxAgent.getInstance();
        if (quinox != null) {
            try {
                Map<String, com.alipay.mobile.quinox.bundle.Bundle> allBundle = quinox.getAllBundles();
                if (allBundle == null && allBundle.isEmpty()) {
                    return result;
                }
                // The capacity factor only sizes the array. If an exception is thrown while
                // filling, the partly filled list is still returned after logging.
                result = new ArrayList<>((int) (allBundle.size() * 1.5));
                for (Map.Entry<String, com.alipay.mobile.quinox.bundle.Bundle> bundleEntry : allBundle.entrySet()) {
                    com.alipay.mobile.quinox.bundle.Bundle bundle = bundleEntry.getValue();
                    // Bundles without a name are skipped, so the result can be shorter than the
                    // agent's map.
                    if (bundle != null && !TextUtils.isEmpty(bundle.getName())) {
                        final BundleBrief brief = new BundleBrief(bundle.getName(), bundle.getVersion(), isDynamicBundle2(bundle.getName()));
                        result.add(brief);
                    }
                }
            } catch (Exception e) {
                BioLog.e(TAG, e);
            }
        }
        BioLog.d(TAG, "getAllBundleBriefs()...size:" + (result != null ? result.size() : 0));
        return result;
    }

    /**
     * Copies the agent's map into a new HashMap, so callers can change the result without touching
     * the agent's map. Returns null when the agent is absent, the map is empty, or the lookup
     * throws.
     */
    public static Map<String, com.alipay.mobile.quinox.bundle.Bundle> getAllBundles2() {
        Map<String, com.alipay.mobile.quinox.bundle.Bundle> result = null;
        QuinoxAgent quinox = QuinoxAgent.getInstance();
        if (quinox != null) {
            try {
                Map<String, com.alipay.mobile.quinox.bundle.Bundle> allBundle = quinox.getAllBundles();
                if (allBundle != null && !allBundle.isEmpty()) {
                    result = new HashMap<String, com.alipay.mobile.quinox.bundle.Bundle>(allBundle);
                }
            } catch (Exception e) {
                BioLog.e(TAG, e);
            }
        }
        BioLog.d(TAG, "getAllBundles()...size:" + (result != null ? result.size() : 0));
        return result;
    }

    public static List<String> getDynamicSets2() {
        String[] dynamicSets = null;
        if (QuinoxAgent.getInstance() != null) {
            dynamicSets = QuinoxAgent.getInstance().getDynamicSets();
        }
        List<String> result = null;
        if (dynamicSets != null && dynamicSets.length > 0) {
            // Arrays.asList gives a fixed-size list backed by the array, so callers cannot add or
            // remove elements.
            result = Arrays.asList(dynamicSets);
        }
        return result;
    }


    /**
     * Returns null when the agent is absent; otherwise returns whatever set the agent gives.
     */
    public static Set<String> getLoadedDynamicSets2() {
        return QuinoxAgent.getInstance() != null ? QuinoxAgent.getInstance().getLoadedDynamicSets() : null;
    }

    /**
     * 通过类名查找对应的Bundle
     */
    public static List<com.alipay.mobile.quinox.bundle.Bundle> findBundlesByClass(String bundleName, String className) {
        // Returns null when the agent is absent; otherwise passes both names straight to the
        // agent's lookup.
        QuinoxAgent quinox = QuinoxAgent.getInstance();
        return quinox != null ? quinox.findBundleByClass(bundleName, className) : null;
    }

    /**
     * 判断是否动态加载的Bundle
     */
    public static boolean isDynamicBundle2(String bundleName) {
        final QuinoxAgent agent = QuinoxAgent.getInstance();
        // Short-circuits, so an empty name returns false without consulting the agent.
        return !TextUtils.isEmpty(bundleName) && agent != null && agent.isDynamicBundle(bundleName);
    }

    /**
     * 将资源携带的信息更新到本地缓存
     */
    private void saveResourceInfo2(List<ResourceEntry> resources) {
        // Reached from updateResources when every incoming item lacked identify or version, which
        // leaves an empty entry list; the saved key is then removed rather than written empty.
        if (resources == null || resources.isEmpty()) {
            // 移除本地缓存的资源信息
            SharedPreferenceUtils.remove(context, "dcpResourceInfo");
            return;
        }
        // 将需要更新的资源信息转换成json字符串
        String resourceStr = JSON.toJSONString(resources);
        BioLog.d(TAG, "saveResourceInfo()...resourceStr:" + resourceStr);

        // 将更改后的最新的资源信息保存在本地缓存
        SharedPreferenceUtils.putSyn(context, "dcpResourceInfo", resourceStr);
    }

    /**
     * 检查资源是否被下载完成
     */
    private boolean checkResourceDownloaded2() {
        BioLog.d(TAG, "checkResourceDownloaded()...");
        DcpService dcpService = getDcpService();
        // An empty list or a missing service counts as not downloaded, which makes updateResources
        // skip installation.
        if (resourceEntries == null || resourceEntries.isEmpty() || dcpService == null) {
            BioLog.d(TAG, "checkResourceDownloaded()...empty resource list, ignore");
            return false;
        }
        for (int i = 0; i < resourceEntries.size(); i++) {
            ResourceEntry entry = resourceEntries.get(i);
            // Entries are never null here, because resourceEntries is only assigned lists built
            // from non-null ResourceEntry objects.
            boolean exsit = dcpService.isResourceExist(entry.identify, entry.version);
            // 若有一个资源未下载完成，则视为全部未下载完成
            if (!exsit) {
                return false;
            }
        }
        return true;
    }

    /**
     * 更新Bundle，按照taskId分多次任务加载
     */
    private synchronized void updateBundles2(List<ResourceEntry> orgResources, List<ResourceInfo> updatedResourceList) {
        BioLog.d(TAG, "updateBundles()...begin");
        final QuinoxAgent agent = QuinoxAgent.getInstance();
        DcpService dcpService = getDcpService();
        // Without the agent or the service nothing runs, and updatedResourceList is left untouched
        // because the clear below is skipped.
        if (agent == null || dcpService == null) {
            BioLog.d(TAG, "updateBundles()...null agent, ignore");
            return;
        }
        // The output list is cleared so it holds only this run's applied resources.
        updatedResourceList.clear();
        List<ResourceInfo> resourceInfos = getValidResourceInfos2(orgResources);
        if (resourceInfos == null || resourceInfos.size() == 0) {  //非法的ResourceInfo无需更新
            return;
        }

        Map<String, List<ResourceInfo>> infoMap = new HashMap<>();
        // Grouping by mode. Example in mode 1: infos a, b, c with taskIds t1, t2, t1 give {t1: [a,
        // c], t2: [b]}. In mode 2 they form one group under publishId. Because HashMap iteration
        // order is unspecified, groups are installed in no fixed order.
        if (taskType == 2) {
            infoMap.put(publishId, resourceInfos);
        } else {
            for (int i = 0; i < resourceInfos.size(); i++) {
                ResourceInfo info = resourceInfos.get(i);
                if (infoMap.containsKey(info.taskId)) {
                    infoMap.get(info.taskId).add(info);
                } else {
                    List<ResourceInfo> singleTask = new ArrayList<>();
                    singleTask.add(info);
                    infoMap.put(info.taskId, singleTask);
                }
            }
        }
        for (Map.Entry<String, List<ResourceInfo>> entry : infoMap.entrySet()) {
            List<ResourceInfo> singleTask = entry.getValue();
            // Each group is installed by a separate agent call, and every group appends its own
            // applied resources to the shared output list.
            updateBundleSingleTask(singleTask, updatedResourceList);
        }
        BioLog.d(TAG, "updateBundles()...end");
    }

    private void updateBundleSingleTask(List<ResourceInfo> resourceInfos, List<ResourceInfo> updatedResourceList) {
        List<String> add = new ArrayList<String>((int) (resourceInfos.size() * 1.6));
        // Rejected items are removed from the group list itself, so the recording loops below only
        // see accepted items. Because iteration is backward, the add list is in reverse group
        // order.
        for (int i = resourceInfos.size() - 1; i >= 0; i--) {  // index自减，避免遍历时同时删除同一个集合中元素
            ResourceInfo info = resourceInfos.get(i);
            boolean canUpdate = canUpdateResInfo(false, info);
            if (!canUpdate) {
                resourceInfos.remove(info);
                continue;
            }
            // QuinoxAgent receives package file paths, not bundle names.
            add.add(info.downloadPath);
        }
        if (add.size() == 0 || resourceInfos.size() == 0) {
            BioLog.i(TAG, "updateBundles bundle but useful resourceInfos.size=0, ignore!");
            return;
        }
        long startTime = System.currentTimeMillis();
        Set<String> additionalSets = new HashSet<String>(2);
        String updateState = null;
        String errorInfo = null;
        try {
            // An update passes no delete list and no result Bundle.
            updateState = updateQuinoxBundles(false, null, add, additionalSets, null);
            BioLog.d(TAG, "updateBundles()...updateState:" + updateState + " name:" + additionalSets);
            if (updatedResourceList != null) {
                // Only resources whose bundle name the agent reported in additionalSets count as
                // applied; on "failed" none do.
                if (!"failed".equalsIgnoreCase(updateState)) {
                    for (int i = 0; i < resourceInfos.size(); i++) {
                        ResourceInfo info = resourceInfos.get(i);
                        if (additionalSets.contains(info.bundleName)) {
                            updatedResourceList.add(info);
                        }
                    }
                }
            }
            BioLog.i(TAG, "resourceInfos.size=" + resourceInfos.size() + ",and updateBundles.size=" + additionalSets.size() + ",updatedResourceList.size=" + updatedResourceList.size());
        } catch (Exception e) {
            BioLog.e(TAG, e);
            updateState = "failed";
            errorInfo = e.toString();
        }
        String finalRelatedAppVersion = "";
        if (!TextUtils.isEmpty(updateState)) {
            long updateDur = System.currentTimeMillis() - startTime;
            for (int i = 0; i < resourceInfos.size(); i++) {
                ResourceInfo info = resourceInfos.get(i);
                // Any state other than "failed" is cached; only "loaded" marks the version as
                // loaded. Every accepted resource is recorded either way, including failures with
                // their error text.
                if (!TextUtils.equals(updateState, "failed")) {
                    cacheResUpdateInfo2("loaded".equalsIgnoreCase(updateState), info.bundleName, info);
                }
                RecordManager2.recordUpdateTask2(publishId, updateDur, info, updateState, errorInfo);
            }
            // Runs outside the try block, so it still runs after a caught exception; it ignores
            // the "failed" state.
            finalRelatedAppVersion = saveRelatedAppVersion(false, resourceInfos, updateState);
        }
        BioLog.i(TAG, "updateBundleSingleTask updateState=" + updateState + ",finalRelatedAppVersion=" + finalRelatedAppVersion);
    }

    private void rollbackSingleTask2(List<ResourceInfo> resourceInfos, List<ResourceInfo> rollbackInfos) {
        Set<String> additionalSets = new HashSet<String>();
        Bundle updateResult = new Bundle();
        List<String> add = new ArrayList<String>((int) (resourceInfos.size() * 1.6));
        List<String> remove = new ArrayList<String>((int) (resourceInfos.size() * 1.6));
        // Same filtering as an update, but canUpdateResInfo is run in rollback mode, which only
        // allows moving to a lower version.
        for (int i = resourceInfos.size() - 1; i >= 0; i--) {
            ResourceInfo info = resourceInfos.get(i);
            boolean canUpdate = canUpdateResInfo(true, info);
            if (!canUpdate) {
                resourceInfos.remove(info);
                continue;
            }
            add.add(info.downloadPath);
            // Each rollback removes the loaded bundle by name and installs the downloaded older
            // package in its place.
            remove.add(info.bundleName);
        }
        if (add.size() == 0 || resourceInfos.size() == 0) {
            BioLog.i(TAG, "rollbackSingleTask  but useful resourceInfos.size=0, ignore!");
            return;
        }

        String updateState = null;
        String errorInfo = null;
        long startTime = System.currentTimeMillis();
        try {
            updateState = updateQuinoxBundles(true, remove, add, additionalSets, updateResult);
            BioLog.d(TAG, "rollbackSingleTask()...updateState:" + updateState + " name:" + additionalSets);
            if (!"failed".equalsIgnoreCase(updateState)) {
                for (int i = 0; i < resourceInfos.size(); i++) {
                    ResourceInfo info = resourceInfos.get(i);
                    if (additionalSets.contains(info.bundleName)) {
                        rollbackInfos.add(info);
                    }
                }
            }
            BioLog.i(TAG, "resourceInfos.size=" + resourceInfos.size() + ",and addSets.size=" + additionalSets.size() + ",resultInfos.size=" + rollbackInfos.size());
        } catch (Exception e) {
            BioLog.e(TAG, e);
            updateState = "failed";
            errorInfo = e.toString();
        }
        String finalRelatedAppVersion = "";
        if (!TextUtils.isEmpty(updateState)) {
            long updateDur = System.currentTimeMillis() - startTime;
            for (int i = 0; i < resourceInfos.size(); i++) {
                ResourceInfo info = resourceInfos.get(i);
                if (!TextUtils.equals(updateState, "failed")) {
                    // When the agent reports no bundle names, null is passed as the name, so
                    // cacheResUpdateInfo2 caches nothing; an update always passes the name.
                    cacheResUpdateInfo2("loaded".equalsIgnoreCase(updateState), additionalSets.isEmpty() ? null : info.bundleName, info);
                }
                RecordManager2.recordUpdateTask2(publishId, updateDur, info, updateState, errorInfo);
            }
            finalRelatedAppVersion = saveRelatedAppVersion(true, resourceInfos, updateState);
        }
        BioLog.i(TAG, "rollbackSingleTask updateState=" + updateState + ",finalRelatedAppVersion=" + finalRelatedAppVersion);
    }

    /**
     * 记录资源中最高的relatedAppVersion
     */
    private String saveRelatedAppVersion(boolean isRollback, List<ResourceInfo> resourceInfos, String updateState) {
        String finalRelatedAppVersion = "";
        // Nothing is saved for a failed or empty state, and the method then returns "".
        if (!TextUtils.isEmpty(updateState) && !TextUtils.equals(updateState, "failed")) {
            for (int i = 0; i < resourceInfos.size(); i++) {
                ResourceInfo info = resourceInfos.get(i);
                if (!TextUtils.isEmpty(info.extraInfo)) {
                    // Only resources whose extraInfo JSON has a "relatedAppVersion" key take part.
                    // The highest value by VersionComparator.compareVersion2 is kept, starting
                    // from "".
                    JSONObject extraInfo = JSONObject.parseObject(info.extraInfo);
                    if (extraInfo != null && extraInfo.containsKey("relatedAppVersion")) {
                        String relatedAppVersion = extraInfo.getString("relatedAppVersion");
                        if (VersionComparator.compareVersion2(relatedAppVersion, finalRelatedAppVersion) > 0) {
                            finalRelatedAppVersion = relatedAppVersion;
                        }
                    }
                }
            }

            //有版本号时记录；回滚时即使为空也记录
            if (!TextUtils.isEmpty(finalRelatedAppVersion) || isRollback) {
                SharedPreferenceUtils.put(context, "relatedAppVersion", finalRelatedAppVersion);
                // The value is also pushed into the log context's extern params, but only when the
                // state is "loaded".
                if (TextUtils.equals(updateState, "loaded")) {
                    LoggerFactory.getLogContext().putBizExternParams("relatedAppVersion", finalRelatedAppVersion);
                }
            }
        }
        return finalRelatedAppVersion;
    }

    /**
     * 回滚Bundle
     */
    public synchronized void rollbackBundle2(List<ResourceInfo> resourceInfos) {
        // Null or empty input does nothing, and no restart is requested.
        if (resourceInfos == null || resourceInfos.size() == 0) {
            BioLog.d(TAG, "rollbackBundle()...null resourceInfos, ignore");
            return;
        }
        List<ResourceInfo> rollbackInfos = new ArrayList<ResourceInfo>();
        // rollbackSingleTask2 removes rejected items from the caller's list, so the list is
        // changed after this call.
        rollbackSingleTask2(resourceInfos, rollbackInfos);
        DcpService iManager = getDcpService();
        if (rollbackInfos.size() > 0 && iManager != null) {
            // A restart runs only for resources the agent reported as rolled back.
            iManager.executeRestartAction(iManager.getRestartAction(rollbackInfos), false);
        }
    }

    private boolean canUpdateResInfo(boolean rollback, ResourceInfo resourceInfo) {
        // Label passed with ignore reports so they show which mode refused the resource.
        String workMode = rollback ? "rollback" : "updated";
        // Without bundleName or version nothing can be compared, so the resource is refused
        // without being reported.
        if (resourceInfo == null || TextUtils.isEmpty(resourceInfo.bundleName) || TextUtils.isEmpty(resourceInfo.version)) {
            BioLog.d(TAG, "canUpdatedResInfo()...invalid params, ignore:" + resourceInfo);
            return false;
        }
        String message = null;
        boolean canUpdate = true;
        ResUpdateInfo resUpdateInfo = resUpdateInfos.get(resourceInfo.bundleName);
        //若已更新或者回滚过资源
        if (resUpdateInfo != null) {
            // Compares against the version this object last applied. An update continues only when
            // compareVersion2(cached, new) < 0; a rollback continues only when it is > 0. An equal
            // version blocks both.
            int compareResult = VersionComparator.compareVersion2(resUpdateInfo.updatedVersion, resourceInfo.version);
            if (!rollback && compareResult >= 0) {
                canUpdate = false;
                message = String.format("updated res exists but VersionDown:%s-->%s", resUpdateInfo.updatedVersion, resourceInfo.version);
            }
            if (rollback && compareResult <= 0) {
                canUpdate = false;
                message = String.format("rollback res exists but VersionUp:%s-->%s", resUpdateInfo.updatedVersion, resourceInfo.version);
            }

            // A refusal based on the cache is reported once per taskId. A refusal based on the
            // loaded bundle below is only logged.
            if (!canUpdate) {
                reportTaskOnce(resourceInfo, message, workMode);
            }
        }

        // The same sign rule is then applied against the version QuinoxAgent has loaded now; a
        // bundle not found is compared as version "".
        if (canUpdate) {
            //判断版本跟之前一样也不更新
            com.alipay.mobile.quinox.bundle.Bundle oldBundle = QuinoxAgent.getInstance().findBundleByName(resourceInfo.bundleName);
            String oldVersion = oldBundle != null ? oldBundle.getVersion() : "";
            message = String.format("bundle:%s, res version:%s", oldBundle, resourceInfo.version);
            int compareResult = VersionComparator.compareVersion2(oldVersion, resourceInfo.version);

            if (!rollback && compareResult >= 0) {
                canUpdate = false;
                message = String.format("updated res but bundle VersionDown:%s-->%s", oldVersion, resourceInfo.version);
            }
            if (rollback && compareResult <= 0) {
                canUpdate = false;
                message = String.format("rollback res but bundle VersionUp:%s-->%s", oldVersion, resourceInfo.version);
            }
        }
        BioLog.d(TAG, "canUpdatedResInfo()...updated:" + canUpdate + " message:" + message);
        return canUpdate;
    }

    /**
     * 过滤资源，得到可用的资源信息
     */
    public List<ResourceInfo> getValidResourceInfos2(List<ResourceEntry> resourceEntries) {
        BioLog.d(TAG, "getValidResourceInfos begin, mDcpTaskType=" + taskType);
        QuinoxAgent agent = QuinoxAgent.getInstance();
        DcpService iManager = getDcpService();
        // null, not an empty list, tells the caller that filtering could not run at all.
        if (resourceEntries == null || agent == null || iManager == null) {
            BioLog.d(TAG, "getValidResourceInfos...null qunioxAgent, ignore");
            return null;
        }
        List<ResourceInfo> safeInfos = new ArrayList<ResourceInfo>(resourceEntries.size());

        for (int i = 0; i < resourceEntries.size(); i++) {
            ResourceEntry resourceEntry = resourceEntries.get(i);
            BioLog.d(TAG, "getValidResourceInfos()...entry:" + resourceEntry);

            if (resourceEntry == null || TextUtils.isEmpty(resourceEntry.identify)) {
                continue;
            }
            // DcpService may return several matches; only the first is used.
            List<ResourceInfo> list = iManager.getResource(resourceEntry.identify, resourceEntry.version);
            ResourceInfo resourceInfo = null;
            if (list != null && list.size() > 0) {
                resourceInfo = list.get(0);
            }
            // A missing package path empties the whole result in mode 2, so nothing from the
            // publish is installed. In mode 1 only this resource is skipped.
            if (resourceInfo == null || TextUtils.isEmpty(resourceInfo.downloadPath)) {
                BioLog.d(TAG, "getValidResourceInfos fail, info=" + resourceInfo);
                if (taskType == 2) {
                    safeInfos.clear();
                    break;
                }
                continue;
            }
            JSONObject result = new JSONObject();
            // A dependency failure writes its reason into result, which is reported once per
            // taskId. In mode 2 it also abandons the whole batch.
            boolean checkResult = checkDependsVersion(resourceInfo.downloadPath, result);
            if (checkResult) {
                safeInfos.add(resourceInfo);
            } else {
                BioLog.d(TAG, "checkDependsVersion fail, info=" + resourceInfo + ", reason=" + result.toString());
                reportTaskOnce(resourceInfo, result.toString(), "updated");
                if (taskType == 2) {
                    safeInfos.clear();
                    break;
                }
            }
        }
        BioLog.d(TAG, "getValidResourceInfos(resourceEntries.size=" + resourceEntries.size() + "), return size=" + safeInfos.size());
        return safeInfos;
    }

    private boolean checkDependsVersion(String downloadPath, JSONObject reason) {
        boolean checkResult = true;
        // Builds a bundle description from the downloaded package so its declared dependencies can
        // be read before installing.
        com.alipay.mobile.quinox.bundle.Bundle resourceBundle = QuinoxAgent.getInstance().makeBundleFromFile(downloadPath);
        if (resourceBundle == null) {
            checkResult = false;
            String msg = String.format("makeBundleFromFile:%s failed!!", downloadPath);
            BioLog.w(TAG, msg);
            reason.put("reason", msg);
        } else {
            List<String> list = null;
            if (resourceBundle != null) {
                list = resourceBundle.getDependencies();
            }
            if (list != null && list.size() > 0) {
                //检查依赖Bundle的版本
                int i = 0;
                for (; i < list.size(); i++) {
                    String item = list.get(i);
                    String[] ss = item.split("@");
                    if (ss == null || ss.length < 2) {
                        BioLog.d(TAG, "invalid item:" + item);
                        break;
                    }
                    // Only dependencies on dynamic bundles are checked; other dependencies are
                    // accepted without a version check.
                    if (QuinoxAgent.getInstance().isDynamicBundle(ss[0])) {
                        com.alipay.mobile.quinox.bundle.Bundle bundle = QuinoxAgent.getInstance().findBundleByName(ss[0]);
                        String bundleVersion = bundle != null ? bundle.getVersion() : "";
                        int compareResult = VersionComparator.compareVersion2(ss[1], bundleVersion);
                        //依赖版本高于当前版本时，检查之前的资源列表有无依赖资源
                        if (compareResult > 0 && getResourceEntryByBundleName(ss[0]) == null) {
                            String detailInfo = String.format("check bundle:%s, depend version:%s, current version:%s",
                                    resourceBundle.getName(), item, bundleVersion);
                            reason.put("reason", detailInfo);
                            break;
                        }
                    }
                }
                // The loop stops early only on a failure, so an index short of the list size means
                // the check failed.
                if (i < list.size()) {
                    checkResult = false;
                }
            }
        }
        return checkResult;
    }

    /**
     * 通过bundle的name获取对应的资源
     */
    final ResourceEntry getResourceEntryByBundleName(String bundleName) {
        // The field is read once into a local, so a concurrent replacement by updateResources
        // cannot switch lists during the loop.
        List<ResourceEntry> resInfos = resourceEntries;
        if (resInfos == null || resInfos.isEmpty()) {
            BioLog.d(TAG, "getBundleInUse()...empty list,maybe no publish!");
            return null;
        }
        try {
            for (int i = 0; i < resInfos.size(); i++) {
                ResourceEntry curRes = resInfos.get(i);
                // TextUtils.equals treats two nulls as equal, so a null bundleName matches the
                // first entry whose bundleName is also null.
                if (curRes != null && TextUtils.equals(curRes.bundleName, bundleName)) {
                    return curRes;
                }
            }
        } catch (Exception e) {
            BioLog.e(TAG, e);
        }
        return null;
    }


    /**
     * 将更新的bundle对应的资源存到缓存下来
     */
    private boolean cacheResUpdateInfo2(boolean isLoaded, String updatedBundleName, ResourceInfo resourceInfo) {
        BioLog.d(TAG, "cacheResUpdateInfo()...loaded:" + isLoaded + " updatedBundleName:" + updatedBundleName);
        boolean isCached = false;
        // An empty name, which a rollback passes when the agent reported no names, skips caching
        // and returns false.
        if (!TextUtils.isEmpty(updatedBundleName) && resourceInfo != null) {
            ResUpdateInfo info = resUpdateInfos.get(updatedBundleName);
            // Identity fields are set once, when the bundle is first cached. The fields below are
            // overwritten on every call.
            if (info == null) {
                info = new ResUpdateInfo();
                info.bundleName = updatedBundleName;
                info.identify = resourceInfo.identify;
                info.resourceName = resourceInfo.resourceName;
                resUpdateInfos.put(updatedBundleName, info);
            }
            info.taskId = resourceInfo.taskId;
            info.updatedVersion = resourceInfo.version;
            info.operationType = resourceInfo.operationType;
            info.loadedVersion = resourceInfo.version;
            // When the agent did not report "loaded", the loaded version is taken from the bundle
            // currently found under that name, or falls back to the resource version if none is
            // found.
            if (!isLoaded) {
                com.alipay.mobile.quinox.bundle.Bundle oldBundle = QuinoxAgent.getInstance().findBundleByName(updatedBundleName);
                info.loadedVersion = oldBundle != null ? oldBundle.getVersion() : resourceInfo.version;
            }
            BioLog.d(TAG, "cacheResUpdateInfo()...resUpdateInfo:" + info);
            isCached = true;
        }
        return isCached;
    }

    private void reportTaskOnce(ResourceInfo resourceInfo, String message, String workMode) {
        //上报日志，每个任务只报一次
        if (resourceInfo != null && !TextUtils.isEmpty(resourceInfo.taskId) && !taskIds.contains(resourceInfo.taskId)) {
            RecordManager2.recordBundleIgnore2(resourceInfo, message, workMode);
            taskIds.add(resourceInfo.taskId);
        }
    }

    public final DcpService getDcpService() {
        // A null lookup result is not cached, so the lookup is retried on the next call until it
        // succeeds.
        if (dcpService == null) {
            dcpService = ServiceManager.getInstance().getService(DcpService.class);
        }
        return dcpService;
    }
}
