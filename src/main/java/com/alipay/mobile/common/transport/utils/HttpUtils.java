package com.alipay.mobile.common.transport.utils;

import org.apache.http.HttpRequest;
import org.apache.http.client.methods.HttpUriRequest;

import java.net.URI;

public class HttpUtils {

    public static URI getRequestURI(HttpRequest request) {
        if (request instanceof HttpUriRequest) {
            return ((HttpUriRequest) request).getURI();
        }
        return URI.create(request.getRequestLine().getUri());
    }
}
