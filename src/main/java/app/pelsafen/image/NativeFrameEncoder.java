/*
 * Converts TGFrame pixels with the MM native engine, either to a Bitmap or to WEBP or JPEG bytes.
 * Each method fills a PictureConfig with the frame's data, size, an input code from
 * getFrameModeCode, a rotation from toPictureRotate and the mirror flag, then runs
 * MMNativeEngineApi.ImageProcess. The engine's libraries load once when the class initialises.
 */
package app.pelsafen.image;

import android.graphics.Bitmap;

import app.text.LogHelper2;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.streammedia.mmengine.MMNativeEngineApi;
import com.alipay.streammedia.mmengine.MMNativeException;
import com.alipay.streammedia.mmengine.picture.PictureConfig;
import com.alipay.streammedia.mmengine.picture.PictureResult;
import com.alipay.zoloz.pelsafen.PelsafenLog;
import com.alipay.zoloz.pelsafen.algorithm.TGFrame;
import com.alipay.zoloz.pelsafen.algorithm.nativeInterface.PelsafenNativeFactory;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

@MpaasClassInfo(BundleName = "iot-component-alg", ExportJarName = "unknown", Level = "product",Product = "业务组件")
public class NativeFrameEncoder {

    static {
        try {
            // A load failure is only logged, so the class still initialises.
            MMNativeEngineApi.loadLibrariesOnce(null);
        } catch (MMNativeException e) {
            PelsafenLog.e("PELSAFEN_FLOW_ANDROID_IMAGE", "Failed to load MMNativeEngineApi jni so.", e);
        }
    }

    // 将frameMode映射为原生引擎的输入格式代码
    public final int getFrameModeCode(TGFrame frame) {
        // Modes 1 to 4 each get their own code; every other mode, including 0, 5 and 6, gets the
        // default code.
        switch (frame.frameMode) {
            case 1:
                return 15;
            case 2:
                return 12;
            case 3:
                return 2134288520;
            case 4:
                return 11;
            default:
                return 825382478;
        }
    }

    /**
     * 将TGFrame转化为Bitmap对象
     *
     * @param frame TGFrame
     * @param isMirror  是否翻转
     * @return Bitmap
     */
    public Bitmap toBitmapNative(TGFrame frame, boolean isMirror) {
        long costBegin = System.currentTimeMillis();
        PictureConfig cfg = new PictureConfig();
        Bitmap bmp = null;
        try {
            cfg.setInputSrc(frame.data, frame.width, frame.height, getFrameModeCode(frame), PictureConfig.PictureFormat.RAW);
            cfg.setOutPictureFmt(PictureConfig.PictureFormat.RAW);
            cfg.setOutDataType(PictureConfig.DataType.Graphic_Bitmap, "");
            cfg.setRotateAngle(toPictureRotate(frame.rotation));
            cfg.setFlipMirror(false, isMirror);
            // No scale is set, so the bitmap keeps the frame's full size; a null result or an
            // MMNativeException leaves bmp null.
            PictureResult result = MMNativeEngineApi.ImageProcess(cfg);
            if (result != null) {
                bmp = result.mBmp;
            }
        } catch (MMNativeException e0) {
            PelsafenLog.e("PELSAFEN_FLOW_ANDROID_IMAGE", "PelsafenImageNative.tgFrameToBitmap() generate bitmap error" + e0.toString());
        } finally {
            PelsafenLog.i("PELSAFEN_FLOW_ANDROID_IMAGE", LogHelper2.newBuilder("PelsafenImageNative.tgFrameToBitmap() cost: ")
                    .append((System.currentTimeMillis() - costBegin))
                    .append("ms.")
                    .toString());
        }
        return bmp;
    }

    public final PictureConfig.PictureRotate toPictureRotate(int frameRotate) {
        // Only 0, 90 and 180 match exactly; 270 and any other value, such as -90 or 360, become
        // Angle_270.
        switch (frameRotate) {
            case 0:
                return PictureConfig.PictureRotate.Angle_0;
            case 90:
                return PictureConfig.PictureRotate.Angle_90;
            case 180:
                return PictureConfig.PictureRotate.Angle_180;
        }
        return PictureConfig.PictureRotate.Angle_270;
    }

