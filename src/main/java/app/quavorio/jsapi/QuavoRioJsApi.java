/*
 * Base JS API that passes its event dispatcher to BaseCubeJsApi. Its runSerially queues an action
 * on a named serial thread and group, so subclass work runs one action after another.
 */
package app.quavorio.jsapi;

import com.alipay.iot.framework.tiny.api.jsapi.BaseCubeJsApi;
import com.alipay.iot.framework.tiny.api.jsapi.JsApiEventDispatcher;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.common.utils.ThreadUtils;

@MpaasClassInfo(BundleName = "iot-component-scanfaceui", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public class QuavoRioJsApi extends BaseCubeJsApi {

    public QuavoRioJsApi(JsApiEventDispatcher dispatcher) {
        super(dispatcher);
    }

    public void runSerially(Runnable action) {
        ThreadUtils.executeSerially(action, "QuavoRioCubeJsApiThread", "QuavoRioCubeJsApiGroup");
    }
}
