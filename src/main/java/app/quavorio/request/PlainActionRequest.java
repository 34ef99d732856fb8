/*
 * Adds no behavior of its own: a plain concrete BaseRequest that relies entirely on its base
 * class.
 */
package app.quavorio.request;

import com.alipay.iot.scanfaceservice.zim.rpc.action.BaseRequest;
import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "iot-component-scanfaceui", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public class PlainActionRequest extends BaseRequest {
    public PlainActionRequest() {
        super();
    }
}
