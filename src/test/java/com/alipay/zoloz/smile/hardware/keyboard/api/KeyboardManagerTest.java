/*
 * Checks the keyboard manager against an in-process KeyboardHub that the shadow package manager
 * lists as a pinpad service for the KEYBOARD action and hands to bindService. After the manager
 * binds and a listener registers, the test waits for the hub to see a client. It then enters an
 * amount through the hub and feeds key events straight into dispatchKeyEvent.
 */
package com.alipay.zoloz.smile.hardware.keyboard.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ServiceInfo;
import android.os.Bundle;
import android.view.KeyEvent;

import com.alipay.iot.peripheral.ConnectAppHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import iohubapp.KeyboardHub;

@RunWith(RobolectricTestRunner.class)
public class KeyboardManagerTest {
    /**
     * Builds a key-down event with zero down and event times and zero repeat count, carrying only
     * the given meta state.
     */
    private static KeyEvent key(int keyCode, int meta) {
        return new KeyEvent(0, 0, KeyEvent.ACTION_DOWN, keyCode, 0, meta);
    }

    /** An amount entered on the hub's keypad gives its sequence id; a code typed after Ctrl+Alt+F1 reaches the listeners at Enter. */
    @Test
    public void amountsGiveSequenceIdsAndTypedCodesReachListeners() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        KeyboardHub hub = new KeyboardHub();
        ShadowPackageManager pm = shadowOf(app.getPackageManager());
        ServiceInfo service = new ServiceInfo();
        service.packageName = "com.alipay.iot.iohub";
        service.name = KeyboardHub.class.getName();
        service.metaData = new Bundle();
        service.metaData.putString("category", "pinpad");
        // The service record carries category "pinpad" in its metadata, and with the filter added
        // next it lets package-manager queries for the KEYBOARD action find the hub.
        pm.addOrUpdateService(service);
        ComponentName name = new ComponentName(service.packageName, service.name);
        pm.addIntentFilterForService(name, new IntentFilter("com.alipay.iot.iohub.KEYBOARD"));
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(new Intent().setComponent(name), name, hub);

        KeyboardManager keyboard = KeyboardManager.getInstance();
        keyboard.bind(app);
        List<String> messages = new CopyOnWriteArrayList<>();
        KeyboardEvenBus.KeyBoardEventBusListener listener = message -> {
            if (message instanceof KeyboardEvenMessage) {
                messages.add(((KeyboardEvenMessage) message).keyCode + ":" + ((KeyboardEvenMessage) message).text);
            }
        };
        keyboard.register(listener);
        // Binding is asynchronous, so amounts and keys are sent only once the hub reports a
        // connected client.
        assertTrue(ConnectAppHost.await(hub::hasClients));

        hub.enterAmount(12.50, 77L);
        // The id is looked up by the amount's text as a Java double prints it. 12.50 becomes
        // "12.5", so the padded "12.50" finds nothing and yields 0.
        assertEquals(77L, keyboard.getSequenceId("12.5"));
        assertEquals(0L, keyboard.getSequenceId("12.50"));

        // Ctrl+Alt+F1 starts code capture. Of the keys that follow, only the numpad digits 2 and 8
        // are kept and the letter A is dropped, giving "28".
        keyboard.dispatchKeyEvent(key(KeyEvent.KEYCODE_F1, KeyEvent.META_CTRL_ON | KeyEvent.META_ALT_ON));
        keyboard.dispatchKeyEvent(key(KeyEvent.KEYCODE_NUMPAD_2, 0));
        keyboard.dispatchKeyEvent(key(KeyEvent.KEYCODE_A, 0));
        keyboard.dispatchKeyEvent(key(KeyEvent.KEYCODE_NUMPAD_8, 0));
        assertEquals("28", keyboard.getScannedCodes());
        // Numpad Enter ends the capture. Listeners receive, asynchronously, a message with key
        // code 4 and text "28", and the captured buffer is emptied.
        keyboard.dispatchKeyEvent(key(KeyEvent.KEYCODE_NUMPAD_ENTER, 0));
        assertTrue(ConnectAppHost.await(() -> messages.contains("4:28")));
        assertEquals("", keyboard.getScannedCodes());
        keyboard.unRegister(listener);
    }
}
