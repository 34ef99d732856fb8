/*
 * Hosts a Lottie animation as a platform component whose animation source comes from the
 * component's params. The constructor and any later change of the src attribute run initAnimation.
 * It picks where the animation JSON comes from: a native callback for a path, the app's Android
 * assets for a relative assetsPath, or a file under the rocket app root for an absolute one. It
 * pairs that source with a matching image delegate, applies the repeat count and optional cache
 * key, and plays if autoplay is set. Events bound through onBindEvents set flags, and the animator
 * listener installed in getView reads those flags at callback time before calling fireEvent.
 * initAnimation needs mView to be set when the super constructor returns; otherwise it returns -1
 * and the constructor reports the failure.
 */
package com.alipay.iot.iotiny.cl.component.lottie;

import android.animation.Animator;
import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.airbnb.lottie.FontAssetDelegate;
import com.airbnb.lottie.ImageAssetDelegate;
import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieImageAsset;
import com.airbnb.lottie.LottieListener;
import com.alipay.iot.iotiny.cl.CLBaseRocket;
import com.alipay.iot.iotiny.cl.CLog;
import com.alipay.iot.iotiny.cl.ICLNativeCallback;
import com.alipay.iot.iotiny.cl.RocketEngineBase;
import com.alipay.iot.iotiny.cl.component.CLBasePlatformView;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import org.json.JSONArray;
import org.json.JSONObject;

@MpaasClassInfo(BundleName = "iot-framework-tiny", ExportJarName = "api", Level = "container", Product = "容器")
public class CLottiePlatformView extends CLBasePlatformView<LottieAnimationView> {

    /**
     * +--------------------------------------------------------------------------------+
     * |                                     log                                        |
     * +--------------------------------------------------------------------------------+
     */
    private static final String TAG = "CLBasePlatformView";

    /**
     * +--------------------------------------------------------------------------------+
     * |                                  constants                                     |
     * +--------------------------------------------------------------------------------+
     */
    private static final String PARAMS_LOTTIE_CACHE = "lottie_cache";
    /**
     * Keys read from the parsed src JSON, or from params itself when src is absent or unparsable;
     * repeatCount and autoplay are always read from params.
     */
    private static final String PARAMS_K_PATH = "path";
    private static final String PARAMS_K_ASSETS_PATH = "assetsPath";
    private static final String PARAMS_K_MD5 = "md5";
    private static final String PARAMS_K_REPEAT_COUNT = "repeatCount";
    private static final String PARAMS_K_AUTOPLAY = "autoplay";
    private static final String PARAMS_K_SRC = "src";
    // 回调事件名
    private static final String EVENT_NAME_ON_ANIMATION_START = "onAnimationStart";
    private static final String EVENT_NAME_ON_ANIMATION_END = "onAnimationEnd";
    private static final String EVENT_NAME_ON_ANIMATION_CANCEL = "onAnimationCancel";
    private static final String EVENT_NAME_ON_ANIMATION_REPEAT = "onAnimationRepeat";

    /**
     * +--------------------------------------------------------------------------------+
     * |                                    fields                                      |
     * +--------------------------------------------------------------------------------+
     */
    @Nullable
    private String mSrc = "";
    /**
     * Kept across calls: initAnimation overwrites it only when params contains autoplay, so a
     * later src update without that key reuses the previous value.
     */
    private boolean mAutoPlay = false;
    /**
     * Like mAutoPlay, kept until a params object carrying repeatCount replaces it.
     */
    private int mRepeatCount = 0;
    /**
     * Binding flags; onBindEvents only ever sets them to true and this class never clears them.
     */
    private boolean mBoundAnimationStartEvent = false;
    private boolean mBoundAnimationEndEvent = false;
    private boolean mBoundAnimationCancelEvent = false;
    private boolean mBoundAnimationRepeatEvent = false;

    /**
     * +--------------------------------------------------------------------------------+
     * |                                  create_destroy                                |
     * +--------------------------------------------------------------------------------+
     */

