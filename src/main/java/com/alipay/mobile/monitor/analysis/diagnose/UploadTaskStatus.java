package com.alipay.mobile.monitor.analysis.diagnose;

/** Told how an upload of diagnosis data ended. */
public interface UploadTaskStatus {

    void onSuccess(String message);

    void onFail(Code code, String message);
}
