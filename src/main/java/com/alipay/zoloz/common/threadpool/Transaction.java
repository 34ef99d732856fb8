/*
 * Manages keyed Runnables within one scope: add with an optional Priority, remove or test by key,
 * or clear all.
 */
package com.alipay.zoloz.common.threadpool;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName="iot-common-common", ExportJarName="api", Level="lib", Product="库")
public abstract interface Transaction
{
  /**
   * The first string keys the entry, matching the single string taken by removeTransaction and
   * hasTransaction.
   */
  public abstract void addTransaction(String paramString1, Runnable paramRunnable, String paramString2, Priority paramPriority);
  
  public abstract void addTransaction(String paramString1, Runnable paramRunnable, String paramString2);
  
  public abstract void removeTransaction(String paramString);
  
  public abstract boolean hasTransaction(String paramString);
  
  public abstract void clearTransactions();
}
