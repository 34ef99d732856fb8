/*
 * Wire protobuf message carrying a version string at tag 1 and a repeated list of blob elements at
 * tag 2; both envelope messages nest it as their blob field.
 */
package app.proto.blob;

import app.proto.doc.BlobElemPb;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import java.util.Collections;
import java.util.List;

@MpaasClassInfo(BundleName = "iot-component-alg", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public final class BlobMessage extends Message {
    @ProtoField(tag = 1, type = Message.Datatype.STRING)
    public String blobVersion;
    /**
     * Repeated field, so each BlobElemPb is written as its own tag-2 entry and the list order is
     * kept on decode.
     */
    @ProtoField(tag = 2, label = Message.Label.REPEATED)
    public List<BlobElemPb> blobElem;

    static {
        Collections.emptyList();
    }
}
