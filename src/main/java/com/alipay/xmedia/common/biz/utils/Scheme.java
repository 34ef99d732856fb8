/*
 * Recognises the scheme at the start of a media path without regard to case, and strips that
 * scheme from a path.
 */
package com.alipay.xmedia.common.biz.utils;

import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.Locale;

/** The scheme a media path starts with. */
@MpaasClassInfo(BundleName = "iot-middleware-dynamicrelease", ExportJarName = "api", Level = "framework", Product = "框架")
public enum Scheme {
    /**
     * UNKNOWN's prefix is just "://", so ofUri skips it and returns it only when no other prefix
     * matches.
     */
    HTTP("http"), HTTPS("https"), FILE("file"), ASSETS("assets"), CONTENT("content"), UNKNOWN("");

    private final String prefix;

    Scheme(String scheme) {
        this.prefix = scheme + "://";
    }

    public static Scheme ofUri(String uri) {
        if (uri != null) {
            // Locale.US keeps lower-casing stable under locales such as Turkish.
            String lower = uri.toLowerCase(Locale.US);
            for (Scheme scheme : values()) {
                if (scheme != UNKNOWN && lower.startsWith(scheme.prefix)) {
                    return scheme;
                }
            }
        }
        return UNKNOWN;
    }

    /** The path without this scheme's prefix. */
    public String crop(String uri) {
        return ofUri(uri) == this ? uri.substring(prefix.length()) : uri;
    }
}
