/*
 * Checks ServicesHelper's real-time inventory with TID against an RfidReader created from a map of
 * tag EPC to TID. Every tag must reach onTag with both fields. The run must end in onSuccess with
 * an end time present. end is a one-element array so the anonymous callback can write to it.
 */
package com.sunmi.rfid;

import static org.junit.Assert.assertEquals;

import com.sunmi.rfid.entity.DataParameter;
import com.sunmi.rfid.service.RfidReader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TreeMap;

@RunWith(RobolectricTestRunner.class)
public class RealTimeInventoryWithTidCallTest {
    @Test
    public void inventoryReadsTheTidOfEachTag() {
        Map<String, String> field = new LinkedHashMap<>();
        // Two tags in the reader's field, each EPC mapped to its TID.
        field.put("E2801160", "E2003412B802");
        field.put("E2801161", "E2003412B803");
        ServicesHelper helper = new ServicesHelper(RfidReader.create(field), false);
        Map<String, String> tids = new TreeMap<>();
        String[] end = new String[1];
        helper.registerReaderCall(new ReaderCall() {
            @Override
            public void onSuccess(byte cmd, DataParameter params) {
                end[0] = cmd + ":" + (params.getString("end_time") != null);
            }

            @Override
            public void onTag(byte cmd, byte state, DataParameter tag) {
                tids.put(tag.getString("tag_epc"), tag.getString("tag_tid"));
            }

            @Override
            public void onFailed(byte cmd, byte errorCode, String msg) {
                end[0] = cmd + ":failed " + msg;
            }
        });

        helper.realTimeInventoryWithTid(2, (byte) 1, (byte) 0, (byte) 6, new byte[4]);

        // Compared as TreeMaps, so the order tags arrive in does not matter, but every EPC must
        // carry its own TID.
        assertEquals(new TreeMap<>(field), tids);
        // cmd is a signed byte, so it prints as -64 (0xC0, unsigned 192); true means end_time was
        // present, and a failure would write failed and its message instead.
        assertEquals("-64:true", end[0]);
    }
}
