/*
 * Runs a continuous face-detection session for remote listeners and shows an optional floating
 * overlay with the camera preview or an avatar. startVerify registers an IDetectCallback, reads
 * options from config and the startup extras, then calls reset(), which adds the overlay, starts
 * the provider with this object as its ZFaceCallback and begins detection. The provider then calls
 * back: onFrameStateUpdate on each frame (face tracking, the entry/exit state machine, overlay
 * text, the no-face timer), onFrameQualify with a good frame, and onFrameComplete when a round
 * ends, which picks or updates the selected face and starts the next round. handleCommand and
 * onErrorEvent end the session; all access to detectCallbacks is synchronized on the list itself,
 * and contextData and faceCache carry the selected face across rounds.
 */
package app.face.session.model;

import app.quavorio.util.ProcessKiller;
import app.quavorio.util.AvatarImageUtils;
import app.face.session.FaceSessionService;
import app.quavorio.widget.LadybirdFaceUpdater;
import app.quavorio.widget.LadybirdTextUpdater;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.os.Build;
import android.os.Bundle;
import android.os.RemoteCallbackList;
import android.text.TextUtils;
import android.util.LruCache;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.Toast;

import com.alipay.iot.component.scanfaceui.R;
import com.alipay.iot.framework.api.ServiceManager;
import com.alipay.iot.middleware.network.api.logging.AlipayLoggerFactory;
import com.alipay.iot.middleware.network.api.logging.BioLog;
import com.alipay.iot.scanfaceservice.api.QuavoRioProviderService;
import com.alipay.iot.scanfaceservice.api.zface.beans.AlertData;
import com.alipay.iot.scanfaceservice.api.zface.beans.FrameCompleteData;
import com.alipay.iot.scanfaceservice.api.zface.beans.FrameStateData;
import com.alipay.iot.scanfaceservice.api.zface.presenter.ZFaceCallback;
import com.alipay.iot.scanfaceservice.api.zface.services.BizConfig;
import com.alipay.iot.scanfaceservice.zim.constants.ZcodeConstants;
import com.alipay.iot.scanfaceservice.zim.service.BioAppDescription;
import com.alipay.iot.scanfaceservice.zim.service.BioServiceManager;
import com.alipay.iot.scanfaceservice.zim.service.ConfigService;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.common.app.AppInfo;
import com.alipay.zoloz.common.utils.Converter;
import com.alipay.zoloz.common.utils.ThreadUtils;
import com.alipay.zoloz.general.biz.CameraProtect;
import com.alipay.zoloz.hardware.camera.CameraInterface;
import com.alipay.zoloz.hardware.camera.param.ColorCameraParam;
import com.alipay.zoloz.hardware.camera.preview.CameraSurfaceView;
import com.alipay.zoloz.scanfaceui.widget.LadybirdView;
import com.alipay.zoloz.smile2pay.detect.FaceAttr;
import com.alipay.zoloz.smile2pay.detect.IDetectCallback;
import com.alipay.zoloz.smile2pay.service.SmileToPayUtil;
import com.alipay.zoloz.toyger.blob.BitmapHelper;
import com.alipay.zoloz.pelsafen.face.PelsafenFaceAttr;
import com.alipay.zoloz.pelsafen.face.PelsafenFacePair;
import com.alipay.zoloz.zface.orange.AutoTestData;
import com.alipay.zoloz.zface.orange.StartupData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 悬浮窗(Ladybird)人脸检测服务：驱动ScanFaceProviderService持续检测，
 * 并通过IDetectCallback回调人脸检测、人脸跟踪、进入/离开等事件。
 */
@MpaasClassInfo(BundleName = "iot-component-scanfaceui",
        ExportJarName = "unknown", Level = "product", Product = "业务组件")
public class LadybirdService extends FaceSessionService {

    /**
     * Provider that does the detection. reset() sets it and releaseScanService() sets it back to
     * null, so callers check for null before restarting detection.
     */
    public QuavoRioProviderService quavoRioService;

    /**
     * Created in reset() and moved through its mState values by onFrameStateUpdate, which sends
     * entry and exit trigger events. Set to null when handleCommand gets any command other than 1.
     */
    public EntryDetector entryDetector;

    /**
     * Overlay window view. It is created on the main looper by addFloatView and removed by
     * handleCommand; while it is null, overlay updates are skipped.
     */
    public LadybirdView ladybirdView;

    /**
     * No-face timer, created only when onlyEntryDetect is false. A noFaceStartMs of 0 means no run
     * of faceless frames is being timed.
     */
    public NoFaceDurationConfig faceTimer;

    /**
     * When true, the session only reports entry and exit. onFrameQualify and onFrameComplete skip
     * face selection, notifyFaceDetected broadcasts nothing, and handleCommand keeps contextData.
     */
    public boolean onlyEntryDetect;

    /**
     * Fetched in startVerify and extended in reset() before it is passed to the provider's init.
     * reset() reads it without a null check, so startVerify must run first.
     */
    public BioAppDescription appDescription;
    /**
     * Throttle gate for notifyFaceDetected. It turns true when an update is accepted and turns
     * false again ONE_SECOND_MILLIS later on the main looper, or at once when a no-face result is
     * declared.
     */
    public final AtomicBoolean avatarUpdating = new AtomicBoolean(false);

    /**
     * Holds the round in progress (faceAttr, bestImage, avatar) and the selected face
     * (selectedFaceId, selectedFaceAvatarQuality). An id of Integer.MIN_VALUE means no face is
     * selected. reset() runs after each completed round and clear() runs when the selection is
     * dropped.
     */
    public final ContextData contextData = new ContextData();
    /**
     * Best known attributes and avatar for each faceId. LruCache counts entries here, so at most
     * 300 faces are kept. A face evicted as least recently used is treated as new the next time it
     * appears.
     */
    public final LruCache<Integer, LadybirdFace> faceCache = new LruCache<>(300);

