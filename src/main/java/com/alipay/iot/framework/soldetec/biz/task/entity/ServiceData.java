package com.alipay.iot.framework.soldetec.biz.task.entity;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

/** One app's part of a service config sync: the config version and its services. */
public class ServiceData {
    @JSONField(name = "appId")
    public String appId;
    @JSONField(name = "appVersion")
    public String appVersion;
    @JSONField(name = "appName")
    public String appName;
    @JSONField(name = "appType")
    public String appType;
    @JSONField(name = "serviceDetails")
    public List<ServiceDetail> serviceDetails;
}
