/*
 * Device checks used to choose camera behaviour. It provides a preview scale factor chosen by
 * device and camera, tests for particular box models or a specific item id, and decides whether
 * the front camera counts as compatible. Camera names come from CameraInterface and the device
 * model from Build.MODEL. The item id comes from DeviceUtil and is cached after its first read.
 */
package app.quavorio.util;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.text.TextUtils;

import com.alipay.iot.framework.api.ServiceManager;
import com.alipay.iot.middleware.device.biz.iotsdk.DeviceUtil;
import com.alipay.iot.scanfaceservice.api.QuavoRioProviderService;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.hardware.camera.CameraInterface;
import com.alipay.zoloz.smile2pay.service.SmileToPayUtil;

import java.util.HashMap;

@MpaasClassInfo(BundleName = "iot-component-scanfaceui", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public class CameraUtils2 {
    private static final String TAG = "CameraUtils";

    /**
     * Builds a fresh one-entry map on every call and hands it to CameraInterface under the
     * customInfo key.
     */
    public static void setInvisibleWhenDestroy(boolean invisibleWhenDestroy) {
        HashMap<String, Object> cameraCustomInfo = new HashMap<String, Object>();
        cameraCustomInfo.put("setInVisibleWhenDestroy", invisibleWhenDestroy);
        CameraInterface.getInstance().setCameraCustomInfo("customInfo", cameraCustomInfo);
    }

    public static float getCameraScaleFactor() {
        // Checks run in priority order: model list, then item id, then SmileToPayUtil.isGroupMealFlavor(), then
        // camera name. The first match wins, and unknown names give 3/4.
        if (isSpecialBoxDevice()) {
            return 0.75f;
        } else if (isItemIdMatched()) {
            return 0.625f;
        } else if (SmileToPayUtil.isGroupMealFlavor()) {
            return 3.0f / 4.0f;
        } else {
            // A null or unknown name matches none of the comparisons, because equals is called on
            // the literals, so it falls through to 3/4.
            String deviceName = CameraInterface.getInstance().getCameraName();
            if ("AstraP1".equals(deviceName) || "AstraP1Pro".equals(deviceName)) {
                return 9.0f / 8.0f;
            } else if ("AstraPro2".equals(deviceName) || "AstraHaiYan".equals(deviceName)) {
                return 8.0f / 9.0f;
            } else if ("AstraD2".equals(deviceName) || "AstraD2PRO".equals(deviceName)) {
                return 5.0f / 8.0f;
            } else if ("AstraP2".equals(deviceName)) {
                return 3.0f / 4.0f;
            }
            return 3.0f / 4.0f;
        }
    }

    /**
     * Case-insensitive exact match. Null or empty names give false, and names with any suffix do
     * not match.
     */
    public static boolean isAstraD2Camera() {
        boolean result;
        String deviceName = CameraInterface.getInstance().getCameraName();
        if (TextUtils.isEmpty(deviceName)) {
            result = false;
        } else {
            String expectName = "AstraD2";
            result = expectName.toLowerCase().equals(deviceName.toLowerCase());
        }
        return result;
    }

    /**
     * Filled lazily by isItemIdMatched and then reused. It is public, so resetting it to null
     * forces a fresh lookup.
     */
    public static Boolean cachedIsBoxDevice;

    /**
     * Compares the device item id with one fixed id. Only the first call, while the cache is null,
     * queries DeviceUtil.
     */
    public static boolean isItemIdMatched() {
        if (cachedIsBoxDevice == null) {
            cachedIsBoxDevice = TextUtils.equals(DeviceUtil.getInstance().getItemId(), "2021123121652011");
        }
        return cachedIsBoxDevice;
    }

    /**
     * Matches Build.MODEL case-insensitively against a fixed list of ten models. Unlike
     * isItemIdMatched, it re-reads the model on every call.
     */
    public static boolean isSpecialBoxDevice() {
        String mModel = Build.MODEL;
        if ("AlipayBox_F4H".equalsIgnoreCase(mModel)
                || "T1-Lite-L".equalsIgnoreCase(mModel)
                || "AlipayBoxF4".equalsIgnoreCase(mModel)
                || "AlipayBoxF4Plus".equalsIgnoreCase(mModel)
                || "AlipayBoxF4C".equalsIgnoreCase(mModel)
                || "AlipayBoxF1".equalsIgnoreCase(mModel)
                || "T3B00".equalsIgnoreCase(mModel)
                || "AlipayBoxF6".equalsIgnoreCase(mModel)
                || "AlipayBoxF6E".equalsIgnoreCase(mModel)
                || "AlipayBoxF6C".equalsIgnoreCase(mModel)
        ) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Local verification in landscape orientation returns false before the camera name is checked.
     * Otherwise only two exact, case-sensitive camera names return true.
     */
    public static boolean isFrontCameraCompatible(Context context) {

        QuavoRioProviderService providerService =
                (QuavoRioProviderService) ServiceManager.getInstance().
                        getService(QuavoRioProviderService.class);

        if (providerService.isLocalVerify() && Configuration.ORIENTATION_LANDSCAPE ==
                context.getResources().getConfiguration().orientation) {
            return false;
        }

        String deviceName = CameraInterface.getInstance().getCameraName();
        if ("AstraD2".equals(deviceName)) {
            return true;
        } else if ("AstraS1".equals(deviceName)) {
            return true;
        }
        return false;
    }
}
