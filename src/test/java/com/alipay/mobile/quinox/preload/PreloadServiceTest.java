/*
 * Checks PreloadService.triggerPreload. An empty caller name gives no connection. A named caller
 * gets a ServiceConnection, and Robolectric's shadow application records a bind intent aimed at
 * PreloadService whose action is that caller's name.
 */
package com.alipay.mobile.quinox.preload;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PreloadServiceTest {

    /** A warm-up binds the manifest's preload service, named by who asked for it. */
    @Test
    public void warmUpBindsThePreloadService() {
        Application app = RuntimeEnvironment.getApplication();
        // If this empty-name call recorded a bind, getNextStartedService below would return it and
        // the action check would fail, so the test also shows that nothing is bound here.
        assertNull(PreloadService.triggerPreload(app, "", Context.BIND_AUTO_CREATE));

        ServiceConnection connection = PreloadService.triggerPreload(app, "push", Context.BIND_AUTO_CREATE);

        assertNotNull(connection);
        Intent bound = shadowOf(app).getNextStartedService();
        assertEquals(PreloadService.class.getName(), bound.getComponent().getClassName());
        assertEquals("push", bound.getAction());
    }
}
