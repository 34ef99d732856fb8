/*
 * Plain request bean that carries two strings, the context token and the scene, for the
 * AuthCenterConfirmFacade call. Both fields start as null, and the setters store whatever value
 * they are given without checking it.
 */
package com.alipay.iot.component.guard.verifyid.auth.rpc;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "iot-component-guard", ExportJarName = "unknown", Level = "product", Product = ":iot-component-guard")
public class AuthCenterConfirmRequest {

    /**
     * 授权上下文token
     */
    private String contextToken;

    /**
     * 授权场景
     */
    private String oauthScene;


    public String getContextToken() {
        return contextToken;
    }

    public void setContextToken(String contextToken) {
        this.contextToken = contextToken;
    }

    public String getOauthScene() {
        return oauthScene;
    }

    public void setOauthScene(String oauthScene) {
        this.oauthScene = oauthScene;
    }
}
