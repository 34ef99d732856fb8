/*
 * Lets a caller decide per group whether it may be removed, whether the next task may run, and
 * observe each task run.
 */
package com.alipay.zoloz.common.threadpool;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName="iot-common-common", ExportJarName="api", Level="lib", Product="库")
public abstract interface GroupController
{
  public abstract boolean canRemove();
  
  public abstract boolean canNextTask();
  
  public abstract void onRunTask(Object paramObject);
}
