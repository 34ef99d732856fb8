/*
 * Decodes QR codes from camera frames through the ScanSDK engine and returns the first result's
 * content and stats in a ScanResult. Mode 0 frames are decoded directly from their raw bytes or
 * native image. Mode 3 frames are treated as 4-byte RGB pixels, packed into ints and converted to
 * I420 first. The working buffers are static, so every instance shares and overwrites them. When a
 * marker file and a remote switch allow it, decoded byte frames are also dumped to external
 * storage, with old dumps pruned by name order or free space.
 */
package com.alipay.zoloz.scancode.engine;

import android.graphics.Color;
import android.os.Environment;
import android.os.StatFs;
import android.text.TextUtils;

import com.alipay.iot.mapp.innerscansdk.ScanSDK;
import com.alipay.iot.middleware.network.api.logging.BioLog;
import com.alipay.mobile.common.transport.utils.FileUtils;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.streammedia.qr.QRNativeEngineApi;
import com.alipay.streammedia.qr.QrDecodeResult;
import com.alipay.streammedia.qr.TBarResult;
import com.alipay.zoloz.hardware.camera.data.ColorCameraData;
import com.alipay.zoloz.scancode.QuavoRioManager;
import com.alipay.zoloz.scancode.api.ScanFrame;
import com.alipay.zoloz.scancode.event.ScanResult;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import java.io.File;
import java.io.FilenameFilter;
import java.nio.ByteBuffer;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicInteger;

