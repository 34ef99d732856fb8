package com.alipay.iot.framework.h5.api.plugin;

import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * H5关闭回调接口
 */
@MpaasClassInfo(BundleName = "iot-framework-h5container", ExportJarName = "api", Level = "container", Product = "容器")
public interface H5ExitCallback {
    /**
     * exit触发回调
     *
     * @param jsonObject 事件参数
     */
    void onExit(JSONObject jsonObject);

    /**
     * closePage触发回调
     *
     * @param jsonObject 事件参数
     */
    void closePage(JSONObject jsonObject);
}
