/*
 * Writes a heap dump of the running process to a dump folder under the app's external files
 * directory. It is meant to run on a worker thread. Each run first deletes every file already in
 * that folder, so only the newest dump from this task is kept. The new file is named from the
 * current time with an .hprof suffix. When external storage is not mounted, the task only writes a
 * debug log.
 */
package com.alipay.iot.middleware.apm.biz.log;

import android.os.Debug;
import android.os.Environment;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.iot.framework.api.ServiceManager;
import com.alipay.iot.middleware.network.api.logging.BioLog;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

@MpaasClassInfo(BundleName = "iot-middleware-apm",ExportJarName = "unknown", Level = "framework", Product = "基础组件")
public class DumpMemTask implements Runnable {

    public static ChangeQuickRedirect instantRunRedirect;
    private static final String TAG = DumpMemTask.class.getName();

    @Override
    public void run() {
        // If a patch redirect is installed and reports the call as handled, the dump is skipped
        // entirely.
        if (instantRunRedirect != null) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, instantRunRedirect, false, "run()", new Class[0], Void.TYPE);
            if (proxyResult.isSupported){
                return;
            }
        }
        try {
            String time = new SimpleDateFormat("yyyy-MM-dd_HH.mm.ssss").format(new Date(System.currentTimeMillis()));
            String sdcard = Environment.getExternalStorageState();
            if (Environment.MEDIA_MOUNTED.equals(sdcard)) {
                // 输出位置
                File dumpDir = new File(ServiceManager.getInstance().getApplicationContext().getExternalFilesDir(null), "dump/");
                // Old dumps are deleted first, so repeated runs do not pile up files that can be
                // as large as the heap. listFiles returns null when the folder cannot be read, and
                // the catch below absorbs the resulting exception.
                if (dumpDir.exists() && dumpDir.isDirectory()) {
                    for (File file : dumpDir.listFiles()) {
                        file.delete();
                    }
                }
                if (!dumpDir.exists()) {
                    dumpDir.mkdirs();
                }
                String filePath = dumpDir.getAbsolutePath();
                // Exactly one separator goes between the folder and the file name, giving a path
                // like <folder>/dump/<time>.hprof.
                if (!filePath.endsWith("/")) {
                    filePath += "/";
                }
                filePath += time + ".hprof";
                Debug.dumpHprofData(filePath);
                BioLog.i(TAG, "dump mem success!");
            } else {
                BioLog.d(TAG, "dump mem no sdcard!");
            }

        } catch (Exception e) {
            // Any failure, including a dump that cannot be written, is only logged. The task never
            // rethrows.
            BioLog.e(e);
        }
    }
}
