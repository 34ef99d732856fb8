package com.alipay.android.phone.mobilecommon.multimediabiz.biz.client.module.resp;

/** Answer of a one-call upload; rapid when the server had the file already. */
public class FileUpResp extends BaseResp {
    private DjangoFileInfoResp fileInfo;
    private boolean rapid;

    public DjangoFileInfoResp getFileInfo() {
        return fileInfo;
    }

    public void setFileInfo(DjangoFileInfoResp fileInfo) {
        this.fileInfo = fileInfo;
    }

    public boolean isRapid() {
        return rapid;
    }

    public void setRapid(boolean rapid) {
        this.rapid = rapid;
    }
}
