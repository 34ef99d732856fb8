// Stand-in for a phone maker's performance SDK (not served by any registry): its thread-pool advice, never handed out here.
package com.huawei.emui.hiexperience.hwperf.threadpool;

public class HwPerfThreadPoolSize {

    /** -1: no advice. */
    public int HwPerfGetPoolSize() {
        return -1;
    }
}
