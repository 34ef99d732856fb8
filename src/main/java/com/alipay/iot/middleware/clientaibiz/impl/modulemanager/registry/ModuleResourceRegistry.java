/*
 * Keeps an in-memory registry of AI module descriptions, parsed with fastjson from JSON files in
 * the module manager's description directory. Loading goes through registryModuleDescription: the
 * module manager must first report the description as Ready, then the file is read, parsed and put
 * in place of any earlier entry for that module id. The versioned search reloads from disk before
 * matching, while the id-only search reads only what the set already holds. All state lives in one
 * static set, and getInstance returns the singleton only after createInstance has run.
 */
package com.alipay.iot.middleware.clientaibiz.impl.modulemanager.registry;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alipay.iot.middleware.clientai.api.IClientAIOperation;
import com.alipay.iot.middleware.clientaibiz.base.AI_LOG;
import com.alipay.iot.middleware.clientaibiz.base.ClientAIModuleDescription;
import com.alipay.iot.middleware.clientaibiz.impl.modulemanager.AIModuleManager;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.iot.dcpc.core.utils.FileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

@MpaasClassInfo(ExportJarName = "unknown", Product = "业务组件", BundleName = "iot-middleware-clientai", Level = "product")
public class ModuleResourceRegistry extends BaseModuleResourceRegistry {
  private static final String TAG = "ModuleResourceRegistry";
  /**
   * Null until createInstance runs; getInstance only logs when it is still null and hands back the
   * null.
   */
  private static volatile ModuleResourceRegistry sInstance;
  /**
   * Static, so every instance reads and writes this same set.
   */
  private static final Set<ClientAIModuleDescription> moduleDescriptionSet = new HashSet<>();

  /**
   * Later calls keep the first instance. getInstance returns null until this has run.
   */
  public static void createInstance() {
    if (sInstance != null) {
      AI_LOG.i(TAG, "instance has already existed");
    } else {
      sInstance = new ModuleResourceRegistry();
    }
  }

  public static ModuleResourceRegistry getInstance() {
    if (sInstance == null) {
      AI_LOG.i(TAG, "please create instance first");
    }
    return sInstance;
  }

  /**
   * Any exception while reading or parsing is logged and turns into null, so callers see the same
   * null for an absent file and a malformed one.
   */
  public ClientAIModuleDescription createModuleDescription(String moduleName, int version) {
    String descriptionPath = AIModuleManager.getInstance().getDescriptionPath();
    // Example: description path "/d", module "face", version 3 gives "/d/face_3.json".
    String filePath = descriptionPath + File.separator + moduleName + "_" + version + ".json";
    File file = new File(filePath);
    // A missing file returns null, and registryModuleDescription then leaves the set unchanged.
    if (!file.exists()) {
      AI_LOG.i(TAG, "Json not exist: " + moduleName);
      return null;
    }
    try {
      String content = FileUtils.readFile(file.getAbsolutePath());
      return JSON.parseObject(content, ClientAIModuleDescription.class);
    } catch (Exception e) {
      e.printStackTrace();
      AI_LOG.e(TAG, "some Errors occur when creating description");
    }
    return null;
  }

  @Override
  public Set<ClientAIModuleDescription> getDescriptions() {
    // Returns the shared static set itself, not a copy, so changes made by callers change the
    // registry.
    return moduleDescriptionSet;
  }

  /**
   * Nothing is loaded unless the check reports Ready. Parse failures also leave the set unchanged.
   */
  public void registryModuleDescription(String moduleId, int moduleVersion) {
    // Any result other than Ready skips loading and keeps existing entries, so an older version of
    // the module stays registered.
    if (AIModuleManager.getInstance().checkModuleDescription(moduleId, moduleVersion)
        == IClientAIOperation.ResourceCheckResult.Ready) {
      ClientAIModuleDescription description = createModuleDescription(moduleId, moduleVersion);
      if (description == null) {
        AI_LOG.i(TAG, "create Description Failed!");
        return;
      }
      // Drops every entry for this moduleId, whatever its version. After the add, the module has
      // only the newly loaded description here.
      Iterator<ClientAIModuleDescription> iterator = moduleDescriptionSet.iterator();
      while (iterator.hasNext()) {
        ClientAIModuleDescription item = iterator.next();
        if (item.getModuleId().equals(moduleId)) {
          iterator.remove();
        }
      }
      AI_LOG.i(TAG, "load description for " + moduleId);
      moduleDescriptionSet.add(description);
    }
  }

  /**
   * Has no body, so calling it loads nothing; descriptions enter the set only through
   * registryModuleDescription or through callers changing the set returned by getDescriptions.
   */
  public void registryAllModuleDescription() {}

  @Override
  public ClientAIModuleDescription searchModuleDescription(String moduleId, int version) {
    if (TextUtils.isEmpty(moduleId)) {
      AI_LOG.i(TAG, "can't find description for " + moduleId);
      return null;
    }
    // Reloads from disk before matching, so each lookup rereads the JSON file and replaces this
    // module's entry.
    registryModuleDescription(moduleId, version);
    Iterator<ClientAIModuleDescription> iterator = moduleDescriptionSet.iterator();
    while (iterator.hasNext()) {
      ClientAIModuleDescription item = iterator.next();
      // Both id and version must match the parsed object, not the file name. Example: a lookup for
      // "face" version 3 whose check is not Ready leaves an earlier "face" version 2 entry in
      // place, so nothing matches and null is returned.
      if (moduleId.equals(item.getModuleId()) && version == item.getVersion()) {
        AI_LOG.d(TAG, "find description: " + moduleId + "_" + version);
        return item;
      }
    }
    return null;
  }

  @Override
  public List<ClientAIModuleDescription> searchModuleDescription(String modelId) {
    List<ClientAIModuleDescription> descriptions = new ArrayList<>();
    if (TextUtils.isEmpty(modelId)) {
      AI_LOG.i(TAG, "can't find description for " + modelId);
      return descriptions;
    }
    Iterator<ClientAIModuleDescription> iterator = moduleDescriptionSet.iterator();
    while (iterator.hasNext()) {
      ClientAIModuleDescription item = iterator.next();
      if (modelId.equals(item.getModuleId())) {
        AI_LOG.d(TAG, "find description: " + modelId);
        descriptions.add(item);
      }
    }
    return descriptions;
  }

  @Override
  public boolean setModuleEnabled(String moduleId, boolean enabled) {
    return false;
  }

  @Override
  public boolean setModuleEnabled(String moduleId, int version, boolean enabled) {
    return false;
  }

  @Override
  public boolean checkModuleEnabled(String moduleId, int version) {
    return false;
  }

  @Override
  public boolean containsModule(String moduleId) {
    return false;
  }

  @Override
  public boolean containsModuleWithVersion(String moduleId, int version) {
    return false;
  }

  @Override
  public boolean init() {
    return true;
  }

  /**
   * Same read-and-parse steps as the public createModuleDescription, but the caller supplies the
   * File directly, so no path is built from a module name and version.
   */
  private ClientAIModuleDescription createModuleDescription(File file) {
    if (!file.exists()) {
      AI_LOG.i(TAG, "Json not exist");
      return null;
    }
    try {
      String content = FileUtils.readFile(file.getAbsolutePath());
      return JSON.parseObject(content, ClientAIModuleDescription.class);
    } catch (Exception e) {
      e.printStackTrace();
      AI_LOG.e(TAG, "some Errors occur when creating description");
    }
    return null;
  }
}
