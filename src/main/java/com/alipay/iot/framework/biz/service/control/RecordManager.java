/*
 * Collects which bundles, services, components and SoldeTec components are loaded or known to the
 * framework, and turns each group into a small string map. recordLoadedInfo submits the four
 * loaded-state maps to the behavior logger, one event per group named by a SEEDID_ constant.
 * getLoadedInfo and getAllCoreInfo instead flatten the maps into one string map for the caller.
 * Blacklist and white-list entries are read from ConfigManager at call time, so they reflect
 * stored lists only after ConfigManager.initConfig has loaded them. recordFailedMetaData
 * separately logs a list of metadata names that failed to load.
 */
package com.alipay.iot.framework.biz.service.control;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.iot.framework.api.ServiceManager;
import com.alipay.iot.framework.api.component.ComponentDescription;
import com.alipay.iot.framework.api.service.ServiceDescription;
import com.alipay.iot.framework.biz.service.bundle.BundleHelper;
import com.alipay.iot.middleware.network.api.logging.AlipayLoggerFactory;
import com.alipay.iot.middleware.network.api.logging.BioLog;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 框架核心模块(加载的bundle等信息)记录统计
 */
@MpaasClassInfo(BundleName = "iot-framework-framework", ExportJarName = "unknown", Level = "framework", Product="框架")
public class RecordManager {
    private static final String TAG = RecordManager.class.getSimpleName();

    public static ChangeQuickRedirect 支Asm;

    /**
     * Shared keys of every group map: listSize is the element count, or -1 when the source
     * returned null; param1 counts lazy entries; param2 is the source's toString; param3 is the
     * blacklist; param4 is the bundle white list. param3 and param4 are each an empty string when
     * that set is null.
     */
    private static final String KEY_LIST_SIZE = "listSize";
    private static final String KEY_LAZY_LIST_SIZE = "param1";
    private static final String KEY_LOADED_LIST_INFO= "param2";
    private static final String KEY_BLACK_LIST_INFO = "param3";
    private static final String KEY_WHITE_LIST_INFO = "param4";

    private static final String KEY_ERROR_MESSAGE = "errorMessage";

    /**
     * Event names for the behavior logger, and also the keys of the map getLoadedInfo returns.
     */
    private static final String SEEDID_BUNDLE_LOADED_INFO = "bundle_loaded_info";
    private static final String SEEDID_SERVICE_LOADED_INFO = "service_loaded_info";
    private static final String SEEDID_COMPONENT_LOADED_INFO = "component_loaded_info";
    private static final String SEEDID_SOLDETEC_COMPONENT_LOADED_INFO = "soldetec_component_loaded_info";
    private static final String SEEDID_METADATA_LOAD_FAILED_INFO = "metadata_load_failed_info";

    /**
     * Keys of the map getAllCoreInfo returns.
     */
    private static final String BUNDLE_ALL_INFO = "bundle_all_info";
    private static final String SERVICE_ALL_INFO = "service_all_info";
    private static final String COMPONENT_ALL_INFO = "component_all_info";
    private static final String SOLDETEC_COMPONENT_ALL_INFO = "soldetec_component_all_info";

    @MpaasClassInfo(BundleName = "iot-framework-framework", ExportJarName = "unknown", Level = "framework", Product = "框架")
    private static class InnerClass {
        /**
         * Built once, on the first getInstance call, through the holder class.
         */
        static RecordManager sInstance = new RecordManager();
    }

    private RecordManager() {

    }

    public static RecordManager getInstance () {
        return InnerClass.sInstance;
    }

    /**
     * 执行记录操作.
     */
    public void recordLoadedInfo() {
        if (支Asm != null && PatchProxy.proxy(new Object[0], this, 支Asm, false, "recordLoadedInfo()", new Class[0],
                void.class).isSupported) {
            return;
        }
        // One try covers all four records, so an exception in an earlier one skips every record
        // after it; the error is only logged.
        try {
            recordLoadedBundle();
            recordLoadedService();
            recordLoadedComponent();
            recordLoadedSoldeTecComponent();
        } catch (Exception ex) {
            BioLog.e(TAG, "recordLoadedInfo()...:" + ex);
        }
    }

