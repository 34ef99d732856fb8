/*
 * Implements the MIPI backend that NativeMethods delegates to, as a lazily built singleton around
 * a CameraWapper. initialize must run first: it initialises the SPI and MX6X native layers, starts
 * NIR setup on a separate thread and creates the camera. Stream, video-mode, property, open and
 * close calls are then forwarded to that camera. Cropping, coordinate conversion, recording,
 * registration and logging calls return STATUS_OK or fixed answers without doing work. Device and
 * stream identity come from the fixed handle constants at the end of the class.
 */
package org.dramedex.mario;

import android.os.Bundle;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.selvalix.DeviceUtils;
import com.selvalix.Logger.Log;
import com.selvalix.MX6XNativeMethods;
import com.selvalix.ObData;
import com.selvalix.SPINativeMethods;
import com.selvalix.basesdk.DistinguishNIRUtils;
import com.selvalix.camera.CameraWapper;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

/**MIPI porting structure
 * */
@MpaasClassInfo(BundleName = "iot-component-hardware", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public class NativeMethods_MIPI   {
	
	/**
	 * Singleton set by getInstance on first use.
	 */
	private static NativeMethods_MIPI instance = null;
	private final String tag = "NativeMethods_MIPI";
	/**
	 * Null until initialize. Methods that test it tolerate an uninitialised backend, while
	 * destroyStream, startStream, stopStream, openDeviceWithBundle, closeDevice and setRoiArea use
	 * it directly and so need initialize first.
	 */
	private CameraWapper camera;
	
	private NativeMethods_MIPI()
	{
	}
	
	
	public static NativeMethods_MIPI getInstance()
    {
        // Same double-checked creation as NativeMethods.getInstance.
        if(instance == null)
        {
            synchronized(NativeMethods_MIPI.class)
            {
                if(instance == null)
                    instance = new NativeMethods_MIPI();
            }
        }
        return instance;
    }
	
	
	void releaseFrame(long dataHandle) {
		Log.d(tag, "entry oniFrameRelease");
	}

	void addFrameRef(long dataHandle) {
		Log.d(tag, "entry oniFrameAddRef");
	}


	int createStream(long deviceHandle, int sensorType, VideoStream streamRet) {
		Log.d(tag, "entry oniDeviceCreateStream");
		// Returns STATUS_OK even without a camera, in which case streamRet is left untouched.
		if (camera != null) {
			camera.createStream(deviceHandle, sensorType, streamRet);
		}
		return NativeMethods.STATUS_OK;
	}

	void destroyStream(long streamHandle, long processData) {
		Log.d(tag, "entry oniStreamDestroy");
		// NativeMethods passes its device handle as the first argument and its stream handle as
		// the second, whatever the parameter names say; both go to the camera unchanged.
		camera.destroyStream(streamHandle, processData);
	}


	int startStream(long streamHandle) {
		Log.d(tag, "entry oniStreamStart");
		// streamHandle is not passed on; the camera is started as a whole.
		camera.startStream();
		return NativeMethods.STATUS_OK;
	}


	void stopStream(long processData) {
		Log.d(tag, "entry oniStreamStop");
		camera.stopStream();
	}


	int readFrame(long streamHandle,OutArg<VideoFrameRef> frameRet) {
		// Without a camera this reports STATUS_OK and leaves frameRet as given.
		if(camera!=null)
			return camera.getFrame(streamHandle, frameRet);
		return NativeMethods.STATUS_OK;
	}

	int getCropping(long streamHandle,
			OutArg<Integer> originX,
			OutArg<Integer> originY,
			OutArg<Integer> width,
			OutArg<Integer> height) {
		return NativeMethods.STATUS_OK;
	}


	int setCropping(long streamHandle,
			int originX,
			int originY,
			int width,
			int height) {
		return NativeMethods.STATUS_OK;
	}


	int resetCropping(long streamHandle) {
		return NativeMethods.STATUS_OK;
	}


	int getSupportedVideoModes(long streamHandle, OutArg<ArrayList<VideoMode>> modesRet) {
		// Without a camera this answers STATUS_NOT_IMPLEMENTED rather than STATUS_OK.
		return camera != null ? camera.getSupportedVideoModes(streamHandle, modesRet) : NativeMethods.STATUS_NOT_IMPLEMENTED;
	}


	int getVideoMode(long streamHandle, OutArg<VideoMode> mode) {
		Log.d(tag, "entry getVideoMode");
		return camera != null ? camera.getVideoMode(streamHandle, mode) : NativeMethods.STATUS_NOT_IMPLEMENTED;
	}


	int setVideoMode(long streamHandle,
			int width,
			int height,
			int actualPropertyFps,
			int pixelFormat_value) {
		Log.d(tag, "entry setVideoMode");
		if (camera != null) {
			camera.setVideoMode(streamHandle, width, height, actualPropertyFps, pixelFormat_value);
		}
		return NativeMethods.STATUS_OK;
	}


	SensorInfo getSensorInfo(long streamHandle) {
		// Modes are queried for the given handle; without a camera the OutArg goes into SensorInfo
		// unfilled. Any handle other than OB_MIPI_STREAM_HANDLE_IR is reported as DEPTH.
		OutArg<ArrayList<VideoMode>> supportedVideoModes = new OutArg<ArrayList<VideoMode>>();
		if (camera != null) {
			camera.getSupportedVideoModes(streamHandle, supportedVideoModes);
		}
		return streamHandle == NativeMethods_MIPI.OB_MIPI_STREAM_HANDLE_IR ? new SensorInfo(SensorType.IR.toNative(), supportedVideoModes.mValue): new SensorInfo(SensorType.DEPTH.toNative(), supportedVideoModes.mValue);
	}


	boolean hasSensor(long deviceHandle, int internal) {
		return true;
	}


	void streamFilter(long streamHandle, ByteBuffer src, int size,
			int param3, int param4) {
	}


	SensorInfo getSensorInfoOfType(long deviceHandle, int sensorType) {
		// The IR sensor type queries the IR stream handle and every other type queries the depth
		// stream handle; the result keeps the caller's sensorType unchanged.
		OutArg<ArrayList<VideoMode>> supportedVideoModes = new OutArg<ArrayList<VideoMode>>();
		if (camera != null) {
			if (sensorType == SensorType.IR.toNative()) {
				camera.getSupportedVideoModes(NativeMethods_MIPI.OB_MIPI_STREAM_HANDLE_IR, supportedVideoModes);
			} else {
				camera.getSupportedVideoModes(NativeMethods_MIPI.OB_MIPI_STREAM_HANDLE_DEPTH, supportedVideoModes);
			}
			
		}
		return new SensorInfo(sensorType,supportedVideoModes.mValue);
	}


	int enableDepthColorSync(long deviceHandle) {
		return NativeMethods.STATUS_OK;
	}


	void disableDepthColorSync(long deviceHandle) {
	}


	boolean isDepthColorSyncEnabled(long deviceHandle) {
		return true;
	}


	int seek(long deviceHandle, long seekHandle, int frameIndex) {
		return NativeMethods.STATUS_OK;
	}


	boolean isImageRegistrationModeSupported(long handle, int mode) {
		return true;
	}


	int getImageRegistrationMode(long handle, OutArg<Integer> mode) {
		return NativeMethods.STATUS_OK;
	}


	int setImageRegistrationMode(long handle, int mode) {
		return NativeMethods.STATUS_OK;
	}


	DeviceInfo getDeviceInfo(long handle) {
		return null;
	}


	int startRecorder(long recorderHandle) {
		return NativeMethods.STATUS_OK;
	}


	int destroyRecorder(long recorderHandle) {
		return NativeMethods.STATUS_OK;
	}


	void stopRecorder(long recorderHandle) {
	}



	int attachStreamToRecorder(long recorderHandle,
			long streamHandle,
			boolean allowLossyCompression) {
		return NativeMethods.STATUS_OK;
	}


	boolean isSensorSupported(long deviceHandle, int sensorType) {
		return true;
	}


	int initialize() {
		Log.d(tag, "entry oniInitialize");
		SPINativeMethods.init();
		MX6XNativeMethods.init();
		// NIR setup runs on its own thread and may still be running when initialize returns; the
		// camera is created only after the SPI and MX6X init calls return.
		new Thread(() -> initNirUtils()).start();
		camera = new CameraWapper();
		return NativeMethods.STATUS_OK;
	}

	private static void initNirUtils() {
		DistinguishNIRUtils.init();
	}


	void shutdown() {
		Log.d(tag, "entry oniShutdown");
		// NIR utilities are released even when no camera was created; the camera field keeps its
		// reference after shutdown.
		DistinguishNIRUtils.release();
		if (camera != null) {
			camera.shutdown();
		}
	}


	Version getVersion() {
		if(camera != null) {
			// Only the firmware string comes from the camera; the four numbers are fixed.
			return new Version(camera.getFirmwareVersion(), 2, 1, 3, 1);
		}
		//if everything failed just create dummy version
		Log.d(tag,"oniGetVersion mCameraV1 is null");
		return new Version("", 2, 1, 3, 1);
	}


	String getExtendedError() {
		return "";
	}


	int getDeviceList(List<DeviceInfo> deviceInfos) {
		return NativeMethods.STATUS_OK;
	}


	boolean waitForAnyStream(long[] streams, OutArg<Integer> selectedIndex,
			int timeout) {
		// Without a camera no stream can be waited on, so this returns false at once.
		return camera != null ? camera.waitForAnyStreams(streams, selectedIndex, timeout)  : false;
	}


	int convertWorldToDepth(long deviceHandle, float worldX, float worldY,
			float worldZ, OutArg<Float> depthX, OutArg<Float> depthY,
			OutArg<Float> depthZ) {
		return NativeMethods.STATUS_OK;
	}


	int convertDepthToWorld(long deviceHandle, float depthX, float depthY,
			float depthZ, OutArg<Float> worldX, OutArg<Float> worldY,
			OutArg<Float> worldZ) {
		return NativeMethods.STATUS_OK;
	}


	int convertDepthToColor(long deviceHandle, long depthStreamHandle,
			int depthX, int depthY, short depthZ, OutArg<Integer> colorX,
			OutArg<Integer> colorY) {
		return NativeMethods.STATUS_OK;
	}


	int convertD2C(long deviceHandle, int depthX, int depthY,
			short depthZ, OutArg<Integer> colorX, OutArg<Integer> colorY) {
		return NativeMethods.STATUS_OK;
	}


	int convertC2D(long deviceHandle, int colorX, int colorY,
			short depthZ, OutArg<Integer> depthX, OutArg<Integer> depthY) {
		return NativeMethods.STATUS_OK;
	}


	int createRecorder(String path, Recorder recorderRet) {
		return NativeMethods.STATUS_OK;
	}


	int openDevice(String uri, Device deviceRet) {
		return NativeMethods.STATUS_OK;
	}


	int openDeviceWithBundle(Device deviceRet,Bundle bundle) {
		Log.d(tag, "entry oniDeviceOpen");
		// The device handle is always set to OB_MIPI_DEVICE_HANDLE, whatever device was passed in,
		// and the camera id comes from DeviceUtils.
		final int depthId = DeviceUtils.getDepthCameraId();
		deviceRet.mDeviceHandle = NativeMethods_MIPI.OB_MIPI_DEVICE_HANDLE;
		camera.openCamera(depthId, deviceRet.mDeviceHandle, bundle);
		return NativeMethods.STATUS_OK;
	}


	int closeDevice(long deviceHandle) {
		Log.d(tag, "entry oniDeviceClose");
		// Closes the camera for the given handle; needs initialize to have created the camera.
		camera.closeCamera(deviceHandle);
		return NativeMethods.STATUS_OK;
	}


	int setLogOutputFolder(String cloudDebugLogPath) {
		return NativeMethods.STATUS_OK;
	}


	int setLogMinSeverity(int minSeverity) {
		return NativeMethods.STATUS_OK;
	}


	int setLogConsoleOutput(boolean enabled) {
		return NativeMethods.STATUS_OK;
	}


	int setLogFileOutput(boolean enabled) {
		return NativeMethods.STATUS_OK;
	}


	int setLogAndroidOutput(boolean enabled) {
		return NativeMethods.STATUS_OK;
	}


	int setRoiArea(int x, int y, int width, int height, int windowSize) {
		// Returns the camera's status unchanged; needs initialize first.
		return camera.setRoiArea(x, y, width, height, windowSize);
	}
	private String checkDeviceProperty(int instanseId) {
		// Returns null for every id; ids other than the two known properties are also logged as
		// errors.
		switch (instanseId) {
			case NativeMethods.DEVICE_PROPERTY_DRIVER_VERSION :
				return null;
			case NativeMethods.DEVICE_PROPERTY_HARDWARE_VERSION:
				return null;
			default:
				Log.e(tag, "unhandled device propertyid " + instanseId);
				break;
		}
		return null;
	}

	void setProperties(List<ObData> dataList) {
		// A null camera, null list or empty list makes this return silently; otherwise each item
		// goes to the camera in list order.
		if (camera == null || dataList == null || dataList.isEmpty()) return;
		for (int i = 0; i < dataList.size(); i++) {
			camera.setProperty(dataList.get(i));
		}
	}


	void getProperties(List<ObData> dataList) {
		// Same guards as setProperties; each ObData is handed to the camera's getProperty in list
		// order.
		if (camera == null || dataList == null || dataList.isEmpty()) return;
		for (int i = 0; i < dataList.size(); i++) {
			camera.getProperty(dataList.get(i));
		}
	}

	/**
	 * Fixed handles: openDeviceWithBundle writes the device handle into Device, and getSensorInfo
	 * compares against the IR stream handle to decide on IR.
	 */
	public static final long OB_MIPI_DEVICE_HANDLE = 0x1000001;
	public static final long OB_MIPI_STREAM_HANDLE_IR = 0x1001001;
	public static final long OB_MIPI_STREAM_HANDLE_DEPTH = 0x1001002;
	
}
