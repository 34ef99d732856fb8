/*
 * Maps the JSON key "reslist" to a list of IntegrationResourceItem through fastjson; the field
 * stays null when the key is absent.
 */
package com.alipay.iot.dcpc.core.model.resource;

import com.alibaba.fastjson.annotation.JSONField;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.List;

@MpaasClassInfo(ExportJarName = "unknown", BundleName = "iot-middleware-dynamicrelease", Product = "框架", Level = "framework")
public class IntegrationConfig {

    @JSONField(name = "reslist")
    public List<IntegrationResourceItem> reslist;
}
