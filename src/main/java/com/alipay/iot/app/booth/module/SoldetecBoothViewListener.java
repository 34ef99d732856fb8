package com.alipay.iot.app.booth.module;

/** Told when the bus connection of a booth view is lost. */
public interface SoldetecBoothViewListener {
    void onDisconnected();
}
