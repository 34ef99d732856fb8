package app.pelsafen.frame;

import app.pelsafen.image.FrameImageConverter;
import app.pelsafen.image.NativeFrameEncoder;

import android.text.TextUtils;

import app.quavorio.observer.SmileObserverData;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.pelsafen.PelsafenLog;
import com.alipay.zoloz.pelsafen.algorithm.TGFrame;

@MpaasClassInfo(BundleName = "iot-component-alg", ExportJarName = "unknown", Level = "product",Product = "业务组件")
public class FrameBlobEncoder {
    /**
     * FrameImageConverter.toBlob is static, so calls through this field bind by class and do not
     * read the field's value.
     */
    public static FrameImageConverter converter;
    public static NativeFrameEncoder nativeEncoder;

    static {
        // Creating the encoder runs its static block, which loads the native engine libraries.
        nativeEncoder = new NativeFrameEncoder();
    }

    /**
     * 将Frame转化为指定格式的字节数组
     *
     * @param frame TGFrame
     * @param scaleFactor 缩放比率，0 < x ≤ 1，即最大为原尺寸大小
     * @param compressRate 压缩率，不大于1.0时按百分比换算
     * @param blobFormat   BlobFormat
     * @return 字节数据
     */
    public static byte[] encode(TGFrame frame, float scaleFactor, float compressRate,
                                String blobFormat, boolean mirror) {
        byte[] blob = null;
        // Frames carrying a hash take the bitmap path, which embeds frame.hash into the JPEG
        // output.
        if (frame.supportHash()) {    // 带hash的帧
            blob = converter.toBlob(frame, scaleFactor, compressRate, blobFormat, mirror);
        } else {
            // Rates above 1 are passed to the native encoder unchanged. Rates up to 1 are taken as
            // fractions and multiplied by 100, so 0.5 becomes 50.
            if (compressRate > 1.0f) {
                try {
                    blob = nativeEncoder.toBlobNative(frame, scaleFactor, compressRate, blobFormat, mirror);//java to native
                } catch (Throwable e) {
                    PelsafenLog.e("PELSAFEN_FLOW_ANDROID", "sPelsafenImageNative.tgFrameToBlob compress rate > 1.0: exception" + e);
                }
            } else {
                try {
                    blob = nativeEncoder.toBlobNative(frame, scaleFactor, compressRate * 100, blobFormat, mirror);//java to native
                } catch (Throwable e) {
                    PelsafenLog.e("PELSAFEN_FLOW_ANDROID", "sPelsafenImageNative.tgFrameToBlob exception" + e);
                }
            }
        }
        // Any native failure, exceptions included, leaves blob null and falls back to the bitmap
        // path. A zero-length array from the native side is not retried.
        if (blob == null) {
            blob = converter.toBlob(frame, scaleFactor, compressRate, blobFormat, mirror);
            PelsafenLog.e("PELSAFEN_FLOW_ANDROID", "sPelsafenImageAndroid.tgFrameToBlob native result null");
        }
        //检测结果是否为空，为空时记录错误日志
        int len = blob == null ? 0 : blob.length;
        if (len == 0) {
            PelsafenLog.e("PELSAFEN_FLOW_ANDROID", "PelsafenImageUtil.tgFrameToBlob size:" + len + ", scaleFactor: " + scaleFactor);
        } else {
            PelsafenLog.i("PELSAFEN_FLOW_ANDROID", "PelsafenImageUtil.tgFrameToBlob size:" + len + ", scaleFactor: " + scaleFactor);
        }
        return blob;
    }

    /**
     * The verify result JSON as an object, for the pay pages that add to it (trade amount) and read
     * its action and accounts; null when the result is empty or no JSON object.
     */
    public static JSONObject fillAdsExtParams(String result) {
        if (TextUtils.isEmpty(result)) {
            return null;
        }
        try {
            return JSON.parseObject(result);
        } catch (Throwable e) {
            PelsafenLog.e("PELSAFEN_FLOW_ANDROID", "result is no JSON object: " + e);
            return null;
        }
    }

    /** Whether the verify result JSON carries an ads result (the ads page data the mini-app's AdsPageParams reads). */
    public static boolean hasAdsResult(String result) {
        JSONObject json = fillAdsExtParams(result);
        return json != null && (json.containsKey("adsPageData") || json.containsKey("adsErrorPageData"));
    }

    // The presentations call these four on a result before the face-token state is reset. The result
    // holds no field for an auth token, face infos or a session token, and no value in the tree names
    // them, so they leave the result as it is.
    public static void fillAuthToken(SmileObserverData data) {
    }

    public static void fillFaceInfoB(SmileObserverData data) {
    }

    public static void fillFaceInfoC(SmileObserverData data) {
    }

    public static void fillSessionToken(SmileObserverData data) {
    }
}
