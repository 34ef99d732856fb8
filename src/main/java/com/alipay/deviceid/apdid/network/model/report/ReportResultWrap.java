/*
 * Turns either report reply, or a failure status chosen on the client, into one shape: a success
 * flag, a ServerStatus and the result data map. The IoT reply is judged by comparing its integer
 * code with SUCCESS. The open reply keeps its own flag and maps its string code to a status. The
 * status-only form carries no result data.
 */
package com.alipay.deviceid.apdid.network.model.report;

import com.alipay.deviceid.tool.status.ServerStatus;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.Map;

@MpaasClassInfo(BundleName = "iot-middleware-device", ExportJarName = "unknown", Level = "framework", Product = "\u57fa\u7840\u7ec4\u4ef6")
public class ReportResultWrap {
    private boolean success;
    private ServerStatus serverStatus;
    private Map<String, String> resultData;

    /**
     * Success comes from the integer code alone and does not depend on how ServerStatus.getByCode
     * resolves the status.
     */
    public ReportResultWrap(ReportResultIoT reportResultIoT) {
        if (reportResultIoT.resultCode == ServerStatus.SUCCESS.getCode()) {
            this.success = true;
        } else {
            this.success = false;
        }
        this.serverStatus = ServerStatus.getByCode(reportResultIoT.resultCode);
        this.resultData = reportResultIoT.resultData;
    }

    public ReportResultWrap(ReportResultOpen reportResultOpen) {
        this.success = reportResultOpen.success;
        this.serverStatus = ServerStatus.getByResultCode(reportResultOpen.resultCode);
        this.resultData = reportResultOpen.resultData;
    }

    /**
     * Used for failures raised on the client side. resultData stays null, and success is true only
     * when the status passed in is SUCCESS.
     */
    public ReportResultWrap(ServerStatus serverStatus) {
        if (serverStatus.equals(ServerStatus.SUCCESS)) {
            this.success = true;
        } else {
            this.success = false;
        }
        this.serverStatus = serverStatus;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public ServerStatus getServerStatus() {
        return serverStatus;
    }

    public void setServerStatus(ServerStatus serverStatus) {
        this.serverStatus = serverStatus;
    }

    public Map<String, String> getResultData() {
        return resultData;
    }

    public void setResultData(Map<String, String> resultData) {
        this.resultData = resultData;
    }
}
