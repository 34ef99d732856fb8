/*
 * Describes one resource in public mutable fields with matching getters and setters. It can be
 * built empty, from all eight values, or copied from a ResourceInfo. BundleResourceGetter reads
 * identify from the entry that BundleManager2 returns and uses it as the key for a dynamic
 * bundle's version. Nothing here checks that the fields are non-null or consistent with each
 * other.
 */
package com.alipay.iot.framework.juggle.biz.bundle.entry;

import com.alipay.iot.dcpc.common.biz.dynamic.model.ResourceInfo;
import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * 资源信息，可由ResourceInfo构造
 */
@MpaasClassInfo(BundleName = "iot-framework-juggle", ExportJarName = "unknown", Level = "framework", Product = "\u6846\u67b6")
public class ResourceEntry {
    /**
     * 升级id
     */
    public String taskId;
    /**
     * 操作类型
     */
    public int operationType;
    /**
     * 资源所属的模块名
     */
    public String bundleName;
    /**
     * 唯一资源id
     */
    public String identify;
    /**
     * 资源类型
     */
    public String type;
    /**
     * 资源名称
     */
    public String resourceName;
    /**
     * 升级版本
     */
    public String version;
    /**
     * 额外存储的数据
     */
    public String extraInfo;

    //构造方法
    public ResourceEntry() {

    }

    /**
     * Arguments are stored in declaration order with no validation, so null strings are kept as
     * they are.
     */
    public ResourceEntry(String taskId, int operationType, String bundleName, String
            identify, String type, String resourceName, String version, String extraInfo) {
        this.taskId = taskId;
        this.operationType = operationType;
        this.bundleName = bundleName;
        this.identify = identify;
        this.type = type;
        this.resourceName = resourceName;
        this.version = version;
        this.extraInfo = extraInfo;
    }

    //ResourceInfo到ResourceEntry的转化构造方法
    public ResourceEntry(ResourceInfo resourceInfo) {
        // resourceInfo must not be null, or this first field read throws NullPointerException.
        // Each field is copied by reference, and later changes to the entry do not affect the
        // source object's fields.
        this.taskId = resourceInfo.taskId;
        this.operationType = resourceInfo.operationType;
        this.bundleName = resourceInfo.bundleName;
        this.identify = resourceInfo.identify;
        this.type = resourceInfo.type;
        this.resourceName = resourceInfo.resourceName;
        this.version = resourceInfo.version;
        this.extraInfo = resourceInfo.extraInfo;
    }

    //get,set
    public String getTaskId() {
        return taskId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public int getOperationType() {
        return operationType;
    }

    public void setOperationType(int operationType) {
        this.operationType = operationType;
    }

    public String getBundleName() {
        return bundleName;
    }

    public void setBundleName(String bundleName) {
        this.bundleName = bundleName;
    }

    /**
     * Returns the same value as the public identify field. Callers may use either one, since
     * nothing else backs it.
     */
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

    public String getResourceName() {
        return resourceName;
    }

    public void setResourceName(String resourceName) {
        this.resourceName = resourceName;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getExtraInfo() {
        return extraInfo;
    }

    public void setExtraInfo(String extraInfo) {
        this.extraInfo = extraInfo;
    }

    /**
     * Includes all eight fields. String fields are single-quoted, so a null appears as 'null'.
     */
    @Override
    public String toString() {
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
