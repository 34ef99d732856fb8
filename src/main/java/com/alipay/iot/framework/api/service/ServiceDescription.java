/*
 * Describes one service for registration: the interface it implements, its implementation class
 * name or a Class object, a priority and a lazy-loading flag. The priority defaults to
 * Integer.MAX_VALUE and the lazy flag to true. The setters store values as given, without checks,
 * so null or empty values reach whoever reads them. Only toString can be replaced at run time,
 * through the 支Asm redirect.
 */
package com.alipay.iot.framework.api.service;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * Service描述
 */
@MpaasClassInfo(BundleName = "iot-framework-framework", ExportJarName = "api", Level = "framework", Product = "框架")
public class ServiceDescription {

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

    public Class<?> getClazz() {
        return clazz;
    }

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
     * Any int is stored; left unset, the priority stays Integer.MAX_VALUE.
     */
    public void setPriority(int priority) {
        this.priority = priority;
    }


    @Override
    public String toString() {
        // When 支Asm is set and PatchProxy.proxy reports isSupported, that result is returned;
        // otherwise the built-in string below is built.
        if (支Asm != null) {
            PatchProxyResult result = PatchProxy.proxy(new Object[0], this, 支Asm, false, "toString()", new Class[0],
                    String.class);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        // A fresh instance prints as ServiceDescription{interfaceName='', clazz=null,
        // implementationClassName=null, priority=2147483647, isLazy=true}.
        return "ServiceDescription{" +
                "interfaceName='" + interfaceName + '\'' +
                ", clazz=" + clazz +
                ", implementationClassName=" + implementationClassName +
                ", priority=" + priority +
                ", isLazy=" + isLazy +
                '}';
    }
}
