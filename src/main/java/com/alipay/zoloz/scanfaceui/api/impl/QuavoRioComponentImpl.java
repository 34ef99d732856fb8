package com.alipay.zoloz.scanfaceui.api.impl;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.bizoperation.framework.zoloz.component.data.H5Data;
import com.alipay.iot.framework.api.ServiceManager;
import com.alipay.iot.framework.tiny.api.jsapi.BaseCubeJsApi;
import com.alipay.iot.framework.tiny.api.jsapi.JsApiEventDispatcher;
import com.alipay.iot.framework.tiny.jsapi.GetConfigJsApi;
import com.alipay.iot.middleware.network.api.logging.AlipayLoggerFactory;
import com.alipay.iot.scanfaceservice.api.zface.api.SmileMetaInfoHelper;
import com.alipay.iot.scanfaceservice.api.zface.api.metainfo.MerchantInfo;
import com.alipay.iot.scanfaceservice.zim.api.ZIMMetaInfo;
import com.alipay.iot.scanfaceservice.zim.service.BioServiceManager;
import com.alipay.iot.scanfaceservice.zim.service.ConfigService;
import com.alipay.iot.soldetec.api.SoldeTecApi;
import com.alipay.iot.soldetec.api.service.SoldeTecCallback;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.soldetec.payresult.api.PayResultComponent;
import com.alipay.zoloz.eagle.feature.FeatureStorage;
import com.alipay.zoloz.scanfaceui.api.QuavoRioComponent;
import com.alipay.zoloz.smile2pay.service.SmileToPayUtil;
import com.alipay.zoloz.uiflow.data.BaseData;
import com.alipay.zoloz.uiflow.flow.BaseFlow;
import com.alipay.zoloz.zface.orange.StartupData;

import java.util.HashMap;
import java.util.Map;

import app.quavorio.alert.SmileDataManager;
import app.quavorio.util.AvatarImageUtils;
import app.soldetec.SoldeTecServiceHelper;
import quavorio.jsapi.OpenUrlJsApi;
import quavorio.ui.flow.H5QuavoRioFlow;

