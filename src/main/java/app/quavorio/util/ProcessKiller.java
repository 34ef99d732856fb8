/*
 * Ends the app process after asking for a log upload: it logs, triggers the upload, then posts the
 * exit to the main thread.
 */
package app.quavorio.util;

import android.os.Handler;
import android.os.Looper;

import com.alipay.iot.middleware.network.api.logging.AlipayLoggerFactory;
import com.alipay.iot.middleware.network.api.logging.BioLog;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.common.utils.ProcessUtils;

@MpaasClassInfo(BundleName = "iot-component-scanfaceui", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public class ProcessKiller {
    private static final String TAG = "ProcessUtils";

    public static void killProcess() {

        BioLog.i("smiletopay protect killProcess");
        AlipayLoggerFactory.trigUpload(true);
        // The 400 ms delay means exit runs after the upload is triggered and after this method has
        // already returned.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                ProcessUtils.exit();
            }
        }, 400);
    }

}
