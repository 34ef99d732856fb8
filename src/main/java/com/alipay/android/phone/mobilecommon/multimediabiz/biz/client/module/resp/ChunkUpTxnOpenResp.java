/*
 * Answer to an open, carrying the file info. Success and the error code come from the base
 * response.
 */
package com.alipay.android.phone.mobilecommon.multimediabiz.biz.client.module.resp;

public class ChunkUpTxnOpenResp extends BaseResp {
    private DjangoFileInfoResp fileInfo;

    public DjangoFileInfoResp getFileInfo() {
        return fileInfo;
    }

    public void setFileInfo(DjangoFileInfoResp fileInfo) {
        this.fileInfo = fileInfo;
    }
}
