/*
 * Wire protobuf message of eight optional fields, seven strings and one int32 at tag 5, carrying
 * version, type, score and collect-info text, an auth token, a session id and an upload id.
 */
package app.proto.upload;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

@MpaasClassInfo(BundleName = "iot-component-alg", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public final class UploadRequest extends Message {

    @ProtoField(tag = 1, type = Message.Datatype.STRING)
    public String version;

    @ProtoField(tag = 2, type = Message.Datatype.STRING)
    public String type;

    @ProtoField(tag = 3, type = Message.Datatype.STRING)
    public String scoreStr;

    @ProtoField(tag = 4, type = Message.Datatype.STRING)
    public String collectInfoStr;

    /**
     * Boxed Integer, so an unset serialize field stays null rather than zero and must be
     * null-checked before unboxing.
     */
    @ProtoField(tag = 5, type = Message.Datatype.INT32)
    public Integer serialize;

    @ProtoField(tag = 6, type = Message.Datatype.STRING)
    public String authToken;

    @ProtoField(tag = 7, type = Message.Datatype.STRING)
    public String sessionId;

    @ProtoField(tag = 8, type = Message.Datatype.STRING)
    public String uploadId;
}
