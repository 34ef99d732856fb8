/*
 * Robolectric tests of the ID-card reader component against ConnectAppHost's card side. A card
 * reader with id 3 is attached and a card is laid on it; the test then opens the reader and polls
 * readCard until the card's number appears in "extInfo". call() always asks for readerId 3 under
 * subscription "sub-4" and waits for the answer to that request. The second test checks that
 * closing the reader and then dismissing the subscription raises nothing.
 */
package com.alipay.iot.component.bpaasbox.biz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import com.alipay.iot.framework.api.ServiceManager;
import com.alipay.iot.framework.api.component.SoldeTecComponent;
import com.alipay.iot.peripheral.ConnectAppHost;
import com.alipay.iot.peripheral.card.id.IdCardInfo;
import com.alipay.iot.peripheral.device.DeviceInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SoldeTecIdCardReadComponentTest {
    /**
     * Counting results before sending makes the method return this call's answer,
     * results.get(before), and not an earlier one still in the list.
     */
    private static Bundle call(SoldeTecComponent component, SoldeTecSerialPortComponentTest.Partner partner, String operation) throws Exception {
        Bundle data = new Bundle();
        data.putString("operationType", operation);
        data.putString("params", "{\"readerId\":3}");
        int before = partner.results.size();
        component.localService(partner, SoldeTecIdCardReadComponent.COMPONENT_NAME, data, "sub-4", new Bundle(), null);
        assertTrue(ConnectAppHost.await(() -> partner.results.size() > before));
        return partner.results.get(before).getBundle("result");
    }

    /** The reader of the peripheral app is opened and the ID card laid on it is read. */
    @Test
    public void cardOnTheOpenedReaderIsRead() throws Exception {
        ConnectAppHost.install(RuntimeEnvironment.getApplication());
        // Device id 3 matches the readerId that call() sends.
        ConnectAppHost.CARDS.attach(new DeviceInfo(3, DeviceInfo.DEVICE_TYPE_CARDREADER, DeviceInfo.CARD_READER_MODEL_IDR,
                "acme", "id reader", DeviceInfo.CONNECT_TYPE_USB, 1, 2, "IDR-3", "", "", 0, "/dev/hidraw3", 0));
        // The card number laid here is the text the read loop below looks for.
        ConnectAppHost.CARDS.lay(3, new IdCardInfo("Li Lei", "M", "Han", "19900101", "1 Road", "110101199001011234",
                "City PSB", "20200101", "20300101", null));
        SoldeTecComponent reader = ServiceManager.getInstance().getSoldeTecComponent(SoldeTecIdCardReadComponent.COMPONENT_NAME);
        SoldeTecSerialPortComponentTest.Partner partner = new SoldeTecSerialPortComponentTest.Partner();

        assertEquals(0, call(reader, partner, "open").getInt("code"));
        String card = "";
        // The reader's device is looked up by the client's own check thread (every 2 s) once bound.
        for (int i = 0; i < 5 && !card.contains("110101199001011234"); i++) {
            // This is a real sleep because the client's check runs on wall-clock time. Up to five
            // one-second tries cover more than two of its periods, and the loop ends early once
            // the number shows up.
            Thread.sleep(1000);
            card = call(reader, partner, "readCard").getString("extInfo");
        }
        // The message shows what the last read returned if the card was never seen.
        assertTrue(card, card.contains("110101199001011234") && card.contains("Li Lei"));
    }

    /** An app that closes the reader and then leaves the component is let go without an error. */
    @Test
    public void leavingAfterTheReaderIsClosedIsQuiet() throws Exception {
        SoldeTecComponent reader = ServiceManager.getInstance().getSoldeTecComponent(SoldeTecIdCardReadComponent.COMPONENT_NAME);
        // call() still waits for an answer to closeReader. The test passes when neither that call
        // nor the dismissal of "sub-4" throws.
        call(reader, new SoldeTecSerialPortComponentTest.Partner(), "closeReader");
        reader.onDismiss(SoldeTecIdCardReadComponent.COMPONENT_NAME, new Bundle(), "sub-4");
    }
}
