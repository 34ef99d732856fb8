package com.alipay.iot.framework.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;

import com.alipay.iot.framework.api.lifecycle.LifecycleManager;
import com.alipay.iot.framework.biz.service.lifecycle.LifecycleManagerImpl;
import com.alipay.iot.framework.h5.api.H5Service;
import com.alipay.iot.framework.h5.impl.H5ServiceImpl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class ServiceManagerTest {

    /** A lazy service is built on the first lookup, by class or by name; activities reach the lifecycle. */
    @Test
    public void lazyServiceAndLifecycle() {
        Application app = RuntimeEnvironment.getApplication();
        ServiceManager manager = ServiceManager.getInstance();
        // Statics outlive each test: an earlier test may have built it already; it is declared lazy.
        assertTrue(manager.isLazyService(H5Service.class.getName()));
        H5Service h5 = manager.getService(H5Service.class);
        assertTrue(h5 instanceof H5ServiceImpl);
        assertSame(h5, manager.getService2(H5Service.class.getName()));
        assertTrue(manager.getLoadedService().contains(H5Service.class.getName()));

        LifecycleManager lifecycle = manager.getLifecycleManager();
        // Robolectric keeps statics between tests while each test has its own application: the
        // process-wide lifecycle manager starts over on this one, as a new process would.
        lifecycle.release();
        ((LifecycleManagerImpl) lifecycle).init(app);
        assertTrue(lifecycle.isBackground());
        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).setup();
        assertTrue(lifecycle.isForeground());
        assertEquals(Integer.valueOf(1), lifecycle.getCount().get(LifecycleManager.UIType.ACTIVITY));
        controller.pause().stop().destroy();
        assertTrue(lifecycle.isBackground());
    }
}
