package com.alipay.iot.soldetec.api.service;

import android.os.Bundle;

/**
 * Receives the events of a subscribed topic.
 */
public interface EventCallback {
    void onEvent(String type, String data, Bundle extInfo);
}
