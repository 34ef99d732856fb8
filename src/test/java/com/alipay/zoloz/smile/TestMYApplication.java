package com.alipay.zoloz.smile;

import com.alipay.iot.middleware.apm.biz.stability.AnrWatchDog;
import com.alipay.iot.service.shell.IoTServiceHost;

import org.robolectric.TestLifecycleApplication;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * The application Robolectric creates for every test (it takes Test + the manifest's class name):
 * the program's own MYApplication, started after the host has installed the apps the start binds to;
 * the host then runs the main looper until the start's SDK client has bound the device OS service.
 */
public class TestMYApplication extends MYApplication implements TestLifecycleApplication {
    @Override
    public void onCreate() {
        IoTServiceHost.install(this);
        newProcessWatchDog();
        super.onCreate();
        IoTServiceHost.awaitClient();
    }

    @Override
    public void beforeTest(Method method) {
    }

    @Override
    public void prepareTest(Object test) {
    }

    /** A voice connect the test started in the background finishes before the next test's start. */
    @Override
    public void afterTest(Method method) {
        IoTServiceHost.letVoiceConnectFinish();
    }

    /**
     * Every test stands for a new start of the process, but the JVM lives on: the watchdog thread of
     * the previous "process" is dropped (a daemon, it ends on its own), so the start makes and starts
     * a new one as in a new process (starting the old one again would throw).
     */
    private static void newProcessWatchDog() {
        try {
            Field instance = AnrWatchDog.class.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
