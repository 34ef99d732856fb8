/*
 * Groups a topic name with its subscriptions as a bean that fastjson maps under the keys topic and
 * list; list may hold any number of SubscribeInfo entries.
 */
package com.alipay.iot.framework.soldetec.biz.topic.model;

import com.alibaba.fastjson.annotation.JSONField;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.List;

@MpaasClassInfo(BundleName = "iot-framework-soldetec", ExportJarName = "unknown", Level = "container", Product = "容器")
public class TopicInfo {
    @JSONField(name = "topic")
    public String topic;

    @JSONField(name = "list")
    public List<SubscribeInfo> list;
}
