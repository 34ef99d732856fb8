package com.alipay.zoloz.scanfaceui.api;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;

import com.alipay.iot.framework.api.component.LocalComponent;
import com.alipay.iot.framework.tiny.api.jsapi.BaseCubeJsApi;
import com.alipay.iot.framework.tiny.api.jsapi.JsApiEventDispatcher;
import com.alipay.iot.soldetec.api.service.SoldeTecCallback;
import com.alipay.zoloz.uiflow.data.BaseData;
import com.alipay.zoloz.uiflow.flow.BaseFlow;

import java.util.Map;

/**
 * The face-payment flow as other bundles see it.
 */
public abstract class QuavoRioComponent extends LocalComponent {

    /**
     * Data of the current face payment for a page (by ftoken or bizId).
     */
    public abstract Map<String, Object> getSmileData(Map<String, Object> extParams);

    // What the booth bundle (012 BizOperationServiceImpl) asks of the flow for its mini-apps and H5 pages.

    /** The mini-app JS API that opens a URL from a booth page. */
    public abstract BaseCubeJsApi GetOpenUrlJsApi(JsApiEventDispatcher dispatcher);

    /** The mini-app JS API that reads the flow's config from a booth page. */
    public abstract BaseCubeJsApi GetConfigJsApi(JsApiEventDispatcher dispatcher);

    /** The flow an H5 booth page runs in; null when there is none. */
    public abstract BaseFlow getH5Flow(Context context, BaseData data);

    /** The face image of the payment with this face token, for a booth background; null when there is none. */
    public abstract Bitmap getSmileFaceBg(String ftoken);

    /** What is known of the last face scanned; null when there is none. */
    public abstract Map<String, Object> getLastFaceInfo();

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
