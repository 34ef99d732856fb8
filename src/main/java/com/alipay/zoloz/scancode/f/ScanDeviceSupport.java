/*
 * Static helpers for the scan component. They detect whether the device supports the scan API,
 * classify a barcode by prefix and length, read boolean flags from a parameter map, and assemble
 * request parameters. Request parameters come from the caller's map plus device info and merchant
 * info from QuavoRioManager. The methods share no state; each reads only its arguments and global
 * singletons.
 */
package com.alipay.zoloz.scancode.f;

import android.content.Context;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.os.Build;

import com.alipay.iot.middleware.device.api.DeviceInfo;
import com.alipay.iot.middleware.network.api.logging.BioLog;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.scancode.QuavoRioManager;
import com.alipay.zoloz.scancode.ScanCodeServiceBase;

import java.util.HashMap;
import java.util.Map;

@MpaasClassInfo(BundleName = "iot-component-scancode", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public final class ScanDeviceSupport {
    private static final String TAG = ScanCodeServiceBase.TAG;

    /**
     * Only models starting with "AlipayBoxF6" can return true. The exact models AlipayBoxF6 and
     * AlipayBoxF6E are accepted outright. Other variants need API 21 or higher and a camera whose
     * vendor camtype key has 3 as its first element.
     */
    public static boolean isScanApiSupported(Context context) {
        boolean supported = false;
        if (Build.MODEL.startsWith("AlipayBoxF6")) {
            if (!("AlipayBoxF6".equalsIgnoreCase(Build.MODEL) || "AlipayBoxF6E".equalsIgnoreCase(Build.MODEL))) {
                if (Build.VERSION.SDK_INT >= 21) {
                    BioLog.i(TAG, "supportScanApi");
                    try {
                        CameraManager cameraManager = (CameraManager) context.getSystemService("camera");
                        // Checks every camera. Within one camera only the camtype key matters: a
                        // missing or non-3 value breaks out of the key loop and moves on to the
                        // next camera.
                        for (String str : cameraManager.getCameraIdList()) {
                            CameraCharacteristics cm = cameraManager.getCameraCharacteristics(str);
                            for (CameraCharacteristics.Key key : cm.getKeys()) {
                                if (key.getName().equals("com.alipay.zoloz.hardware.camtype")) {
                                    int camType[] = (int[]) cm.get(key);
                                    if (camType != null) {
                                        BioLog.i(TAG, "cameraId = " + str + ", camtype = " + camType[0]);
                                    }
                                    if (camType == null || camType[0] != 3) {
                                        break;
                                    } else {
                                        return true;
                                    }
                                }
                            }
                        }
                        // Reached when no camera reports camtype 3.
                        return false;
                    } catch (Throwable t) {
                        BioLog.e(t);
                    }
                }
                // Reached after a caught exception or when the SDK is below 21.
                supported = false;
            } else {
                supported = true;
            }
        }
        return supported;
    }

    public static String getBarcodeType(String barCode) {
        String barcodeType = "other_bar";
        // "alipay_bar" needs length 18 or 19 and a "28" prefix. For example, an 18-character
        // "28..." code is alipay_bar, a 17-character "28..." code ends as other_bar, and a "13..."
        // code of any length is wechat_bar.
        if (barCode.length() < 18 || barCode.length() > 19 || !barCode.startsWith("28")) {
            if (barCode.startsWith("13")) {
                barcodeType = "wechat_bar";
            }
        } else {
            barcodeType = "alipay_bar";
        }
        return barcodeType;
    }

    /**
     * Returns false for a null map, a missing key, or a value that is neither Boolean true nor a
     * String equal to "true" ignoring case. Exceptions while reading are logged and leave the
     * result false.
     */
    public static boolean isSupportV2Result(Map<String, String> parameterDataMap) {
        boolean useSyncResult = false;
        if (parameterDataMap != null) {
            if (parameterDataMap.containsKey("scanResultCallbackV2")) {
                try {
                    Object supportV2Value = parameterDataMap.get("scanResultCallbackV2");
                    if (supportV2Value instanceof Boolean) {
                        useSyncResult = ((Boolean) supportV2Value).booleanValue();
                    }
                    if (supportV2Value instanceof String) {
                        useSyncResult = Boolean.parseBoolean((String) supportV2Value);
                    }
                    BioLog.i(TAG, "value of supportV2 result:" + supportV2Value);
                } catch (Exception e) {
                    BioLog.w(TAG, e);
                }
            } else {
                BioLog.i(TAG, "no key of use sync result");
                useSyncResult = false;
            }
        }
        return useSyncResult;
    }

    /**
     * Uses the same parsing rules as isSupportV2Result, but reads the "useSyncResult" key.
     */
    public static boolean isUseSyncResult(Map<String, String> parameterDataMap) {
        boolean useSyncResult = false;
        if (parameterDataMap != null) {
            if (parameterDataMap.containsKey("useSyncResult")) {
                try {
                    Object smileSyncValue = parameterDataMap.get("useSyncResult");
                    if (smileSyncValue instanceof Boolean) {
                        useSyncResult = ((Boolean) smileSyncValue).booleanValue();
                    }
                    if (smileSyncValue instanceof String) {
                        useSyncResult = Boolean.parseBoolean((String) smileSyncValue);
                    }
                    BioLog.i(TAG, "value of use sync result:" + smileSyncValue);
                } catch (Exception e) {
                    BioLog.w(TAG, e);
                }
            } else {
                BioLog.i(TAG, "no key of use sync result");
                useSyncResult = false;
            }
        }
        return useSyncResult;
    }

    /**
     * A null map yields an empty string, while a map without "barcode" yields null.
     */
    public static String getBarcode(Map<String, String> parameterDataMap) {
        if (parameterDataMap != null) {
            return parameterDataMap.get("barcode");
        }
        return "";
    }

    /**
     * The order of puts sets precedence: device fields override caller parameters, merchant info
     * overrides both, and partnerId and groupID are written last, so they replace any same-named
     * earlier key.
     */
    public static HashMap<String, String> buildRequestParams(Map<String, String> parameterDataMap) {
        HashMap<String, String> dataTmp = new HashMap();
        if (parameterDataMap != null && parameterDataMap.size() > 0) {
            dataTmp.putAll(parameterDataMap);
        }
        dataTmp.put("apdidToken", DeviceInfo.getInstance().getApdidToken());
        dataTmp.put("sn", DeviceInfo.getInstance().getSn());
        QuavoRioManager.getInstance();
        Map<String, String> merchantInfo = QuavoRioManager.getMerchantInfo();
        if (!(merchantInfo == null || merchantInfo.isEmpty())) {
            dataTmp.putAll(merchantInfo);
        }
        QuavoRioManager.getInstance();
        dataTmp.put("partnerId", QuavoRioManager.getPartnerId());
        QuavoRioManager.getInstance();
        dataTmp.put("groupID", QuavoRioManager.getGroupId());
        return dataTmp;
    }
}
