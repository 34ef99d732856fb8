/*
 * Shows the payment result through PayResultComponent, using the callback and TAG of a
 * GeneralConfirmComponent. With useDefault it calls showDefault right away, with params serialized
 * as JSON. Otherwise it refreshes ConfigManager and pre-connects the RPC link. Then, on the main
 * looper, it stamps params.timestamp, calls the component and submits a vd_payresult behaviour log
 * keyed by ftoken.
 */
package app.smile.live2pay;

import com.alibaba.fastjson.JSON;
import com.alipay.bizoperation.framework.smile.api.ConfigManager;
import com.alipay.soldetec.payresult.api.PayResultComponent;
import com.alipay.dragonfly.framework.inside.model.InsideParams;
import com.alipay.iot.framework.api.ServiceManager;
import com.alipay.iot.middleware.network.api.logging.AlipayLoggerFactory;
import com.alipay.iot.middleware.network.api.logging.BehaviorLogger;
import com.alipay.iot.middleware.network.api.logging.BioLog;
import com.alipay.iot.middleware.network.api.rpc.BioRPCService;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.common.utils.ThreadUtils;
import com.alipay.zoloz.smile2pay.live2pay.GeneralConfirmComponent;

@MpaasClassInfo(ExportJarName = "unknown", BundleName = "iot-component-scanfaceui", Product = "业务组件", Level = "product")
public class PayResultTask implements Runnable {

    public final GeneralConfirmComponent component;
    public final boolean useDefault;
    public final InsideParams params;
    public final String extra;

    public PayResultTask(GeneralConfirmComponent component, boolean useDefault, InsideParams params, String extra) {
        this.component = component;
        this.useDefault = useDefault;
        this.params = params;
        this.extra = extra;
    }

    @Override
    public void run() {
        PayResultComponent payResultComponent = (PayResultComponent) ServiceManager.getInstance().getComponent(PayResultComponent.class);
        // The default path skips the config update, the RPC pre-connect and the behaviour log.
        if (useDefault) {
            if (payResultComponent != null) {
                payResultComponent.showDefault(component.callback, JSON.toJSONString(params), params.ftoken, extra);
            } else {
                BioLog.w(component.TAG, "no payresult component found");
            }

            return;
        }

        ConfigManager config = ServiceManager.getInstance().getService(ConfigManager.class);
        if (config != null) {
            // This step and the pre-connect run on the calling thread before the main-looper post,
            // so they finish before payResultComponent.call is queued.
            config.update();
        }

        BioRPCService rpcService = ServiceManager.getInstance().getService(BioRPCService.class);
        if (rpcService != null) {
            rpcService.preConnectLink();
        }

        ThreadUtils.runMainLooper(new Runnable() {
            @Override
            public void run() {
                // The timestamp is taken when the main-thread call runs, not when the task was
                // built, and it is written into the shared params object.
                params.timestamp = System.currentTimeMillis();
                if (payResultComponent != null) {
                    payResultComponent.call(params, component.callback);
                } else {
                    BioLog.w(component.TAG, "no payresult component found");
                }

                ((BehaviorLogger) AlipayLoggerFactory.getBehaviorLogger().add("vd_payresult").param1(params.ftoken)).submit();
            }
        });
    }
}
