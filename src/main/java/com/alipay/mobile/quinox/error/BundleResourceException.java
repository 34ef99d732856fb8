package com.alipay.mobile.quinox.error;

/** A resource of a bundle could not be found or loaded. */
public class BundleResourceException extends RuntimeException {
    public BundleResourceException(String message) {
        super(message);
    }

    public BundleResourceException(String message, Throwable cause) {
        super(message, cause);
    }
}
