/*
 * Command-line camera test that attaches an ImageReader surface to each native camera stream, then
 * either counts incoming frames or saves the frames of one chosen stream to files under
 * /sdcard/camera-dump. main parses the arguments, builds one reader per stream, resets every
 * registered stream through the native library, hands each reader's Surface to setSurface, and
 * then blocks on a ConditionVariable. A single listener, run on one HandlerThread for every
 * reader, keeps the frame counters and a reusable byte buffer, and opens the condition once the
 * run or dump target is reached. main then resets the streams again, pauses, and exits the
 * process.
 */
package com.alipay.camportal;

import android.media.Image;
import android.media.ImageReader;
import android.os.ConditionVariable;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.SystemClock;
import android.view.Surface;

import com.alipay.mobile.framework.MpaasClassInfo;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Map;

@MpaasClassInfo(BundleName = "iot-component-hardware", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public class CamPortal {
    /**
     * Created lazily by getInstance; main builds its own instance rather than using this one.
     */
    private static CamPortal instance = null;
    private static final String TAG = CamPortal.class.getSimpleName();
    /**
     * Stream ids passed to the native methods; they also index streamNames and the readers map,
     * and main accepts only 0 through 4.
     */
    public static final int STREAM_TYPE_DEPTH = 0;
    public static final int STREAM_TYPE_IR = 1;
    public static final int STREAM_TYPE_RGB = 2;
    public static final int STREAM_TYPE_RGB2 = 3;
    public static final int STREAM_TYPE_SLNIR = 4;

    /**
     * Format values compared against Image.getFormat(); IMG_FORMAT_RAW8 is the format of the IR
     * reader and is matched in the dump switch as one byte per pixel.
     */
    public static final int IMG_FORMAT_RGB888 = 3;
    public static final int IMG_FORMAT_RAW8 = 538982489;

    /**
     * Display names indexed by stream id and used in log lines and dump file names, so their order
     * must match the STREAM_TYPE constants.
     */
    final String[] streamNames =
            new String[]{"Depth", "IR", "RGB", "RGB2", "SLIR & NIR"};

    /**
     * Called for every registered stream once before any surface is attached, and again after the
     * run finishes.
     */
    public native void resetStream(int streamId);

    /**
     * Receives the Surface of each ImageReader, so frames written to it reach the shared listener;
     * main ignores the returned int.
     */
    public native int setSurface(int streamId, Surface surface);

    static {
        // 导入C++库
        System.loadLibrary("jni-camportal");
    }

    private CamPortal() {

    }

    /**
     * Returns one shared instance and creates it on the first call.
     */
    public static CamPortal getInstance() {
        if (instance == null) {
            instance = new CamPortal();
        }
        return instance;
    }

    /**
     * With one argument, that number is the run target; with "dump <stream> <frames> [format]",
     * only one stream is saved. For example, "dump 1 5" selects IR and dumps 5 frames, while any
     * other two-argument form keeps the default run of 100 frames.
     */
    public static void main(String[] args) {
        int rgbFormat = -1;
        int frames = 100;
        int streamId = STREAM_TYPE_DEPTH;
        int dumpFrames = 0;

        CamPortal camPortal = new CamPortal();

        if (args.length <= 0) {
            System.err.println("Usage: camportal-test <number_of_frames>");
            System.err.println("- camportal-test run <number_of_frames> frames.");
            System.err.println("Usage: camportal-test dump <stream> <number_of_frames> [rgb stream format]");
            System.err.println("- Dump stream image and save to /sdcard/camera-dump, the stream can be one of follows:");
            System.err.println("    0 - depth stream, 480x640@raw16, offset to first image is 960");
            System.err.println("    1 - ir stream, 480x640@raw8");
            System.err.println("    2 - rgb stream, 640x480@NV21");
            System.err.println("    3 - rgb2 stream, 640x480@YV12");
            System.err.println("        rgb stream's format is optional, the format can be one of follows:");
            System.err.println("        - 0x32315659, YV12");
            System.err.println("        - 0x11, NV21");
            System.err.println("        - 0x23, YUV_420_888 flexible YUV, hal overwrite it to NV21");
            System.err.println("        - 0x20203859, Y8");
            System.err.println("        - 3, RGB888");
            System.err.println("    4 - slir and nir stream 960x1280@raw16");
            return;
        }

        if (args.length == 1) {
            // Integer.valueOf throws NumberFormatException on non-numeric input, which ends main.
            frames = Integer.valueOf(args[0]);
        }
        if (args.length >= 3 && args[0].equals("dump")) {
            streamId = Integer.valueOf(args[1]);
            dumpFrames = Integer.valueOf(args[2]);
            if (streamId < 0 || streamId > 4) {
                System.err.println("camportal-test dump wrong stream id " + streamId);
                return;
            }
            if (args.length >= 4) {
                // Integer.decode accepts hex such as 0x11 as well as decimal, matching the usage
                // text.
                rgbFormat = Integer.decode(args[3]);
            }
            System.err.println(
                    "camportal-test dump " + camPortal.streamNames[streamId] + " " + dumpFrames + " frames");
        }

        // Dump mode depends only on a positive dump count, so "dump 2 0" falls back to run mode.
        // The final copies let the anonymous listener capture these values.
        final boolean dump = dumpFrames > 0;
        final int framesFinal = frames;
        final int streamIdFinal = streamId;
        final int dumpFramesFinal = dumpFrames;

        HandlerThread handlerThread = new HandlerThread("HandlerThread");
        handlerThread.start();
        Handler handler = new Handler(handlerThread.getLooper());

        final ConditionVariable done = new ConditionVariable();

        final HashMap<Integer, ImageReader> readers = new HashMap<>();
        // Each reader holds at most 2 images; acquireLatestImage in the listener drops older
        // queued images, so the queue keeps draining.
        final ImageReader depthReader = ImageReader.newInstance(480, 640, 0x20, 2);
        final ImageReader irReader = ImageReader.newInstance(480, 640, IMG_FORMAT_RAW8, 2);
        // Without an explicit format, RGB uses 0x23 and RGB2 uses 0x32315659; a given format
        // replaces both, so "dump 2 10 0x11" makes both readers NV21.
        final ImageReader rgbReader = ImageReader.newInstance(640, 480, rgbFormat == -1 ? 0x23 : rgbFormat, 2);
        final ImageReader rgb2Reader = ImageReader.newInstance(640, 480, rgbFormat == -1 ? 0x32315659 : rgbFormat, 2);
        final ImageReader slnirReader = ImageReader.newInstance(960, 1280, 0x20, 2);

        readers.put(STREAM_TYPE_DEPTH, depthReader);
        readers.put(STREAM_TYPE_IR, irReader);
        readers.put(STREAM_TYPE_RGB, rgbReader);
        readers.put(STREAM_TYPE_RGB2, rgb2Reader);

        // The SLNIR reader is always created, but it is only registered, reset and given a surface
        // when stream 4 is selected.
        if (streamId == STREAM_TYPE_SLNIR) {
            readers.put(STREAM_TYPE_SLNIR, slnirReader);
        }

        // Create a OnImageAvailableListener for frame handle
        final ImageReader.OnImageAvailableListener imgListener = new ImageReader.OnImageAvailableListener() {
            // Listener state is only touched on the handler thread, because every reader gets the
            // same handler; runFrameCount counts the images of all streams together.
            private int runFrameCount = 0;
            private int dumpFrameCount = 0;
            // Sized from the format and dimensions of the first dumped image and reused for later
            // frames, which therefore must not be larger.
            private ByteBuffer frameBuffer;
            // Set together with frameBuffer, so it keeps the extension of the first frame, except
            // for SLNIR, which replaces it on every frame.
            private String fileExtension = "";

            @Override
            public final void onImageAvailable(ImageReader reader) {
                // May return null when no image is queued, in which case the callback does
                // nothing.
                Image img = reader.acquireLatestImage();

                if (img != null) {
                    // Print basic information about the rgb, ir and depth frame
                    if (reader == depthReader) {
                        System.err.println(String.format("DEPTH image %dx%d@0x%x is available", img.getWidth(), img.getHeight(), img.getFormat()));
                    } else if (reader == irReader) {
                        System.err.println(String.format("IR image %dx%d@0x%x is available", img.getWidth(), img.getHeight(), img.getFormat()));
                    } else if (reader == rgbReader) {
                        System.err.println(String.format("RGB image %dx%d@0x%x is available", img.getWidth(), img.getHeight(), img.getFormat()));
                    } else if (reader == rgb2Reader) {
                        System.err.println(String.format("RGB2 image %dx%d@0x%x is available", img.getWidth(), img.getHeight(), img.getFormat()));
                    } else if (reader == slnirReader) {
                        System.err.println(String.format("SLIR and NIR image %dx%d@0x%x is available", img.getWidth(), img.getHeight(), img.getFormat()));
                    }

                    if (!dump) {
                        // Because of the post-increment, the target opens one image late: with
                        // frames=100, the condition opens on the 101st image across all streams.
                        // Later images open it again, which has no further effect.
                        if (runFrameCount++ >= framesFinal) {
                            done.open();
                        }

                        img.close();
                        return;
                    }

                    // In dump mode, images from streams other than the chosen one are released
                    // unsaved.
                    if (reader != readers.get(streamIdFinal)) {
                        img.close();
                        return;
                    }

                    // If the directory cannot be made, the later FileOutputStream fails and the
                    // frame is only logged.
                    File dumpPath = new File("/sdcard/camera-dump/");
                    if (!dumpPath.exists()) {
                        dumpPath.mkdirs();
                    }
                    // Example name before the extension:
                    // /sdcard/camera-dump/IR_image_480x640@538982489_0. getAbsolutePath drops the
                    // trailing slash, and the dump counter keeps the names distinct.
                    String dumpFilePrefix = String.format("%s/%s_image_%dx%d@%d_%d", dumpPath.getAbsolutePath(), camPortal.streamNames[streamIdFinal], img.getWidth(), img.getHeight(), img.getFormat(), dumpFrameCount);

                    int capacity = 0;
                    if (frameBuffer == null) {
                        // For 640x480, the YUV formats 35, 842094169 and 17 need 640*480*3/2 =
                        // 460800 bytes and RGB888 needs 921600. RAW8 uses one byte per pixel
                        // (480x640 gives 307200), and 32 uses two bytes per pixel (480x640 gives
                        // 614400).
                        switch (img.getFormat()) {
                            case 35:
                            case 842094169:
                            case 17:
                                capacity = img.getWidth() * img.getHeight() * 3 / 2;
                                fileExtension = ".yuv";
                                break;
                            case 538982489:
                                capacity = img.getWidth() * img.getHeight();
                                // RAW8 is saved as .raw for the IR stream and as .yuv for any
                                // other stream given this format.
                                if (streamIdFinal == STREAM_TYPE_IR) {
                                    fileExtension = ".raw";
                                } else {
                                    fileExtension = ".yuv";
                                }
                                break;
                            case 32:
                                capacity = img.getWidth() * img.getHeight() * 2;
                                fileExtension = ".raw";
                                break;
                            case 3:
                                capacity = img.getWidth() * img.getHeight() * 3;
                                fileExtension = ".rgb";
                                break;
                            // An unknown format leaves frameBuffer null, so the next image goes
                            // through this switch again.
                            default:
                                System.err.println("Unknown format " + img.getFormat());
                                img.close();
                                return;
                        }
                        frameBuffer = ByteBuffer.allocateDirect(capacity);
                    }
                    // Rewinding moves the write position back to 0, so each frame overwrites the
                    // previous one in place.
                    frameBuffer.rewind();
                    Image.Plane[] planes = img.getPlanes();

                    if (img.getFormat() == 35) {
                        ByteBuffer yBuffer = planes[0].getBuffer();
                        int pixelStride = planes[1].getPixelStride();
                        // A pixel stride of 2 means the chroma is interleaved, so plane 2 already
                        // holds the VU bytes and Y plus that plane forms NV21. A stride of 1 means
                        // separate U and V planes, which are written one after the other.
                        if (2 == pixelStride) {
                            ByteBuffer uvBuffer = planes[2].getBuffer();
                            // yuv BB will always contain NV21
                            frameBuffer.put(yBuffer);
                            frameBuffer.put(uvBuffer);
                        } else if (1 == pixelStride) {
                            ByteBuffer uBuffer = planes[1].getBuffer();
                            ByteBuffer vBuffer = planes[2].getBuffer();
                            frameBuffer.put(yBuffer);
                            frameBuffer.put(uBuffer);
                            frameBuffer.put(vBuffer);
                        }
                    }

                    // YV12 planes are copied in plane order 0, 1, 2.
                    if (img.getFormat() == 842094169) {
                        frameBuffer.put(planes[0].getBuffer());
                        frameBuffer.put(planes[1].getBuffer());
                        frameBuffer.put(planes[2].getBuffer());
                    }

                    // For NV21, only plane 0 (Y) and plane 2 (the plane holding the chroma bytes)
                    // are copied.
                    if (img.getFormat() == 17) {
                        frameBuffer.put(planes[0].getBuffer());
                        frameBuffer.put(planes[2].getBuffer());
                    }

                    // Single-plane formats copy plane 0 unchanged.
                    if (img.getFormat() == 32 || img.getFormat() == 538982489 || img.getFormat() == 3) {
                        frameBuffer.put(planes[0].getBuffer());
                    }

                    if (streamIdFinal == STREAM_TYPE_SLNIR) {
                        // The first byte of the frame data picks the suffix: 2 marks an SLIR
                        // frame, and any other value marks NIR.
                        if (frameBuffer.get(0) == 2) {
                            fileExtension = "-slir.raw";
                        } else {
                            fileExtension = "-nir.raw";
                        }
                        frameBuffer.clear();
                    }

                    try {
                        FileOutputStream fos = new FileOutputStream(dumpFilePrefix + fileExtension);
                        fos.write(frameBuffer.array());
                        fos.close();
                    } catch (FileNotFoundException e) {
                        System.err.println("File not found: " + e.getMessage());
                    } catch (IOException e) {
                        System.err.println("Error accessing file: " + e.getMessage());
                    }

                    // The count rises even when the write failed, so dumping stops after
                    // dumpFrames attempts, not after that many successes.
                    if (++dumpFrameCount >= dumpFramesFinal) {
                        done.open();
                    }
                    img.close();
                }
            }
        };


        // Every registered stream is reset before any listener or surface is set up.
        for (int id : readers.keySet()) {
            camPortal.resetStream(id);
        }

        // Set frame callback and associated surface
        System.err.println("start camportal-test");
        for (Map.Entry<Integer, ImageReader> entry : readers.entrySet()) {
            int id = entry.getKey();
            ImageReader reader = entry.getValue();
            // All readers share one listener and one handler thread.
            reader.setOnImageAvailableListener(imgListener, handler);
            camPortal.setSurface(id, reader.getSurface());
        }

        // Frame processing, run frames or dump frames
        done.block();

        // Stop camera
        for (int id : readers.keySet()) {
            // After the target is reached, the streams are reset again before the handler thread
            // shuts down.
            camPortal.resetStream(id);
        }

        // Camera stopped, close the handler
        SystemClock.sleep(500);
        // After a 500 ms pause, quitSafely lets messages already queued run before the looper
        // stops.
        handlerThread.quitSafely();
        System.err.println("stop camportal-test");
        // Ends the process with status 0, whatever happened during the run.
        System.exit(0);
    }
}
