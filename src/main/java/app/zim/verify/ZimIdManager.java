/*
 * Wraps the ZimIdService obtained from BioServiceManager for one-shot use. It fetches a ZimInfo
 * with business parameters, checks whether scheduled preparation is enabled, builds a result map
 * for callers, and stops or triggers the service's preparation. Each method looks the service up
 * anew and does nothing, or returns null or false, when the manager or service is unavailable. A
 * single instance is held in ZimIdManagerHolder.
 */
package app.zim.verify;

import app.smile.model.SpeedyFeatureList;

import com.alibaba.fastjson.JSON;
import com.alipay.iot.middleware.network.api.logging.BioLog;
import com.alipay.iot.scanfaceservice.zim.service.BioServiceManager;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.general.zimid.ZimInfo;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

@MpaasClassInfo(BundleName = "iot-component-scanfaceui", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public class ZimIdManager {
    private static final String TAG = "ZimIdManager";

    public final AtomicBoolean ready = new AtomicBoolean(false);

    public boolean isReady() {
        return ready.get();
    }

    private ZimIdManager() {
    }

    @MpaasClassInfo(BundleName = "iot-component-scanfaceui", ExportJarName = "unknown", Level = "product", Product = "业务组件")
    public static class ZimIdManagerHolder {
        public static ZimIdManager instance = new ZimIdManager();
    }

    /**
     * Returns null if the service is missing or the call throws. The callback is registered only
     * while the service is not yet initialized, so a later call's callback is not set.
     */
    public ZimInfo fetchZimInfo(Map<String, Object> bizParams, ZimIdCallback callback) {
        BioServiceManager bioServiceManager = BioServiceManager.getInstance();
        ZimInfo zimInfo = null;
        ZimIdService zimIdService = bioServiceManager != null
                ? (ZimIdService) bioServiceManager.getBioService(ZimIdService.class) : null;
        if (zimIdService != null) {
            try {
                if (!zimIdService.isInitialized()) {
                    zimIdService.setCallback(callback);
                }
                zimInfo = zimIdService.getZimIdWithParams(bizParams);
            } catch (Exception e) {
                BioLog.e(TAG, e);
            }
        }
        return zimInfo;
    }

    /**
     * True only when the service exists and reports scheduling as enabled.
     */
    public boolean checkSupported() {
        BioServiceManager bioServiceManager = BioServiceManager.getInstance();
        ZimIdService zimIdService = bioServiceManager != null
                ? (ZimIdService) bioServiceManager.getBioService(ZimIdService.class) : null;
        return zimIdService != null && zimIdService.isScheduleEnabled();
    }

    /**
     * The map always holds supportedFeatures; zimIdInfo, the ZimInfo serialized as a JSON string,
     * is added only when a fetch returns a result.
     */
    public Map<String, Object> prepareResult(Map<String, Object> bizParams, ZimIdCallback callback) {
        Map<String, Object> ret = new HashMap<>();

        ZimInfo zimInfo = this.fetchZimInfo(bizParams, callback);
        if (zimInfo != null) {
            ret.put("zimIdInfo", JSON.toJSONString(zimInfo));
        }

        ret.put("supportedFeatures", SpeedyFeatureList.supportedFeatures);

        return ret;
    }

    public void stopPrepareZimId2() {
        BioLog.d(TAG, "stopPrepareZimId()...");
        BioServiceManager bioServiceManager = BioServiceManager.getInstance();
        ZimIdService zimIdService = bioServiceManager != null
                ? (ZimIdService) bioServiceManager.getBioService(ZimIdService.class) : null;
        if (zimIdService != null) {
            // Unlike in releaseZimId, an exception from stop is not caught here and reaches the
            // caller.
            zimIdService.stop();
        }
    }

    public void releaseZimId() {
        BioServiceManager bioServiceManager = BioServiceManager.getInstance();
        try {
            ZimIdService zimIdService = bioServiceManager != null
                    ? (ZimIdService) bioServiceManager.getBioService(ZimIdService.class) : null;
            if (zimIdService != null) {
                // Asks the service to trigger preparation; any exception is logged and not
                // rethrown.
                zimIdService.triggerPrepare();
            }
        } catch (Exception e) {
            BioLog.e(TAG, e);
        }
    }
}
