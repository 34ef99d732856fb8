/*
 * Fetches remote configuration items from a config server over RPC and hands the results to a
 * local cache. The public entry points build a set of config tags and call one of two private RPC
 * helpers. These helpers assemble a request from device identity, app version, an optional
 * scheme-info map and the shared extra-info map, then turn a successful response into
 * RemoteConfigItem objects through getConfigItem. The extra-info map is shared state. It is filled
 * by addExtInfos, by a one-time bundle-version scan and by the device item id, and it is locked on
 * itself wherever it is read or written. updateConfigs is throttled to one attempt per ten
 * seconds; the other entry points are not throttled.
 */
package com.alipay.zoloz.middleware.remoteconfig.base;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.android.iot.iotsdk.transport.rpc.service.OperationQueryFacade;
import com.alipay.android.iot.iotsdk.transport.schema.ConfigServerOperationQuery;
import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.iot.framework.api.ServiceManager;
import com.alipay.iot.framework.juggle.api.BundleBrief;
import com.alipay.iot.framework.juggle.api.Juggle;
import com.alipay.iot.middleware.device.api.DeviceInfo;
import com.alipay.iot.middleware.device.api.DeviceService;
import com.alipay.iot.middleware.network.api.logging.BioLog;
import com.alipay.iot.middleware.network.api.rpc.BioRPCService;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.common.app.AppInfo;
import com.alipay.zoloz.middleware.remoteconfig.api.RemoteConfigCallback;
import com.alipay.zoloz.middleware.remoteconfig.api.RemoteConfigItem;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

@MpaasClassInfo(BundleName = "iot-middleware-remoteconfig", ExportJarName = "unknown", Level = "framework", Product = "框架")
public class ConfigUpdateRpcService {
    /**
     * Literal values for the request: the app name, the extra-info keys for bundle versions and
     * item id, and the target server name.
     */
    private static final String KEY_APP_NAME = "smile";
    private static final String KEY_BUNDLE_INFO = "bundleInfo";
    private static final String KEY_ITEM_ID = "itemId";
    private static final String KEY_TARGET_SEVER = "iotconfigserver";
    private static final long rpcFetchMinInterval = 10;
    /**
     * When set, every method except the constructor first offers its call to PatchProxy and, if
     * the result reports isSupported, returns that result instead of running its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private LocalConfigCache mCacheService;
    private ServiceManager mServiceManager;
    /**
     * Epoch seconds of the last updateConfigs attempt; 0 means no attempt yet, which turns the
     * throttle off.
     */
    private long rpcFetchTimestamp = 0;
    /**
     * Becomes true only after the bundle scan succeeds, so a failed scan is retried on the next
     * call to fetchRemoteConfigViaRPC.
     */
    private boolean isDataInited = false;
    /**
     * Key/value pairs copied into the extInfo of every request from both RPC helpers. Every access
     * here locks the map itself, so a request snapshot never sees a half-applied addExtInfos.
     */
    private final Map<String, String> requestExtInfos = new HashMap();
    private static final String TAG = ConfigUpdateRpcService.class.getSimpleName();

    /**
     * The service manager supplies the RPC and device services at fetch time; the cache supplies
     * scheme info and receives fetched items.
     */
    public ConfigUpdateRpcService(ServiceManager serviceManager, LocalConfigCache localConfigCache) {
        this.mServiceManager = serviceManager;
        this.mCacheService = localConfigCache;
    }

