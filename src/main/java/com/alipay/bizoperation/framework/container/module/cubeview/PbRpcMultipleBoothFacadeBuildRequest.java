/*
 * Runs one booth-build RPC on a worker thread for a JS bridge call and reports the outcome back
 * through the stored TinyBridgeContext. run parses the JSON params and takes the first element of
 * "requestData". getMultiBoothBuildReq turns that element into a MultipleBoothBuildReq, and run
 * sends it through the MultipleBoothFacade proxy. The response goes to sendResult; bad input or an
 * exception goes to one of the sendErrorResult overloads. Success and error payloads both leave
 * through the same jsApiCallback.
 */
package com.alipay.bizoperation.framework.container.module.cubeview;

import android.os.Process;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alipay.android.iot.iotsdk.transport.rpc.service.MultipleBoothFacade;
import com.alipay.android.iot.iotsdk.transport.schema.MultipleBooth;
import com.alipay.bizoperation.framework.rpc.api.RPCManager;
import com.alipay.bizoperation.framework.utils.DateUtils;
import com.alipay.iot.framework.api.ServiceManager;
import com.alipay.iot.framework.tiny.api.jsapi.TinyBridgeContext;
import com.alipay.iot.middleware.device.api.DeviceInfo;
import com.alipay.iot.middleware.network.api.logging.BioLog;
import com.alipay.mobile.common.rpc.RpcException;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.List;
import java.util.Map;
import java.util.Set;

@MpaasClassInfo(BundleName = "iot-component-bizoperation", ExportJarName = "api", Level = "product", Product = "业务组件")
public class PbRpcMultipleBoothFacadeBuildRequest implements Runnable {
    /**
     * Raw JSON text from the bridge, kept unparsed so sendResult can echo it back under "request".
     */
    private String mParams = null;

    private final String TAG = PbRpcMultipleBoothFacadeBuildRequest.class.getSimpleName();
    /**
     * Reply channel for this call; when it is null, results and errors are only logged.
     */
    private TinyBridgeContext jsApiCallback;

    public PbRpcMultipleBoothFacadeBuildRequest(String params, TinyBridgeContext jsApiCallback) {
        this.mParams = params;
        this.jsApiCallback = jsApiCallback;
    }


    @Override
    public void run() {
        RPCManager mRPCManager = ServiceManager.getInstance().getService(RPCManager.class);
        // Priority is raised for the RPC and set back to the default right after the facade call
        // returns normally.
        Process.setThreadPriority(-11);    //设置优先级
        BioLog.i(TAG, "[run] start mRPCManager=" + mRPCManager + ",getThreadPriority=" + Process.getThreadPriority(0));
        JSONObject paramsJsonObj = null;
        // Without an RPC manager, or later without a facade proxy, run ends and the bridge
        // receives no reply at all.
        if (mRPCManager != null) {
            // A parse failure is only logged. paramsJsonObj then stays null and the request falls
            // through to error "10" with "requestData is null or size zero", the same reply an
            // empty array gives.
            try {
                paramsJsonObj = JSONObject.parseObject(mParams);
            } catch (Throwable throwable) {
                BioLog.e(TAG, throwable);
            }

            MultipleBoothFacade multipleBoothFacade = mRPCManager.getRpcProxy(MultipleBoothFacade.class);
            if (multipleBoothFacade != null) {
                String traceId = "";
                try {

                    JSONArray requestData = null;
                    if (paramsJsonObj != null) {
                        requestData = paramsJsonObj.getJSONArray("requestData");
                    }
                    if (requestData != null && requestData.size() > 0) {
                        // Only the first item is used and any further items are ignored. A
                        // non-object element makes this cast throw, and the Throwable catch turns
                        // that into error "10" with the exception text.
                        JSONObject requestItem = (JSONObject) requestData.get(0);
                        if (requestItem != null) {
                            MultipleBooth.MultipleBoothBuildReq multipleBoothBuildReq = getMultiBoothBuildReq(requestItem);
                            MultipleBooth.MultipleBoothRes res = multipleBoothFacade.comAlipayIotdspBoothMultipleBuild(multipleBoothBuildReq);
                            BioLog.i(TAG, "res=" + (res != null ? res.toString() : "null"));

                            // The trace id is read after the call, from the same proxy that made
                            // it.
                            if (mRPCManager != null) {
                                traceId = mRPCManager.getTraceId(multipleBoothFacade);
                            }
                            Process.setThreadPriority(Process.THREAD_PRIORITY_DEFAULT);
                            sendResult(traceId, multipleBoothBuildReq, res);
                        } else {
                            sendErrorResult("10", "requestItem is null");
                        }
                    } else {
                        sendErrorResult("10", "requestData is null or size zero");
                    }
                } catch (RpcException e) {
                    BioLog.i(TAG, e.toString());
                    if (mRPCManager != null) {
                        traceId = mRPCManager.getTraceId(multipleBoothFacade);
                    }
                    // RPC failures report errorCode "2", apart from the "10" used for input and
                    // other failures, and carry the trace id so the server call can be followed.
                    JSONObject result = new JSONObject();
                    result.put("error", e.getCode());
                    result.put("errorCode", "2");
                    result.put("traceId", traceId);
                    result.put("errorMessage", e.toString());

                    sendErrorResult(result);
                } catch (Throwable e) {
                    BioLog.i(TAG, e.toString());

                    sendErrorResult("10", e.toString());
                }
            }
        }
    }



