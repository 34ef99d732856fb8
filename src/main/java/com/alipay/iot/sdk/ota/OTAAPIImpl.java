/*
 * Client-side over-the-air update API that turns each request into a protobuf message and sends it
 * over nano IPC with a 500 ms timeout; a second path goes through a FOTAManagerInterface binder
 * for the two whitelisted packages. initialize() must run first: it records the caller's package
 * name, which every legality check compares against, and subscribes to the update-ready and
 * global-notify topics. register() saves a RegisterInfo per package so that reconnect can replay
 * it. Incoming update-ready messages are routed by package to that saved callback, which either
 * triggers performUpdate or chooses an install type. reconnect(IWorker2ServiceInterface) also
 * retries the binder lookup and replays process listeners. Most methods first consult PatchProxy
 * and may return its result instead of running their own body.
 */
package com.alipay.iot.sdk.ota;

import android.content.Context;
import android.os.RemoteException;
import android.text.TextUtils;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.iot.api.fota.FOTAManagerInterface;
import com.alipay.iot.sdk.APIManager;
import com.alipay.iot.sdk.InitFinishCallback;
import com.alipay.iot.sdk.firmware.bean.FirmwareReportInfo;
import com.alipay.iot.sdk.ipc.IpcClientAPI;
import com.alipay.iot.sdk.ipc.IpcSubscribeCallback;
import com.alipay.iot.service.IWorker2ServiceInterface;
import com.alipay.iot.service.proto.OtaPb;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.google.protobuf.GeneratedMessageV3;

import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

