/*
 * Turns an install request into a call to Zoloz install and reports the outcome through the
 * LocalService. The params Bundle is converted to a map and passed on, and the result is sent back
 * under the caller's id, with success and subCode showing the outcome.
 */
package app.quavorio.component;

import android.os.Bundle;
import android.text.TextUtils;

import com.alipay.iot.soldetec.api.service.LocalService;
import com.alipay.iot.framework.api.ServiceManager;
import com.alipay.iot.framework.api.component.SoldeTecComponent;
import com.alipay.iot.middleware.network.api.logging.BioLog;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.smile2pay.Zoloz;

import com.alipay.zoloz.common.utils.Converter;

import java.util.Map;

/**
 * Handles SoldeTecFaceSmileInstall by passing params to Zoloz install. Other component ids receive no
 * result.
 */
@MpaasClassInfo(BundleName = "iot-component-scanfaceui", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public class FaceSmileInstallComponent extends SoldeTecComponent {
    public static String TAG = "SoldeTecFaceSmileInstallComponent";

    @Override
    public void onCreate(ServiceManager serviceManager) {
    }

    @Override
    public void onDestroy() {

    }

    /**
     * Dismiss sends no command to Zoloz here, unlike the detect component's dismiss.
     */
    @Override
    public void onDismiss(String componentId, Bundle extras, String soldeTecTraceId) {

    }

    @Override
    public void localService(final LocalService service, final String componentId, Bundle params, final String id, Bundle extra, String soldeTecTraceId) {
        // params and extra must be non-null, because this log line dereferences both before the id
        // check.
        BioLog.e(TAG, "componentId:" + componentId + "params:" + params.toString() + "id:" + id + "extra:" + extra.toString() + "soldeTecTraceId:" + soldeTecTraceId);
        if (TextUtils.equals(componentId, "SoldeTecFaceSmileInstall")) {
            try {
                Map<String, Object> map = Converter.bundleToMap(params);
                // Any exception thrown here skips the success result and leads to the catch below,
                // which reports subCode "1001".
                Zoloz.getInstance(getContext()).install(map);
                Bundle result = new Bundle();
                result.putBoolean("success", true);
                // subCode is sent as the string "1000", and success carries the outcome instead of
                // a numeric code.
                result.putString("subCode", "1000");
                result.putString("subMessage", "调用成功");
                // If this onResult call throws, the catch also sends a failure result for the same
                // id.
                service.onResult(componentId, result, id);
            } catch (Exception e) {
                BioLog.e(TAG, e.toString());
                Bundle result = new Bundle();
                result.putBoolean("success", false);
                result.putString("subCode", "1001");
                result.putString("subMessage", "调用失败");
                service.onResult(componentId, result, id);
            }
        }
    }
}
