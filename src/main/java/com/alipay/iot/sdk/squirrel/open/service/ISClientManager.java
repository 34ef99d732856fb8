/*
 * Remote interface served over OkIpc as ClientManagerService, declaring calls to initialize a
 * client process, schedule receivers and new intents, finish activities, acquire providers, bind
 * applications and send key events. initProcess returns a ProcessInitResult carrying a pid and a
 * client binder.
 */
package com.alipay.iot.sdk.squirrel.open.service;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ProviderInfo;
import android.os.IBinder;

import com.alipay.iot.framework.okipc.api.annotation.OkIpcMethod;
import com.alipay.iot.framework.okipc.api.annotation.OkIpcServer;
import com.alipay.iot.sdk.squirrel.open.remote.client.PendingResultInfo;
import com.alipay.iot.sdk.squirrel.open.remote.client.ProcessInitResult;

@OkIpcServer(name = "ClientManagerService")
public interface ISClientManager {

    @OkIpcMethod(timeout = -1)
    ProcessInitResult initProcess(int pid, String packageName, String processName, IBinder client);

    /**
     * The PendingResultInfo keeps its id across the call, so its finish() message carries that
     * same id as arg1.
     */
    @OkIpcMethod(timeout = -1)
    void scheduleReceiver(String packageName, ComponentName component, Intent intent, PendingResultInfo pendingResultInfo);

    @OkIpcMethod(timeout = -1)
    void scheduleNewIntent(String packageName, IBinder token, Intent intent);

    @OkIpcMethod(timeout = -1)
    void finishActivity(IBinder token);

    @OkIpcMethod(timeout = -1)
    void finishAllActivity();

    @OkIpcMethod(timeout = -1)
    IBinder acquireProviderClient(ProviderInfo pi);

    @OkIpcMethod(timeout = -1)
    boolean checkAndBoundApplication(String packageName, String message);

    @OkIpcMethod(timeout = -1)
    void sendKeyEvent(int keyCode);
}