    /**
     * 获取当前加载的详情
     */
    public Map<String, String> getLoadedInfo() {
        if (支Asm != null) {
            PatchProxyResult result = PatchProxy.proxy(new Object[0], this, 支Asm, false, "getLoadedInfo()",
                    new Class[0], Map.class);
            if (result.isSupported) {
                return (Map<String, String>) result.result;
            }
        }
        // Each value is a whole group map in Map.toString form, such as "{listSize=3, param1=1,
        // ...}"; an exception partway still returns the groups finished before it.
        Map<String, String> params = new HashMap<>();
        try {
            Map<String, String> bundleMap = getLoadedBundle();
            // The get methods build a new map each time, so null can only come from a proxied
            // result; it is then stored as an empty string.
            params.put(SEEDID_BUNDLE_LOADED_INFO, bundleMap != null? bundleMap.toString() : "");

            Map<String, String> serviceMap = getLoadedService();
            params.put(SEEDID_SERVICE_LOADED_INFO, serviceMap != null? serviceMap.toString() : "");

            Map<String, String> componentMap = getLoadedComponent();
            params.put(SEEDID_COMPONENT_LOADED_INFO, componentMap != null? componentMap.toString() : "");

            Map<String, String> soldetecComponentMap = getLoadedSoldeTecComponent();
            params.put(SEEDID_SOLDETEC_COMPONENT_LOADED_INFO, soldetecComponentMap != null? soldetecComponentMap.toString() : "");
        } catch (Exception ex) {
            BioLog.e(TAG, "getLoadedInfo()...:" + ex);
        }

        return params;
    }

    public Map<String, String> getAllCoreInfo() {
        if (支Asm != null) {
            PatchProxyResult result = PatchProxy.proxy(new Object[0], this, 支Asm, false, "getAllCoreInfo()",
                    new Class[0], Map.class);
            if (result.isSupported) {
                return (Map<String, String>) result.result;
            }
        }
        // Same shape as getLoadedInfo, but built from the full catalogues, whose maps carry no
        // blacklist, white list or lazy count except for bundles.
        Map<String, String> params = new HashMap<>();
        try {
            Map<String, String> bundleMap = getAllBundle();
            params.put(BUNDLE_ALL_INFO, bundleMap != null? bundleMap.toString() : "");

            Map<String, String> serviceMap = getAllService();
            params.put(SERVICE_ALL_INFO, serviceMap != null? serviceMap.toString() : "");

            Map<String, String> componentMap = getAllComponent();
            params.put(COMPONENT_ALL_INFO, componentMap != null? componentMap.toString() : "");

            Map<String, String> soldetecComponentMap = getAllSoldeTecComponent();
            params.put(SOLDETEC_COMPONENT_ALL_INFO, soldetecComponentMap != null? soldetecComponentMap.toString() : "");
        } catch (Exception ex) {
            BioLog.e(TAG, "getAllCoreInfo()...:" + ex);
        }

        return params;
    }

    /**
     * 记录加载失败的元数据。
     *
     * @param failedMetaDataList 加载失败列表
     */
    public void recordFailedMetaData(List<String> failedMetaDataList) {
        if (支Asm != null && PatchProxy.proxy(new Object[]{failedMetaDataList}, this, 支Asm, false,
                "recordFailedMetaData(java.util.List)", new Class[]{List.class}, void.class).isSupported) {
            return;
        }
        BioLog.d(TAG, "recordFailedMetaData()...");
        // Null or empty input submits nothing.
        if(failedMetaDataList == null || failedMetaDataList.isEmpty()) {
            return;
        }

        // The 6 is only an initial capacity; the event carries two entries, the list size and the
        // list's toString as the error message.
        Map<String, String> params = new HashMap<String, String>(6);
        params.put(KEY_LIST_SIZE, String.valueOf(failedMetaDataList.size()));
        params.put(KEY_ERROR_MESSAGE, failedMetaDataList.toString());

        // Sent as a single behavior-log event named by SEEDID_METADATA_LOAD_FAILED_INFO.
        AlipayLoggerFactory.getBehaviorLogger().add(SEEDID_METADATA_LOAD_FAILED_INFO)
                .params(params).submit();
    }

