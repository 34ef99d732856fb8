/*
 * Base class for components that receive events and callbacks. They follow the same create and
 * destroy sequence as the other component base, and subclasses must also implement localService
 * and onDismiss. onPreload and onComponentEvent may be overridden, and their defaults do nothing.
 * create stores the ServiceManager, copies its application Context when the manager is non-null
 * and then calls onCreate. destroy calls onDestroy before clearing both fields. addListenComponent
 * forwards a service name and action to the manager passed in. create, destroy, setContext and
 * addListenComponent each return early when the 支Asm redirect handles the call.
 */
package com.alipay.iot.framework.api.component;

import android.content.Context;
import android.os.Bundle;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.iot.soldetec.api.service.EventMessage;
import com.alipay.iot.soldetec.api.service.LocalService;
import com.alipay.iot.framework.api.ServiceManager;
import com.alipay.iot.middleware.network.api.logging.BioLog;
import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * 对接BPaaS的组件基类。
 */
@MpaasClassInfo(BundleName = "iot-framework-framework", ExportJarName = "api", Level = "framework", Product = "框架")
public abstract class SoldeTecComponent implements IComponent {

    public static ChangeQuickRedirect 支Asm;

    /**
     * Held per instance and set through setComponentId; the localService callback receives a
     * componentId argument of its own, separate from this field.
     */
    private String componentId;

    protected ServiceManager mManager;
    protected Context mContext;

    /**
     * {@inheritDoc}
     */
    @Override
    public final void create(ServiceManager manager) {
        if (支Asm != null && PatchProxy.proxy(new Object[]{manager}, this, 支Asm, false,
                "create(com.alipay.iot.framework.api.ServiceManager)", new Class[]{ServiceManager.class}, void.class).isSupported) {
            return;
        }
        this.mManager = manager;
        // A null manager leaves mContext as setContext last set it, and onCreate still runs with
        // null.
        if (this.mManager != null) {
            this.mContext = this.mManager.getApplicationContext();
        }
        BioLog.i(this.getClass().getName() + ".onCreate() start.");
        onCreate(manager);
        BioLog.i(this.getClass().getName() + ".onCreate() end.");
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final void destroy() {
        if (支Asm != null && PatchProxy.proxy(new Object[0], this, 支Asm, false, "destroy()", new Class[0],
                void.class).isSupported) {
            return;
        }
        BioLog.i(this.getClass().getName() + ".onDestroy() start.");
        onDestroy();
        // Cleared after onDestroy so the subclass can still use mManager and mContext while
        // tearing down; getContext returns null from here on.
        this.mManager = null;
        this.mContext = null;
        BioLog.i(this.getClass().getName() + ".onDestroy() end.");
    }

    /**
     * 供外部设置Context
     */
    public void setContext(Context context) {
        if (支Asm != null && PatchProxy.proxy(new Object[]{context}, this, 支Asm, false,
                "setContext(android.content.Context)", new Class[]{Context.class}, void.class).isSupported) {
            return;
        }
        // Keeps the argument's application Context; passing null clears the field.
        this.mContext = context != null ? context.getApplicationContext() : null;
    }

    public Context getContext() {
        return this.mContext;
    }

    /**
     * The body is empty and ignores every argument, so a subclass that needs preload work must
     * override this method.
     */
    public void onPreload(String generatedTagApi, Bundle args, Bundle preloadRet, String serializeData) {
        // do nothing here for SoldeTec Component
    }

    public void setComponentId(String componentId) {
        this.componentId = componentId;
    }

    /**
     * This is a API to register an interested action so that this component will receive the event.
     * NOTE: the default implementation uses {@link ServiceManager#addListenComponent(String, String)}
     * to implement it.
     *
     * @param mgr         the service manager to register with
     * @param serviceName the service name
     * @param action      the interested action
     */
    public void addListenComponent(ServiceManager mgr, String serviceName, String action) {
        if (支Asm != null && PatchProxy.proxy(new Object[]{mgr, serviceName, action}, this, 支Asm, false,
                "addListenComponent(com.alipay.iot.framework.api.ServiceManager,java.lang.String,java.lang.String)",
                new Class[]{ServiceManager.class, String.class, String.class}, void.class).isSupported) {
            return;
        }
        // The manager used is the argument, not mManager, and it is not null-checked: with no
        // redirect handling the call, a null mgr throws NullPointerException here.
        mgr.addListenComponent(serviceName, action);
    }

    /**
     * 提供给外部的调用的回调方法
     */
    public abstract void localService(LocalService generatedService, String momentId, Bundle bundle, String componentId, Bundle serializeData, String callbackSource);

    public abstract void onCreate(ServiceManager mgr);

    public abstract void onDestroy();

    /**
     * 相对应onDismiss事件
     *
     * @param momentId      主场景模式。
     * @param bundle        传递给Component的参数
     * @param serializeData 上下文信息
     */
    public abstract void onDismiss(String momentId, Bundle bundle, String serializeData);

    /**
     * 接收组件事件
     *
     * @param soldeTecComponent from which component
     * @param message        event message
     */
    public void onComponentEvent(SoldeTecComponent soldeTecComponent, EventMessage message) {
        // do nothing here.
    }
}
