/*
 * Mutable holder for four strings describing a resource report: resource id, stage, version and
 * result. SpmManager.log reads all four getters into an event map, so any field left unset is sent
 * as a null value.
 */
package com.alipay.iot.middleware.clientaibiz.base;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "iot-middleware-clientai", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public class IDPResourceReporter {
    private String resourceId;
    private String stage;
    private String version;
    private String result;

    public String getResourceId() {
        return resourceId;
    }

    public String getResult() {
        return result;
    }

    public String getStage() {
        return stage;
    }

    public String getVersion() {
        return version;
    }

    public void setResourceId(String resourceId) {
        this.resourceId = resourceId;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public void setStage(String stage) {
        this.stage = stage;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
