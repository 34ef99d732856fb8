package com.alipay.iot.scanfaceservice.api.zface.manager;

import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.UUID;

/**
 * Ids of one face session: the session id, and the upload id that each upload round renews.
 */
@MpaasClassInfo(ExportJarName = "api", BundleName = "iot-component-scanfaceservice", Level = "product", Product = "业务组件")
public class BioSession {
    private String sessionId;
    private String uploadId;

    public void initSession() {
        sessionId = UUID.randomUUID().toString();
        updateUploadId();
    }

    public void updateUploadId() {
        uploadId = UUID.randomUUID().toString();
    }

    public String getSessionId() {
        return sessionId;
    }

    public String getUploadId() {
        return uploadId;
    }
}
