/*
 * Singleton ServiceConnection that binds to APMInnerService on demand and fetches extra usage
 * bundles through IAPMInnerService. fetchExtraUsages calls getOrBindService. That method reuses a
 * cached binder, or starts a bind and waits on the class monitor up to 4 seconds for
 * onServiceConnected to store the binder and notify. onServiceDisconnected and unbind clear the
 * cached binder, so the next fetch binds again. createInstance must run before getInstance.
 */
package com.alipay.android.phone.mobilesdk.monitor.handlers;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;

import com.alipay.android.phone.mobilesdk.apm.service.APMInnerService;
import com.alipay.android.phone.mobilesdk.apm.service.IAPMInnerService;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.List;

@MpaasClassInfo(BundleName = "iot-middleware-network", ExportJarName = "api", Level = "framework", Product = "基础组件")
public class PushBindMainHandler implements ServiceConnection {

    private static PushBindMainHandler instance;

    private Context                    context;

    private IAPMInnerService           service;

    public synchronized static PushBindMainHandler createInstance(Context context) {
        if (instance == null) {
        	instance = new PushBindMainHandler(context);
        }
        return instance;
    }
    
    public static PushBindMainHandler getInstance() {
        if (instance == null) {
            throw new IllegalStateException("need createInstance befor use");
        }
        return instance;
    }

    private PushBindMainHandler(Context context) {
        this.context = context;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder serviceBinder) {
        LoggerFactory.getTraceLogger().warn("PushBindMainHandler", "onServiceConnected: " + name);
        // A null binder leaves the cached service unchanged, but waiters are still woken below so
        // they don't sit out the whole timeout.
        if (serviceBinder == null) {
            LoggerFactory.getTraceLogger().error("PushBindMainHandler", "onServiceConnected, service is null");
        } else {
            this.service = IAPMInnerService.Stub.asInterface(serviceBinder);
        }
        // Uses the same class lock that getOrBindService waits on; this is what ends that wait
        // early.
        synchronized (PushBindMainHandler.class) {
            PushBindMainHandler.class.notifyAll();
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        LoggerFactory.getTraceLogger().warn("PushBindMainHandler", "onServiceDisconnected: " + name);
        this.service = null;
    }

    public final void unbind() {
        LoggerFactory.getTraceLogger().warn("PushBindMainHandler", "disconnect");
        this.context.unbindService(this);
        this.service = null;
    }

    /**
     * Returns null when no service is available or the remote call throws. The second
     * getOrBindService call returns the binder cached by the first unless it was cleared in
     * between.
     */
    public final List<Bundle> fetchExtraUsages(long deltaUsageElasped) {
        LoggerFactory.getTraceLogger().warn("PushBindMainHandler", "obtainExtraUsages, deltaElasped: " + deltaUsageElasped);
        List<Bundle> result = null;
        if (getOrBindService() != null) {
            try {
                result = getOrBindService().obtainExtraUsages(deltaUsageElasped);
            } catch (Throwable t) {
                LoggerFactory.getTraceLogger().error("PushBindMainHandler", t);
            }
        }
        return result;
    }

    /**
     * Synchronized on the instance, so concurrent callers bind one at a time. The wait inside
     * releases only the class lock.
     */
    private synchronized IAPMInnerService getOrBindService() {
        if (this.service != null) {
            return this.service;
        }
        Intent intent = new Intent(this.context, APMInnerService.class);
        if (!this.context.bindService(intent, this, Context.BIND_AUTO_CREATE)) {
            LoggerFactory.getTraceLogger().error("PushBindMainHandler", "bind IAPMInnerService fail");
        } else {
            // 等待 onServiceConnected 通知，最多 4 秒
            synchronized (PushBindMainHandler.class) {
                try {
                    // If the connection arrives after 4000 ms, this call returns null, but the
                    // late callback still caches the binder for the next call.
                    PushBindMainHandler.class.wait(4000);
                } catch (Throwable t) {
                    LoggerFactory.getTraceLogger().error("PushBindMainHandler", t);
                }
            }
            // Can still be null after a timeout or after a connection that delivered a null
            // binder.
            return this.service;
        }
        return null;
    }

}
