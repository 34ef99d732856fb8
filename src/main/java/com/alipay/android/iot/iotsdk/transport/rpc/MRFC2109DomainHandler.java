package com.alipay.android.iot.iotsdk.transport.rpc;

import com.alipay.mobile.framework.MpaasClassInfo;

import org.apache.http.cookie.Cookie;
import org.apache.http.cookie.CookieOrigin;
import org.apache.http.cookie.CookieRestrictionViolationException;
import org.apache.http.cookie.MalformedCookieException;
import org.apache.http.impl.cookie.RFC2109DomainHandler;

/**
 * The RFC 2109 domain rule, relaxed: a cookie is accepted for its host or any host under its
 * domain, with or without a leading dot and whatever the dots inside the host part.
 */
@MpaasClassInfo(ExportJarName = "api", Level = "framework", Product = "基础组件", BundleName = "iot-middleware-network")
public class MRFC2109DomainHandler extends RFC2109DomainHandler {

    @Override
    public void validate(Cookie cookie, CookieOrigin origin) throws MalformedCookieException {
        String host = origin.getHost();
        String domain = cookie.getDomain();
        if (domain == null) {
            throw new CookieRestrictionViolationException("Cookie domain may not be null");
        }
        String suffix = domain.startsWith(".") ? domain : "." + domain;
        if (!host.equalsIgnoreCase(suffix.substring(1)) && !host.toLowerCase().endsWith(suffix.toLowerCase())) {
            throw new CookieRestrictionViolationException("Illegal domain attribute \"" + domain + "\". Domain of origin: \"" + host + "\"");
        }
    }
}
