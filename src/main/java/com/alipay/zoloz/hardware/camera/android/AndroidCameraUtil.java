/*
 * Static helpers for the Android camera backends, plus one instance method reached through the
 * eager singleton. Failures are logged through Log and turned into a fallback value ("", def, 0,
 * false or null) rather than thrown, so callers must check results instead of catching. The
 * metering, parameter-dump and preview-size helpers work on the legacy android.hardware.Camera
 * API, and the camera2 check asks CameraManager. The asset and file helpers share copyStream.
 */
package com.alipay.zoloz.hardware.camera.android;

import android.content.Context;
import android.graphics.ImageFormat;
import android.graphics.Rect;
import android.graphics.YuvImage;
import android.hardware.Camera;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.os.Build;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.hardware.log.Log;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;

/**
 * Helpers of the Android camera backends: device model and system properties, camera counts and
 * capabilities, preview-size choice, parameter dumps, asset reading and YUV snapshots.
 */
@MpaasClassInfo(ExportJarName = "api", BundleName = "iot-component-hardware", Level = "product", Product = "业务组件")
public class AndroidCameraUtil {
    private static final String TAG = "AndroidCameraUtil";
    /**
     * Created eagerly at class load; getPropPreviewSize is the only helper that needs an instance,
     * and every other one is static.
     */
    private static final AndroidCameraUtil INSTANCE = new AndroidCameraUtil();

    public static AndroidCameraUtil getInstance() {
        return INSTANCE;
    }

    /** The device model, e.g. "AlipayBoxF6". */
    public static String getDeviceMode() {
        // A null model becomes "", so the model checks below simply answer false instead of
        // throwing.
        return Build.MODEL == null ? "" : Build.MODEL;
    }

    public static boolean isMarioT1Lite() {
        // Exact, case-sensitive match on the whole model string.
        return "T1-Lite-L".equals(getDeviceMode());
    }

    public static boolean isAlipayBoxF1() {
        return "AlipayBoxF1".equals(getDeviceMode());
    }

    /** android.os.SystemProperties.get(key, def), or def when it cannot be read. */
    public static String getSystemProperty(String key, String def) {
        try {
            // Read by reflection because SystemProperties is hidden from the public SDK; any
            // failure, including a missing class or method, yields def.
            return (String) Class.forName("android.os.SystemProperties")
                    .getMethod("get", String.class, String.class).invoke(null, key, def);
        } catch (Throwable e) {
            Log.w(TAG, e);
            return def;
        }
    }

    public static int getAndroidCameraCount() {
        try {
            // Legacy API count; 0 on failure looks the same as a device without cameras.
            return Camera.getNumberOfCameras();
        } catch (Throwable e) {
            Log.w(TAG, e);
            return 0;
        }
    }

    /** Whether the first camera offers more than the legacy level of the camera2 API. */
    public static boolean isSupportCamera2(Context context) {
        try {
            CameraManager manager = (CameraManager) context.getSystemService(Context.CAMERA_SERVICE);
            String[] ids = manager.getCameraIdList();
            if (ids.length == 0) {
                return false;
            }
            // Only the first listed id is checked, so the answer is false whenever that camera is
            // legacy, whatever the others support.
            Integer level = manager.getCameraCharacteristics(ids[0])
                    .get(CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL);
            // A missing level counts as no support.
            return level != null && level != CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL_LEGACY;
        } catch (Throwable e) {
            Log.w(TAG, e);
            return false;
        }
    }

    /** The smallest supported size covering width x height, or the largest one when none does. */
    public Camera.Size getPropPreviewSize(List<Camera.Size> sizes, int width, int height) {
        // Null or empty input gives null, which callers must handle.
        if (sizes == null || sizes.isEmpty()) {
            return null;
        }
        Camera.Size best = null;
        Camera.Size largest = null;
        for (Camera.Size size : sizes) {
            // Strict comparisons keep the first of equal-area sizes in both running picks.
            if (largest == null || size.width * size.height > largest.width * largest.height) {
                largest = size;
            }
            // With 640x480, 1280x720 and 1920x1080 and a request of 1000x600, only the last two
            // cover it and 1280x720 wins with area 921600; for 4000x3000 none covers, so 1920x1080
            // is returned.
            if (size.width >= width && size.height >= height
                    && (best == null || size.width * size.height < best.width * best.height)) {
                best = size;
            }
        }
        return best != null ? best : largest;
    }

    public static void dumpCameraParameters(Camera.Parameters parameters) {
        if (parameters != null) {
            // flatten() renders every parameter as key=value pairs joined by semicolons, logged at
            // debug level.
            Log.d(TAG, "camera parameters: " + parameters.flatten());
        }
    }

    /** Drops the metering areas of an open camera. */
    public static void clearAeArea(Camera camera) {
        if (camera == null) {
            return;
        }
        try {
            Camera.Parameters parameters = camera.getParameters();
            // Only cameras reporting at least one metering area are changed; passing null hands
            // metering back to the driver's default.
            if (parameters.getMaxNumMeteringAreas() > 0) {
                parameters.setMeteringAreas(null);
                camera.setParameters(parameters);
            }
        } catch (Throwable e) {
            // Errors from getParameters or setParameters are only logged.
            Log.w(TAG, e);
        }
    }

    /** The text of an asset, or of a file path when context is null; "" when it cannot be read. */
    public static String getAssetString(String path, Context context) {
        // A null context switches to reading path as a file on disk; try-with-resources closes the
        // stream on both paths.
        try (InputStream in = context == null ? new FileInputStream(path) : context.getAssets().open(path)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            copyStream(in, out);
            // Bytes are decoded as UTF-8 only after the whole stream is read, so multibyte
            // characters split across buffers stay intact.
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        } catch (Throwable e) {
            Log.w(TAG, "getAssetString(" + path + ") : " + e);
            return "";
        }
    }

    /** Copies an asset to a file; false when it cannot. */
    public static boolean copy(Context context, String assetPath, String destPath) {
        // Parent directories are created first; the mkdirs result is not checked, so a failure
        // surfaces as the FileOutputStream error below.
        File dest = new File(destPath);
        if (dest.getParentFile() != null) {
            dest.getParentFile().mkdirs();
        }
        // A null context also lands in the catch and gives false, since resource initialisation is
        // inside the try.
        try (InputStream in = context.getAssets().open(assetPath); OutputStream out = new FileOutputStream(dest)) {
            copyStream(in, out);
            return true;
        } catch (Throwable e) {
            Log.w(TAG, "copy(" + assetPath + ") : " + e);
            return false;
        }
    }

    /** Writes an NV21 frame as a JPEG-compressed picture into dir. */
    public static void saveYuvPicture(String dir, String fileName, byte[] nv21, int width, int height) {
        File file = new File(dir, fileName);
        // dir must already exist; an existing file is overwritten and any failure is only logged.
        try (OutputStream out = new FileOutputStream(file)) {
            // Quality 100 over the full width x height rect; nv21 must hold a whole NV21 frame,
            // width*height*3/2 bytes.
            new YuvImage(nv21, ImageFormat.NV21, width, height, null)
                    .compressToJpeg(new Rect(0, 0, width, height), 100, out);
        } catch (Throwable e) {
            Log.w(TAG, e);
        }
    }

    private static void copyStream(InputStream in, OutputStream out) throws java.io.IOException {
        // Reads in 8 KB chunks until read returns -1 at end of stream; the callers open and close
        // both streams.
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
    }
}
