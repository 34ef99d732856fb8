/*
 * Reads and sets exposure time, ISO and auto-exposure mode on a UVC color camera, and returns
 * fixed color-temperature and white-balance tables. Each camera method first looks up the
 * UVCCamera through getUvcCamera, which starts from the shared CameraInterface instance. When the
 * color camera is not a UVC camera, the method logs an error and returns -1, or returns without
 * acting. Auto-exposure modes are translated between the caller's codes and the camera's codes
 * through two index-aligned arrays. When instantRunRedirect is set, each camera method and the
 * lookup first offer the call to PatchProxy and return its result if it reports the call as
 * supported.
 */
package com.alipay.zoloz.hardware.isp;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.hardware.camera.CameraInterface;
import com.alipay.zoloz.hardware.camera.abs.AbsColorCamera;
import com.alipay.zoloz.hardware.camera.impl.AllCameraImpl;
import com.alipay.zoloz.hardware.camera.uvc.UvcColorCamera;
import com.alipay.zoloz.hardware.log.Log;
import com.serenegiant.usb.UVCCamera;

@MpaasClassInfo(ExportJarName = "api", Level = "product", Product = "业务组件", BundleName = "iot-component-hardware")
public class AstraProIspService extends IspService {
    /**
     * When non-null, it is passed to PatchProxy.proxy at the start of each camera method with the
     * method's signature string; a result marked isSupported replaces the method's own body.
     */
    public static ChangeQuickRedirect instantRunRedirect;

    /**
     * Logged through Log, whose tagged methods prepend their prefix, so these entries appear under
     * HD_IspService.
     */
    private static final String TAG = "IspService";

    /*0：auto, 1:manual*/
    private int[] aeModeCodes = new int[]{0,1};
    /*uvc modes matching aeModeCodes by index: 1:auto, 8:manual*/
    private int[] uvcAeModes = new int[]{1, 8};
    /**
     * @return color temperature
     */
    @Override
    public float[] getColorTemperature() {
        // Eight fixed values, the same count as the first dimension of the table from getAwbTable.
        // A new array is built on every call, so a caller may modify it without affecting later
        // calls.
        return new float[]{0, 0.1f, 0.2f, 0.3f, 0.4f, 0.5f, 0.6f, 0.7f};
    }

    /**
     * @return awb table
     */
    @Override
    public float[][][] getAwbTable() {
        // Eight 3x3 matrices, built again on every call.
        float[][][] awbTable = new float[8][3][3];
        for (int i = 0; i < awbTable.length; i++) {
            for (int j = 0; j < awbTable[i].length; j++) {
                for (int k = 0; k < awbTable[i][j].length; k++) {
                    // Each entry is the product of its three indices, so any entry with an index
                    // of 0 is 0. For example, awbTable[7][2][2] is 7*2*2 = 28, the largest value
                    // in the table.
                    awbTable[i][j][k] = i * j * k;
                }
            }

        }
        return awbTable;
    }

    /**
     * get current exposure time from the uvc camera
     *
     * @return the exposure time, or -1 without a uvc camera
     */
    @Override
    public long getExposureTime() {
        if (instantRunRedirect != null) {
            PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[0],this,instantRunRedirect,false, "getExposureTime()", new Class[0],long.class);
            if (patchProxyResult.isSupported) {
                return (long) patchProxyResult.result;
            }
        }
        // Stays -1 and is returned as is when no UVC camera can be reached.
        long exposureTime = -1;

        UVCCamera uvcCamera = getUvcCamera();
        if (uvcCamera == null) {
            Log.e(TAG, "getExposureTime: no uvc camera instance");
            return exposureTime;
        }

        exposureTime = uvcCamera.getExposureTime();
        Log.d(TAG, "getExposureTime: exposureTime=" + exposureTime);

