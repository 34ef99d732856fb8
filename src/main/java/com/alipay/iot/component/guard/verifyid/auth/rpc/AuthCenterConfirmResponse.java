package com.alipay.iot.component.guard.verifyid.auth.rpc;

/** Answer of the auth center's confirm: the auth code granted for the context token. */
public class AuthCenterConfirmResponse {
    private String authCode;

    public String getAuthCode() {
        return authCode;
    }

    public void setAuthCode(String authCode) {
        this.authCode = authCode;
    }
}