    /**
     * 将TGFrame转化为字节数组，可通过设置scaleFactor让iamge的大小小于原始图片大小
     *
     * @param frame TGFrame
     * @param scaleFactor      Bitmap相对于原图的缩放比例，即 0 < x ≤ 1，超出范围时为1
     * @param compressRate     压缩率
     * @param blobFormat       BlobFormat
     * @param isMirror 是否翻转
     * @return 字节数据
     */
    public byte[] toBlobNative(TGFrame frame, float scaleFactor, float compressRate,
                               String blobFormat,
                               boolean isMirror) {
        long costBegin = System.currentTimeMillis();
        byte[] data = null;
        PictureConfig cfg = new PictureConfig();
        if (frame.supportHash()) {   // 带hash的帧
            // Hashed frames always use code 11, the code mode 4 gets, whatever their frameMode.
            cfg.setInputSrc(frame.data, frame.width, frame.height, 11, PictureConfig.PictureFormat.RAW);
        } else {
            cfg.setInputSrc(frame.data, frame.width, frame.height, getFrameModeCode(frame), PictureConfig.PictureFormat.RAW);
        }
        float scale = scaleFactor;
        if (scale <= 0 || scale > 1) {
            scale = 1.0f;
        }
        // Scale applies to the unrotated frame and the cast truncates: 640x480 at 0.5 gives
        // 320x240, and 100x75 at 0.3 gives 30x22.
        int outWidth = (int) (frame.width * scale);
        int outHeight = (int) (frame.height * scale);
        cfg.setScale(outWidth, outHeight);
        cfg.setRotateAngle(toPictureRotate(frame.rotation));
        // The rate is truncated to an int, so FrameBlobEncoder turns 0.8 into 80 before calling;
        // 0.8 passed directly would become quality 0.
        cfg.setQuality((int) compressRate);
        cfg.setFlipMirror(false, isMirror);
        try {
            // Formats match case-insensitively; any other format runs no processing and returns
            // null, and FrameBlobEncoder then uses the Java converter.
            if ("WEBP".equalsIgnoreCase(blobFormat)) {
                cfg.setOutPictureFmt(PictureConfig.PictureFormat.WEBP);
                ByteArrayOutputStream bos = new ByteArrayOutputStream();
                cfg.setOutDataType(PictureConfig.DataType.OutputStream, bos);
                MMNativeEngineApi.ImageProcess(cfg);
                // For a ByteArrayInputStream, available() reports every remaining byte and read
                // fills the whole array, so data is an exact copy of the stream's bytes.
                ByteArrayInputStream bis = new ByteArrayInputStream(bos.toByteArray());
                data = new byte[bis.available()];
                bis.read(data);
                bos.close();
                bis.close();
            } else if ("HEVC".equalsIgnoreCase(blobFormat)) {
                // This sets up the same JPEG byte output as the JPEG branch, but adds no hash
                // payload.
                cfg.setOutputFmt(0, PictureConfig.PictureFormat.JPEG, PictureConfig.DataType.Byte_Data);
                PictureResult result = MMNativeEngineApi.ImageProcess(cfg);
                if (result != null) {
                    data = result.mData;
                }
            } else if ("JPEG".equalsIgnoreCase(blobFormat)) {
                cfg.setOutputFmt(0, PictureConfig.PictureFormat.JPEG, PictureConfig.DataType.Byte_Data);
                PictureResult result = MMNativeEngineApi.ImageProcess(cfg);
                if (result != null) {
                    data = result.mData;
                }
                if (data != null && frame.supportHash()) {
                    data = PelsafenNativeFactory.getPelsafenNativeInterface().insertPayloadToJPEG(data, frame.hash);
                }
            }
        } catch (Exception e) {
            PelsafenLog.e("PELSAFEN_FLOW_ANDROID_IMAGE", "PelsafenImageNative.tgFrameToBlob() Failed to call MMNativeEngineApi.ImageProcess() cfg=" + cfg + "exeception" + e);
            // Any exception, including one from hash insertion, is logged with the config and
            // rethrown unchecked; FrameBlobEncoder catches it and falls back to the Java
            // converter.
            throw new RuntimeException(e);
        } finally {
            // Runs on success and failure alike, logging the cost at error level.
            PelsafenLog.e("PELSAFEN_FLOW_ANDROID_IMAGE", "PelsafenImageNative.tgFrameToBlob()scaleFactor=" + scaleFactor
                    + ", compressRate=" + compressRate
                    + ") cost: " + (System.currentTimeMillis() - costBegin) + "ms.");
        }
        return data;
    }

}
