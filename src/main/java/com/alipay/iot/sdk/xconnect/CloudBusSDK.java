/*
 * Client-side API of a device bus: each public call checks its arguments on the calling thread,
 * posts the real work to the core's worker handler and returns at once, so later failures reach
 * only the caller's ack callback. Outgoing requests go through clientReqToServer, which sends
 * through CloudBusCore and records the ack in mCallbackMap under its request id;
 * handleBusAckToDevice later finds that id, invokes the ack and drops the entry. Incoming requests
 * enter handleBusReqToDevice, which routes them by destination xpId and service key to listeners
 * held in mXpDeviceManager and answers errors through innerErrorThisAckRemote. initialize must run
 * first, because it sets the core's init flag that every request method checks, and most of them
 * also need a gateway device from the core. Each method first asks PatchProxy when
 * changeQuickRedirect is set and returns the proxy's result instead of running its body if the
 * proxy reports support.
 */
package com.alipay.iot.sdk.xconnect;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.iot.sdk.xconnect.ack.BindAck;
import com.alipay.iot.sdk.xconnect.ack.CallbackWrapper;
import com.alipay.iot.sdk.xconnect.ack.CloudBusListener;
import com.alipay.iot.sdk.xconnect.ack.ConnectAck;
import com.alipay.iot.sdk.xconnect.ack.DeviceListAck;
import com.alipay.iot.sdk.xconnect.ack.DisconnectAck;
import com.alipay.iot.sdk.xconnect.ack.DiscoveryAck;
import com.alipay.iot.sdk.xconnect.ack.DiscoveryAckWrapper;
import com.alipay.iot.sdk.xconnect.ack.InitCallback;
import com.alipay.iot.sdk.xconnect.ack.IxpAck;
import com.alipay.iot.sdk.xconnect.ack.RegisterServiceAck;
import com.alipay.iot.sdk.xconnect.ack.RegisterServiceAckWrapper;
import com.alipay.iot.sdk.xconnect.ack.RemoteAck;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@MpaasClassInfo(BundleName = "iot-middleware-device", ExportJarName = "api", Level = "framework", Product = "基础组件")
public class CloudBusSDK implements CloudBusApi {
    /**
     * Shared hook for PatchProxy; while it is null every method runs its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final String TAG = CloudBusSDK.class.getSimpleName();
    /**
     * Volatile so the double-checked locking in getApi sees a fully built instance.
     */
    private static volatile CloudBusSDK sInstance = null;
    /**
     * Core that owns the worker handler, the init flag, request ids, the gateway device and the
     * transport used by clientToServer.
     */
    private CloudBusCore mBusCore;
    private Context mContext;
    /**
     * Init listeners told the outcome by initCallback; initialize adds each callback once, and
     * deInitialize empties the list.
     */
    private List<InitCallback> finishCallbackList = new ArrayList<>();
    /**
     * Pending outgoing requests keyed by request id. clientReqToServer adds an entry after a send
     * that does not throw, handleBusAckToDevice removes it when the reply, timeout or removal
     * notice arrives, and clearCache and deInitialize drop all entries without invoking them.
     */
    private Map<Long, CallbackWrapper> mCallbackMap = new HashMap<>();
    /**
     * Devices known on this side. The gateway is added on a successful init and discovered devices
     * on a discovery reply, and each device holds the service listeners that incoming requests are
     * routed to.
     */
    private XpDeviceManager mXpDeviceManager = new XpDeviceManager();

    private CloudBusSDK(Context context) {
        this.mContext = context;
        this.mBusCore = CloudBusCore.getInstance(context);
    }

