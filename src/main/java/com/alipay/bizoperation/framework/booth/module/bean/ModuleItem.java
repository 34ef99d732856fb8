/*
 * Holds one module entry that fastjson fills from JSON by the JSONField names; it has no logic
 * beyond building a log string.
 */
package com.alipay.bizoperation.framework.booth.module.bean;

import com.alibaba.fastjson.annotation.JSONField;
import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * Each JSON key equals its field name. A missing timeout stays 0 and missing strings stay null.
 */
@MpaasClassInfo(BundleName = "iot-component-bizoperation",
        ExportJarName = "api",
        Level = "product",
        Product = "业务组件")
public class ModuleItem {
    @JSONField(name = "timeout")
    public int timeout;
    /**
     * timeoutCache is parsed like timeout but left out of toString, so log lines never show it.
     */
    @JSONField(name = "timeoutCache")
    public int timeoutCache;
    @JSONField(name = "staticResource")
    public String staticResource;
    /**
     * 展示内容
     */
    @JSONField(name = "content")
    public String content;
    /**
     * 彩蛋皮肤
     */
    @JSONField(name = "easterType")
    public String easterType;
    /**
     * 配置彩蛋语音播报
     */
    @JSONField(name = "voiceBroadcast")
    public String voiceBroadcast;

    @Override
    public String toString() {
        // String fields are wrapped in single quotes and timeout is not, so a null string prints
        // as 'null' and a missing timeout prints as 0.
        return "ModuleItem{"
                + "timeout="
                + timeout
                + ", staticResource='"
                + staticResource
                + '\''
                + ", content='"
                + content
                + '\''
                + ", easterType='"
                + easterType
                + '\''
                + ", voiceBroadcast='"
                + voiceBroadcast
                + '\''
                + '}';
    }
}
