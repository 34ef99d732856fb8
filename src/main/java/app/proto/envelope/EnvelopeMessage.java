/*
 * Wire protobuf envelope pairing MetaInfoLitePb metadata at tag 1 with a BlobMessage at tag 2; it
 * differs from AltEnvelopeMessage only in the message type read at tag 1.
 */
package app.proto.envelope;

import app.proto.blob.BlobMessage;
import app.proto.upload.MetaInfoLitePb;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

@MpaasClassInfo(BundleName = "iot-component-alg", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public final class EnvelopeMessage extends Message {
    @ProtoField(tag = 1)
    public MetaInfoLitePb meta;

    @ProtoField(tag = 2)
    public BlobMessage blob;
}
