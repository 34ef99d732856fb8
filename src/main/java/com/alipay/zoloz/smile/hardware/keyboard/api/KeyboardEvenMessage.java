/*
 * Plain key event posted by KeyboardManager for the two-argument onReadKey; keyCode defaults to 0
 * and text holds the display value.
 */
package com.alipay.zoloz.smile.hardware.keyboard.api;

import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * 键盘按键信息
 *
 */
@MpaasClassInfo(BundleName = "iot-middleware-iohub", ExportJarName = "api", Level = "base-component", Product = "刷脸业务")
public class KeyboardEvenMessage extends KeyCode {
    public int keyCode = 0;
    public String text;
}
