package com.alipay.bifrost;

/** Loads the long-link transport library that the transport's native classes are bound to. */
public class Bifrost {

    public static void loadLibrary() {
        System.loadLibrary("bifrost");
    }
}
