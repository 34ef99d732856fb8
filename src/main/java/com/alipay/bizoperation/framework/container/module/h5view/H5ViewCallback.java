/*
 * Receives named events and record data, each as a fastjson JSONObject; an implementation is
 * passed to the ads and pay-result log plugins.
 */
package com.alipay.bizoperation.framework.container.module.h5view;

import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "iot-component-bizoperation" , ExportJarName = "api" , Level = "product" , Product = "业务组件")
public interface H5ViewCallback {

    /**
     * 事件回调
     */
    public void onEvent(String event, JSONObject data);

    /**
     * 数据回调
     */
    public void onRecord(JSONObject args);


}
