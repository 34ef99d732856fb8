/*
 * Mutable record of how a resource request was made: the actuator id, a request type label, and
 * flags for whether extra parameters or in-use resources were sent with it.
 */
package com.alipay.iot.dcpc.core.collector;

import android.text.TextUtils;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "iot-middleware-dynamicrelease", ExportJarName = "unknown", Level = "framework", Product = "框架")
public class ResourceBehavior {
    public static ChangeQuickRedirect 支Asm;
    // 执行方ID
    String actuatorId = "";
    // 请求类型 : rpcAll、rpcActuatorId
    String requestType = "";
    // 是否有自定义参数
    boolean requestWithExtra = false;
    // 是否有正在使用资源
    boolean requestWithInUse = false;

    /**
     * A request with no actuator id is labelled "rpcAll".
     */
    public ResourceBehavior() {
        requestType = "rpcAll";
    }

    /**
     * A non-empty id labels the request "rpcActuatorId". A null or empty id leaves requestType as
     * the empty string, not "rpcAll", because this constructor does not chain to the no-arg one.
     */
    public ResourceBehavior(String actuatorId) {
        this.actuatorId = actuatorId;
        if (!TextUtils.isEmpty(actuatorId)) {
            requestType = "rpcActuatorId";
        }
    }

    public String getActuatorId() {
        return actuatorId;
    }

    public void setActuatorId(String actuatorId) {
        this.actuatorId = actuatorId;
    }

    public String getRequestType() {
        return requestType;
    }

    public void setRequestType(String requestType) {
        this.requestType = requestType;
    }

    public boolean isRequestWithExtra() {
        return requestWithExtra;
    }

    public void setRequestWithExtra(boolean requestWithExtra) {
        this.requestWithExtra = requestWithExtra;
    }

    public boolean isRequestWithInUse() {
        return requestWithInUse;
    }

    public void setRequestWithInUse(boolean requestWithInUse) {
        this.requestWithInUse = requestWithInUse;
    }
}