/**
 * The face-scan UI bundle's QuavoRioComponent (registered by ScanFaceUiMetaInfo). Each member
 * answers from where the face flow keeps the value: the installed merchant (SmileMetaInfoHelper),
 * the running verify's startup data (SmileToPayUtil), the last face's saved data
 * (SmileDataManager), the face service's ConfigService, and the flow's own JS API and H5 flow;
 * service-bus calls and pay actions are handed on to the bus client and the result pages.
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

    /**
     * The data the flow saved of the payment with this ftoken or bizId (SmileDataManager): its
     * tokens, the payer's uid and the face image as JPEG under "header", as the H5 page's
     * SmileDataPlugin answers; empty when the flow holds none of it.
     */
    @Override
    public Map<String, Object> getSmileData(Map<String, Object> extParams) {
        Map<String, Object> smileData = new HashMap<>();
        SmileDataManager manager = SmileDataManager.getInstance();
        SmileDataManager.SmileSession2 session = manager.enabled ? manager.currentSession : null;
        Object ftoken = extParams == null ? null : extParams.get("ftoken");
        Object bizId = extParams == null ? null : extParams.get("bizId");
        if (session != null && (ftoken != null && ftoken.equals(session.ftoken) || bizId != null && bizId.equals(session.bizId))) {
            putIfSet(smileData, "ftoken", session.ftoken);
            putIfSet(smileData, "bizid", session.bizId);
            putIfSet(smileData, "alipayUid", session.lastUid);
            putIfSet(smileData, "header", AvatarImageUtils.compressToJpeg(session.faceBitmap));
        }
        return smileData;
    }

    @Override
    public BaseCubeJsApi GetOpenUrlJsApi(JsApiEventDispatcher dispatcher) {
        return new OpenUrlJsApi(dispatcher);
    }

    @Override
    public BaseCubeJsApi GetConfigJsApi(JsApiEventDispatcher dispatcher) {
        return new GetConfigJsApi(dispatcher);
    }

    /** The flow's own H5 page flow for an H5 page's data; null for other data. */
    @Override
    public BaseFlow getH5Flow(Context context, BaseData data) {
        return data instanceof H5Data ? new H5QuavoRioFlow(context, (H5Data) data) : null;
    }

    /** The blurred face background the flow saved of the payment with this ftoken. */
    @Override
    public Bitmap getSmileFaceBg(String ftoken) {
        return SmileDataManager.getInstance().getBlurBg(ftoken);
    }

    /** The ftoken and payer's uid of the last face the flow saved; null when it saved none. */
    @Override
    public Map<String, Object> getLastFaceInfo() {
        SmileDataManager manager = SmileDataManager.getInstance();
        String ftoken = manager.getCurrentFtoken();
        if (ftoken == null) {
            return null;
        }
        Map<String, Object> faceInfo = new HashMap<>();
        faceInfo.put("ftoken", ftoken);
        putIfSet(faceInfo, "alipayUid", manager.getLastUid(ftoken));
        return faceInfo;
    }

    @Override
    public <T> T getConfig(String name, String key, T defValue) {
        ConfigService configService = BioServiceManager.getInstance().getBioService(ConfigService.class);
        return configService == null ? defValue : configService.getConfig(name, key, defValue);
    }

    /** The merchant info a client installed, as text by field name. */
    @Override
    public Map<String, String> getMerchantInfo() {
        MerchantInfo merchantInfo = SmileMetaInfoHelper.getMerchantInfo();
        return merchantInfo == null ? null : toStringMap(merchantInfo);
    }

    /** The trade amount of the running verify. */
    @Override
    public String getPayAmount() {
        Object amount = getExtInfo("tradeAmount");
        return amount == null ? null : String.valueOf(amount);
    }

    @Override
    public boolean isVerifying() {
        return SmileToPayUtil.isRunning();
    }

    /** The group the server assigned the device wins over the installed merchant's, as in the verify's bizData. */
    @Override
    public String getGroupId() {
        String groupId = FeatureStorage.getGroupId();
        MerchantInfo merchantInfo = SmileMetaInfoHelper.getMerchantInfo();
        if (TextUtils.isEmpty(groupId) && merchantInfo != null) {
            groupId = merchantInfo.getGroupId();
        }
        return groupId;
    }

    @Override
    public String getLogicGroupId() {
        MerchantInfo merchantInfo = SmileMetaInfoHelper.getMerchantInfo();
        return merchantInfo == null ? null : merchantInfo.getLogicGroupId();
    }

    @Override
    public String getPartnerId() {
        MerchantInfo merchantInfo = SmileMetaInfoHelper.getMerchantInfo();
        return merchantInfo == null ? null : merchantInfo.getPartnerId();
    }

    @Override
    public String getMerchantId() {
        MerchantInfo merchantInfo = SmileMetaInfoHelper.getMerchantInfo();
        return merchantInfo == null ? null : merchantInfo.getMerchantId();
    }

    /** An entry of the running verify's startup data (e.g. scanInfo, tradeAmount). */
    @Override
    public Object getExtInfo(String key) {
        StartupData startupData = SmileToPayUtil.startupData.get();
        return startupData == null ? null : startupData.extInfo.get(key);
    }

    /** The device and app snapshot of the flow's meta info; null before it is taken. */
    @Override
    public Map<String, String> getSystemInfo() {
        try {
            return toStringMap(ZIMMetaInfo.getInstance());
        } catch (RuntimeException notCreated) {
            return null;
        }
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

    /** A bean's properties as text (null as ""), as the verify's bizData takes the meta info. */
    private static Map<String, String> toStringMap(Object bean) {
        Map<String, String> map = new HashMap<>();
        for (Map.Entry<String, Object> entry : ((JSONObject) JSON.toJSON(bean)).entrySet()) {
            map.put(entry.getKey(), entry.getValue() == null ? "" : String.valueOf(entry.getValue()));
        }
        return map;
    }

    private static void putIfSet(Map<String, Object> map, String key, Object value) {
        if (value != null) {
            map.put(key, value);
        }
    }
}
