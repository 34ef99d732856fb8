/*
 * Tracks AI modules delivered as unpacked folders under the module manager's Python path, and
 * connects to DcpService so that ZIP resources reach ResourceGetter and ResourceListener.
 * createInstance must be called before getInstance or init. init starts a background task that
 * waits for DcpService, registers three fixed module keys, and then scans the Python path for
 * module folders. The descriptions, the registered module keys and the solution ids are kept in
 * static collections shared by all callers. Adding a new description fires the change callbacks
 * from the base class. Most query and enable methods return fixed "not found" results.
 */
package com.alipay.iot.middleware.clientaibiz.impl.modulemanager.registry;

import com.alipay.iot.dcpc.api.resource.ResourceManager;
import com.alipay.iot.framework.api.ServiceManager;
import com.alipay.iot.middleware.clientaibiz.base.AI_LOG;
import com.alipay.iot.middleware.clientaibiz.base.ClientAIModuleDescription;
import com.alipay.iot.middleware.clientaibiz.impl.modulemanager.AIModuleManager;
import com.alipay.iot.middleware.clientaibiz.impl.modulemanager.drop.IDPResourceHandler;
import com.alipay.iot.middleware.clientaibiz.impl.modulemanager.drop.ResourceGetter;
import com.alipay.iot.middleware.clientaibiz.impl.modulemanager.drop.ResourceListener;
import com.alipay.iot.middleware.dynamicrelease.api.DcpService;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.common.utils.ThreadUtils;

import java.io.File;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 资源表总类
 */
