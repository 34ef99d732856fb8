/*
 * Handles a dispatched face token response by branching on the action string returned with it.
 * Qrcode, H5, error page, pay or data, and auth actions each lead to a different workspace method.
 * The ftoken is stored as the elastic face token before branching. After the branch it is written
 * into the presentation's upload result, may be used to preorder an offline barcode, and the whole
 * response is saved in FaceTokenState. Failed requests lead either to a network-error default
 * page, when noRemoteVerify is set, or to an alert. Each failure path sends a feature heartbeat.
 */
package app.quavorio.capture2;

import app.quavorio.data2.AdsOnError;
import app.quavorio.data.barcode.OfflineBarcodeManager;
import quavorio.reflow.FaceTokenState;
import app.quavorio.result2.AccountParser;
import app.quavorio.takephoto.WorkspaceManager;
import app.quavorio.ui.ActionCallback;
import quavorio.util.FaceRegionReporter;
import app.quavorio.util.MaskUtils;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.iot.middleware.network.api.logging.AlipayLoggerFactory;
import com.alipay.iot.middleware.network.api.logging.BioLog;
import com.alipay.iot.scanfaceservice.api.zface.beans.AlertData;
import com.alipay.iot.scanfaceservice.zim.constants.ZcodeConstants;
import com.alipay.iot.scanfaceservice.zim.rpc.action.ActionResponse;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.general.logic.SelectAccount;
import com.alipay.zoloz.zface.orange.UploadResult;

import java.util.List;

/**
 * {@code FaceTokenActionCallback} 是 {@link FaceTokenResponseCallback} 处理网络请求响应数据的回调接口实现。
 */
