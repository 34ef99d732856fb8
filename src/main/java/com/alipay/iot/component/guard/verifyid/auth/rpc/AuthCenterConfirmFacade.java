/*
 * Declares the remote call interface whose single method sends an AuthCenterConfirmRequest to the
 * operation named in its OperationType annotation and returns the confirmation response.
 */
package com.alipay.iot.component.guard.verifyid.auth.rpc;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.mobile.framework.service.annotation.OperationType;

@MpaasClassInfo(BundleName = "iot-component-guard", ExportJarName = "unknown", Level = "product", Product = ":iot-component-guard")
public interface AuthCenterConfirmFacade {
    @OperationType("alipay.member.authcenter.oauth.confirm")
    AuthCenterConfirmResponse authCenterConfirm(AuthCenterConfirmRequest request);
}
