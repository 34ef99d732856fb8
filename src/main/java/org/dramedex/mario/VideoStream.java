/*
 * Wraps one native sensor stream and passes its frame callbacks to Java listeners. The static
 * STREAMS map ties each native handle to its VideoStream, so the backend's static
 * onFrameReady(handle) can reach the right listeners. The expected order is create, start,
 * readFrame from a listener or a loop, stop, and destroy, which also drops the stream from the
 * map.
 */
package org.dramedex.mario;

import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A sensor stream of an opened device. The backend sets its handle when it creates it and calls
 * onFrameReady(handle) when a frame is there; readFrame then gives that frame.
 */
@MpaasClassInfo(BundleName = "iot-component-hardware", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public class VideoStream {
    public interface NewFrameListener {
        void onFrameReady(VideoStream stream);
    }

    /**
     * Every stream shares this map and backend callbacks read it, so it is a concurrent map keyed
     * by native handle.
     */
    private static final Map<Long, VideoStream> STREAMS = new ConcurrentHashMap<>();

    private final Device mDevice;
    private long mStreamHandle;
    private SensorType mSensorType;
    /**
     * Copy-on-write lets listeners be added or removed while onFrameReady iterates, without an
     * exception.
     */
    private final List<NewFrameListener> mListeners = new CopyOnWriteArrayList<>();

    private VideoStream(Device device, SensorType sensorType) {
        mDevice = device;
        mSensorType = sensorType;
    }

    public static VideoStream create(Device device, SensorType sensorType) {
        VideoStream stream = new VideoStream(device, sensorType);
        NativeMethods.getInstance().throwForStatus(
                NativeMethods.getInstance().createStream(device.getHandle(), sensorType.toNative(), stream));
        // The put comes only after createStream, because the handle is set during that call. If
        // throwForStatus throws, the stream is never registered.
        STREAMS.put(stream.getHandle(), stream);
        return stream;
    }

    /** Called by the backend when the stream with this handle has a new frame. */
    public static void onFrameReady(long streamHandle) {
        VideoStream stream = STREAMS.get(streamHandle);
        // A handle that was never registered or has already been destroyed is ignored.
        if (stream != null) {
            for (NewFrameListener listener : stream.mListeners) {
                listener.onFrameReady(stream);
            }
        }
    }

    public void start() {
        NativeMethods.getInstance().throwForStatus(NativeMethods.getInstance().startStream(mStreamHandle));
    }

    public void stop() {
        // The status result of stopStream is discarded, so stop does not throw for it.
        NativeMethods.getInstance().stopStream(mStreamHandle);
    }

    public void destroy() {
        // Removed first, so a callback that arrives during native destruction finds no stream and
        // does nothing.
        STREAMS.remove(mStreamHandle);
        NativeMethods.getInstance().destroyStream(mDevice.getHandle(), mStreamHandle);
    }

    public VideoFrameRef readFrame() {
        OutArg<VideoFrameRef> frame = new OutArg<>();
        NativeMethods.getInstance().throwForStatus(NativeMethods.getInstance().readFrame(mStreamHandle, frame));
        // mValue holds whatever the native readFrame placed in the OutArg.
        return frame.mValue;
    }

    public long getHandle() {
        return mStreamHandle;
    }

    public void setmStreamHandle(long streamHandle) {
        mStreamHandle = streamHandle;
    }

    public SensorType getSensorType() {
        return mSensorType;
    }

    public void setSensorType(SensorType sensorType) {
        mSensorType = sensorType;
    }

    public SensorInfo getSensorInfo() {
        return NativeMethods.getInstance().getSensorInfo(mStreamHandle);
    }

    public VideoMode getVideoMode() {
        OutArg<VideoMode> mode = new OutArg<>();
        NativeMethods.getInstance().throwForStatus(NativeMethods.getInstance().getVideoMode(mStreamHandle, mode));
        return mode.mValue;
    }

    public void setVideoMode(VideoMode mode) {
        NativeMethods.getInstance().throwForStatus(NativeMethods.getInstance().setVideoMode(mStreamHandle,
                mode.getResolutionX(), mode.getResolutionY(), mode.getFps(), mode.getPixelFormat().toNative()));
    }

    public void addNewFrameListener(NewFrameListener listener) {
        mListeners.add(listener);
    }

    public void removeNewFrameListener(NewFrameListener listener) {
        mListeners.remove(listener);
    }
}
