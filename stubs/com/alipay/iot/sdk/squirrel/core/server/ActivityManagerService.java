// Stand-in for the plug-in runtime's activity manager server: stops the plug-ins its package manager stand-in counts as running.
package com.alipay.iot.sdk.squirrel.core.server;

import com.alipay.iot.framework.okipc.api.annotation.OkIpcMethod;

public class ActivityManagerService {

    @OkIpcMethod(timeout = -1)
    public void forceStopPackage(String packageName, int userId) {
        PackageManagerService.RUNNING.remove(packageName);
    }

    @OkIpcMethod(timeout = -1)
    public void forceStopAllPackage() {
        PackageManagerService.RUNNING.clear();
    }

    /** The runtime shuts down: every plug-in stops. */
    @OkIpcMethod(timeout = -1)
    public void shutdown() {
        forceStopAllPackage();
    }
}
