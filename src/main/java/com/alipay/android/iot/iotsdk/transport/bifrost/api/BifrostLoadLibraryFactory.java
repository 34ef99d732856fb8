/*
 * Hands out the library loader. It defaults to the BifrostLoadLibraryImpl singleton unless a
 * loader was injected through the setter.
 */
package com.alipay.android.iot.iotsdk.transport.bifrost.api;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "iot-middleware-network", ExportJarName = "api",
    Level = "framework", Product = "基础组件")
public class BifrostLoadLibraryFactory {

    private static BifrostLoadLibrary bifrostLoadLibrary;

    final public static BifrostLoadLibrary getInstance() {
        if ( bifrostLoadLibrary != null) {
            return bifrostLoadLibrary;
        }

        synchronized (BifrostLoadLibrary.class) {
            // The default is built under the lock only when nothing was injected. Building it also
            // registers the StnLogic callback.
            if ( bifrostLoadLibrary == null ) {
                bifrostLoadLibrary = BifrostLoadLibraryImpl.getInstance();
            }
            return bifrostLoadLibrary;
        }
    }

    /**
     * 可通过 BifrostLoadLibraryFactory.setBifrostLoadLibrary() 来提前注入
     */
    final public static void setBifrostLoadLibrary(BifrostLoadLibrary loadLibrary) {
        // Not synchronized, and it affects only later getInstance calls. Callers that already
        // fetched the default keep using it.
        bifrostLoadLibrary = loadLibrary;
    }
}
