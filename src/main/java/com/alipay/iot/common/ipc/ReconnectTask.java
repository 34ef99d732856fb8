/*
 * Runs on the main thread 10 seconds after a disconnect and retries the bind while connected is
 * still false. Each attempt increments reconnectCount, moves the pending tasks back through
 * bindService, and reschedules itself only if some bind returned false. At 50 attempts it resets
 * the counter and stops.
 */
package com.alipay.iot.common.ipc;

import com.alipay.iot.common.log.ContentClientLogger;
import com.alipay.iot.common.utils.ContentThreadSwitcher;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.ArrayList;
import java.util.List;

@MpaasClassInfo(BundleName = "iot-middleware-iotvoice",Product = "刷脸业务",Level = "base-component",ExportJarName = "unknown")
final class ReconnectTask implements Runnable {

    @Override
    public void run() {

        if (!ClientServiceIPC.connected) {
            ContentClientLogger.d(ClientServiceIPC.logTag, "curReconnectCount = " + ClientServiceIPC.reconnectCount);

            int maxReconnectCount = 50;
            // When every bind keeps failing, this allows 50 attempts spaced 10 seconds apart,
            // about 500 seconds in total.
            if (ClientServiceIPC.reconnectCount < maxReconnectCount) {
                ClientServiceIPC.reconnectCount ++;
                boolean ret = true;

                // With no pending tasks ret stays true, so no further retry is scheduled.
                if (ClientServiceIPC.pendingTasks.size() > 0) {
                    List<Runnable> tasks = new ArrayList<>();
                    tasks.addAll(ClientServiceIPC.pendingTasks);
                    // Cleared because bindService adds each runnable back to pendingTasks; without
                    // this, every task would be stored twice.
                    ClientServiceIPC.pendingTasks.clear();

                    for (Runnable runnable : tasks) {
                        // bindService is evaluated before ret, so every task is rebound even after
                        // an earlier failure.
                        ret = ClientServiceIPC.bindService(ClientServiceIPC.appContext, runnable) && ret;
                    }
                }

                ContentClientLogger.d(ClientServiceIPC.logTag, "reconnect service success = " + ret);
                if (!ret) {
                    // 10s后尝试重连
                    ContentThreadSwitcher.INS.startMainThreadAction(new ReconnectTask(), 10 * 1000);
                }

            } else {
                ClientServiceIPC.reconnectCount = 0;
                ContentClientLogger.d(ClientServiceIPC.logTag, "quit to reconnect service");
            }
        }

    }
}
