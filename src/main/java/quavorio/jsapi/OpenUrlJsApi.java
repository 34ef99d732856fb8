package quavorio.jsapi;

import com.alipay.iot.framework.tiny.api.jsapi.BaseCubeJsApi;
import com.alipay.iot.framework.tiny.api.jsapi.JsApiEventDispatcher;
import com.alipay.iot.framework.tiny.api.jsapi.TinyEvent;
import com.alipay.iot.iotiny.cl.CLJsApiAsync;
import com.alipay.iot.iotiny.cl.CLJsApiCallback;
import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * The face-scan mini-app's openUrl/closeUrl: the page asks its host (the view's tiny interface) to
 * open or close a URL page over the mini-app view; the host's dispatcher handles the event.
 */
@MpaasClassInfo(BundleName = "iot-component-scanfaceui", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public class OpenUrlJsApi extends BaseCubeJsApi {

    public OpenUrlJsApi(JsApiEventDispatcher dispatcher) {
        super(dispatcher);
    }

    @CLJsApiAsync
    public void openUrl(String jsonParams, CLJsApiCallback callback) {
        dispatchEvent(TinyEvent.CommonEvents.OPEN_URL, jsonParams, callback);
    }

    @CLJsApiAsync
    public void closeUrl(String jsonParams, CLJsApiCallback callback) {
        dispatchEvent(TinyEvent.CommonEvents.CLOSE_URL, jsonParams, callback);
    }
}
