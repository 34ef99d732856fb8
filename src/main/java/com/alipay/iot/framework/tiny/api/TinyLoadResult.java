/*
 * Mutable result returned by TinyService.loadRocketAmr, holding a success flag, a destination path
 * and a free-form state string.
 */
package com.alipay.iot.framework.tiny.api;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "iot-framework-tiny", ExportJarName = "api", Level = "container", Product = "容器")
public class TinyLoadResult {
    /**
     * Candidate values for state; setState accepts any string and does not check it against these.
     */
    public final static String KEEP_FORCE_UPDATE = "forceUpdate";
    public final static String KEEP_KEEP = "keep";
    public final static String KEEP_UPDATE = "update";
    public final static String KEEP_INSERT = "insert";

    /**
     * Stays false until setSuccess(true) is called, so an untouched result reads as a failure.
     */
    private boolean isSuccess;
    private String destPath;
    private String state;

    public void setState(String state) {
        this.state = state;
    }

    public void setSuccess(boolean success) {
        isSuccess = success;
    }

    public void setDestPath(String destPath) {
        this.destPath = destPath;
    }

    public boolean isSuccess() {
        return isSuccess;
    }

    public String getDestPath() {
        return destPath;
    }

    public String getState() {
        return state;
    }

    @Override
    public String toString() {
        // Strings are quoted and nulls print as null, e.g. TinyLoadResult{isSuccess=false,
        // destPath='null', state='null'}.
        return "TinyLoadResult{" +
                "isSuccess=" + isSuccess +
                ", destPath='" + destPath + '\'' +
                ", state='" + state + '\'' +
                '}';
    }
}