    private void recordLoadedBundle() {
        if (支Asm != null && PatchProxy.proxy(new Object[0], this, 支Asm, false, "recordLoadedBundle()",
                new Class[0], void.class).isSupported) {
            return;
        }
        BioLog.d(TAG, "recordLoadedBundle()...");
        // The map is submitted as the event's parameters, so its keys are the
        // listSize/param1..param4 names.
        Map<String, String> params = getLoadedBundle();

        AlipayLoggerFactory.getBehaviorLogger().add(SEEDID_BUNDLE_LOADED_INFO)
                .params(params).submit();
    }

    private Map<String, String> getLoadedBundle() {
        if (支Asm != null) {
            PatchProxyResult result = PatchProxy.proxy(new Object[0], this, 支Asm, false, "getLoadedBundle()",
                    new Class[0], Map.class);
            if (result.isSupported) {
                return (Map<String, String>) result.result;
            }
        }
        Set<String> bundleNames = BundleHelper.getLoadedDynamicBundleNames();

        Map<String, String> params = new HashMap<String, String>(6);

        // E.g. loaded {a, b, c} with only b lazy gives listSize "3", param1 "1" and param2 like
        // "[a, b, c]" in the set's own order. A null set gives listSize "-1" and no param1 or
        // param2, while param3 and param4 are still written.
        params.put(KEY_LIST_SIZE, String.valueOf(bundleNames != null ? bundleNames.size() : -1));
        if (bundleNames != null) {
            int lazySize = 0;
            Iterator<String> iterator = bundleNames.iterator();
            while(iterator != null && iterator.hasNext()) {
                String name = iterator.next();
                if(BundleHelper.isLazyBundle(name)) {
                    lazySize++;
                }
            }
            params.put(KEY_LAZY_LIST_SIZE, String.valueOf(lazySize));
            params.put(KEY_LOADED_LIST_INFO, bundleNames.toString());
        }

        // Read from ConfigManager at call time, so before initConfig both entries are empty
        // strings.
        Set<String> blackSet = ConfigManager.getInstance().getBundleBlackSet();
        params.put(KEY_BLACK_LIST_INFO, blackSet != null ? blackSet.toString(): "");

        Set<String> whiteSet = ConfigManager.getInstance().getBundleWhiteSet();
        params.put(KEY_WHITE_LIST_INFO, whiteSet != null? whiteSet.toString() : "");

        return params;
    }

    private Map<String, String> getAllBundle() {
        if (支Asm != null) {
            PatchProxyResult result = PatchProxy.proxy(new Object[0], this, 支Asm, false, "getAllBundle()",
                    new Class[0], Map.class);
            if (result.isSupported) {
                return (Map<String, String>) result.result;
            }
        }
        // Starts from a List of every dynamic bundle name, so a name listed twice counts twice in
        // listSize and the lazy count; no blacklist or white list is added.
        List<String> bundleNames = BundleHelper.getDynamicBundleNames();

        Map<String, String> params = new HashMap<String, String>(6);

        // -1 marks a null list so it can be told apart from an empty one, which gives "0".
        params.put(KEY_LIST_SIZE, String.valueOf(bundleNames != null ? bundleNames.size() : -1));
        if (bundleNames != null) {
            int lazySize = 0;
            Iterator<String> iterator = bundleNames.iterator();
            while(iterator != null && iterator.hasNext()) {
                String name = iterator.next();
                if(BundleHelper.isLazyBundle(name)) {
                    lazySize++;
                }
            }
            params.put(KEY_LAZY_LIST_SIZE, String.valueOf(lazySize));
            // Stored under param2 like the loaded record, though these names are not necessarily
            // loaded.
            params.put(KEY_LOADED_LIST_INFO, bundleNames.toString());
        }
        return params;
    }

    private void recordLoadedService() {
        if (支Asm != null && PatchProxy.proxy(new Object[0], this, 支Asm, false, "recordLoadedService()",
                new Class[0], void.class).isSupported) {
            return;
        }
        BioLog.d(TAG, "recordLoadedService()...");
        // Unless the proxy supplies a result, getLoadedService always returns a map holding at
        // least listSize and param3.
        Map<String, String> serviceParams = getLoadedService();

        AlipayLoggerFactory.getBehaviorLogger().add(SEEDID_SERVICE_LOADED_INFO)
                .params(serviceParams).submit();
    }

