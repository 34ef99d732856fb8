/*
 * Static facade over the QuavoRioComponent that is fetched from ServiceManager on every call,
 * giving config values, merchant and payment data, group and partner ids, scan info and SoldeTec
 * service start and stop. Each method looks the component up again and falls back when it, or the
 * ServiceManager, is missing. The fallback is null for strings and maps, false for isVerifying,
 * the caller's default for getConfig, and no action for void methods. The instance from
 * getInstance holds no data, since all data methods are static.
 */
package com.alipay.zoloz.scancode;

import android.content.Context;
import android.os.Bundle;

import com.alipay.iot.soldetec.api.service.SoldeTecCallback;
import com.alipay.iot.framework.api.ServiceManager;
import com.alipay.iot.middleware.network.api.logging.BioLog;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.scanfaceui.api.QuavoRioComponent;

import java.util.Map;

/**
 * 其他业务类可以通过 QuavoRioManager 获取配置、商户信息和支付信息等数据。
 */
@MpaasClassInfo(BundleName = "iot-component-scancode", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public class QuavoRioManager {
    private final String TAG = "QuavoRioManager";

    /**
     * volatile so the double-checked locking in getInstance publishes a fully built instance to
     * other threads.
     */
    private volatile static QuavoRioManager instance;

    public static QuavoRioManager getInstance() {
        // The first check avoids the lock once the instance exists; the second check, inside the
        // lock, stops two threads that both saw null from each creating an instance.
        if (instance == null) {
            synchronized (QuavoRioManager.class) {
                if (instance == null) {
                    instance = new QuavoRioManager();
                }
            }
        }
        return instance;
    }

    private QuavoRioManager() {
    }

    public static <T> T getConfig(String name, String key, T defValue) {
        T value = null;
        QuavoRioComponent component = getQuavoRioComponent();
        if (component != null) {
            // Unchecked cast: because of erasure, a stored value of another type surfaces as
            // ClassCastException at the caller's assignment, not here.
            value = (T) component.getConfig(name, key, defValue);
        } else {
            // With no component the default is returned as given, even when it is null.
            value = defValue;
        }
        return value;
    }

    /**
     * 获取商户信息
     *
     * @return 如果存在商户信息则返回，否则返回 null。
     */
    public static Map<String, String> getMerchantInfo() {
        Map<String, String> merchantInfoJson = null;
        QuavoRioComponent component = getQuavoRioComponent();
        if (component != null) {
            merchantInfoJson = component.getMerchantInfo();
        }
        return merchantInfoJson;
    }

    /**
     * 获取支付金额信息
     *
     * @return 如果没有支付信息则返回 null。
     */
    public static String getPayAmount() {
        String amount = null;
        QuavoRioComponent component = getQuavoRioComponent();
        if (component != null) {
            amount = component.getPayAmount();
        }
        return amount;
    }
    public static boolean isVerifying() {
        boolean isVerifying = false;
        QuavoRioComponent component = getQuavoRioComponent();
        if (component != null) {
            isVerifying = component.isVerifying();
        }
        return isVerifying;
    }
    /***
     * 获取分组标识
     */
    public static String getGroupId() {
        String groupId = null;
        QuavoRioComponent component = getQuavoRioComponent();
        if (component != null) {
            groupId = component.getGroupId();
        }
        return groupId;
    }

    /***
     * 获取逻辑分组标识
     */
    public static String getLogicGroupId() {
        String logicGroupId = null;
        QuavoRioComponent component = getQuavoRioComponent();
        if (component != null) {
            // Only this getter catches exceptions. A failure is logged and becomes an empty
            // string, unlike the null returned when there is no component.
            try {
                logicGroupId = component.getLogicGroupId();
            } catch (Exception exception){
                BioLog.e("QuavoRioManager", exception);
                logicGroupId = "";
            }
        }
        return logicGroupId;
    }

    public static String getPartnerId() {
        String partnerId = null;
        QuavoRioComponent component = getQuavoRioComponent();
        if (component != null) {
            partnerId = component.getPartnerId();
        }
        return partnerId;
    }
    public static String getMerchantId() {
        String merchantId = null;
        QuavoRioComponent component = getQuavoRioComponent();
        if (component != null) {
            merchantId = component.getMerchantId();
        }
        return merchantId;
    }
    public static String getScanInfo() {
        String scanInfo = null;
        QuavoRioComponent component = getQuavoRioComponent();
        if (component != null) {
            // A missing or non-String "scanInfo" value gives null.
            Object ext = component.getExtInfo("scanInfo");
            if (ext instanceof String) {
                scanInfo = (String) ext;
            }
        }
        return scanInfo;
    }

    public static String startSoldeTecService(Context context, String serviceId, String url, Bundle extras, SoldeTecCallback callback) {
        String token = null;
        QuavoRioComponent component = getQuavoRioComponent();
        if (component != null) {
            // The token is null when there is no component; a matching stopSoldeTecService call then
            // does nothing.
            token = component.startSoldeTecService(context, serviceId, url, extras, callback);
        }
        return token;
    }

    public static void stopSoldeTecService(String serviceId, String url, Bundle extras, String token) {
        QuavoRioComponent component = getQuavoRioComponent();
        if (component != null) {
            component.stopSoldeTecService(serviceId, url, extras, token);
        }
    }
    public static String getOfficialAppId() {
        String appId = null;
        QuavoRioComponent component = getQuavoRioComponent();
        if (component != null) {
            appId = component.getOfficialAppId();
        }
        return appId;
    }

    public static void payActionStart(String zdata, String merchantNo, String storeId){
        QuavoRioComponent component = getQuavoRioComponent();
        if (component != null) {
            component.payActionStart(zdata, merchantNo, storeId);
        }
    }

    /**
     * Package-visible lookup behind every accessor. It does not cache, so a component registered
     * later is picked up by the next call.
     */
    static QuavoRioComponent getQuavoRioComponent() {
        final QuavoRioComponent component;
        ServiceManager serviceManager = ServiceManager.getInstance();
        if (null != serviceManager) {
            component = serviceManager.getComponent(QuavoRioComponent.class);
        } else {
            component = null;
            BioLog.e("getComponent()...serviceManager is null");
        }
        return component;
    }
}
