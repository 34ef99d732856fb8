/*
 * Contract for the collection service: init and exit bracket its use, setCfg replaces the
 * configuration, and three write methods record a typed entry as a string, as key-value pairs or
 * as a reflected object.
 */
package com.alipay.android.iot.iotsdk.transport.coll.api;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "iot-middleware-network" , ExportJarName = "api", Level = "framework", Product = "基础组件")
public interface CollService {

  void init(CollCfg collCfg);

  void setCfg(CollCfg collCfg);

  void exit();

  void collWrite(CollBizType type, String description, String activity, String data);

  void collWritePairs(CollBizType type, String description, String activity, CollPair[] pairs);

  void collWriteObj(CollBizType type, String description, String activity, Object obj);
}
