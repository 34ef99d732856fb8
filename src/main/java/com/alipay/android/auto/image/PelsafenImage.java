package com.alipay.android.auto.image;

import android.graphics.Bitmap;

import com.alipay.zoloz.pelsafen.algorithm.TGFrame;

/**
 * 此类用于记录 TgFrame 到图片的转换
 *
 */
public interface PelsafenImage {

    /**
     * Interface fields are implicitly public static final, so every implementer shares this one
     * log tag.
     */
    String TAG = "PELSAFEN_FLOW_ANDROID::PelsafenImage";

    /**
     * 从 tgframe 返回二进制图片格式的 byte[]
     *
     * @param tgFrame tgframe 对象
     * @param imageType 图片类型
     * @param shrinkRatio 图片缩放比例
     * @param hcrImageFolder 图片文件夹
     * @param strip 是否去掉左右无效frame
     * @return 二进制格式byte[]
     */
    byte[] tgFrameToBlob(TGFrame tgFrame, int imageType, float shrinkRatio, String hcrImageFolder, boolean strip);

    /**
     * 从 tgframe 返回Bitmap
     *
     * @param tgFrame tgframe 对象
     * @param imageType 图片类型
     * @param shrinkRatio 图片缩放比例
     * @param hcrImageFolder 图片文件夹
     * @param strip 是否去掉左右无效frame
     * @return Bitmap
     */
    Bitmap tgFrameToBitmap(TGFrame tgFrame, int imageType, float shrinkRatio, String hcrImageFolder, boolean strip);
}
