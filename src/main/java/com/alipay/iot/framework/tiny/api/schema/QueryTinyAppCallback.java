/*
 * Callback handed to ISchemaParser.queryRightAppInfoFromSchema; onFinished carries the resulting
 * TinyAppInfo, and onStart takes no arguments.
 */
package com.alipay.iot.framework.tiny.api.schema;

import com.alipay.iot.framework.tiny.api.model.TinyAppInfo;
import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "iot-framework-tiny", ExportJarName = "api", Level = "container", Product = "容器")
public interface QueryTinyAppCallback {
    void onStart();
    void onFinished(TinyAppInfo appInfo);
}
