/*
 * Handles a broadcast with action "com.alipay.zoloz.middleware.health.PerfStatReceiver.dump" by
 * writing the PerfStat tree, or one node of it, as UTF-8 JSON to a file. The "path" extra selects
 * the node through findNodeByPath, and the "out" extra names the target file. PerfStatService is
 * fetched by name from ServiceManager on every broadcast.
 */
package com.alipay.zoloz.middleware.health;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.alipay.iot.framework.api.ServiceManager;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.middleware.health.api.PerfStat;
import com.alipay.zoloz.middleware.health.api.PerfStatService;
import com.alipay.zoloz.middleware.health.base.HM_LOG;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.Charset;

@MpaasClassInfo(ExportJarName="biz", BundleName="iot-middleware-healthmonitor", Product="基础组件", Level="base-component")
public class PerfStatReceiver extends BroadcastReceiver {

    private static final String TAG = "PerfStatReceiver";

    public PerfStatReceiver() {
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Dumps the perf stat tree (or the node at extra "path") as JSON into the file given by extra "out".
        if ("com.alipay.zoloz.middleware.health.PerfStatReceiver.dump".equals(intent.getAction())) {

            // An empty or absent path dumps the whole root.
            String path = intent.getStringExtra("path");
            String out = intent.getStringExtra("out");

            String json = null;
            {
                PerfStatService service = (PerfStatService) ServiceManager.getInstance().getService2("com.alipay.zoloz.middleware.health.api.PerfStatService");
                if (service == null) {
                    // With no service, "{}" is written; with a null root, json stays null and no
                    // file is touched; a path that matches no node also writes "{}".
                    json = "{}";
                } else {
                    PerfStat root = service.getPerfRoot();
                    if (root != null) {
                        if (TextUtils.isEmpty(path)) {
                            json = root.toJsonString();
                        } else {
                            PerfStat node = root.findNodeByPath(path);
                            json = node == null ? "{}" : node.toJsonString();
                        }
                    }
                }
            }

            if (json != null) {

                FileOutputStream fileOutputStream = null;
                try {
                    // FileOutputStream(String) truncates an existing file, so each dump replaces
                    // the previous content.
                    fileOutputStream = new FileOutputStream(out);
                    byte[] bytes = json.getBytes(Charset.forName("UTF-8"));
                    fileOutputStream.write(bytes);
                } catch (FileNotFoundException e) {
                    // Write failures are only logged through HM_LOG and are not rethrown to the
                    // broadcast caller.
                    HM_LOG.e(TAG, "failed to dump with " + e);
                } catch (IOException e) {
                    HM_LOG.e(TAG, "failed to dump with " + e);
                } finally {
                    // close runs in finally so the stream is released even when the write fails; a
                    // failed close is printed and ignored.
                    if (fileOutputStream != null) {
                        try {
                            fileOutputStream.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }

        }
    }
}
