package com.alipay.zoloz.hardware.camera.antxqt2;

import android.hardware.camera2.CameraCaptureSession;
import android.os.ConditionVariable;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.hardware.log.Log;

@MpaasClassInfo(ExportJarName = "api", Level = "product", Product = "业务组件", BundleName = "iot-component-hardware")
public class LogicalDualCamera$3 extends CameraCaptureSession.StateCallback {
    public static ChangeQuickRedirect 支Asm;
    final LogicalDualCamera camera;
    final ConditionVariable sessionReady;

    LogicalDualCamera$3(LogicalDualCamera logicalDualCamera, ConditionVariable conditionVariable) {
        this.camera = logicalDualCamera;
        this.sessionReady = conditionVariable;
    }

    public void onConfigured(CameraCaptureSession cameraCaptureSession) {
        if (支Asm == null || !PatchProxy.proxy(new Object[]{cameraCaptureSession}, this, 支Asm, false, "onConfigured(android.hardware.camera2.CameraCaptureSession)", new Class[]{CameraCaptureSession.class}, Void.TYPE).isSupported) {
            // The session is stored before the signal, so a thread woken by sessionReady finds it
            // set.
            this.camera.captureSession = cameraCaptureSession;
            this.sessionReady.open();
            Log.i(this.camera.TAG, "camera session created.");
            // state is written under stateLock, which readers must also hold.
            synchronized (this.camera.stateLock) {
                this.camera.state = 2;
            }
        }
    }

    public void onConfigureFailed(CameraCaptureSession cameraCaptureSession) {
        if (支Asm == null || !PatchProxy.proxy(new Object[]{cameraCaptureSession}, this, 支Asm, false, "onConfigureFailed(android.hardware.camera2.CameraCaptureSession)", new Class[]{CameraCaptureSession.class}, Void.TYPE).isSupported) {
            // Only logs. sessionReady is not opened on this path, and captureSession and state
            // stay unchanged.
            Log.e(this.camera.TAG, "onConfigureFailed");
        }
    }
}
