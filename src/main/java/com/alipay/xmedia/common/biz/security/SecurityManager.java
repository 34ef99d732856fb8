/*
 * Singleton that forwards each security call to the APMSecurityAuth service found through
 * AppUtils. It returns null, or does nothing for rpcAuth, when no service is registered.
 */
package com.alipay.xmedia.common.biz.security;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.xmedia.common.biz.utils.AppUtils;
import com.alipay.xmedia.serviceapi.securityauth.APMSecurityAuth;

@MpaasClassInfo(ExportJarName = "api", Product = "框架", Level = "framework", BundleName = "iot-middleware-dynamicrelease")
public enum SecurityManager implements APMSecurityAuth {
    INS;

    @Override
    public final String getAuthUid() {
        return getIns() != null ? getIns().getAuthUid() : null;
    }

    @Override
    public final void rpcAuth() {
        if (getIns() != null) {
            getIns().rpcAuth();
        }
    }

    @Override
    public final String getSecurityKey(String talBlockName) {
        return getIns() != null ? getIns().getSecurityKey(talBlockName) : null;
    }

    @Override
    public final String genSignature(String token, String dataStr) {
        return getIns() != null ? getIns().genSignature(token, dataStr) : null;
    }

    /**
     * Looked up on every call, with no caching, so a service registered later is picked up on the
     * next call.
     */
    private APMSecurityAuth getIns() {
        return AppUtils.getMediaService(APMSecurityAuth.class);
    }
}
