package com.alipay.iot.peripheral;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.IBinder;
import android.os.Looper;

import java.util.function.BooleanSupplier;

import connectapp.CardService;
import connectapp.DeviceManagerService;

/**
 * Test host: serves the peripheral-connect app's services to bindService, as the device would. The
 * app lives as long as the process, like the program's clients that bound it in an earlier test.
 */
public final class ConnectAppHost {
    public static final String PACKAGE = "com.alipay.iot.connect";
    public static final DeviceManagerService DEVICES = new DeviceManagerService();
    public static final CardService CARDS = new CardService();

    private ConnectAppHost() {
    }

    public static DeviceManagerService install(Application app) {
        serve(app, "com.alipay.iot.device.service.DeviceManagerService", DEVICES);
        serve(app, "com.alipay.iot.card.CardService", CARDS);
        return DEVICES;
    }

    public static void serve(Application app, String action, IBinder service) {
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(new Intent(action).setPackage(PACKAGE),
                new ComponentName(PACKAGE, service.getClass().getName()), service);
    }

    /** Runs the main looper (binder connections, posted answers) until the condition holds or 5 s pass. */
    public static boolean await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 250 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        return condition.getAsBoolean();
    }
}
