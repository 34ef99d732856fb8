/*
 * Wire protobuf message for a two-dimensional point, with float x at tag 1 and y at tag 2; the
 * boxed Float fields stay null when a value is absent.
 */
package app.proto.doc;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

@MpaasClassInfo(BundleName = "iot-component-alg", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public final class FloatPoint extends Message {

    @ProtoField(tag = 1, type = Message.Datatype.FLOAT)
    public Float x;

    @ProtoField(tag = 2, type = Message.Datatype.FLOAT)
    public Float y;
}