    /**
     * Always sets traceId, the raw request, isFromPush false and revtime, and adds "success" when
     * res is non-null. Only when success is true and at least one content exists does it add the
     * four ret fields, taken from the response itself, and the boothToken of the first content.
     * For example, a response with success=false yields the four base fields plus success=false
     * and nothing more.
     */
    private void sendResult(String traceId, MultipleBooth.MultipleBoothBuildReq req, MultipleBooth.MultipleBoothRes res) {
        JSONObject resJson = new JSONObject();
        resJson.put("traceId", traceId);
        resJson.put("request", mParams);
        resJson.put("isFromPush", false);
        resJson.put("revtime", DateUtils.getInstance().getTimestamp());
        if (res != null) {
            resJson.put("success", res.getSuccess());
            boolean success = false;
            if (res != null) {
                success = res.getSuccess();
            }
            if (success) {
                List<MultipleBooth.BoothContent> contents = res.getContentListList();
                BioLog.i(TAG, "[preBuildBooth] contents=" + contents);
                if (contents != null && contents.size() > 0) {
                    MultipleBooth.BoothContent content = contents.get(0);
                    resJson.put("retCode", res.getRetCode());
                    resJson.put("retCodeSub", res.getRetCodeSub());
                    resJson.put("retMessage", res.getRetMessage());
                    resJson.put("retMessageSub", res.getRetMessageSub());
                    resJson.put("boothToken", content.getBoothToken());
                }

            }
        }

        // Nested under "resData", so the caller reads every field one level down.
        JSONObject result = new JSONObject();
        result.put("resData", resJson);
        sendBridgeResult(result);
    }

    /**
     * Only non-empty strings are set, so a missing or "" field leaves the builder's default in
     * place.
     */
    private MultipleBooth.MultipleBoothBuildReq getMultiBoothBuildReq(JSONObject params) {
        String ftokenStr = params.getString("ftoken");
        String bizTid = params.getString("bizTid");
        String appId = params.getString("appId");
        String spaceCode = params.getString("spaceCode");
        String dynamicIdType = params.getString("dynamicIdType");
        String merchantId = params.getString("merchantId");
        JSONObject extInfo = params.getJSONObject("extInfo");

        MultipleBooth.MultipleBoothBuildReq.Builder builder = MultipleBooth.MultipleBoothBuildReq.newBuilder();
        if (!TextUtils.isEmpty(appId)) {
            builder.setAppId(appId);
        }
        if (!TextUtils.isEmpty(ftokenStr)) {
            builder.setFtoken(ftokenStr);
        }
        if (!TextUtils.isEmpty(spaceCode)) {
            builder.setSpaceCode(spaceCode);
            // spaceCode goes into the single field and also becomes the only entry of the list,
            // since the builder is fresh.
            builder.addSpaceCodeList(spaceCode);
        }
        if (!TextUtils.isEmpty(merchantId)) {
            builder.setMerchantId(merchantId);
        }
        if (extInfo != null) {
            try {
                // Values are stringified with "" + value, so 5 becomes "5", true becomes "true"
                // and a JSON null becomes "null". If a throw happens part-way, the entries already
                // copied stay in the builder.
                Set<Map.Entry<String, Object>> sets = extInfo.entrySet();
                for (Map.Entry<String, Object> set : sets) {
                    builder.putExtInfo(set.getKey(), "" + set.getValue());
                }
            } catch (Throwable throwable) {
                BioLog.e(TAG, throwable);
            }
        }
        // Device fields are put after the caller's extInfo, so a caller key "apdidToken" or
        // "deviceModel" is replaced whenever the device supplies a non-empty value.
        String apdidToken = DeviceInfo.getInstance().getApdidToken();
        if (!TextUtils.isEmpty(apdidToken)) {
            builder.putExtInfo("apdidToken", apdidToken);
        }
        String deviceModel = DeviceInfo.getInstance().getDeviceModel();
        if (!TextUtils.isEmpty(deviceModel)) {
            builder.putExtInfo("deviceModel", deviceModel);
        }
        return builder.build();
    }

    private void sendErrorResult(String errorCode, String errorMessage) {
        JSONObject errorResult = new JSONObject();
        errorResult.put("errorCode", errorCode);
        errorResult.put("errorMessage", errorMessage);
        sendErrorResult(errorResult);
    }

    /**
     * Every error reply leaves with "error" set to -1, replacing whatever was already under that
     * key, including the RPC exception code.
     */
    private void sendErrorResult(JSONObject result) {
        BioLog.i(TAG, "[sendErrorResult] result=" + result.toJSONString());
        result.put("error", -1);
        if (jsApiCallback != null) {
            if (result != null) {
                //do, sendBridge
                jsApiCallback.sendBridgeResult(result);
            }
        }

    }

    /**
     * Success replies go through here, and unlike the error path no "error" key is added.
     */
    private void sendBridgeResult(JSONObject result) {
        BioLog.i(TAG, "[sendBridgeResult] result=" + result.toJSONString());
        if (jsApiCallback != null) {
            if (result != null) {
                //do, sendBridge
                jsApiCallback.sendBridgeResult(result);
            }
        }
    }
}
