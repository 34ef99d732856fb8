package com.alipay.mobile.nebulaappproxy.ipc;

import com.alibaba.fastjson.JSONObject;

/** Runs tasks of mini programs in the main process, which is the process this program runs them in. */
public class TinyAppIpcUtils {

    public static void runOnMainProcess(final TinyAppIpcTask task) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                JSONObject result = task.run(task.getParam());
                if (task.getCallback() != null) {
                    task.getCallback().callback(result);
                }
            }
        }, "TinyAppIpc").start();
    }
}
