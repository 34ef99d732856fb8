package com.alipay.mobile.common.logging.api.encrypt;

/**
 * Decrypts log data written encrypted; set on the LogContext.
 */
public interface LogEncryptClient {
    String decrypt(String data);
}
