package com.alipay.mobile.common.netsdkextdependapi.appinfo;

/** Static shortcuts to the default {@link AppInfoManager}. */
public final class AppInfoUtil {

    public static String getProductVersion() {
        return AppInfoManagerFactory.getInstance().getDefaultBean().getProductVersion();
    }
}
