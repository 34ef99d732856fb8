package com.alipay.android.phone.mobilecommon.multimediabiz.biz.client.module.resp;

/** Answer for one chunk: its md5 as the server received it. */
public class ChunkUpTxnProcessResp extends BaseResp {
    private DjangoFileInfoResp data;

    public DjangoFileInfoResp getData() {
        return data;
    }

    public void setData(DjangoFileInfoResp data) {
        this.data = data;
    }
}
