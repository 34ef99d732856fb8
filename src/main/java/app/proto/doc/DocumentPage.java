/*
 * Wire protobuf message describing one page: a type string, an int32 page number, a polygon of
 * float points as its region, a repeated fields list and a nested face rectangle.
 */
package app.proto.doc;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import java.util.Collections;
import java.util.List;

@MpaasClassInfo(BundleName = "iot-component-alg", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public final class DocumentPage extends Message {

    @ProtoField(tag = 1, type = Message.Datatype.STRING)
    public String docType;

    @ProtoField(tag = 2, type = Message.Datatype.INT32)
    public Integer pageNo;

    /**
     * Region points are kept in list order as repeated tag-3 entries, each a FloatPoint carrying x
     * and y.
     */
    @ProtoField(tag = 3, label = Message.Label.REPEATED)
    public List<FloatPoint> region;

    @ProtoField(tag = 4, label = Message.Label.REPEATED)
    public List<?> fields;

    /**
     * No datatype is given, so Wire treats tag 5 as the nested PbRect message.
     */
    @ProtoField(tag = 5)
    public PbRect faceRect;

    static {
        Collections.emptyList();
        Collections.emptyList();
    }
}
