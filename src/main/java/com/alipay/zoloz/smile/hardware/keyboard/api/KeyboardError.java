/*
 * Integer error codes reported through KeyboardListener.onError, which KeyboardManager wraps as
 * KeyboardErrorEvenMessage.reCode. The codes are grouped by tens: 1000 to 1005 for setup, 1010 for
 * transfer, the 1020s for reading, the 1030s for display and the 1040s for HID.
 */
package com.alipay.zoloz.smile.hardware.keyboard.api;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "iot-middleware-iohub", ExportJarName = "api", Level = "base-component", Product = "刷脸业务")
public class KeyboardError {
  //没有初始化
  public static final int ERROR_NO_INIT = 1000;
  //没有找到设备
  public static final int ERROR_NO_FOUND_DEVICES = 1001;
  //没有连接成功
  public static final int ERROR_NO_CONNECTED = 1002;
  //没有权限
  public static final int ERROR_NO_PERMISSI = 1003;
  //设备不支持
  public static final int ERROR_NO_SUPPORT = 1004;
  //设备打开失败
  public static final int ERROR_OPEN_DEVICES_FAIL = 1005;
  //数据传输出错
  public static final int ERROR_CONTROLTRANSFER = 1010;
  //读取出错
  public static final int ERROR_READ = 1020;
  /**
   * A read-failure variant that stays in the 1020 range next to ERROR_READ.
   */
  public static final int ERROR_READ_LRC = 1021;
  //数据展示出错
  public static final int ERROR_DISPLAY_DATA = 1030;
  public static final int ERROR_DISPLAY_RESULT = 1031;
  public static final int ERROR_ALREADY_INIT = 1032;
  //hid连接错误
  public static final int ERROR_HID_CONNECT = 1041;
  //hid 读取name错误
  public static final int ERROR_HID_DISCONNECT = 1040;
}
