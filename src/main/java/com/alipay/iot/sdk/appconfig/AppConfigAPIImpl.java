/*
 * Fetches app config from a device service over IPC, reports config status back to it, and routes
 * pushed config updates to the caller's callbacks. getAppConfig checks its arguments and device
 * state, sends a request bounded by a timeout, and then stores the callback keyed by targetId. The
 * subscriber installed by initialize looks up that map when a "rpcAppConfigUpdate" message
 * arrives, so updates reach a caller only after initialize and a matching getAppConfig. finallize
 * clears the map and unsubscribes. Both request methods return the service's result, or -1 when a
 * check fails, the call throws or no response comes back.
 */
package com.alipay.iot.sdk.appconfig;

import android.content.Context;

import com.alipay.iot.sdk.APIManager;
import com.alipay.iot.sdk.InitFinishCallback;
import com.alipay.iot.sdk.ipc.IpcSubscribeCallback;
import com.alipay.iot.service.proto.AppConfigParam;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.google.protobuf.GeneratedMessageV3;

import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;
import java.util.Map;

@MpaasClassInfo(BundleName = "iot-middleware-device" , ExportJarName = "api" , Level = "framework" , Product = "基础组件")
public class AppConfigAPIImpl implements AppConfigAPI {

    /**
     * Timeout value passed to every NanoIpcCallWithPb call in this class.
     */
    private static final int NANO_IPC_CALL_TIMEOUT = 500;

    @MpaasClassInfo(BundleName = "iot-middleware-device" , ExportJarName = "api" , Level = "framework" , Product = "基础组件")
    class AppConfigInfo {
        String targetId;
        String targetVersion;
        AppConfigValueCallback callbackHandler;

        public AppConfigInfo(String targetId, String targetVersion, AppConfigValueCallback callbackHandler) {
            this.targetId = targetId;
            this.targetVersion = targetVersion;
            this.callbackHandler = callbackHandler;
        }
    }

    /**
     * Keyed by targetId, so a second getAppConfig for the same targetId replaces the earlier
     * callback and version.
     */
    private Map<String, AppConfigInfo> mCallbackHandlerMap = new HashMap<>();

    private IpcSubscribeCallback mAppConfigValueUpdateCallback = new IpcSubscribeCallback() {
        @Override
        public void onRecvSubscribeIpcMsg(String actionName, GeneratedMessageV3 response) {
            // The cast matches the message class passed to SubscribeIpcMsg in initialize.
            AppConfigParam.AppConfigInfo appConfigInfo = (AppConfigParam.AppConfigInfo) response;

            // Updates for a targetId that no getAppConfig call has registered are dropped
            // silently.
            AppConfigInfo info = mCallbackHandlerMap.get(appConfigInfo.getTargetId());
            if (info == null || info.callbackHandler == null) {
                return;
            }
            // Any code other than exactly "SUCCESS", including null, goes to onValueFailed.
            if (!"SUCCESS".equals(appConfigInfo.getErrorCode())) {
                info.callbackHandler.onValueFailed(appConfigInfo.getErrorCode(), appConfigInfo.getErrorMsg());
                return;
            }
            // info.targetId equals the message's targetId, since it was the lookup key.
            info.callbackHandler.onValueUpdate(info.targetId, appConfigInfo.getConfigInfo());
        }
    };


    @Override
    public int getAppConfig(String targetId, String targetVersion, String defaultConfig, AppConfigValueCallback callback) {
        // Only an empty string is rejected here; the same check follows for targetVersion.
        if (targetId.isEmpty()) {
            //不归属于某的app id的配置，在线参拒绝
            return -1;
        }

        if (targetVersion.isEmpty()) {
            return -1;
        }

        String deviceId = APIManager.getInstance().getDeviceAPI().getDeviceId();
        int status = APIManager.getInstance().getDeviceAPI().getDeviceStatus();
        // The device must report status 1 and a non-null id; otherwise -1 is returned before any
        // IPC call is made.
        if (status != 1 || deviceId == null) {
            return -1;
        }

        try {
            // A null defaultConfig is sent as configKey "".
            AppConfigParam.GetAppConfigParamReq req = AppConfigParam.GetAppConfigParamReq.newBuilder()
                    .setTargetId(targetId)
                    .setTargetVersion(targetVersion)
                    .setConfigKey(defaultConfig == null ? "" : defaultConfig)
                    .build();

            final AppConfigParam.GetAppConfigParamResp resp = APIManager.getInstance().getIpcClientAPI().NanoIpcCallWithPb(
                        "rpcGetAppConfig",
                        req, AppConfigParam.GetAppConfigParamResp.class,
                        NANO_IPC_CALL_TIMEOUT);

                // Registration happens once the call returns, even when resp is null, so a call
                // that returns -1 here still leaves the callback in place for later pushes.
                mCallbackHandlerMap.put(targetId, new AppConfigInfo(targetId, targetVersion, callback));
                if (resp != null) {
                    return resp.getResult();
                }

        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Reached when an exception was caught or the response was null.
        return -1;
    }

    @Override
    public int reportAppConfigStatus(ConfigEventType configEventType, String targetId, String targetVersion, String keyName, String configContent, String message) {
        if (targetId.isEmpty()) {
            //不归属于某的app id的配置，在线参拒绝
            return -1;
        }

        if (targetVersion.isEmpty()) {
            return -1;
        }

        String deviceId = APIManager.getInstance().getDeviceAPI().getDeviceId();
        int status = APIManager.getInstance().getDeviceAPI().getDeviceStatus();
        if (status != 1 || deviceId == null) {
            return -1;
        }
        try {
            // Maps by ordinal, so RECEIVED, ACTIVATED and ERROR become 0, 1 and 2; reordering the
            // enum changes the value sent.
            AppConfigParam.ConfigEventType eventType = AppConfigParam.ConfigEventType.forNumber(configEventType.ordinal());

            // The status call reads its reply with the same response class as getAppConfig and
            // returns its result field.
            final AppConfigParam.GetAppConfigParamResp resp = APIManager.getInstance().getIpcClientAPI().NanoIpcCallWithPb(
                    "rpcSendConfigStatus",
                    AppConfigParam.SendConfigStatusReq.newBuilder().setEventTye(eventType).setTargetId(targetId).setTargetVersion(targetVersion).setKeyName(keyName)
                            .setConfigContent(configContent).setMessage(message).build(),
                    AppConfigParam.GetAppConfigParamResp.class,
                    NANO_IPC_CALL_TIMEOUT);

            if (resp != null) {
                return resp.getResult();
            }

        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return -1;
    }

    @Override
    public void initialize(Context context, String appKey) {
        APIManager.getInstance().getIpcClientAPI().SubscribeIpcMsg("rpcAppConfigUpdate",
                mAppConfigValueUpdateCallback,
                AppConfigParam.AppConfigInfo.class);
    }

    @Override
    public void initialize(Context context, String appKey, InitFinishCallback initFinishCallback) {
        // Reports success as soon as the subscription call returns; nothing here checks whether it
        // took effect.
        initialize(context, appKey);
        if (initFinishCallback != null) {
            initFinishCallback.initFinished(true);
        }
    }

    @Override
    public void finallize() {
        // After this, callers must call initialize and getAppConfig again before updates are
        // delivered.
        mCallbackHandlerMap.clear();
        APIManager.getInstance().getIpcClientAPI().UnsubscribeIpcMsg("rpcAppConfigUpdate");
    }
}
