/*
 * Answers config requests by delegating to MarketingConfigManager, which is obtained from
 * ServiceManager's application context on every call. Both update paths force a refresh with their
 * own reason string. updateBizconfig runs the base-class logic first, while update does not.
 */
package com.alipay.iot.component.bizoperation.impl;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alipay.bizoperation.framework.smile.api.ConfigManager;
import com.alipay.iot.framework.api.ServiceManager;
import com.alipay.iot.middleware.network.api.logging.BioLog;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.marketing.MarketingConfigManager;

@MpaasClassInfo(BundleName = "iot-component-bizoperation", ExportJarName = "api", Level = "product", Product = "业务组件")
public class ConfigServiceImpl extends ConfigManager {

    private static final String TAG = ConfigServiceImpl.class.getSimpleName();

    @Override
    public void init() {
        // init only logs; no config is loaded here.
        BioLog.i(TAG, "[init]");
    }

    @Override
    public void updateBizconfig() {
        super.updateBizconfig();
        BioLog.i(TAG, "[updateBizconfig]");
       MarketingConfigManager.getInstance(ServiceManager.getInstance().getApplicationContext())
                .forceUpdate("configCenterUpdateBizconfig");
    }

    @Override
    public void update() {
        BioLog.i(TAG, "[update]");
        MarketingConfigManager.getInstance(ServiceManager.getInstance().getApplicationContext())
                .forceUpdate("configCenterUpdate");
    }

    @Override
    public <T> T getValue(String namespace, String key, T defaultValue) {
        Context context = ServiceManager.getInstance().getApplicationContext();
        BioLog.i(TAG, "[getValue] group=" + namespace + " key=" + key + " defaultValue=" + defaultValue + ",context=" + context);
        // The result is an unchecked cast to T. Because of type erasure, a stored value of a
        // different type than defaultValue fails with a ClassCastException only where the caller
        // uses it.
        return (T) MarketingConfigManager.getInstance(context).getMiscConfig(namespace, key, defaultValue);
    }

    @Override
    public String getConfig(String param) {
        String value = null;
        // A null or empty key skips the lookup and returns null.
        if (!TextUtils.isEmpty(param)) {
            value = MarketingConfigManager.getInstance(ServiceManager.getInstance().getApplicationContext())
                    .getConfig(param);
            BioLog.i(TAG, "[getConfig] key=" + param + ",value=" + value);
        } else {
            BioLog.i(TAG, "[getConfig] key is null");
        }
        return value;
    }

    @Override
    public JSONObject getGroupConfig(String groupName) {
        Context context = ServiceManager.getInstance().getApplicationContext();
        BioLog.i(TAG, "[getGroupConfig] groupName=" + groupName + ",context=" + context);
        // groupName is passed on without the empty check that getConfig applies, and the result is
        // returned as given.
        JSONObject jsObj = MarketingConfigManager.getInstance(context).getMiscConfig(groupName);
        return jsObj;
    }

    public void onCreate(ServiceManager serviceManager) {
    }

    public void onDestroy() {
    }

}
