/*
 * Runs one pre-capture through the Zoloz instance with the zimId and params held in the manager's
 * cachedParams, and only logs the response. PreCaptureManager posts it to the background handler
 * 500 ms later when its enabled flag is false.
 */
package app.precapture;

import com.alipay.iot.middleware.network.api.logging.BioLog;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.common.app.AppInfo;
import com.alipay.zoloz.smile2pay.Zoloz;
import com.alipay.zoloz.smile2pay.verify.Smile2PayResponse;
import com.alipay.zoloz.smile2pay.verify.VerifyCallback;

@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = "业务组件", BundleName = "iot-component-scanfaceui")
public class CachedPreCaptureTask implements Runnable {
    public final PreCaptureManager manager;

    public CachedPreCaptureTask(PreCaptureManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        // The volatile field is read once into a local so a concurrent reset to null cannot slip
        // in between the check and the use. Nothing runs when no params have been cached.
        PreCaptureManager.CachedParams cachedParams = manager.cachedParams;
        if (cachedParams == null) {
            return;
        }
        BioLog.i(PreCaptureManager.getTag(), "startCachedPreCapture");
        Zoloz.getInstance(AppInfo.getInstance().getContext()).preCapture(cachedParams.zimId, cachedParams.params, new VerifyCallback() {
            @Override
            public void onResponse(Smile2PayResponse smile2PayResponse) {
                BioLog.i(PreCaptureManager.getTag(), "smile2PayResponse = " + smile2PayResponse);
            }
        });
    }
}
