// Stand-in for the USB backend of the depth-camera SDK (a native library): no USB depth camera is attached, so the device list is empty and device calls answer STATUS_NOT_SUPPORTED.
package org.dramedex.mario;

import java.nio.ByteBuffer;
import java.util.List;

class NativeMethods_USB {
    static void oniFrameRelease(long frameHandle) {
    }

    static void oniFrameAddRef(long frameHandle) {
    }

    static int oniDeviceCreateStream(long deviceHandle, int sensorType, VideoStream streamRet) {
        return NativeMethods.STATUS_NOT_SUPPORTED;
    }

    static void oniStreamDestroy(long deviceHandle, long streamHandle) {
    }

    static int oniStreamStart(long streamHandle) {
        return NativeMethods.STATUS_NOT_SUPPORTED;
    }

    static void oniStreamStop(long streamHandle) {
    }

    static int oniStreamReadFrame(long streamHandle, OutArg<VideoFrameRef> frameRet) {
        return NativeMethods.STATUS_NOT_SUPPORTED;
    }

    static int getCropping(long streamHandle, OutArg<Integer> originX, OutArg<Integer> originY, OutArg<Integer> width, OutArg<Integer> height) {
        return NativeMethods.STATUS_NOT_SUPPORTED;
    }

    static int setCropping(long streamHandle, int originX, int originY, int width, int height) {
        return NativeMethods.STATUS_NOT_SUPPORTED;
    }

    static int resetCropping(long streamHandle) {
        return NativeMethods.STATUS_NOT_SUPPORTED;
    }

    static int getVideoMode(long streamHandle, OutArg<VideoMode> mode) {
        return NativeMethods.STATUS_NOT_SUPPORTED;
    }

    static int setVideoMode(long streamHandle, int width, int height, int actualPropertyFps, int pixelFormat_value) {
        return NativeMethods.STATUS_NOT_SUPPORTED;
    }

    static SensorInfo oniStreamGetSensorInfo(long streamHandle) {
        return null;
    }

    static boolean hasSensor(long deviceHandle, int sensorType) {
        return false;
    }

    static void oniStreamfilter(long streamHandle, ByteBuffer buffer, int size, int fourwayBytesOfTwo, int offset) {
    }

    static SensorInfo oniDeviceGetSensorInfo(long deviceHandle, int sensorType) {
        return null;
    }

    static int oniDeviceEnableDepthColorSync(long deviceHandle) {
        return NativeMethods.STATUS_NOT_SUPPORTED;
    }

    static void oniDeviceDisableDepthColorSync(long deviceHandle) {
    }

    static boolean oniDeviceGetDepthColorSyncEnabled(long deviceHandle) {
        return false;
    }

    static int seek(long deviceHandle, long seekHandle, int frameIndex) {
        return NativeMethods.STATUS_NOT_SUPPORTED;
    }

    static boolean isImageRegistrationModeSupported(long deviceHandle, int mode) {
        return false;
    }

    static int getImageRegistrationMode(long deviceHandle, OutArg<Integer> mode) {
        return NativeMethods.STATUS_NOT_SUPPORTED;
    }

    static int setImageRegistrationMode(long deviceHandle, int mode) {
        return NativeMethods.STATUS_NOT_SUPPORTED;
    }

    /**
     * Throws an unchecked exception where the native call returns a temperature reading, so a
     * caller that expects a float gets no value at all.
     */
    static float oniDeviceGetIrTemperature(long deviceHandle) {
        throw new UnsupportedOperationException("no USB depth camera");
    }

    static DeviceInfo oniDeviceGetInfo(long deviceHandle) {
        return null;
    }

    static int oniRecorderStart(long recorderHandle) {
        return NativeMethods.STATUS_NOT_SUPPORTED;
    }

    static int oniRecorderDestroy(long recorderHandle) {
        return NativeMethods.STATUS_NOT_SUPPORTED;
    }

    static void oniRecorderStop(long recorderHandle) {
    }

    static int oniRecorderAttachStream(long recorderHandle, long streamHandle, boolean allowLossyCompression) {
        return NativeMethods.STATUS_NOT_SUPPORTED;
    }

    static int oniInitialize() {
        return NativeMethods.STATUS_NOT_SUPPORTED;
    }

    static void oniShutdown() {
    }

    static Version oniGetVersion() {
        return new Version("", 0, 0, 0, 0);
    }

    static String oniGetExtendedError() {
        return "no USB depth camera";
    }

    /**
     * Leaves deviceInfos untouched yet answers STATUS_OK, so callers find no device and no error;
     * the native call adds an entry for each attached camera.
     */
    static int oniGetDeviceList(List<DeviceInfo> deviceInfos) {
        return NativeMethods.STATUS_OK;
    }

    /**
     * Returns false at once without waiting out the timeout, where the native call blocks until
     * one of the streams has a frame or the time runs out.
     */
    static boolean oniWaitForAnyStream(long[] streams, OutArg<Integer> selectedIndex, int timeout) {
        return false;
    }

    static int oniCoordinateConverterWorldToDepth(long deviceHandle, float worldX, float worldY, float worldZ, OutArg<Float> depthX, OutArg<Float> depthY, OutArg<Float> depthZ) {
        return NativeMethods.STATUS_NOT_SUPPORTED;
    }

    static int oniCoordinateConverterDepthToWorld(long deviceHandle, float depthX, float depthY, float depthZ, OutArg<Float> worldX, OutArg<Float> worldY, OutArg<Float> worldZ) {
        return NativeMethods.STATUS_NOT_SUPPORTED;
    }

    static int oniCoordinateConverterDepthToColor(long deviceHandle, long depthStreamHandle, int depthX, int depthY, short depthZ, OutArg<Integer> colorX, OutArg<Integer> colorY) {
        return NativeMethods.STATUS_NOT_SUPPORTED;
    }

    static int oniCoordinateConverterD2C(long deviceHandle, int depthX, int depthY, short depthZ, OutArg<Integer> outX, OutArg<Integer> outY) {
        return NativeMethods.STATUS_NOT_SUPPORTED;
    }

    static int oniCoordinateConverterC2D(long deviceHandle, int colorX, int colorY, short depthZ, OutArg<Integer> depthX, OutArg<Integer> depthY) {
        return NativeMethods.STATUS_NOT_SUPPORTED;
    }

    static int oniCreateRecorder(String path, Recorder recorderRet) {
        return NativeMethods.STATUS_NOT_SUPPORTED;
    }

    static int oniDeviceOpen(String uri, Device deviceRet) {
        return NativeMethods.STATUS_NOT_SUPPORTED;
    }

    static int oniDeviceOpen(Device deviceRet) {
        return NativeMethods.STATUS_NOT_SUPPORTED;
    }

    static int oniDeviceClose(long deviceHandle) {
        return NativeMethods.STATUS_NOT_SUPPORTED;
    }

    static int oniSetLogOutputFolder(String cloudDebugLogPath) {
        return NativeMethods.STATUS_NOT_SUPPORTED;
    }

    static int oniSetLogMinSeverity(int minSeverity) {
        return NativeMethods.STATUS_NOT_SUPPORTED;
    }

    static int oniSetLogConsoleOutput(boolean enabled) {
        return NativeMethods.STATUS_NOT_SUPPORTED;
    }

    static int oniSetLogFileOutput(boolean enabled) {
        return NativeMethods.STATUS_NOT_SUPPORTED;
    }

    static int oniSetLogAndroidOutput(boolean enabled) {
        return NativeMethods.STATUS_NOT_SUPPORTED;
    }
}
