/*
 * Holds JS API permission rules in two maps keyed by API name, online and offline, both filled by
 * putConfig from JSON text. ins() returns the one shared instance, and setDefaultPermissionConfig
 * fills both maps from the bundled apipermission.json asset. getAliLevel checks the online map,
 * then the offline map, and otherwise falls back to level_none; urlInWhiteList consults only the
 * online map.
 */
package com.alipay.iot.framework.h5.permission;

import android.content.res.AssetManager;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.mobile.nebula.permission.H5PermissionInfo;
import com.alipay.mobile.nebula.permission.H5PermissionManager;
import com.alipay.mobile.nebula.util.H5DomainUtil;
import com.alipay.mobile.nebula.util.H5FileUtil;
import com.alipay.mobile.nebula.util.H5Log;
import com.alipay.mobile.nebula.util.H5Utils;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@MpaasClassInfo(BundleName = "iot-framework-h5container", ExportJarName = "unknown", Level = "container", Product = "容器")
public class H5PermissionManagerImpl implements H5PermissionManager {

    private static final String TAG = H5PermissionManagerImpl.class.getSimpleName();

    private static int ONLINE = 0;
    private static int OFFLINE = 1;

    /**
     * Created on the first call to ins(), which is synchronized so that concurrent first calls
     * still create only one instance.
     */
    private static H5PermissionManagerImpl sIns;
    /**
     * Online rules, written by putOnline and read by getAliLevel and urlInWhiteList; the offline
     * map below is read only by getAliLevel, as a fallback.
     */
    private Map<String, H5PermissionInfo> apiInfoMap = new HashMap<String, H5PermissionInfo>();
    private Map<String, H5PermissionInfo> innerApiInfoMap = new HashMap<String, H5PermissionInfo>();

    /**
     * Cached asset text; once it is non-empty, setDefaultPermissionConfig skips both the asset
     * read and the offline reload.
     */
    public static String defaultConfig = "";


    private H5PermissionManagerImpl() {

    }

    public static synchronized H5PermissionManagerImpl ins() {
        if (sIns == null) {
            sIns = new H5PermissionManagerImpl();
        }
        return sIns;
    }

    @Override
    public void setDefaultPermissionConfig() {

        H5Log.d(TAG, "setDefaultPermissionConfig");
        // config starts empty and nothing else sets it, so the check below always replaces it with
        // defaultConfig.
        String config = "";
        //默认的config
        if (TextUtils.isEmpty(defaultConfig)) {
            try {
                // If opening or reading the asset throws, defaultConfig stays empty, and the later
                // putOnLineConfig call returns without adding anything.
                AssetManager am = H5Utils.getNebulaResources().getAssets();
                InputStream localConfig = am.open("nebulaapiconfig/apipermission.json");
                String content = H5FileUtil.read(localConfig);
                defaultConfig = content;
                H5Log.d(TAG, "setDefaultPermissionConfig defaultConfig=" + defaultConfig);
                //设置离线配置
                putOffLineConfig(defaultConfig);
            } catch (Exception e) {
                H5Log.e(TAG, e);
            }
        }
        try {
            //如果为空，就设置默认的config
            if (TextUtils.isEmpty(config)) {
                config = defaultConfig;
                H5Log.debug(TAG, "setDefaultPermissionConfig defaultConfig");
            }
        } catch (Exception e) {
            H5Log.e(TAG, e);
        }
        // On a repeat call with defaultConfig cached, only the online map is refilled, and entries
        // with the same API name are overwritten.
        putOnLineConfig(config);
    }

    public void putOnline(String action, H5PermissionInfo h5PermissionInfo) {
        if (!TextUtils.isEmpty(action)) {
            apiInfoMap.put(action, h5PermissionInfo);
        }
    }

    /**
     * 放进去在线的
     */
    @Override
    public void putOnLineConfig(String configJsonObject) {
        putConfig(configJsonObject, ONLINE);
    }

    /**
     * 放进去离线的
     */
    @Override
    public void putOffLineConfig(String configJsonObject) {
        putConfig(configJsonObject, OFFLINE);
    }

    public void putOffline(String action, H5PermissionInfo h5PermissionInfo) {
        if (!TextUtils.isEmpty(action)) {
            innerApiInfoMap.put(action, h5PermissionInfo);
        }
    }

