/*
 * Base for an infrared camera. onFrame wraps each raw frame in an IrCameraData stamped with the
 * current time and tagged with the subclass's getIrType(). It then delivers that one object to
 * every registered callback while holding the mCallbacks lock. setIrType does nothing by default,
 * so a subclass must override it for a type change to show in getIrType.
 */
package com.alipay.zoloz.hardware.camera.abs;

import android.os.HandlerThread;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.hardware.camera.data.IrCameraData;
import com.alipay.zoloz.hardware.camera.fps.FpsCallback;
import com.alipay.zoloz.hardware.camera.param.IrCameraParam;

import java.nio.ByteBuffer;

/**
 * ir相机的基类
 */
@MpaasClassInfo(BundleName = "iot-component-hardware", ExportJarName = "api", Level = "product", Product =
        "业务组件")
public abstract class AbsIrCamera extends AbsCamera<IrCameraParam, IrCameraData> {
    public static ChangeQuickRedirect patchRedirect;

    /**
     * @param cameraId 相机id
     * @param fpsObs   相机帧率数据监听器
     * @param param    相机参数
     */
    public AbsIrCamera(int cameraId, FpsCallback fpsObs, IrCameraParam param) {
        // Delegates with a null shared HandlerThread.
        this(cameraId, fpsObs, param, null);
    }

    /**
     * @param cameraId      相机id
     * @param fpsObs        相机帧率数据监听器
     * @param param         相机参数
     * @param sharedHandler 复用线程
     */
    public AbsIrCamera(int cameraId, FpsCallback fpsObs, IrCameraParam param, HandlerThread sharedHandler) {
        super(cameraId, fpsObs, param, sharedHandler);
    }

    /**
     * 获取ir相机类型
     * @return
     */
    public abstract String getIrType();

    /**
     * 设置ir相机类型
     * @param irType
     */
    public void setIrType(String irType) {}

    /**
     * 相机帧有效回调
     *
     * @param data
     */
    @Override
    public final void onFrame(ByteBuffer data) {
        if (patchRedirect != null && PatchProxy.proxy(new Object[]{data}, this, patchRedirect, false, "onFrame(java.nio.ByteBuffer)", new Class[]{ByteBuffer.class}, void.class).isSupported) {
            return;
        }
        synchronized (mCallbacks) {
            // With no callbacks, the frame is dropped without building an IrCameraData.
            if (!mCallbacks.isEmpty()) {
                IrCameraData irCameraData = new IrCameraData();
                irCameraData.data = data;
                irCameraData.timestamp = System.currentTimeMillis();
                // getIrType() is called for each frame, so a changed type is applied from the next
                // frame delivered.
                irCameraData.type = getIrType();
                for (AbsCameraCallback<IrCameraParam, IrCameraData> cb : mCallbacks) {
                    cb.frame(irCameraData);
                }
            }
        }
    }
}