    /**
     * Builds a JSON object mapping each dynamic bundle's name to its version, for example
     * {"A":"1.0","B":"2.0"}, and stores its string under "bundleInfo" in the shared extra infos.
     * If listing bundles throws, it logs and returns without setting isDataInited, so the scan
     * runs again on the next fetch.
     */
    private void fetchDataInit() {
        if (changeQuickRedirect != null) {
            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "fetchDataInit()", new Class[0], Void.TYPE).isSupported) {
                return;
            }
        }
        if (!this.isDataInited) {
            JSONObject bundleVersions = new JSONObject();
            String bundleInfo = "";
            try {
                List<BundleBrief> allBundleBriefs = Juggle.getInstance().getAllBundleBriefs();
                for (BundleBrief bundleBrief : allBundleBriefs) {
                    // The null check comes first so the later getters are never called on a null
                    // brief; static bundles and bundles without a name are left out.
                    if (bundleBrief == null || !bundleBrief.isDynamic() || TextUtils.isEmpty(bundleBrief.getBundleName())) {
                        BioLog.d(TAG, "skip static bundle: [" + bundleBrief + "]");
                    } else {
                        bundleVersions.put(bundleBrief.getBundleName(), (Object) bundleBrief.getVersion());
                    }
                }
                bundleInfo = JSON.toJSONString(bundleVersions);
            } catch (Throwable throwable) {
                BioLog.e(TAG, "Failed to get bundle:" + throwable);
                return;
            }
            // Even with no dynamic bundles, the serialized empty object is not an empty string, so
            // the key is still added.
            if (!TextUtils.isEmpty(bundleInfo)) {
                BioLog.d(TAG, "append extinfos with bundleinfo: [" + bundleInfo + "]");
                synchronized (this.requestExtInfos) {
                    this.requestExtInfos.put("bundleInfo", bundleInfo);
                }
            }
            this.isDataInited = true;
        }
    }

    /**
     * Fetches the given tags with the cache's current scheme info and writes the result back into
     * the cache.
     */
    public void updateConfigs(Set<String> set) {
        if (changeQuickRedirect != null) {
            if (PatchProxy.proxy(new Object[]{set}, this, changeQuickRedirect, false, "updateConfigs(java.util.Set)", new Class[]{Set.class}, Void.TYPE).isSupported) {
                return;
            }
        }
        // Example: last attempt at 1000 s and now 1005 gives 5 < 10, so the call is skipped; at
        // 1010 it proceeds. If the clock went back so the timestamp is ahead of now, the throttle
        // does not apply.
        long nowSeconds = System.currentTimeMillis() / 1000;
        // Skip the fetch if the previous one was less than rpcFetchMinInterval seconds ago
        if (this.rpcFetchTimestamp != 0 && this.rpcFetchTimestamp <= nowSeconds && nowSeconds - this.rpcFetchTimestamp < 10) {
            BioLog.i(TAG, "updateConfigs too frequent, skip updateConfigTags = " + set);
            return;
        }
        // The timestamp is recorded before the RPC, so a failed fetch also blocks retries for ten
        // seconds.
        this.rpcFetchTimestamp = nowSeconds;
        Set<RemoteConfigItem> configItems = fetchRemoteConfigViaRPC(set, this.mCacheService.getSchemeInfoMap());
        BioLog.d(TAG, "updateConfigs result: " + configItems);
        // A null result means some failure in the RPC helper; the cache is then left untouched.
        if (configItems != null) {
            this.mCacheService.syncUpdateCache(configItems, set);
        }
    }

    /**
     * Merges the caller's pairs into the shared extra infos. Entries with null or empty values are
     * skipped, existing keys are overwritten, and the entries stay for all later requests because
     * nothing here removes them.
     */
    public void addExtInfos(Map<String, String> map) {
        if (changeQuickRedirect == null || !PatchProxy.proxy(new Object[]{map}, this, changeQuickRedirect, false, "addExtInfos(java.util.Map)", new Class[]{Map.class}, Void.TYPE).isSupported) {
            if (map == null || map.isEmpty()) {
                return;
            }
            synchronized (this.requestExtInfos) {
                for (String key : map.keySet()) {
                    String value = map.get(key);
                    if (!TextUtils.isEmpty(value)) {
                        this.requestExtInfos.put(key, value);
                    }
                }
            }
        }
    }

    /**
     * Runs the RPC directly on the calling thread. It calls back with the first returned item
     * whose tag equals the given tag, then updates the cache with the whole result. The callback
     * is not invoked if the fetch fails or no item matches.
     */
    public void fetchConfigAsync(String tag, RemoteConfigCallback remoteConfigCallback, Set<String> set) {
        if (changeQuickRedirect == null || !PatchProxy.proxy(new Object[]{tag, remoteConfigCallback, set}, this, changeQuickRedirect, false, "fetchConfigAsync(java.lang.String,com.alipay.zoloz.middleware.remoteconfig.api.RemoteConfigCallback,java.util.Set)", new Class[]{String.class, RemoteConfigCallback.class, Set.class}, Void.TYPE).isSupported) {
            Set<RemoteConfigItem> configItems = fetchRemoteConfigViaRPC(set, this.mCacheService.getSchemeInfoMap());
            if (configItems != null) {
                if (!configItems.isEmpty()) {
                    Iterator<RemoteConfigItem> it = configItems.iterator();
                    while (true) {
                        if (!it.hasNext()) {
                            break;
                        }
                        RemoteConfigItem item = it.next();
                        // Items are built from map keys, so each tag appears at most once; the
                        // break stops after the single match.
                        if (!TextUtils.isEmpty(item.tag) && item.tag.equals(tag)) {
                            if (remoteConfigCallback != null) {
                                remoteConfigCallback.onResponse(item, true, null);
                            }
                            break;
                        }
                    }
                }
                // Runs even when the result set is empty, so the cache is synced with the tag set
                // regardless of whether items came back.
                this.mCacheService.syncUpdateCache(configItems, set);
            }
        }
    }

    /**
     * Fetches a single tag with no scheme info and returns the matching item, or null on failure
     * or no match. The cache is not updated.
     */
    public RemoteConfigItem fetchConfigSync(String tag) {
        if (changeQuickRedirect != null) {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{tag}, this, changeQuickRedirect, false, "fetchConfigSync(java.lang.String)", new Class[]{String.class}, RemoteConfigItem.class);
            if (proxy.isSupported) {
                return (RemoteConfigItem) proxy.result;
            }
        }
        HashSet hashSet = new HashSet();
        hashSet.add(tag);
        // An empty scheme map means the request carries no scheme info, because the helper only
        // adds non-empty maps.
        Set<RemoteConfigItem> configItems = fetchRemoteConfigViaRPC(hashSet, new HashMap());
        if (configItems == null || configItems.isEmpty()) {
            return null;
        }
        for (RemoteConfigItem remoteConfigItem : configItems) {
            if (!TextUtils.isEmpty(remoteConfigItem.tag) && remoteConfigItem.tag.equals(tag)) {
                return remoteConfigItem;
            }
        }
        return null;
    }

    /**
     * Returns the parsed items on a successful response. It returns null when the RPC proxy or
     * device service is missing, when device id, apdid token or serial number is empty, when the
     * server reports failure, or when anything throws.
     */
    private Set<RemoteConfigItem> fetchRemoteConfigViaRPC(Set<String> set, Map<String, String> map) {
        if (changeQuickRedirect != null) {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{set, map}, this, changeQuickRedirect, false, "fetchRemoteConfigViaRPC(java.util.Set,java.util.Map)", new Class[]{Set.class, Map.class}, Set.class);
            if (proxy.isSupported) {
                return (Set) proxy.result;
            }
        }
        BioLog.i(TAG, "fetchRemoteConfig, updateConfigTags = " + set);
        try {
            // Runs before the extra infos are copied into the request, so the bundle versions are
            // included from the first request on. The method catches its own failures and does not
            // abort this fetch.
            fetchDataInit();
            BioRPCService bioRPCService = this.mServiceManager.getService(BioRPCService.class);
            OperationQueryFacade operationQueryFacade = bioRPCService != null ? bioRPCService.getRpcProxy(OperationQueryFacade.class) : null;
            DeviceService deviceService = this.mServiceManager.getService(DeviceService.class);
            // Both services are required; without either, the request cannot be sent or
            // identified.
            if (operationQueryFacade != null && deviceService != null) {
                String deviceId = deviceService.getDeviceId();
                String apdidToken = deviceService.getApdidToken();
                String sn = DeviceInfo.getInstance().getSn();
                String itemId = DeviceInfo.getInstance().getItemId();
                String versionName = AppInfo.getInstance().getVersionName();
                Set<RemoteConfigItem> result = null;
                // Checks are ordered, and only the first missing identity field is logged; in any
                // of these cases result stays null.
                if (TextUtils.isEmpty(deviceId)) {
                    BioLog.e(TAG, "fetchRemoteConfig error, bizTidNull ");
                } else if (TextUtils.isEmpty(apdidToken)) {
                    BioLog.e(TAG, "fetchRemoteConfig error, apdidNull ");
                } else if (TextUtils.isEmpty(sn)) {
                    BioLog.e(TAG, "fetchRemoteConfig error, snNull");
                } else {
                    // The item id is optional. Once stored in the shared map it stays, so a later
                    // empty item id leaves the earlier value in place, and the other helper also
                    // sends it.
                    if (!TextUtils.isEmpty(itemId)) {
                        synchronized (this.requestExtInfos) {
                            this.requestExtInfos.put("itemId", itemId);
                        }
                    } else {
                        BioLog.e(TAG, "fetchRemoteConfig error, itemIdNull ");
                    }
                    // The builder's setters return the same builder, so builder and snBuilder
                    // refer to one object and all fields end up in the built request.
                    ConfigServerOperationQuery.ConfigServerOperationQueryReq.Builder builder = ConfigServerOperationQuery.ConfigServerOperationQueryReq.newBuilder().setAppName("smile").setAppVersion(versionName).setBizTid(deviceId).addAllConfigTagList(set);
                    ConfigServerOperationQuery.ConfigServerOperationQueryReq.Builder snBuilder = builder.setApdid(apdidToken).setSn(sn);
                    snBuilder.setTargetServer("iotconfigserver");
                    // The scheme map must be non-null; a null map would throw here and the catch
                    // below would return null.
                    if (!map.isEmpty()) {
                        BioLog.d(TAG, "requestConfigSync, reqSchemeInfoMap = " + map);
                        builder.putAllSchemeInfoMap(map);
                    }
                    // The shared map is copied into the request while locked, so concurrent
                    // addExtInfos calls cannot change it mid-copy.
                    synchronized (this.requestExtInfos) {
                        if (!this.requestExtInfos.isEmpty()) {
                            BioLog.d(TAG, "requestExtInfos, requestExtInfos = " + this.requestExtInfos);
                            builder.putAllExtInfo(this.requestExtInfos);
                        }
                    }
                    ConfigServerOperationQuery.ConfigServerOperationQueryReq request = builder.build();
                    BioLog.i(TAG, "requestIotConfig request = " + request);
                    // Blocking remote call; any transport exception is caught below and turned
                    // into a null result.
                    ConfigServerOperationQuery.ConfigServerOperationQueryRes response = operationQueryFacade.comAlipayIotconfigserverOperationQuery(request);
                    BioLog.i(TAG, "requestIotConfig response isSuccess:" + response.getSuccess() + ",retCode:" + response.getRetCode() + ",retMessage:" + response.getRetMessage() + ",configMapCount:" + response.getConfigMapCount());
                    // Only a successful response is parsed; on failure the return code is logged
                    // and null is returned.
                    if (response.getSuccess()) {
                        Map<String, ConfigServerOperationQuery.ConfigServerConfig> configMapMap = response.getConfigMapMap();
                        Map<String, String> schemeInfoMapMap = response.getSchemeInfoMapMap();
                        HashMap hashMap = new HashMap();
                        new JSONObject().putAll(hashMap);
                        new JSONObject();
                        result = getConfigItem(configMapMap, schemeInfoMapMap);
                    } else {
                        BioLog.i(TAG, "response failed, code: " + response.getRetCode());
                    }
                }
                return result;
            }
            BioLog.e(TAG, "fetchRemoteConfig error, operationQueryFacade or deviceService is null ");
            return null;
        } catch (Throwable th) {
            BioLog.e(TAG, th);
            return null;
        }
    }

    /**
     * Same as fetchConfigSync, but the caller's extInfos are sent with this one request only and
     * are never stored in the shared map.
     */
    public RemoteConfigItem fetchConfigSyncWithExtinfo(String tag, Map<String, String> map) {
        if (changeQuickRedirect != null) {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{tag, map}, this, changeQuickRedirect, false, "fetchConfigSyncWithExtinfo(java.lang.String,java.util.Map)", new Class[]{String.class, Map.class}, RemoteConfigItem.class);
            if (proxy.isSupported) {
                return (RemoteConfigItem) proxy.result;
            }
        }
        HashSet hashSet = new HashSet();
        hashSet.add(tag);
        // An empty scheme map keeps scheme info out of the request, as in fetchConfigSync.
        Set<RemoteConfigItem> configItems = fetchRemoteConfigViaRPCWithExtinfo(hashSet, new HashMap(), map);
        if (configItems == null || configItems.isEmpty()) {
            return null;
        }
        for (RemoteConfigItem remoteConfigItem : configItems) {
            if (!TextUtils.isEmpty(remoteConfigItem.tag) && remoteConfigItem.tag.equals(tag)) {
                return remoteConfigItem;
            }
        }
        return null;
    }

    /**
     * Unlike fetchRemoteConfigViaRPC, it neither runs the bundle scan nor adds the item id. Bundle
     * info and item id are sent only if an earlier call stored them. It catches Exception rather
     * than Throwable, so errors propagate to the caller.
     */
    private Set<RemoteConfigItem> fetchRemoteConfigViaRPCWithExtinfo(Set<String> set, Map<String, String> map, Map<String, String> extInfos) {
        if (changeQuickRedirect != null) {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{set, map, extInfos}, this, changeQuickRedirect, false, "fetchRemoteConfigViaRPCWithExtinfo(java.util.Set,java.util.Map,java.util.Map)", new Class[]{Set.class, Map.class, Map.class}, Set.class);
            if (proxy.isSupported) {
                return (Set) proxy.result;
            }
        }
        BioLog.i(TAG, "fetchRemoteConfig, updateConfigTags = " + set);
        try {
            BioRPCService bioRPCService = this.mServiceManager.getService(BioRPCService.class);
            OperationQueryFacade operationQueryFacade = bioRPCService != null ? bioRPCService.getRpcProxy(OperationQueryFacade.class) : null;
            DeviceService deviceService = this.mServiceManager.getService(DeviceService.class);
            if (operationQueryFacade != null && deviceService != null) {
                String deviceId = deviceService.getDeviceId();
                String apdidToken = deviceService.getApdidToken();
                String sn = DeviceInfo.getInstance().getSn();
                String versionName = AppInfo.getInstance().getVersionName();
                Set<RemoteConfigItem> result = null;
                if (TextUtils.isEmpty(deviceId)) {
                    BioLog.e(TAG, "fetchRemoteConfig error, bizTidNull ");
                } else if (TextUtils.isEmpty(apdidToken)) {
                    BioLog.e(TAG, "fetchRemoteConfig error, apdidNull ");
                } else if (TextUtils.isEmpty(sn)) {
                    BioLog.e(TAG, "fetchRemoteConfig error, snNull");
                } else {
                    // Fields are set on one builder through chained setters, as in the other
                    // helper.
                    ConfigServerOperationQuery.ConfigServerOperationQueryReq.Builder builder = ConfigServerOperationQuery.ConfigServerOperationQueryReq.newBuilder().setAppName("smile").setAppVersion(versionName).setBizTid(deviceId).addAllConfigTagList(set);
                    ConfigServerOperationQuery.ConfigServerOperationQueryReq.Builder snBuilder = builder.setApdid(apdidToken).setSn(sn);
                    snBuilder.setTargetServer("iotconfigserver");
                    if (!map.isEmpty()) {
                        BioLog.d(TAG, "requestConfigSync, reqSchemeInfoMap = " + map);
                        builder.putAllSchemeInfoMap(map);
                    }
                    synchronized (this.requestExtInfos) {
                        if (!this.requestExtInfos.isEmpty()) {
                            BioLog.d(TAG, "requestExtInfos, add requestExtInfos = " + this.requestExtInfos);
                            builder.putAllExtInfo(this.requestExtInfos);
                        }
                        // Added after the shared infos, so for a duplicate key the caller's value
                        // replaces the shared one in this request.
                        if (extInfos != null) {
                            BioLog.d(TAG, "requestExtInfos, add extinfos = " + extInfos);
                            builder.putAllExtInfo(extInfos);
                        }
                    }
                    ConfigServerOperationQuery.ConfigServerOperationQueryReq request = builder.build();
                    BioLog.i(TAG, "requestIotConfig request = " + request);
                    ConfigServerOperationQuery.ConfigServerOperationQueryRes response = operationQueryFacade.comAlipayIotconfigserverOperationQuery(request);
                    BioLog.i(TAG, "requestIotConfig response isSuccess:" + response.getSuccess() + ",retCode:" + response.getRetCode() + ",retMessage:" + response.getRetMessage() + ",configMapCount:" + response.getConfigMapCount());
                    if (response.getSuccess()) {
                        Map<String, ConfigServerOperationQuery.ConfigServerConfig> configMapMap = response.getConfigMapMap();
                        Map<String, String> schemeInfoMapMap = response.getSchemeInfoMapMap();
                        HashMap hashMap = new HashMap();
                        new JSONObject().putAll(hashMap);
                        new JSONObject();
                        result = getConfigItem(configMapMap, schemeInfoMapMap);
                    } else {
                        BioLog.i(TAG, "response failed, code: " + response.getRetCode());
                    }
                }
                return result;
            }
            BioLog.e(TAG, "fetchRemoteConfig error, operationQueryFacade or deviceService is null ");
            return null;
        } catch (Exception e) {
            BioLog.e(TAG, e);
            return null;
        }
    }

    /**
     * Builds one item per key of the config map: the tag is the key, the content is that entry's
     * final config, and the version comes from the second map when it has the same key. Example:
     * {"a": cfg} with {"a": "3"} yields one item with tag "a" and version "3".
     */
    public Set<RemoteConfigItem> getConfigItem(Map<String, ConfigServerOperationQuery.ConfigServerConfig> map, Map<String, String> map2) {
        if (changeQuickRedirect != null) {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{map, map2}, this, changeQuickRedirect, false, "getConfigItem(java.util.Map,java.util.Map)", new Class[]{Map.class, Map.class}, Set.class);
            if (proxy.isSupported) {
                return (Set) proxy.result;
            }
        }
        HashSet hashSet = new HashSet();
        for (String tag : map.keySet()) {
            RemoteConfigItem remoteConfigItem = new RemoteConfigItem();
            ConfigServerOperationQuery.ConfigServerConfig configServerConfig = map.get(tag);
            remoteConfigItem.tag = tag;
            remoteConfigItem.content = configServerConfig.getFinalConfig();
            // Tags without scheme info keep the item's default version.
            if (map2.containsKey(tag)) {
                remoteConfigItem.version = map2.get(tag);
            }
            BioLog.d(TAG, "getConfigItem add item: " + remoteConfigItem.toString());
            hashSet.add(remoteConfigItem);
        }
        return hashSet;
    }
}