        return exposureTime;
    }

    /**
     * set exposure time
     * @param exposureTime the exposure time
     */
    @Override
    public void setExposureTime(long exposureTime) {
        if (instantRunRedirect != null) {
            PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{new Long(exposureTime)}, this, instantRunRedirect, false, "setExposureTime(long)", new Class[]{long.class}, Void.TYPE);
            if (patchProxyResult.isSupported) {
                return;
            }
        }
        UVCCamera uvcCamera = getUvcCamera();
        if (uvcCamera == null) {
            Log.e(TAG, "setExposureTime: no uvc camera instance");
            return;
        }

        Log.d(TAG, "setExposureTime() exposureTime=" + exposureTime);
        // The cast keeps only the low 32 bits, so a value above Integer.MAX_VALUE reaches the
        // camera as a different number, possibly a negative one.
        uvcCamera.setExposureTime((int) exposureTime);
    }

    /**
     * get the current ISO value from the uvc camera
     *
     * @return the value of ISO, or -1 without a uvc camera
     */
    @Override
    public int getISO() {
        if (instantRunRedirect != null) {
            PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[0],this,instantRunRedirect,false, "getISO()", new Class[0],int.class);
            if (patchProxyResult.isSupported) {
                return (int) patchProxyResult.result;
            }
        }
        int iso = -1;

        UVCCamera uvcCamera = getUvcCamera();
        if (uvcCamera == null) {
            Log.e(TAG, "getISO: no uvc camera instance");
            return iso;
        }

        iso = uvcCamera.getISO();
        Log.d(TAG, "getISO: iso=" + iso);

        return iso;
    }

    /**
     * set current value of ISO
     * @param iso the ISO value
     */
    @Override
    public void setISO(int iso) {
        if (instantRunRedirect != null) {
            PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{new Integer(iso)}, this, instantRunRedirect, false, "setISO(int)", new Class[]{int.class}, Void.TYPE);
            if (patchProxyResult.isSupported) {
                return;
            }
        }
        UVCCamera uvcCamera = getUvcCamera();
        if (uvcCamera == null) {
            Log.e(TAG, "setISO: no uvc camera instance");
            return;
        }

        Log.d(TAG, "setISO() iso=" + iso);
        uvcCamera.setISO(iso);
    }

    /**
     * get current exposure mode
     * @return 0:auto, 1:manual, or -1 if unknown
     */
    @Override
    public int getAEMode() {
        if (instantRunRedirect != null) {
            PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[0],this,instantRunRedirect,false, "getAEMode()", new Class[0],int.class);
            if (patchProxyResult.isSupported) {
                return (int) patchProxyResult.result;
            }
        }
        int mode = -1;

        UVCCamera uvcCamera = getUvcCamera();
        if (uvcCamera == null) {
            Log.e(TAG, "getAEMode: no uvc camera instance");
            return mode;
        }

        // The index runs past the end when the camera reports a mode that is not in uvcAeModes.
        // aeModeCodes must have the same length and order as uvcAeModes for each index to map to
        // the matching code.
        int index = 0;
        mode = uvcCamera.getAEMode();
        for (; index < uvcAeModes.length; index++) {
            if (uvcAeModes[index] == mode) {
                break;
            }
        }
        // Example: the camera reports 8, which is found at index 1, so 1 (manual) is returned. A
        // report of 4 leaves the index at 2, which is out of range for aeModeCodes, so -1 is
        // returned.
        mode = index < aeModeCodes.length ? aeModeCodes[index] : -1;
        Log.d(TAG, "getAEMode: " + mode);

        return mode;
    }

    /**
     * set current exposure mode
     * @param mode 0:auto, 1:manual
     */
    @Override
    public void setAEMode(int mode) {
        if (instantRunRedirect != null) {
            PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{new Integer(mode)}, this, instantRunRedirect, false, "setAEMode(int)", new Class[]{int.class}, Void.TYPE);
            if (patchProxyResult.isSupported) {
                return;
            }
        }
        UVCCamera uvcCamera = getUvcCamera();
        if (uvcCamera == null) {
            Log.e(TAG, "setAEMode: no uvc camera instance");
            return;
        }

        Log.d(TAG, "setAEMode() mode=" + mode);
        // This is the reverse of the lookup in getAEMode. Mode 0 is found at index 0 and sends 1
        // to the camera; mode 1 sends 8.
        int index = 0;
        for (; index < aeModeCodes.length; index++) {
            if (aeModeCodes[index] == mode) {
                break;
            }
        }
        // Any mode other than 0 or 1 leaves the index at 2, and -1 is sent to the camera as the
        // mode.
        uvcCamera.setAEMode(index < uvcAeModes.length ? uvcAeModes[index] : -1);
    }

    /**
     * Returns null when the color camera is not a UvcColorCamera. That includes the case where
     * getColorCamera returns null, because instanceof is false for null.
     */
    private UVCCamera getUvcCamera() {
        if (instantRunRedirect != null) {
            PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[0],this,instantRunRedirect,false, "getUVCCamera()", new Class[0],UVCCamera.class);
            if (patchProxyResult.isSupported) {
                return (UVCCamera) patchProxyResult.result;
            }
        }
        // Requires the shared CameraInterface instance to be an AllCameraImpl; any other
        // implementation makes this cast throw ClassCastException.
        AllCameraImpl allCamera = (AllCameraImpl) CameraInterface.getInstance();
        AbsColorCamera colorAbsCamera = allCamera.getColorCamera();
        if (!(colorAbsCamera instanceof UvcColorCamera)) {
            return null;
        }
        UvcColorCamera uvcCamera = (UvcColorCamera) colorAbsCamera;

        // Every caller null-checks this result, so a null from getUVCCamera is handled the same
        // way as a non-UVC color camera.
        return uvcCamera.getUVCCamera();
    }
}
