// Stand-in for the xconnect server of the device OS service app (device-to-device bus): this device is the bus gateway; a request goes to the app that registered the addressed service, its reply back to the requester.
package com.alipay.iot.service.shell;

import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;

import com.alipay.iot.sdk.xconnect.ErrorCodeEnum;
import com.alipay.iot.sdk.xconnect.IClientToServer;
import com.alipay.iot.sdk.xconnect.IServerToClient;
import com.alipay.iot.sdk.xconnect.XpDevice;
import com.alipay.iot.sdk.xconnect.XpMessage;
import com.alipay.iot.sdk.xconnect.XpService;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

public class XconnectService extends Service {
    public static final String ACTION = "com.alipay.iot.xconnectserver.service.XconnectService.action";

    private final AtomicLong ids = new AtomicLong(1);
    /** token -> package that asked for it */
    private final Map<Long, String> tokens = new ConcurrentHashMap<>();
    private final Map<String, IServerToClient> listeners = new ConcurrentHashMap<>();
    /** "xpId/serviceKey" -> package that registered the service */
    private final Map<String, String> services = new ConcurrentHashMap<>();
    /** request id -> package waiting for the reply */
    private final Map<Long, String> pending = new ConcurrentHashMap<>();
    private final XpDevice gateway = new XpDevice("gateway", "xconnect", Build.SERIAL);

    private final IClientToServer.Stub binder = new IClientToServer.Stub() {
        @Override
        public long getToken(String callerPackageName, String productKey) {
            long token = ids.getAndIncrement();
            tokens.put(token, callerPackageName);
            return token;
        }

        @Override
        public boolean registerListener(String callerPackageName, IServerToClient callback, long token) {
            if (!callerPackageName.equals(tokens.get(token))) {
                return false;
            }
            listeners.put(callerPackageName, callback);
            return true;
        }

        @Override
        public void unregisterListener(String callerPackageName, IServerToClient callback, long token) {
            listeners.remove(callerPackageName);
        }

        @Override
        public XpDevice getGateway(String callerPackageName, long token) {
            return tokens.containsKey(token) ? gateway : null;
        }

        @Override
        public long getGlobalRequestId(String callerPackageName, long token) {
            return ids.getAndIncrement();
        }

        @Override
        public void clientToServer(String caller, String method, Bundle extras, long requestId, boolean isReq, long token)
                throws RemoteException {
            Bundle bundle = extras.getBundle("bundle");
            bundle.setClassLoader(XpMessage.class.getClassLoader());
            if ("registerService".equals(method) || "unRegisterService".equals(method)) {
                XpService service = bundle.getParcelable("serviceInfo");
                String key = bundle.getString("xpId") + "/" + service.getServiceKey();
                if ("unRegisterService".equals(method)) {
                    services.remove(key);
                    return;
                }
                services.put(key, caller);
                Bundle ack = new Bundle();
                ack.putString("xpId", bundle.getString("xpId"));
                ack.putString("errorCode", ErrorCodeEnum.DEVICE_SUCCESS.getCode());
                ack.putString("errorMsg", ErrorCodeEnum.DEVICE_SUCCESS.getMsg());
                send(caller, method, ack, requestId, false);
            } else if ("thisReqRemote".equals(method)) {
                XpMessage message = bundle.getParcelable("xpMessage");
                String owner = services.get(message.getDstXpId() + "/" + message.getServiceKey());
                if (owner == null) {
                    message.switchId();
                    message.setSuccess(false);
                    message.setErrorCode(ErrorCodeEnum.DEVICE_NOT_FOUND_SERVICE.getCode());
                    message.setErrorMsg(ErrorCodeEnum.DEVICE_NOT_FOUND_SERVICE.getMsg());
                    send(caller, "remoteAckThis", bundle, requestId, false);
                    return;
                }
                pending.put(requestId, caller);
                send(owner, "remoteReqThis", bundle, requestId, true);
            } else if ("thisAckRemote".equals(method)) {
                String requester = pending.remove(requestId);
                if (requester != null) {
                    send(requester, "remoteAckThis", bundle, requestId, false);
                }
            }
        }
    };

    public XconnectService() {
        gateway.setXpId("xp-" + Build.SERIAL);
    }

    private void send(String pkg, String method, Bundle bundle, long requestId, boolean isReq) throws RemoteException {
        IServerToClient listener = listeners.get(pkg);
        if (listener != null) {
            listener.serverToClient(method, bundle, requestId, isReq);
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }
}