@MpaasClassInfo(BundleName = "iot-middleware-clientai", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public class IDPResourceRegistry extends BaseModuleResourceRegistry {

    private static final String TAG = "IDPResourceRegistry";

    /**
     * Looked up once from ServiceManager when the singleton is built.
     */
    public final DcpService dcpService;

    private static volatile IDPResourceRegistry sInstance;

    /**
     * Static and shared through getDescriptions, which returns the set itself rather than a copy.
     */
    private static final Set<ClientAIModuleDescription> moduleDescriptionSet = new HashSet<>();

    /**
     * Holds "name_version" keys that have been registered with ResourceGetter.
     */
    private static final Set<String> moduleRegistrySet = new HashSet<>();

    /**
     * Maps a module id to the first solution id recorded for it.
     */
    private static final Map<String, String> solutionMap = new HashMap<>();

    private IDPResourceRegistry() {
        dcpService = (DcpService) ServiceManager.getInstance().getService(DcpService.class);
    }

    /**
     * Works on sInstance, not this, and does nothing before createInstance. The fixed keys become
     * "perflevel_downgrade", "common_membercard" and "clientai_pelsafen".
     */
    private void bootRegistry(){
        if (sInstance == null) {
            AI_LOG.d(TAG,"Instance is null!");
            return;
        }
        // initIDPResourceRegistry only queues its work, so the three registrations below run right
        // away without waiting for DcpService to be ready.
        sInstance.initIDPResourceRegistry();
        sInstance.registryModule("perflevel", "downgrade");
        sInstance.registryModule("common", "membercard");
        sInstance.registryModule("clientai", "pelsafen");
    }

    public static void createInstance(){
        if (sInstance != null) {
            AI_LOG.i(TAG, "instance has already existed");
            return;
        }
        // Later calls keep the first instance and only log.
        sInstance = new IDPResourceRegistry();
    }

    public static IDPResourceRegistry getInstance(){
        if (sInstance == null) {
            // Returns null until createInstance has run.
            AI_LOG.i(TAG, "please create instance first");
            return null;
        }
        return sInstance;
    }

    /**
     * 扫描所有资源描述
     */
    private void scanAllDescription(){
        // Reads the Python path from AIModuleManager, so that manager must already be set up.
        String pyPath = AIModuleManager.getInstance().getPyPath();
        File bizFolder = new File(pyPath);
        if (!bizFolder.exists() || !bizFolder.isDirectory()) {
            AI_LOG.i(TAG, "bizFolder should be a directory");
            return;
        }

        File[] files = bizFolder.listFiles();
        if (files == null || files.length == 0) {
            return;
        }

        for (File file : files) {
            if (!file.isDirectory()) {
                continue;
            }

            String folderPath = file.getAbsolutePath();
            // Only subfolders that contain a config.json are treated as module folders.
            if (!new File(folderPath, "config.json").exists()) {
                continue;
            }

            String bizFolderName = file.getName();
            // Folder names need exactly three "__"-separated parts; for example, "face__3__0"
            // gives module id "face" and version "3", and the third part is not used.
            String[] strings = bizFolderName.split("__");
            if (strings == null || strings.length != 3) {
                continue;
            }

            // Each folder found adds a description, so every new one fires a change event.
            ClientAIModuleDescription description = createDescription(strings[0], strings[1]);
            addDescription(description);
        }
    }

    /**
     * 增加一个描述
     */
    public void addDescription(ClientAIModuleDescription description) {
        if (description == null) {
            return;
        }
        boolean has = false;
        // Duplicates are found by equal version plus a case-insensitive id match, not by Set
        // equality.
        for (ClientAIModuleDescription temp : moduleDescriptionSet) {
            if ((temp.getVersion() == description.getVersion()) && temp.getModuleId().equalsIgnoreCase(description.getModuleId())) {
                has = true;
                break;
            }
        }
        if (!has) {
            moduleDescriptionSet.add(description);
            // Callbacks fire only when a description is actually added.
            dispatchOnChangeEvent();
        }
    }

    public void addSolutionId(String moduleId, String solutionId) {
        // The first solution id recorded for a module wins; later ones are ignored.
        if (!solutionMap.containsKey(moduleId)) {
            solutionMap.put(moduleId, solutionId);
        }
    }

    public void cancelModule(String moduleName, String version) {
        // Unlike unregistryModule, this only removes the key from the set and does not notify
        // ResourceGetter.
        String key = moduleName + "_" + version;
        if (moduleRegistrySet.contains(key)) {
            moduleRegistrySet.remove(key);
        }
    }

    /**
     * 创建一个描述
     */
    public ClientAIModuleDescription createDescription(String moduleId, String version) {
        ClientAIModuleDescription description = new ClientAIModuleDescription();
        try {
            String pyPath = AIModuleManager.getInstance().getPyPath();
            // Builds the same folder name that scanAllDescription parses; for example, "face" with
            // version "3" gives pyPath + "/face__3__0".
            String location = pyPath + File.separator + moduleId + "__" + version + "__" + 0;
            description.setLocation(location);
            description.setType(ClientAIModuleDescription.ResourceType.PYTHON_AI_MODULE);
            description.setModuleId(moduleId);
            // A non-numeric version throws here; the error is logged and the description comes
            // back with only the fields set before that point.
            description.setVersion(Integer.valueOf(version));
            description.setVersionName("0");
            description.setLocationType(ClientAIModuleDescription.ResourceLocationType.IDP);
            description.setEnabled(true);
        } catch (Exception e) {
            AI_LOG.e(TAG, AI_LOG.getStackTraceString(e));
        }
        return description;
    }

    @Override
    public boolean init() {
        // Start-up of the DCP connection and the folder scan happen in this order; the scan runs
        // on the calling thread.
        bootRegistry();
        scanAllDescription();
        return true;
    }

    @Override
    public boolean setModuleEnabled(String moduleName, int version, boolean enabled) {
        // Enable state is not tracked for these modules, so the enable and lookup overrides below
        // report false, null or "not found".
        return false;
    }

    @Override
    public boolean setModuleEnabled(String moduleName, boolean enabled) {
        return false;
    }

    @Override
    public boolean checkModuleEnabled(String moduleName, int version) {
        return false;
    }

    @Override
    public ClientAIModuleDescription searchModuleDescription(String moduleName, int version) {
        return null;
    }

    @Override
    public Set<ClientAIModuleDescription> getDescriptions() {
        return moduleDescriptionSet;
    }

    public Set<String> getModuleRegistrySet() {
        return moduleRegistrySet;
    }

    public String getSolutionId(String moduleId) {
        // Returns null when no solution id was recorded for the module.
        return solutionMap.get(moduleId);
    }

    @Override
    public List<ClientAIModuleDescription> searchModuleDescription(String moduleName) {
        return null;
    }

    @Override
    public boolean containsModule(String moduleName) {
        return false;
    }

    @Override
    public boolean containsModuleWithVersion(String moduleName, int version) {
        return false;
    }

    public void initIDPResourceRegistry() {
        final ResourceGetter resourceGetter = ResourceGetter.getInstance();
        final ResourceListener resourceListener = ResourceListener.getInstance();
        // Runs on a named serial background thread, so this method returns before DcpService is
        // connected.
        ThreadUtils.executeSerially(new Runnable() {
            @Override
            public void run() {
                // Polls up to 100 times, 100 ms apart (about 10 seconds), until DcpService reports
                // it is initialized; if it never does, nothing is registered.
                for (int i=0; i<100; i++) {
                    try {
                        Thread.sleep(100);
                        if (!dcpService.isInited()) {
                            continue;
                        }
                        AI_LOG.d(TAG, "DCPService is inited");
                        // 初始化
                        IDPResourceHandler.getInstance().init(dcpService);
                        // Registers the getter and then requests ZIP resources; success is logged
                        // only when both calls return true.
                        boolean resultGetter = dcpService.registerResourceExtraGetter(ResourceManager.ResourceType.ZIP, resourceGetter);
                        boolean resultRequire = dcpService.requireResource(ResourceManager.ResourceType.ZIP, resourceListener);
                        if (resultGetter && resultRequire) {
                            AI_LOG.i(TAG,"IDPResourceGetter success!");
                        } else {
                            AI_LOG.d(TAG,"IDPResourceGetter failed! resultGetter: " + resultGetter + ", resultRequire: "+resultRequire);
                        }
                    } catch (Exception e) {
                        AI_LOG.e(TAG, AI_LOG.getStackTraceString(e));
                    }
                    // The task runs once DcpService is ready, or once an exception is caught,
                    // whatever the outcome; only the not-yet-initialized branch keeps polling.
                    break;
                }

            }
        }, "IDPResourceGetter", "IDPResourceGetter");
    }

    public void registryModule(String moduleName, String moduleVersion) {
        String key = moduleName + "_" + moduleVersion;
        // The key is added and passed to ResourceGetter only the first time, so repeated calls do
        // nothing.
        if (!moduleRegistrySet.contains(key)) {
            moduleRegistrySet.add(key);
            ResourceGetter.getInstance().registerModule(key);
        }
    }

    public void unregistryModule(String moduleName, String moduleVersion) {
        String key = moduleName + "_" + moduleVersion;
        if (moduleRegistrySet.contains(key)) {
            // ResourceGetter is notified only when the key was actually registered.
            moduleRegistrySet.remove(key);
            ResourceGetter.getInstance().unregisterModule(key);
        }
    }
}
