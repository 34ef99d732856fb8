/*
 * Callbacks from the keyboard service; KeyboardManager implements them to turn key reads and
 * errors into messages on KeyboardEvenBus.
 */
package com.alipay.zoloz.smile.hardware.keyboard.api;

import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * 监听键盘返回的事件
 *
 */
@MpaasClassInfo(BundleName = "iot-middleware-iohub", ExportJarName = "api", Level = "base-component", Product = "刷脸业务")
public interface KeyboardListener {
    /**
     * 连接成功
     */
    void onConnected();

    /**
     * 断开连接
     */
    void onDisConnected();

    /**
     * 获取按键，通过onReadKey(int keyvalue,String resut)的第一个参数返回；
     *
     */
    void onReadKey(int keyvalue, String resut);

    /**
     * Variant that flags Bluetooth origin; KeyboardManager's implementation posts a BleEvenMessage
     * when the flag is true and drops the event otherwise.
     */
    void onReadKey(int keyvalue, String resut, boolean isBleEvent);

    /**
     * 具体错误码参照KeyboardError
     */
    void onError(int code);
}
