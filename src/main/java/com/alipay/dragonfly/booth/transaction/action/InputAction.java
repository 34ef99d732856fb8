/*
 * Reads the request strings and callback from the shared map and builds the object that
 * CheckAction later reads. It then removes its own BoothController transaction and returns a
 * response tagged with the runtime class name.
 */
package com.alipay.dragonfly.booth.transaction.action;

import com.alipay.bizoperation.framework.booth.api.BoothCallback;
import com.alipay.bizoperation.framework.booth.module.scancode.ScanCodeEasterInput;
import com.alipay.dragonfly.booth.transaction.module.TransResponse;
import com.alipay.iot.middleware.network.api.logging.BioLog;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.common.utils.ThreadUtils;

import java.util.Map;

/**
 * Wraps easterType, token and extInfo into a ScanCodeEasterInput under "inputObject" without
 * validating them. CheckAction does the validation. The callback is read from the key
 * "boothCallback".
 */
@MpaasClassInfo(BundleName = "iot-component-bizoperation", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public class InputAction extends BaseAction {
    public InputAction(String transactionId) {
        super(transactionId);
    }

    @Override
    public TransResponse call(Map<String, Object> map) {
        BioLog.i(this.TAG, "call from:" + map);
        TransResponse transResponse = new TransResponse();
        transResponse.fromCls = getClass().getSimpleName();
        // Missing keys give null, which reaches the constructor unchanged, and a non-String value
        // throws ClassCastException at the cast.
        String easterType = (String) map.get("easterType");
        String token = (String) map.get("token");
        String extInfo = (String) map.get("extInfo");
        ScanCodeEasterInput scanCodeEasterInput = new ScanCodeEasterInput(easterType, token, extInfo);
        scanCodeEasterInput.engineTypeTest = (String) map.get("engine");
        // The face easter steps read "callback" instead, so a map built for them leaves this field
        // null.
        scanCodeEasterInput.renderCallback = (BoothCallback) map.get("boothCallback");
        BioLog.i(this.TAG, "input:" + scanCodeEasterInput);
        // Any earlier "inputObject" value in the map is replaced.
        map.put("inputObject", scanCodeEasterInput);
        // This transaction is always removed, whatever the input holds.
        ThreadUtils.removeTransaction(this.mTransactionID, "BoothController");
        BioLog.i(this.TAG, "call end");
        return transResponse;
    }
}
