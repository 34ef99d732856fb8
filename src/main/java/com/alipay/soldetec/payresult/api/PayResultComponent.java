package com.alipay.soldetec.payresult.api;

import com.alipay.dragonfly.framework.inside.model.InsideParams;
import com.alipay.dragonfly.payresult.PayResultConst;
import com.alipay.iot.framework.api.component.LocalComponent;
import com.alipay.zoloz.smile2pay.general.IGeneralCallback;

import java.util.Map;

/**
 * The pay-result bundle as the payment flows see it: result pages shown and closed, pushes handed
 * in, and the state of the page on the customer display.
 */
public abstract class PayResultComponent extends LocalComponent {

    /**
     * The step of a mini-app result page while it still queries the result.
     */
    public static final String STATUS_SHOW_RESULT_SEARCHING = PayResultConst.STATUS_SHOW_RESULT_SEARCHING;

    /**
     * type: 2000 result, 2001 default page, 2002 error page, 2003 close.
     */
    public abstract void call(int type, InsideParams insideParams, IGeneralCallback callback);

    /**
     * Shows the result page of a payment (type 2000).
     */
    public abstract void call(InsideParams insideParams, IGeneralCallback callback);

    public abstract void cancel(int type, Map params, IGeneralCallback callback);

    /**
     * params: the InsideParams as JSON; subMsg is the reason of the default page.
     */
    public abstract void showDefault(IGeneralCallback callback, String params, String ftoken, String subMsg);

    public abstract void payActionStart(String bizType, String ftoken, String barCode, boolean showResultPage,
                                        String remoteLogId);

    /**
     * A message of the push channel named by type (iotResultPage, iotContainerContent,
     * iotBoothContent).
     */
    public abstract void mqttPush(String type, String message);

    public abstract boolean isResultShowing();

    public abstract boolean isRunningPosPayResult();

    public abstract boolean isRocketResultEnable();

    public abstract String getCurrentStep();

    public abstract boolean isShowSmilePayResult(String flag);

    /**
     * Whether result pages may be drawn over other apps.
     */
    public abstract boolean checkPermission();

    public abstract void updateConfig();

    public abstract void updateBoothContent(int type, String boothContent);

    public abstract void spmReportRespose(String component, String subCode, String subMsg);

    public abstract void setAdsExposureTime(long time);
}
