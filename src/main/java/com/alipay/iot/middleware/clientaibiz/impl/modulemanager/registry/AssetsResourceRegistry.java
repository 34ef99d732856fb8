/*
 * Keeps an in-memory, lock-guarded set of module records for AI module packages shipped as zip
 * files under the app's assets folder, and remembers which module versions were disabled. init
 * builds that set by parsing asset file names into name/version records, all enabled by default,
 * then turning off the ones a saved SharedPreferences snapshot marks as disabled. The query
 * methods scan the set under the lock, and the setModuleEnabled overloads change records in place
 * and write the whole set back to preferences. Each record becomes a ClientAIModuleDescription
 * that points at its zip inside the assets folder.
 */
package com.alipay.iot.middleware.clientaibiz.impl.modulemanager.registry;

import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.fastjson.JSONObject;
import com.alipay.iot.middleware.clientaibiz.base.AI_LOG;
import com.alipay.iot.middleware.clientaibiz.base.Checker;
import com.alipay.iot.middleware.clientaibiz.base.ClientAIModuleDescription;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * ClientAI SDK Assets资源表
 */
@MpaasClassInfo(BundleName = "iot-middleware-clientai", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public class AssetsResourceRegistry extends BaseModuleResourceRegistry {
    private static final String TAG = "AssetsResourceRegistry";
    private static final String SP_FILE_NAME = "ai_modules";
    private static final String SP_KEY_MODULE_CONFIGS = "module_configs";
    private static final String ASSETS_FOLDER = "ai_modules";

    /**
     * Guards moduleConfigs and the records inside it; every read, copy and in-place change of the
     * set happens while holding this monitor.
     */
    private final Object lock = new Object();
    private final Context context;
    /**
     * ModuleConfig does not override equals or hashCode, so this set compares records by identity,
     * not by name and version.
     */
    private final Set<ModuleConfig> moduleConfigs = new HashSet<ModuleConfig>();

    public AssetsResourceRegistry(Context context){
        // The application context is kept instead of the caller's context because it is held for
        // the registry's whole lifetime and is only used for assets and preferences.
        this.context = context.getApplicationContext();
    }

    /**
     * Clears only the in-memory records; saved preferences stay as they are, and the next init
     * rebuilds the set from assets.
     */
    public void clearAllConfigs() {
        synchronized (lock) {
            moduleConfigs.clear();
        }
    }

    /**
     * 查询指定版本的模块是否启用
     *
     * @param moduleName 模块名称
     * @param version    模块版本
     * @return true - 模块存在且已启用，false - 模块不存在或未启用
     */
    @Override
    public boolean checkModuleEnabled(String moduleName, int version) {
        if(moduleName == null){
            // A null name is reported through the debug checker and then treated as "not found"
            // instead of throwing.
            Checker.AI_DEBUG_CHECK_UNREACHED("checkModuleEnabled called with null moduleName, check code");
            return false;
        }
        synchronized (lock){
            // Linear scan that needs an exact, case-sensitive name and an equal version; the first
            // match decides the result.
            for(ModuleConfig moduleConfig : moduleConfigs){
                if(moduleName.equals(moduleConfig.moduleName) && version == moduleConfig.version){
                    return moduleConfig.enabled;
                }
            }
            return false;
        }
    }


    /**
     * 查询模块是否存在于当前资源，不考虑版本
     *
     * @param moduleName 模块名称
     * @return true- 存在，false - 不存在。
     */
    @Override
    public boolean containsModule(String moduleName) {
        if(moduleName == null){
            Checker.AI_DEBUG_CHECK_UNREACHED("checkModuleEnabled called with null moduleName, check code");
            return false;
        }
        synchronized (lock){
            for(ModuleConfig moduleConfig : moduleConfigs){
                // Any version counts, so the first record with this name returns true.
                if(moduleName.equals(moduleConfig.moduleName)){
                    return true;
                }
            }
            return false;
        }
    }

    /**
     * 查询模块是否存在于当前资源，并且需要版本一致
     *
     * @param moduleName 模块名称
     * @return true- 存在，false - 不存在。
     */
    @Override
    public boolean containsModuleWithVersion(String moduleName, int version) {
        if(moduleName == null){
            Checker.AI_DEBUG_CHECK_UNREACHED("checkModuleEnabled called with null moduleName, check code");
            return false;
        }
        synchronized (lock){
            for(ModuleConfig moduleConfig : moduleConfigs){
                if(moduleName.equals(moduleConfig.moduleName) && version == moduleConfig.version){
                    return true;
                }
            }
            return false;
        }
    }

    /**
     * 获取所有模块描述
     */
    @Override
    public Set<ClientAIModuleDescription> getDescriptions() {
        Set<ModuleConfig> moduleConfigsCopy;
        synchronized (lock){
            // Only the copy is taken under the lock, so descriptions are built without blocking
            // other threads that use the set.
            moduleConfigsCopy = new HashSet<ModuleConfig>(moduleConfigs);
        }
        Set<ClientAIModuleDescription> ret = new HashSet<ClientAIModuleDescription>();
        for(ModuleConfig moduleConfig : moduleConfigsCopy){
            ret.add(createAssetModuleDescription(moduleConfig));
        }
        return ret;
    }

    /**
     * The location is relative to the assets root; for example, name "face" with version 3 gives
     * "ai_modules/face_3.zip". This matches the file-name pattern that loadModulesInAssets parses.
     */
    public static ClientAIModuleDescription createAssetModuleDescription(ModuleConfig moduleConfig){
        ClientAIModuleDescription moduleDescription = new ClientAIModuleDescription();
        moduleDescription.setModuleId(moduleConfig.moduleName);
        moduleDescription.setVersion(moduleConfig.version);
        moduleDescription.setEnabled(moduleConfig.enabled);
        moduleDescription.setLocationType(ClientAIModuleDescription.ResourceLocationType.ASSETS);
        moduleDescription.setLocation(
            ASSETS_FOLDER + "/" + moduleConfig.moduleName
            + "_" + moduleConfig.version + ".zip");
        moduleDescription.setType(ClientAIModuleDescription.ResourceType.PYTHON_AI_MODULE);
        // Asset modules carry no checksum, and their version name is always "0".
        moduleDescription.setMd5(null);
        moduleDescription.setVersionName("0");
        return moduleDescription;
    }

    /**
     * 初始化资源注册列表，注册完成后才具有可用状态
     *
     * @return true- 初始化成功，false - 初始化失败
     */
    @Override
    public boolean init() {
        // Saved states are read first and zip files second, and then merged. The assets decide
        // which modules exist; a saved entry only matters if it turns off a module that is still
        // present.
        Set<ModuleConfig> savedConfigs = loadSavedConfigs(context);
        Set<ModuleConfig> assetsConfigs = loadModulesInAssets(context);
        savedConfigs = updateModuleEnabledStatus(assetsConfigs, savedConfigs);
        synchronized (lock){
            // The set is replaced under one lock so readers never see a half-built set. init
            // itself does not write preferences.
            moduleConfigs.clear();
            moduleConfigs.addAll(savedConfigs);
        }
        return true;
    }

    @Override
    public ClientAIModuleDescription searchModuleDescription(String moduleName, int version) {
        ModuleConfig moduleConfig = null;
        synchronized (lock){
            for(ModuleConfig m : moduleConfigs){
                // Unlike the checks above, this match ignores case; a null moduleName matches
                // nothing because equalsIgnoreCase returns false for null.
                if(m.moduleName.equalsIgnoreCase(moduleName) && m.version == version){
                    moduleConfig = m;
                    break;
                }
            }
        }
        return moduleConfig != null ? createAssetModuleDescription(moduleConfig) : null;
    }

    @Override
    public boolean setModuleEnabled(String moduleName, int version, boolean enabled) {
        if(moduleName == null){
            Checker.AI_DEBUG_CHECK_UNREACHED("checkModuleEnabled called with null moduleName, check code");
            return false;
        }
        boolean contained = false;
        synchronized (lock){
            boolean configChanged = false;
            // No break is used, so every record with this name and version is updated.
            for(ModuleConfig moduleConfig : moduleConfigs){
                if(moduleName.equals(moduleConfig.moduleName) && version == moduleConfig.version){
                    if(moduleConfig.enabled != enabled){
                        moduleConfig.enabled = enabled;
                        configChanged = true;
                    }
                    contained = true;
                }
            }
            if(configChanged){
                // The whole set is written back only when some flag actually changed, and the
                // write happens while still holding the lock.
                saveConfigs(context, moduleConfigs);
            }
        }
        // Returns true whenever the name/version pair exists, even if it already had the requested
        // state.
        return contained;
    }

    @Override
    public List<ClientAIModuleDescription> searchModuleDescription(String moduleName) {
        List<ClientAIModuleDescription> list = new ArrayList<ClientAIModuleDescription>();
        synchronized (lock){
            for(ModuleConfig m : moduleConfigs){
                // Case-insensitive name match that collects every version of the module.
                if(m.moduleName.equalsIgnoreCase(moduleName)){
                    list.add(createAssetModuleDescription(m));
                }
            }
        }
        return list;
    }

    /**
     * 设置当前模块启用状态。
     * @param moduleName 模块名 (MUST NOT BE NULL)
     * @param enabled 目标启用状态
     * @return 是否设置成功，模块不存在或者模块名字为null时，设置不成功
     */
    @Override
    public boolean setModuleEnabled(String moduleName, boolean enabled){
        if(moduleName == null){
            Checker.AI_DEBUG_CHECK_UNREACHED("checkModuleEnabled called with null moduleName, check code");
            return false;
        }
        synchronized (lock){
            boolean configChanged = false;
            boolean ret = false;
            // Applies the new state to every version of the named module.
            for(ModuleConfig moduleConfig : moduleConfigs){
                if(moduleName.equals(moduleConfig.moduleName)){
                    if(moduleConfig.enabled != enabled){
                        moduleConfig.enabled = enabled;
                        configChanged = true;
                    }
                    ret = true;
                }
            }
            if(configChanged){
                saveConfigs(context, moduleConfigs);
            }
            return ret;
        }
    }

    private Set<ModuleConfig> loadModulesInAssets(Context context){
        final Set<ModuleConfig> ret = new HashSet<ModuleConfig>();
        try {
            String[] resourceFileNames = context.getAssets().list(ASSETS_FOLDER);
            if(resourceFileNames != null){
                for(String fileName : resourceFileNames){
                    String moduleName;
                    int versionCode;
                    if(fileName.endsWith(".zip") && fileName.contains("_")){
                        // The last underscore splits the name from the version, so
                        // "face_detect_3.zip" gives the name "face_detect" and the version string
                        // "3" (the last four characters, ".zip", are cut off).
                        final int underscoreIndex = fileName.lastIndexOf("_");
                        moduleName = fileName.substring(0, underscoreIndex);
                        final String versionString = fileName.substring(underscoreIndex + 1, fileName.length() - 4);
                        try{
                            versionCode = Integer.parseInt(versionString);
                        }catch (NumberFormatException e){
                            // A file with a non-numeric version is flagged and skipped; the other
                            // files are still loaded.
                            Checker.AI_DEBUG_CHECK_UNREACHED("invalid module version code in file name [" + fileName + "], must be like MOUDLENAME_VERSIONCODE.zip");
                            continue;
                        }
                        AI_LOG.d(TAG, "moduleName: " + moduleName + ", verision: " + versionString);
                    } else {
                        Checker.AI_DEBUG_CHECK_UNREACHED("invalid module resource file name [" + fileName + "], must be like MOUDLENAME_VERSIONCODE.zip");
                        continue;
                    }
                    ModuleConfig moduleConfig = new ModuleConfig();
                    moduleConfig.moduleName = moduleName;
                    moduleConfig.version = versionCode;
                    // Every module found in assets starts enabled; only saved disabled entries can
                    // turn it off later.
                    moduleConfig.enabled = true;
                    ret.add(moduleConfig);
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return ret;
    }

    private Set<ModuleConfig> loadSavedConfigs(Context context){
        Set<ModuleConfig> ret = new HashSet<ModuleConfig>();
        SharedPreferences sp = context.getSharedPreferences(SP_FILE_NAME, Context.MODE_PRIVATE);
        // Null when nothing has been saved yet; an empty set is returned in that case.
        Set<String> savedConfigStrings = sp.getStringSet(SP_KEY_MODULE_CONFIGS, null);
        if(savedConfigStrings == null){
            return ret;
        }
        for(String configString : savedConfigStrings){
            // Each entry is a fastjson string of one ModuleConfig; entries that parse to null are
            // logged and dropped.
            ModuleConfig config = JSONObject.parseObject(configString, ModuleConfig.class);
            if(config != null){
                ret.add(config);
            } else {
                AI_LOG.e(TAG, "failed to parse config[" + configString + "]");
            }
        }
        return ret;
    }

    private void saveConfigs(Context context, Set<ModuleConfig> moduleConfigs){
        Set<String> configStrings = new HashSet<String>();
        for(ModuleConfig config : moduleConfigs){
            String configString = JSONObject.toJSONString(config);
            configStrings.add(configString);
        }
        SharedPreferences sp = context.getSharedPreferences(SP_FILE_NAME, Context.MODE_PRIVATE);
        // putStringSet replaces the whole stored set, and apply writes it to disk in the
        // background.
        sp.edit().putStringSet(SP_KEY_MODULE_CONFIGS, configStrings).apply();
    }

    private Set<ModuleConfig> updateModuleEnabledStatus(Set<ModuleConfig> assetsModuleConfigs, Set<ModuleConfig> savedModuleConfigs){
        // The new set holds the same record objects as assetsModuleConfigs, so turning a record
        // off below also changes the returned set.
        Set<ModuleConfig> ret = new HashSet<ModuleConfig>(assetsModuleConfigs);
        if(savedModuleConfigs != null){
            for(ModuleConfig savedModule : savedModuleConfigs) {
                // Enabled saved entries are skipped because every asset record is already enabled.
                if(savedModule.enabled){
                    continue;
                }
                for (ModuleConfig module : assetsModuleConfigs) {
                    // The name match ignores case, so a saved "Face"/3 entry marked disabled turns
                    // off the asset record "face"/3.
                    if(savedModule.moduleName.equalsIgnoreCase(module.moduleName) && savedModule.version == module.version){
                        module.enabled = false;
                    }
                }
            }
        }
        return ret;

    }

    /**
     * Plain record that is turned into JSON for preferences and read back with fastjson, so its
     * public fields form the stored format.
     */
    @MpaasClassInfo(BundleName = "iot-middleware-clientai", ExportJarName = "unknown", Level = "product", Product = "业务组件")
    public static final class ModuleConfig{
        public String moduleName;
        public int version;
        public boolean enabled;
    }
}
