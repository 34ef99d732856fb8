package com.alipay.xmedia.common.biz.utils;

import java.net.URI;
import java.net.URISyntaxException;

/** URI helpers. */
public final class CommonUtils {

    /** uri with scheme, host and port replaced; path, query and fragment kept. */
    public static URI changeUriByParams(URI uri, String scheme, String host, int port) throws URISyntaxException {
        // The raw path, query and fragment are appended as they stand: the multi-argument
        // constructor would quote their '%' again.
        String base = new URI(scheme, uri.getUserInfo(), host, port, null, null, null).toString();
        return new URI(base + (uri.getRawPath() == null ? "" : uri.getRawPath())
                + (uri.getRawQuery() == null ? "" : "?" + uri.getRawQuery())
                + (uri.getRawFragment() == null ? "" : "#" + uri.getRawFragment()));
    }
}
