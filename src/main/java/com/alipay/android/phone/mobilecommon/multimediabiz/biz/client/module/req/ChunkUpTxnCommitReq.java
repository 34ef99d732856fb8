package com.alipay.android.phone.mobilecommon.multimediabiz.biz.client.module.req;

/** Closes a chunked upload once every chunk is sent. */
public class ChunkUpTxnCommitReq extends BaseUpReq {
    private final String fileId;

    public ChunkUpTxnCommitReq(String fileId) {
        this.fileId = fileId;
    }

    public String getFileId() {
        return fileId;
    }
}
