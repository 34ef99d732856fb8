package com.alipay.mobile.common.logging.http;

/** The bound on the bytes the log upload may send. */
public final class MdapTrafficController {

    private static volatile long maxUploadTraffic = Long.MAX_VALUE;

    public static void setMaxUploadTraffic(int bytes) {
        maxUploadTraffic = bytes;
    }

    public static long getMaxUploadTraffic() {
        return maxUploadTraffic;
    }
}
