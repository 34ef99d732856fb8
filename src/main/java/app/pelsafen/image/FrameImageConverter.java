/*
 * Turns a TGFrame's raw pixels into an Android Bitmap and then into compressed bytes. toBitmap
 * decodes the data using the frame's mode, resizes it, rotates it and can mirror it. toBlob
 * compresses that bitmap and, for frames that support a hash, embeds the frame hash through the
 * native interface. Both methods are static and keep no state.
 */
package app.pelsafen.image;

import android.graphics.Bitmap;

import app.text.LogHelper2;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.pelsafen.PelsafenLog;
import com.alipay.zoloz.pelsafen.algorithm.TGFrame;
import com.alipay.zoloz.pelsafen.algorithm.nativeInterface.PelsafenNativeFactory;
import com.alipay.zoloz.toyger.blob.BitmapHelper;

@MpaasClassInfo(BundleName = "iot-component-alg", ExportJarName = "unknown", Level = "product",Product = "业务组件")
public class FrameImageConverter {

    /**
     * 将TGFrame转化为Bitmap，可通过设置scaleFactor让Bitmap的大小小于原始图片大小
     *
     * @param frame TGFrame
     * @param scaleFactor Bitmap相对于原图的缩放比例，即 0 < x ≤ 1，超出范围时为1
     * @param isMirror 是否翻转
     * @return Bitmap
     */
    public static Bitmap toBitmap(TGFrame frame, float scaleFactor, boolean isMirror) {
        // Timing starts before the null check, so the cost log is written even for a null frame or
        // a failed decode.
        long costBegin = System.currentTimeMillis();
        Bitmap bitmap = null;
        if (frame != null) {
            // 转成bitmap，frameMode 映射为 BitmapHelper 的格式类型
            int type = -1;
            // Modes 0 to 3 pass through unchanged, 4 and 6 share type 4, and 5 becomes type 6; any
            // other mode leaves type at -1, so null is returned.
            switch (frame.frameMode) {
                case 0:
                    type = 0;
                    break;
                case 1:
                    type = 1;
                    break;
                case 2:
                    type = 2;
                    break;
                case 3:
                    type = 3;
                    break;
                case 4:
                case 6:
                    type = 4;
                    break;
                case 5:
                    type = 6;
                    break;
                default:
                    break;
            }
            if (type < 0) {
                PelsafenLog.e("PELSAFEN_FLOW_ANDROID_IMAGE", "mode error " + type);
            } else {
                Bitmap tempBitmap = BitmapHelper.bytes2Bitmap(frame.data, frame.width, frame.height, type);
                if (tempBitmap != null) {
                    // Out-of-range factors fall back to full size: 0, a negative value or 1.5 all
                    // become 1.0.
                    if (scaleFactor <= 0 || scaleFactor > 1) {
                        scaleFactor = 1.0f;
                    }
                    // 需要缩放到最终输出尺寸
                    int widthOrHeight = ((frame.rotation / 90) % 2 == 0) ? frame.width : frame.height;
                    int targetSize = (int) (widthOrHeight * scaleFactor);
                    Bitmap resizeBitmap = BitmapHelper.resize(tempBitmap, targetSize);
                    bitmap = BitmapHelper.rotateBitmap(resizeBitmap, frame.rotation);
                    if (bitmap != null && isMirror) {
                        // Mirroring comes last, after rotation, and only when rotation returned a
                        // bitmap.
                        bitmap = BitmapHelper.flipBitmap(bitmap, 0);
                    }
                } else {
                    PelsafenLog.e("PELSAFEN_FLOW_ANDROID_IMAGE", "BitmapHelper.bytes2Bitmap return null ");
                }
            }
        }
        PelsafenLog.i("PELSAFEN_FLOW_ANDROID_IMAGE", LogHelper2.newBuilder("PelsafenImageAndroid.tgFrameToBitmap time:")
                .append((System.currentTimeMillis() - costBegin))
                .append(" ms")
                .toString());
        return bitmap;
    }

    /**
     * 将TGFrame转化为字节数组，可通过设置scaleFactor让jpg的大小小于原始图片大小
     *
     * @param frame TGFrame
     * @param scaleFactor      Bitmap相对于原图的缩放比例，即 0 < x ≤ 1，超出范围时为1
     * @param compressRate     压缩率
     * @param blobFormat       BlobFormat
     * @param isMirror 是否翻转
     * @return 字节数据
     */
    public static byte[] toBlob(TGFrame frame, float scaleFactor, float compressRate,
                                String blobFormat,
                                boolean isMirror) {
        long time = System.currentTimeMillis();
        // A null frame, an unknown mode or a failed decode gives a null bitmap, which leaves jpeg
        // null and skips compression.
        Bitmap bitmap = FrameImageConverter.toBitmap(frame, scaleFactor, isMirror);
        byte[] jpeg = null;
        if (bitmap != null) {
            jpeg = BitmapHelper.bitmapToByteArray(bitmap, compressRate);
            PelsafenLog.i("PELSAFEN_FLOW_ANDROID_IMAGE", LogHelper2.newBuilder("PelsafenImageAndroid.tgFrameToBlob(scaleFactor resize cost: ")
                    .append((System.currentTimeMillis() - time))
                    .append("ms.")
                    .toString());
        }
        // The null check comes first, so a null frame never reaches supportHash(); the native
        // call's output replaces the compressed bytes.
        if (jpeg != null && frame.supportHash()) {
            jpeg = PelsafenNativeFactory.getPelsafenNativeInterface().insertPayloadToJPEG(jpeg, frame.hash);
            PelsafenLog.i("PELSAFEN_FLOW_ANDROID_IMAGE", LogHelper2.newBuilder("PelsafenImageAndroid.tgFrameToBlob --Pelsafen.insertPayloadToJPE")
                    .append((System.currentTimeMillis() - time))
                    .append("ms.")
                    .toString());
        }
        PelsafenLog.i("PELSAFEN_FLOW_ANDROID_IMAGE", "PelsafenImageAndroid.tgFrameToBlob(scaleFactor=" + scaleFactor
                + ", compressRate=" + compressRate
                + ") cost: " + (System.currentTimeMillis() - time) + "ms.");
        return jpeg;
    }

}
