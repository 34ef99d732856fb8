package com.alipay.iotface.endpoint.gwfacade.request;

import com.alipay.mobile.framework.service.ext.commpb.MapStringString;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import okio.ByteString;

/**
 * The request of the upload operation {@code com.alipay.iotface.upload.pb}: the biz id, the
 * encrypted upload ({@code BisUploadGwRequest} bytes) and the biz data.
 */
public final class UploadPbGwRequestPB extends Message {

    @ProtoField(tag = 1, type = Message.Datatype.STRING)
    public String bizId;

    @ProtoField(tag = 2, type = Message.Datatype.BYTES)
    public ByteString uploadData;

    @ProtoField(tag = 3)
    public MapStringString bizData;
}
