/*
 * Carries a component result through the observer broadcast: an integer code, a sub-code and
 * sub-message, a finish flag, a map of data and a data id.
 */
package com.alipay.zoloz.uiflow.observers;

import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.Map;

@MpaasClassInfo(BundleName = "iot-middleware-uiflow", ExportJarName = "api",
    Level = "lib", Product = "刷脸业务")
public class CompObserverData extends ObserverData {

    public int             code;
    public String          subCode;
    public String          subMessage;
    /**
     * Starts true, so a result is marked finished unless the sender clears it.
     */
    public boolean finish = true;
    public Map<String, Object>    data;
    public String dataId;

    @Override
    public String toString() {
        return "CompObserverData{" +
            "code=" + code +
            ", subCode='" + subCode +
            ", subMessage='" + subMessage +
            ", data=" + data +
            ", dataId=" + dataId +
            '}';
    }
}
