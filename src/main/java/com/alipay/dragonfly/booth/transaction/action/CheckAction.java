/*
 * Checks a scanned-code input taken from the map under "inputObject" and, if it passes, hands its
 * token to the booth layer. The checks run in a fixed order: tiny service usable, token non-empty,
 * token legal, token not yet consumed, network connected, event enabled. The first check that
 * fails sends its Q-code to the input's renderCallback, reports a failed validation to SPM and
 * clears every BoothController transaction. On success, or when there is no input, any float view
 * cache on screen is cleared, the token is stored in BoothFactory and only this transaction is
 * removed. A CheckTransResponse tagged with the class name is returned in every case.
 */
package com.alipay.dragonfly.booth.transaction.action;

import android.text.TextUtils;

import com.alipay.bizoperation.framework.booth.module.scancode.ScanCodeEasterInput;
import com.alipay.bizoperation.framework.utils.NetUtils;
import com.alipay.dragonfly.booth.manager.BoothFloatViewManager;
import com.alipay.dragonfly.booth.module.component.BoothFactory;
import com.alipay.dragonfly.booth.transaction.module.CheckTransResponse;
import com.alipay.dragonfly.booth.transaction.module.TransResponse;
import com.alipay.dragonfly.payresult.utils.SpmReportUtils;
import com.alipay.iot.framework.api.ServiceManager;
import com.alipay.iot.framework.tiny.api.TinyService;
import com.alipay.iot.middleware.network.api.logging.BioLog;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.common.utils.ThreadUtils;

import java.util.HashMap;
import java.util.Map;

@MpaasClassInfo(BundleName = "iot-component-bizoperation", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public class CheckAction extends BaseAction {
    /**
     * Stays null when the service manager has no TinyService, and then the usability check is
     * skipped.
     */
    TinyService tinyService;

    public CheckAction(String transactionId) {
        super(transactionId);
        this.tinyService = null;
        this.tinyService = ServiceManager.getInstance().getService(TinyService.class);
    }

    @Override
    public TransResponse call(Map<String, Object> map) {
        BioLog.i(this.TAG, "call");
        BoothFloatViewManager boothFloatViewManager = BoothFloatViewManager.getInstance(ServiceManager.getInstance().getApplicationContext());
        CheckTransResponse checkTransResponse = new CheckTransResponse();
        checkTransResponse.fromCls = getClass().getSimpleName();
        ScanCodeEasterInput scanCodeEasterInput = (ScanCodeEasterInput) map.get("inputObject");
        // Built before the branches so every error callback carries the token, or an empty string
        // when there is no input.
        HashMap<String, String> errorExtras = new HashMap<>();
        errorExtras.put("token", scanCodeEasterInput != null ? scanCodeEasterInput.token : "");
        // With no input object the success steps run, with no error callback and an empty token
        // stored in BoothFactory.
        if (scanCodeEasterInput == null) {
            if (boothFloatViewManager.isFloatViewShowing()) {
                boothFloatViewManager.clearCache();
            }
            BoothFactory boothFactory = BoothFactory.getInstance();
            boothFactory.putToken(scanCodeEasterInput != null ? scanCodeEasterInput.token : "");
            ThreadUtils.removeTransaction(this.mTransactionID, "BoothController");
        } else if (this.tinyService != null && !this.tinyService.isCanUse()) {
            ThreadUtils.clearTransactions("BoothController");
            scanCodeEasterInput.renderCallback.onError("Q30119", "tiny is not useable(Q30119)", errorExtras);
            SpmReportUtils.boothValidate(false, "Q30119", "tiny is not useable(Q30119)");
        } else if (TextUtils.isEmpty(scanCodeEasterInput.token)) {
            ThreadUtils.clearTransactions("BoothController");
            scanCodeEasterInput.renderCallback.onError("Q30108", "token is empty(Q30108)", errorExtras);
            SpmReportUtils.boothValidate(false, "Q30108", "token is empty(Q30108)");
        } else if (!scanCodeEasterInput.isLegal()) {
            ThreadUtils.clearTransactions("BoothController");
            scanCodeEasterInput.renderCallback.onError("Q30124", "token is wrong(Q30124)", errorExtras);
            SpmReportUtils.boothValidate(false, "Q30124", "token is wrong(Q30124)");
        } else if (scanCodeEasterInput.isDuplicate()) {
            ThreadUtils.clearTransactions("BoothController");
            scanCodeEasterInput.renderCallback.onError("Q30122", "token is consumed(Q30122)", errorExtras);
            SpmReportUtils.boothValidate(false, "Q30122", "token is consumed(Q30122)");
        } else if (!NetUtils.isNetworkConnected(ServiceManager.getInstance().getApplicationContext())) {
            ThreadUtils.clearTransactions("BoothController");
            scanCodeEasterInput.renderCallback.onError("Q30121", "network is wrong(Q30121)", errorExtras);
            SpmReportUtils.boothValidate(false, "Q30121", "network is wrong(Q30121)");
        } else if (!scanCodeEasterInput.isEasterEnable()) {
            ThreadUtils.clearTransactions("BoothController");
            scanCodeEasterInput.renderCallback.onError("Q30120", "ACTIVE END(Q30120)", errorExtras);
            SpmReportUtils.boothValidate(false, "Q30120", "ACTIVE END(Q30120)");
        } else {
            // All checks passed: cached float view state is dropped before the new token is
            // stored, and only this action's transaction id is removed rather than the whole
            // BoothController group.
            if (boothFloatViewManager.isFloatViewShowing()) {
                boothFloatViewManager.clearCache();
            }
            BoothFactory boothFactory2 = BoothFactory.getInstance();
            boothFactory2.putToken(scanCodeEasterInput != null ? scanCodeEasterInput.token : "");
            ThreadUtils.removeTransaction(this.mTransactionID, "BoothController");
        }
        BioLog.i(this.TAG, "call end");
        return checkTransResponse;
    }
}
