/*
 * Subtype of ConfigValueCallback with no added methods, used as the listener type that the native
 * callback bridge holds.
 */
package com.alipay.android.iot.iotsdk.transport.config.biz;

import com.alipay.android.iot.iotsdk.transport.config.api.ConfigValueCallback;
import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(ExportJarName = "api", Level = "framework", Product = "基础组件", BundleName = "iot-middleware-network")
public interface ConfigCallbackListener extends ConfigValueCallback {

}
