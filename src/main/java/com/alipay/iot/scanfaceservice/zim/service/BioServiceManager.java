/*
 * Keeps one process-wide registry with two maps keyed by class name: one holds registered
 * implementation classes and one holds built instances, and its monitor guards both. Instances are
 * built on first use, run onCreate once, and stay cached until their name is registered again.
 * init and reset forward to the built instances that are resettable.
 */
package com.alipay.iot.scanfaceservice.zim.service;

import android.content.Context;

import com.alipay.iot.framework.api.ServiceManager;
import com.alipay.iot.framework.api.service.IResettable;
import com.alipay.iot.middleware.network.api.logging.BioLog;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The registry of the face flow's services. A service is made on its first look-up, from the
 * class registered under the asked type's name or else from the type itself; types that are no
 * face-flow services are looked up in the framework registry.
 */
@MpaasClassInfo(ExportJarName = "api", BundleName = "iot-component-scanfaceservice", Level = "product", Product = "业务组件")
public class BioServiceManager {
    private static final String TAG = "BioServiceManager";

    private static BioServiceManager sInstance;

    public Context mContext;

    private final Map<String, Class<?>> serviceClasses = new HashMap<>();
    private final Map<String, BioService> services = new HashMap<>();

    private BioServiceManager(Context context) {
        this.mContext = context;
    }

    public static synchronized void createInstance(Context context) {
        if (sInstance == null) {
            sInstance = new BioServiceManager(context);
        }
    }

    /**
     * The registry, made with the application's context when nothing made it yet.
     */
    public static synchronized BioServiceManager getInstance() {
        if (sInstance == null) {
            createInstance(ServiceManager.getInstance().getApplicationContext());
        }
        return sInstance;
    }

    /**
     * This method is not synchronized and never creates the registry, so it returns null before
     * the first createInstance or getInstance.
     */
    public static BioServiceManager getCurrentInstance() {
        return sInstance;
    }

    public Context getBioApplicationContext() {
        return mContext;
    }

    public synchronized void putBioService(String name, Class<?> clazz) {
        serviceClasses.put(name, clazz);
        // Dropping the cached instance makes the next getBioService build one from the new class.
        services.remove(name);
    }

    @SuppressWarnings("unchecked")
    public <T> T getBioService(Class<T> clazz) {
        // Both maps use the fully qualified class name as their key.
        String name = clazz.getName();
        BioService service;
        synchronized (this) {
            service = services.get(name);
            if (service == null) {
                Class<?> impl = serviceClasses.get(name);
                // With nothing registered, only a concrete BioService subclass stands in for
                // itself. Interfaces and abstract types go to the framework registry, and its
                // answers are not cached here.
                if (impl == null && BioService.class.isAssignableFrom(clazz)
                        && !Modifier.isAbstract(clazz.getModifiers())) {
                    impl = clazz;
                }
                if (impl == null) {
                    return (T) ServiceManager.getInstance().getService2(name);
                }
                try {
                    // This needs an accessible no-argument constructor. On failure it returns null
                    // and caches nothing, so the next call tries again.
                    service = (BioService) impl.newInstance();
                } catch (Throwable e) {
                    BioLog.w(TAG, e);
                    return null;
                }
                // The instance is cached before onCreate, and the lock is reentrant, so lookups
                // made on this thread during onCreate get this same instance.
                services.put(name, service);
                service.onCreate(this);
            }
        }
        return (T) service;
    }

    /**
     * Starts each resettable service over, for a new face session.
     */
    public void init() {
        for (BioService service : created()) {
            if (service instanceof IResettable) {
                ((IResettable) service).init();
            }
        }
    }

    public void reset() {
        for (BioService service : created()) {
            if (service instanceof IResettable) {
                ((IResettable) service).reset();
            }
        }
    }

    /**
     * The list is copied under the lock so init and reset iterate a snapshot while other threads
     * add services.
     */
    private synchronized List<BioService> created() {
        return new ArrayList<>(services.values());
    }
}
