/*
 * Wraps the platform OfflineBarcodeService behind a lazily created singleton, looking the service
 * up from ServiceManager on every call. Most methods forward their arguments to the service and
 * return its result unchanged. The ftoken query is the exception: it tries a pre-queried result
 * before a direct query, then copies the extra values gathered during the lookup into a behaviour
 * log.
 */
package app.quavorio.data.barcode;

import android.content.Context;
import android.util.Pair;

import com.alipay.iot.framework.api.ServiceManager;
import com.alipay.iot.middleware.network.api.logging.BehaviorLogger;
import com.alipay.iot.scanfaceservice.api.barcode.OfflineBarcodeService;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.HashMap;
import java.util.Map;

@MpaasClassInfo(BundleName = "iot-component-scanfaceui", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public class OfflineBarcodeManager {
  /**
   * Volatile so that the double-checked locking in getInstance never hands another thread a partly
   * built object.
   */
  public static volatile OfflineBarcodeManager instance;
  /**
   * The context argument is not used; the first caller creates the instance and every later call
   * returns that same one.
   */
  public static OfflineBarcodeManager getInstance(final Context context) {
    if (null == instance) {
      synchronized((OfflineBarcodeManager.class)) {
        if (null == instance) {
          instance = new OfflineBarcodeManager();
        }
      }
    }
    return instance;
  }

  public void setForceIdle(final boolean forceIdle) {
      ((OfflineBarcodeService)(((com.alipay.iot.framework.api.ServiceManager)(com.alipay.iot
              .framework.api.ServiceManager.getInstance())).getService(com.alipay.iot.scanfaceservice.api
              .barcode.OfflineBarcodeService.class))).forceIdle(forceIdle);
  }

  public boolean isDtxAvailable2() {
    return ((OfflineBarcodeService)(((ServiceManager)(ServiceManager.getInstance())).getService(OfflineBarcodeService.class))).isDtxAvailable();
  }

  public void preordainBarcode2(final String appid,
                                final String productId,
                                final String productAptId,
                                final String barcode,
                                final String ftoken,
                                final String scene) {
      ((OfflineBarcodeService)(((com.alipay.iot.framework.api.ServiceManager)(com.alipay.iot
              .framework.api.ServiceManager.getInstance())).getService(com.alipay.iot.scanfaceservice.api
              .barcode.OfflineBarcodeService.class))).preordainBarcode(appid, productId, productAptId, barcode, ftoken,
              scene);
  }
  public Pair<String, String> queryBarcodeFtokenWithLog(final String barcode,
                                                        final BehaviorLogger logWriter) {
    final HashMap<String, String> dfileExtra = new HashMap<>();
    final OfflineBarcodeService barcodeService = ((OfflineBarcodeService)(((com.alipay.iot.framework
            .api.ServiceManager)(com.alipay.iot.framework.api.ServiceManager.getInstance())).getService
            (com.alipay.iot.scanfaceservice.api.barcode.OfflineBarcodeService.class)));
    // One map is passed to both service calls, so any entries the pre-query writes are still there
    // when the fallback query runs, and all of them are logged together.
    Pair<String, String> result = barcodeService.getPreQueryBarcodeFtoken(barcode, dfileExtra);
    // Only a null pre-query result triggers the direct queryBarcodeFtoken call; the method can
    // still return null if that call also returns null.
    if (null == result) {
      result = barcodeService.queryBarcodeFtoken(barcode, dfileExtra);
    }

    // Each key and value is cast to String because the entry is a raw type; an empty map writes
    // nothing to the logger.
    for (final Map.Entry entry: dfileExtra.entrySet()) {
      logWriter.param((String) (entry.getKey()), (String) (entry.getValue()));
    }

    return result;
  }
}
