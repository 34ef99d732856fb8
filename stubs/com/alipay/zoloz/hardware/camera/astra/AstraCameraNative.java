// Stand-in for the native camera library libAstraCamera (Robolectric shadow of AstraCamera's natives): each started
// sensor streams the frames a run gives it, read in turn from the raw file named by the system property
// "astra.input.<sensor type>" (1 ir, 2 depth, 4 color; frames of the video mode's size, back to back, repeated).
package com.alipay.zoloz.hardware.camera.astra;

import com.alipay.zoloz.hardware.DeviceSetting;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class AstraCameraNative {
    private static final long FRAME_INTERVAL_MS = 33;
    private static final Map<Integer, int[]> VIDEO_MODES = new ConcurrentHashMap<>();
    private static final Map<Integer, Thread> STREAMS = new ConcurrentHashMap<>();
    private static volatile IAstraFrameCallback frameCallback;

    private AstraCameraNative() {
    }

    @Implements(AstraCamera.class)
    public static class ShadowAstraCamera {
        /**
         * When Robolectric applies this shadow, this empty method runs in place of AstraCamera's
         * static initializer, so none of that initializer's code runs.
         */
        @Implementation
        protected static void __staticInitializer__() {
        }

        @Implementation
        protected static int nativeSetFrameCallback(long handle, IAstraFrameCallback callback) {
            frameCallback = callback;
            return 0;
        }

        @Implementation
        protected static int nativeCameraInit(long handle, int cameraType, int sensorTypes, int productId) {
            return handle == 0 ? -1 : 0;
        }

        @Implementation
        protected static int nativeCameraUnInit(long handle) {
            for (Integer sensor : STREAMS.keySet()) {
                nativeStopCamera(sensor);
            }
            return 0;
        }

        @Implementation
        protected static int nativeSetDeviceSetting(long handle, DeviceSetting setting) {
            return setting == null ? -1 : 0;
        }

        @Implementation
        protected static int nativeSetObProperty(long handle, int property, int value) {
            return 0;
        }

        /** (sensor type, width, height, fps, pixel format code, mirror) */
        @Implementation
        protected static int nativeSetVideoMode(long sensorType, int width, int height, int fps, int pixelFormat,
                boolean mirror) {
            if (width <= 0 || height <= 0) {
                return -1;
            }
            VIDEO_MODES.put((int) sensorType, new int[]{width, height, fps, pixelFormat});
            return 0;
        }

        @Implementation
        protected static int nativeStartCamera(long sensorType) {
            final int sensor = (int) sensorType;
            final int[] mode = VIDEO_MODES.get(sensor);
            if (mode == null) {
                return -1;
            }
            if (STREAMS.containsKey(sensor)) {
                return 0;
            }
            Thread thread = new Thread(() -> stream(sensor, mode), "AstraCamera-" + sensor);
            thread.setDaemon(true);
            STREAMS.put(sensor, thread);
            thread.start();
            return 0;
        }

        @Implementation
        protected static int nativeStopCamera(long sensorType) {
            Thread thread = STREAMS.remove((int) sensorType);
            if (thread != null) {
                thread.interrupt();
            }
            return 0;
        }
    }

    private static int bytesPerPixel(int pixelFormat) {
        switch (pixelFormat) {
            case 200:
                return 3;
            case 202:
                return 1;
            default:
                return 2;
        }
    }

    private static void stream(int sensor, int[] mode) {
        String input = System.getProperty("astra.input." + sensor);
        if (input == null) {
            return;
        }
        byte[] frame = new byte[mode[0] * mode[1] * bytesPerPixel(mode[3])];
        long interval = mode[2] > 0 ? 1000L / mode[2] : FRAME_INTERVAL_MS;
        try (RandomAccessFile file = new RandomAccessFile(input, "r")) {
            if (file.length() < frame.length) {
                return;
            }
            while (!Thread.currentThread().isInterrupted()) {
                if (file.length() - file.getFilePointer() < frame.length) {
                    file.seek(0);
                }
                file.readFully(frame);
                IAstraFrameCallback callback = frameCallback;
                if (callback != null) {
                    callback.onFrame(ByteBuffer.wrap(frame), sensor);
                }
                Thread.sleep(interval);
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        } catch (IOException e) {
            android.util.Log.w("AstraCamera", "frame input " + input + ": " + e);
        }
    }
}
