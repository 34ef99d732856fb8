package com.alipay.zoloz.scanfaceui.api;

import android.content.Context;
import android.os.Bundle;

import com.alipay.iot.framework.api.component.LocalComponent;
import com.alipay.iot.soldetec.api.service.SoldeTecCallback;

import java.util.Map;

/**
 * The face-payment flow as other bundles see it.
 */
public abstract class QuavoRioComponent extends LocalComponent {

    /**
     * Data of the current face payment for a page (by ftoken or bizId).
     */
    public abstract Map<String, Object> getSmileData(Map<String, Object> extParams);

    // What the scan-code bundle (011 QuavoRioManager, ScanCodeService2) reads of the flow.

    public abstract <T> T getConfig(String name, String key, T defValue);

    public abstract Map<String, String> getMerchantInfo();

    public abstract String getPayAmount();

    public abstract boolean isVerifying();

    public abstract String getGroupId();

    public abstract String getLogicGroupId();

    public abstract String getPartnerId();

    public abstract String getMerchantId();

    public abstract Object getExtInfo(String key);

    public abstract Map<String, String> getSystemInfo();

    public abstract String getOfficialAppId();

    public abstract void payActionStart(String zdata, String merchantNo, String storeId);

    /** Starts a service-bus service for a scanned code; returns the token that stops it. */
    public abstract String startSoldeTecService(Context context, String serviceId, String url, Bundle extras, SoldeTecCallback callback);

    public abstract void stopSoldeTecService(String serviceId, String url, Bundle extras, String token);
}
