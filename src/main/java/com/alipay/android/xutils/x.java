package com.alipay.android.xutils;

import android.app.Application;

/** Entry of the bundled xUtils helpers: the application they work in and whether they log for debugging. */
public final class x {

    private x() {
    }

    public static final class Ext {
        private static volatile Application app;
        private static volatile boolean debug;

        private Ext() {
        }

        public static void init(Application application) {
            app = application;
        }

        public static void setDebug(boolean isDebug) {
            debug = isDebug;
        }
    }
}
