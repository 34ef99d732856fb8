/*
 * Resolves the collection service lazily by reflection, and falls back to a no-op implementation
 * when the implementation class cannot be loaded or created.
 */
package com.alipay.android.iot.iotsdk.transport.coll.api;

import com.alipay.android.iot.iotsdk.transport.common.LogUtil;
import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "iot-middleware-network" , ExportJarName = "api", Level = "framework", Product = "基础组件")
public class CollServiceFactory {

    private static final String K_COLL_SERVICE_CLASS = "com.alipay.android.iot.iotsdk.transport.coll.biz.CollServiceImpl";
    private static CollService collService = null;

    public static final CollService getInstance() {
        // Once an instance is cached this returns without locking; the second check inside the
        // lock stops two threads from both creating one.
        if (collService != null) {
            return collService;
        }

        synchronized (CollService.class) {
            if (collService != null) {
                return collService;
            }

            try {
                // The implementation is loaded by name, so this package never references the biz
                // package at compile time.
                Class<?> clazz = Class.forName(K_COLL_SERVICE_CLASS);
                collService = (CollService) clazz.newInstance();
            } catch (Throwable e) {
                // ClassNotFoundException IllegalAccessException InstantiationException
                LogUtil.error("CollServiceFactory", "[getInstance] Exception: " + e.getClass());
                // The fallback is not cached, so each later call retries the reflective load and
                // logs again until it succeeds.
                return EmptyCollService.getInstance();
            }

            return collService;
        }
    }

    public static final void setCollService(CollService collService) {
        // Replaces the cached instance outright; passing null makes the next getInstance load the
        // implementation again.
        CollServiceFactory.collService = collService;
    }

    @MpaasClassInfo(BundleName = "iot-middleware-network" , ExportJarName = "api", Level = "framework", Product = "基础组件")
    static class EmptyCollService implements CollService {
        private static EmptyCollService ins = null;

        public static final EmptyCollService getInstance() {
            if (ins != null) {
                return ins;
            }

            ins = new EmptyCollService();
            return ins;
        }

        @Override
        public void init(CollCfg collCfg) {

        }

        @Override
        public void setCfg(CollCfg collCfg) {

        }

        @Override
        public void exit() {

        }

        @Override
        public void collWrite(CollBizType type, String description, String activity, String data) {

        }

        @Override
        public void collWritePairs(CollBizType type, String description, String activity, CollPair[] pairs) {

        }

        @Override
        public void collWriteObj(CollBizType type, String description, String activity, Object obj) {

        }
    }
}
