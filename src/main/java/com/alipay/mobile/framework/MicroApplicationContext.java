package com.alipay.mobile.framework;

import android.app.Activity;
import android.app.Application;

import com.alipay.iot.framework.api.ServiceManager;

import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * What the container offers the app's parts at run time: the application, the activity on top,
 * and the services under their interface names: those the framework registered here, then those
 * the framework registry (ServiceManager) holds.
 */
public class MicroApplicationContext {
    private final Application application;
    private WeakReference<Activity> topActivity = new WeakReference<>(null);
    private final Map<String, Object> services = new ConcurrentHashMap<>();

    public MicroApplicationContext(Application application) {
        this.application = application;
    }

    public Application getApplicationContext() {
        return application;
    }

    /** A service of the framework, found under that interface name before the registry's. */
    public void registerService(String interfaceName, Object service) {
        services.put(interfaceName, service);
    }

    /** The service registered under that interface name, or null. */
    public Object findServiceByInterface(String interfaceName) {
        Object service = services.get(interfaceName);
        if (service != null) {
            return service;
        }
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
