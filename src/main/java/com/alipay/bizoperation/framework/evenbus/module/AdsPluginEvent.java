/*
 * Mutable event holding an action, fastjson parameters and a view id; unset fields read as an
 * empty action, null params and id 0, and toString prints all three for logs.
 */
package com.alipay.bizoperation.framework.evenbus.module;

import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "iot-component-bizoperation", ExportJarName = "api", Level = "product", Product = "业务组件")
public class AdsPluginEvent {
    public String action = "";
    public JSONObject eventParams = null;
    public int viewId;

    public AdsPluginEvent() {

    }

    public String toString() {
        return "AdsPluginEvent{action='" + action + "', eventParams=" + eventParams + ", viewId=" + viewId + '}';
    }
}
