/*
 * Prints through the receipt printer client bound to a fake print service that holds printer 11,
 * and shows how a paper-out status set on the fake is reported. Bytes sent to the fake accumulate
 * per printer id in its printed map, and status codes are looked up in its status map. The
 * listener's onResult collects each reported code together with its reason.
 */
package com.alipay.iot.peripheral.printer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alipay.iot.peripheral.ConnectAppHost;
import com.alipay.iot.peripheral.device.DeviceInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicReference;

import connectapp.PrintService;

@RunWith(RobolectricTestRunner.class)
public class PrinterTest {
    /** A receipt is printed on the peripheral app's printer; without paper the job is refused and its status told. */
    @Test
    public void receiptIsPrintedAndAPrinterWithoutPaperRefuses() throws Exception {
        PrintService service = new PrintService();
        service.attach(new DeviceInfo(11, DeviceInfo.DEVICE_TYPE_PRINTER, -1, "acme", "receipt printer",
                DeviceInfo.CONNECT_TYPE_USB, 1, 2, "PR-11", "", "", 0, "/dev/usb/lp1", 0));
        ConnectAppHost.serve(RuntimeEnvironment.getApplication(), "com.alipay.iot.printer.PrintService", service);
        AtomicReference<Printer> connected = new AtomicReference<>();
        List<String> results = new CopyOnWriteArrayList<>();
        Printer.create(RuntimeEnvironment.getApplication(), 11, new PrinterListener() {
            @Override
            public void onServiceConnected(Printer printer) {
                connected.set(printer);
            }

            @Override
            public void onServiceDisConnected() {
            }

            @Override
            public void onResult(int err, String reason) {
                results.add(err + " " + reason);
            }
        });
        assertTrue(ConnectAppHost.await(() -> connected.get() != null));
        Printer printer = connected.get();

        assertEquals(Printer.COMMAND_TYPE_ESC, printer.getCommandType());
        // The ESC bytes reach the fake whole and unchanged.
        assertEquals(Printer.SUCCESS, printer.sendEscData("TOTAL 12.50\n".getBytes(StandardCharsets.US_ASCII)));
        assertEquals("TOTAL 12.50\n", service.printed.get(11).toString("US-ASCII"));

        // From here on, printer 11 reports no paper, both on a status query and on a print
        // attempt.
        service.status.put(11, Printer.ERROR_NO_PAPER);
        assertEquals(Printer.ERROR_NO_PAPER, printer.queryStatus(1));
        assertEquals(Printer.ERROR_NO_PAPER, printer.sendEscData(new byte[]{0x1b, 0x40}));
        // Two results were reported, in this order, and each names printer 11.
        assertEquals("[1000 printer 11, 1007 printer 11]", results.toString());
        // The printed data is still the 12 bytes of the receipt line; the two bytes of the refused
        // send were not added.
        assertEquals(12, service.printed.get(11).size());
    }
}
