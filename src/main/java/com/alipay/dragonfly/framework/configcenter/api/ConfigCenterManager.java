/*
 * Declares an abstract local service for grouped configuration. Callers read a whole group as a
 * fastjson JSONObject or one typed value by group and key, and may subscribe to change
 * notifications.
 */
package com.alipay.dragonfly.framework.configcenter.api;

import com.alibaba.fastjson.JSONObject;
import com.alipay.dragonfly.framework.LocalService;
import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(ExportJarName= "unknown", BundleName = "iot-component-payresult", Level = "product", Product= ":iot-component-payresult")
public abstract class ConfigCenterManager extends LocalService {

    public abstract void init();
    public abstract JSONObject getGroupConfig(String group);
    public abstract void update();
    /**
     * T is inferred from defaultValue, so the caller gets a typed result without casting.
     */
    public abstract <T>T getValue(String groupId, String key, T defaultValue);

    /**
     * In this base class every key yields null, and the listener and updateBizconfig methods are
     * empty. A subclass must override them before they have any effect.
     */
    public String getConfig(String key) {
        return null;
    }

    @MpaasClassInfo(ExportJarName= "unknown", BundleName = "iot-component-payresult", Level = "product", Product= ":iot-component-payresult")
    public interface OnConfigChangeListener {
        void onChange();
    }

    public void registerConfigChangeListener(OnConfigChangeListener onConfigChangeListener) {}
    public void unregisterConfigChangeListener(OnConfigChangeListener onConfigChangeListener) {}
    public void updateBizconfig() {}
}