    public CLottiePlatformView(@NonNull CLBaseRocket rocket,
                               int componentId,
                               @NonNull String stringComponentId,
                               @Nullable JSONObject params) {
        super(rocket, componentId, stringComponentId, params);
        // initAnimation runs after the super constructor, relying on the base class having already
        // created mView.
        int ret = initAnimation(params);
        // Any non-zero init result, such as -19 for a missing assetsPath, is forwarded to the
        // rocket as status -1011 with that result as the detail code.
        if ((0 != ret) && (null != rocket)) {
            rocket.onStatusChanged(-1011,
                    ret, "CLottiePlatformView#ctor init failed.");
        }
    }

    /**
     * create_destroy
     */

    /**
     * +--------------------------------------------------------------------------------+
     * |                                 override_public                                |
     * +--------------------------------------------------------------------------------+
     */
    @Override
    @NonNull
    public LottieAnimationView getView(Context context) {
        // Each call builds a fresh view with its own failure listener, font delegate and animator
        // listener; the image delegate is attached later by initAnimation.
        LottieAnimationView platformView = new CLottieAnimationView(context);
        // Load failures from Lottie are only logged here; initAnimation reports its own errors
        // through return codes and rocket status.
        platformView.setFailureListener(new LottieListener<Throwable>() {
            @Override
            public void onResult(Throwable result) {
                CLog.e(TAG, "[CLottiePlatformView#failureListener] failed."
                        + " with throwable=" + result);
            }
        });
        platformView.setFontAssetDelegate(new FontAssetDelegate() {
            @Override
            public Typeface fetchFont(String fontFamily) {
                Typeface typeface;
                // Fonts are resolved through the engine-wide native callback on each request, not
                // cached by this class.
                ICLNativeCallback nativeCallback = RocketEngineBase.getInstance()
                        .getRocketEngineCallback();
                if (null == nativeCallback) {
                    CLog.e(TAG, "[CLottiePlatformView#fetchFont] failed."
                            + " nativeCallback cannot be null");
                    typeface = Typeface.DEFAULT;
                } else {
                    typeface = nativeCallback.fetchLottieFont(fontFamily);
                    if (null == typeface) {
                        CLog.e(TAG, "[CLottiePlatformView#fetchFont] failed."
                                + " nativeCallback#fetchFont return null");
                        // In debug builds a missing font raises an exception with the family name;
                        // release builds fall back to Typeface.DEFAULT.
                        if (RocketEngineBase.getInstance().isDebug()) {
                            throw new RuntimeException("nativeCallback#fetchFont return null"
                                    + " with fontFamily=" + fontFamily);
                        }
                        typeface = Typeface.DEFAULT;
                    }
                }
                return (typeface);
            }
        });
        platformView.addAnimatorListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                CLog.i(TAG, "[CLottiePlatformView#onAnimationStart] "
                        + toShortString());
                // The flag is read when the callback fires, so events bound after the view was
                // created still take effect.
                if (mBoundAnimationStartEvent) {
                    fireEvent(EVENT_NAME_ON_ANIMATION_START, new JSONObject());
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                CLog.i(TAG, "[CLottiePlatformView#onAnimationEnd] "
                        + toShortString());
                if (mBoundAnimationEndEvent) {
                    fireEvent(EVENT_NAME_ON_ANIMATION_END, new JSONObject());
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                CLog.i(TAG, "[CLottiePlatformView#onAnimationCancel] "
                        + toShortString());
                if (mBoundAnimationCancelEvent) {
                    fireEvent(EVENT_NAME_ON_ANIMATION_CANCEL, new JSONObject());
                }
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
                // Unlike the other three callbacks, repeat is not logged, since it can fire on
                // every loop.
                if (mBoundAnimationRepeatEvent) {
                    fireEvent(EVENT_NAME_ON_ANIMATION_REPEAT, new JSONObject());
                }
            }
        });
        return (platformView);
    }

    @Override
    protected int onUpdateStyles(@NonNull JSONObject params) {
        // Base styles are applied first; the background colour is then layered on top and needs
        // mView.
        super.onUpdateStyles(params);

        int ret = 0;
        if (null == mView) {
            CLog.e(TAG, "[CLottiePlatformView#onUpdateStyles] failed. mView cannot be null");
            ret = -1;
        } else {
            // 更新背景颜色
            if (params.has("backgroundColor")) {
                // An absent key, an empty string or a colour that Color.parseColor rejects leaves
                // the current background unchanged; a value such as "#80FF0000" or a colour name
                // is accepted.
                String backgroundColorStr = params
                        .optString("backgroundColor", "");
                if (!TextUtils.isEmpty(backgroundColorStr)) {
                    try {
                        int backgroundColor = Color.parseColor(backgroundColorStr);
                        mView.setBackgroundColor(backgroundColor);
                    } catch (Throwable ignored) {
                        CLog.e(TAG, "[CLottiePlatformView#onUpdateStyles#backgroundColor]"
                                + " failed. illegal backgroundColor=" + backgroundColorStr);
                    }
                }
            }
        }
        // Returns -1 only when there is no view; a bad colour is logged but still yields 0.
        return (ret);
    }

    @Override
    protected int onUpdateAttrs(@NonNull JSONObject params) {
        super.onUpdateAttrs(params);
        // Only a src value that differs from mSrc triggers a reload, and the whole params object
        // is passed, so repeatCount and autoplay in the same update apply too.
        if (params.has(PARAMS_K_SRC)) {
            String src = params.optString(PARAMS_K_SRC);
            if (!TextUtils.equals(mSrc, src)) {
                // The init result is not propagated; this method returns 0 whatever initAnimation
                // reports.
                initAnimation(params);
            }
        }
        return (0);
    }

    @Override
    protected int onBindEvents(@NonNull JSONArray events) {
        super.onBindEvents(events);
        final int size = events.length();
        // Unknown names fall to the default branch and are ignored; a repeated name just sets the
        // same flag again.
        for (int i = 0; i < size; ++i) {
            String eventName = events.optString(i, "");
            switch (eventName) {
                case EVENT_NAME_ON_ANIMATION_START: {
                    mBoundAnimationStartEvent = true;
                }
                break;
                case EVENT_NAME_ON_ANIMATION_END: {
                    mBoundAnimationEndEvent = true;
                }
                break;
                case EVENT_NAME_ON_ANIMATION_CANCEL: {
                    mBoundAnimationCancelEvent = true;
                }
                break;
                case EVENT_NAME_ON_ANIMATION_REPEAT: {
                    mBoundAnimationRepeatEvent = true;
                }
                break;
                default: {
                }
            }
        }
        return (0);
    }

    @Override
    public void onDestroy() {
        if (null == mView) {
            CLog.e(TAG, "[CLottiePlatformView#onDestroy] failed. mView cannot be null");
        } else {
            // Listeners are removed before cancelling, so cancelAnimation does not send an
            // onAnimationCancel event for a destroyed component.
            mView.removeAllAnimatorListeners();
            mView.cancelAnimation();
        }
    }

    /**
     * override_public
     */

    /**
     * +--------------------------------------------------------------------------------+
     * |                                     service_private                            |
     * +--------------------------------------------------------------------------------+
     */
    private int initAnimation(JSONObject params) {
        int ret = 0;
        if (null == params) {
            CLog.e(TAG, "[CLottiePlatformView#initAnimation] failed. params cannot be null");
            ret = -19;
        } else {
            CLog.i(TAG, "[CLottiePlatformView#initAnimation] "
                    + toShortString() + " with params=" + params);
            if (null == mView) {
                CLog.e(TAG, "[CLottiePlatformView#initAnimation] failed. mView cannot be null");
                ret = -1;
            } else if (null == mRocket) {
                CLog.e(TAG, "[CLottiePlatformView#initAnimation] failed. mRocket cannot be null");
                ret = -14;
            } else {
                if (params.has(PARAMS_K_REPEAT_COUNT)) {
                    mRepeatCount = params.optInt(PARAMS_K_REPEAT_COUNT, 0);
                }
                if (params.has(PARAMS_K_AUTOPLAY)) {
                    mAutoPlay = params.optBoolean(PARAMS_K_AUTOPLAY, false);
                }
                // A false autoplay is only logged as a warning; loading continues and the
                // animation waits for an explicit play.
                if (!mAutoPlay) {
                    CLog.w(TAG, "[CLottiePlatformView#initAnimation] failed."
                            + " mAutoPlay=" + mAutoPlay);
                }

                JSONObject srcJson = null;
                if (params.has(PARAMS_K_SRC)) {
                    try {
                        // mSrc is recorded before parsing, so even an unparsable src string
                        // becomes the value that onUpdateAttrs compares against.
                        mSrc = params.optString(PARAMS_K_SRC, "");
                        if (!TextUtils.isEmpty(mSrc)) {
                            srcJson = new JSONObject(mSrc);
                        } else {
                            CLog.e(TAG, "[CLottiePlatformView#initAnimation] failed."
                                    + " mSrc cannot be empty");
                        }
                    } catch (Throwable throwable) {
                        CLog.e(TAG, "[CLottiePlatformView#initAnimation] failed."
                                + " illegal src with params=" + params
                                + ", exception=" + throwable);
                    }
                    if (null == srcJson) {
                        CLog.e(TAG, "[CLottiePlatformView#initAnimation] failed."
                                + " src cannot be null with params=" + params);
                    }
                }
                // An empty, missing or invalid src falls back to reading assetsPath, path and md5
                // straight from params.
                if (null == srcJson) {
                    // compatible
                    srcJson = params;
                }
                // assetsPath is required even when path could supply the JSON through the native
                // callback; without it the method returns -19 before trying either source.
                String assetsPath = srcJson.optString(PARAMS_K_ASSETS_PATH, "");
                InputStream jsonInputStream = null;
                if (TextUtils.isEmpty(assetsPath)) {
                    CLog.e(TAG, "[CLottiePlatformView#init] failed. assetsPath cannot be empty");
                    ret = -19;
                } else {
                    try {
                        String path = srcJson.optString(PARAMS_K_PATH, "");
                        String md5 = srcJson.optString(PARAMS_K_MD5, "");
                        ImageAssetDelegate imageAssetDelegate;
                        String cacheKey = null;
                        // A breakable block: each break leaves jsonInputStream null, so the asset
                        // lookup below still runs when the native path cannot deliver the JSON.
                        do {
                            if (TextUtils.isEmpty(path)) {
                                imageAssetDelegate = null;
                                break;
                            }
                            final ICLNativeCallback nativeCallback = RocketEngineBase.getInstance()
                                    .getRocketEngineCallback();
                            if (null == nativeCallback) {
                                CLog.e(TAG, "[CLottiePlatformView#init#path] failed."
                                        + " nativeCallback cannot be null");
                                imageAssetDelegate = null;
                                break;
                            }
                            // md5 is passed alongside the path to the native callback; an empty
                            // string is passed when the key is absent.
                            jsonInputStream = nativeCallback
                                    .fetchLottieJsonInputStream(path, md5);
                            if (null == jsonInputStream) {
                                CLog.e(TAG, "[CLottiePlatformView#init#path] failed."
                                        + " nativeCallback#fetchLottieJsonInputStream cannot return null"
                                        + " with path=" + path);
                                imageAssetDelegate = null;
                                break;
                            }
                            // Cache keys carry a source prefix, so a native path and an asset path
                            // with the same text map to different keys.
                            cacheKey = "iotiny_lottie_path_" + path;
                            imageAssetDelegate = new ImageAssetDelegate() {
                                @Nullable
                                @Override
                                public Bitmap fetchBitmap(LottieImageAsset lottieImageAsset) {
                                    // Every image is requested from the native callback with the
                                    // same path that supplied the JSON.
                                    Bitmap bitmap = nativeCallback
                                            .fetchLottieBitmap(lottieImageAsset, path);
                                    if (null == bitmap) {
                                        CLog.e(TAG, "[CLottiePlatformView#fetchBitmap] failed."
                                                + " nativeCallback#fetchLottieBitmap cannot return null");
                                        if (null != mRocket) {
                                            mRocket.onStatusChanged(-1013,
                                                    -33,
                                                    "path " + " fetchBitmap failed. bitmap cannot be null");
                                        }
                                        // A 1x1 ALPHA_8 bitmap stands in for the missing image so
                                        // the animation still receives a bitmap; the rocket is
                                        // told with status -1013 and detail -33.
                                        bitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ALPHA_8);
                                    }
                                    return (bitmap);
                                }
                            }
                            ;
                        } while (false);

                        do {
                            // Skips the asset lookup when the native path already opened the JSON
                            // stream.
                            if ((null != jsonInputStream) || TextUtils.isEmpty(assetsPath)) {
                                break;
                            }
                            // Images are looked up next to the JSON file: assetsPath
                            // "anim/loading/data.json" has its last slash at 12, giving
                            // imageFolder "anim/loading/".
                            String imageFolder = "";
                            int pos = assetsPath.lastIndexOf("/");
                            // A path with no slash, or with only a leading one as in "/data.json"
                            // (pos 0), leaves imageFolder empty.
                            if (pos > 0) {
                                imageFolder = assetsPath.substring(0, pos);
                            }
                            if (TextUtils.isEmpty(imageFolder)) {
                                imageFolder = "";
                            } else {
                                if (!imageFolder.endsWith("/")) {
                                    imageFolder = imageFolder + "/";
                                }
                            }
                            // A relative assetsPath is opened from the APK's AssetManager; an
                            // absolute one falls through to the rocket app root below.
                            if (!assetsPath.startsWith("/")) {
                                final AssetManager assetManager = mView.getResources().getAssets();
                                // open throws for a missing asset; that exception reaches the
                                // outer catch and makes the method return -21.
                                jsonInputStream = assetManager.open(assetsPath);
                                cacheKey = "iotiny_lottie_assetsPath_android_" + assetsPath;
                                final String finalImageFolder = imageFolder;
                                imageAssetDelegate = new ImageAssetDelegate() {
                                    @Nullable
                                    @Override
                                    public Bitmap fetchBitmap(LottieImageAsset lottieImageAsset) {
                                        Bitmap bitmap;
                                        if (null == lottieImageAsset) {
                                            CLog.e(TAG, "[CLottiePlatformView#fetchBitmap] failed."
                                                    + " nativeCallback#fetchLottieBitmap lottieImageAsset cannot be null");
                                            bitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ALPHA_8);
                                        } else {
                                            // With imageFolder "anim/loading/", an image named
                                            // "img_0.png" is opened as "anim/loading/img_0.png".
                                            File imageFile = new File(finalImageFolder
                                                    , lottieImageAsset.getFileName());
                                            String fileName = imageFile.getPath();
                                            if (TextUtils.isEmpty(fileName)) {
                                                CLog.e(TAG, "[CLottiePlatformView#fetchBitmap] failed."
                                                        + " nativeCallback#fetchLottieBitmap fileName cannot be empty");
                                            }
                                            // try-with-resources closes each image stream once it
                                            // is decoded, whether or not decoding succeeds.
                                            try(InputStream inputStream = assetManager.open(fileName)){
                                                bitmap = BitmapFactory.decodeStream(inputStream);
                                                if (null == bitmap) {
                                                    CLog.e(TAG, "[CLottiePlatformView#fetchBitmap] failed."
                                                            + " BitmapFactory.decodeStream failed"
                                                            + " with fileName=" + fileName);
                                                    if (null != mRocket) {
                                                        mRocket.onStatusChanged(-1013,
                                                                -33,
                                                                "assetsPath_android fetchBitmap failed. bitmap cannot be null");
                                                    }
                                                    bitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ALPHA_8);
                                                }
                                            } catch (Throwable throwable) {
                                                CLog.e(TAG, "[CLottiePlatformView#fetchBitmap] failed."
                                                        + " catch exception=" + throwable + " with fileName=" + fileName);
                                                if (null != mRocket) {
                                                    mRocket.onStatusChanged(-1013,
                                                            -21,
                                                            "assetsPath_android fetchBitmap failed. with exception");
                                                }
                                                bitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ALPHA_8);
                                            }
                                        }
                                        return (bitmap);
                                    }
                                }
                                ;
                                break;
                            }

                            String rocketAppRootPath;
                            if (null != mRocket) {
                                rocketAppRootPath = mRocket.getRocketAppRootPath();
                            } else {
                                rocketAppRootPath = null;
                            }
                            // A missing root becomes an empty string, and isInsideFolder then
                            // skips its containment check.
                            if ((null == rocketAppRootPath) || TextUtils.isEmpty(rocketAppRootPath)) {
                                CLog.e(TAG, "[CLottiePlatformView#init#assetPath#miniApp] failed."
                                        + " rocketAppRootPath cannot be empty");
                                rocketAppRootPath = "";
                            } else {
                                // A trailing separator is appended so the root and assetsPath join
                                // as directory and child.
                                if (!rocketAppRootPath.endsWith("/")) {
                                    rocketAppRootPath = rocketAppRootPath + "/";
                                }
                            }
                            // The absolute assetsPath is resolved beneath the root: root
                            // "/data/app/root/" with "/lottie/a.json" gives
                            // "/data/app/root/lottie/a.json".
                            File jsonFile = new File(rocketAppRootPath, assetsPath);
                            String jsonPath = jsonFile.getPath();
                            // Canonical containment check: an assetsPath such as
                            // "/../other/a.json" resolves outside the root and is refused, leaving
                            // no stream.
                            if (!isInsideFolder(rocketAppRootPath, jsonFile)) {
                                CLog.e(TAG, "[CLottiePlatformView#init#assetPath#miniApp] failed. jsonPath=" + jsonPath
                                        + " is outside rocketAppRootPath");
                                break;
                            }
                            // A missing file or a directory also leaves the stream null, which
                            // leads to -1 below rather than an exception.
                            if (!jsonFile.exists()) {
                                CLog.e(TAG, "[CLottiePlatformView#init#assetPath#miniApp] failed. jsonPath=" + jsonPath
                                        + " don't exists");
                                break;
                            }
                            if (jsonFile.isDirectory()) {
                                CLog.e(TAG, "[CLottiePlatformView#init#assetPath#miniApp] failed. jsonPath=" + jsonPath
                                        + " cannot be directory");
                                break;
                            }
                            jsonInputStream = new FileInputStream(jsonFile);
                            cacheKey = "iotiny_lottie_assetsPath_miniapp_" + jsonPath;
                            final String finalRootPath = rocketAppRootPath;
                            // Image folder under the root: root "/data/app/root/" with imageFolder
                            // "/lottie/" gives "/data/app/root/lottie".
                            final String finalImageFolder = new File(rocketAppRootPath
                                    , imageFolder).getPath();
                            imageAssetDelegate = new ImageAssetDelegate() {
                                @Nullable
                                @Override
                                public Bitmap fetchBitmap(LottieImageAsset lottieImageAsset) {
                                    Bitmap bitmap;
                                    if (null == lottieImageAsset) {
                                        CLog.e(TAG, "[CLottiePlatformView#fetchBitmap] failed."
                                                + " nativeCallback#fetchLottieBitmap lottieImageAsset cannot be null");
                                        bitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ALPHA_8);
                                    } else {
                                        File imageFile = new File(finalImageFolder
                                                , lottieImageAsset.getFileName());
                                        String fileName = imageFile.getPath();
                                        if (TextUtils.isEmpty(fileName)) {
                                            CLog.e(TAG, "[CLottiePlatformView#fetchBitmap] failed."
                                                    + " nativeCallback#fetchLottieBitmap fileName cannot be empty");
                                        }
                                        // Image names come from the animation JSON, so each
                                        // resolved image file is checked against the root again;
                                        // one outside it gets the placeholder.
                                        if (!isInsideFolder(finalRootPath, imageFile)) {
                                            CLog.e(TAG, "[CLottiePlatformView#fetchBitmap] failed."
                                                    + " fileName=" + fileName + " is outside rocketAppRootPath");
                                            bitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ALPHA_8);
                                        } else {
                                            try(InputStream inputStream = new FileInputStream(fileName)){
                                                bitmap = BitmapFactory.decodeStream(inputStream);
                                                if (null == bitmap) {
                                                    CLog.e(TAG, "[CLottiePlatformView#fetchBitmap] failed."
                                                            + " BitmapFactory.decodeStream failed"
                                                            + " with fileName=" + fileName);
                                                    if (null != mRocket) {
                                                        mRocket.onStatusChanged(-1013,
                                                                -33,
                                                                "assetsPath_miniapp fetchBitmap failed. bitmap cannot be null");
                                                    }
                                                    bitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ALPHA_8);
                                                }
                                            } catch (Throwable throwable) {
                                                CLog.e(TAG, "[CLottiePlatformView#fetchBitmap] failed."
                                                        + " catch exception=" + throwable + " with fileName=" + fileName);
                                                if (null != mRocket) {
                                                    mRocket.onStatusChanged(-1013,
                                                            -21,
                                                            "assetsPath_miniapp fetchBitmap failed. with exception");
                                                }
                                                bitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ALPHA_8);
                                            }
                                        }
                                    }
                                    return (bitmap);
                                }
                            }
                            ;
                        } while (false);

                        // If no source produced a stream, the view is left as it was, including
                        // any animation already loaded and playing.
                        if (null == jsonInputStream) {
                            CLog.e(TAG, "[CLottiePlatformView#init] failed."
                                    + " jsonInputStream cannot be null"
                                    + " with assetsPath=" + assetsPath
                                    + ", path=" + path);
                            ret = -1;
                        } else {
                            // A running animation is stopped before its composition is replaced;
                            // the listener above still sees this as a cancel.
                            if (mView.isAnimating()) {
                                CLog.i(TAG, "[CLottiePlatformView#init] cancelAnimation");
                                mView.cancelAnimation();
                            }
                            // Fallback delegate that returns a 1x1 placeholder for every image, so
                            // Lottie always has a delegate.
                            if (null == imageAssetDelegate) {
                                CLog.e(TAG, "[CLottiePlatformView#init] failed."
                                        + " imageAssetDelegate cannot be null");
                                imageAssetDelegate = new ImageAssetDelegate() {
                                    @Nullable
                                    @Override
                                    public Bitmap fetchBitmap(LottieImageAsset lottieImageAsset) {
                                        return (Bitmap.createBitmap(1, 1, Bitmap.Config.ALPHA_8));
                                    }
                                };
                            }
                            mView.setImageAssetDelegate(imageAssetDelegate);
                            // Uses the ValueAnimator convention: 0 plays once, and -1 repeats
                            // indefinitely.
                            mView.setRepeatCount(mRepeatCount);
                            // Without lottie_cache the key is dropped, so Lottie loads this stream
                            // without caching the composition.
                            if (params.optBoolean(PARAMS_LOTTIE_CACHE, false)) {
                                if (TextUtils.isEmpty(cacheKey)) {
                                    CLog.e(TAG, "[CLottiePlatformView#init] failed."
                                            + " illegal cacheKey=" + cacheKey);
                                }
                            } else {
                                cacheKey = null;
                            }
                            CLog.i(TAG, "[CLottiePlatformView#init] setAnimation with path=" + path
                                    + ", assetsPath=" + assetsPath
                                    + ", cacheKey=" + cacheKey
                            );
                            // Lottie parses the stream and uses cacheKey, when present, to store
                            // the resulting composition.
                            mView.setAnimation(jsonInputStream, cacheKey);
                            // the view now owns the stream, so it is not closed here
                            jsonInputStream = null;
                            if (mAutoPlay) {
                                mView.playAnimation();
                            }
                            ret = 0;
                        }
                    } catch (Throwable throwable) {
                        CLog.e(TAG, "[CLottiePlatformView#init] failed."
                                + " catch exception=" + throwable);
                        ret = -21;
                    } finally {
                        // The stream is closed here only on paths where it was opened but never
                        // handed to the view.
                        if (null != jsonInputStream) {
                            try {
                                jsonInputStream.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            }
        }
        return ret;
    }

    /**
     * Decides whether file lies inside folder after resolving both to canonical paths; an empty
     * folder is treated as containing everything.
     */
    private static boolean isInsideFolder(String folder, File file) {
        if (TextUtils.isEmpty(folder)) {
            return true;
        }
        try {
            String base = new File(folder).getCanonicalPath();
            String target = file.getCanonicalPath();
            // The separator guard stops prefix matches on sibling names: base "/data/app/root"
            // gives prefix "/data/app/root/", so "/data/app/rootX/a.json" does not match.
            String prefix = base.endsWith(File.separator) ? base : base + File.separator;
            return target.equals(base) || target.startsWith(prefix);
        } catch (IOException e) {
            // A path that cannot be made canonical is treated as outside, so callers refuse it.
            return false;
        }
    }
}
