/*
 * Interface through which a plug-in registers the page actions it handles, one call per action
 * name.
 */
package com.alipay.mobile.h5container.api;

import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * Collects the actions a plug-in handles.
 */
@MpaasClassInfo(BundleName = "iot-framework-h5container", ExportJarName = "api", Level = "container", Product = "容器")
public interface H5EventFilter {
    void addAction(String action);
}
