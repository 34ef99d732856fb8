/*
 * Drives the color stream of a logical dual camera. Frames go to an OpenGL external texture for
 * preview and, through a two-image YUV ImageReader, into one reusable direct buffer that is passed
 * to onFrame and onRender. Construction runs init and then start. doStart sets up the stream once,
 * guarded by streaming, after applying device-setting overrides for rotation, mirroring and
 * display angle. doStop only halts FPS monitoring, so the stream keeps running and a later doStart
 * skips setup. Each method first offers its call to PatchProxy when 支Asm is set, and returns early
 * if the patch handles it.
 */
package com.alipay.zoloz.hardware.camera.antxqt2;

import android.graphics.ImageFormat;
import android.media.Image;
import android.media.ImageReader;
import android.opengl.GLES11Ext;
import android.os.HandlerThread;

import com.alipay.camportal.CamPortal;
import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.hardware.DeviceSetting;
import com.alipay.zoloz.hardware.camera.AbsCameraImpl;
import com.alipay.zoloz.hardware.camera.CameraInterface;
import com.alipay.zoloz.hardware.camera.abs.AbsColorCamera;
import com.alipay.zoloz.hardware.camera.abs.PreviewTexture;
import com.alipay.zoloz.hardware.camera.fps.FpsCallback;
import com.alipay.zoloz.hardware.camera.fps.FpsMonitor;
import com.alipay.zoloz.hardware.camera.param.ColorCameraParam;
import com.alipay.zoloz.hardware.log.Log;

import java.nio.Buffer;
import java.nio.ByteBuffer;

@MpaasClassInfo(BundleName = "iot-component-hardware", ExportJarName = "api", Level = "product", Product = "业务组件")
public class AntColor2Camera extends AbsColorCamera implements ImageReader.OnImageAvailableListener {
	/**
	 * Patch hook shared by all instances; while it is null, every method runs its own body.
	 */
	public static ChangeQuickRedirect 支Asm;
	private final String TAG = getClass().getSimpleName();
	private ImageReader imageReader;
	private CamPortal camPortal;
	private ByteBuffer frameBuffer;
	/**
	 * Holds the result of startStream; once true, doStart no longer reconfigures the camera, and
	 * nothing in this class resets it.
	 */
	private boolean streaming = false;
	private boolean bloxPreview = false;
	private LogicalDualCamera dualCamera;

	/**
	 * init must run before start, because doStart hands imageReader's surface to the dual camera.
	 */
	public AntColor2Camera(FpsCallback fpsCallback, ColorCameraParam colorCameraParam, int scanMode) {
		super(3, fpsCallback, colorCameraParam, scanMode);
		init(colorCameraParam);
		start();
	}

	public AntColor2Camera(FpsCallback fpsCallback, ColorCameraParam colorCameraParam, int scanMode, HandlerThread handlerThread) {
		super(3, fpsCallback, colorCameraParam, scanMode, handlerThread);
		init(colorCameraParam);
		start();
	}

	private void init(ColorCameraParam colorCameraParam) {
		if (支Asm != null && PatchProxy.proxy(new Object[]{colorCameraParam}, this, 支Asm, false,
				"init(com.alipay.zoloz.hardware.camera.param.ColorCameraParam)",
				new Class[]{ColorCameraParam.class}, void.class).isSupported) {
			return;
		}
		camPortal = CamPortal.getInstance();

		// The reader holds at most two images, and onImageAvailable takes only the latest, so a
		// slow consumer drops frames rather than queueing them.
		imageReader = ImageReader.newInstance(colorCameraParam.width, colorCameraParam.height, ImageFormat.YUV_420_888, 2);

		// YUV_420_888 reports 12 bits per pixel, so a 640 x 480 preview gives 640*480*12/8 =
		// 460800 bytes: the full luma plane plus half as many chroma bytes.
		int bitsPerPixel = ImageFormat.getBitsPerPixel(ImageFormat.YUV_420_888);
		frameBuffer = ByteBuffer.allocateDirect(colorCameraParam.width * colorCameraParam.height * bitsPerPixel / 8);
		imageReader.setOnImageAvailableListener(this, mHandler);
	}

	@Override
	public void setScanMode(AbsCameraImpl camera, int scanMode) {
		if (支Asm != null && PatchProxy.proxy(new Object[]{camera, scanMode}, this, 支Asm, false,
				"setScanMode(com.alipay.zoloz.hardware.camera.AbsCameraImpl,int)",
				new Class[]{AbsCameraImpl.class, int.class}, void.class).isSupported) {
			return;
		}
		// Only mode 0 is accepted; any other value is logged and otherwise ignored, and mScanMode
		// is left unchanged.
		if (scanMode != 0) {
			Log.e("only scan face is supported");
		}
	}

