package com.alipay.zoloz.smile;

import com.alipay.iot.middleware.apm.biz.stability.AnrWatchDog;
import com.alipay.iot.service.shell.IoTServiceHost;

import java.lang.reflect.Field;

/**
 * The application Robolectric creates for every test (it takes Test + the manifest's class name):
 * the program's own MYApplication, started after the host has installed the apps the start binds to;
 * the host then runs the main looper until the start's SDK client has bound the device OS service.
 */
public class TestMYApplication extends MYApplication {
    @Override
    public void onCreate() {
        IoTServiceHost.install(this);
        newProcessWatchDog();
        super.onCreate();
        IoTServiceHost.awaitClient();
    }

    /**
     * Every test stands for a new start of the process, but the JVM lives on: a watchdog thread that
     * ended the previous "process" (an ANR exit while the test's main looper was not run) is dropped,
     * so the start makes a new one as in a new process.
     */
    private static void newProcessWatchDog() {
        try {
            Field instance = AnrWatchDog.class.getDeclaredField("instance");
            instance.setAccessible(true);
            Thread watchDog = (Thread) instance.get(null);
            if (watchDog != null && watchDog.getState() == Thread.State.TERMINATED) {
                instance.set(null, null);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
