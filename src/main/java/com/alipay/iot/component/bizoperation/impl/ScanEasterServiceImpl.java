/*
 * Exposes the scan-code easter egg operations by logging each call and then forwarding it to the
 * BoothFactory singleton, which holds the current input and the cached build responses.
 * activeEndScanCodeEaster reads the input BoothFactory currently holds and calls activeEnd on that
 * input's build response.
 */
package com.alipay.iot.component.bizoperation.impl;

import com.alipay.bizoperation.framework.booth.api.ScanEasterManager;
import com.alipay.bizoperation.framework.booth.module.scancode.ScanCodeEasterInput;
import com.alipay.bizoperation.framework.booth.module.scancode.ScanCodeRespCache;
import com.alipay.dragonfly.booth.module.component.BoothFactory;
import com.alipay.iot.framework.api.ServiceManager;
import com.alipay.iot.middleware.network.api.logging.BioLog;
import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(
            BundleName="iot-component-bizoperation",
            ExportJarName="api",
            Level="product",
            Product="业务组件")
public class ScanEasterServiceImpl extends ScanEasterManager {
    private final String TAG = ScanEasterServiceImpl.class.getSimpleName();
    @Override
    public boolean contain(String token) {
        // The result comes entirely from BoothFactory's contain for this token.
        BioLog.i(TAG, "[contain] token=" + token);
        return BoothFactory.getInstance().contain(token);
    }

    @Override
    public ScanCodeEasterInput getCurrentInput() {
        BioLog.i(TAG, "[getCurrentInput]");
        return BoothFactory.getInstance().getCurrentInput();
    }

    @Override
    public void setCurrentInput(ScanCodeEasterInput input) {
        BioLog.i(TAG, "[setCurrentInput] input=" + input);
        BoothFactory.getInstance().setCurrentInput(input);
    }

    @Override
    public ScanCodeRespCache.ScanCodeBuildResp getScanCodeBuildResp(String token) {
        // The log labels the token as spaceCode, but the same token is passed to the lookup.
        BioLog.i(TAG, "[getScanCodeBuildResp] spaceCode=" + token);
        return BoothFactory.getInstance().getScanCodeBuildResp(token);
    }

    @Override
    public void activeEndScanCodeEaster() {
        BioLog.i(TAG, "[activeEndScanCodeEaster]");
        // What this ends depends on the input BoothFactory holds at this moment, normally the one
        // passed most recently to setCurrentInput.
        ScanCodeEasterInput input = BoothFactory.getInstance().getCurrentInput();
        if (input != null) {
            ScanCodeRespCache.ScanCodeBuildResp resp = input.getBuildResp();
            // An input without a build response is skipped silently, while a missing input is
            // logged.
            if (resp != null) {
                resp.activeEnd();
            }
        } else {
            BioLog.i(TAG, "no input?");
        }
    }

    public void onCreate(ServiceManager serviceManager) {

    }

    public void onDestroy() {

    }
}
