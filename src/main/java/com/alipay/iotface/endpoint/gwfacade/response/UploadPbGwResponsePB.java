package com.alipay.iotface.endpoint.gwfacade.response;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

/**
 * The reply of the upload operation {@code com.alipay.iotface.upload.pb}: result code, message,
 * sub code and the result as a JSON string.
 */
public final class UploadPbGwResponsePB extends Message {

    @ProtoField(tag = 1, type = Message.Datatype.STRING)
    public String retCode;

    @ProtoField(tag = 2, type = Message.Datatype.STRING)
    public String retMessage;

    @ProtoField(tag = 3, type = Message.Datatype.STRING)
    public String retSubCode;

    @ProtoField(tag = 4, type = Message.Datatype.STRING)
    public String result;
}