    private Map<String, String> getLoadedService() {
        if (支Asm != null) {
            PatchProxyResult result = PatchProxy.proxy(new Object[0], this, 支Asm, false, "getLoadedService()",
                    new Class[0], Map.class);
            if (result.isSupported) {
                return (Map<String, String>) result.result;
            }
        }
        ServiceManager sm = ServiceManager.getInstance();

        // Lazy status comes from ServiceManager.isLazyService rather than BundleHelper, and there
        // is no param4 because services have only a blacklist.
        Set<String> serviceNames = sm.getLoadedService();
        Map<String, String> params = new HashMap<String, String>(6);

        params.put(KEY_LIST_SIZE, String.valueOf(serviceNames != null ? serviceNames.size() : -1));
        if (serviceNames != null) {
            int lazySize = 0;
            Iterator<String> iterator = serviceNames.iterator();
            while (iterator != null && iterator.hasNext()) {
                String name = iterator.next();
                if(sm.isLazyService(name)) {
                    lazySize++;
                }
            }
            params.put(KEY_LAZY_LIST_SIZE, String.valueOf(lazySize));
            params.put(KEY_LOADED_LIST_INFO, serviceNames.toString());
        }

        Set<String> blackSet = ConfigManager.getInstance().getServiceBlackSet();
        params.put(KEY_BLACK_LIST_INFO, blackSet != null ? blackSet.toString(): "");

        return params;
    }

    private Map<String, String> getAllService() {
        if (支Asm != null) {
            PatchProxyResult result = PatchProxy.proxy(new Object[0], this, 支Asm, false, "getAllService()",
                    new Class[0], Map.class);
            if (result.isSupported) {
                return (Map<String, String>) result.result;
            }
        }
        ServiceManager sm = ServiceManager.getInstance();
        // Only listSize and param2 are produced; param2 lists each name with its
        // ServiceDescription, as rendered by the map's and the descriptions' toString.
        Map<String, ServiceDescription> serviceMap = sm.getAllService();

        Map<String, String> params = new HashMap<String, String>(6);

        params.put(KEY_LIST_SIZE, String.valueOf(serviceMap != null ? serviceMap.size() : -1));
        if (serviceMap != null) {
            params.put(KEY_LOADED_LIST_INFO, serviceMap.toString());
        }
        return params;
    }

    private void recordLoadedComponent() {
        if (支Asm != null && PatchProxy.proxy(new Object[0], this, 支Asm, false, "recordLoadedComponent()",
                new Class[0], void.class).isSupported) {
            return;
        }
        BioLog.d(TAG, "recordLoadedComponent()...");
        Map<String, String> params = getLoadedComponent();

        AlipayLoggerFactory.getBehaviorLogger().add(SEEDID_COMPONENT_LOADED_INFO)
                .params(params).submit();
    }

    private Map<String, String> getLoadedComponent() {
        if (支Asm != null) {
            PatchProxyResult result = PatchProxy.proxy(new Object[0], this, 支Asm, false, "getLoadedComponent()",
                    new Class[0], Map.class);
            if (result.isSupported) {
                return (Map<String, String>) result.result;
            }
        }
        ServiceManager sm = ServiceManager.getInstance();

        // Same layout as the service record, using ServiceManager's loaded component set, its
        // isLazyComponent check and ConfigManager's component blacklist.
        Set<String> componentNames = sm.getLoadedComponent();
        Map<String, String> params = new HashMap<String, String>(6);

        params.put(KEY_LIST_SIZE, String.valueOf(componentNames != null ? componentNames.size() : -1));
        if (componentNames != null) {
            int lazySize = 0;
            Iterator<String> iterator = componentNames.iterator();
            while (iterator != null && iterator.hasNext()) {
                String name = iterator.next();
                if(sm.isLazyComponent(name)) {
                    lazySize++;
                }
            }
            params.put(KEY_LAZY_LIST_SIZE, String.valueOf(lazySize));
            params.put(KEY_LOADED_LIST_INFO, componentNames.toString());
        }

        Set<String> blackSet = ConfigManager.getInstance().getComponentBlackSet();
        params.put(KEY_BLACK_LIST_INFO, blackSet != null ? blackSet.toString() : "");

        return params;
    }

