/*
 * A generic one-argument function that maps a T value to an R result.
 */
package com.alipay.zoloz.common.taskflow.compat;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName="iot-common-common", ExportJarName="api", Level="lib", Product="库")
public abstract interface Function<T, R>
{
  public abstract R apply(T paramT);
}