@MpaasClassInfo(BundleName = "iot-component-scancode", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public final class QrCodeDecoder {
    /**
     * Set once in the static block at class load from the external storage root; yuvDir is its
     * Download/yuv subfolder.
     */
    private static String externalDir;
    /**
     * Shared by all instances and reused across calls, so a returned array is overwritten by the
     * next decode.
     */
    private static byte[] frameBuffer;
    private static int[] frameBufferInt;
    private static String yuvDir;
    private final String TAG = getClass().getSimpleName();
    private final SimpleDateFormat dateFormat;
    private final boolean debugSave = false;
    private long frameCount;
    /**
     * Sticky: decodeFrame replaces it only with a non-null work mode, so a null argument keeps the
     * last one.
     */
    private QRNativeEngineApi.WorkMode mWorkMode;

    public QrCodeDecoder() {
        this.mWorkMode = QRNativeEngineApi.WorkMode.ALL_QR_FIRST;
        // Zero-padded fields make dump file names sort in time order, which cleanOldYuv relies on.
        this.dateFormat = new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss-SSS", Locale.getDefault());
        this.frameCount = 0L;
    }

    private String formatTime(long time) {
        return this.dateFormat.format(Long.valueOf(time));
    }

    public final ScanResult decodeFrame(ScanFrame frame, AtomicInteger sensitivityLevel, QRNativeEngineApi.WorkMode curWorkMode) {
        if (curWorkMode != null && curWorkMode != this.mWorkMode) {
            this.mWorkMode = curWorkMode;
        }
        ScanResult scanResult = new ScanResult();
        // A null frame, or one with neither bytes nor image, returns an empty ScanResult without
        // counting the frame.
        if (frame != null && (frame.data != null || frame.image != null)) {
            long t0 = System.currentTimeMillis();
            QrDecodeResult result = null;
            switch (frame.mode) {
                case 0:
                    ColorCameraData.ANativeFrame image = frame.image;
                    byte[] data = null;
                    if (frame.data != null) {
                        // The shared array is filled from the whole buffer, then rewind resets its
                        // position so the same ScanFrame can be read again.
                        data = getFrameBuffer(frame.data.capacity());
                        frame.data.get(data);
                        frame.data.rewind();
                        result = ScanSDK.getInstance().qrcodeDecodeV2(data, frame.width, frame.height, this.mWorkMode, toSensitivity(sensitivityLevel.get()));
                    } else if (image != null) {
                        // The native image is decoded in place and decRefCount is called once the
                        // decode returns; data stays null, so nothing is dumped for this path.
                        result = ScanSDK.getInstance().qrcodeDecodeV2(image.data, frame.width, frame.height, this.mWorkMode, toSensitivity(sensitivityLevel.get()));
                        image.decRefCount();
                    }
                    saveDebugYuv(data, frame.width, frame.height, result);
                    // Only the first detected code is used; its stats come from the engine's last
                    // decode.
                    if (result != null && result.resultIsValid() && result.getQrResult().size() > 0) {
                        scanResult.content = ((TBarResult) result.getQrResult().get(0)).content;
                        scanResult.stat = ScanSDK.getInstance().getLastQrResultStat();
                        break;
                    }
                    break;
                case 3:
                    int[] argb = null;
                    try {
                        // A conversion error leaves result null and skips straight to counting the
                        // frame.
                        argb = getArgbBuffer(frame.data);
                    } catch (Exception e) {
                        BioLog.e(e);
                        break;
                    }
                    // I420 needs width*height*3/2 bytes, e.g. 640x480 gives 460800: a full luma
                    // plane plus two quarter-size chroma planes.
                    byte[] data2 = getFrameBuffer((frame.width * frame.height * 3) / 2);
                    long t1 = System.currentTimeMillis();
                    ScanSDK.getInstance().argbToI420(data2, argb, frame.width, frame.height);
                    long t2 = System.currentTimeMillis();
                    result = ScanSDK.getInstance().qrcodeDecodeV2(data2, frame.width, frame.height, this.mWorkMode, toSensitivity(sensitivityLevel.get()));
                    long t3 = System.currentTimeMillis();
                    if (result != null && result.resultIsValid()) {
                        if (result.getQrResult().size() > 0) {
                            scanResult.content = ((TBarResult) result.getQrResult().get(0)).content;
                            scanResult.stat = ScanSDK.getInstance().getLastQrResultStat();
                            // The logged t0 and t1 are the conversion and decode durations in
                            // milliseconds.
                            BioLog.i(TAG, "ScanWorkThread decodeString " + scanResult.content + " t0" + (t2 - t1) + " t1" + (t3 - t2));
                        } else {
                            BioLog.i(TAG, "ScanWorkThread decodeString size 0 ");
                        }
                    }
                    saveDebugYuv(data2, frame.width, frame.height, result);
                    break;
            }
            // Frames with any mode other than 0 or 3 reach this point with no decode and are still
            // counted.
            this.frameCount++;
            long t4 = System.currentTimeMillis();
            // Logs every 20th frame plus any frame that decoded content, e.g. frames 20 and 40 and
            // a hit on frame 7.
            if (this.frameCount % 20 == 0 || !TextUtils.isEmpty(scanResult.content)) {
                BioLog.v(TAG, "ScanWorkThread[" + this.frameCount + "] decodeString: width=" + frame.width + ", height=" + frame.height + ", decodeStr=" + scanResult.content + ", cost time = " + (t4 - t0) + " ms.");
            }
        }
        return scanResult;
    }

    // Packs 4-byte pixels into colour ints, ignoring the fourth byte.
    private int[] getArgbBuffer(ByteBuffer data) {
        if (data == null) {
            return null;
        }
        data.rewind();
        int len = data.remaining();
        // Trailing bytes beyond a multiple of 4 are dropped, e.g. 10 bytes give 2 pixels.
        int size = len / 4;
        if (frameBufferInt == null || frameBufferInt.length != size) {
            frameBufferInt = new int[size];
        }
        for (int i = 0; i < size; i++) {
            // Absolute gets leave the position unchanged; each signed byte is widened, so -1
            // becomes 255 after the correction below.
            int r = data.get((i * 4) + 0);
            int g = data.get((i * 4) + 1);
            int b = data.get((i * 4) + 2);
            data.get((i * 4) + 3);
            if (r < 0) {
                r += 256;
            }
            if (g < 0) {
                g += 256;
            }
            if (b < 0) {
                b += 256;
            }
            // Color.rgb sets alpha to 0xFF, so every pixel is opaque.
            frameBufferInt[i] = Color.rgb(r, g, b);
        }
        data.rewind();
        return frameBufferInt;
    }

    /**
     * Reallocates whenever the requested size differs, so alternating frame sizes allocate a new
     * array on each call.
     */
    private byte[] getFrameBuffer(int size) {
        if (frameBuffer == null) {
            BioLog.d(TAG, "mFrameArray=null");
            frameBuffer = new byte[size];
        }
        if (frameBuffer.length != size) {
            BioLog.d(TAG, "mFrameArray.length!=size");
            frameBuffer = new byte[size];
        }
        return frameBuffer;
    }

    // Dumps the frame to external storage when the "saveScan" marker exists and the back-flow config enables it.
    private void saveDebugYuv(byte[] I420Buffer, int width, int height, QrDecodeResult result) {
        // Frames from a native image pass null bytes, and a null result also skips the dump.
        if (I420Buffer != null && result != null && new File(externalDir + "/saveScan").exists()) {
            QuavoRioManager.getInstance();
            if (QuavoRioManager.getConfig("scan_backflow", "isSaveYuvToSdcard", Boolean.FALSE).booleanValue()) {
                boolean bHasSpace = hasFreeSpace();
                boolean ret = cleanOldYuv(bHasSpace);
                // Writes when more than 300 MiB is free, or when pruning deleted something.
                if (bHasSpace || ret) {
                    try {
                        // Runs on the decoding thread, so each dump delays the returned result by
                        // at least 300 ms; an interrupt is logged and the interrupt flag restored.
                        Thread.sleep(300L);
                    } catch (InterruptedException e) {
                        BioLog.w(e);
                        Thread.currentThread().interrupt();
                    }
                    String scanResStr = "_s" + result.detectedStatus + "_v" + result.resultIsValid();
                    // Example name for a 640x480 frame:
                    // s_<timestamp>_s<detectedStatus>_v<true|false>_640_480.yuv.
                    String filePath = yuvDir + "/s_" + formatTime(System.currentTimeMillis()) + scanResStr + "_" + width + "_" + height + ".yuv";
                    File yuvFile = new File(filePath);
                    FileUtils.saveByte2File(yuvFile, I420Buffer);
                }
            }
        }
    }

    /**
     * Checks the Download folder's filesystem for more than 314572800 bytes (300 MiB) available;
     * any failure counts as no space.
     */
    private static boolean hasFreeSpace() {
        try {
            File dir = new File(Environment.getExternalStorageDirectory(), "Download");
            StatFs fs = new StatFs(dir.getPath());
            if (fs.getAvailableBytes() > 314572800) {
                return true;
            }
            return false;
        } catch (Throwable e) {
            ThrowableExtension.printStackTrace(e);
            return false;
        }
    }

    // With space left, keeps only the newest 200 dumps; without, deletes the oldest one.
    private boolean cleanOldYuv(boolean bHasSpace) {
        // Returns true when a delete was attempted; without space this happens even if the delete
        // fails, which lets the dump proceed.
        try {
            boolean bRet = false;
            File dir = new File(yuvDir);
            if (dir.exists() && dir.isDirectory()) {
                File[] list = dir.listFiles(new FilenameFilter() {
                    @Override
                    public final boolean accept(File parentDir, String name) {
                        return name.endsWith(".yuv");
                    }
                });
                if (list != null && list.length > 0) {
                    // Name order equals age order because the names share a prefix and a
                    // fixed-width timestamp, so index 0 is the oldest.
                    Arrays.sort(list, new Comparator() {
                        @Override
                        public final int compare(Object file1, Object file2) {
                            return QrCodeDecoder.compareByName((File) file1, (File) file2);
                        }
                    });
                    if (!bHasSpace) {
                        list[0].delete();
                        return true;
                    } else if (list.length <= 200) {
                        return false;
                    } else {
                        // E.g. 250 dumps select the 50 oldest, leaving exactly 200.
                        File[] del = (File[]) Arrays.copyOfRange(list, 0, list.length - 200);
                        if (del != null) {
                            int length = del.length;
                            int i = 0;
                            while (i < length) {
                                File f = del[i];
                                f.delete();
                                i++;
                                bRet = true;
                            }
                        }
                        return bRet;
                    }
                }
                return false;
            }
            return false;
        } catch (Throwable e) {
            ThrowableExtension.printStackTrace(e);
            return false;
        }
    }

    private static int compareByName(File file1, File file2) {
        String name1 = file1.getName();
        String name2 = file2.getName();
        return name1.compareTo(name2);
    }

    /**
     * 1 maps to NORMAL, 2 to LOW, and every other value, including 0 and negatives, to HIGH.
     */
    private static QRNativeEngineApi.SensitivityLevel toSensitivity(int code) {
        QRNativeEngineApi.SensitivityLevel tmpSensitivity = QRNativeEngineApi.SensitivityLevel.HIGH;
        switch (code) {
            case 1:
                return QRNativeEngineApi.SensitivityLevel.NORMAL;
            case 2:
                return QRNativeEngineApi.SensitivityLevel.LOW;
            default:
                return tmpSensitivity;
        }
    }

    static {
        // Runs once at class load, so the paths do not follow later storage changes.
        File sdcardDir = Environment.getExternalStorageDirectory();
        String path = sdcardDir.getPath();
        externalDir = path;
        yuvDir = path + "/Download/yuv";
    }
}