    private Map<String, String> getAllComponent() {
        if (支Asm != null) {
            PatchProxyResult result = PatchProxy.proxy(new Object[0], this, 支Asm, false, "getAllComponent()",
                    new Class[0], Map.class);
            if (result.isSupported) {
                return (Map<String, String>) result.result;
            }
        }
        ServiceManager sm = ServiceManager.getInstance();
        // A map from name to ComponentDescription; only its size and toString are recorded, with
        // no lazy count.
        Map<String, ComponentDescription> componentNames = sm.getAllComponent();

        Map<String, String> params = new HashMap<String, String>(6);
        params.put(KEY_LIST_SIZE, String.valueOf(componentNames != null ? componentNames.size() : -1));
        if (componentNames != null) {
            params.put(KEY_LOADED_LIST_INFO, componentNames.toString());
        }
        return params;
    }

    private void recordLoadedSoldeTecComponent() {
        if (支Asm != null && PatchProxy.proxy(new Object[0], this, 支Asm, false, "recordLoadedSoldeTecComponent()",
                new Class[0], void.class).isSupported) {
            return;
        }
        BioLog.d(TAG, "recordLoadedSoldeTecComponent()...");
        Map<String, String> params = getLoadedSoldeTecComponent();

        // Submitted under its own event name, so SoldeTec components are reported apart from
        // ordinary components.
        AlipayLoggerFactory.getBehaviorLogger().add(SEEDID_SOLDETEC_COMPONENT_LOADED_INFO)
                .params(params).submit();
    }

    private Map<String, String> getLoadedSoldeTecComponent() {
        if (支Asm != null) {
            PatchProxyResult result = PatchProxy.proxy(new Object[0], this, 支Asm, false, "getLoadedSoldeTecComponent()",
                    new Class[0], Map.class);
            if (result.isSupported) {
                return (Map<String, String>) result.result;
            }
        }
        ServiceManager sm = ServiceManager.getInstance();

        // The SoldeTec record mirrors the component record but uses its own loaded set, its own lazy
        // check and its own blacklist.
        Set<String> soldetecComponentNames = sm.getLoadedSoldeTecComponent();
        Map<String, String> params = new HashMap<String, String>(6);

        params.put(KEY_LIST_SIZE, String.valueOf(soldetecComponentNames != null
                ? soldetecComponentNames.size() : -1));
        if (soldetecComponentNames != null) {
            int lazySize = 0;
            Iterator<String> iterator = soldetecComponentNames.iterator();
            while (iterator != null && iterator.hasNext()) {
                String name = iterator.next();
                if(sm.isLazySoldeTecComponent(name)) {
                    lazySize++;
                }
            }
            params.put(KEY_LAZY_LIST_SIZE, String.valueOf(lazySize));
            params.put(KEY_LOADED_LIST_INFO, soldetecComponentNames.toString());
        }

        // Uses the SoldeTec blacklist, which ConfigManager loads from its own preference key.
        Set<String> blackSet = ConfigManager.getInstance().getSoldeTecComponentBlackSet();
        params.put(KEY_BLACK_LIST_INFO, blackSet != null ? blackSet.toString() : "");

        return params;
    }

    private Map<String, String> getAllSoldeTecComponent() {
        if (支Asm != null) {
            PatchProxyResult result = PatchProxy.proxy(new Object[0], this, 支Asm, false, "getAllSoldeTecComponent()",
                    new Class[0], Map.class);
            if (result.isSupported) {
                return (Map<String, String>) result.result;
            }
        }
        ServiceManager sm = ServiceManager.getInstance();
        // The SoldeTec map values are ComponentDescription objects as well, so their toString decides
        // what param2 contains.
        Map<String, ComponentDescription> soldetecComponentNames = sm.getAllSoldeTecComponent();

        Map<String, String> params = new HashMap<String, String>(6);

        params.put(KEY_LIST_SIZE, String.valueOf(soldetecComponentNames != null
                ? soldetecComponentNames.size() : -1));
        if (soldetecComponentNames != null) {
            params.put(KEY_LOADED_LIST_INFO, soldetecComponentNames.toString());
        }
        return params;
    }
}
