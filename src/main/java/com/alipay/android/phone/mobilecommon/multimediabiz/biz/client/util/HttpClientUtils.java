package com.alipay.android.phone.mobilecommon.multimediabiz.biz.client.util;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;

public class HttpClientUtils {

    /**
     * A file body must not be a text page (an error page served with success), and its length must
     * match Content-Length when both are known.
     */
    public static boolean checkRspContentSizeAndType(HttpResponse response) {
        if (response == null || response.getEntity() == null) {
            return false;
        }
        HttpEntity entity = response.getEntity();
        Header type = response.getFirstHeader("Content-Type");
        if (type != null && type.getValue() != null && type.getValue().toLowerCase().startsWith("text/html")) {
            return false;
        }
        Header length = response.getFirstHeader("Content-Length");
        if (length != null && entity.getContentLength() >= 0) {
            try {
                return Long.parseLong(length.getValue().trim()) == entity.getContentLength();
            } catch (NumberFormatException e) {
                return false;
            }
        }
        return true;
    }
}
