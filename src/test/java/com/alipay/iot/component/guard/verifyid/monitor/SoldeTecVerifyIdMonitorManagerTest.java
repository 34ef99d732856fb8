package com.alipay.iot.component.guard.verifyid.monitor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.alipay.iot.common.threadpool.impl.Group;
import com.alipay.iot.common.threadpool.impl.TaskRunnerImpl;
import com.alipay.iot.component.guard.config.SmileVerifyIDConfig;
import com.alipay.iot.framework.api.ServiceManager;
import com.alipay.iot.service.shell.IoTServiceHost;
import com.alipay.iot.service.shell.SdkService;
import com.alipay.zoloz.common.threadpool.ThreadMonitor;
import com.alipay.zoloz.common.utils.ThreadUtils;
import com.alipay.zoloz.middleware.remoteconfig.api.RemoteConfigService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import mobilegw.MobileGatewayServer;

@RunWith(RobolectricTestRunner.class)
public class SoldeTecVerifyIdMonitorManagerTest {

    /**
     * With the remote config's switch on, the monitor reports a result-page state held past its deadline at the
     * check 5 s after the change, and a face-state request left unanswered until its 10 s timer runs as a blocked
     * verify thread; once stopped it reports nothing.
     */
    @Test
    public void monitorReportsOverdueStatesAndUnansweredRequestsUntilStopped() throws Exception {
        // the serial the other device tests give (the process keeps the first one it reads, as a device does)
        SdkService.setFact("sn", "SN-TEST-01");
        SdkService.setFact("apdidtoken", "apdid-vm");
        assertTrue(IoTServiceHost.activateDevice("2088000000000019"));
        MobileGatewayServer gateway = new MobileGatewayServer(18700);
        gateway.configs.put("useRpcAuthConfig", "{\"monitorEnable\":true}");
        gateway.configs.put("SmileVerifyIDConfig", "{\"resultPageTimeOut\":100}");
        gateway.start();
        try {
            // the configs come down with a fetch the service runs at once (a subscriber's pull is skipped within 10 s
            // of the start's own pull); it pulls every config the device asked for, the switch's too
            RemoteConfigService remoteConfig = ServiceManager.getInstance().getService(RemoteConfigService.class);
            remoteConfig.registerConfigUpdate("useRpcAuthConfig", (item, ok, ext) -> { });
            CountDownLatch fetched = new CountDownLatch(1);
            remoteConfig.fetchRemoteConfigAsync("SmileVerifyIDConfig", (item, ok, ext) -> fetched.countDown());
            assertTrue(fetched.await(30, TimeUnit.SECONDS));
            for (int i = 0; i < 100 && (remoteConfig.syncGetLoadedConfig("useRpcAuthConfig") == null
                    || remoteConfig.syncGetLoadedConfig("SmileVerifyIDConfig") == null); i++) {
                Thread.sleep(50);
            }
            assertEquals(100L, SmileVerifyIDConfig.getResultPageTimeOut());
        } finally {
            gateway.stop();
            // the apdid token is given back, as the other config tests do
            SdkService.setFact("apdidtoken", null);
        }

        // the face monitor's timeout is the program's own task, taken as its thread pool schedules it
        LinkedBlockingQueue<Runnable> timers = new LinkedBlockingQueue<>();
        ThreadMonitor pool = new ThreadMonitor() {
            @Override
            public void onThreadStart(Object task, String name, String group) {
                if ("SoldeTecVerifyIdFaceMonitor_timer".equals(name)) {
                    timers.add((Runnable) task);
                }
            }

            @Override
            public void onBeforeThreadExecute(Object task, String name, String group, long submitted, long began) {
            }

            @Override
            public void onAfterThreadExecute(Object task, String name, String group, long submitted, long began) {
            }

            @Override
            public void onThreadCanceled(Object task, String name, String group, long submitted, long began) {
            }

            @Override
            public void onThreadCrash(Object task, String name, String group, long submitted, long began, Throwable e) {
            }
        };
        TaskRunnerImpl runner = (TaskRunnerImpl) ThreadUtils.getTaskRunner2();
        runner.startThreadMonitor(pool);
        CountDownLatch watching = new CountDownLatch(1);
        runner.postProcessThread(watching::countDown);
        assertTrue(watching.await(5, TimeUnit.SECONDS));

        LinkedBlockingQueue<String> reports = new LinkedBlockingQueue<>();
        LinkedBlockingQueue<String> requests = new LinkedBlockingQueue<>();
        SoldeTecVerifyIdMonitorManager monitor = SoldeTecVerifyIdMonitorManager.getInstance();
        ShadowLooper monitorLooper = null;
        for (Looper looper : ShadowLooper.getAllLoopers()) {
            if ("SoldeTecVerifyIdMonitorManager".equals(looper.getThread().getName())) {
                monitorLooper = shadowOf(looper);
            }
        }
        assertNotNull(monitorLooper);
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
            // the result page (state 10) may stay 100 ms, a deadline on the wall clock: the check 5 s after the
            // change (the monitor looper's clock) finds it overdue without asking the page. That clock is the
            // process's: any thread's SystemClock.sleep moves it (a failed log upload waits 30 s so) and would run
            // the check before the deadline, so the looper runs only as the test idles it
            monitorLooper.pause();
            monitor.notifyVerifyIdStateChanged(10);
            monitorLooper.idle();
            Thread.sleep(150);
            monitorLooper.idleFor(Duration.ofSeconds(5));
            assertEquals("overdue 10 true", reports.poll());
            assertTrue(requests.isEmpty());
            monitorLooper.unPause();

            // a face-flow state has no deadline: its check asks the face SDK and waits; no answer before the
            // request's timer runs is a blocked verify thread
            monitor.notifyVerifyIdStateChanged(1);
            monitorLooper.idle();
            ShadowSystemClock.advanceBy(Duration.ofSeconds(5));
            assertEquals("face", requests.poll(5, TimeUnit.SECONDS));
            Runnable timeout = timers.poll(5, TimeUnit.SECONDS);
            assertNotNull(timeout);
            assertTrue(reports.isEmpty());
            timeout.run();
            assertEquals("blocked", reports.poll(5, TimeUnit.SECONDS));
        } finally {
            monitor.stopMonitor();
            pool.cancel();
        }
        monitor.notifyVerifyIdStateChanged(10);
        monitorLooper.idleFor(Duration.ofSeconds(5));
        assertTrue(reports.isEmpty());
        assertTrue(requests.isEmpty());
        // the 15 s the clock ran woke the start's delayed tasks (config pull, feature start-up, cache clean-up): their
        // lanes end, as the task runner records it, before the test does (a lane left running stays held)
        for (Map.Entry<String, Group> lane : runner.groupSnapshot.entrySet()) {
            if (!lane.getValue().mDefault) {
                IoTServiceHost.awaitTaskGroupDone(lane.getKey());
            }
        }
    }
}
