package com.alipay.mobile.framework;

import android.app.Activity;
import android.app.Application;

import com.alipay.iot.framework.api.ServiceManager;

import java.lang.ref.WeakReference;

/**
 * What the container offers the app's parts at run time: the application, the activity on top,
 * and the services, which the framework registry (ServiceManager) holds under their interface
 * names.
 */
public class MicroApplicationContext {
    private final Application application;
    private WeakReference<Activity> topActivity = new WeakReference<>(null);

    public MicroApplicationContext(Application application) {
        this.application = application;
    }

    public Application getApplicationContext() {
        return application;
    }

    /** The service registered under that interface name, or null. */
    public Object findServiceByInterface(String interfaceName) {
        ServiceManager serviceManager = ServiceManager.getInstance();
        return serviceManager == null ? null : serviceManager.getService2(interfaceName);
    }

    /** Services of other bundles are registered the same way. */
    public Object getExtServiceByInterface(String interfaceName) {
        return findServiceByInterface(interfaceName);
    }

    public WeakReference<Activity> getTopActivity() {
        return topActivity;
    }

    public void updateActivity(Activity activity) {
        topActivity = new WeakReference<>(activity);
    }
}
