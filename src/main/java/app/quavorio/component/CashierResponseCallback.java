/*
 * Holds everything about one cashier verification that is needed when it ends: the cashier, its
 * detect params, the local service, the component and trace ids, and the extras. onFinished shows
 * the component only when the verification succeeded. onResponse logs the pay result, hands the
 * response to the cashier's onVerifyResult2, logs its sub code, and then drops PayTraceLogger's
 * trace id and its static instance.
 */
package app.quavorio.component;

import android.os.Bundle;

import com.alipay.iot.soldetec.api.service.LocalService;
import com.alipay.iot.middleware.network.api.logging.BioLog;
import com.alipay.mobile.common.logging.api.LogContext;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.smile2pay.verify.Smile2PayResponse;

import app.smile.live2pay.PayTraceLogger;

import java.util.Map;

@MpaasClassInfo(BundleName = "iot-component-scanfaceui", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public class CashierResponseCallback extends VerifyFinishCallback {

    /**
     * At runtime this must be a SmileVerifyComponent2, because onResponse casts it to that type.
     */
    public final SoldeTecCashierComponent cashier;
    public final Map detectParams;
    public final LocalService service;
    public final String componentId;
    public final String traceId;
    public final Bundle extraBundle;

    public CashierResponseCallback(SoldeTecCashierComponent cashier, Map detectParams, LocalService service, String componentId, String traceId, Bundle extraBundle) {
        this.cashier = cashier;
        this.detectParams = detectParams;
        this.service = service;
        this.componentId = componentId;
        this.traceId = traceId;
        this.extraBundle = extraBundle;
    }

    @Override
    public void onFinished(boolean success) {
        if (success) {
            service.onCompShow(componentId, extraBundle, traceId);
        }
    }

    @Override
    public void onResponse(Smile2PayResponse smile2PayResponse) {
        // This works out to "page not shown inside, or code is not 1000". For example, an inside
        // page with code 1000 gives false, so the payTraceId is kept.
        boolean changeBackground = !(((SmileVerifyComponent2) cashier).isShowPageInside(detectParams)) || (((SmileVerifyComponent2) cashier).isShowPageInside(detectParams) && smile2PayResponse.getCode() != 1000);

        LogContext logContext = LoggerFactory.getLogContext();
        // payTraceId is read here, before the possible removal below, so the result log still
        // carries it.
        PayTraceLogger.getInstance().logPayResult((String) logContext.getBizExternParams().get("payTraceId"), smile2PayResponse, true, detectParams);
        if (changeBackground) {
            logContext.getBizExternParams().remove("payTraceId");
        }

        BioLog.i("SoldeTecCashierComponent", "onResponse smile2PayResponse=" + smile2PayResponse);
        ((SmileVerifyComponent2) cashier).onVerifyResult2(service, smile2PayResponse, componentId, traceId);

        PayTraceLogger.getInstance().logZcodeEvent(smile2PayResponse.getSubCode());
        // The trace id is cleared on the current logger first, then the static reference is
        // dropped.
        PayTraceLogger.getInstance().traceId = null;
        PayTraceLogger.instance = null;
    }
}
