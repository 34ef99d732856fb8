/*
 * Routes camera SDK operations (frames, streams, cropping, video modes, depth/color sync, image
 * registration, recorders, coordinate conversion, device open and close, logging and properties)
 * to one of two backends chosen by the static sdkType: static calls on NativeMethods_USB, or
 * instance calls on the NativeMethods_MIPI singleton held in mipiDelegate. Callers get the single
 * instance through getInstance, and its constructor fetches the MIPI delegate up front whichever
 * backend is selected. Each routing method compares sdkType with the two backend constants. A
 * value matching neither gets a neutral result (-1, null, false or no action), except
 * getIrRealTimeTemperature, which throws. Integer results can be turned into exceptions by
 * throwForStatus, which asks the same backend for its extended error text.
 */
package org.dramedex.mario;

import android.os.Bundle;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.selvalix.Logger.Log;
import com.selvalix.ObData;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

/**open native interface instance
 * */
@MpaasClassInfo(BundleName = "iot-component-hardware", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public class NativeMethods {
    /**
     * Selects the backend for every dispatch below. It starts at the same value as
     * NativeMethods_USE_MIPI and nothing in this class assigns it, so as shown the MIPI branches
     * are the ones taken.
     */
    private static int sdkType = 0x00100002;

    /**
     * Backend selector values compared against sdkType; any other sdkType value sends calls to the
     * fallback results at the end of each method.
     */
    public static final int NativeMethods_USE_USB = 0x00100001;
    public static final int NativeMethods_USE_MIPI = 0x00100002;

    /**
     * Status codes returned by the backends and interpreted by throwForStatus. No constant exists
     * for 6 or for 8 through 101, so such codes reach throwForStatus's default branch.
     */
    public static final int STATUS_OK = 0;
    public static final int STATUS_ERROR = 1;
    public static final int STATUS_NOT_IMPLEMENTED = 2;
    public static final int STATUS_NOT_SUPPORTED = 3;
    public static final int STATUS_BAD_PARAMETER = 4;
    public static final int STATUS_OUT_OF_FLOW = 5;
    /**
     * STATUS_NO_DATA and STATUS_TIME_OUT have no case of their own in throwForStatus, so they
     * become plain RuntimeExceptions there.
     */
    public static final int STATUS_NO_DATA = 7;
    public static final int STATUS_TIME_OUT = 102;

    /**
     * Property ids that the MIPI backend's checkDeviceProperty recognises; it returns null for
     * both.
     */
    public static final int DEVICE_PROPERTY_DRIVER_VERSION = 1;

    public static final int DEVICE_PROPERTY_HARDWARE_VERSION = 2;
    
    /**
     * Lazily created singleton, set once by getInstance.
     */
    private static NativeMethods instance = null;
    
    /**
     * MIPI backend, fetched in the constructor even when sdkType selects USB, so every MIPI branch
     * can call it directly without a null check.
     */
    private NativeMethods_MIPI mipiDelegate = null;
    
    private NativeMethods()
    {
    	mipiDelegate = NativeMethods_MIPI.getInstance();
    }
    
    public static NativeMethods getInstance()
    {
        // Double-checked creation: the unlocked test skips locking once the instance exists, and
        // the second test inside the lock stops two threads that both saw null from each building
        // an instance.
        if(instance == null)
        {
            synchronized(NativeMethods.class)
            {
                if(instance == null)
                    instance = new NativeMethods();
            }
        }
        return instance;
    }
    
    void throwForStatus(int status) 
    {
		// Turns a backend status into an exception whose message is getExtendedError(); STATUS_OK
		// returns normally. Example: status 4 (STATUS_BAD_PARAMETER) throws
		// IllegalArgumentException, while the -1 returned for an unmatched sdkType falls to
		// default and throws RuntimeException. On the MIPI backend the message is always the empty
		// string its getExtendedError returns.
		switch (status) {
		case NativeMethods.STATUS_OK:
			return;
		case NativeMethods.STATUS_ERROR:
			throw new RuntimeException(getExtendedError());
		// Not-implemented and not-supported both map to UnsupportedOperationException, so callers
		// cannot tell them apart by exception type.
		case NativeMethods.STATUS_NOT_IMPLEMENTED:
			throw new UnsupportedOperationException(
					getExtendedError());
		case NativeMethods.STATUS_NOT_SUPPORTED:
			throw new UnsupportedOperationException(
					getExtendedError());
		case NativeMethods.STATUS_BAD_PARAMETER:
			throw new IllegalArgumentException(
					getExtendedError());
		case NativeMethods.STATUS_OUT_OF_FLOW:
			throw new IllegalStateException(getExtendedError());
		default:
			throw new RuntimeException(getExtendedError());
		}
	}
    


    /* frame */
    void releaseFrame(long frameHandle) {
    	// Drops a frame reference; the MIPI delegate only writes a debug log for this call.
    	if (sdkType == NativeMethods_USE_USB)
    		NativeMethods_USB.oniFrameRelease(frameHandle);
    	else if (sdkType == NativeMethods_USE_MIPI)
    		mipiDelegate.releaseFrame(frameHandle);
    }

    void addRef(long frameHandle) {
    	// Counterpart of releaseFrame; on MIPI it is likewise only logged.
    	if (sdkType == NativeMethods_USE_USB)
    		NativeMethods_USB.oniFrameAddRef(frameHandle);
    	else if (sdkType == NativeMethods_USE_MIPI)
    		mipiDelegate.addFrameRef(frameHandle);
    }

    /* device api */
    int createStream(long deviceHandle, int sensorType, VideoStream streamRet) {
    	// The backend fills streamRet. MIPI reports STATUS_OK even when its camera has not been
    	// created and nothing was filled; -1 means sdkType matched neither backend.
    	if (sdkType == NativeMethods_USE_USB)
    		return NativeMethods_USB.oniDeviceCreateStream(deviceHandle, sensorType, streamRet);
    	else if (sdkType == NativeMethods_USE_MIPI)
    		return mipiDelegate.createStream(deviceHandle, sensorType, streamRet);
    	return -1;
    }

    void destroyStream(long deviceHandle, long streamHandle) {
    	// On MIPI this needs initialize to have run, because the delegate uses its camera without
    	// a null check.
    	if (sdkType == NativeMethods_USE_USB)
    		NativeMethods_USB.oniStreamDestroy(deviceHandle, streamHandle);
    	else if (sdkType == NativeMethods_USE_MIPI)
    		mipiDelegate.destroyStream(deviceHandle, streamHandle);
    }

    /* stream control */
    int startStream(long streamHandle) {
    	// MIPI ignores the handle and starts its whole camera, returning STATUS_OK; like
    	// destroyStream it needs initialize first.
    	if (sdkType == NativeMethods_USE_USB)
    		return NativeMethods_USB.oniStreamStart(streamHandle);
    	else if (sdkType == NativeMethods_USE_MIPI)
    		return mipiDelegate.startStream(streamHandle);
    	return -1;
    }

    void stopStream(long streamHandle) {
    	// MIPI also ignores the handle here and stops the whole camera.
    	if (sdkType == NativeMethods_USE_USB)
    		NativeMethods_USB.oniStreamStop(streamHandle);
    	else if (sdkType == NativeMethods_USE_MIPI)
    		mipiDelegate.stopStream(streamHandle);
    }

    int readFrame(long streamHandle, OutArg<VideoFrameRef> frameRet) {
    	// The frame comes back through frameRet. On MIPI without a camera the result is STATUS_OK
    	// with frameRet untouched, so STATUS_OK alone does not show that a frame was read.
    	if (sdkType == NativeMethods_USE_USB)
    		return NativeMethods_USB.oniStreamReadFrame(streamHandle, frameRet);
    	else if (sdkType == NativeMethods_USE_MIPI)
    		return mipiDelegate.readFrame(streamHandle, frameRet);
		return -1;
    }

    int getCropping(long streamHandle, OutArg<Integer> originX, OutArg<Integer> originY, OutArg<Integer> width,
            OutArg<Integer> height) {
    	// MIPI returns STATUS_OK without writing any of the four out-arguments.
    	if (sdkType == NativeMethods_USE_USB)
    		return NativeMethods_USB.getCropping(streamHandle, originX, originY, width, height);
    	else if (sdkType == NativeMethods_USE_MIPI)
    		return mipiDelegate.getCropping(streamHandle, originX, originY, width, height);
		return -1;
    }

    int setCropping(long streamHandle, int originX, int originY, int width, int height) {
    	// MIPI accepts and ignores both setCropping and resetCropping, returning STATUS_OK.
    	if (sdkType == NativeMethods_USE_USB)
    		return NativeMethods_USB.setCropping(streamHandle, originX, originY, width, height);
    	else if (sdkType == NativeMethods_USE_MIPI)
    		return mipiDelegate.setCropping(streamHandle, originX, originY, width, height);
		return -1;
    }

    int resetCropping(long streamHandle) {
    	if (sdkType == NativeMethods_USE_USB)
    		return NativeMethods_USB.resetCropping(streamHandle);
    	else if (sdkType == NativeMethods_USE_MIPI)
    		return mipiDelegate.resetCropping(streamHandle);
		return -1;
    }

    int getSupportedVideoModes(long streamHandle, OutArg<ArrayList<VideoMode>> modesRet) {
    	// Only the MIPI backend is routed here; with USB selected this returns -1 without querying
    	// NativeMethods_USB. MIPI returns STATUS_NOT_IMPLEMENTED until its camera exists.
    	if (sdkType == NativeMethods_USE_MIPI)
    		return mipiDelegate.getSupportedVideoModes(streamHandle, modesRet);
		return -1;
    }

    int getVideoMode(long streamHandle, OutArg<VideoMode> mode) {
    	// MIPI answers STATUS_NOT_IMPLEMENTED when its camera is null, otherwise the camera's own
    	// status.
    	if (sdkType == NativeMethods_USE_USB)
    		return NativeMethods_USB.getVideoMode(streamHandle, mode);
    	else if (sdkType == NativeMethods_USE_MIPI)
    		return mipiDelegate.getVideoMode(streamHandle, mode);
		return -1;
    }

    int setVideoMode(long streamHandle, int width, int height, int actualPropertyFps, int pixelFormat_value) {
    	// Width, height, fps and pixel format value are forwarded unchanged; MIPI returns
    	// STATUS_OK whether or not a camera was there to apply them.
    	if (sdkType == NativeMethods_USE_USB)
    		return NativeMethods_USB.setVideoMode(streamHandle, width, height, actualPropertyFps,
                    pixelFormat_value);
    	else if (sdkType == NativeMethods_USE_MIPI)
    		return mipiDelegate.setVideoMode(streamHandle, width, height, actualPropertyFps,
    				pixelFormat_value);
		return -1;
    }

    SensorInfo getSensorInfo(long streamHandle) {
    	// On MIPI the sensor type follows the stream handle: the IR stream constant gives IR, and
    	// any other handle gives DEPTH.
    	if (sdkType == NativeMethods_USE_USB)
    		return NativeMethods_USB.oniStreamGetSensorInfo(streamHandle);
    	else if (sdkType == NativeMethods_USE_MIPI)
    		return mipiDelegate.getSensorInfo(streamHandle);
		return null;
    }

    /* device api */
    boolean hasSensor(long deviceHandle, int sensorType) {
    	// MIPI answers true for every device handle and sensor type.
    	if (sdkType == NativeMethods_USE_USB)
    		return NativeMethods_USB.hasSensor(deviceHandle, sensorType);
    	else if (sdkType == NativeMethods_USE_MIPI)
    		return mipiDelegate.hasSensor(deviceHandle, sensorType);
		return false;
    }

    void streamFilter(long streamHandle, ByteBuffer buffer, int size, int fourwayBytesOfTwo, int offset) {
    	// Hands size bytes of buffer and the two extra ints to the backend; MIPI's implementation
    	// is empty, so the buffer is left unchanged there.
    	if (sdkType == NativeMethods_USE_USB)
    		NativeMethods_USB.oniStreamfilter(streamHandle, buffer, size, fourwayBytesOfTwo, offset);
    	else if (sdkType == NativeMethods_USE_MIPI)
    		mipiDelegate.streamFilter(streamHandle, buffer, size, fourwayBytesOfTwo, offset);
    }

    SensorInfo getSensorInfoOfType(long deviceHandle, int sensorType) {
    	// MIPI keeps the requested sensorType in the result and uses it only to choose whether the
    	// IR or the depth stream's modes are listed.
    	if (sdkType == NativeMethods_USE_USB)
    		return NativeMethods_USB.oniDeviceGetSensorInfo(deviceHandle, sensorType);
    	else if (sdkType == NativeMethods_USE_MIPI)
    		return mipiDelegate.getSensorInfoOfType(deviceHandle, sensorType);
		return null;
    }

    int enableDepthColorSync(long deviceHandle) {
    	// On MIPI, enabling returns STATUS_OK, disabling does nothing and isDepthColorSyncEnabled
    	// always answers true, so the sync state cannot be switched there.
    	if (sdkType == NativeMethods_USE_USB)
    		return NativeMethods_USB.oniDeviceEnableDepthColorSync(deviceHandle);
    	else if (sdkType == NativeMethods_USE_MIPI)
    		return mipiDelegate.enableDepthColorSync(deviceHandle);
		return -1;
    }

    void disableDepthColorSync(long deviceHandle) {
    	if (sdkType == NativeMethods_USE_USB)
    		NativeMethods_USB.oniDeviceDisableDepthColorSync(deviceHandle);
    	else if (sdkType == NativeMethods_USE_MIPI)
    		mipiDelegate.disableDepthColorSync(deviceHandle);
    }

    boolean isDepthColorSyncEnabled(long deviceHandle) {
    	if (sdkType == NativeMethods_USE_USB)
    		return NativeMethods_USB.oniDeviceGetDepthColorSyncEnabled(deviceHandle);
    	else if (sdkType == NativeMethods_USE_MIPI)
    		return mipiDelegate.isDepthColorSyncEnabled(deviceHandle);
		return false;
    }

    int seek(long deviceHandle, long seekHandle, int frameIndex) {
    	// MIPI ignores frameIndex and returns STATUS_OK.
    	if (sdkType == NativeMethods_USE_USB)
    		return NativeMethods_USB.seek(deviceHandle, seekHandle, frameIndex);
    	else if (sdkType == NativeMethods_USE_MIPI)
    		return mipiDelegate.seek(deviceHandle, seekHandle, frameIndex);
		return -1;
    }

    boolean isImageRegistrationModeSupported(long deviceHandle, int mode) {
    	// MIPI reports every mode as supported, and its get and set both return STATUS_OK without
    	// touching the mode, leaving getImageRegistrationMode's out-argument unset.
    	if (sdkType == NativeMethods_USE_USB)
    		return NativeMethods_USB.isImageRegistrationModeSupported(deviceHandle, mode);
    	else if (sdkType == NativeMethods_USE_MIPI)
    		return mipiDelegate.isImageRegistrationModeSupported(deviceHandle, mode);
		return false;
    }

    int getImageRegistrationMode(long deviceHandle, OutArg<Integer> mode) {
    	if (sdkType == NativeMethods_USE_USB)
    		return NativeMethods_USB.getImageRegistrationMode(deviceHandle, mode);
    	else if (sdkType == NativeMethods_USE_MIPI)
    		return mipiDelegate.getImageRegistrationMode(deviceHandle, mode);
		return -1;
    }

    int setImageRegistrationMode(long deviceHandle, int mode) {
    	if (sdkType == NativeMethods_USE_USB)
    		return NativeMethods_USB.setImageRegistrationMode(deviceHandle, mode);
    	else if (sdkType == NativeMethods_USE_MIPI)
    		return mipiDelegate.setImageRegistrationMode(deviceHandle, mode);
		return -1;
    }

    float getIrRealTimeTemperature(long deviceHandle) {
    	// Only USB reads a temperature. Any other sdkType, not just MIPI, reaches the throw, so
    	// callers get UnsupportedOperationException rather than a sentinel value.
    	if (sdkType == NativeMethods_USE_USB)
    		return NativeMethods_USB.oniDeviceGetIrTemperature(deviceHandle);
    	throw new UnsupportedOperationException("no IR temperature on the MIPI backend");
    }

    DeviceInfo getDeviceInfo(long deviceHandle) {
    	// MIPI always returns null, the same as the unmatched fallback, so callers must handle
    	// null here.
    	if (sdkType == NativeMethods_USE_USB)
    		return NativeMethods_USB.oniDeviceGetInfo(deviceHandle);
    	else if (sdkType == NativeMethods_USE_MIPI)
    		return mipiDelegate.getDeviceInfo(deviceHandle);
		return null;
    }

    /* Recorder Methods Begin */

    int startRecorder(long recorderHandle) {
    	// MIPI's recorder calls (create, start, attach, stop, destroy) do nothing and report
    	// STATUS_OK.
    	if (sdkType == NativeMethods_USE_USB)
    		return NativeMethods_USB.oniRecorderStart(recorderHandle);
    	else if (sdkType == NativeMethods_USE_MIPI)
    		return mipiDelegate.startRecorder(recorderHandle);
		return -1;
    }

    int destroyRecorder(long recorderHandle) {
    	if (sdkType == NativeMethods_USE_USB)
    		return NativeMethods_USB.oniRecorderDestroy(recorderHandle);
    	else if (sdkType == NativeMethods_USE_MIPI)
    		return mipiDelegate.destroyRecorder(recorderHandle);
		return -1;
    }

    void stopRecorder(long recorderHandle) {
    	if (sdkType == NativeMethods_USE_USB)
    		NativeMethods_USB.oniRecorderStop(recorderHandle);
    	else if (sdkType == NativeMethods_USE_MIPI)
    		mipiDelegate.stopRecorder(recorderHandle);
    }

    /* Recorder Methods End */

    int attachStreamToRecorder(long recorderHandle, long streamHandle, boolean allowLossyCompression) {
    	if (sdkType == NativeMethods_USE_USB)
    		return NativeMethods_USB.oniRecorderAttachStream(recorderHandle, streamHandle, allowLossyCompression);
    	else if (sdkType == NativeMethods_USE_MIPI)
    		return mipiDelegate.attachStreamToRecorder(recorderHandle, streamHandle, allowLossyCompression);
		return -1;
    }

    int initialize() {
    	// Logs the selected backend value at error level, then initialises that backend. On MIPI
    	// this is what creates the camera that most other MIPI calls depend on, so it must come
    	// before opening devices or streams.
    	Log.e("nativeMethods", "fuxi initialize n_sdk_use_type=" + sdkType);
    	if (sdkType == NativeMethods_USE_USB)
    		return NativeMethods_USB.oniInitialize();
    	else if (sdkType == NativeMethods_USE_MIPI)
    		return mipiDelegate.initialize();
		return -1;
    }

    void shutdown() {
    	// On MIPI this also releases the NIR utilities and shuts down the camera if one was
    	// created.
    	if (sdkType == NativeMethods_USE_USB)
    		NativeMethods_USB.oniShutdown();
    	else if (sdkType == NativeMethods_USE_MIPI)
    		mipiDelegate.shutdown();
    }

    Version getVersion() {
    	// MIPI builds the version from the camera firmware string, or a blank firmware string
    	// before initialize, with the same four fixed numbers in both cases.
    	if (sdkType == NativeMethods_USE_USB)
    		return NativeMethods_USB.oniGetVersion();
    	else if (sdkType == NativeMethods_USE_MIPI)
    		return mipiDelegate.getVersion();
		return null;
    }

    String getExtendedError() {
    	// Supplies the message text for throwForStatus; null when sdkType matches neither backend.
    	if (sdkType == NativeMethods_USE_USB)
    		return NativeMethods_USB.oniGetExtendedError();
    	else if (sdkType == NativeMethods_USE_MIPI)
    		return mipiDelegate.getExtendedError();
		return null;
    }

    int getDeviceList(List<DeviceInfo> deviceInfos) {
    	// MIPI returns STATUS_OK and leaves deviceInfos as given.
    	if (sdkType == NativeMethods_USE_USB)
    		return NativeMethods_USB.oniGetDeviceList(deviceInfos);
    	else if (sdkType == NativeMethods_USE_MIPI)
    		return mipiDelegate.getDeviceList(deviceInfos);
		return -1;
    }

    boolean waitForAnyStream(long[] streams, OutArg<Integer> selectedIndex, int timeout) {
    	// The backend fills selectedIndex; MIPI returns false outright while its camera is null.
    	if (sdkType == NativeMethods_USE_USB)
    		return NativeMethods_USB.oniWaitForAnyStream(streams, selectedIndex, timeout);
    	else if (sdkType == NativeMethods_USE_MIPI)
    		return mipiDelegate.waitForAnyStream(streams, selectedIndex, timeout);
		return false;
    }

    int convertWorldToDepth(long deviceHandle, float worldX, float worldY, float worldZ, OutArg<Float> depthX,
            OutArg<Float> depthY, OutArg<Float> depthZ) {
    	// All five coordinate conversions on MIPI return STATUS_OK without writing their
    	// out-arguments, so their results there are not converted coordinates.
    	if (sdkType == NativeMethods_USE_USB)
    		return NativeMethods_USB.oniCoordinateConverterWorldToDepth(deviceHandle, worldX, worldY, worldZ,
                    depthX, depthY, depthZ);
    	else if (sdkType == NativeMethods_USE_MIPI)
    		return mipiDelegate.convertWorldToDepth(deviceHandle, worldX, worldY, worldZ,
                    depthX, depthY, depthZ);
		return -1;
    }

    int convertDepthToWorld(long deviceHandle, float depthX, float depthY, float depthZ, OutArg<Float> worldX,
            OutArg<Float> worldY, OutArg<Float> worldZ) {
    	if (sdkType == NativeMethods_USE_USB)
    		return NativeMethods_USB.oniCoordinateConverterDepthToWorld(deviceHandle, depthX, depthY, depthZ,
                    worldX, worldY, worldZ);
    	else if (sdkType == NativeMethods_USE_MIPI)
    		return mipiDelegate.convertDepthToWorld(deviceHandle, depthX, depthY, depthZ,
                    worldX, worldY, worldZ);
		return -1;
    }

    int convertDepthToColor(long deviceHandle, long depthStreamHandle, int depthX, int depthY, short depthZ,
            OutArg<Integer> colorX, OutArg<Integer> colorY) {
    	if (sdkType == NativeMethods_USE_USB)
    		return NativeMethods_USB.oniCoordinateConverterDepthToColor(deviceHandle, depthStreamHandle, depthX,
                    depthY, depthZ, colorX, colorY);
    	else if (sdkType == NativeMethods_USE_MIPI)
    		return mipiDelegate.convertDepthToColor(deviceHandle, depthStreamHandle, depthX,
                    depthY, depthZ, colorX, colorY);
		return -1;
    }

    int convertD2C(long deviceHandle, int depthX, int depthY, short depthZ, OutArg<Integer> outX, OutArg<Integer> outY) {
    	if (sdkType == NativeMethods_USE_USB)
    		return NativeMethods_USB.oniCoordinateConverterD2C(deviceHandle, depthX, depthY, depthZ, outX, outY);
    	else if (sdkType == NativeMethods_USE_MIPI)
    		return mipiDelegate.convertD2C(deviceHandle, depthX, depthY, depthZ, outX, outY);
		return -1;
    }

    int convertC2D(long deviceHandle, int colorX, int colorY, short depthZ, OutArg<Integer> depthX, OutArg<Integer> depthY) {
    	if (sdkType == NativeMethods_USE_USB)
    		return NativeMethods_USB.oniCoordinateConverterC2D(deviceHandle, colorX, colorY, depthZ, depthX, depthY);
    	else if (sdkType == NativeMethods_USE_MIPI)
    		return mipiDelegate.convertC2D(deviceHandle, colorX, colorY, depthZ, depthX, depthY);
		return -1;
    }

    int createRecorder(String path, Recorder recorderRet) {
    	if (sdkType == NativeMethods_USE_USB)
    		return NativeMethods_USB.oniCreateRecorder(path, recorderRet);
    	else if (sdkType == NativeMethods_USE_MIPI)
    		return mipiDelegate.createRecorder(path, recorderRet);
		return -1;
    }

    int openDevice(String uri, Device deviceRet) {
    	// The uri-based open does nothing on MIPI and still returns STATUS_OK; the MIPI device is
    	// opened through openDeviceWithBundle instead.
    	if (sdkType == NativeMethods_USE_USB)
    		return NativeMethods_USB.oniDeviceOpen(uri, deviceRet);
    	else if (sdkType == NativeMethods_USE_MIPI)
    		return mipiDelegate.openDevice(uri, deviceRet);
		return -1;
    }

    int openDeviceWithBundle(Device device,Bundle bundle) {
    	// USB ignores bundle and opens the given device object, while MIPI passes bundle on to its
    	// camera open and overwrites the device's handle with its fixed device constant.
    	if (sdkType == NativeMethods_USE_USB)
    		return NativeMethods_USB.oniDeviceOpen(device);
    	else if (sdkType == NativeMethods_USE_MIPI)
    		return mipiDelegate.openDeviceWithBundle(device, bundle);
		return -1;
    }

    int closeDevice(long deviceHandle) {
    	// MIPI closes its camera for this handle and needs initialize to have run.
    	if (sdkType == NativeMethods_USE_USB)
    		return NativeMethods_USB.oniDeviceClose(deviceHandle);
    	else if (sdkType == NativeMethods_USE_MIPI)
    		return mipiDelegate.closeDevice(deviceHandle);
		return -1;
    }

    int setLogOutputFolder(String cloudDebugLogPath) {
    	// The five log settings only reach a real backend on USB; MIPI returns STATUS_OK for each
    	// without storing anything.
    	if (sdkType == NativeMethods_USE_USB)
    		return NativeMethods_USB.oniSetLogOutputFolder(cloudDebugLogPath);
    	else if (sdkType == NativeMethods_USE_MIPI)
    		return mipiDelegate.setLogOutputFolder(cloudDebugLogPath);
		return -1;
    }

    int setLogMinSeverity(int minSeverity) {
    	if (sdkType == NativeMethods_USE_USB)
    		return NativeMethods_USB.oniSetLogMinSeverity(minSeverity);
    	else if (sdkType == NativeMethods_USE_MIPI)
    		return mipiDelegate.setLogMinSeverity(minSeverity);
		return -1;
    }

    int setLogConsoleOutput(boolean enabled) {
    	if (sdkType == NativeMethods_USE_USB)
    		return NativeMethods_USB.oniSetLogConsoleOutput(enabled);
    	else if (sdkType == NativeMethods_USE_MIPI)
    		return mipiDelegate.setLogConsoleOutput(enabled);
		return -1;
    }

    int setLogFileOutput(boolean enabled) {
    	if (sdkType == NativeMethods_USE_USB)
    		return NativeMethods_USB.oniSetLogFileOutput(enabled);
    	else if (sdkType == NativeMethods_USE_MIPI)
    		return mipiDelegate.setLogFileOutput(enabled);
		return -1;
    }

    int setLogAndroidOutput(boolean enabled) {
    	if (sdkType == NativeMethods_USE_USB)
    		return NativeMethods_USB.oniSetLogAndroidOutput(enabled);
    	else if (sdkType == NativeMethods_USE_MIPI)
    		return mipiDelegate.setLogAndroidOutput(enabled);
		return -1;
    }

    int setRoiArea(int x, int y, int width, int height, int windowSize) {
    	// The USB branch is an empty statement, so with USB selected control falls through to
    	// return -1; only MIPI forwards the region and window size to its camera.
    	if (sdkType == NativeMethods_USE_USB)
    		;
    	else if (sdkType == NativeMethods_USE_MIPI)
    		return mipiDelegate.setRoiArea(x, y, width, height, windowSize);
		return -1;
    }

    void setProperties(List<ObData> dataList) {
    	// Only MIPI applies properties, one camera call per ObData in list order; with USB or an
    	// unmatched value nothing happens.
    	if (sdkType == NativeMethods_USE_USB)
    		;
    	else if (sdkType == NativeMethods_USE_MIPI)
    		mipiDelegate.setProperties(dataList);
    }

    void getProperties(List<ObData> dataList) {
    	// MIPI passes each ObData to the camera's getProperty; the method returns nothing, so any
    	// results come back through the list's items.
    	if (sdkType == NativeMethods_USE_USB)
    		;
    	else if (sdkType == NativeMethods_USE_MIPI)
    		mipiDelegate.getProperties(dataList);
    }
}
