/*
 * Key event that KeyboardManager posts when a key read arrives flagged as coming from Bluetooth;
 * keyCode defaults to 0.
 */
package com.alipay.zoloz.smile.hardware.keyboard.api;

import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * 蓝牙键盘收到的按键信息
 *
 */
@MpaasClassInfo(BundleName = "iot-middleware-iohub", ExportJarName = "api", Level = "base-component", Product = "刷脸业务")
public class BleEvenMessage extends KeyCode {
    public int keyCode = 0;
    public String text;
}
