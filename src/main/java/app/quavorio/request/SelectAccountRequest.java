/*
 * Sends one asynchronous selectAccount action request carrying the user's input, the face token
 * and a flag for data-plugin lookup. The click value travels inside a JSON extra-info string.
 */
package app.quavorio.request;

import com.alibaba.fastjson.JSONObject;
import com.alipay.iot.scanfaceservice.zim.rpc.action.BaseRequest;
import com.alipay.iot.scanfaceservice.zim.rpc.action.FacepayActionRequest;
import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "iot-component-scanfaceui", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public class SelectAccountRequest extends BaseRequest {
    public SelectAccountRequest() {
        super();
    }

    public void selectAccount(String userInput, String ftoken, boolean queryDataPlugin, String click, ResponseCallback responseCallback) {
        FacepayActionRequest facepayActionRequest = new FacepayActionRequest();
        facepayActionRequest.type = "selectAccount";
        facepayActionRequest.userInput = userInput;
        facepayActionRequest.ftoken = ftoken;
        facepayActionRequest.needQueryDataPlugin = queryDataPlugin;
        // Builds extInfo as a JSON object with the single key click; for example, click "ok" is
        // sent as {"click":"ok"}.
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("click", click);
        facepayActionRequest.extInfo = jsonObject.toJSONString();
        this.requestAsync(facepayActionRequest, responseCallback);
    }
}
