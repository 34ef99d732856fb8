/*
 * Wire protobuf message of four INT32 edges under tags 1 to 4, held as boxed Integers so an edge
 * absent from the data stays null.
 */
package app.proto.doc;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

/**
 * A face rectangle in pixels.
 */
@MpaasClassInfo(BundleName = "iot-component-alg", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public final class PbRect extends Message {
    @ProtoField(tag = 1, type = Message.Datatype.INT32)
    public Integer left;

    @ProtoField(tag = 2, type = Message.Datatype.INT32)
    public Integer top;

    @ProtoField(tag = 3, type = Message.Datatype.INT32)
    public Integer right;

    @ProtoField(tag = 4, type = Message.Datatype.INT32)
    public Integer bottom;
}
