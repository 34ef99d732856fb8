/*
 * A Runnable extended with three hooks, each given a string, around a transaction's preparation
 * and execution.
 */
package com.alipay.zoloz.common.threadpool;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName="iot-common-common", ExportJarName="api", Level="lib", Product="库")
public abstract interface TransactionTask
  extends Runnable
{
  public abstract void onTransactionPrepare(String paramString);
  
  public abstract void onTransactionBefore(String paramString);
  
  public abstract void onTransactionAfter(String paramString);
}
