/*
 * Exposes device identity, configuration and business item data to callers. Most getters send one
 * named command to the device manager service through the IPC client held by APIManager and unwrap
 * a single field of the protobuf reply. Config-backed getters share getConfigParam, which sends a
 * keyed request. getBizItemId instead makes a network RPC through a proxy from IoTBioManager. The
 * only instance state is the context, which initialize stores and finallize clears. getBizItemId
 * and disconnectMqtt read it, so they depend on initialize having been called first.
 */
package com.alipay.iot.sdk.device;

import android.content.Context;
import android.text.TextUtils;

import com.alipay.android.iot.iotsdk.transport.schema.DistributionAppQuery;
import com.alipay.iot.sdk.APIManager;
import com.alipay.iot.sdk.InitFinishCallback;
import com.alipay.iot.sdk.biorost.BioRpcConfig;
import com.alipay.iot.sdk.biorost.IoTBioManager;
import com.alipay.iot.sdk.utils.AlipayIoTLogger;
import com.alipay.iot.sdk.utils.DetectionIotSystem;
import com.alipay.iot.service.proto.ConfigParam;
import com.alipay.iot.service.proto.GetApdidToken;
import com.alipay.iot.service.proto.GetBiztid;
import com.alipay.iot.service.proto.GetIotDid;
import com.alipay.iot.service.proto.GetSn;
import com.alipay.iot.service.proto.GetStatus;
import com.alipay.iot.service.proto.IotXdmDisconnectMqttPb;
import com.alipay.mobile.common.rpc.RpcException;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.lang.reflect.InvocationTargetException;
import java.util.List;

/**
 * Nothing is cached between calls, so every getter makes a fresh IPC or RPC request each time it
 * is called.
 */
@MpaasClassInfo(BundleName = "iot-middleware-device", ExportJarName = "api", Level = "framework", Product = "基础组件")
public class DeviceAPIImpl implements DeviceAPI {
    /**
     * Tag for the log lines written by getBizItemId.
     */
    private static final String TAG = "Device API";
    /**
     * These keys are passed as they stand to xdevice_manager_get_config_param and must match the
     * keys that service accepts.
     */
    private static final String CONFIG_PARAM_KEY_APPID = "apid";
    /**
     * Read by getItemId.
     */
    private static final String CONFIG_PARAM_KEY_APP_ITEM_ID = "apii";
    private static final String CONFIG_PARAM_KEY_APP_REAL_ITEM_ID = "arii";
    /**
     * Read by getIoTSDKVersion.
     */
    private static final String CONFIG_PARAM_KEY_SDK_VERSION="apvn";
    /**
     * Read by getSupplierId.
     */
    private static final String CONFIG_PARAM_KEY_SUPPLIER_NO = "spno";
    /**
     * Key of the base info entry whose value is returned by getBizItemId.
     */
    public static final String STATIC_BASE_INFO_ITEMID = "itemId";
    /**
     * Set by initialize and cleared by finallize. getBizItemId reads it to pick the RPC
     * environment, and disconnectMqtt passes it to the signature check.
     */
    private Context context;
    /**
     * Scope sent with the distribution query. The base infos in the response are searched for the
     * itemId key.
     */
    private static final int APP_DISTRIBUTION_TYPE_BASE_INFO = 10;

