/*
 * Wire protobuf message with five optional fields under tags 1 to 5; points is repeated, holding
 * FloatPoint entries in order.
 */
package app.proto.doc;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import java.util.List;

/**
 * A face in a blob image: rectangle, key points, confidence, quality and feature.
 */
@MpaasClassInfo(BundleName = "iot-component-alg", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public final class FaceInfoPb extends Message {
    /**
     * No datatype is given, as the field is itself a message (PbRect).
     */
    @ProtoField(tag = 1)
    public PbRect rect;

    @ProtoField(tag = 2, label = Message.Label.REPEATED)
    public List<FloatPoint> points;

    @ProtoField(tag = 3, type = Message.Datatype.FLOAT)
    public Float confidence;

    @ProtoField(tag = 4, type = Message.Datatype.FLOAT)
    public Float quality;

    /**
     * The feature travels as a STRING, not as bytes.
     */
    @ProtoField(tag = 5, type = Message.Datatype.STRING)
    public String feature;
}
