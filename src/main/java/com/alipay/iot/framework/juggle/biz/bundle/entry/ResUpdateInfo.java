/*
 * Holds the data for one resource update in public mutable fields: the task, the operation type,
 * the module and its identify, the resource name, and the versions before and after. toString
 * renders every field, for logging.
 */
package com.alipay.iot.framework.juggle.biz.bundle.entry;

import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * 资源更新信息
 */
@MpaasClassInfo(BundleName = "iot-framework-juggle", ExportJarName = "unknown", Level = "framework", Product = "\u6846\u67b6")
public final class ResUpdateInfo {
    //升级id
    public String taskId;
    //升级类型
    public int operationType;
    //模块名
    public String bundleName;
    //identify
    public String identify;
    //升级资源名称
    public String resourceName;
    //升级前的版本
    public String loadedVersion;
    //升级后的版本
    public String updatedVersion;

    /**
     * String fields are single-quoted, and a null field prints as 'null'. operationType is printed
     * bare.
     */
    @Override
    public final String toString() {
        return "ResUpdateInfo{" +
                "taskId='" + taskId + '\'' +
                ", operationType=" + operationType +
                ", bundleName='" + bundleName + '\'' +
                ", identify='" + identify + '\'' +
                ", resourceName='" + resourceName + '\'' +
                ", loadedVersion='" + loadedVersion + '\'' +
                ", updatedVersion='" + updatedVersion + '\'' +
                '}';
    }
}
