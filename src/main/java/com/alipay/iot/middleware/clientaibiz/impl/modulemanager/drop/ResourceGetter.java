/*
 * Supplies extra data to the dynamic release framework through one shared instance that keeps a
 * static set of registered module keys. registerModule and unregisterModule change the set under
 * the instance lock. getAppendedExtras reads the set to build registration extras under the key
 * "AIPaaS". getResourceInUse asks IDPResourceHandler for the in-use list and turns it into a
 * Bundle.
 */
package com.alipay.iot.middleware.clientaibiz.impl.modulemanager.drop;

import android.os.Bundle;

import com.alipay.iot.dcpc.api.request.DCPExtraBuilder;
import com.alipay.iot.dcpc.api.resource.LocalResourceInfo;
import com.alipay.iot.middleware.clientaibiz.base.AI_LOG;
import com.alipay.iot.middleware.dynamicrelease.api.ResourceExtraGetterV2;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

@MpaasClassInfo(BundleName = "iot-middleware-clientai", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public class ResourceGetter implements ResourceExtraGetterV2 {
    private static final String TAG = "IDPResourceGetter";
    private static ResourceGetter INSTANCE = new ResourceGetter();
    /**
     * Holds keys of the form scene_module; the HashSet keeps each key only once.
     */
    private static Set<String> moduleRegistrySet = new HashSet<>();

    public static ResourceGetter getInstance() {
        return INSTANCE;
    }



    /** 注册到 cdp 中
     * @return 设置 registry 信息
     */
    @Override
    public Bundle getAppendedExtras() {
        DCPExtraBuilder.CREATOR dcpExtraBuilder = new DCPExtraBuilder.CREATOR();
        dcpExtraBuilder.setExtraKey("AIPaaS");
        Iterator it = moduleRegistrySet.iterator();
        while (it.hasNext()) {
            String record = (String)it.next();
            // A key is sent only if it splits into exactly two parts. "sceneA_modB" gives [sceneA,
            // modB] and is added. "a_b_c" gives three parts and is skipped. "a_" gives one part,
            // because split drops trailing empty strings, and is also skipped.
            String[] recordSplit = record.split("_");
            if (recordSplit.length != 2) {
                continue;
            }
            AI_LOG.i(TAG, "add ResourceRegistry: " + recordSplit[0]+"_"+recordSplit[1]);
            // Adds the two parts of each accepted key as elements of one value, which createValue
            // then completes.
            dcpExtraBuilder.addElement(recordSplit[0]).addElement(recordSplit[1]).createValue();
        }
        return dcpExtraBuilder.append().build().format();
    }

    /**
     * @return 正在使用的资源列表
     */
    @Override
    public Bundle getResourceInUse() {
        List<ResourceEntry> resources = IDPResourceHandler.getInstance().getResourceInUse();

        if (resources == null || resources.size() == 0) {
            AI_LOG.i(TAG, "resourceInUse is empty");
            // Returns null rather than an empty Bundle when the handler reports nothing.
            return null;
        }

        AI_LOG.i(TAG, "resourceInUse size is " + resources.size());

        Bundle bundle = new Bundle();
        // key is resource identify, value is resource version
        for (ResourceEntry resource : resources) {
            // If two entries share an identify, putString keeps the version of the later one.
            bundle.putString(resource.identify, resource.version);
        }
        return bundle;

    }

    /** 注册 module， 收集其需要的资源名字
     * @param key 模块名称 scene_module
     */
    public synchronized void registerModule(String key) {
        if (moduleRegistrySet.contains(key)) {
            AI_LOG.i(TAG, "key: " + key + " already exists");
            return;
        }

        moduleRegistrySet.add(key);
        AI_LOG.i(TAG, "new key is " + key);
    }

    /** unregister模块
     * @param key 模块名称 scene_module
     */
    public synchronized void unregisterModule(String key) {
        if (!moduleRegistrySet.contains(key)) {
            AI_LOG.i(TAG, "key: " + key + " is not in moduleRegistrySet");
            return;
        }

        moduleRegistrySet.remove(key);
        AI_LOG.i(TAG, "unregisterModule success, key: " + key);
    }

    public Bundle getExtras() {
        return null;
    }

    public List<LocalResourceInfo> getLocalResource() {
        return null;
    }
}
