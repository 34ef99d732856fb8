// Stand-in for the plug-in runtime bundle's boot task (outside bundle "iot-framework-squirrel"): brings up the runtime's IPC servers in its process.
package com.alipay.iot.sdk.squirrel.core;

import com.alipay.iot.framework.okipc.api.OkIpcServer;
import com.alipay.iot.sdk.squirrel.core.server.ActivityManagerService;
import com.alipay.iot.sdk.squirrel.core.server.PackageManagerService;

public class BootTask implements Runnable {

    /** Registers the servers under the names the client's service interfaces carry. */
    @Override
    public void run() {
        OkIpcServer.registerServer("PackageManagerService", PackageManagerService.class);
        OkIpcServer.registerServer("ActivityManagerService", ActivityManagerService.class);
    }
}
