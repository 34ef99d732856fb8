/*
 * Routes a dispatched verify reply to the workspace: successful replies by action name, failures
 * by numeric error type. Each entry point first offers the reply to the workspace's intercept hook
 * and stops if the hook takes it. Actions lead to the QR code page, the success callback, account
 * binding, the number keyboard or an error page. Errors lead to onVerifyResult, the network error
 * view, the error page or an alert. The workspace, face token and number all come from the
 * VerifyCallback2 that created this listener.
 */
package app.quavorio.ui;

import app.quavorio.data2.AdsOnError;
import app.quavorio.result2.AccountParser;
import quavorio.util.FaceRegionReporter;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.iot.middleware.network.api.logging.AlipayLoggerFactory;
import com.alipay.iot.middleware.network.api.logging.BioLog;
import com.alipay.iot.scanfaceservice.zim.rpc.action.ActionResponse;
import com.alipay.iot.scanfaceservice.zim.service.BioServiceManager;
import com.alipay.iot.scanfaceservice.zim.service.ConfigService;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.general.logic.SelectAccount;
import com.alipay.zoloz.zface.orange.StartupData;

import java.util.List;

@MpaasClassInfo(BundleName = "iot-component-scanfaceui", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public class VerifyResponseListener implements ActionCallback
{
    public final VerifyCallback2 verifyCallback;

    public VerifyResponseListener(VerifyCallback2 verifyCallback2)
    {
        this.verifyCallback = verifyCallback2;
    }

    // 核身成功走这里
    @Override
    public void onResponse(String action, ActionResponse response)
    {
        BioLog.i(verifyCallback.workspace.TAG, "verifyRequest onSuccess action=" + action);

        if (verifyCallback.workspace.interceptAction(action, response))
        {
            return;
        }

        // Both QR code actions dismiss the loading dialog and show the QR page with the last
        // captured bitmap and the raw result.
        if (TextUtils.equals(action, "qrcodePolling") || TextUtils.equals(action, "qrcode"))
        {
            verifyCallback.workspace.dismissLoadingDialog();

            verifyCallback.workspace.workspaceManager.showQrcodePage(verifyCallback.workspace, verifyCallback.workspace.lastBitmap, verifyCallback.faceToken, response.result);
            return;
        }

        if (TextUtils.equals(action, "html5") || TextUtils.equals(action, "html5_offline"))
        {
            StartupData startupData = verifyCallback.workspace.startupData;
            // With noZeroConfirm, success uses the face token; otherwise it uses the upload token,
            // and when assist ads are on, success waits for WorkspaceCallback after the bitmap
            // dispatch.
            if (startupData != null && startupData.noZeroConfirm)
            {
                BioLog.i(verifyCallback.workspace.TAG, "4/11verifyResponse return html5 and noZeroConfirm");
                verifyCallback.workspace.doResponseSuccessCallback(response, verifyCallback.faceToken, "");
            }
            else
            {
                if (FaceRegionReporter.isAssistAdsEnabled())
                {
                    // WorkspaceCallback dismisses the loading dialog and selects the account once
                    // preloading ends.
                    verifyCallback.workspace.dispatchWithBitmap(response, verifyCallback.workspace.getUploadToken(), verifyCallback.workspace.lastBitmap, new WorkspaceCallback(this, response));
                }
                else
                {
                    BioLog.i(verifyCallback.workspace.TAG, "4/11verifyResponse return html5 and noZeroConfirm");
                    verifyCallback.workspace.doResponseSuccessCallback(response, verifyCallback.workspace.getUploadToken(), "");
                }

            }
        }
        else if (TextUtils.equals(action, "auth"))
        {
            verifyCallback.workspace.dismissLoadingDialog();

            verifyCallback.workspace.onStop();

            JSONObject object = JSON.parseObject(response.result);

            List<SelectAccount.Account> accounts = AccountParser.parseAccounts(JSON.parseObject(response.result));
            // With an empty account list nothing further is shown after the stop; otherwise the
            // result's own action field is passed to the binding dialog.
            if (accounts.size() > 0)
            {
                response.toJSONString();
                verifyCallback.workspace.showBindAccountDialog(accounts, verifyCallback.faceToken, object.getString("action"));
            }
        }
        else if (TextUtils.equals(action, "pay") || TextUtils.equals(action, "data"))
        {
            verifyCallback.workspace.dismissLoadingDialog();

            JSONObject object = JSON.parseObject(response.result);
            // verify_in_page0 defaults to false when it is not configured.
            boolean verifyInPage = BioServiceManager.getInstance().getBioService(ConfigService.class).getConfig("capture", "verify_in_page0", false);

            boolean isMultipleAccount = verifyInPage && (verifyCallback.workspace.verifyMode == 2 || verifyCallback.workspace.verifyMode == 3);
            boolean isMultipleAccount2 = AccountParser.parseAccounts(object).size() > 1;
            boolean isNeedShowLoginProtocol = false;
            // needQueryDataPlugin counts as false when the key is absent.
            isNeedShowLoginProtocol = object.containsKey("needQueryDataPlugin") ? object.getBoolean("needQueryDataPlugin") : isNeedShowLoginProtocol;

            // Any one of the four conditions opens the keyboard instead of finishing; for example,
            // one parsed account, mode 1, no preauth and no plugin flag go straight to success
            // with the face token and number.
            if (isMultipleAccount || isMultipleAccount2 || verifyCallback.workspace.isPreauth() || isNeedShowLoginProtocol)
            {
                verifyCallback.workspace.showKeyboard(response, verifyCallback.workspace.getUploadToken(), true, false, false, isNeedShowLoginProtocol);
            }
            else
            {
                verifyCallback.workspace.doResponseSuccessCallback(response, verifyCallback.faceToken, verifyCallback.phoneNumber);
            }
        }
        else if (TextUtils.equals(action, "errorPage"))
        {
            // Builds the error content from the result and shows it with the last bitmap under
            // SERVER_ERROR; an action that matches no branch gets no handling.
            JSONObject object = JSON.parseObject(response.result);
            AdsOnError adsOnError = new AdsOnError(verifyCallback.workspace.context, object);

            verifyCallback.workspace.workspaceManager.showAdsErrorPage(verifyCallback.workspace,
                    verifyCallback.workspace.lastBitmap, adsOnError, null, "SERVER_ERROR");
        }

    }

    @Override
    public void onResponseCode(int errorType, ActionResponse response)
    {
        BioLog.i(verifyCallback.workspace.TAG, "verifyRequest onError errorType=" + errorType);

        // When a subclass intercepts, the loading dialog stays open and onStop is not called.
        if (verifyCallback.workspace.interceptError(errorType, response))
        {
            return;
        }

        // Every error that is not intercepted dismisses the loading dialog and stops the workspace
        // before branching.
        verifyCallback.workspace.dismissLoadingDialog();

        verifyCallback.workspace.onStop();
        if (errorType == 1001)
        {
            verifyCallback.workspace.onVerifyResult(verifyCallback.workspace.verifyMode, verifyCallback.workspace.sceneText, verifyCallback.phoneNumber);
        }
        else if (errorType == 1002)
        {
            verifyCallback.workspace.showNetworkError();
        }
        else if (errorType == 1003)
        {
            verifyCallback.workspace.showErrorPage(response);
            AlipayLoggerFactory.getSequenceLogger()
                    .add("AlertAppear")
                    .param("reason", "verifyRequestFail")
                    .submit();
        }
        else
        {
            // Any other type becomes an alert, which showAlert drops unless resultReady is set.
            verifyCallback.workspace.showAlert(verifyCallback.workspace.buildAlertData(response));
        }
    }
}
