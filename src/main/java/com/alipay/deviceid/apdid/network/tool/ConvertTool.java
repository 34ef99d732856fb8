/*
 * Converts between the SDK's device models and the report RPC types: an outgoing RequestModel
 * becomes a ReportRequest whose data map is packed by a callback the caller supplies, and an
 * incoming ReportResultWrap becomes a ResponseModel. Both methods are static and keep no state.
 */
package com.alipay.deviceid.apdid.network.tool;

import android.util.Base64;

import com.alibaba.fastjson.JSON;
import com.alipay.deviceid.apdid.network.model.RequestModel;
import com.alipay.deviceid.apdid.network.model.ResponseModel;
import com.alipay.deviceid.apdid.network.model.report.ReportRequest;
import com.alipay.deviceid.apdid.network.model.report.ReportResultWrap;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.Map;

@MpaasClassInfo(BundleName = "iot-middleware-device", ExportJarName = "unknown", Level = "framework", Product = "基础组件")
public class ConvertTool {

    /** Packs the device data before it leaves the device. */
    public interface ConvertCB {
        byte[] packData(String data);
    }

    /** Null when the data cannot be packed. */
    public static ReportRequest convertFromModel(RequestModel model, ConvertCB cb) {
        // The data map leaves as one JSON string, and the callback alone decides how it is packed;
        // a null from it stops the conversion.
        byte[] packed = cb.packData(JSON.toJSONString(model.getDataMap()));
        if (packed == null) {
            return null;
        }
        ReportRequest request = new ReportRequest();
        request.os = model.getOs();
        request.apdidToken = model.getToken();
        request.rpcVersion = model.getVersion();
        // NO_WRAP keeps the Base64 text on a single line.
        request.dataPack = Base64.encodeToString(packed, Base64.NO_WRAP);
        return request;
    }

    /** Null when there is no answer. */
    public static ResponseModel convertFromReport(ReportResultWrap wrap) {
        if (wrap == null) {
            return null;
        }
        ResponseModel model = new ResponseModel();
        model.setServerStatus(wrap.getServerStatus());
        Map<String, String> data = wrap.getResultData();
        // Without result data only the server status is copied, and token, log switch and WebRTC
        // URL stay unset.
        if (data != null) {
            model.setToken(data.get("apdidToken"));
            model.setLogSwitch(data.get("logSwitch"));
            model.setWebrtcUrl(data.get("webrtcUrl"));
        }
        return model;
    }
}
