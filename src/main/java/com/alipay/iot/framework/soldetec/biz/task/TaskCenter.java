package com.alipay.iot.framework.soldetec.biz.task;

import com.alipay.zoloz.common.utils.ThreadUtils;

/** The bus's background work: in parallel, or one after another in the bus's own queue. */
public final class TaskCenter {
    private static final String NAME = "SoldeTecTask";
    private static final String SERIAL_GROUP = "SoldeTecSerial";

    private TaskCenter() {
    }

    public static void execute(Runnable runnable) {
        ThreadUtils.execute(runnable, NAME);
    }

    public static void execute(Runnable runnable, boolean serially) {
        if (serially) {
            executeSerially(runnable);
        } else {
            execute(runnable);
        }
    }

    public static void executeSerially(Runnable runnable) {
        ThreadUtils.executeSerially(runnable, NAME, SERIAL_GROUP);
    }
}