@MpaasClassInfo(BundleName = "iot-component-scanfaceui", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public class FaceTokenActionCallback implements ActionCallback {

    /**
     * The owning response callback. It supplies the workspace and the keyboard and offline barcode
     * settings read below.
     */
    public final FaceTokenResponseCallback callback;

    public FaceTokenActionCallback(FaceTokenResponseCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onResponse(String action, ActionResponse response) {
        BioLog.i(callback.workspace.TAG, "requestFaceToken onSuccess isVerified.get()=" + callback.workspace.isCapturing.get() + ",isAttached()=" + callback.workspace.resultReady + "，action=" + action);
        // A null parse result is replaced by an empty object, so the lookups below return null
        // values instead of failing.
        JSONObject result = JSON.parseObject(response.result);
        if (result == null) {
            result = new JSONObject();
        }
        // Recorded before any branch, so the early returns below still leave the elastic face
        // token set.
        FaceTokenState.getInstance().setElasticFaceToken(result.getString("ftoken"));
        String ftoken = result.getString("ftoken");
        String barCode = result.getString("barCode");
        // Read before branching. It receives the ftoken after the branch, unless an early return
        // skips that step.
        UploadResult uploadResult = callback.workspace.presentation.getUploadResult();
        // Both the polling and the plain qrcode action open the QR code page with the last
        // captured bitmap and the raw result string.
        if (TextUtils.equals(action, "qrcodePolling") || TextUtils.equals(action, "qrcode")) { // 二维码
            WorkspaceManager workspaceManager = callback.workspace.workspaceManager;
            workspaceManager.showQrcodePage(workspaceManager.currentWorkspace, callback.workspace.lastBitmap, ftoken, response.result);
        } else if (TextUtils.equals(action, "html5")) { // h5
            // With noZeroConfirm, the H5 result skips the ads dispatch and succeeds at once with
            // an empty third argument. The return also skips the upload result, barcode and
            // decision steps at the end of this method.
            if (callback.workspace.startupData != null && callback.workspace.startupData.noZeroConfirm) {
                BioLog.i(callback.workspace.TAG, "requestFaceToken return html5 and noZeroConfirm");
                AlipayLoggerFactory.getSequenceLogger().add("identifyResult").param("identifyEffectChannel", "local")
                        .param("action", "no_confirm").param("uid", MaskUtils.getAlipayUid(JSON.parseObject(response.result))).submit();
                callback.workspace.doResponseSuccessCallback(response, ftoken, "");
                return;
            }

            // With assist ads enabled, success is not reported here. FaceTokenProceedTask's
            // onPreLoad performs the account selection instead. Otherwise the same local
            // no-confirm logging and success callback as above run, but the method goes on to the
            // steps after the branch.
            if (FaceRegionReporter.isAssistAdsEnabled()) {
                callback.workspace.dispatchWithBitmap(response, ftoken, callback.workspace.lastBitmap, new FaceTokenProceedTask(this, response, ftoken));
            } else {
                BioLog.i(callback.workspace.TAG, "requestFaceToken return html5 and noZeroConfirm doResponseSuccessCallback");
                AlipayLoggerFactory.getSequenceLogger().add("identifyResult").param("identifyEffectChannel", "local")
                        .param("action", "no_confirm").param("uid", MaskUtils.getAlipayUid(JSON.parseObject(response.result))).submit();
                callback.workspace.doResponseSuccessCallback(response, ftoken, "");
            }
        } else if (TextUtils.equals(action, "errorPage")) { // 错误展示
            JSONObject jsonObject = JSON.parseObject(response.result);
            // The error page is built from the full parsed result and is tagged SERVER_ERROR.
            AdsOnError adsOnError = new AdsOnError(callback.workspace.context, jsonObject);
            callback.workspace.workspaceManager.showAdsErrorPage(callback.workspace, callback.workspace.lastBitmap, adsOnError, null, "SERVER_ERROR");
        } else if (TextUtils.equals(action, "pay") || TextUtils.equals(action, "data")) { // 支付 or 数据
            JSONObject jsonObject = result;
            String alipayUid = jsonObject.getString("alipayUid");
            String outFaceId = jsonObject.getString("outFaceId");
            // When neither alipayUid nor outFaceId is present, a prepared face token error alert
            // is shown. The method then returns before the upload result, barcode and decision
            // steps.
            if (TextUtils.isEmpty(alipayUid) && TextUtils.isEmpty(outFaceId)) {
                String remoteFtoken = FaceTokenState.getInstance().remoteFaceToken;
                BioLog.w(callback.workspace.TAG, "alipayUid and outFaceId is both null, remoteFtoken:" + remoteFtoken);
                AlertData alertData = FaceTokenState.getInstance().getFaceTokenErrorAlertData();
                callback.workspace.showAlert(alertData);
                return;
            }
            // Defaults to false when the key is absent; for example, {"alipayUid":"u1"} gives
            // false.
            boolean needQueryDataPlugin = false;
            if (jsonObject.containsKey("needQueryDataPlugin")) {
                needQueryDataPlugin = jsonObject.getBoolean("needQueryDataPlugin");
            }
            callback.workspace.showKeyboard(response, ftoken, false, true, callback.keyboardFlag, needQueryDataPlugin);
        } else if (TextUtils.equals(action, "auth")) { // 授权
            // The bind action comes from the result's own action field, not from the action
            // argument this method branches on.
            String bindAction = result.getString("action");
            List<SelectAccount.Account> accounts = AccountParser.parseAccounts(JSON.parseObject(response.result));
            response.toJSONString();
            callback.workspace.showBindAccountDialog(accounts, ftoken, bindAction);
        } else {
            // An unknown action is only logged; the steps after the branch still run with its
            // ftoken.
            BioLog.e(callback.workspace.TAG, "request facetoken error action is:" + action);
        }
        if (uploadResult != null) {
            uploadResult.faceToken = ftoken;
        }

        // An offline barcode is preordered only when the owning callback enabled it and the
        // manager reports availability. The call uses the four business params together with this
        // ftoken and the response's barCode.
        if (callback.checkOfflineBarcode) {
            OfflineBarcodeManager manager = OfflineBarcodeManager.getInstance(callback.workspace.context);
            if (manager.isDtxAvailable2()) {
                manager.preordainBarcode2(callback.bizParam1, callback.bizParam2, ftoken, barCode, callback.bizParam3, callback.bizParam4);
            }
        }
        AlipayLoggerFactory.getSequenceLogger().add("decisionSource").param("type", "local").submit();
        // Stored last, after routing and the barcode step have run.
        FaceTokenState.getInstance().setFaceTokenResponse(response);
    }

    /**
     * Handles a failed face token request. The response may be null, in which case its codes are
     * logged as empty strings.
     */
    @Override
    public void onResponseCode(int errorType, ActionResponse response) {
        BioLog.i(callback.workspace.TAG, "requestFaceToken onError isVeryFailed.get()=" + callback.workspace.isErrorShown.get() + "，errorType=" + errorType);
        String retcode = response != null ? response.retcode : "";
        String retSubCode = response != null ? response.retSubCode : "";
        AlipayLoggerFactory.getBehaviorLogger().add("vd_request_ftoken_error")
                .param1(retcode)
                .param2(retSubCode)
                .param3(String.valueOf(callback.workspace.isCapturing.get()))
                .param4(String.valueOf(callback.workspace.noRemoteVerify.get()))
                .submit();
        // With noRemoteVerify set, every error marks a client error. Errors 1001, 1002, 1003 and
        // 1005 then go to the network-error default page and return. Other codes fall through to
        // the alert handling below.
        if (callback.workspace.noRemoteVerify.get()) {
            FaceTokenState.getInstance().setTrClientError();
            switch (errorType) {
                case 1001:
                case 1002:
                case 1003:
                case 1005: {
                    callback.workspace.callbackDefaultActivity(ZcodeConstants.MSG_TR_NETWORK_ERROR);
                    callback.workspace.triggerFeatureHeartBeat();
                    return;
                }
            }
        }
        // With no response there are no codes to build an alert from, so a prepared null-response
        // alert is shown and nothing is stored in FaceTokenState.
        if (response == null) {
            BioLog.e(callback.workspace.TAG, "response is null");
            AlertData alertData = FaceTokenState.getInstance().getResponseNullAlertData();
            callback.workspace.showAlert(alertData);
            callback.workspace.triggerFeatureHeartBeat();
            return;
        }
        callback.workspace.buildAlertData(response);
        // The alert is built from the response's codes, then the response is stored. A heartbeat
        // ends every exit path of this method.
        callback.workspace.showAlert(callback.workspace.buildAlertData(response));
        FaceTokenState.getInstance().setFaceTokenResponse(response);
        callback.workspace.triggerFeatureHeartBeat();

    }
}
