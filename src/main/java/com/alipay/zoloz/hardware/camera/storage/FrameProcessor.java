/*
 * Dumps a limited number of camera frames to files on external storage. The constructor starts a
 * dedicated HandlerThread, creates Download/<camera name>/<start time> and, on API 19 and later,
 * writes metainfo.json there. Each process call copies colour, depth and IR bytes into reused
 * arrays on the caller's thread, then posts a task that writes each set to its own file on the
 * worker. The processing flag drops new frames while one is pending, so at most one frame is in
 * flight. After maxFrameCount frames or an explicit stop, the worker quits and the folder is
 * renamed with an end time.
 */
package com.alipay.zoloz.hardware.camera.storage;

import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.HandlerThread;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.hardware.camera.data.CameraDatas;
import com.alipay.zoloz.hardware.camera.data.ColorCameraData;
import com.alipay.zoloz.hardware.camera.param.CameraParams;
import com.alipay.zoloz.hardware.log.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 收到一帧, 写几个文件.
 */

@MpaasClassInfo(BundleName = "iot-component-hardware", ExportJarName = "api", Level = "product", Product = "业务组件")
public class FrameProcessor {

    private static final    String           TAG      = "FrameProcessor";
    /**
     * When set, each method first offers the call to this redirect, and a supported result ends
     * the call early.
     */
    public static ChangeQuickRedirect 支Asm;
    /**
     * SimpleDateFormat is not thread-safe, so every use below locks on it.
     */
    private static final    SimpleDateFormat dateFormat           = new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss-SSS", Locale.US);
    public static final int              MAX_CAMERA_DATA_COUNT       = 30;
    /**
     * Set by process when a frame is taken and cleared by the worker when it finishes, or by stop,
     * which makes a pending task quit between files.
     */
    private final AtomicBoolean    processing                 = new AtomicBoolean(false);
    private final int              maxFrameCount;
    /**
     * Number of frames taken so far, used 1-based in file names; once it equals maxFrameCount,
     * process takes no more frames.
     */
    private       int              frameIndex                 = 0;
    private       HandlerThread    workerThread;
    private       Handler          handler;
    /**
     * Reused copies of the latest frame's bytes, reallocated only when the size changes; the
     * posted task reads these fields at write time.
     */
    private       byte[]           colorBuffer;
    private       byte[]           depthBuffer;
    private       byte[]           irBuffer;
    private       File             rootDir;
    private       File             frameDir;
    /**
     * Reused staging buffer for packing a native image's planes into one contiguous block.
     */
    private ByteBuffer imageBuffer = null;

    public FrameProcessor(Context contex, CameraParams cp, int maxCameraDataCount) {
        Log.w("FrameProcessor", "new FrameProcessor() : maxCameraDataCount=" + maxCameraDataCount);
        this.maxFrameCount = maxCameraDataCount;
        this.workerThread = new HandlerThread("frame_processor_" + cp.name);
        workerThread.start();
        handler = new Handler(workerThread.getLooper());

        File rootDir = new File(Environment.getExternalStorageDirectory(), "Download");
        this.rootDir = new File(rootDir, cp.name);
        // mkdirs also returns false when the folder already exists, so the result is only logged.
        boolean result = this.rootDir.mkdirs();
        Log.i(TAG, "forceMkdir: mRootDir=" + this.rootDir + ", result=" + result);
        // The folder is named by creation time to the millisecond, so each processor writes into
        // its own folder.
        frameDir = new File(this.rootDir, getDateString());
        result = frameDir.mkdirs();
        Log.i(TAG, "forceMkdir: mFrameDir=" + frameDir + ", result=" + result);
        // 写 metainfo.json 文件.
        if (Build.VERSION.SDK_INT >= 19) {
            String jsonStr = new MetaInfo(contex, cp).toJsonObject().toString();
            Log.i(TAG, jsonStr);

            FileOutputStream output = null;
            try {
                File jsonFile = new File(frameDir, "metainfo.json");
                output = new FileOutputStream(jsonFile);
                // getBytes uses the platform default charset.
                output.write(jsonStr.getBytes());
                output.flush();
                Log.i(TAG, "writeStringToFile: " + jsonFile);
            } catch (Throwable ioe) {
                Log.w(TAG, ioe);
            }
            finally {
                if (output != null) {
                    try {
                        output.close();
                    } catch (IOException e) {
                        Log.w(TAG, e);
                    }
                }
            }
        }
    }


