/*
 * Implements the keyboard service on top of the iohub KeyboardManager. init binds a callback that
 * records recharge amounts with their sequence IDs and turns raw key-downs into listener calls for
 * F3 and F4. Separately, dispatchKeyEvent takes Android key events from the host, buffers numpad
 * digits between Ctrl+Alt+F1 and numpad Enter, and hands the buffer to the listener. The buffer,
 * capture flag, sequence map and listener are shared by both paths. init must run before any
 * method that uses the context or manager, and close unbinds and drops them.
 */
package com.alipay.zoloz.smile.hardware.keyboard.biz;

import android.content.Context;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;

import com.alipay.iot.iohub.IoTSettings;
import com.alipay.iot.iohub.KeyboardManager;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.smile.hardware.keyboard.api.KeyboardListener;
import com.alipay.zoloz.smile.hardware.keyboard.api.KeyboardService;
import com.alipay.zoloz.smile.hardware.keyboard.api.Log;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

@MpaasClassInfo(BundleName = "iot-middleware-iohub", ExportJarName = "unknown", Level = "base-component", Product = "刷脸业务")
public class IotKeyboardService extends KeyboardService {
    private static final String TAG = IotKeyboardService.class.getSimpleName();
    
    /**
     * Null before init and after close; isBleConnect and execute check it before use.
     */
    KeyboardManager mKeyboardManager;
    Context mContext;
    /**
     * Maps normalised amount text (see subNumberText) to its sequence ID; insertion order lets the
     * report callback evict the oldest entry first.
     */
    Map<String, Long> mSequenceIds;
    KeyboardListener mKeyboardListener;

    /**
     * Holds digits and dots typed while capture is active; emptied by F1 capture start,
     * handleKeyCodes, reset and clearScannedCodes.
     */
    private final StringBuilder scannedCodes = new StringBuilder();

    /**
     * first keycode
     */
    private boolean       mIsStartInput = false;
    private boolean mIsBleConnect = false;
    private boolean       mIsUsbAvail   = false;



    /**
     * Only the sequence map is created here; context, manager and listener stay null until init
     * and setListener.
     */
    public IotKeyboardService(){
        mSequenceIds = new LinkedHashMap<>();
    }

    /**
     * Always returns null, so callers must handle a null map.
     */
    @Override
    public Map<String, String> getKeyboardInfo() {
        return null;
    }

    /**
     * Expects p to hold an android Context under KEY_INIT_CONTEXT; that context is kept for
     * isUsbConnect and isBleKeyBoardChecked.
     */
    @Override
    public void init(Map<String, Object> p) {
        Log.i(TAG, "init");
        mContext = (Context) p.get(KEY_INIT_CONTEXT);

        mKeyboardManager = KeyboardManager.getInstance(mContext);
        mKeyboardManager.bind(new KeyboardManager.Callback() {
            @Override
            public void onBind(String id) {
                Log.d(TAG, "onBind " + id);
            }

            @Override
            public void onUnbind(String id) {
                Log.d(TAG, "onUnbind " + id );
            }

            @Override
            public void onKeyDown(String id, int keycode) {
                Log.d(TAG, "onKeyDown " + id + ": " + keycode);
                // The event carries no modifier state, so the Ctrl+Alt combinations in
                // dispatchKeyEvent cannot arise from this path; sendKeyEvent acts only on F3 and
                // F4.
                KeyEvent ke = new KeyEvent(KeyEvent.ACTION_DOWN, keycode);
                sendKeyEvent(ke);
            }

            @Override
            public void onKeyUp(String id, int keycode) {
                Log.d(TAG, "onKeyUp " + id + ": " + keycode);
            }

            @Override
            public void report(String id, Bundle bundle) {
                Log.d(TAG, "report " + id + ": " + bundle);
                // A bundle without a protocol entry yields -1 and falls to the default branch,
                // doing nothing.
                int protocol = bundle.getInt("protocol", -1);
                switch (protocol) {
                    case 0x04: { // amount
                        double amount = bundle.getDouble("amount");
                        long sequence = bundle.getLong("sequence");

                        // Amounts under 0.01 are not stored but are still logged below.
                        if (amount >= 0.01) {
                            // The check runs before put, so the map holds at most 101 entries: at
                            // 101, one is removed and the new one brings it back to 101.
                            if (mSequenceIds.size() > 100) {
                                // drop the oldest entry
                                mSequenceIds.remove(mSequenceIds.keySet().iterator().next());
                            }
                            // The key is normalised text: amount 12.5 gives "12.5" and 100.0 gives
                            // "100", so lookups must use that form. A repeated amount overwrites
                            // the earlier sequence.
                            mSequenceIds.put(subNumberText(String.valueOf(amount)), sequence);
                        }
                        Log.d(TAG, "amount " + amount + " sequence " + sequence);
                        break;
                    }
                    case 0x10000: { // connection
                        int state = bundle.getInt("connection_state");
                        Log.d(TAG, "connection state changed, new state " + state);
                        break;
                    }
                    default: break;
                }
            }
        });
    }

