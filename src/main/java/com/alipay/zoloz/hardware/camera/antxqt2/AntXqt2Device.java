/*
 * Wraps a board with a logical dual camera for the device layer. Static checks decide whether dual
 * mode may be used: the device setting must ask for it, and a Camera2 camera must carry a vendor
 * type key with the dual value. doOpenDevice reads calibration from a fixed XML path into a
 * CameraIntrinParam, opens LogicalDualCamera and reports the outcome through the callback.
 * closeDevice shuts the camera down. The serial number comes from DorvoTecConfig.
 */
package com.alipay.zoloz.hardware.camera.antxqt2;

import android.content.Context;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.hardware.camera.CameraInterface;
import com.alipay.zoloz.hardware.camera.astra.device.AbstractDevice;
import com.alipay.zoloz.hardware.camera.astra.device.DramedexDeviceCallback;
import com.alipay.zoloz.hardware.camera.param.CameraIntrinParam;
import com.alipay.zoloz.hardware.log.Log;
import com.teldetor.micarraytestlib.DorvoTecConfig;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

@MpaasClassInfo(ExportJarName = "api", Level = "product", Product = "业务组件", BundleName = "iot-component-hardware")
public class AntXqt2Device extends AbstractDevice {
    /**
     * Key names from each camera's characteristics are compared with this string by exact match.
     */
    static final String CAM_TYPE = "com.alipay.zoloz.hardware.camtype";
    /**
     * The value that the first int of the vendor key must hold to count as a dual camera.
     */
    static final int CAMERA_TYPE_DUAL = 4;
    /**
     * Calibration file parsed on every doOpenDevice call.
     */
    public static final String FILE_OF_CONFIG_XML = "/vendor/antpictures/calibration/config.xml";
    public static ChangeQuickRedirect 支Asm;
    private Context context;
    /**
     * depthConfig, intrinParam and dualCamera are set only by doOpenDevice and stay null before it
     * runs.
     */
    private DorvoTec2Config depthConfig;
    private CameraIntrinParam intrinParam;
    private LogicalDualCamera dualCamera;

    public AntXqt2Device(Context context2) {
        // The application context is kept rather than the caller's, so this object does not hold
        // an Activity.
        this.context = context2.getApplicationContext();
    }

    public static boolean isDualCameraAllowed(Context context2) {
        boolean z = true;
        // A patch redirect that handles the call decides the result, and the checks below are
        // skipped.
        if (支Asm != null) {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{context2}, null, 支Asm, true, "isDualCameraAllowed(android.content.Context)", new Class[]{Context.class}, Boolean.TYPE);
            if (proxy.isSupported) {
                return ((Boolean) proxy.result).booleanValue();
            }
        }
        // The setting is tested first, so the camera scan runs only when dual mode is switched on.
        // Both conditions must hold for a true result.
        if (!CameraInterface.getInstance().getDeviceSetting().isDualCamera() || !isDualCameraSupported(context2)) {
            z = false;
        }
        return z;
    }

    public static boolean isDualCameraSupported(Context context2) {
        if (支Asm != null) {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{context2}, null, 支Asm, true, "isDualCameraSupported(android.content.Context)", new Class[]{Context.class}, Boolean.TYPE);
            if (proxy.isSupported) {
                return ((Boolean) proxy.result).booleanValue();
            }
        }
        // "camera" is the Context.CAMERA_SERVICE name.
        CameraManager cameraManager = (CameraManager) context2.getSystemService("camera");
        try {
            String[] cameraIdList = cameraManager.getCameraIdList();
            // The scan returns true at the first camera whose key carries the dual value. Other
            // camera ids are checked only until then.
            for (String cameraId : cameraIdList) {
                CameraCharacteristics cameraCharacteristics = cameraManager.getCameraCharacteristics(cameraId);
                // A vendor key on the camera marks the logical dual camera
                for (CameraCharacteristics.Key key : cameraCharacteristics.getKeys()) {
                    if (key.getName().equals(CAM_TYPE)) {
                        // The cast and the index assume a non-empty int[]. A null value, another
                        // type or an empty array throws, the catch below handles it, and the
                        // result is false.
                        int[] iArr = (int[]) cameraCharacteristics.get(key);
                        Log.i("DramedexDevice", "TAG:" + key.getName() + ",type=" + iArr[0]);
                        if (iArr[0] == CAMERA_TYPE_DUAL) {
                            return true;
                        }
                    }
                }
            }
        } catch (Throwable th) {
            // Any failure, including CameraAccessException, ends the whole scan and falls through
            // to false, so an error reads as unsupported.
            ThrowableExtension.printStackTrace(th);
        }
        return false;
    }

    public String getFirmwareVersion() {
        return "NULL";
    }

    public String getCameraSN() {
        if (支Asm != null) {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, 支Asm, false, "getCameraSN()", new Class[0], String.class);
            if (proxy.isSupported) {
                return (String) proxy.result;
            }
        }
        return DorvoTecConfig.getCameraSn();
    }

    public int getProductId() {
        return 3;
    }

    public void doOpenDevice(int productId, boolean needMapper, DramedexDeviceCallback dramedexDeviceCallback, int initFrameTypes) {
        // needMapper is boxed as a Byte only to fit the patch argument array.
        if (支Asm == null || !PatchProxy.proxy(new Object[]{new Integer(productId), new Byte(needMapper ? (byte) 1 : 0), dramedexDeviceCallback, new Integer(initFrameTypes)}, this, 支Asm, false, "doOpenDevice(int,boolean,com.alipay.zoloz.hardware.camera.astra.device.DramedexDeviceCallback,int)", new Class[]{Integer.TYPE, Boolean.TYPE, DramedexDeviceCallback.class, Integer.TYPE}, Void.TYPE).isSupported) {
            this.depthConfig = new DorvoTec2Config(FILE_OF_CONFIG_XML);
            // The intrinsic parameters are built from the color and depth intrinsics plus the
            // extrinsics read from the XML.
            this.intrinParam = new CameraIntrinParam(this.depthConfig.getColorInt(), this.depthConfig.getDepthInt(), this.depthConfig.getExtrin(), true);
            this.dualCamera = LogicalDualCamera.getInstance(this.context);
            boolean openCamera = this.dualCamera.openCamera();
            // The camera is opened even with no callback, but the result is then only held in
            // openCamera. Success reports initFrameTypes, failure reports productId.
            if (dramedexDeviceCallback != null) {
                if (openCamera) {
                    dramedexDeviceCallback.onDramedexDeviceOpened(this, initFrameTypes);
                } else {
                    dramedexDeviceCallback.onDramedexDeviceOpenFailed(productId, 211, "dual camera open failed");
                }
            }
        }
    }

    public void closeDevice() {
        // The null check makes closeDevice a no-op when doOpenDevice never ran.
        if ((支Asm == null || !PatchProxy.proxy(new Object[0], this, 支Asm, false, "closeDevice()", new Class[0], Void.TYPE).isSupported) && this.dualCamera != null) {
            this.dualCamera.shutDownCamera();
        }
    }

    public CameraIntrinParam getCameraIntrinParam() {
        // Returns null until doOpenDevice has run.
        return this.intrinParam;
    }
}
