/*
 * Holds the settings that describe one component: the interface it implements, the implementation
 * class name or the deprecated Class object, a priority, a lazy-loading flag, an ID, a version
 * string and extra info. It is a plain mutable holder whose setters store values exactly as given,
 * with no checks, so null or empty values pass straight through to whoever reads them. A new
 * instance has interfaceName and componentExtInfo empty, componentVersion "0.0.1", priority
 * Integer.MAX_VALUE, isLazy true, and implementationClassName, clazz and componentId null. Only
 * toString can be replaced at run time, through the 支Asm redirect.
 */
package com.alipay.iot.framework.api.component;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * 组件描述
 */
@MpaasClassInfo(BundleName = "iot-framework-framework", ExportJarName = "api", Level = "framework", Product = "框架")
public class ComponentDescription {

    /**
     * Static redirect read only by toString; while it is null the built-in string is always
     * produced.
     */
    public static ChangeQuickRedirect 支Asm;

    /**
     * 实现的接口
     */
    private String interfaceName = "";

    /**
     * 实现类的类名
     */
    private String implementationClassName;

    /**
     * 实现类
     *
     * @deprecated replaced by {@link #implementationClassName}
     */
    @Deprecated
    private Class<?> clazz = null;

    /**
     * 优先级，不设置时取值为 {@link Integer#MAX_VALUE}
     */
    private int priority = Integer.MAX_VALUE;

    /**
     * 是否懒加载
     */
    private boolean isLazy = true;

    /**
     * 组件ID
     */
    private String componentId;

    /**
     * 组件版本号
     */
    private String componentVersion = "0.0.1";

    /**
     * 组件的扩展信息
     */
    private String componentExtInfo = "";


    @Deprecated
    public Class<?> getClazz() {
        return clazz;
    }

    @Deprecated
    public void setClazz(Class<?> clazz) {
        this.clazz = clazz;
    }

    public void setImplementationClassName(String implementationClassName) {
        this.implementationClassName = implementationClassName;
    }

    public String getImplementationClassName() {
        return implementationClassName;
    }


    public String getInterfaceName() {
        return interfaceName;
    }

    public void setInterfaceName(String interfaceName) {
        this.interfaceName = interfaceName;
    }

    public boolean isLazy() {
        return isLazy;
    }

    public void setLazy(boolean lazy) {
        isLazy = lazy;
    }

    public int getPriority() {
        return priority;
    }

    /**
     * Any int is stored, negatives included; a description whose priority is never set keeps
     * Integer.MAX_VALUE.
     */
    public void setPriority(int priority) {
        this.priority = priority;
    }


    public String getComponentId() {
        return componentId;
    }

    public void setComponentId(String componentId) {
        this.componentId = componentId;
    }

    public String getComponentVersion() {
        return componentVersion;
    }

    public void setComponentVersion(String componentVersion) {
        this.componentVersion = componentVersion;
    }

    public String getComponentExtInfo() {
        return componentExtInfo;
    }

    public void setComponentExtInfo(String componentExtInfo) {
        this.componentExtInfo = componentExtInfo;
    }

    @Override
    public String toString() {
        // When 支Asm is set and PatchProxy.proxy reports isSupported, its result is returned
        // instead of the built-in string; otherwise execution falls through to it.
        if (支Asm != null) {
            PatchProxyResult result = PatchProxy.proxy(new Object[0], this, 支Asm, false, "toString()", new Class[0],
                    String.class);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return "ComponentDescription{" +
                "interfaceName='" + interfaceName + '\'' +
                "implementationClassName='" + implementationClassName + "\'" +
                ", clazz=" + clazz +
                ", priority=" + priority +
                ", isLazy=" + isLazy +
                ", componentId=" + componentId +
                ", componentVersion=" + componentVersion +
                '}';
    }
}
