/*
 * Accumulates registration entries in four independent lists: services, regular components,
 * SoldeTec components and valves. Each add method appends in call order with no duplicate check,
 * and null entries are accepted because the backing list type permits them. Each getter hands back
 * the live list itself rather than a copy, so callers see later additions and could also modify
 * the list directly.
 */
package com.alipay.iot.framework.api;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.iot.framework.api.component.ComponentDescription;
import com.alipay.iot.framework.api.proguard.INotProguard;
import com.alipay.iot.framework.api.service.ServiceDescription;
import com.alipay.iot.framework.api.valve.ValveRunnable;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Gathers service, component, SoldeTec component and valve entries. Copy-on-write lists let one
 * thread add while another iterates without ConcurrentModificationException. Each add copies the
 * whole backing array, so this suits few writes and many reads.
 */
@MpaasClassInfo(BundleName = "iot-framework-framework", ExportJarName = "api", Level = "framework", Product = "框架")
public class MetaInfo implements INotProguard {
    /**
     * When set, each add method offers its call to PatchProxy first and skips its own append if
     * the proxy reports the call as handled.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private List<ServiceDescription> serviceDescriptions = new CopyOnWriteArrayList<>();
    private List<ComponentDescription> componentDescriptions = new CopyOnWriteArrayList<>();
    /**
     * Holds the same element type as componentDescriptions; which list an entry lands in depends
     * only on whether addComponent or addSoldeTecComponent is called.
     */
    private List<ComponentDescription> soldetecComponentDescriptions = new CopyOnWriteArrayList<>();
    private List<ValveRunnable> valveRunnables = new CopyOnWriteArrayList<>();

    public MetaInfo() {
    }

    public void addService(ServiceDescription serviceDescription) {
        // The condition short-circuits: with no redirect the append always happens, otherwise it
        // happens only when the proxy declines the call.
        if (changeQuickRedirect == null || !PatchProxy.proxy(new Object[]{serviceDescription}, this, changeQuickRedirect, false, "addService(com.alipay.iot.framework.api.service.ServiceDescription)", new Class[]{ServiceDescription.class}, Void.TYPE).isSupported) {
        this.serviceDescriptions.add(serviceDescription);
    }
    }

    public List<ServiceDescription> getServices() {
        // An iterator taken from this list reflects its contents at the moment the iterator was
        // created, so an append made during a loop is not visited by that loop.
        return this.serviceDescriptions;
    }

    public void addComponent(ComponentDescription componentDescription) {
        if (changeQuickRedirect == null || !PatchProxy.proxy(new Object[]{componentDescription}, this, changeQuickRedirect, false, "addComponent(com.alipay.iot.framework.api.component.ComponentDescription)", new Class[]{ComponentDescription.class}, Void.TYPE).isSupported) {
        this.componentDescriptions.add(componentDescription);
    }
    }

    public List<ComponentDescription> getComponents() {
        return this.componentDescriptions;
    }

    public void addSoldeTecComponent(ComponentDescription componentDescription) {
        if (changeQuickRedirect == null || !PatchProxy.proxy(new Object[]{componentDescription}, this, changeQuickRedirect, false, "addSoldeTecComponent(com.alipay.iot.framework.api.component.ComponentDescription)", new Class[]{ComponentDescription.class}, Void.TYPE).isSupported) {
        this.soldetecComponentDescriptions.add(componentDescription);
    }
    }

    public List<ComponentDescription> getSoldeTecComponentDescriptions() {
        return this.soldetecComponentDescriptions;
    }

    public void addValve(ValveRunnable runnable) {
        if (changeQuickRedirect == null || !PatchProxy.proxy(new Object[]{runnable}, this, changeQuickRedirect, false, "addValve(com.alipay.iot.framework.api.valve.ValveRunnable)", new Class[]{ValveRunnable.class}, Void.TYPE).isSupported) {
        this.valveRunnables.add(runnable);
    }
    }

    /**
     * Valves keep the order in which addValve was called, because the list only ever appends.
     */
    public List<ValveRunnable> getValves() {
        return this.valveRunnables;
    }
}