    private static String getDateString() {
        if (支Asm != null) {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, 支Asm, true, "getDateString()", new Class[0], String.class);
            if (proxy.isSupported) {
                return (String) proxy.result;
            }
        }
        String format;
        synchronized (dateFormat) {
            format = dateFormat.format(new Date(System.currentTimeMillis()));
        }
        return format;
    }

    private static String getDateString(long timeMillis) {
        if (支Asm != null) {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{new Long(timeMillis)}, null, 支Asm, true, "getDateString(long)", new Class[]{Long.TYPE}, String.class);
            if (proxy.isSupported) {
                return (String) proxy.result;
            }
        }
        String format;
        synchronized (dateFormat) {
            format = dateFormat.format(new Date(timeMillis));
        }
        return format;
    }

    public void process(CameraDatas cameraDatas) {
        if (支Asm != null) {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{cameraDatas}, this, 支Asm, false, "process(com.alipay.zoloz.hardware.camera.data.CameraDatas)", new Class[]{CameraDatas.class}, Void.TYPE);
            if (proxy.isSupported) {
                return;
            }
        }
        // Drops the frame while an earlier one is still being written or once the quota is
        // reached; stop sets frameIndex to maxFrameCount, so later calls are dropped as well.
        if (this.processing.get() || this.maxFrameCount == this.frameIndex) {
            return;
        }

        this.processing.set(true);
        final String colorFileName;
        // Incremented before the names are built, so the first frame's files start with "1_".
        this.frameIndex++;
        colorFileName = this.frameIndex + "_" + getDateString(cameraDatas.colorData.timestamp) + "_color_" + cameraDatas.colorData.scanMode + ".rgb";
        ByteBuffer colorBuffer = cameraDatas.colorData.data;
        final ColorCameraData.ANativeFrame colorImage = cameraDatas.colorData.image;
        // With a native image, plane 0 followed by plane 2 is copied into a block of
        // width*height*1.5 bytes; 640x480 gives 307200 + 153600 = 460800.
        if (colorImage != null) {
            final int yImgSize = colorImage.getWidth() * colorImage.getHeight();
            final int uvImgSize = yImgSize / 2;

            if (null == this.imageBuffer || this.imageBuffer.capacity() != yImgSize + uvImgSize) {
                this.imageBuffer = ByteBuffer.allocate(yImgSize + uvImgSize);
            }
            ((Buffer) this.imageBuffer).clear();
            this.imageBuffer.put(colorImage.data[0]);
            this.imageBuffer.put(colorImage.data[2]);
            ((Buffer) this.imageBuffer).flip();
            colorBuffer = this.imageBuffer;
        }

        if (this.colorBuffer == null || this.colorBuffer.length != colorBuffer.remaining()) {
            this.colorBuffer = new byte[colorBuffer.remaining()];
        }
        try {
            // If this copy throws, the array keeps its earlier contents and is still written by
            // the task.
            colorBuffer.get(this.colorBuffer);
        } catch (Throwable e) {
            Log.w(TAG, e);
        }
        final String depthFileName;
        if (cameraDatas.depthData != null) {
            depthFileName = this.frameIndex + "_" + getDateString(cameraDatas.depthData.timestamp) + "_depth.bin";
            ByteBuffer depthBuffer = cameraDatas.depthData.data;
            if (depthBuffer != null) {
                final int depthSize = depthBuffer.remaining();
                if (this.depthBuffer == null || this.depthBuffer.length != depthSize) {
                    this.depthBuffer = new byte[depthSize];
                }
                // Reads all remaining bytes, which moves the source buffer's position to its
                // limit.
                depthBuffer.get(this.depthBuffer, 0, depthSize);
            }
        }
        else {
            // With no depth data the name is empty.
            depthFileName = "";
        }
        final String irFileName;
        if (cameraDatas.irData != null) {
            irFileName = this.frameIndex + "_" + getDateString(cameraDatas.irData.timestamp) + "_" + cameraDatas.irData.type.toLowerCase(Locale.US) + ".bin";
            ByteBuffer irBuffer = cameraDatas.irData.data;
            if (irBuffer != null) {
                final int irSize = irBuffer.remaining();
                if (this.irBuffer == null || this.irBuffer.length != irSize) {
                    this.irBuffer = new byte[irSize];
                }
                irBuffer.get(this.irBuffer, 0, irSize);
            }
        }
        else {
            irFileName = "";
        }
        // The arrays are not copied for the task; they stay stable only because processing blocks
        // the next process call until the task clears it.
        handler.post(new Runnable() {
            public static ChangeQuickRedirect 支Asm;

            @Override
            public void run() {
                if (支Asm != null) {
                    PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, 支Asm, false, "run()", new Class[0], Void.TYPE);
                    if (proxy.isSupported) {
                        return;
                    }
                }
                // Holds the same monitor stop uses, so stop cannot rename the folder or null the
                // fields while a file is being written.
                synchronized (FrameProcessor.this) {
                // stop clears processing before it takes the lock, so a task that was waiting for
                // the lock sees false and writes nothing.
                if (!processing.get()) {
                    return;
                }
                FileOutputStream fos = null;
                try {
                    final File file = new File(frameDir, colorFileName);
                    fos = new FileOutputStream(file);
                    fos.write(FrameProcessor.this.colorBuffer);
                    fos.flush();
                    Log.i(TAG, "write(): " + file);
                }
                catch (IOException ioe) {
                    Log.w(TAG, ioe);
                }
                finally {
                    if (fos != null) {
                        try {
                            fos.close();
                        } catch (IOException ioe) {
                            Log.w(TAG, ioe);
                        }
                    }
                }

                // Checked again between files so a stop during the colour write skips the depth
                // and IR files.
                if (!processing.get()) {
                    return;
                }

                // 写 depth 文件.
                if (FrameProcessor.this.depthBuffer != null) {
                    fos = null;
                    try {
                        final File file = new File(frameDir, depthFileName);
                        fos = new FileOutputStream(file);
                        fos.write(FrameProcessor.this.depthBuffer);
                        fos.flush();
                        Log.i(TAG, "write(): " + file);
                    }
                    catch (IOException ioe) {
                        Log.w(TAG, ioe);
                    }
                    finally {
                        if (fos != null) {
                            try {
                                fos.close();
                            } catch (IOException ioe) {
                                Log.w(TAG, ioe);
                            }
                        }
                    }
                }
                if (!processing.get()) {
                    return;
                }

                // 写 ir 文件.
                if (FrameProcessor.this.irBuffer != null) {
                    fos = null;
                    try {
                        final File file = new File(frameDir, irFileName);
                        fos = new FileOutputStream(file);
                        fos.write(FrameProcessor.this.irBuffer);
                        fos.flush();
                        Log.i(TAG, "write(): " + file);
                    }
                    catch (IOException ioe) {
                        Log.w(TAG, ioe);
                    }
                    finally {
                        if (fos != null) {
                            try {
                                fos.close();
                            } catch (IOException ioe) {
                                Log.w(TAG, ioe);
                            }
                        }
                    }
                }

                // On the last frame, stop runs here on the worker; Java monitors are reentrant, so
                // its synchronized block does not deadlock with this one.
                if (FrameProcessor.this.maxFrameCount == FrameProcessor.this.frameIndex) {
                    // 最后一帧处理完后, 停止接收数据.
                    stop();
                }

                // Clearing the flag lets process take the next frame.
                processing.set(false);
                }
            }
        });
    }

    /**
     * Safe to call more than once: after the first call workerThread is null, so later calls only
     * reset processing and frameIndex.
     */
    public void stop() {
        if (支Asm != null) {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, 支Asm, false, "stop()", new Class[0], Void.TYPE);
            if (proxy.isSupported) {
                return;
            }
        }
        processing.set(false);
        this.frameIndex = this.maxFrameCount;
        if (this.workerThread != null) {
            synchronized (this) {
                if (this.workerThread != null) {
                    if (Build.VERSION.SDK_INT >= 18) {
                        // quitSafely still runs messages that are already due; any such task sees
                        // processing false and writes nothing.
                        this.workerThread.quitSafely();
                    }
                    else {
                        this.workerThread.quit();
                    }
                    this.workerThread = null;
                    // The folder is renamed to "<start>---<end>" in the same root, marking the
                    // capture as finished.
                    File newFile = new File(rootDir, frameDir.getName() + "---" + getDateString());
                    boolean result = frameDir.renameTo(newFile);
                    Log.w(TAG, "renameTo(): " + frameDir.getName() + " => " + newFile + ", result=" + result);
                    rootDir = null;
                    frameDir = null;
                    colorBuffer = null;
                    depthBuffer = null;
                    irBuffer = null;
                }
                // A null handler is what isStop reports, so it becomes true only after a stop that
                // found a running worker.
                this.handler = null;
            }
        }
    }

    public boolean isStop() {
        return this.handler == null;
    }
}
