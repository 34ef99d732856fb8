/*
 * Base for a depth camera. Subclasses push raw frames into onFrame, which wraps each frame in a
 * plain CameraData stamped with the current time. It then hands that same object to every
 * registered callback while holding the mCallbacks lock. Callback registration and the mCallbacks
 * set come from AbsCamera, and faceAE is an empty hook that subclasses may override.
 */
package com.alipay.zoloz.hardware.camera.abs;

import android.os.HandlerThread;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.hardware.camera.data.CameraData;
import com.alipay.zoloz.hardware.camera.fps.FpsCallback;
import com.alipay.zoloz.hardware.camera.param.DepthCameraParam;

import java.nio.ByteBuffer;
import java.util.Map;

/**
 * 深度相机的基类
 */
@MpaasClassInfo(BundleName = "iot-component-hardware", ExportJarName = "api", Level = "product", Product =
        "业务组件")
public abstract class AbsDepthCamera extends AbsCamera<DepthCameraParam, CameraData> {
    public static ChangeQuickRedirect patchRedirect;

    /**
     * @param cameraId 相机id
     * @param fpsObs   相机帧率数据监听器
     * @param param    相机参数
     */
    public AbsDepthCamera(int cameraId, FpsCallback fpsObs, DepthCameraParam param) {
        // Delegates with a null shared HandlerThread.
        this(cameraId, fpsObs, param, null);
    }

    /**
     * @param cameraId      相机id
     * @param fpsObs        相机帧率数据监听器
     * @param param         相机参数
     * @param sharedHandler 复用线程
     */
    public AbsDepthCamera(int cameraId, FpsCallback fpsObs, DepthCameraParam param, HandlerThread sharedHandler) {
        super(cameraId, fpsObs, param, sharedHandler);
    }

    /**
     * @param suggestConfig
     */
    public void faceAE(Map<String, Object> suggestConfig) {

    }

    /**
     * 相机帧有效回调
     *
     * @param data
     */
    @Override
    public final void onFrame(ByteBuffer data) {
        // Being final, this delivery path cannot be overridden by subclasses.
        if (patchRedirect != null && PatchProxy.proxy(new Object[]{data}, this, patchRedirect, false, "onFrame(java.nio.ByteBuffer)", new Class[]{ByteBuffer.class}, void.class).isSupported) {
            return;
        }
        synchronized (mCallbacks) {
            // With no callbacks, the frame is dropped without building a CameraData. Otherwise
            // every callback receives the same instance, carrying the wall-clock time at delivery
            // and no scan mode.
            if (!mCallbacks.isEmpty()) {
                CameraData irCameraData = new CameraData();
                irCameraData.data = data;
                irCameraData.timestamp = System.currentTimeMillis();
                for (AbsCameraCallback<DepthCameraParam, CameraData> cb : mCallbacks) {
                    cb.frame(irCameraData);
                }
            }
        }
    }
}
