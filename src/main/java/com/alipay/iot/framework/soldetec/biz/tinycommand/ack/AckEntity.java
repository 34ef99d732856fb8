/*
 * Represents an acknowledgement command: invoke wraps the entity in a TinyCommandExt tagged
 * "ackResp" and passes it to Sender.response.
 */
package com.alipay.iot.framework.soldetec.biz.tinycommand.ack;

import com.alipay.iot.framework.soldetec.biz.tinycommand.Entity;
import com.alipay.iot.framework.soldetec.biz.tinycommand.Sender;
import com.alipay.iot.framework.soldetec.biz.tinycommand.model.TinyCommandExt;
import com.alipay.mobile.framework.MpaasClassInfo;

 @MpaasClassInfo(ExportJarName="unknown", BundleName="iot-framework-soldetec", Level="container", Product="\u5bb9\u5668" )
public class AckEntity extends Entity{

    public AckEntity() {
        // Sets the inherited type field to 3, which tells acks apart from events, which use 2.
        type = 3;
    }


    public void invoke(Sender sender) {
        TinyCommandExt ext = new TinyCommandExt(this);
        ext.source = "ackResp";
        sender.response(ext);
    }

}
