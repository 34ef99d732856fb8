package com.alipay.android.auto.qt.zimid;

import android.content.Context;

/**
 * One zim-id initialize request of the harness: the gateway of an environment (0 dev, 1 test,
 * 2 pre, 3 online), the calling app and its signing key. The ids and keys are placeholders that the
 * tester fills in.
 */
public class Request {

    private static final String[] GATEWAYS = {"https://openapi-dev.example/gateway.do",
            "https://openapi-test.example/gateway.do", "https://openapi-pre.example/gateway.do",
            "https://openapi.example/gateway.do"};

    private final int env;
    private final int feature;
    private final String appId;
    private final String methodName;
    private final String metaInfo;
    private final String privateKey;
    private final String wsServiceUrl;

    public Request(Context context, int env, int feature, String methodName, String metaInfo, String privateKey,
                   String wsServiceUrl) {
        this.env = env;
        this.feature = feature;
        this.appId = toAppId(context, env, feature);
        this.methodName = methodName;
        this.metaInfo = metaInfo;
        this.privateKey = privateKey;
        this.wsServiceUrl = wsServiceUrl;
    }

    /** The app id a feature (0 face pay, 1 customer pay, else live check) uses in an environment. */
    public static String toAppId(Context context, int env, int feature) {
        return "APP_ID_PLACEHOLDER_" + env + "_" + feature;
    }

    public static String getMerchantId(int env, int feature) {
        return "MERCHANT_ID_PLACEHOLDER_" + env + "_" + feature;
    }

    public String getGateway() {
        return GATEWAYS[env];
    }

    public int getEnv() {
        return env;
    }

    public String getAppid() {
        return appId;
    }

    public String getMethodName() {
        return methodName;
    }

    public String getMetaInfo() {
        return metaInfo;
    }

    public String getPrivateKey() {
        return privateKey;
    }

    public String getWsServiceUrl() {
        return wsServiceUrl;
    }

    @Override
    public String toString() {
        return "Request{env=" + env + ", feature=" + feature + ", app=" + appId + ", method=" + methodName + "}";
    }
}
