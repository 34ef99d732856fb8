/*
 * Handles the server's reply to an account authentication request for a KeyboardWorkspace. It
 * first cancels and clears any pending upload request and logs the raw reply. It then passes the
 * reply to workspace.dispatchResponse with a callback that branches on an action name or an error
 * type. Depending on that branch, it shows a QR code page or an error page, or reports success or
 * failure back through the workspace. The session id and account given to the constructor are
 * carried into those later calls, and most UI steps after dismissing the loading dialog are posted
 * to the main looper after the workspace's animation delay.
 */
package app.quavorio.ui;

import quavorio.ads.AdsManager;
import quavorio.ads.SmileData;
import quavorio.util.FaceRegionReporter;
import app.quavorio.data2.AdsOnError;
import app.quavorio.observer.SmileObserverData;
import app.ads.workspace.AdsWorkspace.PreLoadCallback;
import app.text.LogHelper2;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.iot.middleware.network.api.logging.AlipayLoggerFactory;
import com.alipay.iot.middleware.network.api.logging.BioLog;
import com.alipay.iot.scanfaceservice.zim.constants.ZcodeConstants;
import com.alipay.iot.scanfaceservice.zim.rpc.action.ActionResponse;
import com.alipay.iot.scanfaceservice.zim.rpc.action.BaseRequest;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.common.app.AppInfo;
import com.alipay.zoloz.common.utils.ThreadUtils;
import com.alipay.zoloz.general.logic.SelectAccount;

