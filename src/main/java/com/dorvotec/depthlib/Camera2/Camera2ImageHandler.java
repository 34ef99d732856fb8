package com.dorvotec.depthlib.Camera2;

import android.graphics.ImageFormat;
import android.media.Image;
import android.media.ImageReader;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.teldetor.micarraytestlib.ImageUtility;
import com.dorvotec.depthlib.AntColorDevice;
import com.dorvotec.depthlib.DorvoTecDevice;
import com.dorvotec.depthlib.CameraFrameData;
import com.dorvotec.depthlib.RecordInfo;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * Implementing an Imagereader listener for processing new frames
 */
@MpaasClassInfo(BundleName = "iot-component-hardware", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public final class Camera2ImageHandler implements ImageReader.OnImageAvailableListener {

    /**
     * local class namespace tag
     */
    private static final String TAG = "Camera2ImageHandler";

    /**
     * A thread converting queued images into buffers in the background
     */
    @MpaasClassInfo(BundleName = "iot-component-hardware", ExportJarName = "unknown", Level = "product", Product = "业务组件")
    public final class HashThread extends Thread {

        /**
         * Constructor
         *
         * @param name thread name
         */
        public HashThread(final String name) {
            super(name);
        }

        /**
         * Overrode thread callback
         */
        @Override
        public final void run() {

            // The 5 ms poll timeout means an idle loop rechecks released at least that often.
            while (!released) {
                try {
                    Image image;
                    image = imageQueue.poll(5, TimeUnit.MILLISECONDS);
                    if (image == null) {
                        continue;
                    }
                    ByteBuffer buffer = null;
                    int format = image.getFormat();
                    Image.Plane[] planes = image.getPlanes();
                    if (image.getFormat() == ImageFormat.YUV_420_888) {
                        // Sized from the format's bits per pixel; e.g. 640x480 YUV_420_888 at 12
                        // bits gives 460800 bytes.
                        buffer = ByteBuffer.allocateDirect(image.getWidth() * image.getHeight()
                                * ImageFormat.getBitsPerPixel(image.getFormat()) / 8);
                        ByteBuffer bufferY = planes[0].getBuffer();
                        int pixelStride = planes[1].getPixelStride();
                        // With pixel stride 2 the chroma planes interleave, so Y followed by the
                        // third plane is copied.
                        if (2 == pixelStride) {
                            ByteBuffer bufferU = planes[2].getBuffer();
                            buffer.put(bufferY);
                            buffer.put(bufferU);
                        } else if (1 == pixelStride) {
                            ByteBuffer bufferU = planes[1].getBuffer();
                            ByteBuffer bufferV = planes[2].getBuffer();
                        }
                    } else if (image.getFormat() == 3) {
                        ByteBuffer yuvBuffer = image.getPlanes()[0].getBuffer();
                        byte [] targetJpegBuffer;
                        int remaining = yuvBuffer.remaining();
                        targetJpegBuffer = new byte[remaining];
                        yuvBuffer.get(targetJpegBuffer, 0, remaining);
                        buffer.put(image.getPlanes()[0].getBuffer());
                    }
                    buffer.rewind();
                    // The image is closed before queuing, because only the copied buffer is passed
                    // on.
                    image.close();
                    // offer drops the buffer instead of blocking when 20 are already queued.
                    frameBufferQueue.offer(new FrameBuffer(buffer, format));
                } catch (InterruptedException ex) {
                    ex.printStackTrace();
                }
            }
        }
    }

    /**
     * A thread draining the frame buffer queue in the background
     */
    @MpaasClassInfo(BundleName = "iot-component-hardware", ExportJarName = "unknown", Level = "product", Product = "业务组件")
    public final class CallbackThread extends Thread {

        /**
         * Constructor
         *
         * @param name thread name
         */
        public CallbackThread(final String name) {
            super(name);
        }

        /**
         * Overrode thread callback
         */
        @Override
        public final void run() {

            // Polled buffers are discarded. The timeout lets the loop recheck stopped.
            while (!stopped) {
                try {
                    frameBufferQueue.poll(5, TimeUnit.MILLISECONDS);
                } catch (InterruptedException ex) {
                    ex.printStackTrace();
                }
            }
        }
    }

    /**
     * A holder for both the image buffer and its array representation
     * and also the format of the image.
     */
    @MpaasClassInfo(BundleName = "iot-component-hardware", ExportJarName = "unknown", Level = "product", Product = "业务组件")
    final class FrameBuffer {

        /** The byte buffer object */
        ByteBuffer buffer;

        /** The array buffer of the image */
        byte[] array;

        /** The format type of the image */
        int format;

        /**
         * Constructor
         *
         * @param buffer image buffer
         * @param format image format
         */
        FrameBuffer(final ByteBuffer buffer, final int format) {
            this.buffer = buffer;
            // array always starts null; only the buffer is set here.
            this.array = null;
            this.format = format;
        }
    }

    /** A parallel image send queue */
    public ArrayBlockingQueue<Image> imageQueue;

    /** A parallel image buffer send queue */
    public ArrayBlockingQueue<FrameBuffer> frameBufferQueue;

    /** A pre-allocated buffer pool for image allocation */
    private List<ByteBuffer> bufferPool = null;

    /** Stops the hash thread when set */
    public boolean released = false;

    /** Stops frame handling and the callback thread when set */
    public boolean stopped = false;

    /** Timestamp when stream start command is executed. */
    public long streamStartTime = -1;

    /** Timestamp when the camera is opened. */
    public long openTime = -1;

    /** A timestamp indexed queue used to sync color frames with depth */
    private Queue<CameraFrameData> depthQueue;

    /** A camera2 api system listener list definition */
    private ArrayList<Camera2Listener> listeners;

    /**Channel Y buffer allocation */
    private byte[] yPlane;

    /**Channel U buffer allocation */
    private byte[] uPlane;

    /** Channel V buffer allocation */
    private byte[] vPlane = null;

    /** The state machine of the color device.*/
    private AntColorDevice.Camera2StateMachine stateMachine;

    /** hash thread. */
    public HashThread hashThread;

    public CallbackThread callbackThread;

    /** The config management. */
    public CameraConfig config;

    /**
     * Constructor
     */
    public Camera2ImageHandler(final AntColorDevice.Camera2StateMachine camera2StateMachine) {
        // Both queues hold at most 20 entries.
        imageQueue = new ArrayBlockingQueue<>(20);
        frameBufferQueue = new ArrayBlockingQueue<>(20);
        depthQueue = new LinkedList<>();
        listeners = new ArrayList<>(5);
        stateMachine = camera2StateMachine;
        hashThread = new HashThread("HashThread");
        callbackThread = new CallbackThread("CallbackThread");
        // Both threads start with the handler and loop until released or stopped is set.
        hashThread.start();
        callbackThread.start();
    }

    /**
     * Dispatches the synced frame and then the color frame to all listeners
     *
     * @param colorBuffer colorBuffer
     * @param slirBuffer slirBuffer
     * @param timestamp timestamp
     * @param type type
     */
    private void dispatchFrame(ByteBuffer colorBuffer,
                               ByteBuffer slirBuffer,
                               final long timestamp,
                               final int type) {
        // Every listener first gets the aligned buffer through onCaptureSyncFrameReady, then the
        // newly filled buffer through onCaptureFrameReady. The copy argument is always null.
        int index = 0;
        while (index < listeners.size()) {

            listeners.get(index).onCaptureSyncFrameReady(slirBuffer, null, timestamp, type);

            // rewind the buffer in order to reuse it
            slirBuffer.rewind();
            index++;
        }

        // A null colorBuffer skips only the second round of callbacks.
        if (colorBuffer != null) {
            index = 0;
            while (index < listeners.size()) {

                listeners.get(index).onCaptureFrameReady(colorBuffer, null, timestamp, type);

                // rewind the buffer in order to reuse it
                colorBuffer.rewind();
                index++;
            }
        }
    }

    /**
     * Sends errors to the listeners
     *
     * @param error Error code defined in the error type
     * @param reason Error details statement
     */
    public synchronized void notifyError(Camera2Listener.Camera2StateError error, String reason) {

        // Listeners run under the handler lock, so one that blocks here also blocks addListener
        // and removeListener.
        int index = 0;
        while (index < listeners.size()) {
            listeners.get(index).onError(error, reason);
            index++;
        }
    }

    /**
     * Notifies the listeners of a preview frame.
     */
    public synchronized void notifyPreviewFrame() {

        int index = 0;
        while (index < listeners.size()) {
            listeners.get(index).onPreviewFrameReady();
            index++;
        }
    }

    /**
     * Adds a listener, once only
     *
     * @param listener the listener
     */
    public synchronized void addListener(Camera2Listener listener) {
        // contains uses equals, so a listener equal to one already present is not added again.
        if (!listeners.contains(listener)) {
            this.listeners.add(listener);
        }
    }

    /**
     * Removes a listener
     *
     * @param listener the listener
     */
    public synchronized void removeListener(Camera2Listener listener) {
        // Removing an absent listener changes nothing.
        this.listeners.remove(listener);
    }

    /**
     * Callback from ImageReader: copies the latest image into a pooled buffer,
     * aligns it with the depth stream and dispatches it to the listeners.
     *
     * @param reader reader is the source imagereader
     */
    @Override
    public final void onImageAvailable(ImageReader reader) {

        ByteBuffer colorBuffer = null;
        boolean queued = false;
        long time;

        // acquireLatestImage discards older pending images, so only the newest is processed. Null
        // means no image was ready.
        Image image = reader.acquireLatestImage();
        if (image == null) {
            return;
        }

        // This is the wall-clock arrival time, later compared with the depth timestamp.
        time = System.currentTimeMillis();

        // drop the frame once stopped
        if (stopped) {
            new StringBuilder().append("in stopped state. bail out, and mState=").append(stateMachine);
            // This path returns before the try, so it must close the image itself.
            image.close();
            new StringBuilder().append("closing image @").append(Thread.currentThread().getStackTrace()[2].getLineNumber());
            return;
        }

        try {
            long duration;
            int pictureType;
            int size;
            pictureType = image.getFormat();
            size = image.getWidth() * image.getHeight()
                    * ImageFormat.getBitsPerPixel(image.getFormat()) / 8;
            if (pictureType == 3) {
                // format 3 has no bits per pixel entry, so the plane's byte count is used
                size = image.getPlanes()[0].getBuffer().remaining();
            }
            duration = System.currentTimeMillis();
            // openTime and streamStartTime are reset to -1 after the first frame, so each
            // first-frame cost is measured once per start.
            if (openTime > 0) {
                new StringBuilder().append("Open RGBCamera data first frame cost ")
                        .append(duration - openTime).append(" ms.");
                openTime = -1;
            }
            if (streamStartTime > 0) {
                new StringBuilder().append("StreamStart RGB data first frame cost ")
                        .append(duration - streamStartTime).append(" ms.");
                streamStartTime = -1;
            }
            if (bufferPool == null) {
                // All 3 buffers are sized from the first frame. A later, larger frame overflows
                // put and is dropped by the catch.
                bufferPool = new ArrayList<>(3);
                int i = 0;
                while (i < 3) {
                    ByteBuffer buffer;
                    // direct byte buffers are re-used, so we keep a pool of them
                    buffer = ByteBuffer.allocateDirect(size);
                    bufferPool.add(buffer);
                    i++;
                }
            }

            // If the pool is empty and no frame is queued, colorBuffer stays null and the frame is
            // skipped; the image is still closed.
            if (bufferPool.size() > 0) {
                colorBuffer = bufferPool.remove(0);
            } else if (depthQueue.size() > 0) {
                // no buffer left in the pool: take the buffer of the oldest queued frame
                colorBuffer = depthQueue.remove().buffer;
            }
            // we have a valid buffer, can copy data
            if (colorBuffer != null) {

                Image.Plane[] planes = image.getPlanes();
                if (image.getFormat() == ImageFormat.YUV_420_888) {
                    ByteBuffer yBuffer = planes[0].getBuffer();
                    ByteBuffer uBuffer;
                    ByteBuffer vBuffer;

                    int pixelStride = planes[1].getPixelStride();
                    if (2 == pixelStride) {
                        // interleaved chroma: copy Y followed by the third plane
                        vBuffer = planes[2].getBuffer();
                        colorBuffer.put(yBuffer);
                        colorBuffer.put(vBuffer);
                    } else if (1 == pixelStride) {
                        uBuffer = planes[1].getBuffer();
                        vBuffer = planes[2].getBuffer();

                        // Plane arrays are reused and reallocated only when a plane's capacity
                        // changes.
                        if (yPlane == null || yPlane.length != yBuffer.capacity()) {
                            yPlane = new byte[yBuffer.capacity()];
                        }

                        if (uPlane == null || uPlane.length != uBuffer.capacity()) {
                            uPlane = new byte[uBuffer.capacity()];
                        }

                        if (vPlane == null || vPlane.length != vBuffer.capacity()) {
                            vPlane = new byte[vBuffer.capacity()];
                        }

                        yBuffer.get(yPlane);
                        uBuffer.get(uPlane);
                        vBuffer.get(vPlane);
                        // With pixel stride 1 the planes are separate, so I420toNV21 joins them
                        // before the copy.
                        colorBuffer.put(
                                ImageUtility.I420toNV21(yPlane, uPlane, vPlane, image.getWidth(), image.getHeight()));
                    }
                } else if (image.getFormat() == 3) {
                    colorBuffer.put(image.getPlanes()[0].getBuffer());
                }
                // rewind buffer so that readers start at position 0
                colorBuffer.rewind();

                // the buffer is wrapped along with a timestamp used to sync with depth
                CameraFrameData frame;
                // The new frame owns colorBuffer and stays in depthQueue. The buffer goes back to
                // the pool when the frame is evicted, so listeners must not keep it past the
                // callback.
                frame = new CameraFrameData();
                frame.buffer = colorBuffer;
                frame.timestamp = time;
                ByteBuffer gotBuffer;
                // This may return an older queued frame whose buffer is not colorBuffer.
                queued = true;
                frame = alignWithDepth(frame);

                time = frame.timestamp;
                gotBuffer = frame.buffer;
                // use the aligned buffer as the sync buffer
                dispatchFrame(colorBuffer, gotBuffer, time, pictureType);
            }

        } catch (Throwable throwable) {
            throwable.printStackTrace();
            // a buffer not yet handed to depthQueue goes back to the pool
            if (colorBuffer != null && !queued) {
                colorBuffer.clear();
                synchronized (depthQueue) {
                    bufferPool.add(colorBuffer);
                }
            }
            // the image is closed in the finally block
            return;
        } finally {
            // Runs on every path through the try, including the catch's return.
            image.close();

        }
    }

    /**
     * Aligns the color stream buffer with the last depth timestamp
     *
     * @param depthData the newly captured frame
     * @return the queued frame matching the depth timestamp, or the given frame
     */
    private CameraFrameData alignWithDepth(CameraFrameData depthData) {
        CameraFrameData color = null;
        int i;
        int count = 0;
        long depthTime = 0;
        CameraFrameData frame;
        DorvoTecDevice instance;

        // lock queue since color camera and depth camera function on separate threads
        synchronized (depthQueue) {

            instance = DorvoTecDevice.getExistInstance();

            // keep at most 3 frames queued; recycle the oldest buffer
            if (depthQueue.size() >= 3) {
                // remove oldest element
                CameraFrameData d = depthQueue.remove();
                // and put its buffer back into the pool
                bufferPool.add(d.buffer);
            }

            // Eviction happens before adding, so at most 3 frames are queued, matching the 3
            // pooled buffers.
            depthQueue.add(depthData);
            // count includes the new frame and bounds the attempts below.
            count = depthQueue.size();

            // is depth recording on?
            if (instance != null) {
                // depthTime stays 0 when there is no instance, and that skips alignment.
                depthTime = instance.getLastDepthtime();
            }

            // align color with depth if a depth timestamp is available
            if (depthTime != 0) {

                int attempt = 0;

                // The head is tested on each pass. A head that is too old is removed, so the next
                // pass sees the next frame.
                while (attempt < count) {

                    // peek in queue
                    frame = depthQueue.peek();

                    if (frame != null) {

                        // first frame not older than the depth timestamp minus 17 ms matches
                        if (frame.timestamp >= (depthTime - 17)) {
                            // The match is peeked, not removed, so it stays queued. E.g. depthTime
                            // 1000 with frames at 970, 985 and 1003: 970 is dropped and 985
                            // matches with bias -15.
                            color = frame;
                            long timeBias;

                            // The bias is negative when the color frame precedes depth, down to
                            // -17.
                            timeBias = frame.timestamp - depthTime;
                            if (DorvoTecDevice.mRecordInfo != null) {
                                RecordInfo.StatsCollector syncStats = DorvoTecDevice.mRecordInfo.syncStats;
                                // Locked on the collector so that bias updates from concurrent
                                // frames do not interleave.
                                synchronized (syncStats) {
                                    if (syncStats.syncBiasMax < timeBias) {
                                        syncStats.syncBiasMax = timeBias;
                                    }
                                    if (syncStats.syncBiasMin > timeBias) {
                                        syncStats.syncBiasMin = timeBias;
                                    }
                                    syncStats.syncBiasSum += timeBias;
                                    syncStats.syncCount++;
                                }
                            }
                            return color;
                        } else {
                            // drop the too old frame and return its buffer to the pool
                            try {
                                frame = depthQueue.remove();
                                bufferPool.add(frame.buffer);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    attempt++;
                }

            }
        }

        // no matching frame: use the given frame
        return depthData;
    }
}
