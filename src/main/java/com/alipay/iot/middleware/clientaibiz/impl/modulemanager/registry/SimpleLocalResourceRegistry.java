/*
 * Keeps module descriptions in memory, grouped by module id into per-version lists, and answers
 * the registry lookups, containment checks and enable toggles from that one map. Descriptions
 * enter through addModuleDescription, and createModuleDescriptionForAssets can build them from
 * bundled asset zips. Every read of the map and every change to it is guarded by the map's own
 * monitor. Adding a description, or actually flipping an enabled flag, calls dispatchOnChangeEvent
 * from the base class, but clearing does not. getInstance returns a shared registry, while
 * createTestInstance gives a separate, empty one.
 */
package com.alipay.iot.middleware.clientaibiz.impl.modulemanager.registry;

import android.content.Context;
import android.content.res.AssetManager;

import com.alipay.iot.middleware.clientaibiz.base.AI_LOG;
import com.alipay.iot.middleware.clientaibiz.base.ClientAIModuleDescription;
import com.alipay.iot.middleware.clientaibiz.base.FileUtil;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * 用于测试环境的本地模块信息保存
 */
@MpaasClassInfo(ExportJarName = "unknown", Product = "业务组件", BundleName = "iot-middleware-clientai", Level = "product")
public class SimpleLocalResourceRegistry extends BaseModuleResourceRegistry {

    /**
     * Log tag used for every AI_LOG call in this class.
     */
    public static final String TAG = "MockModuleResourceRegistry";

    // 存储模块信息, key为moduleId, value为该模块各版本的描述
    private final HashMap<String, List<ClientAIModuleDescription>> moduleInfos = new HashMap<>();

    /**
     * Created eagerly when the class loads and handed out by getInstance.
     */
    private static SimpleLocalResourceRegistry sIntance = new SimpleLocalResourceRegistry();

    /**
     * Private, so instances come only from getInstance or createTestInstance.
     */
    private SimpleLocalResourceRegistry() {}

