// Stand-in for the scene-animation library libmarsnative (a renderer, not rebuilt): a Robolectric shadow of JNIUtil's natives. Scene data and players are handles; a played scene shows its first screen and, unless it loops, finishes, each told through EventEmitter.
package com.alipay.mobile.mars.host;

import android.graphics.Bitmap;
import android.view.Surface;

import com.alipay.mobile.mars.EventEmitter;
import com.alipay.mobile.mars.util.JNIUtil;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

@Implements(value = JNIUtil.class, isInAndroidSdk = false)
public class ScenePlayerHost {
    private static final AtomicInteger sIds = new AtomicInteger();
    /** Scene data handle -> looping. */
    private static final Map<Long, Boolean> sScenes = new ConcurrentHashMap<>();
    /** Player -> repeat count (-1 loops). */
    private static final Map<Integer, Integer> sPlayers = new ConcurrentHashMap<>();

    private static long newScene(boolean valid) {
        if (!valid) {
            return 0;
        }
        long handle = sIds.incrementAndGet();
        sScenes.put(handle, false);
        return handle;
    }

    @Implementation
    protected static long nativeSceneDataCreate(byte[] data, int length) {
        return newScene(data != null && length > 0);
    }

    @Implementation
    protected static long nativeSceneDataCreateByPath(String path) {
        return newScene(path != null && new java.io.File(path).isFile());
    }

    @Implementation
    protected static long nativeSceneDataCreateBySingleBinPath(String path) {
        return nativeSceneDataCreateByPath(path);
    }

    @Implementation
    protected static long nativeSceneDataCreateBySingleBinData(byte[] data, int length) {
        return nativeSceneDataCreate(data, length);
    }

    @Implementation
    protected static void nativeSceneDataDestroy(long sceneData) {
        sScenes.remove(sceneData);
    }

    @Implementation
    protected static float nativeSceneDataGetAspect(long sceneData) {
        return 1.0f;
    }

    @Implementation
    protected static void nativeSceneDataSetLooping(long sceneData, boolean looping) {
        if (sScenes.containsKey(sceneData)) {
            sScenes.put(sceneData, looping);
        }
    }

    @Implementation
    protected static void nativeSetSceneImageResource(long sceneData, String url, byte[] data, int length) {
    }

    @Implementation
    protected static void nativeSetSceneImageResourceBmp(long sceneData, String url, Bitmap bitmap) {
    }

    @Implementation
    protected static int nativeMarsCreate(int renderLevel, float scaleSurface, boolean multiSample, int fps) {
        int player = sIds.incrementAndGet();
        sPlayers.put(player, 0);
        return player;
    }

    @Implementation
    protected static void nativeSetSceneData(int player, long sceneData) {
        Boolean looping = sScenes.remove(sceneData);
        if (looping != null && looping && sPlayers.containsKey(player)) {
            sPlayers.put(player, -1);
        }
    }

    @Implementation
    protected static void nativeSetRepeatCount(int player, int repeatCount) {
        if (sPlayers.containsKey(player)) {
            sPlayers.put(player, repeatCount);
        }
    }

    @Implementation
    protected static void nativeSetupSurface(int player, Surface surface) {
    }

    @Implementation
    protected static void nativeResizeSurface(int player, int width, int height) {
    }

    @Implementation
    protected static void nativeDestroySurface(int player) {
    }

    /** Event 2: first screen shown; event 5: finished (a looping scene never finishes). */
    @Implementation
    protected static void nativeMarsPlay(int player) {
        Integer repeat = sPlayers.get(player);
        if (repeat == null) {
            return;
        }
        EventEmitter.emit(player, 2, "");
        if (repeat != -1) {
            EventEmitter.emit(player, 5, "");
        }
    }

    @Implementation
    protected static void nativeMarsEvent(int player, int event) {
    }

    @Implementation
    protected static void nativeMarsDestroy(int player) {
        sPlayers.remove(player);
    }
}
