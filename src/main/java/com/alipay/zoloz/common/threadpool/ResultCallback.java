/*
 * A callback that receives a task's result as an untyped Object.
 */
package com.alipay.zoloz.common.threadpool;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName="iot-common-common", ExportJarName="api", Level="lib", Product="库")
public abstract interface ResultCallback
{
  public abstract void onResult(Object paramObject);
}
