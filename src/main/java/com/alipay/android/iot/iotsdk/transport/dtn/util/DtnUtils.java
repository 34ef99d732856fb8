/*
 * Copies the public download and upload request objects into the plain models handed to the native
 * layer. Both overloads copy scalar fields one to one and turn the header map into a string array
 * through CommonUtil. The upload overload also chooses between in-memory content and a file path.
 */
package com.alipay.android.iot.iotsdk.transport.dtn.util;

import com.alipay.android.iot.iotsdk.transport.common.CommonUtil;
import com.alipay.android.iot.iotsdk.transport.dtn.download.api.IoTDownloadRequest;
import com.alipay.android.iot.iotsdk.transport.dtn.download.jni.DtnDownloadRequestModel;
import com.alipay.android.iot.iotsdk.transport.dtn.upload.api.IoTUploadRequest;
import com.alipay.android.iot.iotsdk.transport.dtn.upload.jni.DtnUploadRequestModel;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.Map;

@MpaasClassInfo(BundleName = "iot-middleware-network", ExportJarName = "api", Level = "framework", Product = "基础组件")
public class DtnUtils {

    public static DtnDownloadRequestModel convertModel(IoTDownloadRequest ioTDownloadRequest) {
        DtnDownloadRequestModel requestModel = new DtnDownloadRequestModel();
        requestModel.url = ioTDownloadRequest.getUrl();
        requestModel.path = ioTDownloadRequest.getPath();
        requestModel.bizType = ioTDownloadRequest.getBizType();
        requestModel.md5 = ioTDownloadRequest.getMd5();
        requestModel.sha256 = ioTDownloadRequest.getSha256();
        requestModel.timeout = ioTDownloadRequest.getTimeout();
        Map<String, String> headers = ioTDownloadRequest.getHeaders();
        // An absent or empty header map leaves headerString null rather than an empty array. So
        // does a conversion that yields null or fewer than two strings.
        if (headers != null && !headers.isEmpty()) {
            String[] strings = CommonUtil.convertHeadersMapToStrings(headers);
            if (strings != null && strings.length >= 2) {
                requestModel.headerString = strings;
            }
        }
        return requestModel;
    }

    public static DtnUploadRequestModel convertModel(IoTUploadRequest ioTUploadRequest) {
        DtnUploadRequestModel requestModel = new DtnUploadRequestModel();
        requestModel.bizType = ioTUploadRequest.getBizType();

        // Exactly one payload source is set. In-memory uploads fill content and leave filePath
        // null; file uploads fill filePath and leave memoryData false and content null.
        if (ioTUploadRequest.isMemoryData()) {
            requestModel.memoryData = true;
            requestModel.content = ioTUploadRequest.getContent();
        } else {
            requestModel.filePath = ioTUploadRequest.getFilePath();
        }

        requestModel.subBizType = ioTUploadRequest.getSubBizType();
        requestModel.timeout = ioTUploadRequest.getTimeout();
        requestModel.traceid = ioTUploadRequest.getTraceid();
        Map<String, String> headers = ioTUploadRequest.getHeadersMap();
        // The same header rule as the download overload applies: the array is kept only when it
        // holds at least two strings.
        if (headers != null && !headers.isEmpty()) {
            String[] strings = CommonUtil.convertHeadersMapToStrings(headers);
            if (strings != null && strings.length >= 2) {
                requestModel.headerString = strings;
            }
        }
        return requestModel;
    }
}
