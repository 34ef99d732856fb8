package app.proto.doc;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import java.util.List;

import okio.ByteString;

/**
 * One element of a blob: an image (or attribute record) of a type and sub type, its content and
 * the faces in it.
 */
@MpaasClassInfo(BundleName = "iot-component-alg", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public final class BlobElemPb extends Message {
    @ProtoField(tag = 1, type = Message.Datatype.STRING)
    public String type;

    @ProtoField(tag = 2, type = Message.Datatype.STRING)
    public String subType;

    @ProtoField(tag = 3, type = Message.Datatype.STRING)
    public String version;

    @ProtoField(tag = 4, type = Message.Datatype.INT32)
    public Integer idx;

    @ProtoField(tag = 5, type = Message.Datatype.BYTES)
    public ByteString content;

    @ProtoField(tag = 6, label = Message.Label.REPEATED)
    public List<FaceInfoPb> faceInfos;
}
