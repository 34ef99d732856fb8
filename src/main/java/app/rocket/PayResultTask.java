/*
 * Runs one pay-result step as a Runnable. It passes the given InsideParams to the pay-result
 * component looked up from ServiceManager, with the manager's callbackWrapper receiving that
 * component's outcome. It then records a "vd_payresult" behavior event tagged with bizId and
 * acknowledges the JS caller. The four fields are fixed at construction.
 */
package app.rocket;

import com.alipay.soldetec.payresult.api.PayResultComponent;
import com.alipay.dragonfly.framework.inside.model.InsideParams;
import com.alipay.iot.framework.api.ServiceManager;
import com.alipay.iot.framework.tiny.api.jsapi.BaseCubeJsApi;
import com.alipay.iot.middleware.network.api.logging.AlipayLoggerFactory;
import com.alipay.iot.middleware.network.api.logging.BehaviorLogger;
import com.alipay.iot.middleware.network.api.logging.BioLog;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.rocket.PayResultManager;

import org.json.JSONObject;

@MpaasClassInfo(BundleName = "iot-component-scanfaceui", ExportJarName = "unknown", Level = "product",
        Product = "业务组件")

public class PayResultTask implements Runnable {
    public final PayResultManager resultManager;
    public final InsideParams params;
    public final String bizId;
    public final BaseCubeJsApi.AsyncCallback callback;

    public PayResultTask(PayResultManager resultManager, InsideParams params, String bizId,
                         BaseCubeJsApi.AsyncCallback callback) {
        this.resultManager = resultManager;
        this.params = params;
        this.bizId = bizId;
        this.callback = callback;
    }

    @Override
    public void run() {
        // The component is looked up on each run rather than at construction, so a component
        // registered after this task was built is still found.
        PayResultComponent payResultComponent = ServiceManager.getInstance().getComponent(PayResultComponent.class);
        // A missing component is only logged; the behavior log and success callback below still
        // run, so the caller always gets a success reply.
        if (payResultComponent != null) {
            // The pay-result outcome goes to resultManager.callbackWrapper, not to callback;
            // callback only receives the acknowledgment below.
            payResultComponent.call(params, resultManager.callbackWrapper);
        } else {
            BioLog.w("PayResultManager", "no payresult component found");
        }
        BehaviorLogger behaviorLogger = AlipayLoggerFactory.getBehaviorLogger();
        // bizId is sent as param1 of the event exactly as passed in.
        behaviorLogger.add("vd_payresult").param1(bizId).submit();
        // The success payload is an empty JSON object, "{}".
        callback.successCallback(new JSONObject().toString());
    }
}
