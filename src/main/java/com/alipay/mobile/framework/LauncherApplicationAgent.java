/*
 * Drives framework start-up through its lifecycle steps, most of which only log. The constructor
 * builds the MicroApplicationContext and publishes this agent as the static instance. init
 * registers the file service there, and postInit registers the remote config service taken from
 * ServiceManager before it releases the observers waiting for the end of start-up.
 */
package com.alipay.mobile.framework;

import android.app.Application;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;

import com.alipay.android.phone.mobilecommon.multimedia.api.MultimediaFileService;
import com.alipay.android.phone.mobilecommon.multimediabiz.biz.service.FileServiceImpl;
import com.alipay.iot.framework.api.ServiceManager;
import com.alipay.mobile.base.config.ConfigService;
import com.alipay.zoloz.middleware.remoteconfig.api.RemoteConfigService;

import java.util.Observable;
import java.util.Observer;

/**
 * The framework side of the application, named by the manifest meta-data "agent.application":
 * the container creates it and drives it through preInit, init, postLoad, loadServices,
 * restoreState and postInit. It holds the MicroApplicationContext the app's parts use.
 */
public class LauncherApplicationAgent {
    private static final String TAG = "LauncherApplicationAgent";
    /**
     * Set by each constructor run, so the agent built last is the one returned; null before any is
     * built.
     */
    private static volatile LauncherApplicationAgent sInstance;
    /**
     * Shared by all agents, so observers wait on the first postInit of any of them.
     */
    private static final InitObservable sWaitInit = new InitObservable();

    private final Application application;
    private final Object bundleContext;
    private final MicroApplicationContext microApplicationContext;

    public LauncherApplicationAgent(Application application, Object bundleContext) {
        this.application = application;
        this.bundleContext = bundleContext;
        this.microApplicationContext = new MicroApplicationContext(application);
        sInstance = this;
    }

    public static LauncherApplicationAgent getInstance() {
        return sInstance;
    }

    /** Told once, when the framework has finished initialising (postInit). */
    public static void addWaitInitObserver(Observer observer) {
        // add refuses once start-up is done, so a late observer is told at once on the caller's
        // thread, with this observable and a null argument; otherwise it is told during postInit.
        if (!sWaitInit.add(observer)) {
            observer.update(sWaitInit, null);
        }
    }

    public Application getApplicationContext() {
        return application;
    }

    public MicroApplicationContext getMicroApplicationContext() {
        return microApplicationContext;
    }

    private void step(String name) {
        Log.i(TAG, name);
    }

    public void preload() {
        step("preload");
    }

    public void preInit() {
        step("preInit");
    }

    /** Loads the framework's services, which the parts find by their interfaces' names. */
    public void init() {
        step("init");
        FileServiceImpl fileService = new FileServiceImpl();
        fileService.onCreate(new Bundle());
        // Other parts find this instance by that interface name through findServiceByInterface,
        // ahead of any service ServiceManager holds under the same name.
        microApplicationContext.registerService(MultimediaFileService.class.getName(), fileService);
    }

    public void postLoad() {
        step("postLoad");
    }

    public void loadServices() {
        step("loadServices");
    }

    public void restoreState(boolean hasBootFinishedObserver) {
        step("restoreState");
    }

    /** The client's config switches are the server's remote config, held by the framework registry. */
    public void postInit() {
        step("postInit");
        ServiceManager serviceManager = ServiceManager.getInstance();
        // With no ServiceManager, or no remote config service in it, no ConfigService is
        // registered, and waiting observers are still released below.
        RemoteConfigService remoteConfig = serviceManager == null ? null : serviceManager.getService(RemoteConfigService.class);
        if (remoteConfig != null) {
            microApplicationContext.registerService(ConfigService.class.getName(), remoteConfig);
        }
        sWaitInit.done();
    }

    public void onTerminate() {
        step("terminated");
    }

    public void onLowMemory() {
        Log.w(TAG, "low memory");
    }

    public void onConfigurationChanged(Configuration newConfig) {
        Log.i(TAG, "configuration " + newConfig);
    }

    /**
     * Tells each observer once, whether it was added before or after the end of start-up.
     */
    private static final class InitObservable extends Observable {
        private boolean finished;

        /**
         * Checked under the same lock done uses, so an observer added at the same time as done is
         * either in the list before notifying starts or is refused and told directly.
         */
        synchronized boolean add(Observer observer) {
            if (finished) {
                return false;
            }
            addObserver(observer);
            return true;
        }

        void done() {
            synchronized (this) {
                finished = true;
            }
            // setChanged is needed, or notifyObservers does nothing. Notifying runs outside the
            // lock, so an observer may call add without blocking, and deleteObservers drops the
            // references so a second done tells no one.
            setChanged();
            notifyObservers();
            deleteObservers();
        }
    }
}
