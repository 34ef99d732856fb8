/*
 * A builder that collects tasks, each with one or more strings and ints, and submits them when
 * commit is called.
 */
package com.alipay.zoloz.common.threadpool;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName="iot-common-common", ExportJarName="api", Level="lib", Product="库")
public abstract interface ThreadSubmitor
{
  /**
   * Each add method returns a ThreadSubmitor so calls chain, and commit ends the chain.
   */
  public abstract ThreadSubmitor addTask(Runnable paramRunnable, String paramString);
  
  public abstract ThreadSubmitor addGroupTask(Runnable paramRunnable, String paramString1, String paramString2, int paramInt1, int paramInt2);
  
  public abstract ThreadSubmitor addSeriallyGroupTask(Runnable paramRunnable, String paramString1, String paramString2, int paramInt);
  
  public abstract void commit();
}
