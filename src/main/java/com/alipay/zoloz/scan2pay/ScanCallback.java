/*
 * Receives what ZolozScan reports: onEvent gets connection and error codes with a message, and
 * onResult gets result codes with optional extra info.
 */
package com.alipay.zoloz.scan2pay;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName="iot-framework-zolozapi", ExportJarName="api", Level="lib", Product="接入层")
public abstract class ScanCallback
{
  /**
   * Code that ZolozScan passes to onEvent when the service connects.
   */
  public static final String CODE_SUCCESS = "0";
  
  public abstract void onEvent(String code, String message);
  
  public abstract void onResult(String code, String extInfo);
}
