package com.alipay.iot.framework.tiny.api.model;

import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * Callback for an app record being replaced by a newer or older version, given both the old and
 * the new record.
 */
@MpaasClassInfo(BundleName = "iot-framework-tiny", ExportJarName = "api", Level = "container", Product = "容器")
public interface TinyAppInfoChangeListener {

    void onUpgrade(TinyAppInfo oldAppInfo, TinyAppInfo newAppInfo);

    void onDowngrade(TinyAppInfo oldAppInfo, TinyAppInfo newAppInfo);

}
