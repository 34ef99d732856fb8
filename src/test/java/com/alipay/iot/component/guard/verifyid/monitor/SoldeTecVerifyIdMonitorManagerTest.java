package com.alipay.iot.component.guard.verifyid.monitor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alipay.iot.framework.api.ServiceManager;
import com.alipay.iot.service.shell.IoTServiceHost;
import com.alipay.iot.service.shell.SdkService;
import com.alipay.zoloz.middleware.remoteconfig.api.RemoteConfigService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.Map;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import mobilegw.MobileGatewayServer;

@RunWith(RobolectricTestRunner.class)
public class SoldeTecVerifyIdMonitorManagerTest {

    /**
     * With the remote config's switch on, the monitor reports a result-page state held past its deadline at the
     * check 5 s after the change, and a face-state request left unanswered for 10 s as a blocked verify thread;
     * once stopped it reports nothing.
     */
    @Test
    public void monitorReportsOverdueStatesAndUnansweredRequestsUntilStopped() throws Exception {
        // the serial the other device tests give (the process keeps the first one it reads, as a device does)
        SdkService.setFact("sn", "SN-TEST-01");
        SdkService.setFact("apdidtoken", "apdid-vm");
        assertTrue(IoTServiceHost.activateDevice("2088000000000019"));
        MobileGatewayServer gateway = new MobileGatewayServer(18700);
        gateway.configs.put("useRpcAuthConfig", "{\"monitorEnable\":true}");
        gateway.configs.put("SmileVerifyIDConfig", "{\"resultPageTimeOut\":3000}");
        gateway.start();
        try {
            // the configs the device holds come down with the pull a config's first subscriber starts
            RemoteConfigService remoteConfig = ServiceManager.getInstance().getService(RemoteConfigService.class);
            remoteConfig.registerConfigUpdate("useRpcAuthConfig", (item, ok, ext) -> { });
            remoteConfig.registerConfigUpdate("SmileVerifyIDConfig", (item, ok, ext) -> { });
            for (int i = 0; i < 120 && (remoteConfig.syncGetLoadedConfig("useRpcAuthConfig") == null
                    || remoteConfig.syncGetLoadedConfig("SmileVerifyIDConfig") == null); i++) {
                Thread.sleep(250);
            }
        } finally {
            gateway.stop();
            // the apdid token is given back, as the other config tests do
            SdkService.setFact("apdidtoken", null);
        }

        LinkedBlockingQueue<String> reports = new LinkedBlockingQueue<>();
        LinkedBlockingQueue<String> requests = new LinkedBlockingQueue<>();
        SoldeTecVerifyIdMonitorManager monitor = SoldeTecVerifyIdMonitorManager.getInstance();
        monitor.startMonitor(new SoldeTecVerifyIdMonitorManager.IIdMonitorCallback() {
            @Override
            public void requestFaceVerifyState(String requestId) {
                requests.add("face");
            }

            @Override
            public void requestResultPageState(String requestId) {
                requests.add("resultPage");
            }

            @Override
            public void runInVerifyIdThread(Runnable runnable) {
                runnable.run();
            }

            @Override
            public void onStateCheckFail(Map<String, String> monitorResult) {
                reports.add("overdue " + monitorResult.get("verifyIdState") + " " + monitorResult.get("timeOut"));
            }

            @Override
            public void onThreadBlock() {
                reports.add("blocked");
            }
        });
        try {
            // the result page (state 10) may stay 3 s (its deadline is wall-clock time): the check 5 s after the
            // change (the looper's clock) finds it overdue
            monitor.notifyVerifyIdStateChanged(10);
            Thread.sleep(3100);
            ShadowSystemClock.advanceBy(Duration.ofSeconds(5));
            assertEquals("overdue 10 true", reports.poll(5, TimeUnit.SECONDS));

            // a face-flow state has no deadline: its check asks the face SDK, and no answer within 10 s is a block
            monitor.notifyVerifyIdStateChanged(1);
            Thread.sleep(200);
            ShadowSystemClock.advanceBy(Duration.ofSeconds(5));
            assertEquals("face", requests.poll(5, TimeUnit.SECONDS));
            assertEquals("blocked", reports.poll(15, TimeUnit.SECONDS));
        } finally {
            monitor.stopMonitor();
        }
        monitor.notifyVerifyIdStateChanged(10);
        ShadowSystemClock.advanceBy(Duration.ofSeconds(5));
        assertEquals(null, reports.poll(1, TimeUnit.SECONDS));
    }
}
