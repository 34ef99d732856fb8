package com.alipay.bis.common.service.facade.gw.pbmodel.upload;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import okio.ByteString;

/**
 * The encrypted face upload: content and behaviour log with the wrapped keys that encrypt them
 * (sigType 1: SM4 key under the device key of kid; 0: AES key under RSA).
 */
public final class BisUploadGwRequest extends Message {

    @ProtoField(tag = 1, type = Message.Datatype.STRING)
    public String bisToken;

    @ProtoField(tag = 2, type = Message.Datatype.BYTES)
    public ByteString content;

    @ProtoField(tag = 3, type = Message.Datatype.BYTES)
    public ByteString contentSig;

    @ProtoField(tag = 4, type = Message.Datatype.BYTES)
    public ByteString behavLog;

    @ProtoField(tag = 5, type = Message.Datatype.BYTES)
    public ByteString behavLogSig;

    @ProtoField(tag = 6, type = Message.Datatype.STRING)
    public String sigType;

    @ProtoField(tag = 7, type = Message.Datatype.STRING)
    public String kid;

    @ProtoField(tag = 8, type = Message.Datatype.BYTES)
    public ByteString panoDigestSig;
}
