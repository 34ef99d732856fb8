/*
 * Singleton front end for the keyboard service. init creates one IotKeyboardService wired to an
 * internal KeyboardListener, and that listener turns each key read or error into a message object
 * posted on KeyboardEvenBus. Callers run init or bind first, then register a bus listener, which
 * also starts the service; unRegister stops it and close shuts it down. Most other public methods
 * forward to the service, and until it is created they return a default (false, 0 or null) or do
 * nothing.
 */
package com.alipay.zoloz.smile.hardware.keyboard.api;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.KeyEvent;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.smile.hardware.keyboard.biz.IotKeyboardService;

import java.util.HashMap;
import java.util.Map;

/**
 * 调用控制类
 *
 */
@MpaasClassInfo(BundleName = "iot-middleware-iohub", ExportJarName = "api", Level = "base-component", Product = "刷脸业务")
public class KeyboardManager {
    private static final String TAG = "KeyboardManager";
    private static final String KEYBOARD_NAME = "KeyboardName";
    private boolean isRegister = false;
    private static volatile KeyboardManager _instance;

    public static KeyboardManager getInstance() {
        if (_instance == null) {
            synchronized (KeyboardManager.class) {
                if (_instance == null) {
                    _instance = new KeyboardManager();
                }
            }
        }
        return _instance;
    }

    private KeyboardManager() {
    }

    private KeyboardService mBleKeyboardService;
    private Context mContext;

    /**
     * Bridges service callbacks onto the bus; the connect and disconnect callbacks post nothing.
     */
    KeyboardListener mKeyboardListener = new KeyboardListener() {
        @Override
        public void onConnected() {

        }

        @Override
        public void onDisConnected() {

        }

        @Override
        public void onReadKey(int keyvalue, String resut) {
            Log.i(TAG, "keyCode:" + keyvalue + " displayValue:" + resut);

            KeyboardEvenMessage messge = new KeyboardEvenMessage();
            messge.keyCode = keyvalue;
            // String.valueOf on a null result stores the text "null", never a null reference.
            messge.text = String.valueOf(resut);
            KeyboardEvenBus.getInstance().post(messge);

        }

        @Override
        public void onReadKey(int keyCode, String displayValue, boolean fromBle) {
            // Reads with the flag set to false are dropped here and not posted.
            if (fromBle) {
                BleEvenMessage messge = new BleEvenMessage();
                messge.keyCode = keyCode;
                messge.text = String.valueOf(displayValue);
                KeyboardEvenBus.getInstance().post(messge);
            }
        }

        @Override
        public void onError(int code) {
            Log.i(TAG, "onError:" + code);
            KeyboardErrorEvenMessage messge = new KeyboardErrorEvenMessage();
            messge.reCode = code;
            messge.subMessage = "";
            KeyboardEvenBus.getInstance().post(messge);
        }
    };

    /**
     * Works on the service passed in, not the one this manager holds. It initialises that service
     * with the map and keeps it only if getKeyboardInfo returns non-null; otherwise it closes the
     * service and returns false.
     */
    public boolean loadKeyboardService(Map<String, Object> context, KeyboardService keyboardService) {
        boolean rc = false;
        keyboardService.init(context);
        if (keyboardService.getKeyboardInfo() != null) {
            rc = true;
        } else {
            keyboardService.close();
        }
        return rc;
    }

    /**
     * 初始化工作动作
     */
    public void init(Context context) {
        // Runs only once, so later calls, including ones from bind with another context, keep the
        // first service and context. close does not clear the service, so init after close reuses
        // the same instance.
        if (mBleKeyboardService == null) {
            mBleKeyboardService = new IotKeyboardService();
            mBleKeyboardService.setListener(mKeyboardListener);
            mContext = context;
        }
    }

    /**
     * 绑定蓝牙服务
     */
    public void bind(Context context) {
        init(context);
        // Each bind re-initialises the same service, passing the context under the key
        // key_init_content.
        Map<String, Object> initParams = new HashMap<>();
        initParams.put("key_init_content", context);
        mBleKeyboardService.init(initParams);
    }

    /**
     * USB连接成功，其它板子可能会使用蓝牙，这里需要判断下是否使用了蓝牙
     */
    public boolean isBleUsbConnect() {
        if (mBleKeyboardService != null) {
            return mBleKeyboardService.isUsbConnect();
        } else {
            return false;
        }
    }

    /**
     * 蓝牙键盘连接成功，并且可用状态
     */
    public boolean isBleKeyBoardChecked() {
        if (mBleKeyboardService != null) {
            return mBleKeyboardService.isBleKeyBoardChecked();
        } else {
            return false;
        }
    }

    /**
     * 注册收广播的消息
     */
    public void register(KeyboardEvenBus.KeyBoardEventBusListener mCameraChangedListener) {
        // Each registration starts the service again before subscribing; before init, only the
        // subscription happens.
        Log.i(TAG, "register " + mCameraChangedListener);
        if (mBleKeyboardService != null) {
            mBleKeyboardService.start();
        }
        KeyboardEvenBus.getInstance().register(mCameraChangedListener);
    }

    /**
     * 取消注册广播的消息
     */
    public void unRegister(KeyboardEvenBus.KeyBoardEventBusListener mCameraChangedListener) {
        // A null listener throws NullPointerException here before stop runs. Every unRegister
        // stops the service, even if other listeners are still subscribed.
        Log.i(TAG, "unRegister " + mCameraChangedListener.getClass().getName());
        if (mBleKeyboardService != null) {
            mBleKeyboardService.stop();
        }
        KeyboardEvenBus.getInstance().unRegister(mCameraChangedListener);
    }

    /**
     * 关闭服务
     */
    public void close() {
        if (mBleKeyboardService != null) {
            mBleKeyboardService.close();
        }
        mContext = null;
    }

    public void setKeyboardName(Context context, String keyboardName) {
        // Stores the name in the private "dragonfly" preferences; commit writes synchronously and
        // its boolean result is ignored.
        SharedPreferences.Editor sharedPreferences = context.getSharedPreferences("dragonfly", Context.MODE_PRIVATE).edit();
        sharedPreferences.putString(KEYBOARD_NAME, keyboardName);
        sharedPreferences.commit();
    }

    public void dispatchKeyEvent(KeyEvent event) {
        if (mBleKeyboardService != null) {
            mBleKeyboardService.dispatchKeyEvent(event);
        }
    }

    public void execute(Map<String, Object> map) {
        if (mBleKeyboardService != null) {
            mBleKeyboardService.execute(map);
        }
    }

    public boolean isBleConnect() {
        if (mBleKeyboardService != null) {
            return mBleKeyboardService.isBleConnect();
        } else {
            return false;
        }
    }

    /**
     * Returns 0 when no service exists yet.
     */
    public long getSequenceId(String sn) {
        if (mBleKeyboardService != null) {
            return mBleKeyboardService.getSequenceId(sn);
        } else {
            return 0;
        }
    }

    public void sendKeyCode(int funcwake, String text) {
        if (mBleKeyboardService != null) {
            mBleKeyboardService.sendKeyCode(funcwake, text);
        }
    }

    public void clearScannedCodes() {
        if (mBleKeyboardService != null) {
            mBleKeyboardService.clearScannedCodes();
        }
    }

    public String getScannedCodes() {
        if (mBleKeyboardService != null) {
            return mBleKeyboardService.getScannedCodes();
        }
        return null;
    }
}
