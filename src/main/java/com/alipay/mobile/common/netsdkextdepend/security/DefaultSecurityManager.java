package com.alipay.mobile.common.netsdkextdepend.security;

import com.alipay.mobile.common.netsdkextdepend.selfutil.InnerLoggerUtils;
import com.alipay.mobile.common.netsdkextdependapi.security.SecurityManager;
import com.alipay.mobile.common.netsdkextdependapi.security.SignRequest;
import com.alipay.mobile.common.netsdkextdependapi.security.SignResult;

/**
 * The security bean without the wireless security guard the app kit ships: content passes through
 * unchanged and a signature is never made, so a request under another app key is not signed.
 */
public class DefaultSecurityManager implements SecurityManager {

    private static final String TAG = "DefaultSecurityManager";

    @Override
    public byte[] encrypt(byte[] content) {
        return content;
    }

    @Override
    public String encrypt(String content) {
        return content;
    }

    @Override
    public byte[] encrypt(byte[] content, String mPid) {
        return content;
    }

    @Override
    public byte[] decrypt(byte[] content) {
        return content;
    }

    @Override
    public byte[] decrypt(byte[] content, String mPid) {
        return content;
    }

    @Override
    public String decrypt(String content) {
        return content;
    }

    @Override
    public SignResult signature(SignRequest request) {
        InnerLoggerUtils.error(TAG, "no signer for app key " + (request == null ? null : request.appkey));
        return new SignResult();
    }

    @Override
    public String getApDid() {
        return "";
    }
}
