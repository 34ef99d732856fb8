package com.alipay.mobile.common.nbnet.api.upload;

/** Outcome of an upload: error code 0 and the new file id, or the error. */
public class NBNetUploadResponse {
    private int errorCode = -1;
    private String errorMsg;
    private String fileId;

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    public String getFileId() {
        return fileId;
    }

    public void setFileId(String fileId) {
        this.fileId = fileId;
    }
}
