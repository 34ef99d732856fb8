/*
 * Implements IpcClientAPI by routing byte requests through the IGeneralInterface obtained from
 * APIManager. Each binder call looks up that interface again, so a missing interface yields null
 * or false instead of an exception. Replies and pushed messages are decoded with the target
 * class's static parseFrom(byte[]) via reflection. isCommonIPCBinderSupport polls the service to
 * check whether this path is available.
 */
package com.alipay.iot.sdk.ipc;

import android.content.Context;
import android.os.RemoteException;

import com.alipay.iot.sdk.APIManager;
import com.alipay.iot.sdk.InitFinishCallback;
import com.alipay.iot.service.general.IGeneralInterface;
import com.alipay.iot.service.general.IpcSubscribeCallbackInternalBinder;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.google.protobuf.GeneratedMessageV3;

import java.lang.reflect.Method;

@MpaasClassInfo(ExportJarName="api", BundleName="iot-middleware-device", Product="基础组件", Level="framework")
public class IpcClientAPIImplBinder implements IpcClientAPI {

    private static final String TAG = IpcClientAPIImplBinder.class.getSimpleName();

    @Override
    public <T extends GeneratedMessageV3> T IpcCallWithPb(String action, GeneratedMessageV3 request,
                                            Class<T> response) {
        // Returns null when there is no interface or reply, when response is null, or when
        // serializing, the call or decoding throws.
        T res = null;
        try {
            byte[] req = request != null ? request.toByteArray() : null;
            byte[] resbuf = binderRpcCall(action, req);

            if (resbuf != null && response != null) {
                Method parser = response.getMethod("parseFrom", byte[].class);
                res = response.cast(parser.invoke(response, resbuf));
            }
        } catch (Throwable ex) {
        }
        return res;
    }

    /**
     * 向ipc服务主动发送nano pb协议数据
     * @param action 服务地址
     * @param request 要发送的数据，为实现了GeneratedMessageV3接口的类
     * @param res 服务器端将要返回的数据
     * @param classType 对nano pb协议的请求返回值类型识别码
     * @return GeneratedMessageV3(抽象类) 服务器返回的数据
     */
    @Override
    public <T extends GeneratedMessageV3> T NanoIpcCallWithPb(String action, GeneratedMessageV3 request,
                                                Class<T> res,
                                                int classType) {
        T response = null;
        try {
            byte[] req = request != null ? request.toByteArray() : null;
            // Unlike IpcCallWithPb, a null res is not checked; it throws at getMethod, is caught,
            // and gives null.
            byte[] resbuf = binderNanoIpcCall(action, req, classType);
            if (resbuf != null) {
                Method parser = res.getMethod("parseFrom", byte[].class);
                response = res.cast(parser.invoke(res, resbuf));
            }
        } catch (Throwable ex) {
        }

        return response;
    }

    @Override
    public boolean SubscribeIpcMsg(String action, final IpcSubscribeCallback callback,
                                   final Class<? extends GeneratedMessageV3> response) {
        boolean bret = false;
        // Invalid arguments return false without contacting the service.
        if (action == null || action.isEmpty()
                || callback == null
                || response == null) return bret;

        try {
            // A binder Stub, so the remote service can call back into this process; it decodes the
            // bytes before calling the public callback.
            IpcSubscribeCallbackInternalBinder callbackInternal = new IpcSubscribeCallbackInternalBinder.Stub() {
                @Override
                public void onRecvSubscribeIpcMsg(String action, byte[] msg) {
                    GeneratedMessageV3 res = null;
                    if (msg != null) {
                        try {
                            Method parser = response.getMethod("parseFrom", byte[].class);
                            // A decode failure leaves res null, and the callback still receives
                            // the action with a null message.
                            res = (GeneratedMessageV3) parser.invoke(response, msg);
                        } catch (Exception ex) {

                        }
                    }
                    if (callback != null) {
                        callback.onRecvSubscribeIpcMsg(action, res);
                    }
                }
            };

            bret = binderSubscribeIpcMsg(action, callbackInternal);
        } catch (Exception ex) {
            bret = false;
        }
        return bret;
    }

    @Override
    public void UnsubscribeIpcMsg(String action) {
        binderUnsubscribeIpcMsg(action);
    }

    @Override
    public void initialize(Context context, String configFile) {
    }

    @Override
    public void initialize(Context context, String configFile, InitFinishCallback finishCallback) {
        // The two-argument initialize is empty, so the callback always hears success.
        initialize(context, configFile);
        if (finishCallback != null) {
            finishCallback.initFinished(true);
        }
    }

    @Override
    public void finallize() {
    }

    /**
     * Returns true as soon as the service answers true. For example, five false answers cost 5 ×
     * 300 ms = 1500 ms and give false, and a missing interface returns false at once.
     */
    public boolean isCommonIPCBinderSupport() {
            IGeneralInterface general = APIManager.getInstance().getGeneralInterface();

            if (general != null) {
                int i = 0;
                // 最多查询5次，每次间隔300ms
                for (i = 0; i < 5; i++) {
                    try {
                        boolean bret = general.isCommonIPCBinderSupport();
                        if (bret == false) {
                            Thread.sleep(300);
                        } else {
                            return bret;
                        }
                    } catch (Exception ex) {
                        return false;
                    }
                }
            } else {
                return false;
            }
            return false;
    }

    /**
     * Returns null when APIManager has no general interface or when the remote call throws
     * RemoteException; callers treat both the same as having no reply.
     */
    public byte[] binderRpcCall(String action, byte[] msg) {
            byte[] rets = null;

            IGeneralInterface general = APIManager.getInstance().getGeneralInterface();
            if(general == null) return null;

            try {
                rets = general.binderRpcCall(action, msg);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
            return rets;
    }
    /**
     * Same as binderRpcCall, with classType passed through to the service.
     */
    public byte[] binderNanoIpcCall(String action, byte[] msg, int classType) {
            byte[] rets = null;

            IGeneralInterface general = APIManager.getInstance().getGeneralInterface();
            if(general == null) return null;

            try {
                rets = general.binderNanoIpcCall(action, msg, classType);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
            return rets;
    }

    /**
     * Registers the binder callback with the service; a missing interface or a RemoteException
     * yields false.
     */
    public boolean binderSubscribeIpcMsg(String action, final IpcSubscribeCallbackInternalBinder callback) {
            boolean bret = false;
            IGeneralInterface general = APIManager.getInstance().getGeneralInterface();
            if (general != null) {

                try {
                    bret = general.binderSubscribeIpcMsg(action, callback);
                } catch (RemoteException ex) {
                    ex.printStackTrace();
                    bret = false;
                }
            }
            return bret;
    }
    /**
     * Does nothing when no interface is available; RemoteException is only printed, so the caller
     * cannot tell whether unsubscribing worked.
     */
    public void binderUnsubscribeIpcMsg(String action) {
            IGeneralInterface general = APIManager.getInstance().getGeneralInterface();
            if (general != null) {
                try {
                    general.binderUnsubscribeIpcMsg(action);
                } catch (RemoteException ex) {
                    ex.printStackTrace();
                }
            }
    }
}
