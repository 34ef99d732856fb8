package com.alipay.mobile.common.netsdkextdependapi.security;

/** The signature of a {@link SignRequest}; not successful until a signer says so. */
public class SignResult {

    public String sign;

    private boolean success;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }
}
