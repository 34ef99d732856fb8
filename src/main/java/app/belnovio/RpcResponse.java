/*
 * Carries the outcome of an RPC and converts it to JSON for script code.
 */
package app.belnovio;

import com.alipay.mobile.framework.MpaasClassInfo;

import org.json.JSONException;
import org.json.JSONObject;

@MpaasClassInfo(BundleName = "iot-component-scanfaceui", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public class RpcResponse {
    public String rpcId;
    public String retCode;
    public String retMessage;
    public String retSubCode;
    public boolean networkDisconnect;
    public boolean success;
    public String resultJson;
    public String rpcSubCode;

    /**
     * The booleans are written as "isNetworkDisconnect" and "isSuccess". With org.json, putting a
     * null string removes the key, so unset string fields are left out of the result rather than
     * written as null.
     */
    public final JSONObject toJson() throws JSONException {
        final JSONObject obj = new JSONObject();
        obj.put("rpcId", this.rpcId);
        obj.put("retCode", this.retCode);
        obj.put("retMessage", this.retMessage);
        obj.put("retSubCode", this.retSubCode);
        obj.put("isNetworkDisconnect", this.networkDisconnect);
        obj.put("isSuccess", this.success);
        obj.put("resultJson", this.resultJson);
        obj.put("rpcSubCode", this.rpcSubCode);
        return obj;
    }
}
