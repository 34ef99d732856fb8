/*
 * A mutable request model with setters for every field except version.
 */
package com.alipay.iot.dcpc.core.model.request;

import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.List;

/**
 * A resource an actuator asks for by identify, with its extra data.
 */
@MpaasClassInfo(BundleName = "iot-middleware-dynamicrelease", ExportJarName = "unknown", Level = "framework", Product = "框架")
public class CustomRequestInfo {
    private String taskId;
    private String identify;
    private String type;
    private String name;
    /**
     * Starts as the empty string rather than null and, unlike the other fields, has no setter.
     */
    private String version = "";
    /**
     * Null until set. The getter returns this same list reference, not a copy.
     */
    private List<ResourceExtraInfo> resourceExtra;

    public String getTaskId() {
        return taskId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public String getIdentify() {
        return identify;
    }

    public void setIdentify(String identify) {
        this.identify = identify;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getVersion() {
        return version;
    }

    public List<ResourceExtraInfo> getResourceExtra() {
        return resourceExtra;
    }

    public void setResourceExtra(List<ResourceExtraInfo> resourceExtra) {
        this.resourceExtra = resourceExtra;
    }
}
