package com.alipay.xmedia.common.biz.utils;

import java.net.URI;
import java.net.URISyntaxException;

/** URI helpers. */
public final class CommonUtils {

    /** uri with scheme, host and port replaced; path, query and fragment kept. */
    public static URI changeUriByParams(URI uri, String scheme, String host, int port) throws URISyntaxException {
        return new URI(scheme, uri.getUserInfo(), host, port, uri.getPath(), uri.getQuery(), uri.getFragment());
    }
}
