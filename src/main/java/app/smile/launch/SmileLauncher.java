package app.smile.launch;

import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.alipay.iot.framework.api.ServiceManager;
import com.alipay.iot.middleware.network.api.logging.BioLog;
import com.alipay.iot.scanfaceservice.api.QuavoRioProviderService;
import com.alipay.iot.scanfaceservice.zim.service.BioAppDescription;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.hardware.camera.android.AndroidCameraUtil;
import com.alipay.zoloz.zface.orange.AutoTestData;
import com.alipay.zoloz.zface.orange.StartupData;

/**
 * Starts the capture UI of a verify: a presentation service (second screen or floating window)
 * that reads its startup data from the current bio app description, as the activities do.
 */
@MpaasClassInfo(BundleName = "iot-component-scanfaceui", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public class SmileLauncher {
    private static final String TAG = "SmileLauncher";
    public final Context context;

    public SmileLauncher(Context context) {
        this.context = context;
    }

    /**
     * Puts the startup and auto-test data where the service reads them ("startup_data",
     * "auto_test_data"), then starts it in the foreground with keyType 1 for a continuous
     * (sequential) scan, 0 otherwise. The intent is returned so the verifier can stop the service.
     */
    public Intent startQuavoRio(Class<?> serviceClass, StartupData startupData, AutoTestData autoTestData,
                                boolean continuous) {
        QuavoRioProviderService provider = ServiceManager.getInstance().getService(QuavoRioProviderService.class);
        BioAppDescription description = provider.getCurrentBioAppDescription();
        description.addExtProperty("startup_data", startupData);
        if (autoTestData != null) {
            description.addExtProperty("auto_test_data", autoTestData);
        }
        Intent intent = new Intent(context, serviceClass);
        intent.putExtra("key_foreground_service", true);
        intent.putExtra("keyType", continuous ? 1 : 0);
        BioLog.i(TAG, "startQuavoRio " + serviceClass.getSimpleName() + ", continuous=" + continuous);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            context.startForegroundService(intent);
        } else {
            context.startService(intent);
        }
        return intent;
    }

    /** The capture activities stay in the recent tasks on the Mario T1 Lite (its Mario* variants). */
    public boolean shouldShowInRecents() {
        return AndroidCameraUtil.isMarioT1Lite();
    }
}
