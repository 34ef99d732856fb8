/*
 * Assembles a ServiceManager.ServiceInfo step by step. Each setter stores one value and returns
 * the same builder, so calls can be chained before a final build(). Values never set keep their
 * Java defaults: null for the strings and the list, false for the flags.
 */
package com.alipay.iot.framework.biz.service;

import com.alipay.iot.framework.api.ServiceManager;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.List;

@MpaasClassInfo(BundleName = "iot-framework-framework", ExportJarName = "unknown", Level = "framework", Product = "框架")
public class ServiceInfoBuilder {

    private String interfaceName;

    private String implementationClassName;

    private boolean isLoaded;

    private boolean isEnabled;

    private boolean isPreheatEnabled;

    private List<String> requirements;

    /**
     * Package-private, so only code in this package can create a builder.
     */
    ServiceInfoBuilder() {
        // do nothing
    }

    public ServiceManager.ServiceInfo build() {
        // The arguments are passed in a fixed order, so a new ServiceInfo field needs a builder
        // field and a matching argument here.
        return new ServiceManager.ServiceInfo(interfaceName, implementationClassName, isLoaded, isEnabled, isPreheatEnabled, requirements);
    }

    public ServiceInfoBuilder withInterfaceName(String interfaceName) {
        this.interfaceName = interfaceName;
        return this;
    }

    public ServiceInfoBuilder withImplementationClassname(String implementationClassName) {
        this.implementationClassName = implementationClassName;
        return this;
    }

    public ServiceInfoBuilder setIsLoaded(boolean isLoaded) {
        this.isLoaded = isLoaded;
        return this;
    }

    public ServiceInfoBuilder setIsEnabled(boolean isEnabled) {
        this.isEnabled = isEnabled;
        return this;
    }

    public ServiceInfoBuilder setIsPreheatEnabled(boolean isPreheatEnabled) {
        this.isPreheatEnabled = isPreheatEnabled;
        return this;
    }

    /**
     * The reference is kept as given, so changes the caller makes to the list before build() are
     * included.
     */
    public ServiceInfoBuilder withRequirements(List<String> requirements) {
        this.requirements = requirements;
        return this;
    }
}
