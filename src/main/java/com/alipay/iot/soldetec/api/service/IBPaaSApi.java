/*
 * Declares the operations a client uses to reach the host, each keyed by an app id. Results of
 * service operations come back through SoldeTecCallback rather than return values, except that
 * startService also returns a String. IPC listeners and app-init listeners are added and removed
 * in pairs, and isConnected and getInitedAppId let callers check the link and the current app
 * before calling.
 */
package com.alipay.iot.soldetec.api.service;

import android.os.Bundle;

import com.alipay.iot.soldetec.api.SoldeTecInitCallback;
import com.alipay.iot.soldetec.api.app.AppInfo;
import com.alipay.iot.soldetec.api.ipc.IpcListener;
import com.alipay.iot.soldetec.api.ipc.impl.IpcCaller;
import com.alipay.iot.soldetec.api.service.impl.AppInitListener;

import java.util.Map;

/**
 * Client side of the SoldeTec host (SoldeTecApiImpl).
 */
public interface IBPaaSApi {

    void init(String appId, AppInfo appInfo, Bundle initParams, long timeout, SoldeTecInitCallback callback);

    String startService(String appId, String serviceId, Bundle params, SoldeTecCallback callback);

    void call(String appId, IpcCaller channelCall, Bundle params, SoldeTecCallback callback);

    void stopSoldeTecService(String sessionId, String appId, String serviceId, Bundle params, SoldeTecCallback callback);

    void invoke(String appId, String componentId, Map<String, Object> params, String sessionId,
                SoldeTecCallback callback, boolean isInner);

    void addIpcListener(IpcListener listener);

    void removeIpcListener(IpcListener listener);

    boolean isConnected();

    String getInitedAppId();

    void addAppInitedListener(AppInitListener listener);

    void removeAppInitedListener(AppInitListener listener);
}
