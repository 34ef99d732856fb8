/*
 * Wire protobuf envelope pairing an UploadRequest as meta at tag 1 with a BlobMessage at tag 2,
 * the same tag layout as EnvelopeMessage but with a different meta type.
 */
package app.proto.envelope;

import app.proto.blob.BlobMessage;
import app.proto.upload.UploadRequest;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

@MpaasClassInfo(BundleName = "iot-component-alg", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public class AltEnvelopeMessage extends Message {
    @ProtoField(tag = 1)
    public UploadRequest meta;

    @ProtoField(tag = 2)
    public BlobMessage blob;
}
