package com.alipay.mobile.h5container.api;

import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * A call from a page: the action name, its parameters and the page it came from.
 */
@MpaasClassInfo(BundleName = "iot-framework-h5container", ExportJarName = "api", Level = "container", Product = "容器")
public class H5Event {
    private final String action;
    private final JSONObject param;
    private final H5Page h5page;

    public H5Event(String action, JSONObject param, H5Page h5page) {
        this.action = action;
        this.param = param == null ? new JSONObject() : param;
        this.h5page = h5page;
    }

    public String getAction() {
        return action;
    }

    public JSONObject getParam() {
        return param;
    }

    public H5Page getH5page() {
        return h5page;
    }
}
