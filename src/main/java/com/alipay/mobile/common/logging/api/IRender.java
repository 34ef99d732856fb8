package com.alipay.mobile.common.logging.api;

/**
 * Turns one record into its log line.
 */
public interface IRender {
    String doRender();
}
