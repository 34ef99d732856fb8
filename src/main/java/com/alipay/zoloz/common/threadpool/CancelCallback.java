/*
 * A callback that receives the boolean outcome of a cancel request.
 */
package com.alipay.zoloz.common.threadpool;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName="iot-common-common", ExportJarName="api", Level="lib", Product="库")
public abstract interface CancelCallback
{
  public abstract void onCancelResult(boolean paramBoolean);
}
