/*
 * Supplies a camera implementation built around a single AndroidColorCamera on top of
 * AbsCameraImpl. Construction initialises frame type 1 and waits. initCameras lets the superclass
 * step run first and then builds the color camera from the inherited context, fps callback and
 * color parameters. doReleaseCamera stops, releases and drops that camera.
 */
package com.alipay.zoloz.hardware.camera.impl;

import android.content.Context;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.hardware.camera.AbsCameraImpl;
import com.alipay.zoloz.hardware.camera.android.AndroidColorCamera;

@MpaasClassInfo(BundleName = "iot-component-hardware", ExportJarName = "api", Level = "product", Product = "业务组件")
public class AndroidCameraImpl extends AbsCameraImpl {
    // 热修复补丁入口，由补丁框架按名称设置
    public static ChangeQuickRedirect 支Asm;

    public AndroidCameraImpl(Context context) {
        super(context);
        // Dispatches to the override below, which builds mColorCamera unless an installed redirect
        // handles the call instead.
        initCameras(1, true);
    }

    @Override
    public void initCameras(int frameTypes, boolean waitInitResult) {
        if (支Asm != null && PatchProxy.proxy(new Object[]{frameTypes, waitInitResult ? (byte) 1 : (byte) 0}, this,
                支Asm, false, "initCameras(int,boolean)", new Class[]{int.class, boolean.class},
                void.class).isSupported) {
            return;
        }
        super.initCameras(frameTypes, waitInitResult);
        mColorCamera = new AndroidColorCamera(mContext, mColorFpsCallback, mCameraParams.colorParam);
    }

    @Override
    public void doReleaseCamera(int frameTypes) {
        if (支Asm != null && PatchProxy.proxy(new Object[]{frameTypes}, this, 支Asm, false, "doReleaseCamera(int)",
                new Class[]{int.class}, void.class).isSupported) {
            return;
        }
        // The null check and the reset make a repeated release a no-op, and frameTypes is not
        // consulted.
        if (mColorCamera != null) {
            mColorCamera.stop();
            mColorCamera.release();
            mColorCamera = null;
        }
    }

    @Override
    public String getCameraName() {
        return "Android";
    }

    @Override
    public int getSupportFrameTypes() {
        return 1;
    }
}
