package com.alipay.android.phone.mobilecommon.multimediabiz.biz.client.config;

/** Which file-cloud environment this build talks to. */
public class EnvSwitcher {
    /** The environment this build is made for: an ordinal of Env. */
    public static final int ENV_CASE = 0;

    public enum Env {
        ONLINE(new OnlineServerAddress()),
        NEW_ONLINE(new NewOnlineServerAddress()),
        DEV(new DailyServerAddress());

        private final ServerAddress serverAddress;

        Env(ServerAddress serverAddress) {
            this.serverAddress = serverAddress;
        }

        public ServerAddress getServerAddress() {
            return serverAddress;
        }
    }

    public static Env getCurrentEnv() {
        return Env.values()[ENV_CASE];
    }

    public static boolean isOnlineEnv() {
        return getCurrentEnv() != Env.DEV;
    }

    public static boolean isDevEnv() {
        return getCurrentEnv() == Env.DEV;
    }
}