    /**
     * Lazy singleton built with double-checked locking; only the context of the first call is
     * kept, and the contexts of later calls are ignored.
     */
    public static CloudBusApi getApi(Context context) {
        if (changeQuickRedirect != null) {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, "getApi(android.content.Context)", new Class[]{Context.class}, CloudBusApi.class);
            if (proxy.isSupported) {
                return (CloudBusApi) proxy.result;
            }
        }
        if (sInstance == null) {
            synchronized (CloudBusSDK.class) {
                if (sInstance == null) {
                    sInstance = new CloudBusSDK(context);
                }
            }
        }
        return sInstance;
    }

    /**
     * Package-level access for the core's callbacks; returns null until getApi has been called
     * once.
     */
    static CloudBusSDK getInstance() {
        return sInstance;
    }

    @Override
    public ErrorCodeEnum initialize(final InitCallback initCallback, final String certificate) {
        if (changeQuickRedirect != null) {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{initCallback, certificate}, this, changeQuickRedirect, false, "initialize(com.alipay.iot.sdk.xconnect.ack.InitCallback,java.lang.String)", new Class[]{InitCallback.class, String.class}, ErrorCodeEnum.class);
            if (proxy.isSupported) {
                return (ErrorCodeEnum) proxy.result;
            }
        }
        if (initCallback == null) {
            return ErrorCodeEnum.DEVICE_INVALID_PARAM;
        }
        final String packageName = this.mContext.getPackageName();
        if (TextUtils.isEmpty(packageName)) {
            return ErrorCodeEnum.DEVICE_SYSTEM_ERROR;
        }
        // The init flag is set inside this runnable, so a request method called right after
        // initialize returns can still see init false and get DEVICE_TYPE_SDK_NOT_INIT.
        this.mBusCore.getWorkerHandler().post(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (changeQuickRedirect == null || !PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "run()", new Class[0], Void.TYPE).isSupported) {
                    CloudBusSDK.this.mBusCore.init = true;
                    CloudBusSDK.this.mBusCore.setCertificate(certificate);
                    CloudBusSDK.this.mBusCore.setPkgName(packageName);
                    // The contains check keeps one entry per callback object, so calling
                    // initialize twice with the same callback does not notify it twice from
                    // initCallback.
                    if (!CloudBusSDK.this.finishCallbackList.contains(initCallback)) {
                        CloudBusSDK.this.finishCallbackList.add(initCallback);
                    }
                    // When the core already knows a gateway, the caller is told of success at
                    // once; the same callback can still be notified again later by initCallback.
                    if (CloudBusSDK.this.getGatewayDevice() != null) {
                        initCallback.initFinished(true);
                    }
                    CloudBusSDK.this.mBusCore.serviceRebindHandle();
                }
            }
        });
        return ErrorCodeEnum.DEVICE_SUCCESS;
    }

    @Override
    public void deInitialize() {
        // Teardown is posted to the worker handler, so it runs after any work already queued
        // there. Pending request callbacks are discarded without being invoked, so their acks
        // never fire, and the certificate and package name are reset to null on the core.
        if (changeQuickRedirect == null || !PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "deInitialize()", new Class[0], Void.TYPE).isSupported) {
            this.mBusCore.getWorkerHandler().post(new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void run() {
                    if (changeQuickRedirect == null || !PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "run()", new Class[0], Void.TYPE).isSupported) {
                        CloudBusSDK.this.mBusCore.init = false;
                        CloudBusSDK.this.mBusCore.unBindService();
                        CloudBusSDK.this.mCallbackMap.clear();
                        CloudBusSDK.this.mXpDeviceManager.clear();
                        CloudBusSDK.this.finishCallbackList.clear();
                        CloudBusSDK.this.mBusCore.setCertificate(null);
                        CloudBusSDK.this.mBusCore.setPkgName(null);
                    }
                }
            });
        }
    }

    /**
     * Drops pending callbacks and known devices but keeps the init flag, the init callback list
     * and the certificate, so the SDK stays initialized with an empty local state.
     */
    void clearCache() {
        if (changeQuickRedirect == null || !PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "clearCache()", new Class[0], Void.TYPE).isSupported) {
            this.mCallbackMap.clear();
            this.mXpDeviceManager.clear();
        }
    }

    /**
     * Reports the init outcome to every registered callback and skips null entries. On success the
     * gateway is added to the device manager first, so requests that default to the gateway's
     * xpId, such as registerService, can find it.
     */
    void initCallback(boolean success) {
        if (changeQuickRedirect == null || !PatchProxy.proxy(new Object[]{Byte.valueOf(success ? (byte) 1 : 0)}, this, changeQuickRedirect, false, "initCallback(boolean)", new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            if (success) {
                this.mXpDeviceManager.addXpDevice(getGatewayDevice());
            }
            for (InitCallback callback : this.finishCallbackList) {
                if (callback != null) {
                    callback.initFinished(success);
                }
            }
        }
    }

    /**
     * Handles only the "remoteReqThis" action and ignores every other action. The message is
     * marked with point T2, then routed by destination xpId and service key to a registered
     * listener. Each lookup or header failure is answered at once with an error reply, and so is
     * any non-success result from the listener; on success no reply is sent here.
     */
    void handleBusReqToDevice(String action, Bundle bundle, long requestId) {
        if ((changeQuickRedirect == null || !PatchProxy.proxy(new Object[]{action, bundle, Long.valueOf(requestId)}, this, changeQuickRedirect, false, "handleBusReqToDevice(java.lang.String,android.os.Bundle,long)", new Class[]{String.class, Bundle.class, Long.TYPE}, Void.TYPE).isSupported) && "remoteReqThis".equals(action)) {
            // The Bundle needs a class loader that can load XpMessage before getParcelable can
            // unparcel it.
            bundle.setClassLoader(XpMessage.class.getClassLoader());
            XpMessage xpMessage = (XpMessage) bundle.getParcelable("xpMessage");
            if (xpMessage != null) {
                xpMessage.setHeaders(XpPoint.setPoint(xpMessage.getHeaders(), "T2"));
                XpContext xpContext = new XpContext(xpMessage);
                XpDevice xpDevice = this.mXpDeviceManager.getXpDevice(xpMessage.getDstXpId());
                // An unknown destination device is answered with DEVICE_NOT_FOUND.
                if (xpDevice == null) {
                    innerErrorThisAckRemote(xpMessage, ErrorCodeEnum.DEVICE_NOT_FOUND);
                    return;
                }
                // An empty service key skips the listener lookup, so that message is answered with
                // DEVICE_NOT_FOUND_SERVICE, as is a key with no registered listener.
                CloudBusListener cloudBusListener = !TextUtils.isEmpty(xpMessage.getServiceKey()) ? xpDevice.getServiceListener().get(xpMessage.getServiceKey()) : null;
                if (cloudBusListener == null) {
                    innerErrorThisAckRemote(xpMessage, ErrorCodeEnum.DEVICE_NOT_FOUND_SERVICE);
                    return;
                }
                Integer serviceVersion = null;
                // The headers are parsed as JSON. Null headers, or headers without a
                // serviceVersion entry, leave the version null and end in a DEVICE_INVALID_PARAM
                // reply; for example {"serviceVersion":2} gives version 2.
                JSONObject headers = JSONObject.parseObject(xpContext.getHeaders());
                if (headers != null) {
                    serviceVersion = headers.getInteger("serviceVersion");
                }
                if (serviceVersion == null) {
                    innerErrorThisAckRemote(xpMessage, ErrorCodeEnum.DEVICE_INVALID_PARAM);
                    return;
                }
                ErrorCodeEnum remoteReqThis = cloudBusListener.remoteReqThis(xpContext, new XpService(xpMessage.getServiceKey(), serviceVersion), xpMessage.getMethod(), xpMessage.getPayload());
                if (!ErrorCodeEnum.DEVICE_SUCCESS.equals(remoteReqThis)) {
                    innerErrorThisAckRemote(xpMessage, remoteReqThis);
                }
            }
        }
    }

    /**
     * Completes a pending request. An id with no entry is ignored; "removeClientReqId" drops the
     * entry without calling the ack. "timeoutAck" logs point C4 with payload size 0, success false
     * and the timeout code, then acks DEVICE_RESP_TIMEOUT. Any other action acks DEVICE_SUCCESS
     * with the received bundle. The entry is removed at the end, so each id is acked at most once.
     */
    void handleBusAckToDevice(String action, Bundle bundle, long requestId) {
        if (changeQuickRedirect == null || !PatchProxy.proxy(new Object[]{action, bundle, Long.valueOf(requestId)}, this, changeQuickRedirect, false, "handleBusAckToDevice(java.lang.String,android.os.Bundle,long)", new Class[]{String.class, Bundle.class, Long.TYPE}, Void.TYPE).isSupported) {
            CallbackWrapper callbackWrapper = this.mCallbackMap.get(Long.valueOf(requestId));
            if (callbackWrapper == null) {
                new StringBuilder().append(requestId).append(" no find. ");
            } else {
                IxpAck iCallback = callbackWrapper.getICallback();
                if ("removeClientReqId".equals(action)) {
                    this.mCallbackMap.remove(Long.valueOf(requestId));
                    return;
                }
                if ("timeoutAck".equals(action)) {
                    // The context exists only for requests sent through thisReqRemote; for other
                    // actions it is null, and the timeout bundle then carries a null xpContext.
                    XpContext xpContext = callbackWrapper.getXpContext();
                    if (xpContext != null) {
                        reportTimeLog(XpPoint.reportTimeLog(XpPoint.setPoint(XpPoint.setPoint(xpContext.getHeaders(), "C4", null, Long.valueOf(0L), Boolean.FALSE, ErrorCodeEnum.DEVICE_RESP_TIMEOUT.getCode()), "C4+")), requestId);
                        // The ids are switched so the caller receives the context in reply
                        // direction, with source and destination exchanged.
                        xpContext.switchId();
                    }
                    Bundle timeoutBundle = new Bundle();
                    timeoutBundle.putParcelable("xpContext", xpContext);
                    iCallback.ack(ErrorCodeEnum.DEVICE_RESP_TIMEOUT, timeoutBundle, requestId);
                } else {
                    if ("remoteAckThis".equals(action)) {
                        bundle.setClassLoader(XpMessage.class.getClassLoader());
                        XpMessage xpMessage = (XpMessage) bundle.getParcelable("xpMessage");
                        // For a reply, C4 records the payload length, the success flag and the
                        // error code; for example a payload "abc" logs size 3, and a null payload
                        // logs 0.
                        reportTimeLog(XpPoint.reportTimeLog(XpPoint.setPoint(XpPoint.setPoint(xpMessage.getHeaders(), "C4", null, Long.valueOf(xpMessage.getPayload() == null ? 0L : xpMessage.getPayload().length()), Boolean.valueOf(xpMessage.isSuccess()), xpMessage.getErrorCode()), "C4+")), requestId);
                    }
                    iCallback.ack(ErrorCodeEnum.DEVICE_SUCCESS, bundle, requestId);
                }
                this.mCallbackMap.remove(Long.valueOf(requestId));
            }
        }
    }

    /**
     * Sends a request that expects a reply and records its ack. The callback goes into
     * mCallbackMap only after clientToServer returns without throwing. Any exception, including a
     * null message or a null payload in the remote branch (its length() call throws), removes the
     * entry and returns DEVICE_SYSTEM_ERROR.
     */
    private ErrorCodeEnum clientReqToServer(final String action, Bundle bundle, final int timeout, final IxpAck iCallback) {
        if (changeQuickRedirect != null) {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{action, bundle, new Integer(timeout), iCallback}, this, changeQuickRedirect, false, "clientReqToServer(java.lang.String,android.os.Bundle,int,com.alipay.iot.sdk.xconnect.ack.IxpAck)", new Class[]{String.class, Bundle.class, Integer.TYPE, IxpAck.class}, ErrorCodeEnum.class);
            if (proxy.isSupported) {
                return (ErrorCodeEnum) proxy.result;
            }
        }
        Long requestId = null;
        XpContext xpContext = null;
        try {
            // Remote requests carry their own request id; other actions take a fresh global one.
            if ("thisReqRemote".equals(action)) {
                XpMessage xpMessage = (XpMessage) bundle.getParcelable("xpMessage");
                requestId = xpMessage.getRequestId();
                String method = xpMessage.getMethod();
                if (!TextUtils.isEmpty(xpMessage.getServiceKey())) {
                    // The logged method label names the service when a key is set; for example key
                    // "light" and method "on" give "toService.light.on", while an empty key leaves
                    // just "on".
                    method = "toService." + xpMessage.getServiceKey() + "." + xpMessage.getMethod();
                }
                // Point C1 records the timeout, both xpIds, the method label, the payload length
                // and the request id in the message headers before the message is put back into
                // the bundle.
                xpMessage.setHeaders(XpPoint.setPoint(xpMessage.getHeaders(), "C1", Integer.valueOf(timeout), xpMessage.getSrcXpId(), xpMessage.getDstXpId(), method, Long.valueOf(xpMessage.getPayload().length()), Long.valueOf(xpMessage.getRequestId())));
                bundle.putParcelable("xpMessage", xpMessage);
                xpContext = new XpContext(xpMessage);
            }
            if (requestId == null) {
                requestId = this.mBusCore.getGlobalRequestId();
            }
            // The true flag and the timeout mark this as a request awaiting a reply;
            // clientAckToServer passes false and -1 instead.
            this.mBusCore.clientToServer(action, bundle, requestId, true, timeout);
            this.mCallbackMap.put(requestId, new CallbackWrapper(iCallback, xpContext));
            new StringBuilder("add id: ").append(requestId);
            return ErrorCodeEnum.DEVICE_SUCCESS;
        } catch (Exception e) {
            this.mCallbackMap.remove(requestId);
            return ErrorCodeEnum.DEVICE_SYSTEM_ERROR;
        }
    }

    /**
     * Sends a reply to a remote request under its existing request id and records no callback, so
     * no ack follows; any exception becomes DEVICE_SYSTEM_ERROR.
     */
    private ErrorCodeEnum clientAckToServer(String action, Bundle bundle, long requestId) {
        if (changeQuickRedirect != null) {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{action, bundle, new Long(requestId)}, this, changeQuickRedirect, false, "clientAckToServer(java.lang.String,android.os.Bundle,long)", new Class[]{String.class, Bundle.class, Long.TYPE}, ErrorCodeEnum.class);
            if (proxy.isSupported) {
                return (ErrorCodeEnum) proxy.result;
            }
        }
        try {
            this.mBusCore.clientToServer(action, bundle, requestId, false, -1);
            return ErrorCodeEnum.DEVICE_SUCCESS;
        } catch (Exception e) {
            return ErrorCodeEnum.DEVICE_SYSTEM_ERROR;
        }
    }

    @Override
    public ErrorCodeEnum discovery(final XpDevice xpDevice, final int timeout, final DiscoveryAck discoveryAck) {
        if (changeQuickRedirect != null) {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{xpDevice, new Integer(timeout), discoveryAck}, this, changeQuickRedirect, false, "discovery(com.alipay.iot.sdk.xconnect.XpDevice,int,com.alipay.iot.sdk.xconnect.ack.DiscoveryAck)", new Class[]{XpDevice.class, Integer.TYPE, DiscoveryAck.class}, ErrorCodeEnum.class);
            if (proxy.isSupported) {
                return (ErrorCodeEnum) proxy.result;
            }
        }
        if (!this.mBusCore.init) {
            return ErrorCodeEnum.DEVICE_TYPE_SDK_NOT_INIT;
        }
        if (xpDevice == null) {
            return ErrorCodeEnum.DEVICE_INVALID_PARAM;
        }
        String deviceType = xpDevice.getDeviceType();
        String productKey = xpDevice.getProductKey();
        String deviceName = xpDevice.getDeviceName();
        if (TextUtils.isEmpty(deviceType) || TextUtils.isEmpty(productKey) || TextUtils.isEmpty(deviceName)) {
            return ErrorCodeEnum.DEVICE_INVALID_PARAM;
        }
        if (timeout <= 0) {
            return ErrorCodeEnum.DEVICE_INVALID_PARAM;
        }
        if (discoveryAck == null) {
            return ErrorCodeEnum.DEVICE_INVALID_PARAM;
        }
        if (getGatewayDevice() == null) {
            return ErrorCodeEnum.DEVICE_LOGIN_FAIL;
        }
        this.mBusCore.getWorkerHandler().post(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (changeQuickRedirect == null || !PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "run()", new Class[0], Void.TYPE).isSupported) {
                    // The bundle gets a copy, while the caller's object is the one later given the
                    // xpId and stored.
                    XpDevice device = new XpDevice(xpDevice);
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("xpDevice", device);
                    ErrorCodeEnum result = CloudBusSDK.this.clientReqToServer("discoveryDevice", bundle, timeout, new DiscoveryAckWrapper(discoveryAck, new DiscoveryAckWrapper.IDiscoveryAckWrapperRunnable() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void run(Bundle bundle) {
                            if (changeQuickRedirect == null || !PatchProxy.proxy(new Object[]{bundle}, this, changeQuickRedirect, false, "run(android.os.Bundle)", new Class[]{Bundle.class}, Void.TYPE).isSupported) {
                                String string = bundle.getString("xpId");
                                xpDevice.setXpId(string);
                                CloudBusSDK.this.mXpDeviceManager.addXpDevice(xpDevice);
                            }
                        }
                    }));
                    // A send failure reaches the caller only through discoveryAck.fail, since
                    // discovery has already returned DEVICE_SUCCESS.
                    if (!result.equals(ErrorCodeEnum.DEVICE_SUCCESS)) {
                        discoveryAck.fail(result.getCode(), result.getMsg());
                    }
                }
            }
        });
        return ErrorCodeEnum.DEVICE_SUCCESS;
    }

    @Override
    public ErrorCodeEnum connect(final String xpId, final int timeout, final ConnectAck connectAck) {
        if (changeQuickRedirect != null) {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{xpId, new Integer(timeout), connectAck}, this, changeQuickRedirect, false, "connect(java.lang.String,int,com.alipay.iot.sdk.xconnect.ack.ConnectAck)", new Class[]{String.class, Integer.TYPE, ConnectAck.class}, ErrorCodeEnum.class);
            if (proxy.isSupported) {
                return (ErrorCodeEnum) proxy.result;
            }
        }
        if (!this.mBusCore.init) {
            return ErrorCodeEnum.DEVICE_TYPE_SDK_NOT_INIT;
        }
        if (TextUtils.isEmpty(xpId)) {
            return ErrorCodeEnum.DEVICE_INVALID_PARAM;
        }
        if (timeout <= 0) {
            return ErrorCodeEnum.DEVICE_INVALID_PARAM;
        }
        if (connectAck == null) {
            return ErrorCodeEnum.DEVICE_INVALID_PARAM;
        }
        if (getGatewayDevice() == null) {
            return ErrorCodeEnum.DEVICE_LOGIN_FAIL;
        }
        this.mBusCore.getWorkerHandler().post(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (changeQuickRedirect == null || !PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "run()", new Class[0], Void.TYPE).isSupported) {
                    if (!CloudBusSDK.this.mXpDeviceManager.contain(xpId)) {
                        connectAck.fail(ErrorCodeEnum.DEVICE_NOT_FOUND.getCode(), ErrorCodeEnum.DEVICE_NOT_FOUND.getMsg());
                        return;
                    }
                    Bundle bundle = new Bundle();
                    bundle.putString("xpId", xpId);
                    ErrorCodeEnum result = CloudBusSDK.this.clientReqToServer("connect", bundle, timeout, connectAck);
                    if (!result.equals(ErrorCodeEnum.DEVICE_SUCCESS)) {
                        connectAck.fail(result.getCode(), result.getMsg());
                    }
                }
            }
        });
        return ErrorCodeEnum.DEVICE_SUCCESS;
    }

    @Override
    public ErrorCodeEnum disconnect(final String xpId, final int timeout, final DisconnectAck disconnectAck) {
        if (changeQuickRedirect != null) {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{xpId, new Integer(timeout), disconnectAck}, this, changeQuickRedirect, false, "disconnect(java.lang.String,int,com.alipay.iot.sdk.xconnect.ack.DisconnectAck)", new Class[]{String.class, Integer.TYPE, DisconnectAck.class}, ErrorCodeEnum.class);
            if (proxy.isSupported) {
                return (ErrorCodeEnum) proxy.result;
            }
        }
        if (!this.mBusCore.init) {
            return ErrorCodeEnum.DEVICE_TYPE_SDK_NOT_INIT;
        }
        if (TextUtils.isEmpty(xpId)) {
            return ErrorCodeEnum.DEVICE_INVALID_PARAM;
        }
        if (timeout <= 0) {
            return ErrorCodeEnum.DEVICE_INVALID_PARAM;
        }
        if (disconnectAck == null) {
            return ErrorCodeEnum.DEVICE_INVALID_PARAM;
        }
        if (getGatewayDevice() == null) {
            return ErrorCodeEnum.DEVICE_LOGIN_FAIL;
        }
        this.mBusCore.getWorkerHandler().post(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (changeQuickRedirect == null || !PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "run()", new Class[0], Void.TYPE).isSupported) {
                    if (!CloudBusSDK.this.mXpDeviceManager.contain(xpId)) {
                        disconnectAck.fail(ErrorCodeEnum.DEVICE_NOT_FOUND.getCode(), ErrorCodeEnum.DEVICE_NOT_FOUND.getMsg());
                        return;
                    }
                    Bundle bundle = new Bundle();
                    bundle.putString("xpId", xpId);
                    ErrorCodeEnum result = CloudBusSDK.this.clientReqToServer("disconnect", bundle, timeout, disconnectAck);
                    if (!result.equals(ErrorCodeEnum.DEVICE_SUCCESS)) {
                        disconnectAck.fail(result.getCode(), result.getMsg());
                    }
                }
            }
        });
        return ErrorCodeEnum.DEVICE_SUCCESS;
    }

    @Override
    public ErrorCodeEnum heartbeat(final String xpId) {
        if (changeQuickRedirect != null) {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{xpId}, this, changeQuickRedirect, false, "heartbeat(java.lang.String)", new Class[]{String.class}, ErrorCodeEnum.class);
            if (proxy.isSupported) {
                return (ErrorCodeEnum) proxy.result;
            }
        }
        if (!this.mBusCore.init) {
            return ErrorCodeEnum.DEVICE_TYPE_SDK_NOT_INIT;
        }
        if (TextUtils.isEmpty(xpId)) {
            return ErrorCodeEnum.DEVICE_INVALID_PARAM;
        }
        if (getGatewayDevice() == null) {
            return ErrorCodeEnum.DEVICE_LOGIN_FAIL;
        }
        this.mBusCore.getWorkerHandler().post(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if ((changeQuickRedirect == null || !PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "run()", new Class[0], Void.TYPE).isSupported) && CloudBusSDK.this.mXpDeviceManager.contain(xpId)) {
                    Bundle bundle = new Bundle();
                    bundle.putString("xpId", xpId);
                    try {
                        CloudBusSDK.this.mBusCore.clientToServer("heartbeat", bundle, CloudBusSDK.this.mBusCore.getGlobalRequestId(), true, -1);
                    } catch (Exception e) {
                        String tag = CloudBusSDK.TAG;
                    }
                }
            }
        });
        return ErrorCodeEnum.DEVICE_SUCCESS;
    }

    @Override
    public ErrorCodeEnum bind(final String xpId, final int timeout, final BindAck bindAck) {
        if (changeQuickRedirect != null) {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{xpId, new Integer(timeout), bindAck}, this, changeQuickRedirect, false, "bind(java.lang.String,int,com.alipay.iot.sdk.xconnect.ack.BindAck)", new Class[]{String.class, Integer.TYPE, BindAck.class}, ErrorCodeEnum.class);
            if (proxy.isSupported) {
                return (ErrorCodeEnum) proxy.result;
            }
        }
        if (!this.mBusCore.init) {
            return ErrorCodeEnum.DEVICE_TYPE_SDK_NOT_INIT;
        }
        if (TextUtils.isEmpty(xpId)) {
            return ErrorCodeEnum.DEVICE_INVALID_PARAM;
        }
        if (timeout <= 0) {
            return ErrorCodeEnum.DEVICE_INVALID_PARAM;
        }
        if (bindAck == null) {
            return ErrorCodeEnum.DEVICE_INVALID_PARAM;
        }
        if (getGatewayDevice() == null) {
            return ErrorCodeEnum.DEVICE_LOGIN_FAIL;
        }
        this.mBusCore.getWorkerHandler().post(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (changeQuickRedirect == null || !PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "run()", new Class[0], Void.TYPE).isSupported) {
                    Bundle bundle = new Bundle();
                    bundle.putString("xpId", xpId);
                    ErrorCodeEnum result = CloudBusSDK.this.clientReqToServer("bind", bundle, timeout, bindAck);
                    if (!result.equals(ErrorCodeEnum.DEVICE_SUCCESS)) {
                        bindAck.fail(result.getCode(), result.getMsg());
                    }
                }
            }
        });
        return ErrorCodeEnum.DEVICE_SUCCESS;
    }

    @Override
    public ErrorCodeEnum thisAckRemote(final XpContext xpContext, final String response) {
        if (changeQuickRedirect != null) {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{xpContext, response}, this, changeQuickRedirect, false, "thisAckRemote(com.alipay.iot.sdk.xconnect.XpContext,java.lang.String)", new Class[]{XpContext.class, String.class}, ErrorCodeEnum.class);
            if (proxy.isSupported) {
                return (ErrorCodeEnum) proxy.result;
            }
        }
        if (!this.mBusCore.init) {
            return ErrorCodeEnum.DEVICE_TYPE_SDK_NOT_INIT;
        }
        if (xpContext == null) {
            return ErrorCodeEnum.DEVICE_INVALID_PARAM;
        }
        if (getGatewayDevice() == null) {
            return ErrorCodeEnum.DEVICE_LOGIN_FAIL;
        }
        this.mBusCore.getWorkerHandler().post(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if ((changeQuickRedirect == null || !PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "run()", new Class[0], Void.TYPE).isSupported) && CloudBusSDK.this.mXpDeviceManager.contain(xpContext.getDstXpId())) {
                    XpMessage message = XpMessage.Builder().srcXpId(xpContext.getDstXpId()).dstXpId(xpContext.getSrcXpId()).headers(xpContext.getHeaders()).serviceKey(xpContext.getServiceKey()).method(xpContext.getMethod()).payload(response).requestId(xpContext.getRequestId()).success(true).errorCode(ErrorCodeEnum.DEVICE_SUCCESS.getCode()).errorMsg(ErrorCodeEnum.DEVICE_SUCCESS.getMsg()).build();
                    message.setHeaders(XpPoint.setPoint(message.getHeaders(), "T3"));
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("xpMessage", message);
                    CloudBusSDK.this.clientAckToServer("thisAckRemote", bundle, message.getRequestId());
                }
            }
        });
        return ErrorCodeEnum.DEVICE_SUCCESS;
    }

    /**
     * Turns the incoming message itself into an error reply by swapping its xpIds, setting success
     * false with the code and message, and marking point T3, so the caller's XpMessage is changed
     * in place. A null code becomes DEVICE_NO_HANDLER, and the result is whatever
     * clientAckToServer returns.
     */
    private ErrorCodeEnum innerErrorThisAckRemote(XpMessage xpMessage, ErrorCodeEnum errorCodeEnum) {
        if (changeQuickRedirect != null) {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{xpMessage, errorCodeEnum}, this, changeQuickRedirect, false, "innerErrorThisAckRemote(com.alipay.iot.sdk.xconnect.XpMessage,com.alipay.iot.sdk.xconnect.ErrorCodeEnum)", new Class[]{XpMessage.class, ErrorCodeEnum.class}, ErrorCodeEnum.class);
            if (proxy.isSupported) {
                return (ErrorCodeEnum) proxy.result;
            }
        }
        String srcXpId = xpMessage.getSrcXpId();
        xpMessage.setSrcXpId(xpMessage.getDstXpId());
        xpMessage.setDstXpId(srcXpId);
        xpMessage.setSuccess(false);
        if (errorCodeEnum == null) {
            errorCodeEnum = ErrorCodeEnum.DEVICE_NO_HANDLER;
        }
        xpMessage.setErrorCode(errorCodeEnum.getCode());
        xpMessage.setErrorMsg(errorCodeEnum.getMsg());
        xpMessage.setHeaders(XpPoint.setPoint(xpMessage.getHeaders(), "T3"));
        Bundle bundle = new Bundle();
        bundle.putParcelable("xpMessage", xpMessage);
        return clientAckToServer("thisAckRemote", bundle, xpMessage.getRequestId());
    }

    @Override
    public XpDevice getGatewayDevice() {
        if (changeQuickRedirect != null) {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "getGatewayDevice()", new Class[0], XpDevice.class);
            if (proxy.isSupported) {
                return (XpDevice) proxy.result;
            }
        }
        return this.mBusCore.getGatewayDevice();
    }

    @Override
    public ErrorCodeEnum queryDeviceList(final String serviceKey, final int timeout, final DeviceListAck deviceListAck) {
        if (changeQuickRedirect != null) {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{serviceKey, new Integer(timeout), deviceListAck}, this, changeQuickRedirect, false, "queryDeviceList(java.lang.String,int,com.alipay.iot.sdk.xconnect.ack.DeviceListAck)", new Class[]{String.class, Integer.TYPE, DeviceListAck.class}, ErrorCodeEnum.class);
            if (proxy.isSupported) {
                return (ErrorCodeEnum) proxy.result;
            }
        }
        if (!this.mBusCore.init) {
            return ErrorCodeEnum.DEVICE_TYPE_SDK_NOT_INIT;
        }
        if (TextUtils.isEmpty(serviceKey)) {
            return ErrorCodeEnum.DEVICE_INVALID_PARAM;
        }
        if (timeout <= 0) {
            return ErrorCodeEnum.DEVICE_INVALID_PARAM;
        }
        if (deviceListAck == null) {
            return ErrorCodeEnum.DEVICE_INVALID_PARAM;
        }
        if (getGatewayDevice() == null) {
            return ErrorCodeEnum.DEVICE_LOGIN_FAIL;
        }
        this.mBusCore.getWorkerHandler().post(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (changeQuickRedirect == null || !PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "run()", new Class[0], Void.TYPE).isSupported) {
                    Bundle bundle = new Bundle();
                    bundle.putString("serviceKey", serviceKey);
                    ErrorCodeEnum result = CloudBusSDK.this.clientReqToServer("queryDeviceList", bundle, timeout, deviceListAck);
                    if (!result.equals(ErrorCodeEnum.DEVICE_SUCCESS)) {
                        deviceListAck.fail(result.getCode(), result.getMsg());
                    }
                }
            }
        });
        return ErrorCodeEnum.DEVICE_SUCCESS;
    }

    @Override
    public CloudBusResult reqService(final String srcXpId, final String dstXpId, final XpService xpService, final String method, final String payload, HashMap<String, String> userParams, final int timeout, final RemoteAck remoteAck) {
        if (changeQuickRedirect != null) {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{srcXpId, dstXpId, xpService, method, payload, userParams, new Integer(timeout), remoteAck}, this, changeQuickRedirect, false, "reqService(java.lang.String,java.lang.String,com.alipay.iot.sdk.xconnect.XpService,java.lang.String,java.lang.String,java.util.HashMap,int,com.alipay.iot.sdk.xconnect.ack.RemoteAck)", new Class[]{String.class, String.class, XpService.class, String.class, String.class, HashMap.class, Integer.TYPE, RemoteAck.class}, CloudBusResult.class);
            if (proxy.isSupported) {
                return (CloudBusResult) proxy.result;
            }
        }
        if (!this.mBusCore.init) {
            return new CloudBusResult(ErrorCodeEnum.DEVICE_TYPE_SDK_NOT_INIT);
        }
        if (xpService == null) {
            return new CloudBusResult(ErrorCodeEnum.DEVICE_INVALID_PARAM);
        }
        final String serviceKey = xpService.getServiceKey();
        if (TextUtils.isEmpty(dstXpId) || TextUtils.isEmpty(serviceKey) || xpService.getVersion() == null || TextUtils.isEmpty(method)) {
            return new CloudBusResult(ErrorCodeEnum.DEVICE_INVALID_PARAM);
        }
        if (timeout <= 0) {
            return new CloudBusResult(ErrorCodeEnum.DEVICE_INVALID_PARAM);
        }
        if (remoteAck == null) {
            return new CloudBusResult(ErrorCodeEnum.DEVICE_INVALID_PARAM);
        }
        XpDevice gatewayDevice = getGatewayDevice();
        if (gatewayDevice == null) {
            return new CloudBusResult(ErrorCodeEnum.DEVICE_LOGIN_FAIL);
        }
        String xpId = gatewayDevice.getXpId();
        if (!TextUtils.isEmpty(srcXpId)) {
            xpId = srcXpId;
        }
        JSONObject headers = new JSONObject();
        if (userParams != null) {
            headers.put("userParam", userParams);
        }
        headers.put("serviceVersion", xpService.getVersion());
        final String json = headers.toJSONString();
        long globalRequestId;
        // A failure to get a request id is the only send-side error returned directly; later
        // errors go to remoteAck.fail.
        try {
            globalRequestId = this.mBusCore.getGlobalRequestId();
        } catch (Exception e) {
            return new CloudBusResult(ErrorCodeEnum.DEVICE_SYSTEM_ERROR);
        }
        final long requestId = globalRequestId;
        final String finalSrcXpId = xpId;
        this.mBusCore.getWorkerHandler().post(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (changeQuickRedirect == null || !PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "run()", new Class[0], Void.TYPE).isSupported) {
                    XpMessage message = XpMessage.Builder().requestId(requestId).headers(json).srcXpId(finalSrcXpId).dstXpId(dstXpId).serviceKey(serviceKey).method(method).payload(payload).build();
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("xpMessage", message);
                    ErrorCodeEnum result = CloudBusSDK.this.clientReqToServer("thisReqRemote", bundle, timeout, remoteAck);
                    if (!result.equals(ErrorCodeEnum.DEVICE_SUCCESS)) {
                        // The failure callback gets a context built from the unsent message with
                        // its ids switched, matching the reply-direction context used on timeout.
                        XpContext xpContext = new XpContext(message);
                        xpContext.switchId();
                        remoteAck.fail(xpContext, result.getCode(), result.getMsg());
                    }
                }
            }
        });
        return new CloudBusResult(ErrorCodeEnum.DEVICE_SUCCESS, requestId);
    }

    @Override
    public ErrorCodeEnum registerService(final String xpId, final XpService xpService, final CloudBusListener cloudBusListener, final int timeout, final RegisterServiceAck registerServiceAck) {
        if (changeQuickRedirect != null) {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{xpId, xpService, cloudBusListener, new Integer(timeout), registerServiceAck}, this, changeQuickRedirect, false, "registerService(java.lang.String,com.alipay.iot.sdk.xconnect.XpService,com.alipay.iot.sdk.xconnect.ack.CloudBusListener,int,com.alipay.iot.sdk.xconnect.ack.RegisterServiceAck)", new Class[]{String.class, XpService.class, CloudBusListener.class, Integer.TYPE, RegisterServiceAck.class}, ErrorCodeEnum.class);
            if (proxy.isSupported) {
                return (ErrorCodeEnum) proxy.result;
            }
        }
        if (!this.mBusCore.init) {
            return ErrorCodeEnum.DEVICE_TYPE_SDK_NOT_INIT;
        }
        if (xpService == null || TextUtils.isEmpty(xpService.getServiceKey())) {
            return ErrorCodeEnum.DEVICE_INVALID_PARAM;
        }
        if (cloudBusListener == null) {
            return ErrorCodeEnum.DEVICE_INVALID_PARAM;
        }
        if (timeout <= 0) {
            return ErrorCodeEnum.DEVICE_INVALID_PARAM;
        }
        if (registerServiceAck == null) {
            return ErrorCodeEnum.DEVICE_INVALID_PARAM;
        }
        XpDevice gatewayDevice = getGatewayDevice();
        if (gatewayDevice == null) {
            return ErrorCodeEnum.DEVICE_LOGIN_FAIL;
        }
        String targetXpId = gatewayDevice.getXpId();
        if (!TextUtils.isEmpty(xpId)) {
            targetXpId = xpId;
        }
        final String finalXpId = targetXpId;
        this.mBusCore.getWorkerHandler().post(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (changeQuickRedirect == null || !PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "run()", new Class[0], Void.TYPE).isSupported) {
                    XpDevice xpDevice = CloudBusSDK.this.mXpDeviceManager.getXpDevice(finalXpId);
                    if (xpDevice == null) {
                        registerServiceAck.fail(ErrorCodeEnum.DEVICE_NOT_FOUND.getCode(), ErrorCodeEnum.DEVICE_NOT_FOUND.getMsg());
                        return;
                    }
                    Bundle bundle = new Bundle();
                    bundle.putString("xpId", finalXpId);
                    bundle.putParcelable("serviceInfo", xpService);
                    ErrorCodeEnum result = CloudBusSDK.this.clientReqToServer("registerService", bundle, timeout, new RegisterServiceAckWrapper(registerServiceAck, new Runnable() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void run() {
                            if (changeQuickRedirect == null || !PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "run()", new Class[0], Void.TYPE).isSupported) {
                                xpDevice.addServiceListener(xpService.getServiceKey(), cloudBusListener);
                            }
                        }
                    }));
                    if (!result.equals(ErrorCodeEnum.DEVICE_SUCCESS)) {
                        registerServiceAck.fail(result.getCode(), result.getMsg());
                    }
                }
            }
        });
        return ErrorCodeEnum.DEVICE_SUCCESS;
    }

    @Override
    public ErrorCodeEnum unRegisterService(final String xpId, final XpService xpService) {
        if (changeQuickRedirect != null) {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{xpId, xpService}, this, changeQuickRedirect, false, "unRegisterService(java.lang.String,com.alipay.iot.sdk.xconnect.XpService)", new Class[]{String.class, XpService.class}, ErrorCodeEnum.class);
            if (proxy.isSupported) {
                return (ErrorCodeEnum) proxy.result;
            }
        }
        if (!this.mBusCore.init) {
            return ErrorCodeEnum.DEVICE_TYPE_SDK_NOT_INIT;
        }
        if (xpService == null || TextUtils.isEmpty(xpService.getServiceKey())) {
            return ErrorCodeEnum.DEVICE_INVALID_PARAM;
        }
        XpDevice gatewayDevice = getGatewayDevice();
        if (gatewayDevice == null) {
            return ErrorCodeEnum.DEVICE_LOGIN_FAIL;
        }
        String targetXpId = gatewayDevice.getXpId();
        if (!TextUtils.isEmpty(xpId)) {
            targetXpId = xpId;
        }
        final String finalXpId = targetXpId;
        this.mBusCore.getWorkerHandler().post(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (changeQuickRedirect == null || !PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "run()", new Class[0], Void.TYPE).isSupported) {
                    XpDevice xpDevice = CloudBusSDK.this.mXpDeviceManager.getXpDevice(finalXpId);
                    if (xpDevice != null) {
                        xpDevice.removeServiceListener(xpService.getServiceKey());
                        Bundle bundle = new Bundle();
                        bundle.putString("xpId", finalXpId);
                        bundle.putParcelable("serviceInfo", xpService);
                        try {
                            CloudBusSDK.this.mBusCore.clientToServer("unRegisterService", bundle, CloudBusSDK.this.mBusCore.getGlobalRequestId(), true, -1);
                        } catch (Exception e) {
                            String tag = CloudBusSDK.TAG;
                        }
                    }
                }
            }
        });
        return ErrorCodeEnum.DEVICE_SUCCESS;
    }

    /**
     * Sends the timing log under the "logToXp" action with the request id of the request it
     * describes; exceptions are ignored so that logging cannot stop the ack that follows in
     * handleBusAckToDevice.
     */
    private void reportTimeLog(String timeLog, long requestId) {
        if (changeQuickRedirect == null || !PatchProxy.proxy(new Object[]{timeLog, new Long(requestId)}, this, changeQuickRedirect, false, "reportTimeLog(java.lang.String,long)", new Class[]{String.class, Long.TYPE}, Void.TYPE).isSupported) {
            Bundle bundle = new Bundle();
            bundle.putString("reportTimeLog", timeLog);
            try {
                this.mBusCore.clientToServer("logToXp", bundle, requestId, true, -1);
            } catch (Exception e) {
            }
        }
    }
}
