package com.alipay.iot.soldetec.api.service;

import android.os.Bundle;

/**
 * Receives the answer of a SoldeTec service call and the events it sends on the way.
 */
public interface SoldeTecCallback {
    void onResponse(SoldeTecResponse response);

    void onEvent(String type, String data, Bundle extInfo);
}
