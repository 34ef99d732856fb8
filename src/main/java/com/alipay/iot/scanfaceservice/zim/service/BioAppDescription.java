/*
 * A mutable holder for one verification. BioAppManager fills it in from the caller's ids, the
 * face-init reply and extra config, and ClientAIManager reads its bizId for reports.
 */
package com.alipay.iot.scanfaceservice.zim.service;

import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * One face verification as the caller described it: its ids, the face configuration (cfg) and
 * the caller's extra properties (mode, fps, entry, biz data, ...).
 */
@MpaasClassInfo(ExportJarName = "api", BundleName = "iot-component-scanfaceservice", Level = "product", Product = "业务组件")
public class BioAppDescription {
    private String zimId;
    private String bizId;
    private String bistoken;
    private String cfg;
    /**
     * Final and created here, so it is never null. The no-argument getter returns this same live
     * map, so changes made through it show up in the description.
     */
    private final Map<String, Object> extProperty = new HashMap<>();

    public String getZimId() {
        return zimId;
    }

    public void setZimId(String zimId) {
        this.zimId = zimId;
    }

    public String getBizId() {
        return bizId;
    }

    public void setBizId(String bizId) {
        this.bizId = bizId;
    }

    public String getBistoken() {
        return bistoken;
    }

    public void setBistoken(String bistoken) {
        this.bistoken = bistoken;
    }

    /**
     * Set by zimInit from the face-init reply's protocol; a lite description leaves it null.
     */
    public String getCfg() {
        return cfg;
    }

    public void setCfg(String cfg) {
        this.cfg = cfg;
    }

    public Map<String, Object> getExtProperty() {
        return extProperty;
    }

    /**
     * Returns null both for a missing key and for a key stored with a null value.
     */
    public Object getExtProperty(String key) {
        return extProperty.get(key);
    }

    /**
     * A later put with the same key replaces the earlier value, so the order of calls decides
     * which value wins.
     */
    public void addExtProperty(String key, Object value) {
        extProperty.put(key, value);
    }

    @Override
    public String toString() {
        // Leaves out bistoken and cfg; only the ids and the extra properties are printed.
        return "BioAppDescription{zimId=" + zimId + ", bizId=" + bizId + ", extProperty=" + extProperty + '}';
    }
}
