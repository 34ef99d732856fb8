/*
 * Holds nine independent string values for one resource, each read and written through a plain
 * getter and setter pair. Nothing here checks or links the values, so any of them may be null or
 * empty. An instance starts with every field null until a caller sets what it needs.
 */
package com.alipay.iot.dcpc.core.datadriver.model;

import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * A resource of an actuator as reported to the cloud data model (serialized as JSON).
 */
@MpaasClassInfo(BundleName = "iot-middleware-dynamicrelease", ExportJarName = "unknown", Level = "framework", Product = "框架")
public class ResourceCloudMode {
    /**
     * The class has only the implicit no-argument constructor, so every value must be filled in
     * afterwards through its setter; each setter simply overwrites the previous value, including
     * with null.
     */
    private String identifyKey;
    private String appId;
    private String version;
    private String packageName;
    private String sourceType;
    private String sourceVersion;
    private String msg;
    private String sourceId;
    private String sourceName;

    public String getIdentifyKey() {
        return identifyKey;
    }

    public void setIdentifyKey(String identifyKey) {
        this.identifyKey = identifyKey;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getSourceType() {
        return sourceType;
    }

    public void setSourceType(String sourceType) {
        this.sourceType = sourceType;
    }

    public String getSourceVersion() {
        return sourceVersion;
    }

    public void setSourceVersion(String sourceVersion) {
        this.sourceVersion = sourceVersion;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getSourceId() {
        return sourceId;
    }

    public void setSourceId(String sourceId) {
        this.sourceId = sourceId;
    }

    public String getSourceName() {
        return sourceName;
    }

    public void setSourceName(String sourceName) {
        this.sourceName = sourceName;
    }
}
