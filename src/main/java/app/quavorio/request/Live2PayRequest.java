/*
 * Sends one asynchronous live2pay action request carrying a face token and a phone number. The
 * result arrives through the supplied callback.
 */
package app.quavorio.request;

import com.alipay.iot.middleware.network.api.logging.AlipayLoggerFactory;
import com.alipay.iot.scanfaceservice.zim.rpc.action.BaseRequest;
import com.alipay.iot.scanfaceservice.zim.rpc.action.FacepayActionRequest;
import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "iot-component-scanfaceui", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public class Live2PayRequest extends BaseRequest {
    public Live2PayRequest() {
        super();
    }

    public void requestLive2Pay(String ftoken, String phone, ResponseCallback responseCallback) {
        FacepayActionRequest facepayActionRequest = new FacepayActionRequest();
        facepayActionRequest.type = "live2pay";
        facepayActionRequest.ftoken = ftoken;
        // The business id is taken from the remote log id, which ties this request to the current
        // log trace.
        facepayActionRequest.bizId = AlipayLoggerFactory.getRemoteLogId();
        // The phone argument is sent in the userId field, not in a separate phone field.
        facepayActionRequest.userId = phone;
        this.requestAsync(facepayActionRequest, responseCallback);
    }
}
