/*
 * Declares one callback that receives a status integer and a progress integer.
 */
package org.dramedex.mario.upgrade;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "iot-component-hardware", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public interface IUpgradeListener {
  void onLoadProgress(int status, int progress);
}
