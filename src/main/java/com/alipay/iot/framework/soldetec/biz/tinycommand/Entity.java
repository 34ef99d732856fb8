/*
 * Base for tiny-command messages. The common mid and type fields go into the JSON payload, while
 * the feature flags and the extension object stay out of it, and each subclass defines how it runs
 * against a Sender.
 */
package com.alipay.iot.framework.soldetec.biz.tinycommand;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.annotation.JSONField;
import com.alipay.iot.framework.soldetec.biz.tinycommand.model.TinyCommandExt;
import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "iot-framework-soldetec", ExportJarName = "unknown", Level = "container", Product = "容器")
public abstract class Entity {
    @MpaasClassInfo(BundleName = "iot-framework-soldetec", ExportJarName = "unknown", Level = "container", Product = "容器")
    public static class Type {
        public static final int REQUEST = 0;
        public static final int RESPONSE = 1;
        public static final int EVENT = 2;
        public static final int ACK = 3;
    }

    @JSONField(name = "mid")
    public String mid;

    @JSONField(name = "type")
    public int type;

    @JSONField(serialize = false)
    public boolean supportMsgPack = true;


    @JSONField(serialize = false)
    public boolean isSupportBsdiff = true;

    /**
     * 消息扩展接口
     */
    @JSONField(serialize = false)
    public TinyCommandExt baseExt;

    /**
     * 获取发送的内容 / 内容序列化
     *
     * <p>
     * 扩展用对象用JSONField(serialize = false)，JSON消息里不带这些字段。
     */
    public String toPayload() {
        // fastjson serializes the runtime subclass, so that subclass's public fields and getters
        // appear alongside mid and type.
        return JSONObject.toJSONString(this);
    }

    /**
     * 通过给定的 Sender 执行
     *
     * @param sender
     */
    public abstract void invoke(Sender sender);
}
