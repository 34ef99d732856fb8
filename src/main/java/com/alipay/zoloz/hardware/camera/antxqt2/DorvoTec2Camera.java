/*
 * Feeds depth frames from a RAW_SENSOR ImageReader into a reusable direct buffer that is passed to
 * onFrame. The reader's surface is registered with CamPortal slot 0. Unlike the color camera, the
 * constructors do not call start. doStart and doStop toggle FPS monitoring and switch the dual
 * camera's light mode between 3 and 0, skipping the camera when LogicalDualCamera.getInstance
 * returns null.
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
import com.alipay.zoloz.hardware.camera.CameraInterface;
import com.alipay.zoloz.hardware.camera.abs.AbsDepthCamera;
import com.alipay.zoloz.hardware.camera.fps.FpsCallback;
import com.alipay.zoloz.hardware.camera.fps.FpsMonitor;
import com.alipay.zoloz.hardware.camera.param.DepthCameraParam;
import com.alipay.zoloz.hardware.log.Log;

import java.nio.Buffer;
import java.nio.ByteBuffer;

@MpaasClassInfo(BundleName = "iot-component-hardware", ExportJarName = "api", Level = "product", Product = "业务组件")
public class DorvoTec2Camera extends AbsDepthCamera implements ImageReader.OnImageAvailableListener {
	public static ChangeQuickRedirect 支Asm;
	private final String TAG = getClass().getSimpleName();
	private ImageReader imageReader;
	private CamPortal camPortal;
	private ByteBuffer frameBuffer;

	public DorvoTec2Camera(FpsCallback fpsCallback, DepthCameraParam depthCameraParam) {
		super(3, fpsCallback, depthCameraParam);
		init(depthCameraParam);
	}

	public DorvoTec2Camera(FpsCallback fpsCallback, DepthCameraParam depthCameraParam, HandlerThread handlerThread) {
		super(3, fpsCallback, depthCameraParam, handlerThread);
		init(depthCameraParam);
	}

	private void init(DepthCameraParam cameraParam) {
		if (支Asm != null && PatchProxy.proxy(new Object[]{cameraParam}, this, 支Asm, false,
				"init(com.alipay.zoloz.hardware.camera.param.DepthCameraParam)",
				new Class[]{DepthCameraParam.class}, void.class).isSupported) {
			return;
		}
		camPortal = CamPortal.getInstance();
		imageReader = ImageReader.newInstance(cameraParam.width, cameraParam.height, ImageFormat.RAW_SENSOR, 2);
		imageReader.setOnImageAvailableListener(this, mHandler);
		// Registers the reader as the target of CamPortal surface slot 0 during construction.
		camPortal.setSurface(0, imageReader.getSurface());
		// RAW_SENSOR reports 16 bits per pixel, so 640 x 480 needs 640*480*16/8 = 614400 bytes.
		frameBuffer = ByteBuffer.allocateDirect(cameraParam.width * cameraParam.height * ImageFormat.getBitsPerPixel(ImageFormat.RAW_SENSOR) / 8);
	}

	@Override
	public void doStart() {
		if (支Asm != null && PatchProxy.proxy(new Object[0], this, 支Asm, false, "doStart()",
				new Class[0], void.class).isSupported) {
			return;
		}
		Log.i(TAG, "doStart");
		FpsMonitor.getInstance().startFpsMonitor(mFpsTask);
		mFpsTask.setRecording(true);
		LogicalDualCamera dualCamera = LogicalDualCamera.getInstance(null);
		if (null != dualCamera) {
			dualCamera.setLightMode(3);
		}

		// The ISP interleave flag is read from device settings on every start, so a changed
		// setting applies at the next doStart.
		boolean isIspAlgorithmInterleave = CameraInterface.getInstance().getDeviceSetting().isIspInterleave();
		if (null != dualCamera) {
			dualCamera.setIspInterleaveMode(isIspAlgorithmInterleave);
		}
	}

	@Override
	public void doStop() {
		if (支Asm != null && PatchProxy.proxy(new Object[0], this, 支Asm, false, "doStop()",
				new Class[0], void.class).isSupported) {
			return;
		}
		Log.i(TAG, "doStop");
		FpsMonitor.getInstance().stopFpsMonitor(mFpsTask);
		LogicalDualCamera dualCamera = LogicalDualCamera.getInstance(null);
		if (null != dualCamera) {
			// Light mode 0 on stop undoes the mode 3 set in doStart; the stream itself is not
			// stopped here.
			dualCamera.setLightMode(0);
		}
	}

	@Override
	public void onImageAvailable(ImageReader imageReader) {
		if (支Asm != null && PatchProxy.proxy(new Object[]{imageReader}, this, 支Asm, false,
				"onImageAvailable(android.media.ImageReader)",
				new Class[]{ImageReader.class}, void.class).isSupported) {
			return;
		}
		Image image = imageReader.acquireLatestImage();
		if (null != image) {
			((Buffer) frameBuffer).rewind();
			Image.Plane[] planes = image.getPlanes();
			ByteBuffer byteBuffer = planes[0].getBuffer();
			frameBuffer.put(byteBuffer);
			((Buffer) frameBuffer).rewind();
			// Unlike the color camera, the frame is delivered before the FPS counter is updated.
			onFrame(frameBuffer);
			mFpsTask.update();
			// Closing returns the image to the reader so later frames can be acquired.
			image.close();
		}
	}
}
