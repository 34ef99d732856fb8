/*
 * Sends one asynchronous selectUid action request. The face token and the operation are included
 * only when they are given.
 */
package app.quavorio.request;

import android.text.TextUtils;

import com.alipay.iot.scanfaceservice.zim.rpc.action.BaseRequest;
import com.alipay.iot.scanfaceservice.zim.rpc.action.FacepayActionRequest;
import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "iot-component-scanfaceui", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public class SelectUidRequest extends BaseRequest {
    public SelectUidRequest() {
        super();
    }

    public void selectUid(String ftoken, String op, ResponseCallback responseCallback) {
        FacepayActionRequest facepayActionRequest = new FacepayActionRequest();
        facepayActionRequest.type = "selectUid";
        // An empty or null token or operation leaves that request field at whatever value
        // FacepayActionRequest gives it by default, rather than setting it to an empty string.
        if (!TextUtils.isEmpty(ftoken)) {
            facepayActionRequest.ftoken = ftoken;
        }
        if (!TextUtils.isEmpty(op)) {
            facepayActionRequest.action = op;
        }
        this.requestAsync(facepayActionRequest, responseCallback);
    }
}
