package com.alipay.android.phone.mobilecommon.multimediabiz.biz.client.util;

import android.net.Uri;

import java.util.Map;

public class NetUrlUtils {

    /** The api url with the file id, the public flag and the extra params as query parameters. */
    public static String concatUrl(String id, boolean isPublic, Map<String, String> params, String api) {
        Uri.Builder builder = Uri.parse(api).buildUpon().appendQueryParameter("fileIds", id);
        if (isPublic) {
            builder.appendQueryParameter("public", "1");
        }
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                builder.appendQueryParameter(entry.getKey(), entry.getValue());
            }
        }
        return builder.build().toString();
    }
}
