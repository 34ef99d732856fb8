/*
 * Orders threads so the given main thread sorts after every other thread, with the remaining
 * threads in descending name order.
 */
package com.alipay.android.phone.mobilesdk.apm.anr.old;

import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.Comparator;

@MpaasClassInfo(BundleName = "iot-middleware-network", ExportJarName = "api", Level = "framework", Product = "基础组件")
final class ThreadOrderComparator implements Comparator {
    final Thread mainThread;

    ThreadOrderComparator(Thread thread) {
        this.mainThread = thread;
    }

    @Override
    public final int compare(Object first, Object second) {
        Thread firstThread = (Thread)first;
        Thread secondThread = (Thread)second;
        // Threads are matched by reference, so two distinct threads with equal names fall through
        // to the name comparison and return 0.
        if (firstThread == secondThread) {
            return 0;
        } else if (firstThread == this.mainThread) {
            return 1;
        } else if (secondThread == this.mainThread) {
            return -1;
        } else {
            // The arguments are swapped to reverse the order: for names "a" and "b",
            // "b".compareTo("a") is positive, so "a" sorts after "b".
            return secondThread.getName().compareTo(firstThread.getName());
        }
    }
}
