/*
 * A Wire protobuf message that carries the reply of the featureSync call.
 */
package com.alipay.iot.scanfaceservice.zim.rpc.feature;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.mobile.framework.service.ext.commpb.MapStringString;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

/**
 * Manual feature sync response: the result code and the feature download parameters.
 */
@MpaasClassInfo(ExportJarName = "api", BundleName = "iot-component-scanfaceservice", Level = "product", Product = "业务组件")
public final class FeatureSyncResponsePB extends Message {

    /**
     * Tag 1 is a proto string; the tag numbers must match the server's message.
     */
    @ProtoField(tag = 1, type = Message.Datatype.STRING)
    public String retCode;

    /**
     * Tag 2 uses the shared string-to-string map message, the same type as the request's features
     * field.
     */
    @ProtoField(tag = 2)
    public MapStringString features;
}
