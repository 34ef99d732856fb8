/*
 * Reports tiny-app run states and registers tiny-app update callbacks. The backend is picked on
 * every call from the IoT SDK version string: the AppDistributionAPI for newer SDKs, or a NanoIpc
 * protobuf call for older ones. Registered callbacks live in one map keyed by target id. That map
 * is read by the pushed-update listener, which fans each "rpcTinyAppUpdate" list out to every
 * callback, by the AppDistribution wrapper callbacks, and by registerReconnect, which replays
 * every entry. initialize starts the subscription; finallize ends it and clears the map.
 */
package com.alipay.iot.sdk.adapter;

import android.content.Context;
import android.text.TextUtils;

import com.alipay.iot.api.pojo.TinyAppInfo;
import com.alipay.iot.api.pojo.TinyAppInfoPro;
import com.alipay.iot.sdk.app.TinyAppAPI;
import com.alipay.iot.sdk.app.TinyAppHandleCallback;
import com.alipay.iot.sdk.ipc.IpcSubscribeCallback;
import com.alipay.iot.sdk.utils.AlipayIoTLogger;
import com.alipay.iot.service.proto.TinyApp;
import com.alipay.iot.util.SystemTools;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.google.protobuf.GeneratedMessageV3;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@MpaasClassInfo(BundleName = "iot-middleware-device", ExportJarName = "api", Level = "framework", Product = "基础组件")
public class TinyAPIAdapter {

    /**
     * Timeout passed to each NanoIpcCallWithPb call in the older-SDK branches.
     */
    private static final int NANO_IPC_CALL_TIMEOUT = 500;
    private static final String TAG = "TinyAPIAdapter";

    /**
     * One callback per target id: registering the same target again replaces the earlier callback.
     * The subscription listener reads this map, and so do the wrapper callbacks created at
     * registration.
     */
    private Map<String, TinyAppHandleCallback> mTinyAppHandleMap = new HashMap<>();

    /**
     * Receives pushed update lists after initialize has subscribed it, and forwards them to every
     * registered callback, whatever target each one was registered for.
     */
    private IpcSubscribeCallback mTinyAppUpdateCallback = new IpcSubscribeCallback() {

        @Override
        public void onRecvSubscribeIpcMsg(String methodName, GeneratedMessageV3 msg) {
            // The cast holds because initialize subscribes this listener with TinyAppList as the
            // message class.
            TinyApp.TinyAppList tinyAppList = (TinyApp.TinyAppList) msg;
            if (tinyAppList.getTinyAppInfosList() != null) {
                for(Map.Entry<String, TinyAppHandleCallback> entry : mTinyAppHandleMap.entrySet()) {
                    // createTinyAppInfos runs once per entry, so each callback receives its own
                    // freshly built list.
                    entry.getValue().onTinyAppUpdated(createTinyAppInfos(tinyAppList));
                }
            }
        }
    };

    private static TinyAPIAdapter tinyApiAdapter;

    /**
     * Creates the shared instance on the first call and returns that same object afterwards.
     */
    public static TinyAPIAdapter getInstance(){
        if(null==tinyApiAdapter){
            tinyApiAdapter =new TinyAPIAdapter();
        }
        return  tinyApiAdapter;
    }

