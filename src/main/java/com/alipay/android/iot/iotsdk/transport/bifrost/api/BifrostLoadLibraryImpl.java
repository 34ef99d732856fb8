package com.alipay.android.iot.iotsdk.transport.bifrost.api;

import com.alipay.android.iot.iotsdk.transport.common.LogUtil;
import com.alipay.mars.stn.StnLogic;
import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * Default loader, built as a lazy singleton. On creation it registers a
 * BifrostStnLogicCallbackImpl with StnLogic. It then loads the native library by calling the
 * static loadLibrary method of a class looked up by name. Both instance creation and the load use
 * double-checked locking on this class.
 */
@MpaasClassInfo(BundleName = "iot-middleware-network", ExportJarName = "api",
    Level = "framework", Product = "基础组件")
public class BifrostLoadLibraryImpl implements BifrostLoadLibrary {

    private static final String K_BIFROST_CLASS = "com.alipay.bifrost.Bifrost";

    private static BifrostLoadLibraryImpl bifrostLoadLibraryImpl;

    /**
     * Becomes true only after the reflective call succeeds. A failure leaves it false, so the next
     * loadLibrary call retries.
     */
    private boolean loaded = false;

    private BifrostLoadLibraryImpl() {
        preLoad();
    }

    public static BifrostLoadLibraryImpl getInstance() {
        if (bifrostLoadLibraryImpl != null) {
            return bifrostLoadLibraryImpl;
        }

        synchronized (BifrostLoadLibraryImpl.class) {
            if (bifrostLoadLibraryImpl != null) {
                return bifrostLoadLibraryImpl;
            }

            bifrostLoadLibraryImpl = new BifrostLoadLibraryImpl();
        }

        return bifrostLoadLibraryImpl;
    }

    private void preLoad() {
        // Runs once, from the constructor, so the callback is set before any load attempt made
        // through this instance.
        StnLogic.setCallBack(new BifrostStnLogicCallbackImpl());
    }

    @Override
    public void loadLibrary() {
        if ( loaded ) {
            return;
        }

        synchronized (BifrostLoadLibraryImpl.class) {
            if ( loaded ) {
                return;
            }
            try {
                Class.forName(K_BIFROST_CLASS)
                    .getMethod("loadLibrary")
                    .invoke(null);
                loaded = true;
            }catch (Throwable e){
                LogUtil.error("BifrostLoadLibrary", "[loadLibrary] " + e.toString());
            }
        }

        // Logged after the attempt whether it succeeded or failed. A caller that finds loaded
        // already true returns earlier and does not log.
        LogUtil.info("BifrostLoadLibrary", "[loadLibrary] Finished.");
    }
}
