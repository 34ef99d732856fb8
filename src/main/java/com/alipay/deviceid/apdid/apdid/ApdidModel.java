/*
 * Builds the upload request by combining common fields with the device data map DeviceDataManager
 * gathers from the same input map. The common fields are the OS tag, the app's current local apdid
 * token and the RPC version from the map.
 */
package com.alipay.deviceid.apdid.apdid;

import android.content.Context;

import com.alipay.deviceid.apdid.collector.DeviceDataManager;
import com.alipay.deviceid.apdid.network.model.RequestModel;
import com.alipay.deviceid.tool.other.StringTool;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.Map;

/**
 * Apdid数据集合生成器
 * 
 */
@MpaasClassInfo(ExportJarName = "unknown", Product = "基础组件", Level = "framework", BundleName = "iot-middleware-device")
public class ApdidModel {
    
    /**
     * 获取需要上传的数据
     * 
     * @param context 上下文
     * @param utdIdMap 上传参数
     * @return 需要上传的Apdid数据
     */
    public static RequestModel getUploadData(Context context, Map<String, String> utdIdMap) {
        RequestModel requestModel = new RequestModel();
        initialCommonUploadData(context, requestModel, utdIdMap);
        requestModel.setDataMap(DeviceDataManager.getInstance().getDataMap(context, utdIdMap));
        return requestModel;
    }

    private static void initialCommonUploadData(Context context, RequestModel requestModel, Map<String, String> utdIdMap) {
        String rpcVersion = StringTool.getValue(utdIdMap, "rpcVersion");

        String appName = StringTool.getValue(utdIdMap, "appName");
        // Reads through the ApdidManager singleton, so a refresh request carries the token
        // previously stored for appName, or an empty string when there is none.
        String localApdidToken = ApdidManager.getInstance(context).getLocalApdidToken(appName);

        requestModel.setOs("android");
        requestModel.setToken(localApdidToken);
        requestModel.setVersion(rpcVersion);
    }
}
