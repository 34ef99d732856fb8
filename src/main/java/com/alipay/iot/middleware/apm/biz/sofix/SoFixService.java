/*
 * Runs a one-shot background job that has SoManager check and fill native libraries for this
 * service's context, then ends the whole process. IntentService runs onHandleIntent on its own
 * worker thread, so the fill, the two-second pause and the exit all happen off the main thread.
 */
package com.alipay.iot.middleware.apm.biz.sofix;

import android.app.IntentService;
import android.content.Intent;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.iot.middleware.apm.api.SoManager;
import com.alipay.iot.middleware.network.api.logging.BioLog;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.common.utils.ProcessUtils;

@MpaasClassInfo(BundleName = "iot-middleware-apm", ExportJarName = "unknown", Level = "framework", Product = "基础组件")
public class SoFixService extends IntentService {

    public static final String TAG = SoFixService.class.getSimpleName();
    /**
     * When set, both overridden methods first offer their call to PatchProxy and skip their own
     * body if the proxy reports it as supported.
     */
    public static ChangeQuickRedirect patchRedirect;

    public SoFixService() {
        super("SoFixService");
    }

    @Override
    public void onCreate() {
        if (patchRedirect == null
                || !PatchProxy.proxy(new Object[0], this, patchRedirect, false, "onCreate()", new Class[0], Void.TYPE)
                .isSupported) {
            super.onCreate();
            BioLog.i(TAG, "onCreate");
        }
    }

    @Override
    public void onHandleIntent(Intent intent) {
        if (patchRedirect == null || !PatchProxy.proxy(new Object[]{intent}, this, patchRedirect, false, "onHandleIntent(android.content.Intent)", new Class[]{Intent.class}, Void.TYPE).isSupported) {
            BioLog.i(TAG, "onHandleIntent");
            SoManager.checkAndFillSo(SoFixService.this);
            BioLog.i(TAG, "onHandleIntent end");
            try {
                // Waits two seconds after the fill before exiting; an interrupt or a failure in
                // the exit call is caught and only logged.
                Thread.sleep(2000L);
                ProcessUtils.exit();
            } catch (Throwable e) {
                BioLog.e(TAG, e);
            }
        }
    }
}
