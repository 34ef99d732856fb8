/*
 * Drives the NFC card reader client end to end against an in-process fake NFC service. The fake is
 * given a reader device and a card, then served under the peripheral app's service name, and the
 * reader client is obtained through its connection callback. Through that client the test reads
 * the card number and shows that block access fails until the card's key is verified. It then
 * writes and reads back a block and does value arithmetic on a second block. Every reader call
 * waits for onServiceConnected to hand the reader over.
 */
package com.alipay.iot.peripheral.card.nfc;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alipay.iot.peripheral.ConnectAppHost;
import com.alipay.iot.peripheral.device.DeviceInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.concurrent.atomic.AtomicReference;

import connectapp.NfcService;

@RunWith(RobolectricTestRunner.class)
public class NfcReaderTest {
    /** The card on the peripheral app's reader gives its number; its blocks and values are read and written only after its key is verified. */
    @Test
    public void cardNumberAndBlocksAreReadOnceTheKeyIsVerified() throws Exception {
        NfcService service = new NfcService();
        // Device id 5 must match the id the card is laid on and the id given to NfcReader.create,
        // or the reader finds no card.
        service.attach(new DeviceInfo(5, DeviceInfo.DEVICE_TYPE_CARDREADER, -1, "acme", "nfc reader",
                DeviceInfo.CONNECT_TYPE_USB, 1, 2, "NFC-5", "", "", 0, "/dev/hidraw5", 0));
        byte[] key = new byte[6];
        Arrays.fill(key, (byte) 0xFF);
        // The card carries a four-byte number and the six-byte key filled with 0xFF just above.
        service.lay(5, new NfcService.Card(new byte[]{0x11, 0x22, 0x33, 0x44}, key));
        ConnectAppHost.serve(RuntimeEnvironment.getApplication(), "com.alipay.iot.service.NfcService", service);
        AtomicReference<NfcReader> connected = new AtomicReference<>();
        NfcReader.create(RuntimeEnvironment.getApplication(), 5, new NfcReaderListener() {
            @Override
            public void onServiceConnected(NfcReader reader) {
                connected.set(reader);
            }

            @Override
            public void onServiceDisConnected() {
            }
        });
        // create binds asynchronously, so await polls until the callback has stored the reader,
        // and the test fails if it never does.
        assertTrue(ConnectAppHost.await(() -> connected.get() != null));
        NfcReader reader = connected.get();

        byte[] number = new byte[4];
        assertEquals(NfcReader.SUCCESS, reader.readCardNo(number));
        assertArrayEquals(new byte[]{0x11, 0x22, 0x33, 0x44}, number);

        byte[] data = new byte[16];
        // Reading block 8 before any key is verified is refused, so the later successful read
        // shows that verifyKey unlocked it.
        assertEquals(NfcReader.ERROR_READ_BLOCK, reader.readBlock(8, data, 16));
        // A key other than the card's is rejected, and the block stays locked.
        assertEquals(NfcReader.ERROR_KEY_VERFIY, reader.verifyKey(NfcReader.KeyType.KEY_A.getValue(), 8, new byte[6]));
        assertEquals(NfcReader.SUCCESS, reader.verifyKey(NfcReader.KeyType.KEY_A.getValue(), 8, key));
        byte[] written = "MEMBER-000123456".getBytes();
        // The text is exactly 16 ASCII bytes, matching the block length passed with it.
        assertEquals(NfcReader.SUCCESS, reader.writeBlock(8, written, 16));
        assertEquals(NfcReader.SUCCESS, reader.readBlock(8, data, 16));
        assertArrayEquals(written, data);

        int[] balance = new int[1];
        // initValue sets block 9 to 100 and decValue takes 30 off, so readValue must give 70.
        // Block 9 needs no verifyKey of its own after block 8's key was verified.
        assertEquals(NfcReader.SUCCESS, reader.initValue(9, 100));
        assertEquals(NfcReader.SUCCESS, reader.decValue(9, 30));
        assertEquals(NfcReader.SUCCESS, reader.readValue(9, balance));
        assertEquals(70, balance[0]);
        reader.destroy();
    }
}