	@Override
	public void doStart() {
		if (支Asm != null && PatchProxy.proxy(new Object[0], this, 支Asm, false, "doStart()",
				new Class[0], void.class).isSupported) {
			return;
		}

		// When the dual camera cannot be obtained, the method returns before FPS monitoring
		// starts.
		dualCamera = LogicalDualCamera.getInstance(null);
		if (null == dualCamera) {
			Log.e(TAG, "dual camera open failed.");
			return;
		}
		DeviceSetting deviceSetting = CameraInterface.getInstance().getDeviceSetting();
		if (!streaming) {
			long t = System.currentTimeMillis();
			Log.i(TAG, "mCamera.startPreview()" + ": scanMode=" + convertScanMode(mScanMode)
					+ ", previewSize=[" + mCameraParam.width + " x " + mCameraParam.height + "]"
					+ ", rotate=" + mCameraParam.rotate);

			// Manual device settings override the rotation and mirror in mCameraParam; in auto
			// mode the configured values stay.
			if (!deviceSetting.isAlgorithmAuto()) {
				mCameraParam.rotate = deviceSetting.getAlgorithmAngle();
			}
			if (!deviceSetting.isMirrorAuto()) {
				mCameraParam.isMirror = deviceSetting.isMirror();
			}

			int displayAngle = 0;
			if (!deviceSetting.isDisplayAuto()) {
				displayAngle = deviceSetting.getDisplayAngle();
			}

			// The display flip follows the camera mirror unless display mirroring is set manually.
			boolean flip = mCameraParam.isMirror;
			if (!deviceSetting.isDisplayMirrorAuto()) {
				flip = deviceSetting.isDisplayMirror();
			}

			PreviewTexture previewTexture = createPreviewTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, flip, displayAngle);
			previewTexture.surfaceTexture.setOnFrameAvailableListener(this);
			mPreviewTexture = previewTexture;

			// The texture's buffer size is set to the preview size before the camera is given the
			// texture.
			mPreviewTexture.surfaceTexture.setDefaultBufferSize(mCameraParam.width, mCameraParam.height);
			dualCamera.setPreviewSurfaceTexture(mPreviewTexture.surfaceTexture);
			dualCamera.setLightMode(3);
			// The preview texture and the ImageReader surface are both attached before
			// startStream, so the stream feeds both.
			dualCamera.setPreviewCallbackSurface(imageReader.getSurface());
			streaming = dualCamera.startStream();
			Log.d(TAG, getClass().getSimpleName() + ".doStart() cost " + (System.currentTimeMillis() - t) + " ms.");
			recordCameraCost("doStart", (int) (System.currentTimeMillis() - t));
			bloxPreview = !deviceSetting.isEnableSelfRender();
			Log.i(TAG, "mbBloxPreview " + bloxPreview);
		}

		// Runs on every call, including repeat calls after the stream is already up.
		FpsMonitor.getInstance().startFpsMonitor(mFpsTask);
		mFpsTask.setRecording(true);
	}

	@Override
	public void doStop() {
		if (支Asm != null && PatchProxy.proxy(new Object[0], this, 支Asm, false, "doStop()",
				new Class[0], void.class).isSupported) {
			return;
		}
		long t = System.currentTimeMillis();
		FpsMonitor.getInstance().stopFpsMonitor(mFpsTask);
		Log.d(TAG, getClass().getSimpleName() + ".doStop() cost " + (System.currentTimeMillis() - t) + " ms.");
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
			if (image.getFormat() == ImageFormat.NV21 || image.getFormat() == ImageFormat.YUV_420_888) {
				((Buffer) frameBuffer).rewind();
				Image.Plane[] planes = image.getPlanes();
				ByteBuffer yBuffer = planes[0].getBuffer();
				int pixelStride = planes[1].getPixelStride();
				// A stride of 2 means interleaved chroma, so the V plane's buffer is copied right
				// after Y. A stride of 1 means separate planes, copied in the order Y, U, V.
				if (2 == pixelStride) {
					ByteBuffer vBuffer = planes[2].getBuffer();
					frameBuffer.put(yBuffer);
					frameBuffer.put(vBuffer);
				} else if (1 == pixelStride) {
					ByteBuffer uBuffer = planes[1].getBuffer();
					ByteBuffer vBuffer = planes[2].getBuffer();
					frameBuffer.put(yBuffer);
					frameBuffer.put(uBuffer);
					frameBuffer.put(vBuffer);
					Log.e(TAG, "unexpected yv12 format " + image.getFormat());
				}
				((Buffer) frameBuffer).rewind();
				mFpsTask.update();
				onFrame(frameBuffer);
				onRender(frameBuffer);
			} else {
				Log.e(TAG, "unexpected camera format " + image.getFormat());
			}
			// Closing frees a slot in the two-image reader, whether the format was handled or
			// rejected.
			image.close();
		}
	}
}
