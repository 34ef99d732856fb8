package com.alipay.iot.soldetec.api.service.impl;

import com.alipay.iot.soldetec.api.app.AppInfo;

/**
 * Told once when an app's SoldeTec init first succeeds.
 */
public interface AppInitListener {
    void onInited(AppInfo appInfo);
}
