/*
 * Receives the response to the select-account request that queryDataPlugin sends, carrying the
 * workspace, plugin flag, face token and cert name from that call. For plugin queries it first
 * logs the return code, message, result and RPC subcode. Every response is then given to
 * workspace.dispatchResponse with a QueryDataResponseHandler that reads these fields back from
 * this object.
 */
package app.quavorio.ui;

import com.alipay.iot.middleware.network.api.logging.AlipayLoggerFactory;
import com.alipay.iot.middleware.network.api.logging.BioLog;
import com.alipay.iot.middleware.network.api.logging.SequenceLogger;
import com.alipay.iot.scanfaceservice.zim.rpc.action.ActionResponse;
import com.alipay.iot.scanfaceservice.zim.rpc.action.BaseRequest;
import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "iot-component-scanfaceui", ExportJarName = "unknown", Level = "product", Product = "\u4e1a\u52a1\u7ec4\u4ef6")
public class QueryDataCallback implements BaseRequest.ResponseCallback {

    public final KeyboardWorkspace2 workspace;
    public final boolean isPlugin;
    public final String faceToken;
    public final String certName;

    public QueryDataCallback(KeyboardWorkspace2 workspace, boolean isPlugin, String faceToken, String certName) {
        this.workspace = workspace;
        this.isPlugin = isPlugin;
        this.faceToken = faceToken;
        this.certName = certName;
    }

    @Override
    public void onResponse(ActionResponse response) {
        BioLog.i("KeyboardWorkspace_0", "queryDataPlugin.response=" + response);
        if (isPlugin) {
            // The response is dereferenced in this branch, before dispatch, so plugin logging
            // expects a non-null response.
            SequenceLogger sequenceLogger = AlipayLoggerFactory.getSequenceLogger().add("vdQueryDataPluginResult").param("retCode", response.retcode).param("retmessage", response.retmessage).param("extInfo", response.result).param("detail_subcode", String.valueOf(response.rpcSubCode));
            sequenceLogger.submit();
        }
        workspace.dispatchResponse(response, new QueryDataResponseHandler(this));
    }

}
