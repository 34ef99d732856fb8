/*
 * Checks that the signal manager, once registered, turns Wi-Fi RSSI broadcasts into signal-change
 * callbacks on its listeners. The test fakes an active Wi-Fi connection, registers the
 * process-wide manager and adds one listener. It then sends RSSI broadcasts while Robolectric's
 * reported signal percentage changes, and compares the recorded type:level pairs. Each step drains
 * the paused main looper so a broadcast reaches the receiver before the next one is sent.
 */
package com.alipay.iot.framework.tiny.api.ui.signal;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;

import com.alipay.iot.framework.api.ServiceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiManager;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class SignalManagerTest {

    /**
     * With the looper paused, the receiver only runs when the looper is drained, so draining here
     * keeps the recorded levels in the order the broadcasts were sent.
     */
    private static void rssi(Context context, int rssi) {
        context.sendBroadcast(new Intent(WifiManager.RSSI_CHANGED_ACTION).putExtra(WifiManager.EXTRA_NEW_RSSI, rssi));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** On Wi-Fi, the runtime network receiver turns an RSSI broadcast into the signal level (of four) the network icon shows, telling listeners only of a changed level. */
    @Test
    public void wifiRssiBroadcastGivesTheSignalLevel() {
        Context context = ServiceManager.getInstance().getApplicationContext();
        // The active network is set to Wi-Fi before register; the type 1 in the expected list is
        // ConnectivityManager.TYPE_WIFI.
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        final List<String> signals = new ArrayList<>();
        SignalManager.SignalChangeListener listener = new SignalManager.SignalChangeListener() {
            @Override
            public void onConnectionChanged(boolean connected) {
            }

            @Override
            public void onSignalChanged(int type, int signal) {
                signals.add(type + ":" + signal);
            }

            @Override
            public void onSimSlotChanged(int slot, String operator) {
            }
        };
        SignalManager manager = SignalManager.getInstance();
        manager.register();
        shadowOf(Looper.getMainLooper()).idle();
        manager.addListener(listener);
        // Drops anything the listener heard on being added, so the assertion below covers only the
        // broadcasts this test sends.
        signals.clear();

        // The host maps an RSSI to its share of the full signal (Robolectric's WifiManager level).
        ShadowWifiManager.setSignalLevelInPercent(0f);
        // Both -95 and -96 map to 0 percent and so to the same level; only the first is recorded
        // as 1:0, because listeners hear of a level only when it changes.
        rssi(context, -95);
        rssi(context, -96);
        // At 50 percent the expected list records level 1, giving the second entry 1:1.
        ShadowWifiManager.setSignalLevelInPercent(0.5f);
        rssi(context, -70);
        // No broadcast follows this change, so it adds no entry to the list.
        ShadowWifiManager.setSignalLevelInPercent(1f);
        assertEquals("[1:0, 1:1]", signals.toString());
        // Unregisters the process-wide manager and drains the looper so its receiver does not stay
        // registered after the test.
        manager.unregister();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
