/*
 * Callback that receives the configuration key-value map after a configuration rollback.
 */
package com.alipay.iot.dcpc.api.callback;

import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.Map;

@MpaasClassInfo(ExportJarName = "api", BundleName = "iot-middleware-dynamicrelease", Level = "framework", Product = "框架")
public interface ConfigRollbackListener {

  public void onRollbacked(Map<String, String> configs);
}
