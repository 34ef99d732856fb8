/*
 * Error event posted by KeyboardManager's onError; reCode starts at -1 and subMessage starts
 * empty.
 */
package com.alipay.zoloz.smile.hardware.keyboard.api;

import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * 蓝牙错误信息
 * 
 */
@MpaasClassInfo(BundleName = "iot-middleware-iohub", ExportJarName = "api", Level = "base-component", Product = "刷脸业务")
public class KeyboardErrorEvenMessage {
  public int reCode = -1;
  public String subMessage = "";
}
