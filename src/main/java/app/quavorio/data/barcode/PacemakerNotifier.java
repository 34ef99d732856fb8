/*
 * Forwards barcode upgrade acknowledgements to the device service through the shared
 * app.notify.PacemakerNotifier connection. An ack is sent straight away over the connection's
 * messenger when possible. When no send succeeds, the ack is queued and a single bind to the
 * service is started.
 */
package app.quavorio.data.barcode;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;


import com.alipay.iot.middleware.network.api.logging.BioLog;
import com.alipay.iot.scanfaceservice.api.barcode.BarcodeUpgradeService;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.general.device.service.DeviceService;

@MpaasClassInfo(BundleName = "iot-component-scanfaceui", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public class PacemakerNotifier implements BarcodeUpgradeService.BarcodeUpgradeCallback {
    /**
     * The holder argument is not kept. All state comes from app.notify.PacemakerNotifier.instance.
     */
    public PacemakerNotifier(PacemakerHolder holder) {
    }

    @Override
    public void notifyBarcodeAck(Bundle msg) {
        app.notify.PacemakerNotifier connection = app.notify.PacemakerNotifier.instance;
        boolean sent = false;
        // With no messenger the send is skipped, and the ack falls through to the queue below.
        if (connection.serviceMessenger != null) {
            Message message = Message.obtain();
            message.what = 1030;
            message.setData(msg);
            try {
                connection.serviceMessenger.send(message);
                sent = true;
            } catch (Throwable e) {
                BioLog.w("PacemakerNotifier", e);
                // A failed send unbinds the connection and leaves sent false, so the same ack is
                // queued and a new bind may start.
                connection.context.unbindService(connection);
            }
        }
        // Not delivered: queue the ack and bind the device service once
        if (!sent) {
            synchronized (connection.pendingMessages) {
                connection.pendingMessages.append(1030, msg);
            }
            // compareAndSet lets only the caller that flips bindingPending from false to true call
            // bindService, so repeated or concurrent failures start one bind while the flag stays
            // set.
            if (connection.bindingPending.compareAndSet(false, true)) {
                Intent intent = new Intent(connection.context, DeviceService.class);
                connection.context.bindService(intent, connection, Context.BIND_AUTO_CREATE);
            }
        }
    }
}
