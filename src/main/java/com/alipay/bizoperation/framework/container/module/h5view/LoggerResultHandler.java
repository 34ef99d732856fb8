/*
 * Callback through which the logging dispatcher returns each action's JSON result, called either
 * on the caller's thread or on the plugin's worker thread.
 */
package com.alipay.bizoperation.framework.container.module.h5view;

import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName="iot-component-bizoperation", ExportJarName="api", Level="product", Product="业务组件")
public abstract interface LoggerResultHandler
{
  public abstract void onResult(JSONObject result);
}
