/*
 * Describes a sticker drawn over video: static stickers carry a Bitmap, while dynamic ones carry a
 * resource path marked isGif along with play count, freeze and one-frame flags. The factory
 * methods wrap the two constructors and log each new item through toString, and native code reads
 * bounds and bitmap through the nativeGet methods.
 */
package com.alipay.android.phone.blox.data;

import android.graphics.Bitmap;

import com.alipay.android.phone.blox.framework.BloxLog;
import com.alipay.android.phone.blox.framework.InvokeByNative;
import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "iot-component-alg", ExportJarName = "api", Level = "product", Product = "业务组件")
public class BloxPasterItem {
    private static final String TAG = "BloxPasterItem";

    /**
     * Starts as a fresh BloxRect, so a null bounds argument leaves this default rectangle rather
     * than null; the constructors only log that case.
     */
    public BloxRect bounds = new BloxRect();
    public int zIndex = 0;
    public float radian = 0;

    public String resPath;
    public Bitmap bitmap;
    public boolean isGif = false;
    public boolean isGifOneFrame = false;
    public boolean freeze = false;
    public int playCount = 0;

    public BloxPasterItem(BloxRect bounds, int zIndex, float radian, Bitmap bitmap) {
        if (bounds == null) {
            BloxLog.LogE(TAG, "static bounds is null");
        } else {
            this.bounds = bounds;
        }
        this.zIndex = zIndex;
        // The sign is flipped on storage, so passing 0.5 radians stores -0.5 and the stored value
        // runs opposite to the caller's rotation.
        this.radian = -radian;
        this.bitmap = bitmap;
        this.isGif = false;
    }

    /**
     * Dynamic constructor: isGif is forced true and bitmap stays null, with resPath naming the
     * resource instead.
     */
    public BloxPasterItem(BloxRect bounds, int zIndex, float radian, String resPath, int playCount, boolean freeze, boolean isOneFrame) {
        if (bounds == null) {
            BloxLog.LogE(TAG, "dynamic bounds is null");
        } else {
            this.bounds = bounds;
        }
        this.zIndex = zIndex;
        this.radian = -radian;
        this.resPath = resPath;
        this.isGif = true;
        this.isGifOneFrame = isOneFrame;
        this.freeze = freeze;
        this.playCount = playCount;
    }
    /**
     * @hidden
     * 创建动态贴纸项
     * @param bounds 位置区域
     * @param zIndex 图层
     * @param radian 弧度
     * @param resPath 资源路径
     * @param playCount 播放次数
     * @param freeze 是否冻结
     * @return 贴纸项
     */
    public static BloxPasterItem createDynamic(BloxRect bounds, int zIndex, float radian, String resPath, int playCount, boolean freeze) {
        // Passes isOneFrame as false; createOneFrameDynamic is the only factory that sets it.
        BloxPasterItem item = new BloxPasterItem(bounds, zIndex, radian, resPath, playCount, freeze, false);
        BloxLog.LogD(TAG, "createDynamic item = " + item);
        return item;
    }

    /**
     * @hidden
     * 创建静态贴纸项
     * @param bounds 位置区域
     * @param zIndex 图层
     * @param radian 弧度
     * @param bitmap 资源位图
     * @return 贴纸项
     */
    public static BloxPasterItem createStatic(BloxRect bounds, int zIndex, float radian, Bitmap bitmap) {
        BloxPasterItem item = new BloxPasterItem(bounds, zIndex, radian, bitmap);
        BloxLog.LogD(TAG, "createStatic item = " + item);
        return item;
    }

    /**
     * @hidden 动态贴纸项，只播放一帧
     */
    public static BloxPasterItem createOneFrameDynamic(BloxRect bounds, int zIndex, float radian, String resPath) {
        // One-frame dynamic sticker with playCount fixed at 1 and both freeze and isGifOneFrame
        // true.
        BloxPasterItem item = new BloxPasterItem(bounds, zIndex, radian, resPath, 1, true, true);
        BloxLog.LogD(TAG, "createOneFrameDynamic item = " + item);
        return item;
    }

    /**
     * @hidden
     * @return 获取位置区域
     */
    @InvokeByNative
    public Object nativeGetBounds() {
        return bounds;
    }

    /**
     * @hidden
     * @return 获取位图
     */
    @InvokeByNative
    public Object nativeGetBitmap() {
        return bitmap;
    }

    /**
     * Used by the factory debug logs; the bitmap prints through Bitmap.toString, not as pixel
     * data.
     */
    @Override
    public String toString() {
        return "BloxPasterItem{" +
                "bounds=" + bounds +
                ", zIndex=" + zIndex +
                ", radian=" + radian +
                ", resPath='" + resPath + '\'' +
                ", bitmap=" + bitmap +
                ", isGif=" + isGif +
                ", isGifOneFrame=" + isGifOneFrame +
                ", freeze=" + freeze +
                ", playCount=" + playCount +
                '}';
    }
}
