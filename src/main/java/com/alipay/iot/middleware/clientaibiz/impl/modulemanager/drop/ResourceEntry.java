/*
 * Holds one resource record as a mutable value object with the same eight fields as ResourceInfo,
 * filled field by field, through the all-field constructor, or by copying a ResourceInfo. Fields
 * are public and are also reachable through getters and setters, and toString prints all of them
 * for logging. Neither equals nor hashCode is overridden, so two entries compare by identity.
 */
package com.alipay.iot.middleware.clientaibiz.impl.modulemanager.drop;

import com.alipay.iot.dcpc.common.biz.dynamic.model.ResourceInfo;
import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "iot-middleware-clientai", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public class ResourceEntry {
    public String taskId;
    /**
     * Stored as a plain int; no range of allowed values is checked here.
     */
    public int operationType;
    public String bundleName;
    /**
     * ResourceGetter uses this as the Bundle key when it reports resources in use, with version as
     * the value.
     */
    public String identify;
    public String type;
    public String resourceName;
    public String version;
    public String extraInfo;

    /**
     * Leaves every String field null and operationType zero until they are set.
     */
    public ResourceEntry(){

    }

    public ResourceEntry(String taskId, int operationType, String bundleName, String identify,
                         String type, String resourceName, String version, String extraInfo) {
        this.taskId = taskId;
        this.operationType = operationType;
        this.bundleName = bundleName;
        this.identify = identify;
        this.type = type;
        this.resourceName = resourceName;
        this.version = version;
        this.extraInfo = extraInfo;
    }

    /**
     * Reads each field once from resourceInfo, so later reassignments on resourceInfo do not reach
     * this entry; a null argument throws NullPointerException on the first read.
     */
    public ResourceEntry(ResourceInfo resourceInfo) {
        this.taskId = resourceInfo.taskId;
        this.operationType = resourceInfo.operationType;
        this.bundleName = resourceInfo.bundleName;
        this.identify = resourceInfo.identify;
        this.type = resourceInfo.type;
        this.resourceName = resourceInfo.resourceName;
        this.version = resourceInfo.version;
        this.extraInfo = resourceInfo.extraInfo;
    }

    public String getBundleName() {
        return bundleName;
    }

    public String getExtraInfo() {
        return extraInfo;
    }

    public String getIdentify() {
        return identify;
    }

    public int getOperationType() {
        return operationType;
    }

    public String getResourceName() {
        return resourceName;
    }

    public String getTaskId() {
        return taskId;
    }

    public String getType() {
        return type;
    }

    public String getVersion() {
        return version;
    }

    public void setBundleName(String bundleName) {
        this.bundleName = bundleName;
    }

    public void setExtraInfo(String extraInfo) {
        this.extraInfo = extraInfo;
    }

    public void setIdentify(String identify) {
        this.identify = identify;
    }

    public void setOperationType(int operationType) {
        this.operationType = operationType;
    }

    public void setResourceName(String resourceName) {
        this.resourceName = resourceName;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    @Override
    public String toString() {
        // Wraps each String field in single quotes, so a null field prints as 'null', while
        // operationType is printed unquoted.
        return "ResourceEntry{" +
                "taskId='" + taskId + '\'' +
                ", operationType=" + operationType +
                ", bundleName='" + bundleName + '\'' +
                ", identify='" + identify + '\'' +
                ", type='" + type + '\'' +
                ", resourceName='" + resourceName + '\'' +
                ", version='" + version + '\'' +
                ", extraInfo='" + extraInfo + '\'' +
                '}';
    }
}
