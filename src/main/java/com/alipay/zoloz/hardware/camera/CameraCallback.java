/*
 * Turns the generic camera callback into one that numbers frames and tracks connection state. The
 * final onConnected, onFrame and onError hooks first update a running frame counter. They then
 * pass control to the abstract onCameraConnected, onCameraFrame and onCameraError that subclasses
 * implement. Because each frame is stamped before the subclass sees it, indices restart at 1 after
 * every connect.
 */
package com.alipay.zoloz.hardware.camera;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.hardware.camera.abs.AbsCameraCallback;
import com.alipay.zoloz.hardware.camera.data.CameraDatas;
import com.alipay.zoloz.hardware.camera.param.CameraParams;

@MpaasClassInfo(ExportJarName = "api", Level = "product", Product = "业务组件", BundleName = "iot-component-hardware")
public abstract class CameraCallback extends AbsCameraCallback<CameraParams, CameraDatas> {
    /**
     * Hot-patch hook shared by all instances; when set, each guarded method asks PatchProxy first,
     * and a supported result replaces the method body.
     */
    public static ChangeQuickRedirect 支Asm;

    /**
     * Zero means connected; setConnected(false) copies mFrameTypes here, so when mFrameTypes is 0
     * isConnected still reports true.
     */
    int mLeftFrameType;
    int mFrameTypes;

    /**
     * Index the next frame will receive: 1 after a connect, 0 after an error.
     */
    private long frameIndex = 1;

    public abstract boolean onCameraConnected(CameraParams param);

    public abstract void onCameraFrame(CameraDatas data);

    public abstract void onCameraError(int code, String msg);

    public int getFrameTypes() {
        return mFrameTypes;
    }

    public boolean isConnected() {
        return mLeftFrameType == 0;
    }

    public void setConnected(boolean connected) {
        if (connected) {
            mLeftFrameType = 0;
        } else {
            mLeftFrameType = mFrameTypes;
        }
    }

    public String getIrType() {
        return "";
    }

    public int getColorScanMode() {
        return -1;
    };

    @Override
    public final boolean onConnected(CameraParams data) {
        if (支Asm != null) {
            PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[] { data }, this, 支Asm, false, "onConnected(com.alipay.zoloz.hardware.camera.param.CameraParams)", new Class[] { CameraParams.class }, boolean.class);
            if (patchProxyResult.isSupported) {
                return (Boolean) patchProxyResult.result;
            }
        }
        // Resetting before the subclass runs makes the first frame after any reconnect number 1.
        frameIndex = 1L;
        return onCameraConnected(data);
    }

    @Override
    public final void onFrame(CameraDatas data) {
        if (支Asm != null) {
            PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[] { data }, this, 支Asm, false, "onFrame(com.alipay.zoloz.hardware.camera.data.CameraDatas)", new Class[] { CameraDatas.class }, void.class);
            if (patchProxyResult.isSupported) {
                return;
            }
        }
        // Post-increment: with the counter at 1, this frame gets 1 and the counter moves to 2.
        data.index = frameIndex++;
        onCameraFrame(data);
    }

    @Override
    public final void onError(int code, String msg) {
        if (支Asm != null) {
            PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[] { code, msg }, this, 支Asm, false, "onError(int,java.lang.String)", new Class[] { Integer.TYPE, String.class }, void.class);
            if (patchProxyResult.isSupported) {
                return;
            }
        }
        // After an error the counter is 0, so frames arriving without a new connect are numbered
        // 0, 1, 2 and on.
        frameIndex = 0L;
        onCameraError(code, msg);
    }

    public long getCurrentIndex() {
        return frameIndex;
    }
}
