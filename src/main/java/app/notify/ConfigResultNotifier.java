/*
 * Sends a config result as message 1028 through the shared PacemakerNotifier's fields. It works
 * directly on the notifier's messenger, pending-message array and bindingPending flag, the same
 * way the notifier's own senders do.
 */
package app.notify;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;

import com.alipay.iot.middleware.network.api.logging.BioLog;
import com.alipay.iot.scanfaceservice.zim.service.ConfigService;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.general.device.service.DeviceService;

/**
 * Hands the outcome of applying a heartbeat's biz config to the device service (message 1028,
 * resultCode and resultMessage), which feeds it back to the server; queued and bound like the
 * other notices when the service is not connected.
 */
@MpaasClassInfo(BundleName = "iot-component-scanfaceui", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public class ConfigResultNotifier extends ConfigService.ConfigCallback {
    private static final String TAG = "ConfigResultNotifier";
    public final Context context;

    public ConfigResultNotifier(Context context) {
        this.context = context;
    }

    @Override
    public void onResult(int resultCode, String resultMessage) {
        Bundle data = new Bundle();
        data.putInt("resultCode", resultCode);
        data.putString("resultMessage", resultMessage);
        // getInstance keeps only the first caller's context, so the bind below may use a context
        // other than this.context.
        PacemakerNotifier notifier = PacemakerNotifier.getInstance(context);
        boolean sendOk = false;
        if (null != notifier.serviceMessenger) {
            Message message = Message.obtain();
            message.what = 1028;
            message.setData(data);
            try {
                notifier.serviceMessenger.send(message);
                sendOk = true;
            } catch (Throwable t) {
                BioLog.w(TAG, t);
                notifier.context.unbindService(notifier);
                notifier.serviceMessenger = null;
            }
        }
        if (!sendOk) {
            // Locks the array itself, as every other writer and the connect-time replay do.
            synchronized (notifier.pendingMessages) {
                // Replaces any earlier queued 1028 payload, so only the latest result is replayed.
                notifier.pendingMessages.append(1028, data);
            }
            // Only the caller that flips the flag from false to true binds; it is reset when the
            // connection succeeds, fails or drops.
            if (notifier.bindingPending.compareAndSet(false, true)) {
                notifier.context.bindService(new Intent(notifier.context, DeviceService.class), notifier, Context.BIND_AUTO_CREATE);
            }
        }
    }
}
