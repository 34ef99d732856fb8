/*
 * Carries one encrypted upload as a Wire message: the content and the behaviour log, each with its
 * signature, plus the signature type, key id and digest signature. fillTagValue sets one field
 * from its protobuf tag number and returns the same message, so calls can be chained while
 * decoding.
 */
package com.alipay.bis.common.service.facade.gw.pbmodel.upload;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import okio.ByteString;

/**
 * The encrypted upload of the local-compare operation, filled by tag (1..7).
 */
public final class UploadDataPB extends Message {

    @ProtoField(tag = 1, type = Message.Datatype.BYTES)
    public ByteString content;

    @ProtoField(tag = 2, type = Message.Datatype.BYTES)
    public ByteString contentSig;

    @ProtoField(tag = 3, type = Message.Datatype.BYTES)
    public ByteString behavLog;

    @ProtoField(tag = 4, type = Message.Datatype.BYTES)
    public ByteString behavLogSig;

    @ProtoField(tag = 5, type = Message.Datatype.STRING)
    public String sigType;

    @ProtoField(tag = 6, type = Message.Datatype.STRING)
    public String kid;

    @ProtoField(tag = 7, type = Message.Datatype.BYTES)
    public ByteString panoDigestSig;

    /**
     * Tags map to fields exactly as in the annotations; for example, fillTagValue(6, k) sets kid
     * and fillTagValue(3, b) sets behavLog. An unknown tag leaves the message unchanged, and a
     * value of the wrong type throws ClassCastException.
     */
    public UploadDataPB fillTagValue(int tag, Object value) {
        switch (tag) {
            case 1: content = (ByteString) value; break;
            case 2: contentSig = (ByteString) value; break;
            case 3: behavLog = (ByteString) value; break;
            case 4: behavLogSig = (ByteString) value; break;
            case 5: sigType = (String) value; break;
            case 6: kid = (String) value; break;
            case 7: panoDigestSig = (ByteString) value; break;
            default: break;
        }
        return this;
    }
}
