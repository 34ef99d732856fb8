/*
 * Keeps, in one eagerly created instance, a single flag about traffic limits. The flag is
 * volatile, so a value set on one thread is seen by reads on others.
 */
package com.alipay.mobile.common.transport.config;

/** The user's network preferences: whether traffic limits apply. */
public class UserNetworkPreferencesManager {
    private static final UserNetworkPreferencesManager INSTANCE = new UserNetworkPreferencesManager();
    private volatile boolean disabledAllTraficLimit;

    public static UserNetworkPreferencesManager getInstance() {
        return INSTANCE;
    }

    public void setDisabledAllTraficLimit(boolean disabled) {
        this.disabledAllTraficLimit = disabled;
    }
}
