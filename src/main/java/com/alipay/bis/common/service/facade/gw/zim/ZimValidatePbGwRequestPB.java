package com.alipay.bis.common.service.facade.gw.zim;

import com.alipay.mobile.framework.service.ext.commpb.MapStringString;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import okio.ByteString;

/**
 * The request of the verify operation {@code com.zoloz.zhub.zim.verify.pb}: the verify session,
 * the encrypted upload ({@code BisUploadGwRequest} bytes) and the biz data.
 */
public final class ZimValidatePbGwRequestPB extends Message {

    @ProtoField(tag = 1, type = Message.Datatype.STRING)
    public String zimId;

    @ProtoField(tag = 2, type = Message.Datatype.BYTES)
    public ByteString zimData;

    @ProtoField(tag = 3)
    public MapStringString bizData;
}
