package com.alipay.zoloz.smile;

import com.alipay.iot.service.shell.IoTServiceHost;

/**
 * The application Robolectric creates for every test (it takes Test + the manifest's class name):
 * the program's own MYApplication, started after the host has installed the apps the start binds to.
 */
public class TestMYApplication extends MYApplication {
    @Override
    public void onCreate() {
        IoTServiceHost.install(this);
        super.onCreate();
    }
}
