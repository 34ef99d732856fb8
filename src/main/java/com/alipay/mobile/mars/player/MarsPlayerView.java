/*
 * Hosts the animation. It decodes scene data through JNI, loads the scene's images, creates a
 * native player, and attaches a texture view whose surface events drive native playback. The
 * constructor runs innerInit, which builds native scene data either from JSON plus a binary or
 * from a single binary. loadImages then fetches each image through the caller's loader and feeds
 * the bytes into the scene data. Once every image has arrived, or at once when there are none,
 * createNativePlayer hands the scene data to a new native player and adds the texture view on the
 * main thread. Native events come back through onEvent and become callback calls. mDestroyedMutex
 * guards mDestroyed, mCallback and the native handles, because loader callbacks and destroy may
 * run on other threads.
 */
package com.alipay.mobile.mars.player;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.Surface;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.mobile.mars.EventEmitter;
import com.alipay.mobile.mars.util.CommonUtil;
import com.alipay.mobile.mars.util.JNIUtil;
import com.alipay.mobile.mars.util.LogUtil;
import com.alipay.mobile.mars.view.MarsTextureView;

import java.util.ArrayList;
import java.util.List;

@MpaasClassInfo(BundleName = "iot-framework-tiny", ExportJarName = "unknown", Level = "container", Product = "容器")
public class MarsPlayerView extends FrameLayout implements EventEmitter.EventListener,
        MarsTextureView.MarsSurfaceListener {

    private static final String TAG = "MarsPlayerView";

    private MarsTextureView mMarsView;
    /**
     * Native player handle, -1 when none; pause, resume and destroy skip every native call in that
     * state.
     */
    private int mNativePlayer = -1;
    /**
     * Native scene data pointer, 0 when none; createNativePlayer hands it to the native player and
     * resets it to 0, after which destroy no longer frees it here.
     */
    private long mSceneDataPtr = 0;
    private ImageView mPlaceHolder = null;
    /**
     * Makes sure play is started only on the first surface; later surfaces are only attached.
     */
    private boolean mPlayed = false;
    /**
     * Stays 0 unless looping is on, when it becomes -1; passed to the native player at creation.
     */
    private int mRepeatCount = 0;
    private float mAspect = 1.0f;
    private boolean mMultiSample = false;
    private int mFps = 30;

    private float mNeedScaleSurface = 1.0f;
    /**
     * Loader callbacks take this lock nested inside their own per-batch lock.
     */
    private final Object mDestroyedMutex = new Object();
    private boolean mDestroyed = false;
    private MarsPlayerOptions.PlayerCallback mCallback;

    private int mRenderLevel;

    public MarsPlayerView(Context context, MarsPlayerOptions options, MarsPlayerOptions.PlayerCallback callback) {
        super(context);
        LogUtil.debug(TAG, "create new 120");
        mCallback = callback;
        mRenderLevel = options.renderLevel;
        mNeedScaleSurface = options.needScaleSurface;
        mMultiSample = options.multiSample;
        mFps = options.fps;
        // With no images the texture view can be added here, before the placeholder; the
        // placeholder, added last, then sits on top until the first-screen event removes it.
        innerInit(options);

        if (options.placeHolder != null) {
            mPlaceHolder = new ImageView(context);
            mPlaceHolder.setImageBitmap(options.placeHolder);
            addView(mPlaceHolder);
        }
    }

    public void pause() {
        LogUtil.debug(TAG, "create pause " + mNativePlayer);
        if (mNativePlayer != -1)
            JNIUtil.nativeMarsEvent(mNativePlayer, 1); // 1: pause
    }

    public void resume() {
        LogUtil.debug(TAG, "create resume " + mNativePlayer);
        if (mNativePlayer != -1) {
            JNIUtil.nativeMarsEvent(mNativePlayer, 2); // 2: resume
        }
    }

    public void destroy() {
        synchronized (mDestroyedMutex) {
            LogUtil.debug(TAG, "create destroy " + mNativePlayer);
            // Set first, under the lock, so pending loader callbacks, createNativePlayer and
            // createMarsView see it and stop reporting.
            mDestroyed = true;
            mCallback = null;

            if (mNativePlayer != -1) {
                // The player is paused before its native destroy and before its event listener is
                // removed.
                JNIUtil.nativeMarsEvent(mNativePlayer, 1); // 1: pause
                JNIUtil.nativeMarsDestroy(mNativePlayer);
                EventEmitter.unregisterListener(mNativePlayer);
                mNativePlayer = -1;
            }

            if (mSceneDataPtr != 0) {
                // Non-zero here only when the scene data was never handed to a native player.
                JNIUtil.nativeSceneDataDestroy(mSceneDataPtr);
                mSceneDataPtr = 0;
            }
        }
    }

    @Override
    protected void finalize() throws Throwable {
        // The -1 and 0 checks make a second destroy skip all native calls, so finalizing after an
        // explicit destroy frees nothing twice.
        destroy();
        super.finalize();
    }

    private void innerInit(MarsPlayerOptions options) {
        LogUtil.debug(TAG, "create innerInit");
        List<MarsJsonModel.ImageInfo> images = new ArrayList<>();
        if (options.json != null) {
            MarsJsonModel jsonModel = new MarsJsonModel(options.json);
            // JSON parsing runs outside the lock; only the destroyed check and native decoding run
            // under it.
            synchronized (mDestroyedMutex) {
                if (mDestroyed)
                    return;

                if (!jsonModel.isValid()) {
                    mCallback.onCreateFail("create json model fail");
                    return;
                }

                // A non-empty path takes priority over bin.
                if(options.binFilePath != null && !options.binFilePath.isEmpty()) {
                    mSceneDataPtr = JNIUtil.nativeSceneDataCreateByPath(options.binFilePath);
                } else {
                    mSceneDataPtr = JNIUtil.nativeSceneDataCreate(options.bin, options.bin.length);
                }

                if (mSceneDataPtr == 0) {
                    mCallback.onCreateFail("decode scene data fail");
                    return;
                }
            }

            images = jsonModel.getImages();
            mAspect = jsonModel.getAspect();
        } else {
            // Single-binary mode: the aspect comes from the native scene data, and the image list
            // stays empty, so no images are loaded.
            if(options.binFilePath != null && !options.binFilePath.isEmpty()) {
                mSceneDataPtr = JNIUtil.nativeSceneDataCreateBySingleBinPath(options.binFilePath);
            } else {
                mSceneDataPtr = JNIUtil.nativeSceneDataCreateBySingleBinData(options.bin, options.bin.length);
            }

            if (mSceneDataPtr <= 0) {
                mCallback.onCreateFail("decode scene data fail");
                return;
            }

            mAspect = JNIUtil.nativeSceneDataGetAspect(mSceneDataPtr);
        }
        // Looping is set on the scene data here and again, as a repeat count of -1, on the native
        // player later.
        JNIUtil.nativeSceneDataSetLooping(mSceneDataPtr, options.looping);
        if (options.looping)
            mRepeatCount = -1;

        loadImages(options.loader, images);
    }

    private void loadImages(MarsPlayerOptions.IMarsPlayerLoader loader, List<MarsJsonModel.ImageInfo> images) {
        // With no images the player is built at once, on the constructor's thread.
        if (images.isEmpty()) {
            createNativePlayer();
            return;
        }

        if (loader == null) {
            mCallback.onCreateFail("loader is null");
            return;
        }
        LogUtil.debug(TAG, "loadImages   " + images.size());
        // {image count, loaded count, 1 while loading / 0 after a failure}
        final int[] temp = new int[]{images.size(), 0, 1};
        // Every load is requested up front, and callbacks may arrive in any order and on any
        // thread, so the shared counters in temp change only under temp's lock.
        for (int i = 0; i < images.size(); i++) {
            MarsJsonModel.ImageInfo image = images.get(i);
            // The astc url is used when set, and that same url string keys the resource in the
            // scene data.
            final String url = image.astc == null ? image.url : image.astc;
            loader.loadImage(url, new MarsPlayerOptions.LoadFileCallback() {
                @Override
                public void onLoad(boolean success, byte[] data) {
                    synchronized (temp) {
                        // After one failure the remaining callbacks are ignored, so onCreateFail
                        // is reported only once for this batch.
                        if (temp[2] == 0) {
                            return;
                        }

                        synchronized (mDestroyedMutex) {
                            if (mDestroyed)
                                return;

                            if (!success) {
                                temp[2] = 0;
                                mCallback.onCreateFail("load image fail");
                                return;
                            }
                            // Counted before decoding, so an image whose bitmap decode fails still
                            // counts toward completion and only an error is logged.
                            temp[1]++;

                            // KTX data goes to native as raw bytes; other formats are decoded to a
                            // Bitmap, passed to the scene, then recycled right after the call.
                            if (CommonUtil.isKtxImageData(data)) {
                                JNIUtil.nativeSetSceneImageResource(mSceneDataPtr, url, data, data.length);
                            } else {
                                Bitmap bitmap = CommonUtil.decodeImage(data);
                                if (bitmap != null) {
                                    JNIUtil.nativeSetSceneImageResourceBmp(mSceneDataPtr, url, bitmap);
                                    bitmap.recycle();
                                } else {
                                    LogUtil.error(TAG, "decode Image failed: " + url);
                                }
                            }
                        }

                        // With 3 images, the third successful callback raises the count to 3 and
                        // builds the player while still holding temp's lock.
                        if (temp[0] == temp[1]) {
                            createNativePlayer();
                        }
                    }
                }
            });
        }
    }

    private void createNativePlayer() {
        LogUtil.debug(TAG, "createNativePlayer " + mDestroyed);
        synchronized (mDestroyedMutex) {
            if (mDestroyed)
                return;

            mNativePlayer = JNIUtil.nativeMarsCreate(mRenderLevel, mNeedScaleSurface, mMultiSample, mFps);
            // A handle of 0 or less counts as failure; the scene data then stays owned here until
            // destroy frees it.
            if (mNativePlayer <= 0) {
                mCallback.onCreateFail("create native player fail");
                return;
            }

            // Registered before playback starts, so native events for this handle reach onEvent.
            EventEmitter.registerListener(mNativePlayer, this);

            // 设置场景数据
            JNIUtil.nativeSetSceneData(mNativePlayer, mSceneDataPtr);
            // The native player now owns the scene data; clearing the pointer stops destroy from
            // freeing it as well.
            mSceneDataPtr = 0;

            // 设置重复播放次数
            JNIUtil.nativeSetRepeatCount(mNativePlayer, mRepeatCount);
        }

        // Android views must be added on the main thread, so calls from loader threads post the
        // view creation instead.
        if (isMainThread()) {
            LogUtil.debug(TAG, "createMarsView OnMainThread");
            createMarsView();
        } else {
            post(new Runnable() {
                @Override
                public void run() {
                    createMarsView();
                }
            });
        }
    }

    private void createMarsView() {
        LogUtil.debug(TAG, "createMarsView");
        // The texture view is added outside the lock; only the success callback depends on the
        // destroyed flag.
        mMarsView = new MarsTextureView(getContext(), this);
        addView(mMarsView);

        synchronized (mDestroyedMutex) {
            if ( mDestroyed ) {
                return;
            }
            mCallback.onCreateSuccess(mAspect);
        }
    }

    @Override
    public void onEvent(int ev, String msg) {
        try {
            LogUtil.debug(TAG, "onEvent " + ev + " " + msg);
            switch (ev) {
                case 2: { // first screen shown
                    // Placeholder removal is posted to the view's thread, while the callback below
                    // runs on the calling thread.
                    post(new Runnable() {
                        @Override
                        public void run() {
                            if (mPlaceHolder != null)
                                removeView(mPlaceHolder);
                        }
                    });

                    mCallback.onAnimationFirstScreen();
                    break;
                }
                case 5: // animation finished
                    mCallback.onAnimationFinish();

                    break;
                case 6: // message item begins
                    mCallback.onMessageItem(msg, "MESSAGE_ITEM_PHRASE_BEGIN");

                    break;
                case 7: // message item ends
                    mCallback.onMessageItem(msg, "MESSAGE_ITEM_PHRASE_END");

                    break;
            }
        } catch (Exception e) {
            LogUtil.error(TAG, "onEvent e: " + e.getMessage());
        }
    }

    @Override
    public void onSurfaceCreated(Surface surface) {
        // Every new surface is attached, but play is called only for the first, so a recreated
        // surface resumes rendering without a second play call.
        JNIUtil.nativeSetupSurface(mNativePlayer, surface);
        if (!mPlayed) {
            JNIUtil.nativeMarsPlay(mNativePlayer);
            mPlayed = true;
        }
    }

    private boolean isMainThread() {
        return Looper.getMainLooper() == Looper.myLooper();
    }


    @Override
    public void onSurfaceResize(int width, int height) {
        // Forwards the new pixel size to the native player.
        JNIUtil.nativeResizeSurface(mNativePlayer, width, height);
    }

    @Override
    public void onSurfaceDestroyed() {
        // Detaches the surface from the native player; the next onSurfaceCreated attaches a new
        // one.
        JNIUtil.nativeDestroySurface(mNativePlayer);
    }

}