    /**
     * Strips trailing zeros after a decimal point and then a bare trailing point: "12.50" becomes
     * "12.5", "100.0" becomes "100." and then "100". Text without a point, such as "100", is
     * returned unchanged.
     */
    private String subNumberText(String numberStr) {
        if (null == numberStr) {
            return "";
        }

        if (numberStr.contains(".")) {
            while (true) {
                // The string contains a point, so this loop stops at the point at the latest and
                // never strips integer zeros.
                if (numberStr.charAt(numberStr.length() - 1) == '0') {
                    numberStr = numberStr.substring(0, numberStr.length() - 1);
                } else {
                    break;
                }
            }
            if (numberStr.endsWith(".")) {
                numberStr = numberStr.substring(0, numberStr.length() - 1);
            }
        }

        return numberStr;
    }

    @Override
    public void setListener(KeyboardListener kl) {
        mKeyboardListener = kl;
    }

    @Override
    public void start() {
        Log.i(TAG, "start");
    }

    @Override
    public void stop() {
        Log.i(TAG, "stop");
    }

    /**
     * Unbinds the manager and drops context and listener; later execute calls do nothing and
     * isBleConnect returns false. A new init is needed before using the service again.
     */
    @Override
    public void close() {
        Log.i(TAG, "close");
        if (mKeyboardManager != null) {
            mKeyboardManager.unbind();
            mKeyboardManager = null;
        }
        mContext = null;
        mKeyboardListener = null;
    }

    @Override
    public void reStart() {
        Log.i(TAG, "reStart");
    }

