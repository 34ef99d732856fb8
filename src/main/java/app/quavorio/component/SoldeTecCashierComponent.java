package app.quavorio.component;

import android.os.Bundle;

import com.alipay.iot.framework.api.ServiceManager;
import com.alipay.iot.middleware.network.api.logging.BioLog;
import com.alipay.iot.soldetec.api.service.LocalService;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.common.utils.Converter;
import com.alipay.zoloz.smile2pay.Zoloz;
import com.alipay.zoloz.smile2pay.event.SmileEventCallback;

import java.util.Map;

/**
 * The cashier's face-verify component: a call starts a verify through the face-pay client; the
 * client's smile events go to the caller as SMILE_VERIFY_STATUS events and the verify's response
 * as SMILE_VERIFY_RESULT with the call's result.
 */
@MpaasClassInfo(BundleName = "iot-component-scanfaceui", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public class SoldeTecCashierComponent extends SmileVerifyComponent2 {

    /** The forwarder of the running verify's smile events; cleared once the search starts. */
    public SmileEventCallback smileEventCallback;

    @Override
    public void onCreate(ServiceManager serviceManager) {
    }

    @Override
    public void onDestroy() {
    }

    @Override
    public void onDismiss(String componentId, Bundle extras, String soldeTecTraceId) {
    }

    /** The params (their extInfo JSON spread into them) are the verify's; id answers the call. */
    @Override
    public void localService(LocalService service, String componentId, Bundle params, String id, Bundle extra,
                             String soldeTecTraceId) {
        BioLog.i(TAG, "componentId:" + componentId + " id:" + id);
        Map<String, Object> verifyParams = Converter.bundleToMap(params);
        parseExtInfo(verifyParams);
        Zoloz zoloz = Zoloz.getInstance(getContext());
        if (smileEventCallback != null) {
            zoloz.unregister(smileEventCallback);
        }
        smileEventCallback = new SmileEventForwarder(this, service, componentId, extra, id);
        zoloz.register(smileEventCallback);
        zoloz.verify(verifyParams, new CashierResponseCallback(this, verifyParams, service, componentId, id, extra));
    }
}