    /**
     * Registered listeners. Every broadcast is wrapped in synchronized on this list because a
     * second beginBroadcast while one is open throws. Each register call from startVerify passes a
     * HashMap cookie with isLadybird set to true.
     */
    public final RemoteCallbackList<IDetectCallback> detectCallbacks = new RemoteCallbackList<IDetectCallback>() {
        @Override
        public void onCallbackDied(IDetectCallback callback, Object cookie) {
            // The superclass call has already dropped the dead callback from the list, so the
            // count checked below excludes it.
            super.onCallbackDied(callback, cookie);

            // The cookie is the extInfo map given to register in startVerify. If the dead listener
            // came from there and none are left, the provider is released so detection does not
            // keep running with no one to notify.
            Boolean isLadybird = null;
            if (null != cookie && cookie instanceof Map) {
                Map extInfo = (Map) cookie;
                if (extInfo.containsKey("isLadybird")) {
                    isLadybird = (Boolean) extInfo.get("isLadybird");
                    if (isLadybird && detectCallbacks.getRegisteredCallbackCount() < 1) {
                        releaseScanService();
                    }
                }
            }

            BioLog.e("Ladybird", "Host application process died!" +
                    " isLadybird:" + isLadybird +
                    ", registeredCallbackCount:" + detectCallbacks.getRegisteredCallbackCount());
        }
    };

    public boolean showCameraPreview     = false;
    public boolean showLadybirdAvatar    = false;
    public boolean ignoreFarOrClose      = false;
    public boolean callbackFaceTracking = false;
    public boolean callbackAvatar         = true;
    public boolean callbackImage          = false;

    public long intervalRate = -1L;