    /**
     * Needs the context set by init. Scans attached USB devices and returns true as soon as one
     * matches the fixed product and vendor ID pair; null entries are skipped.
     */
    @Override
    public boolean isUsbConnect(){
        Log.i(TAG, "isUsbConnect");
        UsbManager usbManager = (UsbManager) mContext.getSystemService(Context.USB_SERVICE);
        HashMap<String, UsbDevice> usbDeviceList = usbManager.getDeviceList();
        Iterator<UsbDevice> deviceIator = usbDeviceList.values().iterator();
        while (deviceIator.hasNext()) {
            UsbDevice device = (UsbDevice) deviceIator.next();
            if(device == null){
                continue;
            }
            int productID = device.getProductId(); //获取productId
            int vendorId = device.getVendorId();   //获取VendorId

            if(productID == 0x7D10 && vendorId==0x0C45){
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean isBleConnect() {
        String result = null;
        Log.i(TAG, "isBleConnect in ");
        if (mKeyboardManager != null) {
            // Returns a string from the manager; anything other than exactly "true", including
            // null before init, counts as not connected.
            result = mKeyboardManager.query("bluetooth", "ble_keyboard_connected");
        }
        Log.i(TAG, "isBleConnect result " + result);
        return "true".equals(result);
    }

    @Override
    public boolean isBleKeyBoardChecked() {
        // Reads the BLE keyboard enable setting from IoTSettings, not the live connection; needs
        // the context from init.
        return IoTSettings.getInstance(mContext).isBleKeyboardEnabled();
    }

    /**
     * Both display methods do nothing in this implementation.
     */
    @Override
    public void displayNum(String signal, boolean ledOn) {
    }

    @Override
    public void displaySignal(int signal) {
    }

    /**
     * Acts only on key-down events for the keys accepted by isValideKeyCode. Ctrl+Alt+Esc resets
     * the buffer; Ctrl+Alt+F2, F3 and F4 pass the current buffer to the listener. Other keys drive
     * capture. For example, Ctrl+Alt+F1, NUMPAD_1, NUMPAD_DOT, NUMPAD_5, NUMPAD_ENTER builds
     * "1.5", delivers it through handleKeyCodes and empties the buffer.
     */
    @Override
    public void dispatchKeyEvent(KeyEvent event) {
        if(event.getAction()!= KeyEvent.ACTION_DOWN){
            return;
        }else{
            int keyCode = event.getKeyCode();
            Log.i(TAG, "dispatchKeyEvent " + keyCode + " ");

            if (!isValideKeyCode(keyCode)) {
                return;
            }

            if(keyCode==KeyEvent.KEYCODE_ESCAPE && event.isAltPressed() && event.isCtrlPressed()){
                reset();
            }else if(keyCode==KeyEvent.KEYCODE_ESCAPE && event.isAltPressed() && event.isCtrlPressed()){
                    reset();
            }else if(keyCode==KeyEvent.KEYCODE_F2 && event.isAltPressed() && event.isCtrlPressed()){
                    startSmile();
            }else if(keyCode==KeyEvent.KEYCODE_F3 && event.isAltPressed() && event.isCtrlPressed()){
                    cancel();
            }else if(keyCode==KeyEvent.KEYCODE_F4 && event.isAltPressed() && event.isCtrlPressed()){
                    startSetting();
            }else{
                // Starts a fresh capture; the F1 key itself maps to an empty string below, so
                // nothing is appended for it.
                if((keyCode==KeyEvent.KEYCODE_F1 && event.isAltPressed() && event.isCtrlPressed())){
                    mIsStartInput = true;
                    scannedCodes.setLength(0);
                }
                if(keyCode==KeyEvent.KEYCODE_NUMPAD_ENTER){
                    mIsStartInput = false;
                }
                // Only numpad digits and the dot produce text; Escape or a bare F1 during capture
                // add nothing.
                if(mIsStartInput){
                    String letter = keyCodeToChar(keyCode, event.isShiftPressed());
                    if(!TextUtils.isEmpty(letter)){
                        scannedCodes.append(letter);
                        Log.i(TAG, "dispatchKeyEvent scannedCodes " + scannedCodes.toString());
                    }
                }else{
                    // Reached on numpad Enter or any valid key while not capturing; the buffer is
                    // flushed only if non-empty, so a stray Enter does nothing.
                    Log.i(TAG, "dispatchKeyEvent KEYCODE_NUMPAD_ENTER");
                    mIsStartInput = false;
                    if(scannedCodes.length()>0)
                        handleKeyCodes();
                }
            }
        }


    }

    /**
     * Does nothing before init, after close, or for a null map. Without KEY_CASHIER_MODE, an empty
     * bundle is still sent to the manager.
     */
    @Override
    public void execute(Map<String, Object> p) {
        if (mKeyboardManager == null || p == null) {
            return;
        }
        Log.i(TAG, "execute");

        Bundle bundle = new Bundle();
        if (p.containsKey(KEY_CASHIER_MODE)) {
            bundle.putInt("protocol", 0x2a);
            try {
                // The value must unbox as an Integer; any other type or null throws, is caught and
                // logged, and the bundle then carries protocol 0x2a without a mode.
                int mode = (int) p.get(KEY_CASHIER_MODE);
                Log.i(TAG, "execute KEY_CASHIER_MODE: " + mode);
                bundle.putInt("cashier_mode", mode);
            } catch (Exception ex) {
                Log.i(TAG, "Exception: " + ex.toString());
            }
        }
        mKeyboardManager.execute(bundle);
    }

    @Override
    public long getSequenceId(String rechargeValue) {
        // Returns 0 when the amount was never recorded, was evicted, or was cleared by cancel. The
        // argument must match subNumberText's form, for example "12" rather than "12.00".
        return mSequenceIds.containsKey(rechargeValue) ? mSequenceIds.get(rechargeValue) : 0;
    }

    /**
     * Passes the arguments straight to the listener and drops them if none is set.
     */
    @Override
    public void sendKeyCode(int keyCode, String displayNum) {
        Log.i(TAG, "[sendKeyCode] keyCode=" + keyCode + " displayValue=" + displayNum + " mKeyboardListener=" + mKeyboardListener);
        if (mKeyboardListener != null) {
            mKeyboardListener.onReadKey(keyCode, displayNum);
        }
    }

    /**
     * Ends capture as well as emptying the buffer, so digits typed afterwards are ignored until
     * the next Ctrl+Alt+F1.
     */
    @Override
    public void clearScannedCodes() {
        Log.i(TAG, "clearScannedCodes " + scannedCodes.toString());
        scannedCodes.setLength(0);
        mIsStartInput = false;
    }

    @Override
    public String getScannedCodes() {
        return scannedCodes.toString();
    }

    /**
     * Same effect as clearScannedCodes, reached from Ctrl+Alt+Esc; the listener is not notified.
     */
    private void reset(){
        Log.i(TAG, "reset ");
        scannedCodes.setLength(0);
        mIsStartInput = false;
    }

    /**
     * Passes the current buffer to the listener, then forgets every recorded sequence ID; the
     * buffer itself is left as it is.
     */
    private void cancel(){
        Log.i(TAG, "cancel " + scannedCodes.toString());
        if (mKeyboardListener != null) {
            mKeyboardListener.onReadKey(23, scannedCodes.toString());
        }
        mSequenceIds.clear();
    }

    /**
     * Hands over the buffer without clearing it.
     */
    private void startSetting() {
        Log.i(TAG, "startSetting " + scannedCodes.toString());
        if (mKeyboardListener != null) {
            mKeyboardListener.onReadKey(2, scannedCodes.toString());
        }
    }
    /**
     * Uses the same listener code as handleKeyCodes but keeps the buffer and capture state.
     */
    private void startSmile(){
        Log.i(TAG, "startSmile " + scannedCodes.toString());
        if (mKeyboardListener != null) {
            mKeyboardListener.onReadKey(4, scannedCodes.toString());
        }
    }

    /**
     * Delivers the captured text and empties the buffer; the capture flag was already cleared by
     * the caller.
     */
    private void handleKeyCodes(){
        Log.i(TAG, "handleKeyCodes " + scannedCodes.toString());
        if (mKeyboardListener != null) {
            mKeyboardListener.onReadKey(4, scannedCodes.toString());
        }
        scannedCodes.setLength(0);
    }


    /**
     * Accepts numpad digits and dot, Escape, F1, numpad Enter and F2 to F4; every other key code
     * returns false and is ignored by both key paths.
     */
    public boolean isValideKeyCode(int keyCode) {
        //是否是iot收银员数字键
        if ((keyCode == KeyEvent.KEYCODE_NUMPAD_0)
                || (keyCode == KeyEvent.KEYCODE_NUMPAD_1)
                || (keyCode == KeyEvent.KEYCODE_NUMPAD_2)
                || (keyCode == KeyEvent.KEYCODE_NUMPAD_3)
                || (keyCode == KeyEvent.KEYCODE_NUMPAD_4)
                || (keyCode == KeyEvent.KEYCODE_NUMPAD_5)
                || (keyCode == KeyEvent.KEYCODE_NUMPAD_6)
                || (keyCode == KeyEvent.KEYCODE_NUMPAD_7)
                || (keyCode == KeyEvent.KEYCODE_NUMPAD_8)
                || (keyCode == KeyEvent.KEYCODE_NUMPAD_9)
                || (keyCode == KeyEvent.KEYCODE_NUMPAD_DOT)) {
            return true;
        }
        else if (keyCode == KeyEvent.KEYCODE_ESCAPE
                || keyCode == KeyEvent.KEYCODE_F1
                || keyCode==KeyEvent.KEYCODE_NUMPAD_ENTER) {
            return true;
        }
        else if (keyCode == KeyEvent.KEYCODE_F2
                || keyCode == KeyEvent.KEYCODE_F3
                || keyCode == KeyEvent.KEYCODE_F4){
            return true;
        }
        return false;
    }

    /**
     * The shift flag is not used. Non-digit keys, including F-keys and Enter, return an empty
     * string, which dispatchKeyEvent skips.
     */
    public String keyCodeToChar(int keyCode,boolean isShitPressed){
        String returnChar="";
        switch (keyCode){
            case (KeyEvent.KEYCODE_NUMPAD_0):
                returnChar="0";
                break;
            case (KeyEvent.KEYCODE_NUMPAD_1):
                returnChar="1";
                break;
            case (KeyEvent.KEYCODE_NUMPAD_2):
                returnChar="2";
                break;
            case (KeyEvent.KEYCODE_NUMPAD_3):
                returnChar="3";
                break;
            case (KeyEvent.KEYCODE_NUMPAD_4):
                returnChar="4";
                break;
            case (KeyEvent.KEYCODE_NUMPAD_5):
                returnChar="5";
                break;
            case (KeyEvent.KEYCODE_NUMPAD_6):
                returnChar="6";
                break;
            case (KeyEvent.KEYCODE_NUMPAD_7):
               returnChar="7";
                break;
            case (KeyEvent.KEYCODE_NUMPAD_8):
                returnChar="8";
                break;
            case (KeyEvent.KEYCODE_NUMPAD_9):
                returnChar="9";
                break;
            case (KeyEvent.KEYCODE_NUMPAD_DOT):
                returnChar=".";
                break;
        }
        return returnChar;
    }
    /**
     * Forwards cancel and settings keys from the keyboard manager to the listener.
     *
     * @param event key event built from the keyboard manager callback
     */
    private void sendKeyEvent(KeyEvent event) {
        // Key-up events never reach here from the callback, but the check keeps the method limited
        // to key-downs.
        if(event.getAction()!=KeyEvent.ACTION_DOWN)
            return;

        int keyCode = event.getKeyCode();
        if (!isValideKeyCode(keyCode)) {
            return;
        }
        Log.d(TAG, "sendKeyEvent " + keyCode);

            // Unlike cancel, this path neither passes the buffer nor clears the sequence map; it
            // sends an empty string with an extra true argument.
            if (keyCode == KeyEvent.KEYCODE_F3) {//取消支付
                if (mKeyboardListener == null) {
                    return;
                }
                mKeyboardListener.onReadKey(23, "", true);
        } else if (keyCode == KeyEvent.KEYCODE_F4) {//系统设置
            if (mKeyboardListener == null) {
                return;
            }
            mKeyboardListener.onReadKey(2, "", true);
        }
    }




}
