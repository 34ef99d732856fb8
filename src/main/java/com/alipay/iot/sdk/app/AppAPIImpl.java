/*
 * Implements app registration in two ways: the older registerApp and unregisterApp build a
 * protobuf request and send it through the IPC client under a command string, while register and
 * unregister hand the call to the OTA API from APIManager. Every method starts from -1 and returns
 * that value unless a response or the OTA call supplies another one. Initialization keeps no state
 * here, and the callback form of initialize only reports success after the empty two-argument
 * version.
 */
package com.alipay.iot.sdk.app;

import android.content.Context;
import android.os.Bundle;

import com.alipay.iot.sdk.APIManager;
import com.alipay.iot.sdk.InitFinishCallback;
import com.alipay.iot.sdk.ota.OTAAPI;
import com.alipay.iot.sdk.utils.FileUtils;
import com.alipay.iot.service.proto.RegisterApp;
import com.alipay.iot.service.proto.UnregisterApp;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.lang.reflect.InvocationTargetException;

@MpaasClassInfo(BundleName = "iot-middleware-device", ExportJarName = "api", Level = "framework", Product = "基础组件")
public class AppAPIImpl implements AppAPI {
    private static final String TAG = "App API";

    @Override
    public int registerApp(String appid, String name, String version, Bundle extraInfo) {
        // The Bundle is turned into a string by FileUtils.getExtraInfo, and a null result is sent
        // as an empty string below.
        String jsonInfo = FileUtils.getExtraInfo(extraInfo);
        RegisterApp.XDeviceManagerRegisterAppRep.Builder repBuilder = RegisterApp.XDeviceManagerRegisterAppRep.newBuilder();

        // Null arguments become empty strings because generated protobuf setters reject null with
        // a NullPointerException.
        repBuilder.setAppid(appid == null ? "" : appid);
        repBuilder.setName(name == null ? "" : name);
        repBuilder.setVersion(version == null ? "" : version);
        repBuilder.setExtra(jsonInfo == null ? "" : jsonInfo);

        // The value stays -1 when the IPC call returns null or throws one of the three caught
        // reflection exceptions; any other runtime exception reaches the caller.
        int rv = -1;
        try {
            // The command string selects the handler on the service side, and the class argument
            // tells the client which message type to parse the reply into.
            RegisterApp.XDeviceManagerRegisterAppResp resp = APIManager.getInstance().getIpcClientAPI().IpcCallWithPb("xdevice_manager_register_app", repBuilder.build(), RegisterApp.XDeviceManagerRegisterAppResp.class);
            if (resp != null) {
                rv = resp.getRv();
            }
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }

        return rv;
    }

    @Override
    public int unregisterApp(String appid) {
        UnregisterApp.XDeviceManagerUnRegisterAppRep.Builder builder = UnregisterApp.XDeviceManagerUnRegisterAppRep.newBuilder();
        // The same null-to-empty rule as in registerApp applies, so a null appid is sent as an
        // empty string.
        builder.setAppid(appid == null ? "" : appid);

        int rv = -1;
        try {
            UnregisterApp.XDeviceManagerUnRegisterAppResp resp = APIManager.getInstance().getIpcClientAPI().IpcCallWithPb("xdevice_manager_unregister_app", builder.build(), UnregisterApp.XDeviceManagerUnRegisterAppResp.class);
            if (resp != null) {
                rv = resp.getRv();
            }
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }

        return rv;
    }

    /**
     * 注册应用(增量、差量OTA升级)
     *
     * @param appId      应用ID
     * @param name       应用名称
     * @param version    应用版本
     * @param extraInfo  额外描述信息
     * @param isDeltaApk 是否是增量/差量apk
     * @param packageMd5 整包md5
     * @param callback   升级回调
     * @return -1-Error
     */
    @Override
    public int register(String appId, String name, String version, Bundle extraInfo, boolean isDeltaApk, String packageMd5, OTAAPI.OTAUpdateCallback callback) {
        // Unlike the IPC methods, this catches any Throwable, so every failure inside, including a
        // null OTA API, yields -1.
        int rv = -1;
        try {
            // The conversion runs inside the try block so its failures also produce -1 rather than
            // an exception.
            String jsonInfo = FileUtils.getExtraInfo(extraInfo);
            // The OTA result code is returned unchanged, and the callback is handed on for update
            // notifications.
            rv = APIManager.getInstance().getOtaAPI().register(appId, name, version, jsonInfo, isDeltaApk, packageMd5, callback);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return rv;
    }

    /**
     * 注销应用(增量、差量OTA升级)
     *
     * @param appId 应用ID
     * @param name  应用名称
     * @return -1-Error
     */
    @Override
    public int unregister(String appId, String name) {
        int rv = -1;
        try {
            // The OTA unregister result passes through as is, and any Throwable leaves -1.
            rv = APIManager.getInstance().getOtaAPI().unregister(appId, name);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return rv;
    }

    @Override
    public void initialize(Context context, String prodCode) {

    }

    @Override
    public void initialize(Context context, String prodCode, InitFinishCallback callback) {
        // Nothing is set up here, so the callback always receives true.
        initialize(context, prodCode);
        if (callback != null) {
            callback.initFinished(true);
        }
    }

    @Override
    public void finallize() {

    }
}