    /**
     * Static helper that reset() posts to the main looper. It adds nothing when neither preview
     * nor avatar is wanted. An existing view is reused and only its visibility flags are updated.
     */
    public static void addFloatView(LadybirdService ladybirdService, boolean showCameraPreview, boolean showLadybirdAvatar) {
        if (!showCameraPreview && !showLadybirdAvatar) {
            BioLog.w("Ladybird", "no need to add LadybirdView");
            return;
        }

        if (null == ladybirdService.ladybirdView) {
            Context context = ladybirdService.mBioServiceManager.getBioApplicationContext();
            ladybirdService.ladybirdView = new LadybirdView(context, null);

            WindowManager.LayoutParams params = new WindowManager.LayoutParams();
            // TYPE_APPLICATION_OVERLAY is the overlay window type for apps from Android O (API
            // 26). Older releases use TYPE_PHONE.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                params.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
            } else {
                params.type = WindowManager.LayoutParams.TYPE_PHONE;
            }
            // NOT_FOCUSABLE - 不拦截物理按键事件，比如VOLUME_UP/DOWN键。
            params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;

            params.format = PixelFormat.RGBA_8888;
            params.gravity = Gravity.START | Gravity.TOP;
            params.width = WindowManager.LayoutParams.WRAP_CONTENT;
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            // Places the view 20dp from the START edge, rounded to the nearest pixel. For example,
            // density 2.0 gives 40.5, which truncates to 40, and density 1.5 gives 30.5, which
            // truncates to 30.
            params.x = (int) ((context.getResources().getDisplayMetrics().density * 20) + 0.5f) ;

            BioLog.d("Ladybird", "addFloatView: showCameraPreview=" + showCameraPreview + ", showLadybirdAvatar=" + showLadybirdAvatar + ", mLadybirdView=" + ladybirdService.ladybirdView);

            // addView can throw, for example when overlay permission is missing. On failure the
            // field goes back to null, so the rest of the session runs without an overlay, and a
            // toast tells the user.
            try {
                WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
                windowManager.addView(ladybirdService.ladybirdView, params);
                ladybirdService.ladybirdView.setCameraVisible2(true, showCameraPreview, showLadybirdAvatar);
            } catch (Throwable e) {
                BioLog.w("Ladybird", e);
                ladybirdService.ladybirdView = null;

                String prompt = context.getString(R.string.addFloatingViewFailed);
                Toast.makeText(context, prompt, Toast.LENGTH_LONG).show();
            }
        } else {
            BioLog.w("Ladybird", "null != mLadybirdView");
            ladybirdService.ladybirdView.setCameraVisible2(true, showCameraPreview, showLadybirdAvatar);
        }
    }

    @Deprecated
    public void init() {
    }

    @Override
    public void startVerify(StartupData startupData, AutoTestData autoTestData, IDetectCallback callback) {
        BioLog.d("Ladybird", "LadybirdServiceImpl.startFaceDetect(): callback=" + callback);
        synchronized (detectCallbacks) {
            HashMap extInfo = new HashMap();
            extInfo.put("isLadybird", true);
            detectCallbacks.register(callback, extInfo);
        }

        ConfigService configService = BioServiceManager.getInstance().getBioService(ConfigService.class);
        // These values are cast straight to boolean. The third argument is passed to getConfig as
        // the default.
        callbackAvatar = (boolean) configService.getConfig("preCapture", "callback_avatar", true);
        callbackImage = (boolean) configService.getConfig("preCapture", "callback_image", false);

        {
            QuavoRioProviderService quavoRioProviderService = ServiceManager.getInstance().getService(QuavoRioProviderService.class);
            appDescription = quavoRioProviderService.getCurrentBioAppDescription();

            // In a non-empty extras map each flag is false when its key is absent. A Boolean cast
            // of a value of another type throws ClassCastException.
            Map<String, Object> extraInfo = startupData.extInfo;
            if (extraInfo != null && !extraInfo.isEmpty()) {
                showCameraPreview = extraInfo.containsKey("ladybird_show_camera_preview") ? (Boolean) extraInfo.get("ladybird_show_camera_preview") : false;
                ignoreFarOrClose = extraInfo.containsKey("ignore_far_close") ? (Boolean) extraInfo.get("ignore_far_close") : false;
                showLadybirdAvatar = extraInfo.containsKey("ladybird_show_avatar") ? (Boolean) extraInfo.get("ladybird_show_avatar") : false;

                callbackFaceTracking = extraInfo.containsKey("callback_face_tracking") ? (Boolean) extraInfo.get("callback_face_tracking") : false;

                // These keys are only forwarded to appDescription, which reset() passes to the
                // provider's init.
                if (extraInfo.containsKey("needPredictAgeAndGender")) {
                    appDescription.addExtProperty("needPredictAgeAndGender", extraInfo.get("needPredictAgeAndGender"));
                }
                if (extraInfo.containsKey("needWakeupWillingness")) {
                    appDescription.addExtProperty("needWakeupWillingness", extraInfo.get("needWakeupWillingness"));
                }

                onlyEntryDetect = extraInfo.containsKey("only_detect_entry") ? (boolean) extraInfo.get("only_detect_entry") : false;
                // interval_rate is read only in entry-only mode. The cast from Object to long
                // needs a boxed Long, so an Integer value throws ClassCastException. If the key is
                // absent, intervalRate keeps its current value, and -1 means unset.
                if (onlyEntryDetect) {
                    if (extraInfo.containsKey("interval_rate")) {
                        intervalRate = (long) extraInfo.get("interval_rate");
                    }
                }

                BioLog.e("BizConfig", "mShowCameraPreview=" + showCameraPreview
                        + ", mShowLadybirdAvatar=" + showLadybirdAvatar
                        + ", mCallbackFaceTracking=" + callbackFaceTracking
                        + ", mIsOnlyEntryDetect=" + onlyEntryDetect
                        + ", mIgnoreFarOrClose=" + ignoreFarOrClose
                        + ", mIntervalRate=" + intervalRate
                );
            } else {
                // When the extras are null or empty, these four flags are cleared.
                // ignoreFarOrClose and intervalRate keep their earlier values.
                showCameraPreview = false;
                showLadybirdAvatar = false;
                callbackFaceTracking = false;
                onlyEntryDetect = false;
            }

            reset();
        }
    }

    @Override
    public boolean handleCommand(int command, Map params) {
        BioLog.e("SoldeTecFaceSmileDetectComponent", "stopFaceDetect");

        boolean hasCallback;
        synchronized (detectCallbacks) {
            // The broadcast is opened only to read the count and is closed at once.
            int count = detectCallbacks.beginBroadcast();
            detectCallbacks.finishBroadcast();
            hasCallback = count > 0;
        }
        if (!hasCallback) {
            return false;
        }

        // remove float view on main thread
        ThreadUtils.runMainLooper(new Runnable() {
            @Override
            public void run() {
                if (null == ladybirdView) {
                    BioLog.w("Ladybird", "removeFloatView mLadybirdView = null");
                } else {
                    BioLog.d("Ladybird", "removeFloatView mLadybirdView=" + ladybirdView);
                    ladybirdView.setCameraVisible2(false, false, false);
                    WindowManager windowManager = (WindowManager) ladybirdView.getContext().getSystemService(Context.WINDOW_SERVICE);
                    windowManager.removeView(ladybirdView);
                    ladybirdView = null;
                }
            }
        });

        BioLog.i("Ladybird", "stopFaceDetect() : code=" + command + ", extInfo=" + (null == params ? "null" : TextUtils.join(",", params.keySet())));

        final Map<String,String> ladybirdNoticeParams = new HashMap<>(3);
        LadybirdFace ladybirdFace = null;
        // The selected face is looked up only to report hasFace in the log event. A cache miss,
        // from eviction or a face never stored, dumps the cache for diagnosis.
        if (Integer.MIN_VALUE != contextData.selectedFaceId) {
            int selectedFaceId = contextData.selectedFaceId;
            ladybirdFace = faceCache.get(selectedFaceId);
            BioLog.i("Ladybird", "ladybird selectedFaceId=" + selectedFaceId + ", ladybirdFace=" + ladybirdFace);
            if (null == ladybirdFace) {
                logFaceCache(faceCache);
            }
        }
        if (null == ladybirdFace) {
            ladybirdNoticeParams.put("hasFace", "0");
        } else {
            ladybirdNoticeParams.put("hasFace", "1");
        }
        // noticeChoose is "0" for command 1, "2" when params carry stopDetectType_OtherPay, and
        // "1" otherwise. Only command 1 adds uploadResult.
        if (command == 1) {
            ladybirdNoticeParams.put("noticeChoose", "0");
            ladybirdNoticeParams.put("uploadResult", "0");
            AlipayLoggerFactory.getSequenceLogger().add("ladybirdNotice").params(ladybirdNoticeParams).submit();
        } else {
            // Concatenating with "" turns any value type into a string. Null params or a missing
            // key give null, which selects "1".
            String stopDetectType = params == null || !params.containsKey("stopDetectType") ? null : "" + params.get("stopDetectType");
            if (TextUtils.equals("stopDetectType_OtherPay", stopDetectType)) {
                ladybirdNoticeParams.put("noticeChoose", "2");
            } else {
                ladybirdNoticeParams.put("noticeChoose", "1");
            }
            AlipayLoggerFactory.getSequenceLogger().add("ladybirdNotice").params(ladybirdNoticeParams).submit();
        }

        releaseScanService();

        // Pairs with the set(true) at the end of reset().
        SmileToPayUtil.isEntryDetecting.set(false);

        if (command != 1) {
            // In entry-only mode, contextData and the timer start point are kept across the stop.
            if (!onlyEntryDetect) {
                contextData.clear();
                if (null != faceTimer) {
                    faceTimer.noFaceStartMs = 0;
                }
            }
            faceTimer = null;

            showCameraPreview = false;
            showLadybirdAvatar = false;
            ignoreFarOrClose = false;
            callbackFaceTracking = false;
            // These are the same defaults as the field initializers, so the next startVerify
            // begins from a known state.
            callbackAvatar         = true;
            callbackImage          = false;
            entryDetector = null;
            onlyEntryDetect = false;
            intervalRate = -1;
            appDescription = null;

            // The listeners are first copied out inside an open broadcast, and unregistered only
            // after finishBroadcast. All of this happens under the list lock, so no register call
            // can interleave.
            List<IDetectCallback> callbacks = null;
            synchronized (detectCallbacks) {
                int detectCallbackCount = detectCallbacks.beginBroadcast();
                if (detectCallbackCount > 0) {
                    callbacks = new ArrayList<>(detectCallbackCount);
                    for (int i = 0; i < detectCallbackCount; i++) {
                        IDetectCallback callback = detectCallbacks.getBroadcastItem(i);
                        callbacks.add(callback);
                    }
                }
                detectCallbacks.finishBroadcast();
                if (null != callbacks) {
                    for (IDetectCallback callback : callbacks) {
                        detectCallbacks.unregister(callback);
                    }
                }
            }
        } else {
            // Command 1 keeps faceTimer and entryDetector objects, so a following reset() replaces
            // them.
            if (!onlyEntryDetect) {
                contextData.clear();
                if (null != faceTimer) {
                    faceTimer.noFaceStartMs = 0;
                }
            }
        }
        return true;
    }

    /**
     * LruCache.snapshot returns a copy ordered from least to most recently accessed, so the loop
     * is not affected by puts made meanwhile.
     */
    public final void logFaceCache(LruCache<Integer, LadybirdFace> faceCache) {
        Map<Integer, LadybirdFace> faceCacheMap = faceCache.snapshot();
        for (Map.Entry<Integer, LadybirdFace> entry : faceCacheMap.entrySet()) {
            BioLog.d("Ladybird", "FaceLruCache : traceId=" + entry.getKey() + ", ladybirdFace=" + entry.getValue());
        }
    }

    /**
     * faceDetected means "new face" here; callbacks receive it as their second argument. A call
     * with all nulls reports that no face is present. At most one call per second gets through the
     * gate; calls made while it is closed are dropped, not queued.
     */
    public final void notifyFaceDetected(boolean faceDetected, PelsafenFaceAttr faceAttr, Bitmap avatar, Bitmap bestImage) {
        BioLog.e("Ladybird", LadybirdService.class.getSimpleName() + ".onFaceDetected(): mFaceAttr.quality=" + (null == faceAttr ? "null" : faceAttr.quality) +
                ", mFaceAttr.curFaceId=" + (null == faceAttr ? "null" : faceAttr.faceId) + ", mAvatar=" + avatar + ", isNewFace=" + faceDetected);

        // 限流：延时复位后才允许再次更新头像
        if (avatarUpdating.compareAndSet(false, true)) {
            ThreadUtils.runMainLooper(new Runnable() {
                @Override
                public void run() {
                    avatarUpdating.set(false);
                }
            }, ONE_SECOND_MILLIS);

            // Overlay update is posted to the main looper and runs only while an overlay exists.
            if (null != ladybirdView) {
                ThreadUtils.runMainLooper(new LadybirdFaceUpdater(ladybirdView, faceAttr, faceDetected, avatar));
            }

            // A non-null faceAttr with no avatar means the quality rose but not by enough for a
            // new avatar, so only the overlay is updated. When both are null (the no-face case),
            // the else branch broadcasts hasFace=false.
            if (null == avatar && null != faceAttr) {
                BioLog.w("less quality increase, no need to update mAvatar.");
            } else {
                Map extInfo = null;
                boolean hasFace = false;

                {
                    // hasFace is true only when an avatar bitmap came in. The bytes are attached
                    // only when callbackAvatar is enabled.
                    if (null != avatar) {
                        hasFace = true;
                        if (callbackAvatar) {
                            byte[] avatarData = BitmapHelper.bitmap2Bytes(avatar);

                            extInfo = new HashMap(2);
                            extInfo.put("avatar", avatarData);
                        }
                    }
                }

                // bestImage is added only when callbackImage is on. The map is created here if no
                // avatar entry made it earlier.
                if (callbackImage && null != bestImage) {
                    if (null == extInfo) {
                        extInfo = new HashMap(1);
                    }
                    byte[] bestImageData = BitmapHelper.bitmap2Bytes(bestImage);
                    extInfo.put("bestImage", bestImageData);
                }

                if (onlyEntryDetect) {
                    BioLog.w("Ladybird", "faceDetectCallback() faceDetected=" + hasFace + ", newFace=" + faceDetected + ", extInfo=" + extInfo + " ignore, because mOnlyEntryDetect=true");
                } else {
                    synchronized (detectCallbacks) {
                        int count = detectCallbacks.beginBroadcast();
                        BioLog.d("Ladybird", "faceDetectCallback() count=" + count + ", faceDetected=" + hasFace + ", newFace=" + faceDetected + ", extInfo=" + extInfo);
                        if (count >= 1) {
                            // One Bundle is built once and shared by every listener in this
                            // broadcast.
                            Bundle extInfoBundle = Converter.mapToBundle(extInfo);
                            for (int i = 0; i < count; i++) {
                                // Each call has its own try block, so a listener whose process
                                // died does not stop delivery to the others.
                                try {
                                    detectCallbacks.getBroadcastItem(i).onFaceDetect(hasFace, faceDetected, extInfoBundle);
                                } catch (Throwable throwable) {
                                    BioLog.e("Ladybird", throwable);
                                }
                            }
                        }
                        detectCallbacks.finishBroadcast();
                    }
                }
            }
        } else {
            BioLog.e("Ladybird", "WorkspaceCallback.onFaceDetected(mAvatar): ignore~~");
        }
    }

    /**
     * The lock is on the QuavoRioProviderService class, so it is shared with any other code
     * locking that class. The provider is stopped only if this service is its current callback, so
     * a session owned by another callback is left running. The field is cleared in finally either
     * way, so this service drops its reference even when stop or release throws.
     */
    public final void releaseScanService() {
        if (null != quavoRioService) {
            synchronized (QuavoRioProviderService.class) {
                if (quavoRioService != null) {
                    try {
                        ZFaceCallback currentCallback = quavoRioService.getCurrentCallback();
                        if (currentCallback == this) {
                            quavoRioService.stop();
                            quavoRioService.release();
                        } else {
                            BioLog.e("Ladybird", "LadybirdService is not current mQuavoRioProviderService's user, skip stop and reset. currentCallback=" + currentCallback);
                        }
                        BioLog.w("Ladybird", new RuntimeException("mQuavoRioProviderService.release()"));
                    } catch (Throwable t) {
                        BioLog.w("Ladybird", t);
                    } finally {
                        quavoRioService = null;
                        BioLog.w("Ladybird", "call mQuavoRioProviderService.release() && mQuavoRioProviderService = null");
                    }
                }
            }
        }
    }

    /**
     * Broadcasts entry (triggered true) and exit (triggered false) events. onFrameStateUpdate
     * always passes type 0 and a null bundle for exit.
     */
    public final void notifyTriggerEvent(int type, boolean triggered, Bundle bundle) {
        synchronized (detectCallbacks) {
            int count = detectCallbacks.beginBroadcast();
            if (count >= 1) {
                for (int i = 0; i < count; i++) {
                    try {
                        detectCallbacks.getBroadcastItem(i).onTriggerEvent(type, triggered, bundle);
                    } catch (Throwable throwable) {
                        BioLog.e("Ladybird", throwable);
                    }
                }
            }
            detectCallbacks.finishBroadcast();
        }
    }

    public void onEvent(int event, Map<String, Object> params) {
    }

    /**
     * Maps the provider alert type to a zcode and reports it. Three types restart detection and
     * return without reporting. Types not listed leave zcode null, and nothing further happens.
     */
    public void onErrorEvent(AlertData alertData) {
        // 底层识别报错
        BioLog.w("Ladybird", new RuntimeException("onErrorEvent() alertData=" + alertData));
        String zcode = null;

        switch (alertData.type) {
            case 2:// Error code
                zcode = ZcodeConstants.ZCODE_SYSTEM_EXC;
                break;
            case 1049:// Error code
                zcode = ZcodeConstants.ZCODE_MODEL_LOADED_NOTMATCH_TGCONFIG;
                break;
            case 34:// Error code
                zcode = ZcodeConstants.ZCODE_NOTFOUND_SENSOR;
                break;
            case 9:// Error code
            case 33:// Error code
            case 35:// Error code
                // 重新开始检测
                if (null != quavoRioService) {
                    // This object is set as the provider callback again before restarting, because
                    // releaseScanService only stops the provider when this object is its current
                    // callback.
                    quavoRioService.setZFaceCallback(this); // 切到当前Callback
                    quavoRioService.startDetect();
                }
                // The selected face is dropped so the restarted round starts fresh, except in
                // entry-only mode.
                if (!onlyEntryDetect) {
                    contextData.clear();
                }
                return;
            case 10:// Error code
                zcode = ZcodeConstants.ZCODE_INIT_PELSAFEN_ERROR;
                break;
            case 12:// Error code
                zcode = ZcodeConstants.ZCODE_NO_COLOR_SENSOR;
                break;
            case 13:// Error code
                zcode = ZcodeConstants.ZCODE_NO_DEPTH_SENSOR;
                break;
            case 14:// Error code
                zcode = ZcodeConstants.ZCODE_NO_IR_SENSOR;
                break;
            case 15:// Error code
                zcode = ZcodeConstants.ZCODE_COLOR_SENSOR_NO_PERMISSION;
                break;
            case 16:// Error code
                zcode = ZcodeConstants.ZCODE_DEPTH_SENSOR_NO_PERMISSION;
                break;
            case 17:// Error code
                zcode = ZcodeConstants.ZCODE_IR_SENSOR_NO_PERMISSION;
                break;
            case 18:// Error code
                zcode = ZcodeConstants.ZCODE_OPEN_COLOR_SENSOR_FAILED;
                break;
            case 19:// Error code
                zcode = ZcodeConstants.ZCODE_OPEN_DEPTH_SENSOR_FAILED;
                break;
            case 20:// Error code
                zcode = ZcodeConstants.ZCODE_OPEN_IR_SENSOR_FAILED;
                break;
            case 21:// Error code
                zcode = ZcodeConstants.ZCODE_COLOR_STREAM_ERROR;
                break;
            case 22:// Error code
                zcode = ZcodeConstants.ZCODE_DEPTH_STREAM_ERROR;
                break;
            case 23:// Error code
                zcode = ZcodeConstants.ZCODE_IR_STREAM_ERROR;
                break;
            case 24:// Error code
                zcode = ZcodeConstants.ZCODE_COLOR_RENDER_ERROR;
                break;
            case 25:// Error code
                zcode = ZcodeConstants.ZCODE_DEPTH_RENDER_ERROR;
                break;
            case 26:// Error code
                zcode = ZcodeConstants.ZCODE_IR_RENDER_ERROR;
                break;
            case 27:// Error code
                zcode = ZcodeConstants.ZCODE_COLOR_SENSOR_DETACH;
                break;
            case 28:// Error code
                zcode = ZcodeConstants.ZCODE_DEPTH_SENSOR_DETACH;
                break;
            case 29:// Error code
                zcode = ZcodeConstants.ZCODE_IR_SENSOR_DETACH;
                break;
        }
        // Listeners get onError before handleCommand(0, null) below unregisters them.
        if (zcode != null) {
            // 将错误码通知给所有回调
            final String message = ZcodeConstants.getMessage(zcode);
            synchronized (detectCallbacks) {
                int count = detectCallbacks.beginBroadcast();
                if (count >= 1) {
                    for (int i = 0; i < count; i++) {
                        try {
                            detectCallbacks.getBroadcastItem(i).onError(zcode, message, null);
                        } catch (Throwable throwable) {
                            BioLog.e("Ladybird", throwable);
                        }
                    }
                }
                detectCallbacks.finishBroadcast();
            }

            // The zcode is passed on to the camera protection component.
            CameraProtect.getInstance(mBioServiceManager.getBioApplicationContext()).protectCameraError(zcode);

            // After a Pelsafen init error the process is killed, so handleCommand below runs only if
            // killProcess returns.
            if (ZcodeConstants.ZCODE_INIT_PELSAFEN_ERROR.equalsIgnoreCase(zcode)) {
                BioLog.i("Ladybird", "smiletopay protect protectPelsafen");
                AlipayLoggerFactory.getBehaviorLogger()
                        .addBehavior("vd_protect_kill", "type", "PELSAFEN_ERROR");
                ProcessKiller.killProcess();
            }
            handleCommand(0, null);
        }
    }

    @Override
    public void onDispatchFrameStateUpdate(FrameStateData frameStateData) {
    }

    @SuppressWarnings("unchecked")
    public void onFrameComplete(FrameCompleteData frameCompleteData) {
        if (onlyEntryDetect) {
            if (null == quavoRioService) {
                BioLog.w("Ladybird", new IllegalStateException("null == mQuavoRioProviderService"));
            } else {
                BioLog.d("Ladybird", "onFrameComplete() => mQuavoRioProviderService.reStartProcess()");
                quavoRioService.setZFaceCallback(this); // 切到当前Callback
                quavoRioService.startDetect();
            }
            return;
        } else {
            BioLog.d("Ladybird", "onFrameComplete() mContextData=" + contextData);
        }
        // No qualifying frame arrived in this round, so there is nothing to compare. The method
        // returns before the restart below.
        if (null == contextData.faceAttr) {
            return;
        }

        AlipayLoggerFactory.getSequenceLogger().add("faceIsOk").submit();
        int newFaceId = contextData.faceAttr.faceId;
        LadybirdFace cachedFace = faceCache.get(newFaceId);
        BioLog.d("Ladybird", "mFaceCache.get(newFaceId=" + newFaceId + ") : cachedFace=" + cachedFace);

        {
            // This branch handles the same face as the one selected. Nothing happens unless
            // quality rises. A rise of 15 or less updates only the attributes and the overlay,
            // while a larger rise also replaces the avatar. The comparison is always against the
            // last cached attributes: cached 60 and new 70 updates the attributes only, and then
            // 80 against the new 70 is also only +10, so small steady gains never replace the
            // avatar.
            if (Integer.MIN_VALUE != contextData.selectedFaceId
                    && newFaceId == contextData.selectedFaceId) {
                if (null == cachedFace) {
                    logFaceCache(faceCache);
                    BioLog.e("Ladybird", new IllegalStateException("null == cachedFace: mContextData=" + contextData));
                } else {
                    if (!(contextData.faceAttr.quality > cachedFace.faceAttr.quality)) {
                        BioLog.w("Ladybird", "same person, low quality, no need to update cached.");
                    } else {
                        if (!(contextData.faceAttr.quality > cachedFace.faceAttr.quality + 15.0F)) {
                            notifyFaceDetected(false, contextData.faceAttr, null, contextData.bestImage);//same person, low quality, no need to update avatar.
                        } else {
                            notifyFaceDetected(false, contextData.faceAttr, contextData.avatar, contextData.bestImage);//same person, old quality is too low, just update avatar.
                            contextData.selectedFaceAvatarQuality = contextData.faceAttr.quality;
                            cachedFace.faceImage = contextData.avatar;
                        }
                        cachedFace.faceAttr = contextData.faceAttr;
                        BioLog.i("Ladybird", "mFaceCache.update(" + newFaceId + ") 3: " + cachedFace);
                    }
                }
            } else {
                // This branch handles a different face, or the case where none is selected. An
                // uncached face is selected and stored. A cached face with a higher new quality is
                // replaced, and otherwise the cached avatar and attributes are sent again. In
                // every case the face becomes the selection.
                if (null == cachedFace) {
                    notifyFaceDetected(true, contextData.faceAttr, contextData.avatar, contextData.bestImage);//new face detected.
                    contextData.selectedFaceId = newFaceId;
                    contextData.selectedFaceAvatarQuality = contextData.faceAttr.quality;

                    cachedFace = new LadybirdFace();
                    cachedFace.faceAttr = contextData.faceAttr;
                    cachedFace.faceImage = contextData.avatar;
                    faceCache.put(newFaceId, cachedFace);
                    BioLog.i("Ladybird", "mFaceCache.put(" + newFaceId + ") 1: " + cachedFace);
                } else {
                    if (contextData.faceAttr.quality > cachedFace.faceAttr.quality) {
                        notifyFaceDetected(true, contextData.faceAttr, contextData.avatar, contextData.bestImage);//new face detected, old quality is low, just update avatar.
                        contextData.selectedFaceId = newFaceId;
                        contextData.selectedFaceAvatarQuality = contextData.faceAttr.quality;

                        cachedFace.faceAttr = contextData.faceAttr;
                        cachedFace.faceImage = contextData.avatar;
                        BioLog.i("Ladybird", "mFaceCache.update(" + newFaceId + ") 2: " + cachedFace);
                    } else {
                        notifyFaceDetected(true, cachedFace.faceAttr, cachedFace.faceImage, contextData.bestImage);//new face detected, just update face attrs.
                        contextData.selectedFaceId = newFaceId;
                        contextData.selectedFaceAvatarQuality = cachedFace.faceAttr.quality;
                    }
                }
            }
        }

        // Clears the round data before the next round so a stale faceAttr cannot be used again.
        contextData.reset();

        if (null != quavoRioService) {
            quavoRioService.setZFaceCallback(this); // 切到当前Callback
            quavoRioService.startDetect();
        } else {
            BioLog.w("Ladybird", new IllegalStateException("null == mQuavoRioProviderService"));
        }
    }

    /**
     * Called for a frame good enough to use. It stores the attributes and image for
     * onFrameComplete and, when needed, crops an avatar. Entry-only mode ignores it apart from
     * logging.
     */
    public void onFrameQualify(Bitmap bitmap, PelsafenFaceAttr faceAttr) {
        if (onlyEntryDetect) {
            BioLog.i("Ladybird", "onFrameQualify(): bitmap=" + bitmap + ", faceAttr.faceId=" + faceAttr.faceId + ", faceAttr.quality=" + faceAttr.quality);
            return;
        }

        // 仅在新人脸或质量更高时生成头像
        boolean generateAvatar = (Integer.MIN_VALUE == contextData.selectedFaceId)
                || (faceAttr.faceId != contextData.selectedFaceId)
                || (faceAttr.quality > contextData.selectedFaceAvatarQuality);
        BioLog.e("Ladybird", "onFrameQualify(): needAvatar=" + generateAvatar);

        contextData.faceAttr = new PelsafenFaceAttr(faceAttr);
        contextData.bestImage = bitmap;

        if (generateAvatar) {
            CameraSurfaceView cameraSurfaceView = (null == ladybirdView) ? null : ladybirdView.getCameraSurfaceView();
            // The crop uses the overlay's surface view when there is one, and null otherwise.
            // Element 1 of the returned array is taken as the avatar.
            contextData.avatar = AvatarImageUtils.cropAvatar(bitmap, cameraSurfaceView, faceAttr, true, false)[1];
        }

        // A qualifying frame counts as a face present, so any no-face timing restarts.
        if (null != faceTimer) {
            faceTimer.noFaceStartMs = 0;
        }

        BioLog.w("Ladybird", "onFrameQualify(): mFaceAttr.faceId=" + faceAttr.faceId + ", mFaceAttr.quality=" + faceAttr.quality
                + ", mSelectedFaceId=" + contextData.selectedFaceId + ", mSelectedFaceAvatarQuality=" + contextData.selectedFaceAvatarQuality);
    }

    @SuppressWarnings("unchecked")
    public void onFrameStateUpdate(FrameStateData frameStateData) {
        PelsafenFaceAttr faceAttr = null;
        List<PelsafenFacePair> faces = frameStateData.tgDataList;
        if (null != faces && !faces.isEmpty()) {
            faceAttr = faces.get(0).second;

            if (callbackFaceTracking) {
                List<PelsafenFaceAttr> frameList = new ArrayList<>(faces.size());
                for (PelsafenFacePair pair : faces) {
                    frameList.add(pair.second);
                }

                int size = frameList.size();
                if (size > 0) {
                    List<FaceAttr> attrLists = new ArrayList<>(size);

                    for (PelsafenFaceAttr frameface : frameList) {
                        Map<String,Object> extInfo = new HashMap<>();
                        extInfo.put("age", frameStateData.age);
                        extInfo.put("gender", frameStateData.gender);

                        try {
                            // Width and height are swapped unless the camera rotates by 90 or 270.
                            // For example, a 640x480 stream at rotate 0 gives imageWidth 480 and
                            // imageHeight 640, so top 0.25 becomes 120 and left 0.5 becomes 320.
                            ColorCameraParam param = CameraInterface.getInstance().getCameraParams(1).colorParam;
                            int imageWidth = param.width;
                            int imageHeight = param.height;
                            // 未旋转时宽高互换
                            if (param.rotate != 90 && param.rotate != 270) {
                                imageWidth = param.height;
                                imageHeight = param.width;
                            }
                            RectF faceRect = frameface.faceRegion;
                            float top = imageWidth * faceRect.top;
                            float left = imageHeight * faceRect.left;
                            float bottom = imageWidth * faceRect.bottom;
                            float right = imageHeight * faceRect.right;
                            extInfo.put("top", top);
                            extInfo.put("left", left);
                            extInfo.put("bottom", bottom);
                            extInfo.put("right", right);
                            extInfo.put("pw_res", frameface.pw_res);
                        } catch (Exception e) {
                            BioLog.e("Ladybird", e);
                        }
                        if (frameList.size() > 0) {
                            // "watching" is taken from the first face's yaw and pitch for every
                            // entry. Both bounds are exclusive: with the default of 20, a yaw of
                            // 19.9 counts and 20 does not. The config values must be Integer.
                            float eulor_x = frameList.get(0).yaw;
                            float eulor_y = frameList.get(0).pitch;
                            float faceAngleX = (Integer) BizConfig.getInstance().getConfig("business", "watchingYaw", 20);
                            float faceAngleY = (Integer) BizConfig.getInstance().getConfig("business", "watchingPitch", 20);
                            if (eulor_x > -faceAngleX && eulor_x < faceAngleX && eulor_y > -faceAngleY && eulor_y < faceAngleY) {
                                extInfo.put("watching", true);
                            } else {
                                extInfo.put("watching", false);
                            }
                        }

                        extInfo.put("isAttr_ok", frameStateData.isAttr_ok);
                        attrLists.add(new FaceAttr(frameface.faceId, frameface.age, (byte)frameface.gender, extInfo));
                    }
                    // One onFaceTrack call per frame carries every face.
                    synchronized (detectCallbacks) {
                        int count = detectCallbacks.beginBroadcast();
                        if (count >= 1) {
                            for (int i = 0; i < count; i++) {
                                try {
                                    detectCallbacks.getBroadcastItem(i).onFaceTrack(attrLists, null);
                                } catch (Throwable throwable) {
                                    BioLog.e("Ladybird", throwable);
                                }
                            }
                        }
                        detectCallbacks.finishBroadcast();
                    }
                }
            }
        }

        if (entryDetector != null) {
            // 0→1 needs a primary face and, unless ignoreFarOrClose is set, uiDesState must be
            // neither 2 nor 3. 1→2 happens on the next frame unconditionally, so the entry event
            // fires for exactly one frame. In 2, consecutive faceless frames are counted until
            // mNoFaceThreshold moves it to 3. 3→0 happens on the next frame, so the exit event
            // also fires once.
            int uiState = frameStateData.uiDesState;
            // mState: 0=STATE_NONE, 1=STATE_ENTRY_ING, 2=STATE_ENTRY_ED, 3=STATE_EXIT_ING
            if (entryDetector.mState == 0) {
                if (faceAttr != null && faceAttr.hasFace && (ignoreFarOrClose || (uiState != 3 && uiState != 2))) {
                    entryDetector.mState = 1;
                    BioLog.w("EntryDetector", "mState = STATE_ENTRY_ING");
                }
            } else if (entryDetector.mState == 1) {
                entryDetector.mState = 2;
                BioLog.d("EntryDetector", "mState = STATE_ENTRY_ED");
            } else if (entryDetector.mState == 2) {
                if (faceAttr != null && faceAttr.hasFace) {
                    entryDetector.mNoFaceCount = 0;
                } else {
                    entryDetector.mNoFaceCount++;
                }
                // Example with a threshold of 3: face, none, none, none gives counts 0, 1, 2, 3,
                // and the third faceless frame moves the state to 3.
                if (entryDetector.mNoFaceCount >= entryDetector.mNoFaceThreshold) {
                    entryDetector.mState = 3;
                    BioLog.w("EntryDetector", "mNoFaceCount = " + entryDetector.mNoFaceCount + ", mState = STATE_EXIT_ING");
                } else {
                    BioLog.d("EntryDetector", "mNoFaceCount = " + entryDetector.mNoFaceCount);
                }
            } else {
                entryDetector.mState = 0;
                BioLog.d("EntryDetector", "mState = STATE_NONE");
                entryDetector.mNoFaceCount = 0;
            }

            if (entryDetector.mState == 1) {
                // Unlike the tracking payload, these coordinates are the raw faceRegion values,
                // not scaled to image size.
                Bundle exInfo = new Bundle();
                exInfo.putInt("age", frameStateData.age);
                exInfo.putFloat("gender", frameStateData.gender);
                exInfo.putFloat("top", faceAttr.faceRegion.top);
                exInfo.putFloat("left", faceAttr.faceRegion.left);
                exInfo.putFloat("bottom", faceAttr.faceRegion.bottom);
                exInfo.putFloat("right", faceAttr.faceRegion.right);
                exInfo.putBoolean("isAttr_ok", faceAttr.isAttr_ok);
                exInfo.putInt("pw_res", faceAttr.pw_res);

                notifyTriggerEvent(0, true, exInfo);
            } else if (entryDetector.mState == 3) {
                notifyTriggerEvent(0, false, null);
            }
        }

        if (null != ladybirdView) {
            // Overlay debug text. Debuggable builds append face and angle details, and the text is
            // posted only while the camera preview is shown.
            CharSequence note = (CharSequence) frameStateData.extMap.get("algInfo");
            if (AppInfo.getInstance().isDebuggable()) {
                float yaw = 0, pitch = 0;
                if (null != faces && faces.size() > 0) {
                    yaw = faces.get(0).second.yaw;
                    pitch = faces.get(0).second.pitch;
                }
                note = note + "\n hasFace:" + frameStateData.hasFace + "\n yaw = " + yaw + "\n pitch = " + pitch;
            }

            if (ladybirdView.cameraPreviewShown) {
                ThreadUtils.runMainLooper(new LadybirdTextUpdater(ladybirdView, note));
            }
        }

        if (!onlyEntryDetect) {
            // Timing runs only after a face has been selected. Example with noFaceDurationMs of
            // 2000: a faceless frame at 1000 sets the start, 2500 still waits, and 3000 declares
            // no face and resets the start to 0. Any frame with a face resets it as well.
            if (null != faceTimer && Integer.MIN_VALUE != contextData.selectedFaceId) {
                if (null == faceAttr) {
                    // 无人脸持续超过设定时长才判定为无人脸
                    long currentTimeMillis = System.currentTimeMillis();
                    boolean noFace;
                    if (0L == faceTimer.noFaceStartMs) {
                        faceTimer.noFaceStartMs = currentTimeMillis;
                        noFace = false;
                    } else if (currentTimeMillis - faceTimer.noFaceStartMs >= faceTimer.noFaceDurationMs) {
                        faceTimer.noFaceStartMs = 0L;
                        noFace = true;
                    } else {
                        noFace = false;
                    }
                    if (noFace) {
                        BioLog.w("Ladybird", "noFace=true");
                    }

                    if (noFace) {
                        // If the throttle is closed, this notification is dropped, but the
                        // selection is still cleared. Opening the gate lets the next face update
                        // at once.
                        notifyFaceDetected(false, null, null, null);
                        contextData.clear();

                        avatarUpdating.set(false);
                    }
                } else {
                    faceTimer.noFaceStartMs = 0L;
                }
            }
        }
    }

    /**
     * Starts or restarts detection, but only when at least one listener is registered. It posts
     * overlay creation, builds fresh detector objects, releases any earlier provider, then inits
     * the provider with the options and starts detection.
     */
    public void reset() {
        int count;
        synchronized (detectCallbacks) {
            count = detectCallbacks.beginBroadcast();
            detectCallbacks.finishBroadcast();
        }

        BioLog.d("Ladybird", "reset() : mFaceDetectCallback.beginBroadcast()=" + count);
        if(count > 0) {
            ThreadUtils.runMainLooper(new Runnable() {
                @Override
                public void run() {
                    addFloatView(LadybirdService.this, showCameraPreview, showLadybirdAvatar);
                }
            });

            entryDetector = new EntryDetector(onlyEntryDetect);
            if (!onlyEntryDetect) {
                faceTimer = new NoFaceDurationConfig();
            }

            // Releases the earlier provider before init so two sessions do not overlap.
            releaseScanService();

            BioAppDescription bizInfo = appDescription;
            bizInfo.addExtProperty("keyAutoUpload", Boolean.FALSE);   // AutoUpload固定为false
            bizInfo.addExtProperty("product_code", 1);
            bizInfo.addExtProperty("only_detect_entry", onlyEntryDetect);
            if (onlyEntryDetect) {
                // -1 means no interval_rate was supplied, so the property is left out.
                long intervalRate = this.intervalRate;
                if (-1L != intervalRate) {
                    bizInfo.addExtProperty("interval_rate", intervalRate);
                }
            }

            // The provider is fetched again because releaseScanService has just set the field to
            // null.
            quavoRioService = ServiceManager.getInstance().getService(QuavoRioProviderService.class);
            quavoRioService.init(bizInfo);
            // This object must be the current callback before starting, because releaseScanService
            // stops the provider only when getCurrentCallback returns this object.
            quavoRioService.setZFaceCallback(this); // 切到当前Callback
            quavoRioService.startDetect();

            SmileToPayUtil.isEntryDetecting.set(true);
        }
    }

}
