package com.alipay.mobile.common.transport.utils;

/** The server's clock as last seen, kept as an offset from this device's clock. */
public class ServerTimeManager {
    private static final ServerTimeManager INSTANCE = new ServerTimeManager();
    private volatile long offsetMillis;

    public static ServerTimeManager getInstance() {
        return INSTANCE;
    }

    public void setServerTime(long serverTimeMillis) {
        offsetMillis = serverTimeMillis - System.currentTimeMillis();
    }

    /** Now, by the server's clock; the device clock until a server time was seen. */
    public long getServerTimeMills() {
        return System.currentTimeMillis() + offsetMillis;
    }
}
