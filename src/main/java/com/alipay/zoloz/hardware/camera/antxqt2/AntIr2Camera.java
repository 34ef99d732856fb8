/*
 * Receives near-infrared frames that CamPortal writes to its surface 1 through an ImageReader in
 * the one-byte-per-pixel Y8 format. It copies each frame into one reusable direct buffer and
 * passes that buffer to onFrame. The constructor wires the reader to the portal and sizes the
 * buffer. doStart and doStop only register and unregister the FPS task, so frames reach
 * onImageAvailable on the inherited mHandler whenever the portal writes to the surface.
 */
package com.alipay.zoloz.hardware.camera.antxqt2;

import android.graphics.ImageFormat;
import android.media.Image;
import android.media.ImageReader;
import android.os.HandlerThread;

import com.alipay.camportal.CamPortal;
import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.hardware.camera.abs.AbsIrCamera;
import com.alipay.zoloz.hardware.camera.fps.FpsCallback;
import com.alipay.zoloz.hardware.camera.fps.FpsMonitor;
import com.alipay.zoloz.hardware.camera.param.IrCameraParam;

import java.nio.Buffer;
import java.nio.ByteBuffer;

@MpaasClassInfo(ExportJarName = "api", Level = "product", Product = "业务组件", BundleName = "iot-component-hardware")
public class AntIr2Camera extends AbsIrCamera implements ImageReader.OnImageAvailableListener {
    public static ChangeQuickRedirect 支Asm;

    private CamPortal portal;
    private ImageReader imageReader;
    private ByteBuffer frameBuffer;

    public AntIr2Camera(FpsCallback callback, IrCameraParam cameraParam, HandlerThread handlerThread) {
        super(3, callback, cameraParam, handlerThread);
        // When the patch hook 支Asm is set and PatchProxy reports the call handled, the whole body
        // is skipped, and portal, imageReader and frameBuffer stay null.
        if (支Asm == null || !PatchProxy.proxy(new Object[]{cameraParam}, this, 支Asm, false, "init(com.alipay.zoloz.hardware.camera.param.IrCameraParam)", new Class[]{IrCameraParam.class}, Void.TYPE).isSupported) {
            portal = CamPortal.getInstance();
            // With maxImages 2, one image can be held while the next arrives, and
            // acquireLatestImage drops any older queued image.
            imageReader = ImageReader.newInstance(cameraParam.width, cameraParam.height, ImageFormat.Y8, 2);
            imageReader.setOnImageAvailableListener(this, mHandler);
            portal.setSurface(1, imageReader.getSurface());
            // The size is width*height*8/8 bytes: for example, 640x480 gives 307200 bytes, one per
            // pixel.
            frameBuffer = ByteBuffer.allocateDirect((cameraParam.width * cameraParam.height * ImageFormat.getBitsPerPixel(ImageFormat.Y8)) / 8);
        }
    }

    public String getIrType() {
        return "NIR";
    }

    public void doStart() {
        if (支Asm == null || !PatchProxy.proxy(new Object[0], this, 支Asm, false, "doStart()", new Class[0], Void.TYPE).isSupported) {
            FpsMonitor.getInstance().startFpsMonitor(this.mFpsTask);
            this.mFpsTask.setRecording(true);
        }
    }

    public void doStop() {
        if (支Asm == null || !PatchProxy.proxy(new Object[0], this, 支Asm, false, "doStop()", new Class[0], Void.TYPE).isSupported) {
            FpsMonitor.getInstance().stopFpsMonitor(this.mFpsTask);
        }
    }

    public void onImageAvailable(ImageReader imageReader) {
        if (支Asm == null || !PatchProxy.proxy(new Object[]{imageReader}, this, 支Asm, false, "onImageAvailable(android.media.ImageReader)", new Class[]{ImageReader.class}, Void.TYPE).isSupported) {
            Image latestImage = imageReader.acquireLatestImage();
            if (latestImage != null) {
                ((Buffer) this.frameBuffer).rewind();
                Image.Plane[] planes = latestImage.getPlanes();
                // The single Y8 plane is copied. Its remaining bytes must fit in frameBuffer, or
                // put throws BufferOverflowException.
                this.frameBuffer.put(planes[0].getBuffer());
                ((Buffer) this.frameBuffer).rewind();
                onFrame(this.frameBuffer);
                this.mFpsTask.update();
                // Closing returns the image to the reader. With only 2 images allowed, unclosed
                // images would make later acquires fail.
                latestImage.close();
            }
        }
    }
}
