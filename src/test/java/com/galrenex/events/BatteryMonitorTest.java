/*
 * Checks BatteryMonitor against a Robolectric ExtendProvider. An EEPROM cell is inserted first,
 * then a battery-changed broadcast with charging_enabled true is sent. The monitor must then
 * report event 102 with the broadcast's level and must read the cell back. Events land in a map
 * keyed by event id, so a repeated id keeps only its last bundle.
 */
package com.galrenex.events;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.BatteryManager;
import android.os.Bundle;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import com.android.settings.extend.ExtendProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class BatteryMonitorTest {
    @Test
    public void chargingStartIsReportedAndEepromIsRead() {
        Context context = RuntimeEnvironment.getApplication();
        ExtendProvider provider = Robolectric.setupContentProvider(ExtendProvider.class, ExtendProvider.AUTHORITY);
        ContentValues cell = new ContentValues();
        // The key is the hex text 0x0703, which is 7*256+3 = 1795 in decimal, the form readEeprom
        // takes below.
        cell.put("_key", "0x0703");
        cell.put("_value", "5A");
        provider.insert(Uri.parse("content://" + ExtendProvider.AUTHORITY + "/eeprom"), cell);

        Map<Integer, Bundle> events = new HashMap<>();
        BatteryMonitor monitor = new BatteryMonitor(context, events::put);
        context.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, 80)
                .putExtra(BatteryManager.EXTRA_VOLTAGE, 8200)
                .putExtra(BatteryManager.EXTRA_TEMPERATURE, 250)
                .putExtra("charging_enabled", true));
        // The monitor's receiver runs on the paused main looper, so idle() delivers the broadcast
        // before the checks.
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(events.containsKey(102));
        assertEquals(80, events.get(102).getInt("level"));
        assertEquals("5A", monitor.readEeprom(1795));
        // 1794 is 0x0702, a key never inserted; it must read as an empty string, not null.
        assertEquals("", monitor.readEeprom(1794));
    }
}
