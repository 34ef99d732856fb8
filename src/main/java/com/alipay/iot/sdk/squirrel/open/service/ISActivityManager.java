/*
 * Remote interface served over OkIpc under the name ActivityManagerService. It declares calls for
 * starting and tracking activities; starting, binding and stopping services; acquiring content
 * providers; finishing broadcasts; and tracking, killing or stopping processes and packages.
 * Activities, services, connections and callers are passed as IBinder tokens rather than as
 * objects. Every method carries its own OkIpcMethod annotation with timeout -1, so a change to one
 * method's timeout is made on that method's annotation alone. PendingResultInfo appears in
 * broadcastFinish, and SquirrelMessenger appears in registerMessenger and unregisterMessenger.
 */
package com.alipay.iot.sdk.squirrel.open.service;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ProviderInfo;
import android.os.Bundle;
import android.os.IBinder;

import com.alipay.iot.framework.okipc.api.annotation.OkIpcMethod;
import com.alipay.iot.framework.okipc.api.annotation.OkIpcServer;
import com.alipay.iot.sdk.squirrel.open.remote.client.PendingResultInfo;
import com.alipay.iot.sdk.squirrel.open.remote.server.SquirrelMessenger;

import java.util.List;

@OkIpcServer(name = "ActivityManagerService")
public interface ISActivityManager {

    /**
     * Passes the caller's and the target's components together with the new activity's token, task
     * id and request code in one call.
     */
    @OkIpcMethod(timeout = -1)
    void activityCreate(ComponentName callerComponent, ComponentName targetComponent, IBinder activityToken, ActivityInfo activityInfo, Intent intent, String resolvedType, int taskId, int requestCode, int userId);

    @OkIpcMethod(timeout = -1)
    boolean activityDestroyed(IBinder token);

    @OkIpcMethod(timeout = -1)
    int startActivities(Intent[] intents, String[] resolvedTypes, IBinder resultTo, Bundle options, int userId);

    @OkIpcMethod(timeout = -1)
    int startActivity(Intent intent, ActivityInfo activityInfo, IBinder resultTo, String resultTarget, int requestCode, int taskId, Bundle options);

    @OkIpcMethod(timeout = -1)
    IBinder acquireProviderClient(ProviderInfo pi, int userId);

    @OkIpcMethod(timeout = -1)
    ComponentName startService(IBinder applicationThread, Intent service, String resolvedType, int userId);

    @OkIpcMethod(timeout = -1)
    int bindService(IBinder applicationThread, IBinder activityToken, Intent service, String resolvedType, IBinder connection, int flags, int userId);

    @OkIpcMethod(timeout = -1)
    boolean unbindService(IBinder connection);

    @OkIpcMethod(timeout = -1)
    void publishService(IBinder token, Intent intent, IBinder service);

    @OkIpcMethod(timeout = -1)
    void unbindFinished(IBinder token, Intent intent, boolean doRebind);

    @OkIpcMethod(timeout = -1)
    int stopService(IBinder caller, Intent service, String resolvedType, int userId);

    @OkIpcMethod(timeout = -1)
    void serviceDoneExecuting(IBinder token, int type, int startId, int res);

    @OkIpcMethod(timeout = -1)
    boolean isServiceToken(IBinder token);

    @OkIpcMethod(timeout = -1)
    ComponentName getActivityClassForToken(IBinder token);

    /**
     * The PendingResultInfo arrives holding only its id and binder, and the receiving copy has no
     * Messenger until its finish() builds one from that binder.
     */
    @OkIpcMethod(timeout = -1)
    void broadcastFinish(PendingResultInfo info);

    @OkIpcMethod(timeout = -1)
    void processRestarted(String packageName, String processName, int pid);

    /**
     * Both takes and returns a list of RunningAppProcessInfo.
     */
    @OkIpcMethod(timeout = -1)
    List<ActivityManager.RunningAppProcessInfo> getRunningAppProcesses(List<ActivityManager.RunningAppProcessInfo> list);

    @OkIpcMethod(timeout = -1)
    List<ActivityManager.RunningServiceInfo> getServices(int maxNum, int flags, int userId);

    @OkIpcMethod(timeout = -1)
    String getCallingPackage(IBinder token);

    @OkIpcMethod(timeout = -1)
    void sendKeyEvent(int keyCode);

    @OkIpcMethod(timeout = -1)
    String getPackageForIntentSender(IBinder obj);

    @OkIpcMethod(timeout = -1)
    ComponentName getCallingActivity(IBinder token);

    @OkIpcMethod(timeout = -1)
    String getPackageForToken(IBinder token);

    @OkIpcMethod(timeout = -1)
    boolean isClientPid(int pid);

    @OkIpcMethod(timeout = -1)
    String getClientPackageForPid(int pid);

    @OkIpcMethod(timeout = -1)
    int getUidForPid(int pid);

    @OkIpcMethod(timeout = -1)
    void clientApplicationCreate(String pkgName);

    /**
     * Takes the same package, process and pid triple as processRestarted but returns an int.
     */
    @OkIpcMethod(timeout = -1)
    int initProcessIfNeed(String packageName, String processName, int pid);

    @OkIpcMethod(timeout = -1)
    IBinder peekService(Intent service, String resolvedType, int userId);

    @OkIpcMethod(timeout = -1)
    void shutdown();

    @OkIpcMethod(timeout = -1)
    void killApplicationProcess(String procName, int uid);

    @OkIpcMethod(timeout = -1)
    void forceStopPackage(String packageName, int userId);

    @OkIpcMethod(timeout = -1)
    void forceStopAllPackage();

    /**
     * The SquirrelMessenger arrives carrying only its binder, which the receiving side can later
     * use through send to reach the registering side.
     */
    @OkIpcMethod(timeout = -1)
    void registerMessenger(SquirrelMessenger messenger);

    /**
     * Takes a SquirrelMessenger as registerMessenger does; getToken exposes the binder each copy
     * carries.
     */
    @OkIpcMethod(timeout = -1)
    void unregisterMessenger(SquirrelMessenger messenger);

    /**
     * Unlike startActivity, which returns an int, this returns an Intent.
     */
    @OkIpcMethod(timeout = -1)
    Intent startActivityProcess(Intent intent, ActivityInfo activityInfo, IBinder resultTo, int requestCode);
}
