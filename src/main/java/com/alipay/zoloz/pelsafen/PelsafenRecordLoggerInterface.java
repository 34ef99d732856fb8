package com.alipay.zoloz.pelsafen;

import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.Map;

@MpaasClassInfo(ExportJarName="unknown", Level="product", Product="业务组件", BundleName="iot-component-alg")
public abstract interface PelsafenRecordLoggerInterface
{
  /**
   * Called with non-null params when records come through PelsafenRecordLogger.
   */
  public abstract void submit(String key, Map<String, String> params);
}
