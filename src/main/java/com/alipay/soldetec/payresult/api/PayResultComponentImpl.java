package com.alipay.soldetec.payresult.api;

import com.alipay.bizoperation.framework.smile.api.ConfigManager;
import com.alipay.dragonfly.framework.api.LocalServiceManager;
import com.alipay.dragonfly.framework.inside.api.ResultManager;
import com.alipay.dragonfly.framework.inside.model.InsideParams;
import com.alipay.dragonfly.framework.utils.FLog;
import com.alipay.dragonfly.payresult.module.common.PayResultConfig;
import com.alipay.dragonfly.payresult.module.rocket.RocketPresentationManager;
import com.alipay.dragonfly.payresult.utils.PaySpmReportUtils;
import com.alipay.iot.framework.api.ServiceManager;
import com.alipay.soldetec.payresult.impl.PayResultService;
import com.alipay.soldetec.payresult.push.MqttAdapterManager;
import com.alipay.soldetec.payresult.rocket.RocketResultService;
import com.alipay.zoloz.manager.MqttManager;
import com.alipay.zoloz.smile2pay.general.IGeneralCallback;

import java.util.Map;

/**
 * Hands the calls to the native result pages (PayResultService), or to the mini-app result page
 * (RocketResultService) while that one is switched on and its app can run.
 */
public class PayResultComponentImpl extends PayResultComponent {

    private static final String TAG = PayResultComponentImpl.class.getSimpleName();

    private volatile boolean initialized;

    /**
     * The mini-app page takes the results unless the config closes it (the default) or its app
     * cannot run.
     */
    public static boolean isRocketPayResultAvailable(InsideParams insideParams) {
        return !PayResultConfig.getInstance().closeRocketPage() && RocketPresentationManager.getInstance().isAvailable();
    }

    @Override
    public void onCreate(ServiceManager manager) {
        // The bundle's own locator, the MQTT result channel and the push subscriptions.
        LocalServiceManager.getInstance().init(mContext);
        PayResultService.getInstance().init();
        MqttAdapterManager.getInstance(mContext).init();
        initialized = true;
    }

    @Override
    public void onDestroy() {
        initialized = false;
    }

    @Override
    public boolean isInitialized() {
        return initialized;
    }

    @Override
    public void call(int type, InsideParams insideParams, IGeneralCallback callback) {
        if (isRocketPayResultAvailable(insideParams)) {
            RocketResultService.getInstance().call(type, insideParams, callback);
        } else {
            PayResultService.getInstance().call(type, insideParams, callback);
        }
    }

    @Override
    public void call(InsideParams insideParams, IGeneralCallback callback) {
        call(PayResultService.TYPE_NORMAL, insideParams, callback);
    }

    @Override
    public void cancel(int type, Map params, IGeneralCallback callback) {
        if (RocketPresentationManager.getInstance().isShowing()) {
            RocketResultService.getInstance().cancel(type, params, callback);
        } else {
            PayResultService.getInstance().cancel(type, params, callback);
        }
    }

    @Override
    public void showDefault(IGeneralCallback callback, String params, String ftoken, String subMsg) {
        PayResultService.getInstance().showDefault(callback, params, ftoken, subMsg);
    }

    @Override
    public void payActionStart(String bizType, String ftoken, String barCode, boolean showResultPage,
                               String remoteLogId) {
        PaySpmReportUtils.payActionStart(bizType, ftoken, barCode, showResultPage, remoteLogId);
    }

    @Override
    public void mqttPush(String type, String message) {
        MqttManager mqttManager = ServiceManager.getInstance().getService(MqttManager.class);
        if (mqttManager != null) {
            mqttManager.push(type, message);
        } else {
            FLog.e(TAG, "[mqttPush] MqttManager is null, type=" + type);
        }
    }

    @Override
    public boolean isResultShowing() {
        return PayResultService.getInstance().isRunningPayResult() || RocketPresentationManager.getInstance().isShowing();
    }

    @Override
    public boolean isRunningPosPayResult() {
        return PayResultService.getInstance().isRunningPosPayPosResult();
    }

    @Override
    public boolean isRocketResultEnable() {
        return isRocketPayResultAvailable(null);
    }

    @Override
    public String getCurrentStep() {
        return RocketResultService.getInstance().getCurrentStep();
    }

    @Override
    public boolean isShowSmilePayResult(String flag) {
        return PayResultService.getInstance().isShowSmilePayResult(flag);
    }

    @Override
    public boolean checkPermission() {
        return PayResultService.getInstance().checkPermission();
    }

    @Override
    public void updateConfig() {
        ConfigManager configManager = ServiceManager.getInstance().getService(ConfigManager.class);
        if (configManager != null) {
            configManager.update();
        }
    }

    @Override
    public void updateBoothContent(int type, String boothContent) {
        ResultManager resultManager = ServiceManager.getInstance().getService(ResultManager.class);
        if (resultManager != null) {
            resultManager.updateBoothContent(boothContent);
        }
    }

    @Override
    public void spmReportRespose(String component, String subCode, String subMsg) {
        PaySpmReportUtils.reportRespose(component, subCode, subMsg);
    }

    @Override
    public void setAdsExposureTime(long time) {
        PayResultConfig.getInstance().setAdsExposureTime(time);
    }
}