@MpaasClassInfo(BundleName = "iot-middleware-device", ExportJarName = "api", Product = "基础组件", Level = "framework")
public class OTAAPIImpl implements OTAAPI {
    private static final int MAX_RECONNECT_COUNT = 10;
    private static final int NANO_IPC_CALL_TIMEOUT = 500;
    private static final String TAG = "OTAUpdate API";
    /**
     * When non-null, each guarded method first calls PatchProxy.proxy with its signature string,
     * and if the result reports isSupported the method's own body is skipped; non-void methods
     * then return proxy.result unboxed.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private OTAAPI.OTAUpdateCallback mCallback;
    /**
     * Used by register only to get a package name when mPackageName is empty.
     */
    private Context mContext;
    private OTAAPI.OTAGlobalUpdateCallback mGlobalCallback;
    private String mIsvId;
    /**
     * Set by initialize to the context's package and used as this client's identity in
     * registerInLegal and as the package for checkUpdate, checkOtaExecuteUpdate and
     * installUpdate(); the legality checks expect it to be set.
     */
    private String mPackageName;
    private String mVersionName;
    /**
     * Last value passed to setNotifyUpdate, for any package; it is copied into every later
     * register request, including those replayed on reconnect.
     */
    private boolean mNotifyUpdate = false;
    /**
     * Binder wrapper filled by connectFotaBinderInterface; it stays null until
     * reconnect(IWorker2ServiceInterface) succeeds, and the binder-backed methods return -102 or
     * false while it is null.
     */
    private FOTAManagerInterface mFOTAManagerInterface = null;
    /**
     * Process listeners keyed by appId; entries are added even while the binder is missing so that
     * reconnect can register them once it is available.
     */
    private Map<String, OTAUpdateInfoHandleListener> mOtaUpdateHandleListener = new ConcurrentHashMap();
    /**
     * Download listeners keyed by package name; an entry is removed only after the remote
     * unregister returns 0.
     */
    private Map<String, OTAAPI.OTAUpdateDownloadListener> mOtaDownloadListener = new ConcurrentHashMap();
    /**
     * One RegisterInfo per package: register adds or replaces an entry, unregister removes it,
     * finallize clears the map and both reconnect methods replay it.
     */
    private Map<String, RegisterInfo> mRegisterInfoMap = new ConcurrentHashMap();
    /**
     * Receives rpcOTAUpdateReady messages and dispatches them to the callback saved by register
     * for the message's package.
     */
    private IpcSubscribeCallback mUpdateReadyCallback = new IpcSubscribeCallback() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override // com.alipay.iot.sdk.ipc.IpcSubscribeCallback
        public void onRecvSubscribeIpcMsg(String topic, GeneratedMessageV3 msg) {
            if (changeQuickRedirect == null || !PatchProxy.proxy(new Object[]{topic, msg}, this, changeQuickRedirect, false, "onRecvSubscribeIpcMsg(java.lang.String,com.google.protobuf.GeneratedMessageV3)", new Class[]{String.class, GeneratedMessageV3.class}, Void.TYPE).isSupported) {
                // The cast holds because the topic is subscribed with OtaPb.UpdateInfo.class as
                // the message type.
                OtaPb.UpdateInfo pbFotaInfo = (OtaPb.UpdateInfo) msg;
                OTAAPI.UpdateInfo fotaInfo = new OTAAPI.UpdateInfo(pbFotaInfo);
                StringBuilder sb = new StringBuilder();
                sb.append(" update info package: ");
                sb.append(fotaInfo.packageName);
                // Messages for a package not registered here, or registered with a null callback,
                // are dropped without any reply to the service.
                RegisterInfo i = OTAAPIImpl.this.mRegisterInfoMap.get(fotaInfo.packageName);
                if (i != null && i.callback != null) {
                    // With a download URL present, the callback is only notified and the service
                    // is asked to perform the update; with no URL, the callback's returned install
                    // type is sent back through installUpdate, which maps null to AUTO.
                    if (fotaInfo.downloadUrl != null) {
                        i.callback.handleUpdateBeforeDownload(fotaInfo);
                        OTAAPIImpl.this.performUpdate(i.packageName);
                        return;
                    }
                    OTAAPI.OTAInstallType installType = i.callback.handleUpdate(fotaInfo);
                    OTAAPIImpl.this.installUpdate(i.packageName, installType);
                }
            }
        }
    };
    /**
     * Receives rpcOTAUpdateNotify messages for any package and hands them to the global callback.
     */
    private IpcSubscribeCallback mGlobalUpdateCallback = new IpcSubscribeCallback() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override // com.alipay.iot.sdk.ipc.IpcSubscribeCallback
        public void onRecvSubscribeIpcMsg(String topic, GeneratedMessageV3 msg) {
            if (changeQuickRedirect == null || !PatchProxy.proxy(new Object[]{topic, msg}, this, changeQuickRedirect, false, "onRecvSubscribeIpcMsg(java.lang.String,com.google.protobuf.GeneratedMessageV3)", new Class[]{String.class, GeneratedMessageV3.class}, Void.TYPE).isSupported) {
                OtaPb.UpdateInfo pbFotaInfo = (OtaPb.UpdateInfo) msg;
                OTAAPI.UpdateInfo fotaInfo = new OTAAPI.UpdateInfo(pbFotaInfo);
                StringBuilder sb = new StringBuilder();
                sb.append("global update info package: ");
                sb.append(fotaInfo.packageName);
                // Messages are ignored until registerOtaGlobalNotification stores a callback.
                if (OTAAPIImpl.this.mGlobalCallback != null) {
                    OTAAPI.OTAInstallType installType = OTAAPIImpl.this.mGlobalCallback.onOtaUpdateChanged(fotaInfo);
                    // installUpdate still applies registerInLegal, so an install type for another
                    // package is sent only when this client's own package is whitelisted.
                    OTAAPIImpl.this.installUpdate(fotaInfo.packageName, installType);
                }
            }
        }
    };

    @Override // com.alipay.iot.sdk.ota.OTAAPI
    public void checkUpdate() {
        // Asks the service to check for an update of this client's own package; the response is
        // not read and failures are only printed.
        if (changeQuickRedirect == null || !PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "checkUpdate()", new Class[0], Void.TYPE).isSupported) {
            try {
                APIManager.getInstance().getIpcClientAPI().NanoIpcCallWithPb("rpcOTACheckUpdate", OtaPb.BaseReq.newBuilder().setPackageName(this.mPackageName).build(), OtaPb.BaseResp.class, 500);
            } catch (Throwable t) {
                t.printStackTrace();
            }
        }
    }

    @Override // com.alipay.iot.sdk.ota.OTAAPI
    public void installUpdate(String packageName, OTAAPI.OTAInstallType installType) {
        // Nothing is sent when the package is neither this client's own package nor allowed by the
        // whitelist.
        if ((changeQuickRedirect == null || !PatchProxy.proxy(new Object[]{packageName, installType}, this, changeQuickRedirect, false, "installUpdate(java.lang.String,com.alipay.iot.sdk.ota.OTAAPI$OTAInstallType)", new Class[]{String.class, OTAAPI.OTAInstallType.class}, Void.TYPE).isSupported) && registerInLegal(packageName)) {
            try {
                // The SDK enum is mapped to the protobuf enum by ordinal, so both must list their
                // constants in the same order; for example, ordinal 1 becomes protobuf number 1. A
                // null installType falls back to AUTO.
                OtaPb.OTAInstallType pbType = OtaPb.OTAInstallType.forNumber(installType != null ? installType.ordinal() : OTAAPI.OTAInstallType.AUTO.ordinal());
                APIManager.getInstance().getIpcClientAPI().NanoIpcCallWithPb("rpcOTAInstallUpdate", OtaPb.InstallUpdateReq.newBuilder().setPackageName(packageName).setInstallType(pbType).build(), OtaPb.BaseResp.class, 500);
            } catch (Throwable t) {
                t.printStackTrace();
            }
        }
    }

    /**
     * Performs no legality check; it is only called from the update-ready callback, with a package
     * that already has a saved RegisterInfo.
     */
    private void performUpdate(String packageName) {
        if (changeQuickRedirect == null || !PatchProxy.proxy(new Object[]{packageName}, this, changeQuickRedirect, false, "performUpdate(java.lang.String)", new Class[]{String.class}, Void.TYPE).isSupported) {
            try {
                APIManager.getInstance().getIpcClientAPI().NanoIpcCallWithPb("rpcOTAPerformUpdate", OtaPb.BaseReq.newBuilder().setPackageName(packageName).build(), OtaPb.BaseResp.class, 500);
            } catch (Throwable t) {
                t.printStackTrace();
            }
        }
    }

    /**
     * Replays the saved registrations without resubscribing to the topics or touching the binder.
     */
    public void reconnect() {
        if (changeQuickRedirect == null || !PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "reconnect()", new Class[0], Void.TYPE).isSupported) {
            if (this.mRegisterInfoMap != null && !this.mRegisterInfoMap.isEmpty()) {
                for (RegisterInfo i : this.mRegisterInfoMap.values()) {
                    // register puts the same key back into the map while its values are being
                    // iterated; ConcurrentHashMap iterators are weakly consistent, so this does
                    // not throw ConcurrentModificationException.
                    register(i.packageName, i.appid, i.version, i.extra, i.autoUpdate, i.downloadDir, i.callback);
                }
            }
        }
    }

    /**
     * Full recovery: resubscribe to both topics, replay registrations, reconnect the binder, then
     * replay process listeners. Any Throwable in these steps is swallowed silently and the
     * remaining steps are skipped.
     */
    public void reconnect(IWorker2ServiceInterface worker2ServiceInterface) {
        if (changeQuickRedirect == null || !PatchProxy.proxy(new Object[]{worker2ServiceInterface}, this, changeQuickRedirect, false, "reconnect(com.alipay.iot.service.IWorker2ServiceInterface)", new Class[]{IWorker2ServiceInterface.class}, Void.TYPE).isSupported) {
            try {
                // Subscriptions are restored before registrations are replayed.
                APIManager.getInstance().getIpcClientAPI().SubscribeIpcMsg("rpcOTAUpdateReady", this.mUpdateReadyCallback, OtaPb.UpdateInfo.class);
                APIManager.getInstance().getIpcClientAPI().SubscribeIpcMsg("rpcOTAUpdateNotify", this.mGlobalUpdateCallback, OtaPb.UpdateInfo.class);
                if (this.mRegisterInfoMap != null && !this.mRegisterInfoMap.isEmpty()) {
                    for (RegisterInfo i : this.mRegisterInfoMap.values()) {
                        register(i.packageName, i.appid, i.version, i.extra, i.autoUpdate, i.downloadDir, i.callback);
                    }
                }
                // Up to 10 lookups are tried while retryCount runs 0 to 9, with a 500 ms sleep
                // after each failure, so the calling thread can block for about 5 s. If every
                // lookup fails, mFOTAManagerInterface is left as the last, null, result.
                int retryCount = 0;
                while (retryCount < 10 && !connectFotaBinderInterface(worker2ServiceInterface)) {
                    retryCount++;
                    Thread.sleep(500L);
                }
                // Runs even when the binder lookup failed; registerOtaProcessNotification then
                // only puts the same entries back into the map.
                if (!this.mOtaUpdateHandleListener.isEmpty()) {
                    for (Map.Entry<String, OTAUpdateInfoHandleListener> entry : this.mOtaUpdateHandleListener.entrySet()) {
                        registerOtaProcessNotification(entry.getKey(), entry.getValue());
                    }
                }
            } catch (Throwable th) {
            }
        }
    }

    /**
     * Returns null until a binder lookup has succeeded.
     */
    public FOTAManagerInterface getFOTAInterface() {
        return this.mFOTAManagerInterface;
    }

    /**
     * Each attempt overwrites mFOTAManagerInterface, possibly with null. The method returns true
     * only when a non-null interface was obtained, and false when the lookup throws.
     */
    private boolean connectFotaBinderInterface(IWorker2ServiceInterface worker2ServiceInterface) {
        if (changeQuickRedirect != null) {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{worker2ServiceInterface}, this, changeQuickRedirect, false, "connectFotaBinderInterface(com.alipay.iot.service.IWorker2ServiceInterface)", new Class[]{IWorker2ServiceInterface.class}, Boolean.TYPE);
            if (proxy.isSupported) {
                return ((Boolean) proxy.result).booleanValue();
            }
        }
        boolean z = false;
        try {
            // The binder is fetched from the worker service by the id 1010 and wrapped with the
            // AIDL stub's asInterface.
            this.mFOTAManagerInterface = FOTAManagerInterface.Stub.asInterface(worker2ServiceInterface.queryBinder(1010));
            if (this.mFOTAManagerInterface != null) {
                z = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return z;
    }

    @Override // com.alipay.iot.sdk.ota.OTAAPI
    public int register(String packageName, String appid, String version, String extra, boolean autoUpdate, String downloadDir, OTAAPI.OTAUpdateCallback autoUpdateCallback) {
        if (changeQuickRedirect != null) {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{packageName, appid, version, extra, Byte.valueOf(autoUpdate ? (byte) 1 : (byte) 0), downloadDir, autoUpdateCallback}, this, changeQuickRedirect, false, "register(java.lang.String,java.lang.String,java.lang.String,java.lang.String,boolean,java.lang.String,com.alipay.iot.sdk.ota.OTAAPI$OTAUpdateCallback)", new Class[]{String.class, String.class, String.class, String.class, Boolean.TYPE, String.class, OTAAPI.OTAUpdateCallback.class}, Integer.TYPE);
            if (proxy.isSupported) {
                return ((Integer) proxy.result).intValue();
            }
        }
        if (!registerInLegal(packageName)) {
            return -1;
        }
        try {
            // A null extra or downloadDir is sent as "" because protobuf builder setters reject
            // null; appid and version are passed as they are, so a null there throws and the
            // method returns -1. handleUpdate tells the service whether a callback exists.
            OtaPb.RegisterReq req = OtaPb.RegisterReq.newBuilder().setAppid(appid).setPackageName(packageName).setExtra(extra == null ? "" : extra).setDownloadDir(downloadDir == null ? "" : downloadDir).setAutoUpdate(autoUpdate).setNotifyUpdate(this.mNotifyUpdate).setHandleUpdate(autoUpdateCallback != null).setVersion(version).build();
            // Name checked against the whitelist: the initialized package name, or the context's
            // package name when that is empty.
            String processName = !TextUtils.isEmpty(this.mPackageName) ? this.mPackageName : this.mContext.getPackageName();
            OtaPb.BaseResp resp = null;
            // Whitelisted packages register through rpcOTAForceRegister, and all others through
            // rpcOTARegister.
            if (isInWhiteListProcess(processName)) {
                resp = APIManager.getInstance().getIpcClientAPI().NanoIpcCallWithPb("rpcOTAForceRegister", req, OtaPb.BaseResp.class, 500);
            } else {
                resp = APIManager.getInstance().getIpcClientAPI().NanoIpcCallWithPb("rpcOTARegister", req, OtaPb.BaseResp.class, 500);
            }
            // The entry is saved only after the IPC call returns without throwing, and a second
            // register for the same package replaces the first entry.
            this.mRegisterInfoMap.put(packageName, new RegisterInfo(packageName, appid, version, extra, autoUpdate, downloadDir, autoUpdateCallback));
            return resp.getResult();
        } catch (Throwable e) {
            e.printStackTrace();
            return -1;
        }
    }

    @Override // com.alipay.iot.sdk.ota.OTAAPI
    public int unregister(String packageName, String appid) {
        if (changeQuickRedirect != null) {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{packageName, appid}, this, changeQuickRedirect, false, "unregister(java.lang.String,java.lang.String)", new Class[]{String.class, String.class}, Integer.TYPE);
            if (proxy.isSupported) {
                return ((Integer) proxy.result).intValue();
            }
        }
        if (!registerInLegal(packageName)) {
            return -1;
        }
        try {
            OtaPb.BaseResp resp = APIManager.getInstance().getIpcClientAPI().NanoIpcCallWithPb("rpcOTAUnregister", OtaPb.UnregisterReq.newBuilder().setAppid(appid).setPackageName(packageName).build(), OtaPb.BaseResp.class, 500);
            String removeKey = null;
            // Finds the entry whose packageName matches; because the map is keyed by packageName,
            // this removes the same entry as a removal by key.
            Iterator<RegisterInfo> it = this.mRegisterInfoMap.values().iterator();
            while (true) {
                if (!it.hasNext()) {
                    break;
                }
                RegisterInfo i = it.next();
                if (i.packageName.equals(packageName)) {
                    removeKey = i.packageName;
                    break;
                }
            }
            if (removeKey != null) {
                this.mRegisterInfoMap.remove(removeKey);
            }
            return resp.getResult();
        } catch (Throwable e) {
            e.printStackTrace();
            return -1;
        }
    }

    @Override // com.alipay.iot.sdk.ota.OTAAPI
    public void setAutoUpdate(String packageName, boolean autoUpdate) {
        // Only the service is told; the saved RegisterInfo keeps its original autoUpdate, which is
        // what reconnect replays.
        if ((changeQuickRedirect == null || !PatchProxy.proxy(new Object[]{packageName, Byte.valueOf(autoUpdate ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "setAutoUpdate(java.lang.String,boolean)", new Class[]{String.class, Boolean.TYPE}, Void.TYPE).isSupported) && registerInLegal(packageName)) {
            try {
                APIManager.getInstance().getIpcClientAPI().NanoIpcCallWithPb("rpcOTASetAutoUpdate", OtaPb.SetAutoUpdateReq.newBuilder().setAutoUpdate(autoUpdate).setPackageName(packageName).build(), OtaPb.BaseResp.class, 500);
            } catch (Throwable t) {
                t.printStackTrace();
            }
        }
    }

    @Override // com.alipay.iot.sdk.ota.OTAAPI
    public void setNotifyUpdate(String packageName, boolean notifyUpdate) {
        if ((changeQuickRedirect == null || !PatchProxy.proxy(new Object[]{packageName, Byte.valueOf(notifyUpdate ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "setNotifyUpdate(java.lang.String,boolean)", new Class[]{String.class, Boolean.TYPE}, Void.TYPE).isSupported) && registerInLegal(packageName)) {
            try {
                IpcClientAPI ipcClientAPI = APIManager.getInstance().getIpcClientAPI();
                // The flag is stored before the IPC call, so it changes even if the call then
                // fails; it applies to every later register, not only to this package.
                this.mNotifyUpdate = notifyUpdate;
                ipcClientAPI.NanoIpcCallWithPb("rpcOTASetNotifyUpdate", OtaPb.SetNotifyUpdateReq.newBuilder().setNotifyUpdate(notifyUpdate).setPackageName(packageName).build(), OtaPb.BaseResp.class, 500);
            } catch (Throwable t) {
                t.printStackTrace();
            }
        }
    }

    @Override // com.alipay.iot.sdk.ota.OTAAPI
    public void setDownloadDir(String packageName, String downloadDir) {
        if ((changeQuickRedirect == null || !PatchProxy.proxy(new Object[]{packageName, downloadDir}, this, changeQuickRedirect, false, "setDownloadDir(java.lang.String,java.lang.String)", new Class[]{String.class, String.class}, Void.TYPE).isSupported) && registerInLegal(packageName)) {
            try {
                APIManager.getInstance().getIpcClientAPI().NanoIpcCallWithPb("rpcOTASetDownloadDir", OtaPb.SetDownloadDirReq.newBuilder().setDownloadDir(downloadDir).setPackageName(packageName).build(), OtaPb.BaseResp.class, 500);
            } catch (Throwable t) {
                t.printStackTrace();
            }
        }
    }

    @Override // com.alipay.iot.sdk.ota.OTAAPI
    public void sendFirmwareOtaStatus(FirmwareReportInfo info) {
        // Sends the six report fields with no legality check; a null info throws inside the try
        // and is only printed.
        if (changeQuickRedirect == null || !PatchProxy.proxy(new Object[]{info}, this, changeQuickRedirect, false, "sendFirmwareOtaStatus(com.alipay.iot.sdk.firmware.bean.FirmwareReportInfo)", new Class[]{FirmwareReportInfo.class}, Void.TYPE).isSupported) {
            try {
                APIManager.getInstance().getIpcClientAPI().NanoIpcCallWithPb("rpcOTASendFirmwareStatus", OtaPb.SendFirmwareStatusReq.newBuilder().setTaskId(info.getTaskId()).setFirmwareId(info.getFirmwareId()).setFromVersion(info.getFromVersion()).setToVersion(info.getToVersion()).setStartTimestamp(info.getStartTimestamp()).setStatus(info.getStatus()).build(), OtaPb.BaseResp.class, 500);
            } catch (Throwable t) {
                t.printStackTrace();
            }
        }
    }

    @Override // com.alipay.iot.sdk.ota.OTAAPI
    public int checkOtaExecuteUpdate() {
        if (changeQuickRedirect != null) {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "checkOtaExecuteUpdate()", new Class[0], Integer.TYPE);
            if (proxy.isSupported) {
                return ((Integer) proxy.result).intValue();
            }
        }
        // Returns 0 on both the success path and the failure path; the response is not read.
        int execute = 0;
        try {
            APIManager.getInstance().getIpcClientAPI().NanoIpcCallWithPb("rpcCheckExecuteUpdate", OtaPb.BaseReq.newBuilder().setPackageName(this.mPackageName).build(), OtaPb.BaseResp.class, 500);
            return 0;
        } catch (Throwable t) {
            t.printStackTrace();
            return execute;
        }
    }

    @Override // com.alipay.iot.sdk.ota.OTAAPI
    public void installUpdate() {
        if (changeQuickRedirect == null || !PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "installUpdate()", new Class[0], Void.TYPE).isSupported) {
            try {
                APIManager.getInstance().getIpcClientAPI().NanoIpcCallWithPb("rpcInstallUpdate", OtaPb.BaseReq.newBuilder().setPackageName(this.mPackageName).build(), OtaPb.BaseResp.class, 500);
            } catch (Throwable t) {
                t.printStackTrace();
            }
        }
    }

    @Override // com.alipay.iot.sdk.ota.OTAAPI
    public void registerOtaGlobalNotification(OTAAPI.OTAGlobalUpdateCallback callback) {
        if (changeQuickRedirect == null || !PatchProxy.proxy(new Object[]{callback}, this, changeQuickRedirect, false, "registerOtaGlobalNotification(com.alipay.iot.sdk.ota.OTAAPI$OTAGlobalUpdateCallback)", new Class[]{OTAAPI.OTAGlobalUpdateCallback.class}, Void.TYPE).isSupported) {
            // The callback is stored before global notify is enabled, so messages that arrive
            // right after enabling find it set.
            this.mGlobalCallback = callback;
            setGlobalUpdateNotify();
        }
    }

    private void setGlobalUpdateNotify() {
        if (changeQuickRedirect == null || !PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "setGlobalUpdateNotify()", new Class[0], Void.TYPE).isSupported) {
            try {
                APIManager.getInstance().getIpcClientAPI().NanoIpcCallWithPb("rpcOTASetGlobalNotify", OtaPb.SetGlobalNotify.newBuilder().setGlobalNotify(true).build(), OtaPb.BaseReq.class, 500);
            } catch (Throwable t) {
                t.printStackTrace();
            }
        }
    }

    @Override // com.alipay.iot.sdk.ota.OTAAPI
    public void initialize(Context context, String isvId) {
        if (changeQuickRedirect == null || !PatchProxy.proxy(new Object[]{context, isvId}, this, changeQuickRedirect, false, "initialize(android.content.Context,java.lang.String)", new Class[]{Context.class, String.class}, Void.TYPE).isSupported) {
            // Must run before the other methods, since the legality checks and the package-based
            // requests read the fields set here.
            this.mContext = context;
            this.mIsvId = isvId;
            this.mPackageName = context.getPackageName();
            // Both topics are subscribed here as well as in reconnect(IWorker2ServiceInterface).
            APIManager.getInstance().getIpcClientAPI().SubscribeIpcMsg("rpcOTAUpdateReady", this.mUpdateReadyCallback, OtaPb.UpdateInfo.class);
            APIManager.getInstance().getIpcClientAPI().SubscribeIpcMsg("rpcOTAUpdateNotify", this.mGlobalUpdateCallback, OtaPb.UpdateInfo.class);
            try {
                // If the package lookup fails, mVersionName stays null and the error is only
                // printed.
                this.mVersionName = context.getPackageManager().getPackageInfo(this.mPackageName, 0).versionName;
            } catch (Throwable t) {
                t.printStackTrace();
            }
        }
    }

    @Override // com.alipay.iot.sdk.ota.OTAAPI
    public void initialize(Context context, String isvId, InitFinishCallback callback) {
        if (changeQuickRedirect == null || !PatchProxy.proxy(new Object[]{context, isvId, callback}, this, changeQuickRedirect, false, "initialize(android.content.Context,java.lang.String,com.alipay.iot.sdk.InitFinishCallback)", new Class[]{Context.class, String.class, InitFinishCallback.class}, Void.TYPE).isSupported) {
            // The callback always receives true, even if the version lookup failed.
            initialize(context, isvId);
            if (callback != null) {
                callback.initFinished(true);
            }
        }
    }

    /**
     * Allows a package when it is this client's own package, or for any non-null package when this
     * client itself is whitelisted. For example, own package com.example.app asking about
     * com.other is refused, while a whitelisted own package may act for com.other. A null name is
     * always refused.
     */
    private boolean registerInLegal(String projectName) {
        if (changeQuickRedirect != null) {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{projectName}, this, changeQuickRedirect, false, "registerInLegal(java.lang.String)", new Class[]{String.class}, Boolean.TYPE);
            if (proxy.isSupported) {
                return ((Boolean) proxy.result).booleanValue();
            }
        }
        boolean z = false;
        if (projectName != null) {
            if (projectName.equals(this.mPackageName)) {
                z = true;
            } else if (isInWhiteListProcess(this.mPackageName)) {
                z = true;
            }
        }
        return z;
    }

    private boolean isInWhiteListProcess(String processName) {
        if (changeQuickRedirect != null) {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{processName}, this, changeQuickRedirect, false, "isInWhiteListProcess(java.lang.String)", new Class[]{String.class}, Boolean.TYPE);
            if (proxy.isSupported) {
                return ((Boolean) proxy.result).booleanValue();
            }
        }
        // Exact string match against two fixed package names; a null processName throws
        // NullPointerException.
        return processName.equals("com.alipay.iot.osupdate") || processName.equals("com.alipay.iot.appcenter");
    }

    @Override // com.alipay.iot.sdk.ota.OTAAPI
    public void finallize() {
        if (changeQuickRedirect == null || !PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "finallize()", new Class[0], Void.TYPE).isSupported) {
            this.mRegisterInfoMap.clear();
            APIManager.getInstance().getIpcClientAPI().UnsubscribeIpcMsg("rpcOTAUpdateReady");
            APIManager.getInstance().getIpcClientAPI().UnsubscribeIpcMsg("rpcOTAUpdateNotify");
        }
    }

    @Override // com.alipay.iot.sdk.ota.OTAAPI
    public void registerOtaProcessNotification(String appId, OTAUpdateInfoHandleListener listener) {
        if (changeQuickRedirect == null || !PatchProxy.proxy(new Object[]{appId, listener}, this, changeQuickRedirect, false, "registerOtaProcessNotification(java.lang.String,com.alipay.iot.sdk.ota.OTAUpdateInfoHandleListener)", new Class[]{String.class, OTAUpdateInfoHandleListener.class}, Void.TYPE).isSupported) {
            try {
                if (isInWhiteListProcess(appId)) {
                    this.mOtaUpdateHandleListener.put(appId, listener);
                    if (this.mFOTAManagerInterface != null) {
                        this.mFOTAManagerInterface.registerOtaProcessNotification(appId, listener);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override // com.alipay.iot.sdk.ota.OTAAPI
    public void unregisterOtaProcessNotification(String packageName) {
        if (changeQuickRedirect == null || !PatchProxy.proxy(new Object[]{packageName}, this, changeQuickRedirect, false, "unregisterOtaProcessNotification(java.lang.String)", new Class[]{String.class}, Void.TYPE).isSupported) {
            // Does nothing without a binder; the local entry is removed only when the remote
            // unregister does not throw.
            if (this.mFOTAManagerInterface != null) {
                try {
                    this.mFOTAManagerInterface.unregisterOtaProcessNotification(packageName);
                    if (this.mOtaUpdateHandleListener.containsKey(packageName)) {
                        this.mOtaUpdateHandleListener.remove(packageName);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override // com.alipay.iot.sdk.ota.OTAAPI
    public int setOtaAutoDownload(String appId, boolean auto) {
        if (changeQuickRedirect != null) {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{appId, Byte.valueOf(auto ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "setOtaAutoDownload(java.lang.String,boolean)", new Class[]{String.class, Boolean.TYPE}, Integer.TYPE);
            if (proxy.isSupported) {
                return ((Integer) proxy.result).intValue();
            }
        }
        try {
            if (isInWhiteListProcess(appId)) {
                if (this.mFOTAManagerInterface == null) {
                    return -102;
                }
                return this.mFOTAManagerInterface.setOtaAutoDownload(appId, auto);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return -101;
    }

    @Override // com.alipay.iot.sdk.ota.OTAAPI
    public int setOtaAutoInstall(String appId, boolean auto) {
        if (changeQuickRedirect != null) {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{appId, Byte.valueOf(auto ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "setOtaAutoInstall(java.lang.String,boolean)", new Class[]{String.class, Boolean.TYPE}, Integer.TYPE);
            if (proxy.isSupported) {
                return ((Integer) proxy.result).intValue();
            }
        }
        int result = -101;
        try {
            if (isInWhiteListProcess(appId)) {
                if (this.mFOTAManagerInterface != null) {
                    result = this.mFOTAManagerInterface.setOtaAutoInstall(appId, auto);
                } else {
                    result = -102;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    @Override // com.alipay.iot.sdk.ota.OTAAPI
    public boolean isOtaAutoDownload() {
        if (changeQuickRedirect != null) {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "isOtaAutoDownload()", new Class[0], Boolean.TYPE);
            if (proxy.isSupported) {
                return ((Boolean) proxy.result).booleanValue();
            }
        }
        boolean result = false;
        try {
            if (this.mFOTAManagerInterface != null) {
                result = this.mFOTAManagerInterface.getOtaAutoDownload();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    @Override // com.alipay.iot.sdk.ota.OTAAPI
    public boolean isOtaAutoInstall() {
        if (changeQuickRedirect != null) {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "isOtaAutoInstall()", new Class[0], Boolean.TYPE);
            if (proxy.isSupported) {
                return ((Boolean) proxy.result).booleanValue();
            }
        }
        boolean result = false;
        try {
            if (this.mFOTAManagerInterface != null) {
                result = this.mFOTAManagerInterface.getOtaAutoInstall();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    @Override // com.alipay.iot.sdk.ota.OTAAPI
    public int startFotaAppDownload(String packageName, String downloadUrl, String appId) {
        if (changeQuickRedirect != null) {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{packageName, downloadUrl, appId}, this, changeQuickRedirect, false, "startFotaAppDownload(java.lang.String,java.lang.String,java.lang.String)", new Class[]{String.class, String.class, String.class}, Integer.TYPE);
            if (proxy.isSupported) {
                return ((Integer) proxy.result).intValue();
            }
        }
        int result = -101;
        try {
            if (!this.mOtaUpdateHandleListener.isEmpty()) {
                if (!this.mOtaUpdateHandleListener.containsKey(packageName)) {
                    return -1;
                }
                if (this.mFOTAManagerInterface != null) {
                    result = this.mFOTAManagerInterface.startFotaAppDownload(downloadUrl, appId);
                } else {
                    result = -102;
                }
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return result;
    }

    @Override // com.alipay.iot.sdk.ota.OTAAPI
    public int registerOtaDownloadListener(String packageName, OTAAPI.OTAUpdateDownloadListener otaListener) {
        if (changeQuickRedirect != null) {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{packageName, otaListener}, this, changeQuickRedirect, false, "registerOtaDownloadListener(java.lang.String,com.alipay.iot.sdk.ota.OTAAPI$OTAUpdateDownloadListener)", new Class[]{String.class, OTAAPI.OTAUpdateDownloadListener.class}, Integer.TYPE);
            if (proxy.isSupported) {
                return ((Integer) proxy.result).intValue();
            }
        }
        int result = -101;
        try {
            this.mOtaDownloadListener.put(packageName, otaListener);
            if (this.mFOTAManagerInterface != null) {
                result = this.mFOTAManagerInterface.registerOtaDownloadListener(packageName, this.mPackageName, otaListener);
            } else {
                result = -102;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    @Override // com.alipay.iot.sdk.ota.OTAAPI
    public int unregisterOtaDownloadListener(String packageName) {
        PatchProxyResult proxy;
        if (changeQuickRedirect != null && (proxy = PatchProxy.proxy(new Object[]{packageName}, this, changeQuickRedirect, false, "unregisterOtaDownloadListener(java.lang.String)", new Class[]{String.class}, Integer.TYPE)).isSupported) {
            return ((Integer) proxy.result).intValue();
        }
        int result = 0;
        try {
            if (this.mFOTAManagerInterface == null) {
                result = -102;
            } else if (this.mFOTAManagerInterface.unregisterOtaDownloadListener(packageName, this.mPackageName) == 0 && this.mOtaDownloadListener.containsKey(packageName)) {
                this.mOtaDownloadListener.remove(packageName);
            }
        } catch (Exception e) {
            e.printStackTrace();
            result = -101;
        }
        return result;
    }
}
