package com.alipay.zoloz.scanfaceui.api.impl;

import com.alipay.iot.framework.api.ServiceManager;
import com.alipay.iot.scanfaceservice.api.zface.api.SmileMetaInfoHelper;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.scanfaceui.api.SmileIdentifyManager;
import com.alipay.zoloz.scanfaceui.api.SmileVerifyCallback;
import com.alipay.zoloz.smile2pay.Smile2PayServiceImpl;
import com.alipay.zoloz.smile2pay.service.SmileToPayUtil;
import com.alipay.zoloz.smile2pay.verify.IVerifyCallback;
import com.alipay.zoloz.smile2pay.verify.Smile2PayResponse;

import java.util.HashMap;
import java.util.Map;

import app.facescan.ui.BizLocalConfig;

/**
 * The face-scan UI bundle's SmileIdentifyManager (registered by ScanFaceUiMetaInfo): a verification
 * that another bundle starts runs the face-pay service's verify flow (a zimId fetched, then the
 * verifier) and is answered with the response's code, sub code, message, face token and ext info;
 * verifying, the display mode and the meta info are the face flow's own.
 */
@MpaasClassInfo(BundleName = "iot-component-scanfaceui", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public class SmileIdentifyManagerImpl extends SmileIdentifyManager {
    private Smile2PayServiceImpl mSmile2Pay;

    @Override
    public void onCreate(ServiceManager serviceManager) {
        setContext(serviceManager.getApplicationContext());
        mSmile2Pay = new Smile2PayServiceImpl(getContext());
    }

    @Override
    public void onDestroy() {
    }

    @Override
    public void startVerify(Map params, final SmileVerifyCallback callback) {
        mSmile2Pay.verify(null, params, new IVerifyCallback.Stub() {
            @Override
            public void onResponse(Smile2PayResponse response) {
                Map<String, Object> result = new HashMap<>();
                if (response.getExtInfo() != null) {
                    result.putAll(response.getExtInfo());
                }
                result.put("code", response.getCode());
                result.put("subCode", response.getSubCode());
                result.put("subMsg", response.getSubMsg());
                result.put("ftoken", response.getFaceToken());
                result.put("alipayUid", response.getAlipayUid());
                callback.verifyCallback(response.getCode() == Smile2PayResponse.CODE_SUCCESS, result);
            }
        });
    }

    @Override
    public boolean isVerifying() {
        return SmileToPayUtil.isRunning();
    }

    @Override
    public int getDisplayMode() {
        return BizLocalConfig.instance.smileMode;
    }

    @Override
    public String getMetaInfo() {
        return SmileMetaInfoHelper.getMetaInfo(getContext());
    }
}
