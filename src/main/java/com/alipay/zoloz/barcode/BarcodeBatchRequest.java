/*
 * Folds a list of single barcode requests into one FacepayActionRequest: identity fields come from
 * the first request, and every inner request goes into extInfo together with the version.
 */
package com.alipay.zoloz.barcode;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.iot.scanfaceservice.zim.rpc.action.FacepayActionRequest;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Acquires new barcodes for several consumed ones in one action RPC: the single requests travel as
 * a JSON list in extInfo, with the local barcode version.
 */
@MpaasClassInfo(BundleName = "iot-component-scanfaceservice", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public class BarcodeBatchRequest extends BarcodeRequest {
    public final List<BarcodeRequest> requests;
    public final String barcodeVersion;

    public BarcodeBatchRequest(List<BarcodeRequest> requests, String barcodeVersion) {
        super(new FacepayActionRequest());
        this.requests = requests;
        this.barcodeVersion = barcodeVersion;
        // requests.get(0) throws on an empty list, so at least one request is required; the bizId,
        // zimId, apdidToken and biztid of the other requests are not copied to the outer request.
        FacepayActionRequest first = requests.get(0).request;
        request.bizId = first.bizId;
        request.zimId = first.zimId;
        request.apdidToken = first.apdidToken;
        request.biztid = first.biztid;
        List<FacepayActionRequest> list = new ArrayList<FacepayActionRequest>();
        for (BarcodeRequest r : requests) {
            list.add(r.request);
        }
        JSONObject extInfo = new JSONObject();
        extInfo.put("requests", JSON.toJSON(list));
        extInfo.put("barcodeVersion", barcodeVersion);
        // extInfo becomes a JSON object with two keys, requests (an array made from the inner
        // requests, in list order) and barcodeVersion.
        request.extInfo = extInfo.toJSONString();
    }

    @Override
    public String toString() {
        return "BarcodeBatchRequest{size=" + requests.size() + ", barcodeVersion=" + barcodeVersion + '}';
    }
}
