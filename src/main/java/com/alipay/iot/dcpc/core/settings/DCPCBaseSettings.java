package com.alipay.iot.dcpc.core.settings;

import com.alipay.iot.dcpc.core.model.ActuatorInfo;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.HashMap;
import java.util.Map;

@MpaasClassInfo(ExportJarName = "unknown",BundleName = "iot-middleware-dynamicrelease",Level = "framework",Product = "框架")
public class DCPCBaseSettings {
    private String rootPath;
    private String cacheDir;
    /**
     * Shared by every instance, while appKey and insideAppKey belong to one instance. A key added
     * through any instance stays here for the life of the process.
     */
    private static Map<String, ActuatorInfo> dcpcAppInfoMap = new HashMap<String, ActuatorInfo>();
    private String appKey;
    private String insideAppKey;

    public DCPCBaseSettings(String rootPath, String cacheDir) {
        this.rootPath = rootPath;
        this.cacheDir = cacheDir;
    }

    public String getRootPath() {
        return rootPath;
    }

    public void setRootPath(String rootPath) {
        this.rootPath = rootPath;
    }

    public String getCacheDir() {
        return cacheDir;
    }

    public void setCacheDir(String cacheDir) {
        this.cacheDir = cacheDir;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public void setInsideAppKey(String insideAppKey) {
        this.insideAppKey = insideAppKey;
    }

    /**
     * add actuator info to DCPCBaseSettings
     * @param appKey
     * @param actuatorVersion
     */
    public void addActuatorInfo(String appKey, String actuatorVersion) {
        if(appKey == null || appKey.isEmpty()) {
            return;
        }

        // The first registration of a key wins. A later call with another version keeps the stored
        // version, but this instance still takes the key as its appKey.
        setAppKey(appKey);
        if(dcpcAppInfoMap.containsKey(appKey)) {
            return;
        }
        dcpcAppInfoMap.put(appKey, new ActuatorInfo(appKey, actuatorVersion));
    }

    /**
     * Get actuator info
     * @return ActuatorInfo
     */
    public ActuatorInfo getActuatorInfo() {
        // Returns null until a key has been added through this instance, whichever instance
        // stored it first.
        return dcpcAppInfoMap.get(appKey);
    }

    /**
     * add actuator info to DCPCBaseSettings
     * @param insideAppKey
     * @param actuatorVersion
     */
    public void addInsideActuatorInfo(String insideAppKey, String actuatorVersion) {
        if(insideAppKey == null || insideAppKey.isEmpty()) {
            return;
        }

        setInsideAppKey(insideAppKey);
        if(dcpcAppInfoMap.containsKey(insideAppKey)) {
            return;
        }
        // Inside keys share the map with app keys. Adding the same key both ways keeps only the
        // first version.
        dcpcAppInfoMap.put(insideAppKey, new ActuatorInfo(insideAppKey, actuatorVersion));
    }

    /**
     * Get actuator info
     * @return ActuatorInfo
     */
    public ActuatorInfo getInsideActuatorInfo() {
        return dcpcAppInfoMap.get(insideAppKey);
    }

    /**
     * Get actuator info
     * @param appKey
     * @return ActuatorInfo
     */
    public static ActuatorInfo getActuatorInfo(String appKey) {
        // Returns null for an unknown key, including null.
        if(!dcpcAppInfoMap.containsKey(appKey)) {
            return null;
        }
        return dcpcAppInfoMap.get(appKey);
    }

    public String getActuatorVersion(String appKey) {
        // An unknown key gives "" instead of null. A stored entry can still carry a null version.
        if(!dcpcAppInfoMap.containsKey(appKey)) {
            return "";
        }
        return dcpcAppInfoMap.get(appKey).getActuatorVersion();
    }

    @Override
    public String toString() {
        return "DCPCBaseSettings{" +
                "rootPath='" + rootPath + '\'' +
                ", cacheDir='" + cacheDir + '\'' +
                ", appKey='" + appKey + '\'' +
                ", insideAppKey='" + insideAppKey + '\'' +
                '}';
    }
}
