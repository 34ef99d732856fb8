/*
 * Turns a prepared face-easter input into a booth token, reports it to the caller, then loads the
 * booth content on a background thread. The input and the BoothCallback come from the shared map
 * under "inputObject" and "callback". The token is built either from a preload Bundle made by the
 * input, when it has ext data and a space code, or from the space code, token and meta info. In
 * both cases the close-offscreen-booth config flag picks the pre-build call. A usable token is
 * registered with BoothTokenManager and BoothStateManager and sent through onResponse, and the
 * later content fetch fires onEvent with the same token.
 */
package com.alipay.dragonfly.booth.transaction.action;

import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alipay.bizoperation.framework.booth.BoothConfig;
import com.alipay.bizoperation.framework.booth.api.BoothCallback;
import com.alipay.bizoperation.framework.booth.module.bean.BoothResult;
import com.alipay.dragonfly.booth.module.view.BoothTokenResult;
import com.alipay.dragonfly.booth.service.BoothServiceImpl;
import com.alipay.dragonfly.booth.state.BoothStateManager;
import com.alipay.dragonfly.booth.state.CreatedState;
import com.alipay.dragonfly.booth.transaction.module.BoothTokenManager;
import com.alipay.dragonfly.booth.transaction.module.FaceEasterInput;
import com.alipay.dragonfly.booth.transaction.module.TransResponse;
import com.alipay.dragonfly.booth.transaction.module.TransSubscriber;
import com.alipay.dragonfly.payresult.utils.SpmReportUtils;
import com.alipay.iot.middleware.network.api.logging.BioLog;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.common.utils.ThreadUtils;

import java.util.HashMap;
import java.util.Map;