    /**
     * Returns the rv field of the device manager's reply to xdevice_manager_get_biztid, sent with
     * no request body. Returns null when the reply is null or the call throws one of the three
     * reflection exceptions.
     */
    @Override
    public String getDeviceId() {
        try {
            // The IPC call declares these checked reflection exceptions, and all three are printed
            // and swallowed here. Runtime exceptions are not caught and reach the caller.
            GetBiztid.XDeviceManagerGetBiztidResp resp = APIManager.getInstance().getIpcClientAPI().IpcCallWithPb("xdevice_manager_get_biztid", null, GetBiztid.XDeviceManagerGetBiztidResp.class);
            if (resp != null) {
                return resp.getRv();
            }
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Same pattern as getDeviceId, using the xdevice_manager_get_sn command.
     */
    @Override
    public String getDeviceSn() {
        try {
            GetSn.XDeviceManagerGetSnResp resp = APIManager.getInstance().getIpcClientAPI().IpcCallWithPb("xdevice_manager_get_sn", null, GetSn.XDeviceManagerGetSnResp.class);
            if (resp != null) {
                return resp.getRv();
            }
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Same pattern as getDeviceId, using the xdevice_manager_get_apdidtoken command.
     */
    @Override
    public String getApdidToken() {
        try {
            GetApdidToken.XDeviceManagerGetApdidTokenResp resp = APIManager.getInstance().getIpcClientAPI().IpcCallWithPb("xdevice_manager_get_apdidtoken", null, GetApdidToken.XDeviceManagerGetApdidTokenResp.class);
            if (resp != null) {
                return resp.getRv();
            }
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Same pattern as getDeviceId, using xdevice_manager_get_status, but the result is an int.
     */
    @Override
    public int getDeviceStatus() {
        try {
            GetStatus.XDeviceManagerGetStatusResp resp = APIManager.getInstance().getIpcClientAPI().IpcCallWithPb("xdevice_manager_get_status", null, GetStatus.XDeviceManagerGetStatusResp.class);
            if (resp != null) {
                return resp.getRv();
            }
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        // A failed call also returns 0, so callers cannot tell it apart from a reported status of
        // 0.
        return 0;
    }

    /**
     * getBizItemId reads this value and treats a null or empty result as a reason to skip its RPC.
     */
    @Override
    public String getProductKey() {
        return getConfigParam(CONFIG_PARAM_KEY_APPID);
    }

    /**
     * All config-backed getters go through here, and a failed or empty call gives null.
     */
    private String getConfigParam(String key){
        // Unlike the plain getters, this sends a built request carrying the key and uses
        // NanoIpcCallWithPb with a 2000 argument. For example, getSupplierId sends key "spno" and
        // returns the reply's value field.
        try {
            ConfigParam.GetConfigParamReq req = ConfigParam.GetConfigParamReq.newBuilder().setKey(key).build();
            ConfigParam.GetConfigParamResp resp = APIManager.getInstance().getIpcClientAPI().NanoIpcCallWithPb("xdevice_manager_get_config_param", req, ConfigParam.GetConfigParamResp.class, 2000);
            if (resp != null) {
                return resp.getValue();
            }
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Resolved through getConfigParam with the supplier key.
     */
    @Override
    public String getSupplierId() {
        return getConfigParam(CONFIG_PARAM_KEY_SUPPLIER_NO);
    }

    /**
     * Resolved through getConfigParam with the item key. getBizItemId takes its value from the RPC
     * instead.
     */
    @Override
    public String getItemId() {
        return getConfigParam(CONFIG_PARAM_KEY_APP_ITEM_ID);
    }

    /**
     * Failures before the request is sent, such as a missing proxy or product key, return null.
     * Failures while sending the request or reading its response throw BizItemIdException. The
     * header setup runs outside the try block, so exceptions from it are not wrapped.
     */
    @Override
    public String getBizItemId() throws BizItemIdException {
        // Every progress line in this method is written at error level.
        AlipayIoTLogger.e(TAG, "[BizItemId] rpc service getBizItemId ");
        DistributionAppQuery.DistributionAppQueryRequest.Builder requestBuilder = DistributionAppQuery.DistributionAppQueryRequest.newBuilder();
        requestBuilder.setScope(APP_DISTRIBUTION_TYPE_BASE_INFO);
        DistributionAppQuery.DistributionAppQueryRequest request = requestBuilder.build();
        DistributionQueryService rpcProxy = IoTBioManager.getInstance().getRpcProxy(DistributionQueryService.class);
        if (rpcProxy == null) {
            AlipayIoTLogger.e(TAG, "[BizItemId] rpc service create error");
            return null;
        }
        // The product key goes out as a request header, and the query is not sent without one.
        String authorPK = APIManager.getInstance().getDeviceAPI().getProductKey();
        if (TextUtils.isEmpty(authorPK)) {
            AlipayIoTLogger.e(TAG, "[BizItemId] rpc service authorPK empty");
            return null;
        }
        // Uses the context stored by initialize, which is null before initialize and after
        // finallize. Only the "dev" environment adds the sofa router header.
        if ("dev".equals(BioRpcConfig.getInstance().getEnv(context))) {
            String sofaRouter = BioRpcConfig.getInstance().getSofaRouter(this.context);
            AlipayIoTLogger.e(TAG, "[BizItemId]  sofagroup: " + sofaRouter);
            // Headers are attached to the proxy before distributionAppQuery is called, so the
            // request carries them. The second header argument is always an empty string here.
            IoTBioManager.getInstance().setRequestHeaders(sofaRouter, "", authorPK, rpcProxy);
        } else {
            IoTBioManager.getInstance().setRequestHeaders("", "", authorPK, rpcProxy);
        }
        AlipayIoTLogger.e(TAG, "[BizItemId]  getBizItemId doRequest: ");
        String itemId = null;
        try {
            // The call sits inside the try block, so an RpcException becomes a BizItemIdException
            // that keeps the server's code and message.
            DistributionAppQuery.DistributionAppQueryResponse response = rpcProxy.distributionAppQuery(request);
            if (response == null) {
                AlipayIoTLogger.e(TAG, "[BizItemId]  rpc service response error");
                return null;
            }
            int status = response.getCode();
            // Only code 0 counts as success. Any other code returns null and is logged.
            int RESULT_SUCCESS = 0;
            if (status != RESULT_SUCCESS) {
                AlipayIoTLogger.e(TAG, "[BizItemId]  rpc response with error: " + status);
                return null;
            }
                // A successful response with an empty base info list returns null rather than
                // throwing.
                List<DistributionAppQuery.BaseInfo> baseInfos = response.getBaseInfosList();
                if (baseInfos.isEmpty()) {
                    AlipayIoTLogger.e(TAG, "[BizItemId]  rpc response with empty data ");
                    return null;
                }
                // The first itemId entry decides the result. If its value is empty, null is
                // returned without looking at later entries. Null entries are skipped, and with no
                // match itemId stays null.
                for (DistributionAppQuery.BaseInfo baseInfo : baseInfos) {
                    if (baseInfo == null) {
                        continue;
                    }
                    // Example: entries [null, {name, x}, {itemId, A1}, {itemId, B2}] give A1. If
                    // the first itemId entry's value is empty, the result is null even though B2
                    // follows.
                    if (STATIC_BASE_INFO_ITEMID.equals(baseInfo.getKey())) {
                        if (TextUtils.isEmpty(baseInfo.getValue())) {
                            return null;
                        }
                        itemId = baseInfo.getValue();
                        AlipayIoTLogger.e(TAG, "[BizItemId]  process, itemId: " + itemId);
                        break;
                    }
                }
        } catch (RpcException e) {
            // An RpcException keeps its server code and message. Any other Throwable, including
            // Errors, is reported with code -1.
            throw new BizItemIdException(e.getCode(), e.getMsg());
        }catch (Throwable e2){
            // The wrapped message can be null if the Throwable carried none.
            throw new BizItemIdException(-1, e2.getMessage());
        }
        // Null here means the response had no itemId entry. That differs from the exception paths,
        // which signal a failed request.
        return itemId;
    }

    @Override
    public String getIoTSDKVersion() {
        return getConfigParam(CONFIG_PARAM_KEY_SDK_VERSION);
    }

    /**
     * Same pattern as getDeviceId, using the xdevice_manager_get_iotdid command.
     */
    @Override
    public String getIotDid() {
        try {
     GetIotDid.XDeviceManagerGetIotDidResp resp = APIManager.getInstance().getIpcClientAPI().IpcCallWithPb("xdevice_manager_get_iotdid", null, GetIotDid.XDeviceManagerGetIotDidResp.class);
            if (resp != null) {
                return resp.getRv();
            }
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public void disconnectMqtt() {
        try {
            // The disconnect request is only sent when this check accepts the context. Otherwise
            // the method does nothing and gives no signal.
            if(DetectionIotSystem.hasValidQingtingSinagure(context)){
                // The request carries nothing but the dummy field, and the response is ignored.
                IotXdmDisconnectMqttPb.XDeviceManagerDisconnectMqttReq req = IotXdmDisconnectMqttPb.XDeviceManagerDisconnectMqttReq.newBuilder().setDummy(0).build();
                // The reply class is passed only so the call can decode the reply. Reflection
                // exceptions from the call are printed and swallowed, as in the getters.
                APIManager.getInstance().getIpcClientAPI().NanoIpcCallWithPb("xdevice_manager_disconnect_mqtt", req, IotXdmDisconnectMqttPb.XDeviceManagerDisconnectMqttRes.class, 2000);
            }
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    /**
     * Only the context is kept, and appKey is not used. A second call replaces the stored context.
     */
    @Override
    public void initialize(Context context, String appKey) {
        this.context = context;
    }

    @Override
    public void initialize(Context context, String appKey, InitFinishCallback initFinishCallback) {
        initialize(context, appKey);
        if (initFinishCallback != null)
            initFinishCallback.initFinished(true);
    }

    @Override
    public void finallize() {
        this.context = null;
    }
}
