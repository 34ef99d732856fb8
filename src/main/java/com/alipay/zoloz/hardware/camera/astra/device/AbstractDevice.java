/*
 * Defines an abstract depth-camera device: subclasses implement opening, closing, serial number,
 * firmware version, product id and intrinsic-parameter reading, while this base adds two result
 * checks. Each check logs its outcome and records an "hd_inner_error" event through Recorder when
 * the check fails. Both checks first hand the call to PatchProxy when patchRedirect is set; if the
 * proxy reports isSupported, its result is returned and the local logic, logging and recording are
 * all skipped. mDeviceHasOpen is static, so one flag is shared by every subclass and instance.
 */
package com.alipay.zoloz.hardware.camera.astra.device;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.hardware.camera.param.CameraIntrinParam;
import com.alipay.zoloz.hardware.log.Log;
import com.alipay.zoloz.hardware.record.Recorder;

import java.util.HashMap;
import java.util.Map;

@MpaasClassInfo(BundleName = "iot-component-hardware", ExportJarName = "api", Level = "product", Product = "业务组件")
public abstract class AbstractDevice {
    /**
     * When null, no redirect happens and every public method runs its own body.
     */
    public static ChangeQuickRedirect patchRedirect;
    protected static final String TAG = "DramedexDevice";
    protected static boolean mDeviceHasOpen = false;

    /**
     * Implementations receive the product id, a mapper flag, a callback and an initial frame-type
     * value; how these are used is left to each subclass.
     */
    public abstract void doOpenDevice(int productId, boolean needMapper, DramedexDeviceCallback dramedexDeviceCallback, int initFrameTypes);

    public abstract String getCameraSN();

    public abstract String getFirmwareVersion();

    public abstract int getProductId();

    public abstract void closeDevice();

    public abstract CameraIntrinParam getCameraIntrinParam();


    /**
     * Returns bret unchanged. A false value is also recorded as an hd_inner_error event.
     */
    public boolean checkD2CAlign(boolean bret) {
        if (patchRedirect != null) {
            // The boolean is boxed as a Byte of 1 or 0 while the declared parameter type stays
            // Boolean.TYPE, and the proxied result is cast back to Boolean.
            PatchProxyResult result = PatchProxy.proxy(new Object[]{Byte.valueOf(bret ? (byte) 1 : 0)}, this, patchRedirect, false, "checkD2CAlign(boolean)", new Class[]{Boolean.TYPE}, Boolean.TYPE);
            if (result.isSupported) {
                return ((Boolean) result.result).booleanValue();
            }
        }
        if (!bret) {
            Map<String, String> exMap = new HashMap<>();
            exMap.put("param1", "method=checkD2CAlign");
            exMap.put("param2", "retVal=" + bret);
            exMap.put("param3", "retMessage=set d2c fail");
            exMap.put("param4", "className=" + getClass().getSimpleName());
            Recorder.recordEvent("hd_inner_error", exMap);
        }
        // Logged on both outcomes, not only on failure.
        Log.i(TAG, "checkD2CAlign return" + bret);
        return bret;
    }

    /**
     * The parameters pass only if colorIntrin, depthIntrin and extrin are all set, entries 4 and 5
     * of both intrinsic arrays are non-zero, and no extrin entry is NaN. A null argument or an
     * intrinsic array shorter than 6 entries throws. An empty extrin passes.
     */
    public boolean checkIntrinParam(CameraIntrinParam mCameraIntrinParam) {
        if (patchRedirect != null) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{mCameraIntrinParam}, this, patchRedirect, false, "checkIntrinParam(com.alipay.zoloz.hardware.camera.param.CameraIntrinParam)", new Class[]{CameraIntrinParam.class}, Boolean.TYPE);
            if (result.isSupported) {
                return ((Boolean) result.result).booleanValue();
            }
        }
        // Starts true so that only the failing branches need to clear it.
        boolean mAstraIntrinParam = true;
        if (mCameraIntrinParam.colorIntrin == null || mCameraIntrinParam.depthIntrin == null || mCameraIntrinParam.extrin == null) {
            mAstraIntrinParam = false;
        } else if (!(mCameraIntrinParam.colorIntrin[4] == 0.0f || mCameraIntrinParam.colorIntrin[5] == 0.0f || mCameraIntrinParam.depthIntrin[4] == 0.0f || mCameraIntrinParam.depthIntrin[5] == 0.0f)) {
            int i = 0;
            while (true) {
                if (i >= mCameraIntrinParam.extrin.length) {
                    break;
                } else if (Float.isNaN(mCameraIntrinParam.extrin[i])) {
                    mAstraIntrinParam = false;
                    break;
                } else {
                    i++;
                }
            }
        } else {
            mAstraIntrinParam = false;
        }
        // On failure the whole parameter text from toString goes into the recorded event.
        if (!mAstraIntrinParam) {
            String errorStr = mCameraIntrinParam.toString();
            Map<String, String> exMap = new HashMap<>();
            exMap.put("param1", "method=checkIntrinParam");
            exMap.put("param2", "retVal=" + errorStr);
            exMap.put("param3", "retMessage=read intrinparam error");
            exMap.put("param4", "className=" + getClass().getSimpleName());
            Recorder.recordEvent("hd_inner_error", exMap);
        }
        Log.i(TAG, "checkIntrinParam return" + mAstraIntrinParam);
        return mAstraIntrinParam;
    }
}
