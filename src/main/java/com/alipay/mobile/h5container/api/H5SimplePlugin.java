package com.alipay.mobile.h5container.api;

import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * This is a base with no-op lifecycle methods and false from both event callbacks, so subclasses
 * override only what they need.
 */
@MpaasClassInfo(BundleName = "iot-framework-h5container", ExportJarName = "api", Level = "container", Product = "容器")
public class H5SimplePlugin implements H5Plugin {

    @Override
    public void onInitialize(H5CoreNode h5CoreNode) {
        // NOOP
    }

    @Override
    public void onPrepare(H5EventFilter filter) {
        // NOOP
    }

    @Override
    public void onRelease() {
        // NOOP
    }

    /**
     * Intercept callback, do not change state here, only observe
     */
    @Override
    public boolean interceptEvent(H5Event event, H5BridgeContext bc) {
        return false;
    }

    /**
     * Handle callback, implement your biz here
     */
    @Override
    public boolean handleEvent(H5Event event, H5BridgeContext bc) {
        // Returning false reports that the event was not handled.
        return false;
    }
}
