/*
 * Runs IcReader against an in-process stub of the peripheral app's IC service, registered so that
 * bindService reaches it. The stub gets a card reader with id 31 holding an SLE4442 card whose PIN
 * is 12 34 56. connect creates a reader and runs the main looper until the listener hands it over.
 * The test then checks PIN-gated writing, reading back, and a reader id the stub does not list.
 */
package com.alipay.iot.peripheral.card.ic;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alipay.iot.peripheral.ConnectAppHost;
import com.alipay.iot.peripheral.device.DeviceInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.atomic.AtomicReference;

import connectapp.IcService;

@RunWith(RobolectricTestRunner.class)
public class IcReaderTest {
    /**
     * create is asynchronous: the reader only arrives through onServiceConnected after the binder
     * connects, so await runs the main looper for up to 5 s; a missing connection fails the
     * assertion.
     */
    private static IcReader connect(int id) throws Exception {
        AtomicReference<IcReader> connected = new AtomicReference<>();
        IcReader.create(RuntimeEnvironment.getApplication(), id, new IcReaderListener() {
            @Override
            public void onServiceConnected(IcReader reader) {
                connected.set(reader);
            }

            // Disconnection is ignored; every reader is destroyed explicitly.
            @Override
            public void onServiceDisConnected() {
            }
        });
        assertTrue(ConnectAppHost.await(() -> connected.get() != null));
        return connected.get();
    }

    /** A memory card is written only after its PIN is verified (a wrong PIN costs a try) and reads back what was
     * written; a reader the peripheral app does not list answers ERROR_NOT_FOUND without asking it. */
    @Test
    public void memoryCardIsWrittenOnlyAfterItsPin() throws Exception {
        IcService service = new IcService();
        // Device id 31 is the one connect uses below; the other arguments are passed as they
        // stand.
        service.attach(new DeviceInfo(31, DeviceInfo.DEVICE_TYPE_CARDREADER, -1, "acme", "ic", DeviceInfo.CONNECT_TYPE_USB,
                1, 2, "IC-31", "", "", 0, "/dev/hidraw0", 0));
        int sle4442 = IcReader.CardType.SLE4442.getValue();
        int mainZone = IcReader.ZoneType.SLE4442_ZONE_TYPE_MZ.getValue();
        // The card's PIN bytes are 0x12 0x34 0x56, which the correct verifyPin call below sends.
        service.insert(31, new IcService.Card(sle4442, new byte[]{0x12, 0x34, 0x56}, 32));
        // Registered under the IC service action, so IcReader's bind reaches this stub.
        ConnectAppHost.serve(RuntimeEnvironment.getApplication(), "com.alipay.iot.service.IcService", service);
        IcReader reader = connect(31);

        // A one-element out array receives the card type, and later the PIN tries left.
        int[] out = new int[1];
        assertEquals(IcReader.SUCCESS, reader.getCardType(false, out));
        assertEquals(sle4442, out[0]);
        byte[] data = {1, 2, 3, 4};
        // Writing before any PIN check is refused with the security error.
        assertEquals(IcReader.ERROR_ERR_MC_WRITE_UNSATISFACTORY_SECURITY, reader.writeCard(sle4442, mainZone, data, 0, 4));
        assertEquals(IcReader.ERROR_VERIFY_PIN_FAILED, reader.verifyPin(sle4442, mainZone, new byte[]{0, 0, 0}, out));
        // After the wrong PIN, out holds 2, the tries still left.
        assertEquals(2, out[0]);
        assertEquals(IcReader.SUCCESS, reader.verifyPin(sle4442, mainZone, new byte[]{0x12, 0x34, 0x56}, out));
        assertEquals(IcReader.SUCCESS, reader.writeCard(sle4442, mainZone, data, 0, 4));
        byte[] read = new byte[4];
        // Data was written at offset 0, so a 4-byte read returns exactly those bytes.
        assertEquals(IcReader.SUCCESS, reader.readCard(sle4442, mainZone, read, 4));
        assertArrayEquals(data, read);
        // The first reader is destroyed before a second one connects.
        reader.destroy();

        // Id 99 is not attached to the stub, yet connecting still succeeds.
        IcReader unlisted = connect(99);
        // Only the card query fails, with ERROR_NOT_FOUND.
        assertEquals(IcReader.ERROR_NOT_FOUND, unlisted.getCardType(false, out));
        unlisted.destroy();
    }
}
