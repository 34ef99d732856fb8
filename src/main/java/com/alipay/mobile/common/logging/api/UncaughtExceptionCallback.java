package com.alipay.mobile.common.logging.api;

/**
 * Handed to the crash handler (CrashBridge.setupExceptionHandler).
 */
public interface UncaughtExceptionCallback {
}
