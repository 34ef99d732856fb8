package com.alipay.android.auto.automation;

import android.content.Context;
import android.util.Log;

import com.alipay.android.auto.utils.SpUtils;
import com.alipay.android.auto.utils.Utils;
import com.alipay.zoloz.pelsafen.algorithm.TGDepthFrame;
import com.alipay.zoloz.pelsafen.algorithm.TGFrame;
import com.alipay.zoloz.scancode.api.ScanFrame;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.util.Enumeration;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

/**
 * The state of the frame harness and the frame work it does. While collecting, every camera frame
 * is written to the raw dir as "<stream>_<index>.cfg" (width, height, rotation, mode, type) and
 * "<stream>_<index>.data" (the bytes), streams rgb, slir and depth. While replaying, the frames of
 * the ripe dir are put into the camera frames instead: from index start, step by step, each one
 * served trycount times, the whole run repeatcount times.
 */
public class AutomationUtils {

    public static final String CAMERA_DATA_LEN = "camera_data_len";
    public static final String CAMERA_DATA_WIDTH = "camera_data_width";
    public static final String CAMERA_DATA_HEIGHT = "camera_data_height";
    public static final String LAST_FRAME_DATE = "last_frame_date";

    private static volatile int automationEnum = AutomationEnum.AUTOMATION_ENUM_NONE.getAutomationID();
    private static volatile int automationQR = AutomationEnum.AUTOMATION_ENUM_NONE.getAutomationID();
    private static int index;
    private static int served;
    private static int round;
    private static int trycount = 1;
    private static int start;
    private static int step = 1;
    private static int repeatCount = 1;
    private static String mockBlueDF = "";

