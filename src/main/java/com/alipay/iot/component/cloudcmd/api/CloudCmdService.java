/*
 * Defines an abstract local service whose subclasses must implement three no-argument lifecycle
 * methods: init, start and stop.
 */
package com.alipay.iot.component.cloudcmd.api;

import com.alipay.iot.framework.api.service.LocalService;
import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = "业务组件", BundleName = "iot-component-cloudcmd")
public abstract class CloudCmdService extends LocalService {
    abstract public void init();
    abstract public void start();
    abstract public void stop();
}
