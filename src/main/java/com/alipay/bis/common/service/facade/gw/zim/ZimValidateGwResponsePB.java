package com.alipay.bis.common.service.facade.gw.zim;

import com.alipay.mobile.framework.service.ext.commpb.MapStringString;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

/**
 * The reply of the verify operation: product and validation result codes, the next step and the
 * sub code with its message and extra parameters.
 */
public final class ZimValidateGwResponsePB extends Message {

    @ProtoField(tag = 1, type = Message.Datatype.INT32)
    public Integer validationRetCode;

    @ProtoField(tag = 2, type = Message.Datatype.INT32)
    public Integer productRetCode;

    @ProtoField(tag = 3, type = Message.Datatype.BOOL)
    public Boolean hasNext;

    @ProtoField(tag = 4, type = Message.Datatype.STRING)
    public String nextProtocol;

    @ProtoField(tag = 5)
    public MapStringString extParams;

    @ProtoField(tag = 6, type = Message.Datatype.STRING)
    public String retCodeSub;

    @ProtoField(tag = 7, type = Message.Datatype.STRING)
    public String retMessageSub;
}