    public static void logInfo(String msg) {
        Log.i(AutomationConfig.TAG, msg);
    }

    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                // nothing to do
            }
        }
    }

    /** Deletes the directory with everything in it. */
    public static void delDir(File dir) {
        File[] files = dir.listFiles();
        if (files != null) {
            for (File file : files) {
                delDir(file);
            }
        }
        dir.delete();
    }

    public static void directoryPrepare() {
        for (String dir : new String[]{AutomationConfig.rawdir, AutomationConfig.ripedir, AutomationConfig.zipdir,
                AutomationConfig.picdir, AutomationConfig.unzipresultdir, AutomationConfig.convertresultdir,
                AutomationConfig.qr_rawdir, AutomationConfig.qr_ripedir, AutomationConfig.qr_zipdir}) {
            new File(dir).mkdirs();
        }
    }

    /** Unpacks the zip into destDir, keeping its directory layout. */
    public static void unzip(File zip, String destDir) {
        ZipFile zipFile = null;
        try {
            zipFile = new ZipFile(zip);
            Enumeration<? extends ZipEntry> entries = zipFile.entries();
            while (entries.hasMoreElements()) {
                ZipEntry entry = entries.nextElement();
                File out = new File(destDir, entry.getName());
                if (!out.getCanonicalPath().startsWith(new File(destDir).getCanonicalPath())) {
                    continue;
                }
                if (entry.isDirectory()) {
                    out.mkdirs();
                    continue;
                }
                out.getParentFile().mkdirs();
                InputStream in = zipFile.getInputStream(entry);
                OutputStream os = new FileOutputStream(out);
                try {
                    copy(in, os);
                } finally {
                    closeQuietly(in);
                    closeQuietly(os);
                }
            }
        } catch (IOException e) {
            Log.e(AutomationConfig.TAG, "unzip " + zip, e);
        } finally {
            closeQuietly(zipFile);
        }
    }

    /** Packs the files of dir into zip; false when that fails. */
    public static boolean zipDir(File dir, File zip) {
        File[] files = dir.listFiles();
        if (files == null) {
            return false;
        }
        zip.getParentFile().mkdirs();
        ZipOutputStream out = null;
        try {
            out = new ZipOutputStream(new FileOutputStream(zip));
            for (File file : files) {
                if (file.isFile()) {
                    out.putNextEntry(new ZipEntry(file.getName()));
                    InputStream in = new java.io.FileInputStream(file);
                    try {
                        copy(in, out);
                    } finally {
                        closeQuietly(in);
                    }
                    out.closeEntry();
                }
            }
            return true;
        } catch (IOException e) {
            Log.e(AutomationConfig.TAG, "zip " + dir, e);
            return false;
        } finally {
            closeQuietly(out);
        }
    }

    static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
    }

    public static void setAutomationEnum(int id) {
        automationEnum = id;
    }

    public static int getAutomationEnum() {
        return automationEnum;
    }

    public static void setAutomationQR(int id) {
        automationQR = id;
    }

    public static void setTrycount(int count) {
        trycount = count;
    }

    public static int getTrycount() {
        return trycount;
    }

    public static void defaultTryCount() {
        trycount = 1;
    }

    public static void defaultBlueDF() {
        mockBlueDF = "";
    }

    /** Replay from the first frame, one by one, once. */
    public static void defaultData() {
        start = 0;
        step = 1;
        repeatCount = 1;
    }

    public static void setReplayParams(int replayStart, int replayStep, int replayRepeatCount, String blueDF) {
        start = Math.max(0, replayStart);
        step = Math.max(1, replayStep);
        repeatCount = Math.max(1, replayRepeatCount);
        mockBlueDF = blueDF == null ? "" : blueDF;
    }

    public static synchronized void resetIndex() {
        index = 0;
        served = 0;
        round = 0;
    }

    public static void initLastFrameDate(Context context) {
        SpUtils.setLastFrameDate(context, 0);
    }

    private static String streamOf(TGFrame frame) {
        return frame instanceof TGDepthFrame || frame.frameType == 2 ? AutomationConfig.DEPTH
                : frame.frameType == 1 ? AutomationConfig.SLIR : AutomationConfig.RGB;
    }

    /**
     * Records the frames while collecting; puts recorded frames into them while replaying. True when
     * the frames now hold recorded ones.
     */
    public static synchronized boolean processFrame(Context context, List<TGFrame> frames, TGDepthFrame depthFrame,
                                                    String bizId) {
        if (automationEnum == AutomationEnum.AUTOMATION_ENUM_COLLECT.getAutomationID()) {
            File raw = new File(AutomationConfig.rawdir);
            raw.mkdirs();
            for (TGFrame frame : frames) {
                Utils.writeFrame(raw, streamOf(frame), index, frame);
            }
            if (depthFrame != null) {
                Utils.writeFrame(raw, AutomationConfig.DEPTH, index, depthFrame);
            }
            index++;
            SpUtils.setLastFrameDate(context, System.currentTimeMillis());
            return false;
        }
        if (automationEnum != AutomationEnum.AUTOMATION_ENUM_LOCAL_LIVENESS.getAutomationID()
                && automationEnum != AutomationEnum.AUTOMATION_ENUM_REMOTE_MATCH.getAutomationID()) {
            return false;
        }
        File ripe = new File(AutomationConfig.ripedir);
        int recorded = start + index * step;
        if (!new File(ripe, Utils.getColorDataName(recorded)).exists()) {
            if (++round >= repeatCount || index == 0) {
                logInfo("replay finished after " + round + " rounds");
                automationEnum = AutomationEnum.AUTOMATION_ENUM_NONE.getAutomationID();
                return false;
            }
            index = 0;
            served = 0;
            recorded = start;
        }
        boolean replaced = false;
        for (TGFrame frame : frames) {
            replaced |= Utils.readFrame(ripe, streamOf(frame), recorded, frame);
        }
        if (depthFrame != null) {
            replaced |= Utils.readFrame(ripe, AutomationConfig.DEPTH, recorded, depthFrame);
        }
        if (++served >= trycount) {
            served = 0;
            index++;
        }
        return replaced;
    }

    /** Records the QR frame while collecting QR codes; puts a recorded one into it while replaying them. */
    public static synchronized boolean processQRProcess(Context context, ScanFrame frame, String bizId) {
        if (automationQR == AutomationEnum.AUTOMATION_QR_COLLECT.getAutomationID() && frame.data != null) {
            File raw = new File(AutomationConfig.qr_rawdir);
            raw.mkdirs();
            ByteBuffer data = frame.data.duplicate();
            data.rewind();
            byte[] bytes = new byte[data.remaining()];
            data.get(bytes);
            Utils.writeFrame(raw, "qr", index++, bytes, frame.width, frame.height, 0, frame.mode, 0);
            return false;
        }
        if (automationQR == AutomationEnum.AUTOMATION_QR_REPLAY.getAutomationID()) {
            int[] info = new int[5];
            byte[] bytes = Utils.readFrame(new File(AutomationConfig.qr_ripedir), "qr", index, info);
            if (bytes == null) {
                automationQR = AutomationEnum.AUTOMATION_ENUM_NONE.getAutomationID();
                return false;
            }
            index++;
            frame.data = ByteBuffer.wrap(bytes);
            frame.width = info[0];
            frame.height = info[1];
            frame.mode = info[3];
            return true;
        }
        return false;
    }
}
