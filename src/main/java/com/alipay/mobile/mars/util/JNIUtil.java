package com.alipay.mobile.mars.util;

import android.graphics.Bitmap;
import android.view.Surface;

/** The native calls of the scene-animation player (libmarsnative): scene data, player, surface. */
public final class JNIUtil {
    private JNIUtil() {
    }

    public static native long nativeSceneDataCreate(byte[] data, int length);

    public static native long nativeSceneDataCreateByPath(String path);

    public static native long nativeSceneDataCreateBySingleBinPath(String path);

    public static native long nativeSceneDataCreateBySingleBinData(byte[] data, int length);

    public static native void nativeSceneDataDestroy(long sceneData);

    public static native float nativeSceneDataGetAspect(long sceneData);

    public static native void nativeSceneDataSetLooping(long sceneData, boolean looping);

    public static native void nativeSetSceneImageResource(long sceneData, String url, byte[] data, int length);

    public static native void nativeSetSceneImageResourceBmp(long sceneData, String url, Bitmap bitmap);

    public static native int nativeMarsCreate(int renderLevel, float scaleSurface, boolean multiSample, int fps);

    public static native void nativeSetSceneData(int player, long sceneData);

    public static native void nativeSetRepeatCount(int player, int repeatCount);

    public static native void nativeSetupSurface(int player, Surface surface);

    public static native void nativeResizeSurface(int player, int width, int height);

    public static native void nativeDestroySurface(int player);

    public static native void nativeMarsPlay(int player);

    /** Events: 1 pause, 2 resume. */
    public static native void nativeMarsEvent(int player, int event);

    public static native void nativeMarsDestroy(int player);
}
