/*
 * A plain holder of a type name and the class that serves it. Both fields stay null until set, and
 * BioMetaInfo collects these objects as a module's extra services.
 */
package com.alipay.iot.scanfaceservice.zim.service;

import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * A service a module brings: the type asked for and the class that serves it.
 */
@MpaasClassInfo(ExportJarName = "api", BundleName = "iot-component-scanfaceservice", Level = "product", Product = "业务组件")
public class BioServiceDescription {
    private String interfaceName;
    private Class<?> clazz;

    public String getInterfaceName() {
        return interfaceName;
    }

    public void setInterfaceName(String interfaceName) {
        this.interfaceName = interfaceName;
    }

    public Class<?> getClazz() {
        return clazz;
    }

    public void setClazz(Class<?> clazz) {
        this.clazz = clazz;
    }

    @Override
    public String toString() {
        // Unset fields print as null, giving BioServiceDescription{null -> null}.
        return "BioServiceDescription{" + interfaceName + " -> " + clazz + '}';
    }
}
