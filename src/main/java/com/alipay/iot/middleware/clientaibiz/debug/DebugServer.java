/*
 * Thin wrapper that builds a DebugServerImpl for a port, optionally bound to a host name, and
 * starts it on request; the no-argument constructor uses port 8282.
 */
package com.alipay.iot.middleware.clientaibiz.debug;

import com.alipay.iot.middleware.clientaibiz.debug.impl.DebugServerImpl;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.io.IOException;

@MpaasClassInfo(ExportJarName = "unknown", BundleName = "iot-middleware-clientai", Product = "\u4e1a\u52a1\u7ec4\u4ef6", Level = "product")
public class DebugServer {
    private static final String TAG = DebugServer.class.getSimpleName();

    private final DebugServerImpl mImpl;

    public DebugServer() {
        mImpl = new DebugServerImpl(8282);
    }

    public DebugServer(int port) {
        mImpl = new DebugServerImpl(port);
    }

    public DebugServer(String hostname, int port) {
        mImpl = new DebugServerImpl(hostname, port);
    }

    /**
     * Delegates to the implementation, and an IOException from it reaches the caller unchanged.
     */
    public void start() throws IOException {
        if (mImpl != null) {
            mImpl.start();
        }
    }
}
