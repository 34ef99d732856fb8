/*
 * Implements the media framework's security hooks on top of Security Guard. getSecurityKey reads a
 * value from the static data store, and genSignature signs a string with the secure-signature
 * component. Both fetch the SecurityGuardManager with the application context held by AppUtils, so
 * that context must be set first. Failures are swallowed: a missing key yields null and a failed
 * signature yields an empty string. getAuthUid returns null and rpcAuth does nothing.
 */
package com.alipay.iot.middleware.dynamicrelease.multimedia;

import com.alibaba.wireless.security.open.SecException;
import com.alibaba.wireless.security.open.SecurityGuardManager;
import com.alibaba.wireless.security.open.SecurityGuardParamContext;
import com.alibaba.wireless.security.open.securesignature.ISecureSignatureComponent;
import com.alibaba.wireless.security.open.staticdatastore.IStaticDataStoreComponent;
import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.iot.middleware.network.api.logging.BioLog;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.xmedia.common.biz.utils.AppUtils;
import com.alipay.xmedia.serviceapi.anonation.XMediaService;
import com.alipay.xmedia.serviceapi.securityauth.APMSecurityAuth;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import java.util.HashMap;
import java.util.Map;

/**
 * 实现安全服务
 */
@XMediaService
@MpaasClassInfo(BundleName = "iot-middleware-dynamicrelease", ExportJarName = "unknown", Level = "framework", Product = "框架")
public class SecurityManagerImpl implements APMSecurityAuth {
    /**
     * Patch hook shared by all instances, checked before each patched method runs its own body.
     */
    public static ChangeQuickRedirect instantRunPatch;

    @Override
    public String getAuthUid() {
        return null;
    }

    @Override
    public void rpcAuth() {
    }

    // 调用阿里巴巴的SecurityGuardManager安全组件
    @Override
    public String getSecurityKey(String _K) {
        // Stays null unless the store returns a value, so null is the result of every failure
        // path.
        String _V = null;
        if (instantRunPatch != null) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{_K}, this, instantRunPatch, false, "getSecurityKey(java.lang.String)", new Class[]{String.class}, String.class);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        SecurityGuardManager securityGuardManager = null;
        try {
            // A SecException here leaves the manager null, and the lookup below is skipped.
            securityGuardManager = SecurityGuardManager.getInstance(AppUtils.getApplicationContext());
        } catch (SecException e) {
            ThrowableExtension.printStackTrace(e);
        }
        if (securityGuardManager != null) {
            IStaticDataStoreComponent sdsComp = securityGuardManager.getStaticDataStoreComp();
            if (sdsComp != null) {
                try {
                    // Reads the extra data stored under _K, with null as the second argument.
                    _V = sdsComp.getExtraData(_K, null);
                } catch (SecException ex) {
                    ThrowableExtension.printStackTrace(ex);
                }
            }
        }
        return _V;
    }

    // 调用阿里巴巴的SecurityGuardManager安全组件
    @Override
    public String genSignature(String _AID, String _D) {
        // The empty string is returned if getting the component or signing throws.
        String ret = "";
        if (instantRunPatch != null) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{_AID, _D}, this, instantRunPatch, false, "genSignature(java.lang.String,java.lang.String)", new Class[]{String.class, String.class}, String.class);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        try {
            // Neither the manager nor the component is null-checked, so any exception from this
            // chain, a NullPointerException included, ends in the catch below.
            ISecureSignatureComponent ssComp = SecurityGuardManager.getInstance(AppUtils.getApplicationContext()).getSecureSignatureComp();
            Map<String, String> paramMap = new HashMap<String, String>();
            // The data to sign goes under the INPUT key, and the caller's _AID becomes the appKey.
            paramMap.put("INPUT", _D);
            SecurityGuardParamContext paramContext = new SecurityGuardParamContext();
            paramContext.appKey = _AID;
            paramContext.paramMap = paramMap;
            paramContext.requestType = 9;
            ret = ssComp.signRequest(paramContext, null);
        } catch (Exception _E) {
            BioLog.e("SecurityManager", "genSignature exp ", _E);
        }
        return ret;
    }
}
