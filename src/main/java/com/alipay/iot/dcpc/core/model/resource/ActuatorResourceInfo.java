/*
 * Carries one resource delivery task for an actuator: the task id and type, publish mode, resource
 * key, target and base resource lists, integration key and version, in-use version, and an event
 * strategy for stage callbacks. Helper methods derive ids by concatenating strings and passing the
 * result to MD5Util.encrypt. Neither helper stores its result in taskId.
 */
package com.alipay.iot.dcpc.core.model.resource;

import android.os.Bundle;

import com.alipay.iot.dcpc.common.biz.dynamic.model.ResourceInfo;
import com.alipay.iot.dcpc.core.controller.reporter.ResourceEventStrategy;
import com.alipay.mobile.common.utils.MD5Util;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

@MpaasClassInfo(ExportJarName = "unknown", BundleName = "iot-middleware-dynamicrelease", Product = "框架", Level = "framework")
public class ActuatorResourceInfo {

    /**
     * Retained only in source, so it has no effect at runtime. setTaskType accepts any int, not
     * just the constants below.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface TASK_TYPE {
    }

    //自动下发任务
    public static final int TASK_TYPE_DISPATCH = 1;
    //回滚升级任务
    public static final int TASK_TYPE_ROLLBACK = 3;
    //删除基线任务
    public static final int TASK_TYPE_DELETE = 2;
    //下发并指定基线任务
    public static final int TASK_TYPE_BASE_DOWN = 4;
    //下发融合包任务
    public static final int TASK_TYPE_INTEGRATION = 5;
    //下发单包资源
    public static final int TASK_TYPE_SINGLE_RESOURCE = 6;

    /**
     * Also source-only. setPublishType accepts any int; the codes below are 16, 32, 48 and 64.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface PUB_TYPE {
    }

    //发布模式-base
    public static final int PUBLISH_TYPE_BASE = 16;
    //发布模式-gray
    public static final int PUBLISH_TYPE_GRAY = 32;
    //融合包
    public static final int PUBLISH_TYPE_INTEGRATION = 48;
    //清空文件
    public static final int PUBLISH_TYPE_EMPTY = 64;

    private String taskId;
    //下发类型
    private int taskType;
    //其他自定义参数
    private Bundle taskExtInfo;
    //资源类型
    private String resourceKey;
    //下一步需要更新的信息
    private List<ResourceInfo> targetResourceInfo = new CopyOnWriteArrayList<>();
    //锚点资源信息
    private List<ResourceInfo> baseResourceInfo = new CopyOnWriteArrayList<>();
    //正式发布，灰度发布模式
    private int publishType;
    //融合包key
    private String integrationKey;
    //融合包版本
    private String integrationVersion;
    //基线版本
    private String inUseVersion;
    //各个阶段事件监听
    private ResourceEventStrategy eventStrategy;

    public String getTaskId() {
        return taskId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public int getTaskType() {
        return taskType;
    }

    public void setTaskType(int taskType) {
        this.taskType = taskType;
    }

    public Bundle getTaskExtInfo() {
        return taskExtInfo;
    }

    public void setTaskExtInfo(Bundle taskExtInfo) {
        this.taskExtInfo = taskExtInfo;
    }

    public String getResourceKey() {
        return resourceKey;
    }

    public void setResourceKey(String resourceKey) {
        this.resourceKey = resourceKey;
    }

    public int getPublishType() {
        return publishType;
    }

    public void setPublishType(int publishType) {
        this.publishType = publishType;
    }

    public String getIntegrationKey() {
        return integrationKey;
    }

    public void setIntegrationKey(String integrationKey) {
        this.integrationKey = integrationKey;
    }

    public String getIntegrationVersion() {
        return integrationVersion;
    }

    public void setIntegrationVersion(String integrationVersion) {
        this.integrationVersion = integrationVersion;
    }

    public String getInUseVersion() {
        return inUseVersion;
    }

    public void setInUseVersion(String inUseVersion) {
        this.inUseVersion = inUseVersion;
    }

    public ResourceEventStrategy getEventStrategy() {
        return eventStrategy;
    }

    public void setEventStrategy(ResourceEventStrategy eventStrategy) {
        this.eventStrategy = eventStrategy;
    }

    public List<ResourceInfo> getTargetResourceInfo() {
        return targetResourceInfo;
    }

    public void setTargetResourceInfo(List<ResourceInfo> targetResourceInfo) {
        this.targetResourceInfo = targetResourceInfo;
    }

    public List<ResourceInfo> getBaseResourceInfo() {
        return baseResourceInfo;
    }

    public void setBaseResourceInfo(List<ResourceInfo> baseResourceInfo) {
        this.baseResourceInfo = baseResourceInfo;
    }

    /**
     * Appends integrationKey, integrationVersion and this object's resourceKey with no separator.
     * For example, "k", "1" and "res" give "k1res". Without a separator, different splits such as
     * ("k1", "res") and ("k", "1res") produce the same input. A null argument is appended as the
     * text "null".
     */
    public String buildIntegrationTaskId(String integrationKey, String integrationVersion) {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(integrationKey).append(integrationVersion).append(resourceKey);
        String taskId = MD5Util.encrypt(stringBuilder.toString());
        return taskId;
    }

    /**
     * The resourceKey parameter shadows the field, so the field is not used here. For example,
     * "res" and "2" give the input "res2".
     */
    public String buildRemoteSingleResourceId(String resourceKey, String version) {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(resourceKey).append(version);
        String remoteResourceId = MD5Util.encrypt(stringBuilder.toString());
        return remoteResourceId;
    }

    /**
     * Leaves out the resource lists, taskExtInfo, the integration fields and the event strategy.
     */
    @Override
    public String toString() {
        return "ActuatorResourceInfo{" +
                "taskId='" + taskId + '\'' +
                ", taskType=" + taskType +
                ", resourceKey='" + resourceKey + '\'' +
                ", publishType=" + publishType +
                ", inUseVersion='" + inUseVersion + '\'' +
                '}';
    }
}
