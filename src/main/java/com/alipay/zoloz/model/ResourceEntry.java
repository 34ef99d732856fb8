/*
 * Holds the description of one resource as a mutable record: task id, operation type, bundle,
 * identifier, type, name, version and extra info, plus a model type and model version. An entry is
 * built empty, from all eight values, or by copying them from a ResourceInfo. Fields are public,
 * so callers may use them directly or through the getters and setters.
 */
package com.alipay.zoloz.model;

import com.alipay.iot.dcpc.common.biz.dynamic.model.ResourceInfo;
import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "iot-component-alg", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public class ResourceEntry {

    /**
     * These two start as empty strings rather than null. No constructor or setter shown assigns
     * them, and within this class only toString reads them, so they stay "" unless a caller
     * assigns the public field.
     */
    public String modelType = "";
    public String modelVersion = "";

    /**
     * Each remaining field starts as null, with operationType at 0, until a constructor or setter
     * assigns it.
     */
    public String taskId;

    public int operationType;

    public String bundleName;
    public String identify;
    public String type;
    public String resourceName;
    public String version;
    public String extraInfo;

    public ResourceEntry() {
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
        // A null field prints as the text null inside the quotes. A fresh entry gives
        // taskId='null', operationType=0 and modelType=''.
        return "ResourceEntry{" +
                "taskId='" + taskId + '\'' +
                ", operationType=" + operationType +
                ", bundleName='" + bundleName + '\'' +
                ", identify='" + identify + '\'' +
                ", type='" + type + '\'' +
                ", resourceName='" + resourceName + '\'' +
                ", version='" + version + '\'' +
                ", extraInfo='" + extraInfo + '\'' +
                ", modelType='" + modelType + '\'' +
                ", modelVersion='" + modelVersion + '\'' +
                '}';
    }

    /**
     * Assigns the same eight fields as the ResourceInfo constructor, leaving modelType and
     * modelVersion at "".
     */
    public ResourceEntry(String taskId,
                         int operationType,
                         String bundleName,
                         String identify,
                         String type,
                         String resourceName,
                         String version,
                         String extraInfo) {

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
     * Copies the eight matching fields one by one from resourceInfo. A null argument throws
     * NullPointerException at the first field read.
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
}
