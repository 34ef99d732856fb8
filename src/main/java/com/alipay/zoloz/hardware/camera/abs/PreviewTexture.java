/*
 * Holds a camera preview's GL texture id and SurfaceTexture, together with how the image is shown:
 * texture type, mirroring and rotation. attachGLContext and detachGLContext move the
 * SurfaceTexture into and out of a GL context. attachCount makes each of these calls do nothing
 * when the texture is already in the requested state. A Semaphore with one permit is exposed so
 * callers can coordinate their use of the texture.
 */
package com.alipay.zoloz.hardware.camera.abs;

import android.graphics.SurfaceTexture;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.hardware.log.Log;

import java.util.concurrent.Semaphore;

/**
 * 相机预览画面的Texture
 */
@MpaasClassInfo(BundleName = "iot-component-hardware", ExportJarName = "api", Level = "product", Product =
        "业务组件")
public class PreviewTexture {
    public static ChangeQuickRedirect patchRedirect;
    public static final String TAG = "PreviewTexture";

    /**
     * opengl环境的纹理id
     */
    public int textureId;

    /**
     * 系统的纹理
     */
    public SurfaceTexture surfaceTexture;

    /**
     * 纹理类型
     */
    public int textureType;

    /**
     * 是否需要镜像
     */
    public boolean isMirror;

    /**
     * 旋转角度
     */
    public int rotate;

    /**
     * 信号量
     */
    public Semaphore used;

    /**
     * 当前绑定计数
     */
    private int attachCount;

    public PreviewTexture(int textureId, SurfaceTexture surfaceTexture, int textureType,
                          boolean isMirror, int rotate) {
        this.textureId = textureId;
        this.surfaceTexture = surfaceTexture;
        this.textureType = textureType;
        this.isMirror = isMirror;
        this.rotate = rotate;
        // One permit, so at most one caller that acquires it holds it at a time.
        this.used = new Semaphore(1);

        // Starts at 1, so a new instance counts as attached and attachGLContext does nothing until
        // detachGLContext has run.
        this.attachCount = 1;
    }

    /**
     * 绑定纹理
     */
    public void attachGLContext() {
        if (patchRedirect != null && PatchProxy.proxy(new Object[0], this, patchRedirect, false, "attachGLContext()", new Class[0], void.class).isSupported) {
            return;
        }
        // Attach only happens from a count of 0 and detach only from above 0, so attachCount stays
        // at 0 or 1 and repeated calls in the same direction are ignored. A null surfaceTexture
        // makes both calls do nothing.
        if (attachCount == 0 && surfaceTexture != null) {
            Log.d(TAG, "attachGLContext, textureId=" + textureId);
            surfaceTexture.attachToGLContext(textureId);
            attachCount++;
        }
    }

    /**
     * 解绑纹理
     */
    public void detachGLContext() {
        if (patchRedirect != null && PatchProxy.proxy(new Object[0], this, patchRedirect, false, "detachGLContext()", new Class[0], void.class).isSupported) {
            return;
        }
        if (attachCount > 0 && surfaceTexture != null) {
            Log.d(TAG, "detachGLContext, textureId=" + textureId);
            surfaceTexture.detachFromGLContext();
            attachCount--;
        }
    }

    @Override
    public String toString() {
        if (patchRedirect != null) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, patchRedirect, false, "toString()", new Class[0], String.class);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        // textureType is printed in hex, so a value of 255 shows as 0xff.
        return "PreviewTexture{" +
                "textureId=" + textureId +
                ", surfaceTexture=" + surfaceTexture +
                ", textureType=" + "0x" + Integer.toHexString(textureType) +
                ", isMirror=" + isMirror +
                ", rotate=" + rotate +
                '}';
    }
}
