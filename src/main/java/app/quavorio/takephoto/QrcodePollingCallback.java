/*
 * Handles the reply to the QR polling request. workspace.dispatchResponse splits it into a success
 * callback carrying an action string and an error callback carrying a code. On success, "qrcode"
 * opens the QR page. "pay" and "data" go straight to the success callback. "html5" goes to either
 * the success callback or account selection, depending on startup data and a config flag. "auth"
 * opens a bind-account dialog when accounts are found. Any other action is ignored. On error, only
 * the NOT_ANY_PERSON retcode produces an alert and a log entry. traceId is passed unchanged to
 * each workspace call.
 */
package app.quavorio.takephoto;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.iot.middleware.network.api.logging.AlipayLoggerFactory;
import com.alipay.iot.middleware.network.api.logging.BioLog;
import com.alipay.iot.scanfaceservice.zim.rpc.action.ActionResponse;
import com.alipay.iot.scanfaceservice.zim.rpc.action.BaseRequest;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.general.logic.SelectAccount;
import com.alipay.zoloz.zface.orange.StartupData;

import java.util.List;

import app.quavorio.result2.AccountParser;
import app.quavorio.ui.ActionCallback;
import quavorio.util.FaceRegionReporter;
import app.text.LogHelper2;

@MpaasClassInfo(BundleName="iot-component-scanfaceui", ExportJarName="unknown", Level="product", Product="业务组件")
public class QrcodePollingCallback implements BaseRequest.ResponseCallback
{
    public final QrcodeWorkspace workspace;
    /**
     * Polling trace id handed to every success, account-selection and bind-dialog call.
     */
    public final String traceId;

    public QrcodePollingCallback(QrcodeWorkspace workspace, String traceId) {
        this.workspace = workspace;
        this.traceId = traceId;
    }

    @Override
    public void onResponse(ActionResponse response) {
        BioLog.i("QrcodeWorkspace", "startPollingRequest response=" + response);

        workspace.dispatchResponse(response, new ActionCallback() {
            @Override
            public void onResponse(String action, final ActionResponse response) {
                BioLog.i("QrcodeWorkspace", "startPollingRequest onSuccess action=" + action);

                // TextUtils.equals handles null, so a null action matches no branch and nothing
                // happens.
                boolean isQrcode = TextUtils.equals(action, "qrcode");
                if (isQrcode) {
                    QrcodeWorkspace current = QrcodePollingCallback.this.workspace;
                    WorkspaceManager workspaceManager = current.workspaceManager;

                    QrcodeWorkspace qrcodeWorkspace = QrcodePollingCallback.this.workspace;
                    Bitmap img = qrcodeWorkspace.lastBitmap;

                    QrcodeWorkspace qrcodeWorkspace2 = QrcodePollingCallback.this.workspace;
                    String faceToken = qrcodeWorkspace2.faceToken;

                    String result = response.result;

                    // Opens the QR page with the workspace's last bitmap, its face token and the
                    // raw result string.
                    workspaceManager.showQrcodePage(current, img, faceToken, result);
                } else {
                    boolean isHtml5 = TextUtils.equals(action, "html5");
                    if (isHtml5) {
                        StartupData startupData = QrcodePollingCallback.this.workspace.startupData;
                        // A null startupData counts as noZeroConfirm being false, so the decision
                        // then falls to the assist-ads flag.
                        if (startupData != null && startupData.noZeroConfirm) {
                            BioLog.i("QrcodeWorkspace", "qrcodResponse return html5 and noZeroConfirm");

                            QrcodeWorkspace qrcodeWorkspace = QrcodePollingCallback.this.workspace;
                            String empty = "";
                            // On the html5 path the third argument is an empty string. The pay and
                            // data paths below pass null instead.
                            qrcodeWorkspace.doResponseSuccessCallback(response, QrcodePollingCallback.this.traceId, empty);
                        } else {
                            boolean isEnabled = FaceRegionReporter.isAssistAdsEnabled();
                            if (isEnabled) {
                                QrcodeWorkspace qrcodeWorkspace = QrcodePollingCallback.this.workspace;
                                String traceId = QrcodePollingCallback.this.traceId;
                                // Account selection runs with no account, passed as null, and with
                                // a false flag.
                                qrcodeWorkspace.doAccountSelected(response, traceId, null, false);
                            } else {
                                BioLog.i("QrcodeWorkspace", "qrcodResponse return html5 and downgrade bizconfig");

                                QrcodeWorkspace qrcodeWorkspace = QrcodePollingCallback.this.workspace;
                                String emptyStr = "";
                                qrcodeWorkspace.doResponseSuccessCallback(response, QrcodePollingCallback.this.traceId, emptyStr);
                            }
                        }
                    } else {
                        boolean isPay = TextUtils.equals(action, "pay");
                        if (isPay) {
                            QrcodeWorkspace qrcodeWorkspace = QrcodePollingCallback.this.workspace;
                            String payTraceId = QrcodePollingCallback.this.traceId;
                            String nullStr = null;
                            qrcodeWorkspace.doResponseSuccessCallback(response, payTraceId, nullStr);
                        } else {
                            boolean isData = TextUtils.equals(action, "data");
                            if (isData) {
                                QrcodeWorkspace qrcodeWorkspace = QrcodePollingCallback.this.workspace;
                                String dataTraceId = QrcodePollingCallback.this.traceId;
                                String nullStr = null;
                                qrcodeWorkspace.doResponseSuccessCallback(response, dataTraceId, nullStr);
                            } else {
                                boolean isAuth = TextUtils.equals(action, "auth");
                                if (isAuth) {
                                    String jsonStr = response.result;
                                    // The result is parsed twice: this object supplies the
                                    // "action" field, and the second parse feeds AccountParser.
                                    final JSONObject jsonObj = JSON.parseObject(jsonStr);

                                    String result2 = response.result;

                                    JSONObject accountJson = JSON.parseObject(result2);
                                    List<SelectAccount.Account> account = AccountParser.parseAccounts(accountJson);

                                    int size = account.size();
                                    // An empty account list ends the response with no dialog and
                                    // no other action.
                                    if (size > 0) {
                                        QrcodeWorkspace qrcodeWorkspace = QrcodePollingCallback.this.workspace;
                                        response.toJSONString();
                                        String authTraceId = QrcodePollingCallback.this.traceId;
                                        // The dialog's follow-up action is taken from the "action"
                                        // key of the result JSON.
                                        String nextAction = jsonObj.getString("action");
                                        qrcodeWorkspace.showBindAccountDialog(account, authTraceId, nextAction);
                                    }
                                }
                            }
                        }
                    }
                }
            }

            @Override
            public void onResponseCode(int errorType, final ActionResponse response) {
                LogHelper2.logInt("startPollingRequest onError errorType=", errorType, "QrcodeWorkspace");

                String retcode = response.retcode;

                // equalsIgnoreCase on the literal handles a null retcode, which counts as no
                // match. Any other code is only logged by the line above.
                boolean isNotAnyPerson = "NOT_ANY_PERSON".equalsIgnoreCase(retcode);
                if (isNotAnyPerson) {
                    QrcodeWorkspace qrcodeWorkspace = QrcodePollingCallback.this.workspace;
                    qrcodeWorkspace.buildAlertData(response);

                    AlipayLoggerFactory.getSequenceLogger()
                            .add("AlertAppear")
                            .param("reason", "qrcodePollingFail").submit();
                }
            }
        });
    }
}
