package com.alipay.bizoperation.framework.booth.module.bean;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Pair;

import com.alibaba.fastjson.annotation.JSONField;
import com.alipay.bizoperation.framework.utils.RsaChecker;
import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "iot-component-bizoperation",
        ExportJarName = "api",
        Level = "product",
        Product = "业务组件")
public class ContentModule {
    @JSONField(name = "content_sign")
    public String contentSign;

    @JSONField(name = "id")
    public String id;

    @JSONField(name = "type")
    public String type;

    @JSONField(name = "timeout")
    public int timeout;

    @JSONField(name = "timeoutCache")
    public int timeoutCache;

    @JSONField(name = "url")
    public String url;

    @JSONField(name = "data")
    public String data;

    /**
     * Rules run in order and the first failure wins: h5 needs url, every type needs data, then
     * contentSign must be the signature of data (URL-safe base64, as data is) that the checker
     * verifies. Null and empty strings count alike. An h5 module lacking both url and data reports
     * url. A missing or unverified contentSign gives 2, not 3, and passing gives 0 with an empty
     * message.
     */
    public Pair<Integer, String> checkAvailable(Context context, String engineType,
                                                RsaChecker rsaChecker) {
        if (TextUtils.equals("h5", engineType) && TextUtils.isEmpty(url)) {
            return new Pair<>(Integer.valueOf(3),
                    "ContentModule.engineType=h5, but [url] is empty.");
        } else if (TextUtils.isEmpty(data)) {
            return new Pair<>(Integer.valueOf(3),
                    "ContentModule.engineType=" + engineType + ", but [data] is empty.");
        } else if (TextUtils.isEmpty(contentSign)) {
            return new Pair<>(Integer.valueOf(2),
                    "ContentModule.engineType=" + engineType + ", but [contentSign] is empty.");
        } else {
            boolean signed = false;
            try {
                signed = rsaChecker.signCheck(context, data.getBytes(), Base64.decode(contentSign, Base64.URL_SAFE));
            } catch (IllegalArgumentException e) {
                // a contentSign that is not base64 is no signature
            }
            if (!signed) {
                return new Pair<>(Integer.valueOf(2),
                        "ContentModule.engineType=" + engineType + ", but [contentSign] is not the signature of [data].");
            }
            return new Pair<>(Integer.valueOf(0), "");
        }
    }

    @Override
    public String toString() {
        // Omits id and timeoutCache.
        return "ContentModule{"
                + "contentSign='"
                + contentSign
                + '\''
                + ", type='"
                + type
                + '\''
                + ", timeout='"
                + timeout
                + '\''
                + ", url='"
                + url
                + '\''
                + ", data='"
                + data
                + '\''
                + '}';
    }
}