@MpaasClassInfo(BundleName = "iot-component-scanfaceui", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public class AuthAccountCallback implements BaseRequest.ResponseCallback {


    /**
     * Used only on the html5 path with assisted ads, where it is handed to doAccountSelected once
     * preloading finishes.
     */
    public final SelectAccount.Account account;
    /**
     * Passed as the token to the QR page and the pay/data success callback, and as fToken in the
     * generic error callback.
     */
    public final String sessionId;
    public final KeyboardWorkspace workspace;

    public AuthAccountCallback(KeyboardWorkspace pWorkspace, String sessionId, SelectAccount.Account account) {
        workspace = pWorkspace;
        this.sessionId = sessionId;
        this.account = account;
    }

    @Override
    public void onResponse(final ActionResponse response) {
        BioLog.i(workspace.TAG, "authAccountRequest.onResult() : response=" + response);
        // Cancelling and then nulling the field means later code on the workspace sees no upload
        // in flight once a reply has arrived.
        if (workspace.uploadRequest != null) {
            workspace.uploadRequest.cancel();
            workspace.uploadRequest = null;
        }
        // The log is submitted before the debug override below, so it records the reply's retcode,
        // retmessage and result as first received.
        AlipayLoggerFactory
                .getSequenceLogger()
                .add("account_uploadend")
                .param("retCode", response.retcode)
                .param("retmessage", response.retmessage)
                .param("extInfo", response.result)
                .param("detail_subcode", String.valueOf(response.rpcSubCode))
                .submit();


        // In debuggable builds, a non-empty SmileData.result is parsed as JSON and its result,
        // retcode, retmessage and retSubCode keys overwrite the reply's fields; a missing key sets
        // the field to null through fastjson getString.
        if (AppInfo.getInstance().isDebuggable()) {
            SmileData smileData = AdsManager.getInstance().smileData;
            if (smileData != null && !TextUtils.isEmpty(smileData.result)) {
                JSONObject resultJson = JSONObject.parseObject(smileData.result);
                response.result = resultJson.getString("result");
                response.retcode = resultJson.getString("retcode");
                response.retmessage = resultJson.getString("retmessage");
                response.retSubCode = resultJson.getString("retSubCode");
            }
        }
        // The anonymous callback receives either an action name with the reply or an integer error
        // type.
        workspace.dispatchResponse(response, new ActionCallback() {

            @Override
            public void onResponse(String action, final ActionResponse response) {
                // The workspace gets the first chance at every action; a true return ends handling
                // here.
                if (workspace.interceptAction(action, response)) {
                    return;
                }
                if (TextUtils.equals(action, "qrcodePolling") || TextUtils.equals(action, "qrcode")) {
                    workspace.dismissLoadingDialog();
                    workspace.workspaceManager.showQrcodePage(workspace, workspace.lastBitmap, sessionId, response.result);
                } else if (TextUtils.equals(action, "html5")) {
                    // With noZeroConfirm set, success is reported at once with the upload token
                    // and an empty string, skipping the assisted preload path.
                    if (workspace.startupData != null && workspace.startupData.noZeroConfirm) {
                        BioLog.i(workspace.TAG, "authResponse return html5 and noZeroConfirm");
                        String fToken = workspace.getUploadToken();
                        workspace.doResponseSuccessCallback(response, fToken, "");
                        return;
                    }

                    // With assisted ads enabled, doAccountSelected runs only when
                    // dispatchWithBitmap fires onPreLoad, and the loading dialog is dismissed just
                    // before it; otherwise the same immediate success as noZeroConfirm is
                    // reported.
                    if (FaceRegionReporter.isAssistAdsEnabled()) {
                        workspace.dispatchWithBitmap(response, workspace.getUploadToken(), workspace.lastBitmap, new PreLoadCallback() {
                            @Override
                            public void onPreLoad() {
                                workspace.dismissLoadingDialog();
                                workspace.doAccountSelected(response, sessionId, account, false);
                            }
                        });
                    } else {
                        BioLog.i(workspace.TAG, "authResponse return html5 and noZeroConfirm");
                        String fToken = workspace.getUploadToken();
                        workspace.doResponseSuccessCallback(response, fToken, "");
                    }
                } else if (TextUtils.equals(action, "pay") || TextUtils.equals(action, "data")) {
                    // The dialog closes now, but the success callback waits for getAnimationDelay;
                    // here sessionId, not the upload token, is passed, with null as the third
                    // argument.
                    workspace.dismissLoadingDialog();
                    ThreadUtils.runMainLooper(new Runnable() {
                        public void run() {
                            workspace.doResponseSuccessCallback(response, sessionId, null);
                        }
                    }, workspace.getAnimationDelay());
                } else if (TextUtils.equals(action, "errorPage")) {
                    // The reply's result string is parsed into a JSON object and wrapped in
                    // AdsOnError for the error page, tagged "SERVER_ERROR".
                    JSONObject result = JSON.parseObject(response.result);
                    AdsOnError data = new AdsOnError(workspace.context, result);
                    workspace.workspaceManager.showAdsErrorPage(workspace, workspace.lastBitmap, data, null, "SERVER_ERROR");
                }
            }

            @Override
            public void onResponseCode(final int errorType, final ActionResponse response) {
                LogHelper2.logValue("authAccountRequest onError errorType=", errorType, workspace.TAG);
                // As with actions, the workspace may claim the error first; a true return skips
                // the dialog dismissal and every branch below.
                if (workspace.interceptError(errorType, response)) {
                    return;
                }
                workspace.dismissLoadingDialog();
                ThreadUtils.runMainLooper(new Runnable() {
                    public void run() {
                        // Error types 1001, 1002 and 1003 get dedicated handling; any other value
                        // falls through to the generic presentation callback.
                        if (errorType == 1001) {
                            workspace.sendResponseNullError(null);
                        } else if (errorType == 1002) {
                            workspace.showNetworkError();
                        } else if (errorType == 1003) {
                            workspace.showErrorPage(response);
                            AlipayLoggerFactory.getSequenceLogger()
                                    .add("AlertAppear")
                                    .param("reason", "authRequestFail")
                                    .submit();
                        } else {
                            // The generic path reports action 2006 with the reply's sub code and
                            // message. For example, if both retmessage and retSubCode are empty,
                            // the sub code becomes ZCODE_SYSTEM_ERROR with its standard message;
                            // if only one is empty, both are kept as they came.
                            SmileObserverData data = new SmileObserverData();
                            data.subCode = response.retSubCode;
                            data.msg = response.retmessage;
                            data.action = 2006;
                            if (TextUtils.isEmpty(data.msg) && TextUtils.isEmpty(response.retSubCode)) {
                                data.subCode = ZcodeConstants.ZCODE_SYSTEM_ERROR;
                                data.msg = ZcodeConstants.getMessage(data.subCode);
                            }
                            data.fToken = sessionId;
                            data.result = response.result;
                            workspace.presentation.doCallback(data);
                        }
                    }
                }, workspace.getAnimationDelay());
            }

        });
    }
}
