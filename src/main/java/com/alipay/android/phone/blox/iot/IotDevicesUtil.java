package com.alipay.android.phone.blox.iot;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.alipay.android.phone.blox.framework.BloxLog;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Device helpers of the effect engines: text files and assets, the model sets the graph nodes
 * load (assets under blox_models/ copied to the app's files, one folder a set), the device model
 * and the screen colour correction matrix.
 */
@MpaasClassInfo(BundleName = "iot-component-alg", ExportJarName = "api", Level = "product", Product = "业务组件")
public class IotDevicesUtil {
    private static final String TAG = "IotDevicesUtil";
    private static final String MODELS_ASSETS = "blox_models/";

    /** The file's text (UTF-8); null when it cannot be read. */
    public static String readContent(String path) {
        try (InputStream in = new FileInputStream(path)) {
            return readAll(in);
        } catch (IOException e) {
            BloxLog.LogE(TAG, "readContent failed: " + path, e);
            return null;
        }
    }

    /** The asset's text (UTF-8); null when it is absent. */
    public static String readContentWithAssets(Context context, String assetPath) {
        try (InputStream in = context.getAssets().open(assetPath)) {
            return readAll(in);
        } catch (IOException e) {
            BloxLog.LogE(TAG, "readContentWithAssets failed: " + assetPath, e);
            return null;
        }
    }

    private static String readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    public static boolean isAlipayBoxF6() {
        return "AlipayBoxF6".equals(Build.MODEL);
    }

    public static String[] copyFaceModels(Context context) {
        return copyModels(context, "face");
    }

    public static String[] copy3dFaceModels(Context context) {
        return copyModels(context, "face3d");
    }

    public static String[] copyFaceLiteModels(Context context) {
        return copyModels(context, "face_lite");
    }

    public static String[] copySegmentationModels(Context context) {
        return copyModels(context, "segmentation");
    }

    public static String[] copySegmentationModelsForBloxEngine(Context context) {
        return copyModels(context, "segmentation_engine");
    }

    public static String[] copyPoseDetectModel(Context context) {
        return copyModels(context, "pose");
    }

    public static String[] copyCommonNNModel(Context context) {
        return copyModels(context, "nn");
    }

    /**
     * Copies each file of the model set's asset folder into files/blox_models/set (once; a file
     * already there is kept) and returns their paths in name order; empty when the set is absent.
     */
    private static String[] copyModels(Context context, String set) {
        List<String> paths = new ArrayList<>();
        try {
            String[] names = context.getAssets().list(MODELS_ASSETS + set);
            if (names == null) {
                return new String[0];
            }
            Arrays.sort(names);
            File dir = new File(context.getFilesDir(), MODELS_ASSETS + set);
            if (!dir.isDirectory() && !dir.mkdirs()) {
                return new String[0];
            }
            for (String name : names) {
                File target = new File(dir, name);
                if (!target.exists()) {
                    File tmp = new File(dir, name + ".tmp");
                    try (InputStream in = context.getAssets().open(MODELS_ASSETS + set + "/" + name);
                         OutputStream out = new FileOutputStream(tmp)) {
                        byte[] buffer = new byte[8192];
                        int n;
                        while ((n = in.read(buffer)) > 0) {
                            out.write(buffer, 0, n);
                        }
                    }
                    if (!tmp.renameTo(target)) {
                        throw new IOException("rename failed: " + target);
                    }
                }
                paths.add(target.getAbsolutePath());
            }
        } catch (IOException e) {
            BloxLog.LogE(TAG, "copy models failed: " + set, e);
        }
        return paths.toArray(new String[0]);
    }

    /**
     * The 3x3 colour matrix of a screen: lcdConfig holds nine comma-separated numbers, row by row,
     * and checksum is the hex MD5 of lcdConfig. Null when the checksum does not match or the
     * numbers do not parse.
     */
    public static float[] getColorMatFromLcdConfigString(String lcdConfig, String checksum) {
        if (TextUtils.isEmpty(lcdConfig) || TextUtils.isEmpty(checksum)) {
            return null;
        }
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(lcdConfig.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format("%02x", b));
            }
            if (!hex.toString().equalsIgnoreCase(checksum.trim())) {
                return null;
            }
            String[] parts = lcdConfig.split(",");
            if (parts.length != 9) {
                return null;
            }
            float[] mat = new float[9];
            for (int i = 0; i < 9; i++) {
                mat[i] = Float.parseFloat(parts[i].trim());
            }
            return mat;
        } catch (Exception e) {
            BloxLog.LogE(TAG, "getColorMatFromLcdConfigString failed", e);
            return null;
        }
    }
}
