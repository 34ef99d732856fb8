package com.alipay.mobile.quinox.bundle.tools;

/** A bundle key is "name@version". */
public final class BundleHelper {
    private BundleHelper() {
    }

    public static String keyToName(String key) {
        int at = key == null ? -1 : key.indexOf('@');
        return at < 0 ? key : key.substring(0, at);
    }

    public static String keyToVersion(String key) {
        int at = key == null ? -1 : key.indexOf('@');
        return at < 0 ? null : key.substring(at + 1);
    }
}