@MpaasClassInfo(BundleName = "iot-component-bizoperation", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public class FaceEasterBuildAction extends InputAction {
    /**
     * Logging tag set to the simple class name; also passed to ThreadUtils.execute as the task
     * tag.
     */
    public final String TAG;

    public FaceEasterBuildAction(String transactionId, TransSubscriber<TransResponse> transSubscriber) {
        super(transactionId);
        this.TAG = getClass().getSimpleName();
    }

    @Override
    public TransResponse call(Map<String, Object> map) {
        BoothTokenResult boothTokenResultExt;
        BoothCallback boothCallback = (BoothCallback) map.get("callback");
        FaceEasterInput faceEasterInput = (FaceEasterInput) map.get("inputObject");
        JSONObject extJsonObj = faceEasterInput.extJsonObj;
        // The ext route needs both a non-empty ext object and a non-empty space code; ext {"k":1}
        // with an empty space code still takes the standard route.
        if (extJsonObj == null || extJsonObj.isEmpty()) {
            boothTokenResultExt = getBoothTokenResultStandard(faceEasterInput);
        } else {
            boothTokenResultExt = !TextUtils.isEmpty(faceEasterInput.getSpaceCode()) ? getBoothTokenResultExt(faceEasterInput) : getBoothTokenResultStandard(faceEasterInput);
        }
        final BoothTokenResult boothTokenResult = boothTokenResultExt;
        // Token creation is reported to SPM whenever a result object exists, including one whose
        // token is empty.
        if (boothTokenResult != null) {
            SpmReportUtils.boothTokenCreate(boothTokenResult.boothToken, boothTokenResult.result, boothTokenResult.subCode, boothTokenResult.subMsg, boothTokenResult.rpcTraceid);
        }
        // Both failure cases send Q70100 through the callback, with separate messages for a null
        // result and an empty token.
        if (boothTokenResult == null) {
            boothCallback.onError("Q70100", "boothToken is null（Q70100）", null);
        } else if (TextUtils.isEmpty(boothTokenResult.boothToken)) {
            boothCallback.onError("Q70100", "boothToken构建异常（Q70100）", null);
        } else {
            // The token is registered with BoothTokenManager before onResponse fires, and its
            // CreatedState is added after it.
            HashMap<String, Object> responseData = new HashMap<>();
            responseData.put("boothToken", boothTokenResult.boothToken);
            BoothTokenManager.getInstance().add(boothTokenResult.boothToken);
            boothCallback.onResponse(responseData);
            BoothStateManager.getInstance().addBoothState(boothTokenResult.boothToken, new CreatedState(boothTokenResult.boothToken));
        }
        // Fetch the booth content in the background and notify the caller when done
        ThreadUtils.execute(new Runnable() {
            @Override
            public void run() {
                // The task is queued even when no token was built and then returns at once, so a
                // failed build sends no event.
                if (boothTokenResult == null) {
                    return;
                }
                BoothResult boothContent;
                SpmReportUtils.queryAdsStart("smileEaster");
                long currentTimeMillis = System.currentTimeMillis();
                // The same config flag as the token build picks the fetch call: by token string
                // when offscreen booth is closed, by the whole token result otherwise. The start
                // time is passed in either case.
                if (BoothConfig.getInstance().getCloseOffscreenBooth()) {
                    boothContent = BoothServiceImpl.getInstance().fetchBoothContent(boothTokenResult.boothToken, currentTimeMillis);
                } else {
                    boothContent = BoothServiceImpl.getInstance().getBoothContent(boothTokenResult, currentTimeMillis);
                }
                HashMap<String, String> eventData = new HashMap<>();
                eventData.put("boothToken", boothTokenResult.boothToken);
                boothCallback.onEvent(eventData);
                // The source label is "push" only when the content's trace id equals "push", and
                // "rpc" otherwise.
                SpmReportUtils.queryAdsEnd(boothContent.result, boothContent.subCode, boothContent.subMsg, "smileEaster", boothContent.rpcTraceid, "push".equals(boothContent.rpcTraceid) ? "push" : "rpc");
            }
        }, this.TAG);
        // Runs right after the task is queued, so the transaction is removed before content
        // arrives, on error as well as on success.
        ThreadUtils.removeTransaction(this.mTransactionID, "BoothController");
        return new TransResponse();
    }

    /**
     * Ext route: the input builds its own preload Bundle. With offscreen booth closed the Bundle
     * goes to preBuildBoothFromBundle, otherwise to preBuildBoothToken. A null input is logged and
     * yields null.
     */
    private BoothTokenResult getBoothTokenResultExt(FaceEasterInput faceEasterInput) {
        BoothTokenResult boothTokenResult = null;
        if (faceEasterInput != null) {
            Bundle bundle = faceEasterInput.generatePreloadParams();
            if (BoothConfig.getInstance().getCloseOffscreenBooth()) {
                return BoothServiceImpl.getInstance().preBuildBoothFromBundle(bundle);
            }
            boothTokenResult = BoothServiceImpl.getInstance().preBuildBoothToken(bundle);
        } else {
            BioLog.e(this.TAG, "[getBoothTokenResultExt] faceEasterInput=null...");
        }
        return boothTokenResult;
    }

    /**
     * Standard route: with offscreen booth closed, the space code, token and meta info go straight
     * to preBuildBooth. Otherwise they are packed into a Bundle under "spaceCode", "ftoken" and
     * "metaInfo" for preBuildBoothToken.
     */
    private BoothTokenResult getBoothTokenResultStandard(FaceEasterInput faceEasterInput) {
        Bundle bundle = null;
        BoothTokenResult boothTokenResult = null;
        if (faceEasterInput != null) {
            if (BoothConfig.getInstance().getCloseOffscreenBooth()) {
                return BoothServiceImpl.getInstance().preBuildBooth(faceEasterInput.getSpaceCode(), faceEasterInput.token, faceEasterInput.metaInfo);
            }
            bundle = new Bundle();
            bundle.putString("spaceCode", faceEasterInput.getSpaceCode());
            bundle.putString("ftoken", faceEasterInput.token);
            bundle.putString("metaInfo", faceEasterInput.metaInfo);
            boothTokenResult = BoothServiceImpl.getInstance().preBuildBoothToken(bundle);
        }
        // The Bundle stays null only when the input was null, because the offscreen branch returns
        // early; that case logs and returns null.
        if (bundle == null) {
            BioLog.e(this.TAG, "[getBoothTokenResultStandard] input=null...");
        }
        return boothTokenResult;
    }
}
