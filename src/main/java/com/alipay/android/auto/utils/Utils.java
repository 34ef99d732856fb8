package com.alipay.android.auto.utils;

import android.graphics.Bitmap;
import android.util.Log;

import com.alipay.android.auto.automation.AutomationConfig;
import com.alipay.android.auto.automation.AutomationEnum;
import com.alipay.android.auto.automation.AutomationUtils;
import com.alipay.android.auto.image.PelsafenImage;
import com.alipay.android.auto.image.impl.PelsafenImageNative;
import com.alipay.zoloz.pelsafen.algorithm.TGDepthFrame;
import com.alipay.zoloz.pelsafen.algorithm.TGFrame;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/** Frame files of the harness and the collect/replay set-up. */
public class Utils {

    private static final List<TGFrame> convertedFrames = new ArrayList<TGFrame>();

    public static String getColorConfigName(int index) {
        return AutomationConfig.RGB + "_" + index + ".cfg";
    }

    public static String getColorDataName(int index) {
        return AutomationConfig.RGB + "_" + index + ".data";
    }

    public static String getSlirConfigName(int index) {
        return AutomationConfig.SLIR + "_" + index + ".cfg";
    }

    public static String getSlirDataName(int index) {
        return AutomationConfig.SLIR + "_" + index + ".data";
    }

    public static String getDepthConfigName(int index) {
        return AutomationConfig.DEPTH + "_" + index + ".cfg";
    }

    public static String getDepthDataName(int index) {
        return AutomationConfig.DEPTH + "_" + index + ".data";
    }

    public static void closeQuitely(Closeable closeable) {
        AutomationUtils.closeQuietly(closeable);
    }

    public static void commonSleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /** The number, or 0 when the text is not one. */
    public static int parseInteger(String text) {
        try {
            return Integer.parseInt(text.trim());
        } catch (Exception e) {
            return 0;
        }
    }

    /** Starts recording the camera frames into an emptied raw dir. */
    public static void handleCollectProcess() {
        AutomationUtils.directoryPrepare();
        AutomationUtils.delDir(new File(AutomationConfig.rawdir));
        new File(AutomationConfig.rawdir).mkdirs();
        AutomationUtils.resetIndex();
        AutomationUtils.setAutomationEnum(AutomationEnum.AUTOMATION_ENUM_COLLECT.getAutomationID());
    }

    /**
     * Starts replaying into the camera frames. data picks the frames: "true" the first zip of the zip
     * dir, "live" the raw dir as just recorded, anything else the ripe dir as it is.
     */
    public static void handleReplayProcess(String data, String mockBlueDF, String start, String step,
                                           String repeatCount) {
        AutomationUtils.directoryPrepare();
        if ("true".equalsIgnoreCase(data)) {
            File[] zips = new File(AutomationConfig.zipdir).listFiles();
            if (zips != null && zips.length > 0) {
                AutomationUtils.delDir(AutomationConfig.ripeDir);
                AutomationUtils.unzip(zips[0], AutomationConfig.ripedir);
            }
        } else if ("live".equalsIgnoreCase(data)) {
            try {
                AutomationUtils.delDir(AutomationConfig.ripeDir);
                FileUtil.copyDirectory(AutomationConfig.rawdir, AutomationConfig.ripedir);
            } catch (IOException e) {
                Log.e(AutomationConfig.TAG, "copy raw frames", e);
            }
        }
        AutomationUtils.setReplayParams(parseInteger(start), step == null || step.isEmpty() ? 1 : parseInteger(step),
                repeatCount == null || repeatCount.isEmpty() ? 1 : parseInteger(repeatCount), mockBlueDF);
        AutomationUtils.resetIndex();
        AutomationUtils.setAutomationEnum(AutomationEnum.AUTOMATION_ENUM_LOCAL_LIVENESS.getAutomationID());
    }

    public static void writeFrame(File dir, String stream, int index, TGFrame frame) {
        byte[] data = frame.data;
        if (data == null && frame.byteBuffer != null) {
            java.nio.ByteBuffer buffer = frame.byteBuffer.duplicate();
            buffer.rewind();
            data = new byte[buffer.remaining()];
            buffer.get(data);
        }
        if (data != null) {
            writeFrame(dir, stream, index, data, frame.width, frame.height, frame.rotation, frame.frameMode, frame.frameType);
        }
    }

    public static void writeFrame(File dir, String stream, int index, byte[] data, int width, int height,
                                  int rotation, int mode, int type) {
        FileUtil.save(new File(dir, stream + "_" + index + ".data"), data);
        FileUtil.saveContent(new File(dir, stream + "_" + index + ".cfg"),
                width + "," + height + "," + rotation + "," + mode + "," + type, false);
    }

    /** The bytes of a recorded frame, its config (width, height, rotation, mode, type) into info; null when absent. */
    public static byte[] readFrame(File dir, String stream, int index, int[] info) {
        File cfg = new File(dir, stream + "_" + index + ".cfg");
        File data = new File(dir, stream + "_" + index + ".data");
        if (!cfg.exists() || !data.exists()) {
            return null;
        }
        String[] parts = FileUtil.readContent(cfg).trim().split(",");
        for (int i = 0; i < info.length && i < parts.length; i++) {
            info[i] = parseInteger(parts[i]);
        }
        return FileUtil.readBinary(data);
    }

    /** Puts a recorded frame into frame; false when there is none. */
    public static boolean readFrame(File dir, String stream, int index, TGFrame frame) {
        int[] info = new int[5];
        byte[] data = readFrame(dir, stream, index, info);
        if (data == null) {
            return false;
        }
        frame.data = data;
        frame.byteBuffer = null;
        frame.width = info[0];
        frame.height = info[1];
        frame.rotation = info[2];
        frame.frameMode = info[3];
        frame.frameType = info[4];
        return true;
    }

    public static TGFrame buildTGFrameFromFile(File configFile, File dataFile, int index, String type) {
        TGFrame frame = new TGFrame();
        if (readFrame(configFile.getParentFile(), type, index, frame)) {
            convertedFrames.add(frame);
        }
        return frame;
    }

    public static TGDepthFrame buildTGDepthFrameFromFile(File configFile, File dataFile, int index) {
        TGDepthFrame frame = new TGDepthFrame();
        if (readFrame(configFile.getParentFile(), AutomationConfig.DEPTH, index, frame)) {
            convertedFrames.add(frame);
        }
        return frame;
    }

    /** Writes the frames built from files as pictures into the pic dir, as far as the converter makes them. */
    public static void saveToPic() {
        PelsafenImage converter = new PelsafenImageNative();
        File picDir = new File(AutomationConfig.picdir);
        picDir.mkdirs();
        int i = 0;
        for (TGFrame frame : convertedFrames) {
            Bitmap bitmap = converter.tgFrameToBitmap(frame, frame.frameMode, 1f, picDir.getAbsolutePath(), false);
            if (bitmap != null) {
                FileOutputStream out = null;
                try {
                    out = new FileOutputStream(new File(picDir, "frame_" + (i++) + ".png"));
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                } catch (IOException e) {
                    Log.e(AutomationConfig.TAG, "saveToPic", e);
                } finally {
                    closeQuitely(out);
                }
            }
        }
        convertedFrames.clear();
    }
}
