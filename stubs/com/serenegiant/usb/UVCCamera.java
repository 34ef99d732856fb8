// Stand-in for the UVC camera library (native, not served): an opened USB camera that streams the
// frames a run gives it, read in turn from the raw file named by the system property
// "uvc.input.<productId>" or else "uvc.input" (frames of the preview size, back to back, repeated).
package com.serenegiant.usb;

import android.graphics.SurfaceTexture;
import android.hardware.usb.UsbDevice;

import com.alipay.zoloz.hardware.DeviceSetting;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

/**
 * Frames reach the frame callback from a daemon thread that startPreview starts and stopPreview
 * interrupts; open must come first, and the preview size and pixel format in force at startPreview
 * fix each frame's byte count until the preview restarts.
 */
public class UVCCamera {
    public static final int PIXEL_FORMAT_RAW = 0;
    public static final int PIXEL_FORMAT_YUV = 1;
    public static final int PIXEL_FORMAT_RGB565 = 2;
    public static final int PIXEL_FORMAT_RGBX = 3;
    public static final int PIXEL_FORMAT_YUV420SP = 4;
    public static final int PIXEL_FORMAT_NV21 = 5;
    private static final long FRAME_INTERVAL_MS = 66;

    public final Object mObjUVCCameraLock = new Object();
    private USBMonitor.UsbControlBlock ctrlBlock;
    private int width = 640;
    private int height = 480;
    private int frameFormat = 1;
    private IFrameCallback frameCallback;
    private int pixelFormat;
    private volatile boolean paused;
    private Thread streamThread;
    private int exposureTime;
    private int iso;
    private int aeMode = 8;

    public static boolean isLoaded() {
        return true;
    }

    public synchronized void open(USBMonitor.UsbControlBlock ctrlBlock) {
        if (ctrlBlock == null || ctrlBlock.getDevice() == null) {
            throw new IllegalArgumentException("no usb device");
        }
        this.ctrlBlock = ctrlBlock;
    }

    public USBMonitor.UsbControlBlock getUsbControlBlock() {
        return ctrlBlock;
    }

    public long getNativePtr() {
        return ctrlBlock == null ? 0 : System.identityHashCode(this);
    }

    public void setPreviewSize(int width, int height) {
        setPreviewSize(width, height, frameFormat);
    }

    public synchronized void setPreviewSize(int width, int height, int frameFormat) {
        if (width <= 0 || height <= 0) {
            throw new IllegalArgumentException("invalid preview size " + width + "x" + height);
        }
        this.width = width;
        this.height = height;
        this.frameFormat = frameFormat;
    }

    /** The sizes of property "uvc.sizes" ("640x480,1280x720"), else the current preview size. */
    public List<Size> getSupportedSizeList() {
        List<Size> sizes = new ArrayList<>();
        String spec = System.getProperty("uvc.sizes");
        if (spec != null) {
            for (String item : spec.split(",")) {
                String[] wh = item.trim().split("x");
                if (wh.length == 2) {
                    sizes.add(new Size(Integer.parseInt(wh[0].trim()), Integer.parseInt(wh[1].trim())));
                }
            }
        }
        if (sizes.isEmpty()) {
            sizes.add(new Size(width, height));
        }
        return sizes;
    }

    public String getSupportedSize() {
        return getSupportedSizeList().toString();
    }

    public void setPreviewTexture(SurfaceTexture texture) {
        // frames go to the frame callback only
    }

    public synchronized void setFrameCallback(IFrameCallback callback, int pixelFormat) {
        this.frameCallback = callback;
        this.pixelFormat = pixelFormat;
    }

    public void setDeviceSetting(DeviceSetting deviceSetting) {
        // exposure and mirroring are the device's own; frames come as given
    }

    /** Capture state: 3 (pause) holds frames back, 2 (start) lets them through again. */
    public void setCapState(int state) {
        if (state == 2 || state == 3) {
            paused = state == 3;
        }
    }

    public int getExposureTime() {
        return exposureTime;
    }

    public void setExposureTime(int exposureTime) {
        this.exposureTime = exposureTime;
    }

    public int getISO() {
        return iso;
    }

    public void setISO(int iso) {
        this.iso = iso;
    }

    public int getAEMode() {
        return aeMode;
    }

    public void setAEMode(int aeMode) {
        this.aeMode = aeMode;
    }

    public synchronized void startPreview() {
        if (ctrlBlock == null) {
            throw new IllegalStateException("camera not open");
        }
        if (streamThread != null) {
            return;
        }
        final String input = inputPath();
        final int frameBytes = frameBytes();
        streamThread = new Thread(() -> stream(input, frameBytes), "UVCCamera-stream");
        streamThread.setDaemon(true);
        streamThread.start();
    }

    public synchronized void stopPreview() {
        Thread thread = streamThread;
        streamThread = null;
        if (thread != null) {
            thread.interrupt();
        }
    }

    public synchronized void close() {
        stopPreview();
        ctrlBlock = null;
    }

    public void destroy() {
        close();
        frameCallback = null;
    }

    private String inputPath() {
        UsbDevice device = ctrlBlock.getDevice();
        String path = System.getProperty("uvc.input." + device.getProductId());
        return path != null ? path : System.getProperty("uvc.input");
    }

    private int frameBytes() {
        switch (pixelFormat) {
            case PIXEL_FORMAT_RGBX:
                return width * height * 4;
            case PIXEL_FORMAT_RAW:
            case PIXEL_FORMAT_YUV:
            case PIXEL_FORMAT_RGB565:
                return width * height * 2;
            default:
                return width * height * 3 / 2;
        }
    }

    private void stream(String input, int frameBytes) {
        if (input == null) {
            return;
        }
        byte[] frame = new byte[frameBytes];
        try (RandomAccessFile file = new RandomAccessFile(input, "r")) {
            if (file.length() < frameBytes) {
                return;
            }
            while (!Thread.currentThread().isInterrupted()) {
                if (file.length() - file.getFilePointer() < frameBytes) {
                    file.seek(0);
                }
                file.readFully(frame);
                IFrameCallback callback = frameCallback;
                if (!paused && callback != null) {
                    // The callback gets a heap buffer over one array that every frame reuses,
                    // unlike the library, whose native preview hands a direct buffer over its own
                    // frame memory.
                    callback.onFrame(ByteBuffer.wrap(frame));
                }
                // The pace is fixed at one frame per 66 ms, about 15 a second, whatever size or
                // format was set, while a real camera's rate comes from the device.
                Thread.sleep(FRAME_INTERVAL_MS);
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        } catch (IOException e) {
            android.util.Log.w("UVCCamera", "frame input " + input + ": " + e);
        }
    }
}