    /**
     * Returns -1 if the app id is empty, the state type is null, the SDK version is empty, the
     * device check fails or the IPC call throws. Otherwise it returns the backend's result.
     * targetId must be non-null, because isEmpty is called on it directly.
     */
    public int  reportTinyAppRunState(String targetId, TinyAppAPI.TinyAppInfo appInfo){

        int  iResult= -1;

        if (targetId.isEmpty()) {
            return iResult;
        } else if (TextUtils.isEmpty(appInfo.appId)) {
            return iResult;
        } else if (appInfo.stateType == null) {
            return iResult;
        }
        //当前SDK版本
        String sdkVersion = com.alipay.iot.sdk.APIManager.getInstance().getDeviceAPI().getIoTSDKVersion();

        if(TextUtils.isEmpty(sdkVersion)){
            return iResult;
        }

        // versionCompare returns a value of at least 0 when sdkVersion is 2.7.1 or later. For
        // example, "2.7.1" and "3.0.0" take the AppDistributionAPI path, while "2.6.9" takes the
        // NanoIpc path.
        if (SystemTools.versionCompare(sdkVersion, "2.7.1") >= 0) {
            //当SDK版本大于等于2.7.1时，使用AppDistributionAPI。
            TinyAppInfo  tinyAppInfo = convertToPracelInfo(appInfo);
            iResult = com.alipay.iot.sdk.APIManager.getInstance().getAppDistributionAPI()
                    .reportTinyAppRunState(targetId, tinyAppInfo);
        } else {

            //SDK版本小于2.7.1，使用NanoIPC
            String deviceId = com.alipay.iot.sdk.APIManager.getInstance().getDeviceAPI().getDeviceId();
            // NanoIpc is used only when the device status is 1 and a device id exists; otherwise
            // the result stays -1.
            if (com.alipay.iot.sdk.APIManager.getInstance().getDeviceAPI().getDeviceStatus() == 1
                    && deviceId != null) {
                try {
                    String method = "rpcTinyAppRunState";
                    // The enum ordinal is used as the protobuf RunState number, so this mapping
                    // depends on both enums having the same order. An unknown number makes
                    // forNumber return null, and the setter then throws; the catch below turns
                    // that into -1.
                    TinyApp.RunState run_state=TinyApp.RunState.forNumber(appInfo.stateType.ordinal());

                    TinyApp.TinyAppRunStateReportReq req;
                    // Protobuf setters reject null, so a missing version or message is sent as "".
                    req = TinyApp.TinyAppRunStateReportReq.newBuilder().setTargetId(targetId).setAppId(appInfo.appId).setRunState(run_state)
                            .setStatus(appInfo.status).setVersion(appInfo.version != null ? appInfo.version : "")
                            .setMsg(appInfo.message != null ? appInfo.message : "").build();
                    TinyApp.TinyAppRsp rsp =
                            com.alipay.iot.sdk.APIManager.getInstance().getIpcClientAPI().NanoIpcCallWithPb(method, req, TinyApp.TinyAppRsp.class,
                                    NANO_IPC_CALL_TIMEOUT);
                    // A null response leaves the result at -1.
                    if (rsp != null){
                        iResult = rsp.getResult();
                    }
                }catch (NoSuchMethodException e) {
                    e.printStackTrace();
                } catch (InvocationTargetException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return  iResult;
    }


    /**
     * Reports the extended info directly on SDK 3.3.0 or later. For older SDKs it drops
     * startReason and flag and hands off to the basic overload. That overload then checks the
     * version again, so "3.0.0" ends up on AppDistributionAPI and "2.6.9" on NanoIpc.
     */
    public int  reportTinyAppRunState(String targetId, TinyAppAPI.TinyAppInfoPro appInfoPro){

        int  iResult= -1;

        if (targetId.isEmpty()) {
            return iResult;
        } else if (TextUtils.isEmpty(appInfoPro.appId)) {
            return iResult;
        } else if (appInfoPro.stateType == null) {
            return iResult;
        }
        //当前SDK版本
        String sdkVersion = com.alipay.iot.sdk.APIManager.getInstance().getDeviceAPI().getIoTSDKVersion();

        if(TextUtils.isEmpty(sdkVersion)){
            return iResult;
        }

        if (SystemTools.versionCompare(sdkVersion, "3.3.0") >= 0) {
            //当SDK版本大于等于3.3.0时，使用AppDistributionAPI。
            TinyAppInfoPro tinyAppInfo = convertToPracelInfo(appInfoPro);
            iResult = com.alipay.iot.sdk.APIManager.getInstance().getAppDistributionAPI()
                    .reportTinyAppRunState(targetId, tinyAppInfo);
        } else {
            //版本小于3.3.0，降级
            return reportTinyAppRunState(targetId, convertDowngradeInfo(appInfoPro));
        }
        return  iResult;
    }

    /**
     * Copies the caller's info into the AppDistribution type. Only START and STOP are mapped; any
     * other state constant leaves stateType as the new object's constructor set it.
     */
    private TinyAppInfo convertToPracelInfo(TinyAppAPI.TinyAppInfo tinyAppInfo){
        TinyAppInfo  reportInfo= new TinyAppInfo();
        reportInfo.appId = tinyAppInfo.appId;
        reportInfo.version = tinyAppInfo.version;
        switch (tinyAppInfo.stateType) {
            case START:
                reportInfo.stateType = TinyAppInfo.RunStateType.START;
                break;
            case STOP:
                reportInfo.stateType = TinyAppInfo.RunStateType.STOP;
                break;
            default:
                break;
        }
        reportInfo.message = tinyAppInfo.message;
        reportInfo.status = tinyAppInfo.status;

        return reportInfo;
    }

    /**
     * Works the same way as the basic conversion, and also carries startReason and flag across.
     */
    private TinyAppInfoPro convertToPracelInfo(TinyAppAPI.TinyAppInfoPro tinyAppInfoPro){
        TinyAppInfoPro  reportInfo= new TinyAppInfoPro();
        reportInfo.appId = tinyAppInfoPro.appId;
        reportInfo.version = tinyAppInfoPro.version;
        switch (tinyAppInfoPro.stateType) {
            case START:
                reportInfo.stateType = TinyAppInfoPro.RunStateType.START;
                break;
            case STOP:
                reportInfo.stateType = TinyAppInfoPro.RunStateType.STOP;
                break;
            default:
                break;
        }
        reportInfo.message = tinyAppInfoPro.message;
        reportInfo.status = tinyAppInfoPro.status;
        reportInfo.startReason = tinyAppInfoPro.startReason;
        reportInfo.flag = tinyAppInfoPro.flag;

        return reportInfo;
    }


    /**
     * Keeps the five fields shared with the basic type and drops startReason and flag, which older
     * SDKs cannot receive.
     */
    private TinyAppAPI.TinyAppInfo  convertDowngradeInfo(TinyAppAPI.TinyAppInfoPro tinyAppInfoPro){
        TinyAppAPI.TinyAppInfo  reportInfo= new TinyAppAPI.TinyAppInfo();
        reportInfo.stateType = tinyAppInfoPro.stateType;
        reportInfo.status = tinyAppInfoPro.status;
        reportInfo.appId = tinyAppInfoPro.appId;
        reportInfo.version = tinyAppInfoPro.version;
        reportInfo.message = tinyAppInfoPro.message;
        return reportInfo;
    }

    /**
     * Returns -1 for an empty target, an empty SDK version, a device that isn't ready or a thrown
     * exception. Otherwise it returns the backend's result.
     */
    public int registerTinyAppHandleCallback(String targetId, TinyAppHandleCallback callback) {

        int  ret = -1;
        if (targetId.isEmpty()) {
            return ret;
        }
        //当前SDK版本
        String sdkVersion = com.alipay.iot.sdk.APIManager.getInstance().getDeviceAPI().getIoTSDKVersion();
        if(TextUtils.isEmpty(sdkVersion)){
            return ret;
        }
        if (SystemTools.versionCompare(sdkVersion, "2.7.1") >= 0) {
            //当SDK版本大于等于2.7.1时，使用AppDistributionAPI
            mTinyAppHandleMap.put(targetId, callback);
            // This wrapper converts AppDistribution update lists into the caller's TinyAppInfo
            // type and forwards them to the callback.
            com.alipay.iot.sdk.appdistribution.TinyAppHandleCallback TinyAppHandleCallback = new  com.alipay.iot.sdk.appdistribution.TinyAppHandleCallback(){

                @Override
                public void onTinyAppUpdated(List<TinyAppInfo> tinyAppInfos) {
                    // The callback is looked up by target id each time an update arrives. A
                    // re-registration for the same target therefore receives later updates, and
                    // after unregister or finallize the updates are dropped.
                    if (tinyAppInfos == null || mTinyAppHandleMap.isEmpty() || mTinyAppHandleMap.get(targetId) == null) {
                        return;
                    }

                    // Only appId, version, message and status are copied; stateType is not filled
                    // in.
                    List<TinyAppAPI.TinyAppInfo> appInfo= new ArrayList<>();
                    for (TinyAppInfo info:  tinyAppInfos) {
                        TinyAppAPI.TinyAppInfo  tmp = new TinyAppAPI.TinyAppInfo();
                        tmp.appId = info.appId;
                        tmp.version = info.version;
                        tmp.message = info.message;
                        tmp.status = info.status;
                        appInfo.add(tmp);
                    }

                    mTinyAppHandleMap.get(targetId).onTinyAppUpdated(appInfo);

                }
            };

            ret = com.alipay.iot.sdk.APIManager.getInstance().getAppDistributionAPI().
                    registerTinyAppHandleCallback(targetId, TinyAppHandleCallback);

        }else{
            //当SDK版本小于2.7.1时，使用NanoIPC
            String deviceId =com.alipay.iot.sdk.APIManager.getInstance().getDeviceAPI().getDeviceId();
            if (com.alipay.iot.sdk.APIManager.getInstance().getDeviceAPI().getDeviceStatus() == 1
                    && deviceId != null) {
                try {
                    String method = "rpcRegisterTinyHandler";
                    TinyApp.TinyAppHandlerRegisterReq req = TinyApp.TinyAppHandlerRegisterReq.newBuilder().setTargetId(targetId).build();
                    TinyApp.TinyAppRsp rsp =
                            com.alipay.iot.sdk.APIManager.getInstance().getIpcClientAPI().NanoIpcCallWithPb(method, req, TinyApp.TinyAppRsp.class,
                                    NANO_IPC_CALL_TIMEOUT);
                    if (rsp != null) {
                        ret = rsp.getResult();
                        // A result of 0 is treated as success; only then is the callback kept for
                        // pushed updates and reconnect replay.
                        if (ret == 0){
                            mTinyAppHandleMap.put(targetId, callback);
                        }
                    }
                }catch (NoSuchMethodException e) {
                    e.printStackTrace();
                } catch (InvocationTargetException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return ret;
    }

    /**
     * Removes a target's callback through the backend that matches the SDK version. It returns -1
     * under the same guard conditions as registration.
     */
    public int unregisterTinyAppHandle(String targetId) {

        int  ret = -1;
        if (targetId.isEmpty()) {
            return ret;
        }
        //当前SDK版本
        String sdkVersion = com.alipay.iot.sdk.APIManager.getInstance().getDeviceAPI().getIoTSDKVersion();
        if(TextUtils.isEmpty(sdkVersion)){
            return ret;
        }
        if (SystemTools.versionCompare(sdkVersion, "2.7.1") >= 0) {
            ret  = com.alipay.iot.sdk.APIManager.getInstance().getAppDistributionAPI().unregisterTinyAppHandle(targetId);
            // On this path the local entry is removed whatever the remote result is. The NanoIpc
            // branch removes it only on 0.
            mTinyAppHandleMap.remove(targetId);
        }else{
            //当SDK版本小于2.7.1时，使用NanoIPC
            String deviceId = com.alipay.iot.sdk.APIManager.getInstance().getDeviceAPI().getDeviceId();
            if (com.alipay.iot.sdk.APIManager.getInstance().getDeviceAPI().getDeviceStatus() == 1
                    && deviceId != null) {
                try {
                    String method = "rpcUnRegisterTinyHandler";

                    TinyApp.TinyAppHandlerUnRegisterReq req = TinyApp.TinyAppHandlerUnRegisterReq.newBuilder().setTargetId(targetId).build();
                    TinyApp.TinyAppRsp rsp =
                            com.alipay.iot.sdk.APIManager.getInstance().getIpcClientAPI().NanoIpcCallWithPb(method, req, TinyApp.TinyAppRsp.class,
                                    NANO_IPC_CALL_TIMEOUT);
                    if (rsp != null) {
                        ret = rsp.getResult();
                        // After a failed remote unregister, the callback stays in the map, so it
                        // keeps receiving pushed updates and is replayed by registerReconnect.
                        if (ret == 0){
                            if (mTinyAppHandleMap.containsKey(targetId)) {
                                mTinyAppHandleMap.remove(targetId);
                            }
                        }
                    }
                }catch (NoSuchMethodException e) {
                    e.printStackTrace();
                } catch (InvocationTargetException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return ret;
    }

    /**
     * Subscribes the shared listener to "rpcTinyAppUpdate" with TinyAppList as the message type;
     * the listener's cast depends on that type. Without this call, pushed updates never reach
     * callbacks registered through NanoIpc.
     */
    public void  initialize(Context context, String tinyId){
        com.alipay.iot.sdk.APIManager.getInstance()
                .getIpcClientAPI()
                .SubscribeIpcMsg("rpcTinyAppUpdate", mTinyAppUpdateCallback, TinyApp.TinyAppList.class);
    }

    /**
     * Unsubscribes and empties the map, so registerReconnect does nothing afterwards until
     * callbacks are registered again.
     */
    public void finallize(){
        com.alipay.iot.sdk.APIManager.getInstance().getIpcClientAPI().UnsubscribeIpcMsg("rpcTinyAppUpdate");
        mTinyAppHandleMap.clear();
    }

    /**
     * Registers every stored target with the backend again, using the callback already stored for
     * it.
     */
    public void registerReconnect(){

        if (!mTinyAppHandleMap.isEmpty()) {
            AlipayIoTLogger.d(TAG, "registerReconnect");
            for (Map.Entry<String, TinyAppHandleCallback> entry : mTinyAppHandleMap.entrySet()) {
                // Registering re-puts a key that already exists, which does not change the
                // HashMap's structure. Storing the entry again while iterating over the map
                // therefore does not break the iteration.
                registerTinyAppHandleCallback(entry.getKey(), entry.getValue());
            }
        }
    }

    /**
     * Builds caller-side infos from a pushed list. Only appId and version come from the message;
     * message is set to "", and status and stateType keep their constructed values.
     */
    private List<TinyAppAPI.TinyAppInfo> createTinyAppInfos(TinyApp.TinyAppList tinyAppList) {
        List<TinyAppAPI.TinyAppInfo> tinyAppInfos = new ArrayList<>();
        for (TinyApp.TinyAppInfo info : tinyAppList.getTinyAppInfosList()) {
            TinyAppAPI.TinyAppInfo  tmp = new TinyAppAPI.TinyAppInfo();
            tmp.appId = info.getAppId();
            tmp.version = info.getVersion();
            tmp.message = "";
            tinyAppInfos.add(tmp);
        }
        return tinyAppInfos;
    }

}