    @Override
    public boolean urlInWhiteList(String apiName, String currentUrl) {
        H5Log.d(TAG, "urlInWhiteList jsApi=" + apiName + ",currentUrl=" + currentUrl);
        boolean retFlag = false;

        // Returns false for an empty name or URL, for an API absent from the online map, or for an
        // empty whitelist; otherwise it matches the URL's domain suffix against the listed
        // domains.
        if (!TextUtils.isEmpty(apiName) && !TextUtils.isEmpty(currentUrl)) {
            if (apiInfoMap != null && apiInfoMap.get(apiName) != null) {
                List<String> whiteUrls = apiInfoMap.get(apiName).getWhiteList();
                if (whiteUrls != null && !whiteUrls.isEmpty()) {
                    return H5DomainUtil.isInDomain(H5DomainUtil.getNewDomainSuffix(currentUrl), whiteUrls);
                }
            }
        }
        return retFlag;
    }

    @Override
    public String getAliLevel(String action) {
        String apiLevel = "";
        // An online entry with an empty or unset level counts as not found, so the offline level
        // can still apply.
        if (!TextUtils.isEmpty(action) && apiInfoMap != null && apiInfoMap.get(action) != null) {
            H5PermissionInfo onlineInfo = apiInfoMap.get(action);
            if (onlineInfo != null) {
                apiLevel = onlineInfo.getLevel();
                H5Log.d(TAG, "getAliLevel from online " + action + " " + apiLevel);
            }

        }

        //如果在线list没找到，去离线list
        if (TextUtils.isEmpty(apiLevel) && !TextUtils.isEmpty(action) && innerApiInfoMap != null && innerApiInfoMap.get(action) != null) {
            H5PermissionInfo offlineInfo = innerApiInfoMap.get(action);
            if (offlineInfo != null) {
                apiLevel = offlineInfo.getLevel();
                H5Log.d(TAG, "getAliLevel from offline " + action + " " + apiLevel);
            }
        }

        //如果在离线list都没找到，认为LEVEL_NONE，不拦截
        if (TextUtils.isEmpty(apiLevel)) {
            H5Log.d(TAG, "getAliLevel not find " + action + " set LEVEL_NONE");
            // An API listed only offline with level_high yields level_high; an API listed nowhere
            // yields level_none, which hasThisPermission allows.
            apiLevel = "level_none";
        }
        return apiLevel;
    }

    /**
     * Expects a JSON object that maps API names to objects holding a level string and a whitelist
     * array, such as {"someApi":{"level":"level_high","whitelist":[]}}. Mode 0 stores into the
     * online map, 1 into the offline map, and any other value stores nothing.
     */
    public void putConfig(String configJsonObject, int mode) {
        if (TextUtils.isEmpty(configJsonObject)) {
            return;
        }
        long start = 0;
        try {
            start = System.currentTimeMillis();
            JSONObject configObj = H5Utils.parseObject(configJsonObject);
            if (configObj != null && !configObj.isEmpty()) {
                for (String apiName : configObj.keySet()) {
                    if (!TextUtils.isEmpty(apiName)) {
                        // A value that is not a JSON object throws ClassCastException here and the
                        // outer catch logs it; names already handled stay stored and the remaining
                        // ones are skipped.
                        JSONObject apiPermissionJson = (JSONObject) configObj.get(apiName);
                        H5PermissionInfo h5PermissionInfo = new H5PermissionInfo();
                        // An empty or null value still stores a fresh H5PermissionInfo with no
                        // level or whitelist set.
                        if (apiPermissionJson != null && !apiPermissionJson.isEmpty()) {
                            String level = H5Utils.getString(apiPermissionJson, "level");
                            JSONArray jsonArray = H5Utils.getJSONArray(apiPermissionJson, "whitelist", null);
                            List<String> whiteUrls = new ArrayList<String>();
                            if (jsonArray != null && !jsonArray.isEmpty()) {
                                // Only string entries are kept, so numbers or nested objects in
                                // the whitelist are dropped.
                                for (Object whitelist : jsonArray) {
                                    if (whitelist instanceof String) {
                                        whiteUrls.add((String) whitelist);
                                    }
                                }
                            }
                            h5PermissionInfo.setLevel(level);
                            h5PermissionInfo.setWhiteList(whiteUrls);
                        }
                        // A name seen again, in this call or a later one, overwrites the earlier
                        // entry in the same map.
                        if (mode == ONLINE) {
                            putOnline(apiName, h5PermissionInfo);
                        } else if (mode == OFFLINE) {
                            putOffline(apiName, h5PermissionInfo);
                        }
                    }
                }
            }

            long end = System.currentTimeMillis();
            long speed = end - start;
            if (mode == ONLINE) {
                H5Log.d(TAG, "put ONLINE config speed time:" + speed);
            } else if (mode == OFFLINE) {
                H5Log.d(TAG, "put OFFLINE config speed time:" + speed);
            }
        } catch (Exception e) {
            H5Log.e(TAG, e);
        }
    }
}
