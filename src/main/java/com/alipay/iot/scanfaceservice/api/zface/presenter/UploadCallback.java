package com.alipay.iot.scanfaceservice.api.zface.presenter;

import com.alipay.iot.scanfaceservice.api.zface.beans.UploadData;
import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * Receives processed data packets. Only success is reported through this interface, so failures
 * arrive some other way.
 */
@MpaasClassInfo(BundleName = "iot-component-scanfaceservice",
        ExportJarName = "api",
        Level = "product",
        Product = "\u4e1a\u52a1\u7ec4\u4ef6")
public interface UploadCallback {

    /**
     * Called back when the data packet has been processed successfully.
     *
     * @param uploadData Data for the external call
     */
    void onUploadSuccess(UploadData uploadData);

}
