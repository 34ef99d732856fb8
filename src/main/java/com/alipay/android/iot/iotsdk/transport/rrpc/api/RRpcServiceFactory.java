/*
 * Supplies the process-wide RRpcService. On first use it loads the implementation class by name
 * through reflection and caches it; callers can also inject one with setRRpcService. When loading
 * fails, a shared no-op EmptyRRpcService is returned and nothing is cached, so the next call tries
 * the load again.
 */
package com.alipay.android.iot.iotsdk.transport.rrpc.api;

import com.alipay.android.iot.iotsdk.transport.common.LogUtil;
import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "iot-middleware-network", ExportJarName = "api", Level = "framework", Product = "基础组件")
public class RRpcServiceFactory {

    private static final String K_RRPC_SERVICE_CLASS = "com.alipay.android.iot.iotsdk.transport.rrpc.biz.RRpcServiceImpl";

    private static RRpcService rRpcService = null;

    /**
     * getInstance
     * @return
     */
    public static final RRpcService getInstance() {
        RRpcService ins;
        if (rRpcService != null) {
            ins = rRpcService;
        } else {
            // The second check under the lock stops two threads from each creating an instance.
            synchronized (RRpcService.class) {
                if (rRpcService != null) {
                    ins = rRpcService;
                } else {
                    try {
                        // Needs a public no-argument constructor. A missing class, a throwing
                        // constructor or a class that is not an RRpcService all end in the catch.
                        Class<?> clazz = Class.forName(K_RRPC_SERVICE_CLASS);
                        rRpcService = (RRpcService) clazz.newInstance();
                    } catch (Throwable e) {
                        LogUtil.error("RRpcServiceFactory", "[getInstance] Exception: " + e.getClass());
                        return EmptyRRpcService.getInstance();
                    }
                    ins = rRpcService;
                }
            }
        }

        return ins;
    }

    /**
     * setRRpcService
     * @param ins
     */
    public static void setRRpcService(RRpcService ins) {
        // Replaces any cached instance. Passing null makes the next getInstance load the class
        // again.
        rRpcService = ins;
    }

    /**
     * EmptyRRpcService
     */
    @MpaasClassInfo(BundleName = "iot-middleware-network", ExportJarName = "api", Level = "framework", Product = "基础组件")
    static class EmptyRRpcService implements RRpcService {

        private static EmptyRRpcService ins = null;

        /**
         * getInstance
         * @return
         */
        public static final EmptyRRpcService getInstance() {
            // Created on the first call and reused afterwards.
            EmptyRRpcService service;
            if (ins != null) {
                service = ins;
            } else {
                service = new EmptyRRpcService();
                ins = service;
            }

            return service;
        }

        /**
         * registerAll
         * @param rrpcHandler Rrpc接口实现
         */
        @Override
        public void registerAll(Object rrpcHandler) {

        }

        /**
         * getRRpcInvokeContext
         *
         * @return
         */
        @Override
        public RRpcInvokeContext getRRpcInvokeContext() {
            // Callers get null here, so they must handle a missing context whenever the real
            // service failed to load.
            return null;
        }

    }
}
