/*
 * Builds and sends a "barcode" acquire RPC through the base request class, wrapping a
 * FacepayActionRequest. Identity and device fields are set in the constructor, and action, type,
 * feature group, feature version and merchant PID are filled just before sending. onRpcStart and
 * onRpcEnd log start and end events to the sequence logger with the userId, and the end event adds
 * result code, message and sub-code. fromJsonString and toJsonString convert to and from a JSON
 * object whose "request" field holds the inner request's own JSON string, so a request can be
 * stored and rebuilt.
 */
package com.alipay.zoloz.barcode;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alipay.iot.middleware.device.api.DeviceInfo;
import com.alipay.iot.middleware.network.api.logging.AlipayLoggerFactory;
import com.alipay.iot.middleware.network.api.logging.BioLog;
import com.alipay.iot.scanfaceservice.api.zface.api.SmileMetaInfoHelper;
import com.alipay.iot.scanfaceservice.zim.rpc.action.ActionResponse;
import com.alipay.iot.scanfaceservice.zim.rpc.action.BaseRequest;
import com.alipay.iot.scanfaceservice.zim.rpc.action.FacepayActionRequest;
import com.alipay.iot.scanfaceservice.zim.service.BioServiceManager;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.eagle.feature.FeatureStorage;

import java.util.HashMap;
import java.util.Map;

@MpaasClassInfo(BundleName = "iot-component-scanfaceservice", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public class BarcodeRequest extends BaseRequest {
    /**
     * The wrapped request that request() sends; it is final, so each constructor must assign it.
     */
    public final FacepayActionRequest request;

    public BarcodeRequest(String userId, String zid, String ftoken, String barcode, String zimId, String bizId) {
        request = new FacepayActionRequest();
        request.bizId = bizId;
        request.userId = userId;
        request.zid = zid;
        request.zimId = zimId;
        // A null ftoken is replaced by an empty string, so the field sent is never null.
        if (ftoken == null) {
            ftoken = "";
        }
        request.ftoken = ftoken;
        request.apdidToken = DeviceInfo.getInstance().getApdidToken();
        request.biztid = DeviceInfo.getInstance().getBizTid();
        // A null or empty barcode gives an empty extInfo; otherwise extInfo is a one-key object
        // such as {"barcode":"123"}.
        if (TextUtils.isEmpty(barcode)) {
            request.extInfo = "";
        } else {
            JSONObject extInfoObj = new JSONObject();
            extInfoObj.put("barcode", barcode);
            request.extInfo = extInfoObj.toJSONString();
        }
    }

    @Override
    public void onRpcEnd(ActionResponse actionResponse) {
        super.onRpcEnd(actionResponse);
        String resultCode = actionResponse.retcode;
        String resultMessage = actionResponse.retmessage;
        final Map params = new HashMap();
        params.put("userId", request.userId);
        params.put("resultCode", resultCode);
        params.put("resultMessage", resultMessage);
        // Appending to "" turns the sub-code into a string for the log map.
        params.put("detail_subcode", actionResponse.rpcSubCode + "");
        AlipayLoggerFactory.getSequenceLogger()
                .add("barcodeSearchEnd")
                .params(params)
                .submit();
    }

    @Override
    public void onRpcStart() {
        super.onRpcStart();
        final Map params = new HashMap();
        params.put("userId", request.userId);
        AlipayLoggerFactory.getSequenceLogger()
                .add("barcodeSearchStart")
                .params(params)
                .submit();
    }

    /**
     * Filled here rather than in the constructor, so the feature version and merchant PID are read
     * at send time; the result reaches the callback through requestAsync.
     */
    public void request(final ResponseCallback callback) {
        request.action = "acquire";
        request.type = "barcode";
        request.groupId = FeatureStorage.getGroupId();
        // The cast expects the feature-version map to hold a String under "feature_version".
        request.elasticDBVersion =
                (String) FeatureStorage
                        .getFeatureVersion(BioServiceManager.getInstance().getBioApplicationContext())
                        .get("feature_version");
        // 设置收款方的商户号
        request.merchantPayPid = SmileMetaInfoHelper.getMerchantInfo().getMerchantPayPid();
        requestAsync(request, callback);
    }

    @Override
    public String toString() {
        return "BarcodeRequest{" + "request=" + request + '}';
    }

    /**
     * Used by fromJsonString; the given request is kept as is, without the device fields the other
     * constructor sets.
     */
    public BarcodeRequest(FacepayActionRequest request) {
        this.request = request;
    }

    /**
     * Returns null when the inner request cannot be parsed; any exception is logged as a warning
     * and also yields null instead of being thrown.
     */
    public static BarcodeRequest fromJsonString(String json) {
        try {
            JSONObject jsonObj = JSONObject.parseObject(json);
            String requestStr = jsonObj.getString("request");
            FacepayActionRequest request = FacepayActionRequest.fromJsonString(requestStr);
            if (request == null) {
                return null;
            }
            return new BarcodeRequest(request);
        } catch (Throwable t) {
            BioLog.w(t);
        }
        return null;
    }

    /**
     * The inner request is stored as a string value inside the outer object, the same shape
     * fromJsonString reads back.
     */
    public static String toJsonString(BarcodeRequest ftokenRequest) {
        JSONObject jsonObj = new JSONObject();
        String requestStr = FacepayActionRequest.toJsonString(ftokenRequest.request);
        jsonObj.put("request", requestStr);
        return jsonObj.toJSONString();
    }
}
