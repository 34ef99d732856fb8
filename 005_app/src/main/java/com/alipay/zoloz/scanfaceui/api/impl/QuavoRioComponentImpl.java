package com.alipay.zoloz.scanfaceui.api.impl;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;

import com.alipay.iot.framework.api.ServiceManager;
import com.alipay.iot.framework.tiny.api.jsapi.BaseCubeJsApi;
import com.alipay.iot.framework.tiny.api.jsapi.JsApiEventDispatcher;
import com.alipay.iot.framework.tiny.jsapi.GetConfigJsApi;
import com.alipay.iot.middleware.network.api.logging.AlipayLoggerFactory;
import com.alipay.iot.scanfaceservice.zim.service.BioServiceManager;
import com.alipay.iot.scanfaceservice.zim.service.ConfigService;
import com.alipay.iot.soldetec.api.SoldeTecApi;
import com.alipay.iot.soldetec.api.service.SoldeTecCallback;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.soldetec.payresult.api.PayResultComponent;
import com.alipay.zoloz.scanfaceui.api.QuavoRioComponent;
import com.alipay.zoloz.uiflow.data.BaseData;
import com.alipay.zoloz.uiflow.flow.BaseFlow;

import java.util.Map;

import app.soldetec.SoldeTecServiceHelper;

/**
 * The face-scan UI bundle's QuavoRioComponent (registered by ScanFaceUiMetaInfo). The flow's
 * config comes from the face service's ConfigService, the official app from the service bus, and
 * service-bus calls and pay actions are handed on to the bus client and the result pages. What
 * belongs to a running verification (merchant, amount, group, last face, H5 flow) is absent while
 * none runs: null, or false for isVerifying.
 */
@MpaasClassInfo(BundleName = "iot-component-scanfaceui", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public class QuavoRioComponentImpl extends QuavoRioComponent {

    @Override
    public void onCreate(ServiceManager serviceManager) {
        setContext(serviceManager.getApplicationContext());
    }

    @Override
    public void onDestroy() {
    }

    @Override
    public boolean isInitialized() {
        return true;
    }

    @Override
    public Map<String, Object> getSmileData(Map<String, Object> extParams) {
        return null;
    }

    @Override
    public BaseCubeJsApi GetOpenUrlJsApi(JsApiEventDispatcher dispatcher) {
        return null;
    }

    @Override
    public BaseCubeJsApi GetConfigJsApi(JsApiEventDispatcher dispatcher) {
        return new GetConfigJsApi(dispatcher);
    }

    @Override
    public BaseFlow getH5Flow(Context context, BaseData data) {
        return null;
    }

    @Override
    public Bitmap getSmileFaceBg(String ftoken) {
        return null;
    }

    @Override
    public Map<String, Object> getLastFaceInfo() {
        return null;
    }

    @Override
    public <T> T getConfig(String name, String key, T defValue) {
        ConfigService configService = BioServiceManager.getInstance().getBioService(ConfigService.class);
        return configService == null ? defValue : configService.getConfig(name, key, defValue);
    }

    @Override
    public Map<String, String> getMerchantInfo() {
        return null;
    }

    @Override
    public String getPayAmount() {
        return null;
    }

    @Override
    public boolean isVerifying() {
        return false;
    }

    @Override
    public String getGroupId() {
        return null;
    }

    @Override
    public String getLogicGroupId() {
        return null;
    }

    @Override
    public String getPartnerId() {
        return null;
    }

    @Override
    public String getMerchantId() {
        return null;
    }

    @Override
    public Object getExtInfo(String key) {
        return null;
    }

    @Override
    public Map<String, String> getSystemInfo() {
        return null;
    }

    @Override
    public String getOfficialAppId() {
        return SoldeTecServiceHelper.getOfficialAppId();
    }

    @Override
    public void payActionStart(String zdata, String merchantNo, String storeId) {
        PayResultComponent payResultComponent = ServiceManager.getInstance().getComponent(PayResultComponent.class);
        if (payResultComponent != null) {
            payResultComponent.payActionStart(zdata, merchantNo, storeId, false, AlipayLoggerFactory.getRemoteLogId());
        }
    }

    @Override
    public String startSoldeTecService(Context context, String serviceId, String url, Bundle extras, SoldeTecCallback callback) {
        return SoldeTecApi.getInstance().startSoldeTecService(serviceId, url, extras, callback);
    }

    @Override
    public void stopSoldeTecService(String serviceId, String url, Bundle extras, String token) {
        SoldeTecApi.getInstance().stopSoldeTecService(serviceId, url, extras, token, null);
    }
}
