package app.proto.upload;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

/**
 * Meta part of an EnvelopeMessage: the fields of UploadRequest that a local blob carries, under
 * the same tags.
 */
@MpaasClassInfo(BundleName = "iot-component-alg", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public final class MetaInfoLitePb extends Message {
    @ProtoField(tag = 2, type = Message.Datatype.STRING)
    public String type;

    @ProtoField(tag = 3, type = Message.Datatype.STRING)
    public String scoreStr;

    @ProtoField(tag = 4, type = Message.Datatype.STRING)
    public String collectInfoStr;

    @ProtoField(tag = 5, type = Message.Datatype.INT32)
    public Integer serialize;
}
