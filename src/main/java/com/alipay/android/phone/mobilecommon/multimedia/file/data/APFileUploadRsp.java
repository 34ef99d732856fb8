/*
 * Adds to a file task's result the request it answers, so a handler can tell which file finished
 * or failed.
 */
package com.alipay.android.phone.mobilecommon.multimedia.file.data;

public class APFileUploadRsp extends APFileRsp {
    private APFileReq fileReq;

    public APFileReq getFileReq() {
        return fileReq;
    }

    public void setFileReq(APFileReq fileReq) {
        this.fileReq = fileReq;
    }
}
