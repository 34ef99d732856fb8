/*
 * Lets a service declare the other services it depends on by returning a list of
 * ServiceRequirement entries, each naming one service. ServiceRequirement is a plain holder whose
 * public serviceName is set through the constructor or assigned directly. Its toString can be
 * replaced through the 支Asm redirect.
 */
package com.alipay.iot.framework.api.service;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.List;

/**
 * 请求服务的接口，用于声明服务的依赖
 */
@MpaasClassInfo(BundleName = "iot-framework-framework", ExportJarName = "api", Level = "framework", Product = "框架")
public interface IServiceRequester {

    /**
     * 返回所有的依赖service
     *
     * @return 依赖的service信息
     */
    List<ServiceRequirement> getServiceRequirements();


    /**
     * 当前service所依赖的服务
     */
    @MpaasClassInfo(BundleName = "iot-framework-framework", ExportJarName = "api", Level = "framework", Product = "框架")
    class ServiceRequirement {

        public static ChangeQuickRedirect 支Asm;

        public String serviceName;

        /**
         * @deprecated 请勿使用
         */
        @Deprecated
        public boolean isOptional;

        /**
         * Stores the name as given; null is accepted.
         */
        public ServiceRequirement(String serviceName) {
            this.serviceName = serviceName;
        }

        /**
         * Leaves serviceName null and isOptional false until the public fields are assigned.
         */
        public ServiceRequirement() {
        }

        @Override
        public String toString() {
            if (支Asm != null) {
                PatchProxyResult result = PatchProxy.proxy(new Object[0], this, 支Asm, false, "toString()",
                        new Class[0], String.class);
                if (result.isSupported) {
                    return (String) result.result;
                }
            }
            // Only serviceName is printed; for example, a requirement for "log" prints
            // ServiceRequirement{serviceName='log'}.
            return "ServiceRequirement{" +
                    "serviceName='" + serviceName + '\'' +
                    '}';
        }
    }
}
