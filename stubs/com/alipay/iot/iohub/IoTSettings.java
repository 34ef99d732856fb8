// Stand-in for the device vendor's settings store (HID mode, BLE keypad switch): kept in the system's global settings.
package com.alipay.iot.iohub;

import android.content.ContentResolver;
import android.content.Context;
import android.database.ContentObserver;
import android.provider.Settings;

public final class IoTSettings {

    public static final String KEY_HID_MODE = "hid_mode";
    public static final String KEY_BLE_KEYBOARD = "ble_keyboard_enable";

    private static IoTSettings sInstance;

    private final ContentResolver resolver;

    private IoTSettings(Context context) {
        resolver = context.getContentResolver();
    }

    public static synchronized IoTSettings getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new IoTSettings(context.getApplicationContext() != null ? context.getApplicationContext() : context);
        }
        return sInstance;
    }

    public String query(String key) {
        return Settings.Global.getString(resolver, key);
    }

    public String getHidMode() {
        return query(KEY_HID_MODE);
    }

    /** 0 when stored, -1 otherwise. */
    public int setHidMode(String mode) {
        return Settings.Global.putString(resolver, KEY_HID_MODE, mode) ? 0 : -1;
    }

    public boolean isBleKeyboardEnabled() {
        return Settings.Global.getInt(resolver, KEY_BLE_KEYBOARD, 0) == 1;
    }

    /** The observer hears every change of the settings (as the vendor store notifies on any key). */
    public void register(ContentObserver observer) {
        resolver.registerContentObserver(Settings.Global.CONTENT_URI, true, observer);
    }

    public void unregister(ContentObserver observer) {
        resolver.unregisterContentObserver(observer);
    }
}
