/*
 * Holds settings for one actuator: an id, a version that starts as an empty string, a download
 * strategy chosen per resource key, and one progress observer. Strategies live in a
 * ConcurrentHashMap, so lookups and updates may come from different threads. The other fields are
 * plain and unsynchronized.
 */
package com.alipay.iot.dcpc.core.model;

import com.alipay.iot.dcpc.api.callback.ResourceProcessObserver;
import com.alipay.iot.dcpc.api.strategy.DownloadStrategy;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

@MpaasClassInfo(ExportJarName = "unknown", BundleName = "iot-middleware-dynamicrelease", Product = "框架", Level = "framework")
public class ActuatorInfo {
    private String actuatorId;
    private String actuatorVersion = "";
    /**
     * ConcurrentHashMap rejects null keys and values, so a null resource key or a null strategy
     * throws NullPointerException on put, and a null key also throws on get.
     */
    private Map<String, DownloadStrategy> downloadStrategyMap = new ConcurrentHashMap<>();
    private ResourceProcessObserver processObserver;

    /**
     * Leaves actuatorVersion at its empty-string default instead of null.
     */
    public ActuatorInfo(String actuatorId) {
        this.actuatorId = actuatorId;
    }

    public ActuatorInfo(String actuatorId, String actuatorVersion) {
        this.actuatorId = actuatorId;
        this.actuatorVersion = actuatorVersion;
    }

    public String getActuatorId() {
        return actuatorId;
    }

    public void setActuatorId(String actuatorId) {
        this.actuatorId = actuatorId;
    }

    public String getActuatorVersion() {
        return actuatorVersion;
    }

    public void setActuatorVersion(String actuatorVersion) {
        this.actuatorVersion = actuatorVersion;
    }

    /**
     * Never returns null. A resource key that was never set returns DOWNLOAD_DEFAULT, so callers
     * need no null check.
     */
    public DownloadStrategy getDownloadStrategy(String resourceKey) {
        DownloadStrategy downloadStrategy = downloadStrategyMap.get(resourceKey);
        return downloadStrategy == null ? DownloadStrategy.DOWNLOAD_DEFAULT:downloadStrategy;
    }

    public void setDownloadStrategy(String resourceKey, DownloadStrategy downloadStrategy) {
        downloadStrategyMap.put(resourceKey, downloadStrategy);
    }

    public ResourceProcessObserver getProcessObserver() {
        return processObserver;
    }

    public void setProcessObserver(ResourceProcessObserver processObserver) {
        this.processObserver = processObserver;
    }

    @Override
    public String toString() {
        return "ActuatorInfo{" +
                "actuatorId='" + actuatorId + '\'' +
                ", actuatorVersion='" + actuatorVersion + '\'' +
                ", downloadStrategy=" + downloadStrategyMap.toString() +
                ", processObserver=" + processObserver +
                '}';
    }
}
