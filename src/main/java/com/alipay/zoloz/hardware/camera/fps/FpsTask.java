package com.alipay.zoloz.hardware.camera.fps;

import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Counts the frames of one stream (update) and, while recording, reports them to its callback
 * each time FpsMonitor ticks.
 */
@MpaasClassInfo(ExportJarName = "api", BundleName = "iot-component-hardware", Level = "product", Product = "业务组件")
public class FpsTask {
    private final FpsCallback callback;
    private final AtomicInteger frames = new AtomicInteger();
    private volatile boolean recording;
    private int times;

    public FpsTask(FpsCallback callback) {
        this.callback = callback;
    }

    public void update() {
        frames.incrementAndGet();
    }

    public void setRecording(boolean recording) {
        this.recording = recording;
    }

    public boolean isRecording() {
        return recording;
    }

    /** Starts the report numbering and the frame count afresh. */
    public synchronized void reset() {
        times = 0;
        frames.set(0);
    }

    /** One monitor tick: hands the frames counted since the last tick to the callback. */
    synchronized void tick() {
        int fps = frames.getAndSet(0);
        if (recording && callback != null) {
            callback.onFps(callback.name(), ++times, fps);
        }
    }
}