    /**
     * Builds an enabled description for an asset zip named after the module and version, so module
     * "face" with version 3 maps to "ai_modules/face_3.zip". The asset stream is read only to
     * compute its MD5. If opening it throws IOException, the failure is logged and the description
     * is still returned, with a null MD5.
     */
    public static ClientAIModuleDescription createModuleDescriptionForAssets(Context context, final String moduleName, final int version, String versionName) {
        String fileName = "ai_modules/" + moduleName + "_" + version + ".zip";
        String md5 = null;
        AssetManager assetManager = context.getAssets();
        InputStream is = null;
        try {
            is = assetManager.open(fileName);
            if (is == null) {
                return null;
            }
            md5 = FileUtil.getMd5(is);
        } catch (IOException e) {
            // The exception is not rethrown, so execution falls through and md5 stays null.
            AI_LOG.e(TAG, "failed to open asset file " + fileName);
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    // A failure while closing is rethrown unchecked and reaches the caller instead
                    // of a description.
                    throw new RuntimeException(e);
                }
            }
        }

        ClientAIModuleDescription desc = new ClientAIModuleDescription();
        desc.setModuleId(moduleName);
        desc.setVersion(version);
        desc.setVersionName(versionName);
        desc.setMd5(md5);
        desc.setEnabled(true);

        // 更新用于获取资源文件的位置标识符
        desc.setLocation(fileName);
        desc.setLocationType(ClientAIModuleDescription.ResourceLocationType.ASSETS);
        return desc;
    }

    /**
     * Returns a new registry with its own empty map, independent of the shared instance.
     */
    public static SimpleLocalResourceRegistry createTestInstance() {
        return new SimpleLocalResourceRegistry();
    }

    public static SimpleLocalResourceRegistry getInstance() {
        return sIntance;
    }

    /**
     * Stores a description under its module id after dropping any entry with the same version, so
     * adding version 2 again replaces the old version 2 rather than duplicating it. A change event
     * is dispatched after every add.
     */
    public void addModuleDescription(ClientAIModuleDescription description) {
        AI_LOG.d(TAG, "addModuleDescription() called with: description = [" + description + "]");
        List<ClientAIModuleDescription> descList;
        final String moduleId = description.getModuleId();
        synchronized (moduleInfos) {
            // 添加前检查是否已经存在? 不存在就创建
            if (moduleInfos.containsKey(moduleId)) {
                descList = moduleInfos.get(moduleId);
            } else {
                descList = new ArrayList<>();
                moduleInfos.put(moduleId, descList);
            }

            // 移除相同版本的旧描述
            for (Iterator<ClientAIModuleDescription> iterator = descList.iterator(); iterator.hasNext(); ) {
                ClientAIModuleDescription descriptionIt = iterator.next();
                if (descriptionIt.getVersion() == description.getVersion()) {
                    // find duplicate item, remove it
                    iterator.remove();
                }
            }
        }

        // Appended at the end, so each list keeps insertion order rather than being sorted by
        // version.
        descList.add(description);

        // 通知可能存在的listener 文件新增了
        dispatchOnChangeEvent();
    }

    @Override
    public boolean checkModuleEnabled(String moduleId, int version) {
        // An unknown module or version counts as disabled.
        ClientAIModuleDescription desc = findModuleDescription(moduleId, version);
        return desc != null && desc.isEnabled();
    }

    /**
     * Empties the registry without dispatching a change event.
     */
    public void clearAllDescription() {
        synchronized (moduleInfos) {
            moduleInfos.clear();
        }
    }

    @Override
    public boolean containsModule(String moduleId) {
        synchronized (moduleInfos) {
            if (moduleInfos.containsKey(moduleId)) {
                List<ClientAIModuleDescription> descList = moduleInfos.get(moduleId);
                // An id counts as present only when its list holds at least one description.
                return !descList.isEmpty();
            }
            return false;
        }
    }

    @Override
    public boolean containsModuleWithVersion(String moduleId, int version) {
        return findModuleDescription(moduleId, version) != null;
    }

    /**
     * Scans the module's list in order and returns the first entry with a matching version, or
     * null when the id or the version is absent.
     */
    public ClientAIModuleDescription findModuleDescription(final String moduleId, final int version) {
        synchronized (moduleInfos) {
            if (moduleInfos.containsKey(moduleId)) {
                List<ClientAIModuleDescription> descList = moduleInfos.get(moduleId);
                for (ClientAIModuleDescription description : descList) {
                    if (description.getVersion() == version) {
                        return description;
                    }
                }
            }
            return null;
        }
    }

    /**
     * Runs the dispatch on a newly started thread, so the caller does not wait for it to finish.
     */
    public void fireOnChangeAsync() {
        new Thread() {
            @Override
            public void run() {
                dispatchOnChangeEvent();
            }
        }.start();
    }

    /**
     * Runs the same dispatch on the calling thread.
     */
    public void fireOnChangeSync() {
        dispatchOnChangeEvent();
    }

    /**
     * Copies every version of every module into a new set under the lock, so callers can iterate
     * the result while the map changes.
     */
    @Override
    public Set<ClientAIModuleDescription> getDescriptions() {
        Set<ClientAIModuleDescription> descSet;
        synchronized (moduleInfos) {
            descSet = new HashSet<ClientAIModuleDescription>();
            Collection<List<ClientAIModuleDescription>> values = moduleInfos.values();
            for (List<ClientAIModuleDescription> value : values) {
                descSet.addAll(value);
            }
        }
        return descSet;
    }

    @Override
    public ClientAIModuleDescription searchModuleDescription(String moduleId, int version) {
        return findModuleDescription(moduleId, version);
    }

    /**
     * Returns whether the description exists. The event fires only when the flag actually flips,
     * so enabling an already enabled entry dispatches nothing.
     */
    @Override
    public boolean setModuleEnabled(String moduleId, int version, boolean enabled) {
        ClientAIModuleDescription description = findModuleDescription(moduleId, version);
        boolean success = description != null;
        boolean changed = false;
        if (success) {
            if (description.isEnabled() != enabled) {
                changed = true;
                description.setEnabled(enabled);
            }
        }
        if (changed) {
            dispatchOnChangeEvent();
        }
        return success;
    }

    /**
     * Returns the list held in the map itself, not a copy, or null for an unknown id.
     */
    @Override
    public List<ClientAIModuleDescription> searchModuleDescription(String modelId) {
        synchronized (moduleInfos) {
            if (moduleInfos.containsKey(modelId)) {
                return moduleInfos.get(modelId);
            }
        }
        return null;
    }

    /**
     * Applies the flag to every version of the module. found is true when at least one version
     * exists. One event is dispatched after the lock is released if any version changed.
     */
    @Override
    public boolean setModuleEnabled(String moduleId, boolean value) {
        boolean changed = false;
        boolean found = false;
        synchronized (moduleInfos) {
            if (moduleInfos.containsKey(moduleId)) {
                List<ClientAIModuleDescription> descList = moduleInfos.get(moduleId);
                for (ClientAIModuleDescription description : descList) {
                    if (description.isEnabled() != value) {
                        changed = true;
                        description.setEnabled(value);
                    }
                    found = true;
                }
            }
        }

        // 通知可能存在的listener
        if (changed) {
            dispatchOnChangeEvent();
        }
        return found;
    }

    /**
     * Nothing needs loading, so initialization always reports success.
     */
    @Override
    public boolean init() {
        return true;
    }
}
