/*
 * Bridges an AuthCallback to PayResultManager.sendPayResult: onError passes false with the error
 * code and message, and onResult passes true with the result string, each along with the stored
 * manager and JS async callback.
 */
package app.rocket;

import com.alipay.bizoperation.framework.booth.api.AuthCallback;
import com.alipay.iot.framework.tiny.api.jsapi.BaseCubeJsApi;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.rocket.PayResultManager;

@MpaasClassInfo(BundleName = "iot-component-scanfaceui", ExportJarName = "unknown", Level = "product",
        Product = "业务组件")

public class PayResultAuthCallback implements AuthCallback {
    public final PayResultManager resultManager;
    public final BaseCubeJsApi.AsyncCallback callback;

    /**
     * Both fields are final, set once here and passed unchanged to each sendPayResult call.
     */
    public PayResultAuthCallback(PayResultManager resultManager, BaseCubeJsApi.AsyncCallback callback) {
        this.resultManager = resultManager;
        this.callback = callback;
    }

    @Override
    public void onError(String errorCode, String errorStr) {
        PayResultManager.sendPayResult(resultManager, false, null, errorCode, errorStr, callback);
    }

    @Override
    public void onResult(String result) {
        PayResultManager.sendPayResult(resultManager, true, result, null, null, callback);
    }
}
