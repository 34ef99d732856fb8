/*
 * Integer key constants. KeyboardEvenMessage and BleEvenMessage extend this class and so expose
 * these constants alongside their own keyCode field.
 */
package com.alipay.zoloz.smile.hardware.keyboard.api;

import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * 键盘按键输入
 *
 */
@MpaasClassInfo(BundleName = "iot-middleware-iohub", ExportJarName = "api", Level = "base-component", Product = "刷脸业务")
public class KeyCode {
    public static final int KEYCODE_BILL = 1;
    public static final int KEYCODE_SETTING = 2;
    public static final int KEYCODE_REFUND = 3;
    public static final int KEYCODE_PAY = 4;
    public static final int KEYCODE_ENTER = 6;
    public static final int KEYCODE_BACKSPACE = 8;
    public static final int KEYCODE_CANCEL = 23;
    public static final int KEYCODE_AC = 24;
    /**
     * Digits 0 to 9 use ASCII values 48 to 57, so a digit key's code minus KEYCODE_NUMBER_0 gives
     * its value; for example 53 - 48 = 5.
     */
    public static final int KEYCODE_NUMBER_0 = 48;
    public static final int KEYCODE_NUMBER_1 = 49;
    public static final int KEYCODE_NUMBER_2 = 50;
    public static final int KEYCODE_NUMBER_3 = 51;
    public static final int KEYCODE_NUMBER_4 = 52;
    public static final int KEYCODE_NUMBER_5 = 53;
    public static final int KEYCODE_NUMBER_6 = 54;
    public static final int KEYCODE_NUMBER_7 = 55;
    public static final int KEYCODE_NUMBER_8 = 56;
    public static final int KEYCODE_NUMBER_9 = 57;
    /**
     * The dot and operator keys below also use the ASCII codes of '.', '+', '-', '/' and '*'.
     */
    public static final int KEYCODE_NUMBER_DOT = 46;
    public static final int KEYCODE_NUMBER_ADD = 43; // +
    public static final int KEYCODE_NUMBER_REDUCE = 45; // -
    public static final int KEYCODE_NUMBER_DIVISION = 47; // /
    public static final int KEYCODE_NUMBER_MULTIPLE = 42; // *
    //损坏的Key
    public static final int KEYCODE_NUMBER_INVALIDATE = 60;

    //人脸
    public static final int KEYCODE_SMILE = 61; // 触发刷脸
    public static final int KEYCODE_STATUS = 62; // 状态
    public static final int KEYCODE_HID = 63; // 添加绑定成功
}
