/*
 * Describes one subscription to a topic as a public-field bean that fastjson maps to and from JSON
 * under the key named on each field.
 */
package com.alipay.iot.framework.soldetec.biz.topic.model;

import com.alibaba.fastjson.annotation.JSONField;
import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * 话题订阅信息
 */
@MpaasClassInfo(BundleName = "iot-framework-soldetec", ExportJarName = "unknown", Level = "container", Product = "容器")
public class SubscribeInfo {
    /**
     * Left out when serializing, so it stays local to the object.
     */
    @JSONField(serialize = false)
    public String appId;

    @JSONField(name = "topic")
    public String topic;

    /**
     * 话题源app id
     */
    @JSONField(name = "source")
    public String source;

    /**
     * 话题扩展字段
     */
    @JSONField(name = "extInfo")
    public String extInfo;
}
