package com.alipay.zoloz.smile;

import com.alipay.iot.middleware.apm.biz.stability.AnrWatchDog;
import com.alipay.iot.service.shell.IoTServiceHost;
import com.alipay.zoloz.hardware.camera.CameraInterface;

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
        newProcess();
        super.onCreate();
        IoTServiceHost.awaitClient();
    }

    /**
     * Every test stands for a new start of the process, but the JVM lives on: the singletons a
     * process makes at its start or on first use and that hold its application are dropped, so the
     * start makes new ones as in a new process. The watchdog thread of the previous "process" (a
     * daemon, it ends on its own) would throw if started again; the camera layer holds the previous
     * application.
     */
    private static void newProcess() {
        clearStatic(AnrWatchDog.class, "instance");
        clearStatic(CameraInterface.class, "sCameraImpl");
    }

    private static void clearStatic(Class<?> owner, String name) {
        try {
            Field field = owner.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
