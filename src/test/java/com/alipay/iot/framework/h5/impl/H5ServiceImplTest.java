/*
 * Exercises the H5 container under Robolectric, from init to a rendered booth page. The test inits
 * the service, waits for its app provider, loads a preset app by id and version, and polls until
 * the service reports that version available. It then builds a factory, opens a booth for that
 * app, and checks that the view is a WebView bound to the app's id and that a URL was loaded.
 */
package com.alipay.iot.framework.h5.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Looper;
import android.util.Pair;
import android.view.View;
import android.webkit.WebView;

import com.alipay.iot.framework.api.ServiceManager;
import com.alipay.iot.framework.h5.api.BoothInfo;
import com.alipay.iot.framework.h5.api.H5Factory;
import com.alipay.iot.framework.h5.api.H5Service;
import com.alipay.mobile.nebula.provider.H5AppProvider;
import com.alipay.mobile.nebula.util.H5Utils;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

@RunWith(RobolectricTestRunner.class)
public class H5ServiceImplTest {
    private static final String APP_ID = "202103012000";
    private static final String APP_VERSION = "0.2.2108191152.41";

    /** The preset offline app is loaded from the assets, then a booth of that app opens offline. */
    @Test
    public void presetAppOpensOffline() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        H5Service h5Service = ServiceManager.getInstance().getService(H5Service.class);
        // The container is set up once per process (a later init is ignored): wait for its app provider.
        h5Service.init(app, null);
        // At most 200 rounds of 50 ms, about 10 s. A provider that never appears does not fail
        // here; the steps after fail instead.
        for (int i = 0; i < 200 && H5Utils.getProvider(H5AppProvider.class.getName()) == null; i++) {
            Thread.sleep(50);
        }

        h5Service.loadH5App(APP_ID, APP_VERSION);
        Pair<Boolean, String> available = h5Service.isAvailable(APP_ID);
        // isAvailable gives (available, version). It is asked again for up to 100 rounds of 50 ms,
        // about 5 s, so a load that completes after loadH5App returns still passes.
        for (int i = 0; i < 100 && !available.first; i++) {
            Thread.sleep(50);
            available = h5Service.isAvailable(APP_ID);
        }
        assertTrue(available.first);
        assertEquals(APP_VERSION, available.second);

        BoothInfo booth = new BoothInfo();
        booth.appId = APP_ID;
        booth.url = "https://render.alipay.com/p/booth/index.html";
        H5Factory factory = h5Service.newH5Factory(app);
        View view = factory.createH5View(booth);
        assertTrue(view instanceof WebView);
        assertTrue(factory.isH5AppAvaiable().first);
        assertEquals(APP_ID, factory.getH5Page().getParams().getString("appId"));
        // Runs the tasks queued on the main looper, so the load the view scheduled has happened
        // before its last URL is read.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(Shadows.shadowOf((WebView) view).getLastLoadedUrl());
        factory.destroy();
    }
}
