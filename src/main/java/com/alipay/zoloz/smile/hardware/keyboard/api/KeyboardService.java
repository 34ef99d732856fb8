/*
 * Defines the abstract keyboard service contract that host code drives: it is initialised with a
 * parameter map keyed by the constants below, receives key input, reports connection state and
 * captured codes, and looks up recharge sequence IDs. Callers install a listener, forward key
 * events, and send commands through execute. IotKeyboardService in this package is one
 * implementation.
 */
package com.alipay.zoloz.smile.hardware.keyboard.api;

import android.view.KeyEvent;

import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.Map;

@MpaasClassInfo(BundleName = "iot-middleware-iohub", ExportJarName = "api", Level = "base-component", Product = "刷脸业务")
public abstract class KeyboardService {

    public static final String KEY_INIT_CONTEXT = "key_init_content";

    public static final String KEY_KEYBOARD_SN = "key_keyboard_sn";

    /**
     * 工厂ID
     */
    public static final String KEY_FACTORY_ID = "key_factory_id";

    /**
     * Parameter key read by execute; its value is expected to be one of the CASHIER_MODE_* ints
     * below.
     */
    public static final String KEY_CASHIER_MODE = "cashier_mode";

    public static final int CASHIER_MODE_POS = 0;

    public static final int CASHIER_MODE_PERSONAL = 1;

    abstract public Map<String, String> getKeyboardInfo();

    abstract public void init(Map<String, Object> p);

    public abstract void setListener(KeyboardListener kl);

    public abstract void start();

    public abstract void stop();

    public abstract void close();

    public abstract void reStart();

    public abstract boolean isUsbConnect();

    public abstract boolean isBleConnect();

    public abstract boolean isBleKeyBoardChecked();

    public abstract void displayNum(String signal, boolean ledOn);

    public abstract void displaySignal(int signal);

    public abstract void dispatchKeyEvent(KeyEvent event);

    public abstract void execute(Map<String, Object> p);

    public abstract void sendKeyCode(int keyCode, String displayNum);

    public abstract void clearScannedCodes();

    public abstract String getScannedCodes();

    /**
     * 获取随着充值金额一起传上来的sequenceId
     */
    public abstract long getSequenceId(String rechargeValue);

}
