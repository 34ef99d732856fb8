/*
 * Resolves the process-wide BifrostRpcService by loading the implementation class reflectively on
 * first use and caching it in a static field. If that class cannot be loaded or instantiated,
 * callers get a shared no-op service instead. setBifrostRpcService replaces the cached instance
 * directly, bypassing reflection.
 */
package com.alipay.android.iot.iotsdk.transport.rpc.api;

import com.alipay.android.iot.iotsdk.transport.common.LogUtil;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.Map;

@MpaasClassInfo(BundleName = "iot-middleware-network", ExportJarName = "api", Level = "framework", Product = "\u57fa\u7840\u7ec4\u4ef6")
public class BifrostRpcServiceFactory {
    private static final String K_RPC_SERVICE_CLASS = "com.alipay.android.iot.iotsdk.transport.rpc.biz.BifrostRpcServiceImpl";
    private static BifrostRpcService bifrostRpcService = null;

    public static final BifrostRpcService getInstance() {
        if (bifrostRpcService != null) {
            return bifrostRpcService;
        }
        // Second null check under the lock keeps two racing first callers from both instantiating
        // the implementation.
        synchronized (BifrostRpcService.class) {
            if (bifrostRpcService != null) {
                return bifrostRpcService;
            }
            try {
                Class cls = Class.forName(K_RPC_SERVICE_CLASS);
                bifrostRpcService = (BifrostRpcService)cls.newInstance();
            } catch (Throwable e) {
                LogUtil.error("BifrostRpcService", "[getInstance] Exception: " + e.getClass());
                // The fallback is returned but not cached, so every later call retries the
                // reflective load until it succeeds.
                return EmptyBifrostRpcService.getInstance();
            }
        }

        return bifrostRpcService;
    }

    /**
     * Passing null clears the cache, so the next getInstance call loads the implementation class
     * again.
     */
    public static final void setBifrostRpcService(BifrostRpcService rpcService) {
        bifrostRpcService = rpcService;
    }

    @MpaasClassInfo(BundleName = "iot-middleware-network", ExportJarName = "api", Level = "framework", Product = "\u57fa\u7840\u7ec4\u4ef6")
    static class EmptyBifrostRpcService implements BifrostRpcService {
        private static EmptyBifrostRpcService ins = null;

        public static final EmptyBifrostRpcService getInstance() {
            if (ins != null) {
                return ins;
            }
            ins = new EmptyBifrostRpcService();
            return ins;
        }

        EmptyBifrostRpcService() {}

        @Override
        public void setExtra(RpcExtrasInfo rpcExtrasInfo) {

        }

        @Override
        public void setGlobalHeaders(Map<String, String> headers) {

        }
    }
}
