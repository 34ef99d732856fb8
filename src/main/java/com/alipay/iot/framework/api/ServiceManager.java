/*
 * Defines the process-wide registry that creates, looks up and enumerates services, local
 * components and SoldeTec components, and also exposes the environment, config provider and
 * lifecycle manager. The single instance is built reflectively from a fixed implementation class
 * name and receives the Application through its constructor. createInstance must run before
 * getInstance returns anything other than null. The abstract methods divide into registration (the
 * add methods), lookup by name or class, optionally waiting with a timeout, listings of declared
 * versus loaded entries, and lazy-loading checks.
 */
package com.alipay.iot.framework.api;

import android.app.Application;
import android.content.Context;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.iot.framework.api.component.SoldeTecComponent;
import com.alipay.iot.framework.api.component.ComponentDescription;
import com.alipay.iot.framework.api.component.LocalComponent;
import com.alipay.iot.framework.api.config.IConfigProvider;
import com.alipay.iot.framework.api.lifecycle.LifecycleManager;
import com.alipay.iot.framework.api.service.LocalService;
import com.alipay.iot.framework.api.service.ServiceDescription;
import com.alipay.iot.middleware.network.api.logging.BioLog;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

@MpaasClassInfo(BundleName = "iot-framework-framework", ExportJarName = "api", Level = "framework", Product = "框架")
public abstract class ServiceManager {
    /**
     * When set, createInstance first offers its call to PatchProxy and does nothing itself if the
     * proxy reports the call as handled.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final int PRIORITY_BOOT_SERVICE = 10000;
    public static final String PIPELINE_APP_START = "com.alipay.zoloz.APP_START";
    public static final String PIPELINE_DEVICE_NOTREADY = "com.alipay.zoloz.DEVICE_NOTREADY";
    public static final String PIPELINE_DEVICE_FINISH = "com.alipay.zoloz.DEVICE_FINISH";
    public static final String TAG = "ServiceManager";
    /**
     * The field is volatile so that, under double-checked locking, a thread reading it outside the
     * lock sees a fully constructed instance instead of a partially initialized one.
     */
    private static volatile ServiceManager sInstance;

    public ServiceManager() {
    }

    public static void createInstance(Application application) {
        if (changeQuickRedirect == null || !PatchProxy.proxy(new Object[]{application}, null, changeQuickRedirect, true, "createInstance(android.app.Application)", new Class[]{Application.class}, Void.TYPE).isSupported) {
            // The outer check avoids locking once the instance exists; the inner check, made while
            // holding the lock, stops two racing threads from both constructing an implementation.
            if (sInstance == null) {
                synchronized(ServiceManager.class) {
                    if (sInstance == null) {
                        // If the class cannot be found, lacks a constructor taking an Application,
                        // or that constructor throws, the exception is logged and sInstance stays
                        // null, so a later createInstance call tries again.
                        try {
                            // The implementation lives in another bundle and is loaded reflectively.
                            sInstance = (ServiceManager)Class.forName("com.alipay.iot.framework.biz.service.ServiceManagerImpl").getConstructor(Application.class).newInstance(application);
                        } catch (Exception e) {
                            BioLog.e("ServiceManager", "ServiceManager create failed:" + e);
                        }
                    }
                }
            }
        }
    }

    /**
     * Does no lazy creation and no patch check; it returns null until a createInstance call has
     * succeeded.
     */
    public static ServiceManager getInstance() {
        return sInstance;
    }

    public abstract Application getApplication();

    public abstract Context getApplicationContext();

    public abstract ConcurrentHashMap<String, Set<String>> getListenSubscribeRecords();

    public abstract LifecycleManager getLifecycleManager();

    public abstract void addListenComponent(String componentName, String listenComponentName);

    public abstract <T extends LocalService> T addService(ServiceDescription description);

    public abstract <T extends LocalComponent> T addComponent(ComponentDescription description);

    public abstract <T extends SoldeTecComponent> T addSoldeTecComponent(ComponentDescription description);

    public abstract void init();

    public abstract boolean isInited();

    public abstract void setEnv(String envName);

    public abstract Env getEnv();

    public abstract IConfigProvider getConfigProvider();

    public abstract void setConfigProvider(IConfigProvider configProvider);

    public abstract <T extends LocalComponent> T getComponent(String componentName);

    public abstract <T extends LocalComponent> T getComponent(String componentName, boolean wait, long timeout);

    @Deprecated
    public abstract <T extends LocalComponent> T getComponent(Class<T> componentClass);

    @Deprecated
    public abstract <T extends LocalComponent> T getComponent(Class<T> componentClass, boolean wait, long timeout);

    public abstract <T extends LocalService> T getService(Class<T> serviceClass);

    public abstract <T extends LocalService> T getService(String serviceName);

    /**
     * Unlike getService, the result here is not bounded to LocalService, so the caller must cast
     * it.
     */
    public abstract Object getService2(String serviceName);

    public abstract <T extends SoldeTecComponent> T getSoldeTecComponent(String componentId);

    public abstract Map<String, ComponentDescription> getAllComponent();

    public abstract Map<String, ComponentDescription> getAllSoldeTecComponent();

    public abstract Map<String, ServiceDescription> getAllService();

    /**
     * Paired with getAllComponent, this allows declared entries to be compared with those actually
     * loaded; the same split exists for services and SoldeTec components.
     */
    public abstract Set<String> getLoadedComponent();

    public abstract Set<String> getLoadedSoldeTecComponent();

    public abstract Set<String> getLoadedService();

    public abstract Set<String> getSoldeTecComponentIds();

    public abstract Map<String, String> getAllCoreObjInfo();

    public abstract Map<String, String> getLoadedCoreObjInfo();

    public abstract boolean isLazyComponent(String componentName);

    public abstract boolean isLazySoldeTecComponent(String componentId);

    public abstract boolean isLazyService(String serviceName);

    public abstract ServiceInfo getServiceInfo(String serviceName);

    public abstract ComponentDescription getSoldeTecComponentDescription(String componentId);

    /**
     * Carries a read-only snapshot of one service entry, combining its interface and
     * implementation class names with loaded, enabled and preheat flags and its requirement names.
     */
    @MpaasClassInfo(BundleName = "iot-framework-framework", ExportJarName = "api", Level = "framework", Product = "框架")
    public static class ServiceInfo {
        public final String interfaceName;
        public final String implementationClassName;
        public final boolean isLoaded;
        public final boolean isEnabled;
        public final boolean isPreheatEnabled;
        public final List<String> requirements;

        public ServiceInfo(String interfaceName, String implementationClassName, boolean isLoaded, boolean isEnabled, boolean isPreheatEnabled, List<String> requirements) {
            this.interfaceName = interfaceName;
            this.implementationClassName = implementationClassName;
            this.isLoaded = isLoaded;
            this.isEnabled = isEnabled;
            this.isPreheatEnabled = isPreheatEnabled;
            // The list is stored by reference rather than copied, so later changes to the caller's
            // list show through this final field.
            this.requirements = requirements;
        }
    }
}
