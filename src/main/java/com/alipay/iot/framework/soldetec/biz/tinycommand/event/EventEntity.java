/*
 * Event command entity that fastjson maps from JSON into serviceCode, method and a nested Event
 * holding eventId and data. invoke answers it by wrapping the entity in a TinyCommandExt tagged
 * "eventResp" and sending that through Sender.response.
 */
package com.alipay.iot.framework.soldetec.biz.tinycommand.event;

import com.alibaba.fastjson.annotation.JSONField;
import com.alipay.iot.framework.soldetec.biz.tinycommand.Entity;
import com.alipay.iot.framework.soldetec.biz.tinycommand.Sender;
import com.alipay.iot.framework.soldetec.biz.tinycommand.model.TinyCommandExt;
import com.alipay.mobile.framework.MpaasClassInfo;

 @MpaasClassInfo(ExportJarName="unknown", BundleName="iot-framework-soldetec", Level="container", Product="\u5bb9\u5668" )
public class EventEntity extends Entity {
    @JSONField(name = "serviceCode")
    public String serviceCode;
    @JSONField (name ="method")
    public String method;
    @JSONField(name = "event")
    public Event event;
    public EventEntity() {
        // Type 2 marks this entity as an event, as 3 does for AckEntity.
        type = 2;
    }


    @MpaasClassInfo(ExportJarName="unknown", BundleName="iot-framework-soldetec", Level="container", Product="\u5bb9\u5668" )
    public static class Event {
        @JSONField(name = "eventId")
        public String eventId;
        @JSONField(name = "data")
        public String data;
    }

    @Override
    public void invoke(Sender sender) {
        // The "eventResp" source sets this reply apart from the ack reply, which is built the same
        // way.
        TinyCommandExt ext = new TinyCommandExt(this);
        ext.source = "eventResp";
        sender.response(ext);
    }
}
