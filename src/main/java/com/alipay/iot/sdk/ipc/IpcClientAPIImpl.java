/*
 * Implements IpcClientAPI over native methods that move raw bytes. Requests are serialized with
 * toByteArray and passed to native code. Replies and pushed messages are decoded by calling the
 * target class's static parseFrom(byte[]) through reflection. The initialize and finallize methods
 * do no setup or teardown of their own.
 */
package com.alipay.iot.sdk.ipc;

import android.content.Context;

import com.alipay.iot.sdk.InitFinishCallback;
import com.alipay.iot.service.proto.GetSn;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.google.protobuf.GeneratedMessageV3;

import java.lang.reflect.Method;

@MpaasClassInfo(ExportJarName="api", BundleName="iot-middleware-device", Product="基础组件", Level="framework")
public class IpcClientAPIImpl implements IpcClientAPI {

    private static final String TAG = IpcClientAPIImpl.class.getSimpleName();

    @Override
    public <T extends GeneratedMessageV3> T IpcCallWithPb(String action, GeneratedMessageV3 request,
                                            Class<T> response) {
        // Stays null when there is no reply, when response is null, or when anything in the try
        // block throws, because every Throwable is caught.
        T res = null;
        try {
            // A null request is sent as a null byte array rather than an empty message.
            byte[] req = request != null ? request.toByteArray() : null;
            byte[] resbuf = nativeRpcCall(action, req);

            if (resbuf != null && response != null) {
                // Generated protobuf classes have a static parseFrom(byte[]); since it is static,
                // the first argument to invoke is ignored.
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
            // classType is passed unchanged to native code alongside the request bytes.
            byte[] resbuf = nativeNanoIpcCall(action, req, classType);
            if (resbuf != null) {
                // Unlike IpcCallWithPb, res is not null-checked; a null res throws here, is caught
                // below, and the method returns null.
                Method parser = res.getMethod("parseFrom", byte[].class);
                response = res.cast(parser.invoke(res, resbuf));
            }
        } catch (Throwable ex) {
        }

        return response;
    }

    @MpaasClassInfo(ExportJarName="api", BundleName="iot-middleware-device", Product="基础组件", Level="framework")
    interface IpcSubscribeCallbackInternal {
        void onRecvSubscribeIpcMsg(String action, byte[] response);
    }

    @Override
    public boolean SubscribeIpcMsg(String action, final IpcSubscribeCallback callback,
                                   final Class<? extends GeneratedMessageV3> response) {
        boolean bret = false;
        // An empty or null action, or a null callback or class, returns false before anything is
        // registered.
        if (action == null || action.isEmpty()
                || callback == null
                || response == null) return bret;

        try {
            IpcSubscribeCallbackInternal callbackInternal = new IpcSubscribeCallbackInternal() {
                @Override
                public void onRecvSubscribeIpcMsg(String action, byte[] msg) {
                    GeneratedMessageV3 res = null;
                    if (msg != null) {
                        try {
                            Method parser = response.getMethod("parseFrom", byte[].class);
                            // If decoding fails, res stays null and the callback still fires with
                            // a null message.
                            res = (GeneratedMessageV3) parser.invoke(response, msg);
                        } catch (Exception ex) {

                        }
                    }
                    if (callback != null) {
                        callback.onRecvSubscribeIpcMsg(action, res);
                    }
                }
            };

            // The result is whatever the native registration reports, and it is false if
            // registration throws.
            bret = nativeSubscribeIpcMsg(action, callbackInternal);
        } catch (Exception ex) {
            bret = false;
        }
        return bret;
    }

    @Override
    public void UnsubscribeIpcMsg(String action) {
        nativeUnsubscribeIpcMsg(action);
    }

    @Override
    public void initialize(Context context, String configFile) {
    }

    @Override
    public void initialize(Context context, String configFile, InitFinishCallback finishCallback) {
        // Reports success right away, because the two-argument initialize does nothing.
        initialize(context, configFile);
        if (finishCallback != null) {
            finishCallback.initFinished(true);
        }
    }

    @Override
    public void finallize() {
    }

    private native boolean nativeSubscribeIpcMsg(String action,IpcSubscribeCallbackInternal cb);
    private native void nativeUnsubscribeIpcMsg(String action);
    private native byte[] nativeRpcCall(String action, byte[] msg);
    private native byte[] nativeNanoIpcCall(String action, byte[] msg, int classType);
    /**
     * Probes the service by asking for the serial number. For example, five null replies give 5 ×
     * 300 ms = 1500 ms of sleep in total, and then the method returns false.
     */
    public boolean isIpcConnected() {
            int i = 0;
            // 通过获取sn探测ipc服务是否可用，最多重试5次
            for (i = 0; i < 5; i++) {
                try {
                    // IpcCallWithPb catches all its own errors, so only the sleep below can reach
                    // the catch, for example when the thread is interrupted.
                    GetSn.XDeviceManagerGetSnResp rpcResp = this.IpcCallWithPb("xdevice_manager_get_sn", null, GetSn.XDeviceManagerGetSnResp.class);
                    if (rpcResp == null) {
                        Thread.sleep(300);
                    } else {
                        return true;
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                    // Any exception ends the probing at once and the method returns false.
                    break;
                }
            }
            return false;
    }
}
