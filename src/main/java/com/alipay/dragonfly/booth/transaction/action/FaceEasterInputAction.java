/*
 * Builds a FaceEasterInput from the raw request map, stores it back under "inputObject" and checks
 * that option, token and tokenType are present. A missing token with tokenType "tokenNull" is
 * replaced by a generated one, which is also written back to the map. The log context gets a trace
 * id and SPM gets a pay-action report before validation. The first missing field is reported as
 * E69003 through the map's BoothCallback.
 */
package com.alipay.dragonfly.booth.transaction.action;

import android.text.TextUtils;

import com.alipay.bizoperation.framework.booth.api.BoothCallback;
import com.alipay.bizoperation.framework.utils.AppUtils;
import com.alipay.dragonfly.booth.transaction.module.FaceEasterInput;
import com.alipay.dragonfly.booth.transaction.module.TransResponse;
import com.alipay.dragonfly.booth.transaction.module.TransSubscriber;
import com.alipay.dragonfly.payresult.utils.SpmReportUtils;
import com.alipay.iot.framework.api.ServiceManager;
import com.alipay.iot.middleware.network.api.logging.BioLog;
import com.alipay.mobile.common.logging.api.LogContext;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.common.utils.ThreadUtils;
import com.alipay.zoloz.scanfaceui.api.SmileIdentifyManager;

import java.util.Map;

@MpaasClassInfo(BundleName = "iot-component-bizoperation", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public class FaceEasterInputAction extends InputAction {
    public FaceEasterInputAction(String transactionId) {
        super(transactionId);
    }

    public FaceEasterInputAction(String transactionId, TransSubscriber<TransResponse> transSubscriber) {
        super(transactionId);
    }

    @Override
    public TransResponse call(Map<String, Object> map) {
        BioLog.i(this.TAG, "[call] start from=" + map);
        FaceEasterInput faceEasterInput = new FaceEasterInput();
        faceEasterInput.option = (String) map.get("option");
        faceEasterInput.tokenType = (String) map.get("tokenType");
        faceEasterInput.token = (String) map.get("token");
        // Only the "tokenNull" type gets a generated token; any other type with an empty token
        // fails validation below.
        if (TextUtils.isEmpty(faceEasterInput.token) && TextUtils.equals(faceEasterInput.tokenType, "tokenNull")) {
            String token = "";
            try {
                token = AppUtils.generateUUID();
            } catch (Exception e) {
                // If UUID generation throws, the token becomes the current epoch milliseconds
                // written as digits, so it is never empty.
                token = token + System.currentTimeMillis();
                BioLog.e(e);
            }
            faceEasterInput.token = token;
            // Written back so later steps that read "token" from the map see the generated value.
            map.put("token", token);
        }
        faceEasterInput.caller = (String) map.get("caller");
        faceEasterInput.appId = (String) map.get("appid");
        faceEasterInput.setSpaceCode(map.get("spaceCode"));
        faceEasterInput.setExt(map.get("ext"));
        LogContext logContext = LoggerFactory.getLogContext();
        if (logContext != null) {
            // A fresh remote log id is attached as payTraceId only when a log context exists.
            logContext.putBizExternParams("payTraceId", SpmReportUtils.genRemoteLogId());
            BioLog.i(this.TAG, "add payTraceId");
        }
        // Reported before validation, so requests that fail the checks below are still recorded.
        SpmReportUtils.payActionAfter("face", faceEasterInput.token, "", "eggbox", null, null, "face", "3.0", faceEasterInput.caller);
        BoothCallback boothCallback = (BoothCallback) map.get("callback");
        SmileIdentifyManager smileIdentifyManager = ServiceManager.getInstance().getService(SmileIdentifyManager.class);
        // Meta info stays unset when no SmileIdentifyManager is registered.
        if (smileIdentifyManager != null) {
            faceEasterInput.metaInfo = smileIdentifyManager.getMetaInfo();
        }
        // correct() runs after all fields are filled and before the emptiness checks, so the
        // checks see its result.
        faceEasterInput.correct();
        // Stored before validation so the input object is in the map even when a check fails.
        map.put("inputObject", faceEasterInput);
        // Checks run in the order option, token, tokenType, and only the first missing field is
        // reported. Any failure clears every BoothController transaction, while success removes
        // only this one.
        if (TextUtils.isEmpty(faceEasterInput.option)) {
            boothCallback.onError("E69003", "缺失参数option.(E69003)", null);
            ThreadUtils.clearTransactions("BoothController");
        } else if (TextUtils.isEmpty(faceEasterInput.token)) {
            boothCallback.onError("E69003", "缺失参数token.(E69003)", null);
            ThreadUtils.clearTransactions("BoothController");
        } else if (TextUtils.isEmpty(faceEasterInput.tokenType)) {
            boothCallback.onError("E69003", "缺失参数tokenType.(E69003)", null);
            ThreadUtils.clearTransactions("BoothController");
        } else {
            ThreadUtils.removeTransaction(this.mTransactionID, "BoothController");
        }
        map.put("inputObject", faceEasterInput);
        BioLog.i(this.TAG, "[call] end input:" + faceEasterInput);
        return new TransResponse();
    }
}
