/*
 * Finishes a dispatched select-account query for the confirm page. The success path dismisses the
 * loading dialog and routes the response. The failure path dismisses it too, restarts the
 * workspace countdown with countDownSeconds, shows a short system-error toast and calls
 * onQueryError. All state comes from the wrapped QueryDataCallback: the workspace, the plugin
 * flag, and the face token and cert name used in the confirm log.
 */
package app.quavorio.ui;

import android.text.TextUtils;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.iot.component.scanfaceui.R;
import com.alipay.iot.scanfaceservice.zim.rpc.action.ActionResponse;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.zface.orange.workspace.BaseWorkspace;

import app.quavorio.data2.AdsOnError;
import quavorio.util.FaceRegionReporter;
import app.text.LogHelper2;

@MpaasClassInfo(BundleName = "iot-component-scanfaceui", ExportJarName = "unknown", Level = "product", Product = "\u4e1a\u52a1\u7ec4\u4ef6")
public class QueryDataResponseHandler implements ActionCallback {

    public final QueryDataCallback callback;

    public QueryDataResponseHandler(QueryDataCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onResponse(String action, ActionResponse response) {
        LogHelper2.logString("queryDataPlugin response action =", action, "KeyboardWorkspace_0");
        callback.workspace.dismissLoadingDialog();
        // The non-plugin path logs a remote confirm, then routes by action. "qrcode" or
        // "qrcodePolling" shows the QR page. "html5" or "html5_offline" (any case) opens a web
        // page only when the switch is on. "errorPage" parses the result as JSON. Any other action
        // goes to doResponseSuccessCallback.
        if (!callback.isPlugin) {
            callback.workspace.logPayConfirm("remote", callback.faceToken, callback.certName);
            KeyboardWorkspace2 workspace = callback.workspace;
            // route by the action returned with the response
            if (!TextUtils.equals(action, "qrcodePolling") && !TextUtils.equals(action, "qrcode")) {
                if (!"html5".equalsIgnoreCase(action) && !"html5_offline".equalsIgnoreCase(action)) {
                    if (TextUtils.equals(action, "errorPage")) {
                        JSONObject object = JSON.parseObject(response.result);
                        AdsOnError errorPageData = new AdsOnError(workspace.context, object);
                        // The result string is parsed as a JSON object and shown as an error page
                        // with the last captured bitmap under "SERVER_ERROR".
                        workspace.workspaceManager.showAdsErrorPage(workspace, workspace.lastBitmap, errorPageData, null, "SERVER_ERROR");
                    } else {
                        workspace.doResponseSuccessCallback(response, workspace.getUploadToken(), "");
                    }
                } else if (FaceRegionReporter.isAssistAdsEnabled()) {
                    // The response and the last bitmap go to dispatchWithBitmap, and
                    // ConfirmCallback handles the outcome.
                    workspace.dispatchWithBitmap(response, workspace.getUploadToken(), workspace.lastBitmap, new ConfirmCallback(workspace, response));
                } else {
                    workspace.doResponseSuccessCallback(response, workspace.getUploadToken(), "");
                }
            } else {
                // The QR page receives the raw result string together with the upload token.
                workspace.workspaceManager.showQrcodePage(workspace, workspace.lastBitmap, workspace.getUploadToken(), response.result);
            }
        } else {
            // The plugin path always goes to doResponseSuccessCallback, whatever the action.
            BaseWorkspace baseWorkspace = callback.workspace;
            baseWorkspace.doResponseSuccessCallback(response, baseWorkspace.getUploadToken(), "");
        }
    }

    @Override
    public void onResponseCode(int code, ActionResponse response) {
        LogHelper2.logInt("queryDataPlugin response onError errorType=", code, "KeyboardWorkspace_0");
        callback.workspace.dismissLoadingDialog();

        // The countdown is restarted here because queryDataPlugin stopped it before sending the
        // query.
        callback.workspace.startCountDown2(callback.workspace.countDownSeconds);
        Toast.makeText(callback.workspace.context, callback.workspace.context.getString(R.string.system_error_retry), Toast.LENGTH_SHORT).show();
        callback.workspace.onQueryError();
    }

}
