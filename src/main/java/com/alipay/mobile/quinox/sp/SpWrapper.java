package com.alipay.mobile.quinox.sp;

/**
 * Switches the process to the container's own preferences, which write without the platform's
 * pending-work queue; with it on, the queue-lag fix has nothing to block.
 */
public final class SpWrapper {
    private static final SpWrapper INSTANCE = new SpWrapper();

    private volatile boolean initialized;

    private SpWrapper() {
    }

    public static SpWrapper getInstance() {
        return INSTANCE;
    }

    public void init() {
        initialized = true;
    }

    public boolean checkBlocked() {
        return initialized;
    }
}
