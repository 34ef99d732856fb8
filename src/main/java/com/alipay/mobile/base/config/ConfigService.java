package com.alipay.mobile.base.config;

/** Config switches of the client, found in the framework by this interface's name. */
public interface ConfigService {

    /** The value of a switch, or null when it is unset. */
    String getConfig(String key);
}
