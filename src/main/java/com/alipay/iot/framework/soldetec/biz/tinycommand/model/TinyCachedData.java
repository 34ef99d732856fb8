/*
 * Holds one cached command record: page, operation type, request id and a string payload.
 * setTinyCachedData accepts a record only when its payload looks like a JSON object of at least
 * VALID_PAYLOAD_SIZE characters. Otherwise it logs the payload and leaves all four fields
 * unchanged. The plain setters skip that check.
 */
package com.alipay.iot.framework.soldetec.biz.tinycommand.model;

import com.alipay.iot.middleware.network.api.logging.BioLog;
import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(ExportJarName = "unknown", Level = "container", Product = "容器", BundleName = "iot-framework-soldetec")
public class TinyCachedData {
    /** log tag */
    private static final String TAG = TinyCachedData.class.getSimpleName();

    /**
     * Minimum payload length in characters accepted by setTinyCachedData.
     */
    public static final int VALID_PAYLOAD_SIZE = 100;

    private String page = null;
    private String operateType = null;
    /**
     * Stays -1 until a request id is stored.
     */
    private Long requestId = -1l;
    private String payLoad = null;

    public String getPage() {
        return page;
    }

    public void setPage(String page) {
        this.page = page;
    }

    public String getOperateType() {
        return operateType;
    }

    public void setOperateType(String operateType) {
        this.operateType = operateType;
    }

    public Long getRequestId() {
        return requestId;
    }

    public void setRequestId(Long requestId) {
        this.requestId = requestId;
    }

    public String getPayLoad() {
        return payLoad;
    }

    public void setPayLoad(String payLoad) {
        this.payLoad = payLoad;
    }

    /**
     * Returns true only when all four fields were replaced. Only the length and the first
     * character are checked. A 100-character string starting with '{' passes, while 99 characters,
     * a leading space or null fails. Null is logged as "payLoad = null".
     */
    public boolean setTinyCachedData(String page, String operateType, Long requestId, String payLoad) {
        boolean result = false;
        if (payLoad != null && payLoad.length() >= VALID_PAYLOAD_SIZE && payLoad.charAt(0) == '{') {
            this.page = page;
            this.operateType = operateType;
            this.requestId = requestId;
            this.payLoad = payLoad;
            result = true;
        } else {
            BioLog.i(TAG, String.format("invalid payLoad, payLoad = %s", payLoad));
        }

        return result;
    }

    /**
     * Returns the same field as getPayLoad.
     */
    public String getpayLoad(){
        return payLoad;
    }

    @Override
    public String toString() {
        final StringBuffer sb = new StringBuffer("CachedData{");
        sb.append("page='").append(page).append('\'');
        sb.append(", operateType='").append(operateType).append('\'');
        sb.append(", requestId=").append(requestId);
        sb.append(", payLoad='").append(payLoad).append('\'');
        sb.append('}');
        return sb.toString();
    }
}
