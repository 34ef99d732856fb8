/*
 * Drives a face-capture screen shown as a presentation on a display, with all workspace switching
 * delegated to a shared WorkspaceManager. onCreate inflates the root and content layouts, wires
 * the countdown status view and creates the capture workspace. onAttachedToWindow then shows
 * either the Live2Pay keyboard or the capture workspace. Event-bus registration, done in
 * releaseResources from attach or moveInScreen, feeds keyboard and map events into onMessageEvent
 * until onDetachedFromWindow removes it. doCallback fills the capture result and dispatches it at
 * most once per onStart, guarded by mIsExited.
 */
package com.alipay.zoloz.zface.orange;

import app.text.LogHelper2;
import app.facescan.log.BehaviourLogUtil;
import app.facescan.ui.UiConfig;
import ui.account.DialogActionListener;
import app.face.events.QuavoRioEventBus;
import app.smile.live2pay.Live2PayManager;
import app.precapture.FaceCaptureState;
import app.precapture.PreCaptureManager3;
import app.quavorio.observer.SmileObserverData;
import app.quavorio.observer.ResultDispatcher;
import quavorio.reflow.FaceTokenState;
import app.countdown2.VerticalCountdownDecorator;
import app.quavorio.ui.KeyboardWorkspace2;
import app.quavorio.takephoto.WorkspaceClickListener;
import app.quavorio.takephoto.TakePhotoCaptureWorkspace;
import app.quavorio.takephoto.AbstractWorkspace;
import app.quavorio.takephoto.WorkspaceManager;
import app.quavorio.ui.KeyboardParams;
import app.quavorio.util.AvatarImageUtils;
import app.quavorio.util.CaptureFlags;
import app.quavorio.util.VoiceUtils2;
import app.pelsafen.frame.FrameBlobEncoder;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.airbnb.lottie.model.LottieCompositionCache;
import com.alipay.soldetec.payresult.api.PayResultComponent;
import com.alipay.iot.component.scanfaceui.R;
import com.alipay.iot.framework.api.ServiceManager;
import com.alipay.iot.middleware.network.api.logging.AlipayLoggerFactory;
import com.alipay.iot.middleware.network.api.logging.BioLog;
import com.alipay.iot.middleware.network.api.logging.SequenceMonitorLogService;
import com.alipay.iot.middleware.uiflow.api.adaptive.ScreenAdaptiveManager;
import com.alipay.iot.scanfaceservice.api.QuavoRioProviderService;
import com.alipay.iot.scanfaceservice.api.zface.beans.AlertData;
import com.alipay.iot.scanfaceservice.zim.constants.ZcodeConstants;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.common.utils.DeviceUtils;
import com.alipay.zoloz.smile.hardware.keyboard.api.KeyboardEvenMessage;
import com.alipay.zoloz.smile2pay.live2pay.GeneralConfirmComponent;
import com.alipay.zoloz.zface.orange.workspace.BaseWorkspace;

import java.util.Map;
import java.util.concurrent.BlockingQueue;

@MpaasClassInfo(ExportJarName = "unknown", BundleName = "iot-component-scanfaceui", Product = "业务组件", Level = "product")
@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
public class OrangePresentation extends BasePresentation {

    /**
     * Custom key codes carried by KeyboardEvenMessage events; each of 2020 to 2024 selects one
     * branch of the switch in onMessageEvent.
     */
    public static final int KEYCODE_DISMISS_PAY_LOADING = 2020;
    public static final int KEYCODE_PAUSE_SCAN_CODE = 2021;
    public static final int KEYCODE_RESUME_SCAN_CODE = 2022;
    public static final int KEYCODE_STOP_PAYING_COUNTDOWN = 2023;
    public static final int KEYCODE_START_PAYING_COUNTDOWN = 2024;

    /**
     * Built from the runtime class, so subclasses log under their own simple name.
     */
    public String TAG = getClass().getSimpleName();
    /**
     * Set by doCallback so the result goes out at most once, read through isExited, and cleared
     * again in onStart.
     */
    public boolean mIsExited = false;
    /**
     * Looked up once when the object is built; it supplies the face mode and the local verify and
     * elastic search flags, and it is stopped in doCallback.
     */
    public QuavoRioProviderService quavoRioProviderService = ServiceManager.getInstance().getService(QuavoRioProviderService.class);

    public OrangePresentation(Context context, Display display, StartupData startupData, AutoTestData autoTestData) {
        this(context, display, startupData, autoTestData, 0);
    }

    public OrangePresentation(Context context, Display display, StartupData startupData, AutoTestData autoTestData, int theme) {
        super(context, display, startupData, autoTestData, theme);

        // onCreate and every later method reach workspaces through this manager, so it must be
        // created here, before onCreate runs.
        mWorkspaceManager = new WorkspaceManager(this);
    }

    // Handles a pending AC key press if there is one, otherwise registers for events.
    private void releaseResources() {
        // Grows the Lottie composition cache to 20 entries while the screen is active;
        // onDetachedFromWindow shrinks it to 5 when in verify.
        LottieCompositionCache.getInstance().resize(20);
        if (CaptureFlags.isRunning()) {
            // Clearing the flag first means a later call does not handle the same press again;
            // returning here also skips adding the listener.
            CaptureFlags.running.set(false);
            onKeyCodeAC();
            return;
        }
        QuavoRioEventBus.getInstance().addListener(this);
    }

    @Override
    public void attachKeyboard(AbstractWorkspace workspace, Bitmap avatar, KeyboardParams params, String faceToken, String faceMode) {
        LogHelper2.appendAndLog(new StringBuilder().append("attachKeyboard_0 workspace=").append(workspace).append(",avatar=").append(avatar).append(",params=").append(params).append(",faceToken=").append(faceToken).append(",action="), faceMode, TAG);
        // Stored before branching, so both the keyboard paths and the immediate response read the
        // same token and mode.
        mUploadResult.faceToken = faceToken;
        mUploadResult.mode = faceMode;
        if (UiConfig.instance.isLocalVerifyNeeded()) {
            // Only "facepay", in any letter case, selects the pay keyboard; any other mode, null
            // included, gets the non-pay keyboard.
            if ("facepay".equalsIgnoreCase(quavoRioProviderService.getFaceMode())) {
                mWorkspaceManager.attachPayKeyboard(workspace, avatar, params);
            } else {
                mWorkspaceManager.attachNonPayKeyboard(workspace, avatar, params);
            }
        } else {
            // When no local verify is needed, no keyboard is shown and the capture is answered at
            // once. This needs params.result to be non-null.
            responseCapture(1000, params.retCode, params.retMessage, mUploadResult.faceToken, params.result.toJSONString());
        }
    }

    public void createCaptureWorkspace() {
        mWorkspaceManager.createCaptureWorkspace2();
    }

    @Override
    public void doCallback(SmileObserverData data) {
        LogHelper2.appendBoolAndLog(new StringBuilder().append(" doCallback data=").append(data).append(", mIsExited = "), mIsExited, TAG);
        // Any call after the first returns here, so data is filled and dispatched at most once
        // until onStart clears the flag.
        if (mIsExited) {
            return;
        }
        // Set before any work, so a nested call made during the steps below is ignored too.
        mIsExited = true;

        FrameBlobEncoder.fillAuthToken(data);
        FrameBlobEncoder.fillFaceInfoB(data);
        FrameBlobEncoder.fillFaceInfoC(data);
        FrameBlobEncoder.fillSessionToken(data);
        // The face token state is reset once its values have been copied into data.
        FaceTokenState.getInstance().reset();

        // The group result is moved into data only with local verify or elastic search and an
        // existing capture workspace; clearing it keeps a later capture from reusing it.
        if (quavoRioProviderService.isLocalVerify() || quavoRioProviderService.isElasticSearch()) {
            if (mWorkspaceManager.captureWorkspace != null) {
                data.groupResult = getGroupResult();
                setGroupResult(null);
                if (data.groupResult != null && quavoRioProviderService.isLocalVerify()) {
                    BehaviourLogUtil.logLocalVerify(data.groupResult.featureVerifyResult);
                }
            }
        }
        // The JPEG is set only when the capture mode supports a category and holds an avatar
        // bitmap.
        if (mCaptureMode.hasSupportCategory()) {
            Bitmap bitmap = mCaptureMode.avatarBitmap;
            if (bitmap != null) {
                data.qualifyBitmap = AvatarImageUtils.compressToJpeg(bitmap);
            }
        }
        byte[] avatar = mCaptureMode.imageBytes;
        BioLog.e(TAG, LogHelper2.newBuilder("docallback avatar:").append(avatar != null).toString());
        // Fields are overwritten only by a non-null avatar or non-empty base64, so values already
        // on data stay otherwise.
        if (avatar != null) {
            data.avatar = avatar;
        }
        String remoteSource = mCaptureMode.imageBase64;
        if (!TextUtils.isEmpty(remoteSource)) {
            data.remoteSource = remoteSource;
        }

        if (mWorkspaceManager.captureWorkspace != null) {
            // Locks input so the workspace takes no more input while the result is being
            // delivered.
            mWorkspaceManager.captureWorkspace.lockInput();
        }

        quavoRioProviderService.stop();
        if (data.autoFinish) {
            PayResultComponent payResultComponent = (PayResultComponent) ServiceManager.getInstance().getComponent(PayResultComponent.class);
            // Sound keeps playing only when a pay-result component exists, is running a POS pay
            // result and data asks to keep it; every other auto-finish case stops it.
            if (payResultComponent != null && payResultComponent.isRunningPosPayResult() && data.keepSoundPlay) {
                BioLog.d(TAG, "isRunningPosPayResult, not stop sound");
            } else {
                VoiceUtils2.stopSound();
            }
            finishActivity();
        }

        processSecureAvatar(getContext(), data);
        // An empty type falls back to the current workspace's token, for example "validatePage"
        // once the start-paying countdown event has set it.
        if (TextUtils.isEmpty(data.type) && mWorkspaceManager.currentWorkspace != null) {
            data.type = mWorkspaceManager.currentWorkspace.token;
        }
        data.bizId = AlipayLoggerFactory.getRemoteLogId();
        data.skipAnimation = isMask();

        String mode = quavoRioProviderService.getFaceMode();

        BioLog.d(TAG, "doCallback, faceMode=" + mode + " data:" + data);
        // Dispatched last, after every field above has been filled.
        ResultDispatcher.getInstance().dispatch(data);
    }

    public void inflateToContentView(View root) {
        // The root passed in must be a FrameLayout, as onCreate's root layout is; the content view
        // uses the adaptive layout params rather than the ones in its XML.
        FrameLayout parent = (FrameLayout) root;
        FrameLayout.LayoutParams params = ScreenAdaptiveManager.getInstance().getQuavoRioViewLayoutParams();
        parent.addView(LayoutInflater.from(getContext()).inflate(getViewContentRes(), parent, false), params);
    }

    @Override
    public boolean isExited() {
        return mIsExited;
    }

    @Override
    public void moveInScreen() {
        super.moveInScreen();
        // Each move onto the screen handles a pending AC press or registers for events.
        releaseResources();

        // The inScreen flag makes onMoveInScreen fire only on a change of state, not on repeated
        // calls.
        if (mWorkspaceManager != null
                && mWorkspaceManager.currentWorkspace != null
                && !mWorkspaceManager.currentWorkspace.inScreen) {
            mWorkspaceManager.currentWorkspace.inScreen = true;
            mWorkspaceManager.currentWorkspace.onMoveInScreen();
        }
    }

    @Override
    public void moveOutScreen() {
        super.moveOutScreen();
        // Mirrors moveInScreen: onMoveOutScreen fires only when the workspace was marked in
        // screen.
        if (mWorkspaceManager != null
                && mWorkspaceManager.currentWorkspace != null
                && mWorkspaceManager.currentWorkspace.inScreen) {
            mWorkspaceManager.currentWorkspace.inScreen = false;
            mWorkspaceManager.currentWorkspace.onMoveOutScreen();
        }
    }


    public int getViewRootRes() {
        return R.layout.container_card;
    }

    public int getViewContentRes() {
        return R.layout.display_orange;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Startup data decides the first workspace: the Live2Pay keyboard, or the capture
        // workspace with its defaults.
        if (mStartupData.live2Pay) {
            showLive2PayKeyboardWorkspace0();
        } else {
            mWorkspaceManager.showCaptureWorkspace2(false, null);
        }

        // Done here only when already in screen; otherwise moveInScreen does it when it is later
        // called.
        if (isInScreen()) {
            releaseResources();
        }

        Live2PayManager manager = Live2PayManager.instance;
        if (manager != null) {
            GeneralConfirmComponent component = manager.component;
            if (component != null) {
                if (component.confirmListener != null) {
                    // A stored confirmation is reported once and then reset to false, so a later
                    // attach reports false unless confirmation is given again.
                    component.confirmListener.onFinished(component.confirmed);
                    component.confirmed = false;
                }
            } else {
                BioLog.e("Live2PayImpl", "confirm but no component");
            }
        }
        BioLog.i(TAG, "onAttachedToWindows end!");
    }

    @Override
    public void onCreate(Bundle state) {
        super.onCreate(state);
        // Inflated without a parent and set as content first, so inflateToContentView and
        // findViewById can see the view tree.
        View container = LayoutInflater.from(getContext()).inflate(getViewRootRes(), null);
        setContentView(container);
        inflateToContentView(container);
        // Looked up after setContentView; clicks on the status view go to a listener holding the
        // manager.
        mWorkspaceManager.statusView = mWorkspaceManager.presentation.findViewById(R.id.tv_countdown);
        mWorkspaceManager.statusView.setOnClickListener(new WorkspaceClickListener(mWorkspaceManager));
        createCaptureWorkspace();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (mUploadResult != null) {
            // The upload result is reset and dropped here, so attachKeyboard, reCapture and
            // showLive2PayKeyboardWorkspace0, which write to it, rely on being called before
            // detach.
            mUploadResult.reset();
            mUploadResult = null;
        }

        // Removes the listener that releaseResources added.
        QuavoRioEventBus.getInstance().removeListener(OrangePresentation.this);
        if (isInVerify()) {
            LottieCompositionCache.getInstance().resize(5);
        }
        // Workspaces are detached last, after listeners and cached state are released.
        mWorkspaceManager.detachWorkspace();
    }

    @Override
    public void onMessageEvent(Object event) {
        // Two event shapes are handled: keyboard messages by key code, and maps carrying a string
        // commandCode.
        if (event instanceof KeyboardEvenMessage) {
            KeyboardEvenMessage km = (KeyboardEvenMessage) event;
            switch (km.keyCode) {
                // Key code 8 finishes the activity first, then cancels a pay-result component with
                // a zero code if one exists.
                case 8:
                    finishActivity();
                    PayResultComponent payResultComponent = (PayResultComponent) ServiceManager.getInstance().getComponent(PayResultComponent.class);
                    if (payResultComponent != null) {
                        payResultComponent.cancel(0, null, null);
                    } else {
                        BioLog.w(TAG, "no payresult component found");
                    }
                    break;
                case 23:
                    // Key code 23 sets skip-delay before finishing.
                    setSkipDelayTime(true);
                    finishActivity();
                    break;
                case KEYCODE_DISMISS_PAY_LOADING:
                    // Only a BaseWorkspace has a loading dialog to dismiss; the 1003 response with
                    // the close-by-other-app code and its message is sent whatever the workspace.
                    if (mWorkspaceManager.currentWorkspace instanceof BaseWorkspace) {
                        BaseWorkspace baseWorkspace = (BaseWorkspace) mWorkspaceManager.currentWorkspace;
                        baseWorkspace.dismissLoadingDialog();
                    }
                    String closeByOtherApp = ZcodeConstants.ZCODE_ACTIVE_CLOSE_BY_OTHER_APP;
                    response(1003, closeByOtherApp, ZcodeConstants.getMessage(closeByOtherApp), ZcodeConstants.ZCODE_ACTIVE_CLOSE_BY_OTHER_APP);
                    finishActivity();
                    break;
                case KEYCODE_PAUSE_SCAN_CODE:
                    // Only the flag changes; the resume code sets it back to true.
                    canSendBarCode = false;
                    break;
                case KEYCODE_RESUME_SCAN_CODE:
                    canSendBarCode = true;
                    break;
                case KEYCODE_STOP_PAYING_COUNTDOWN:
                    // Only take-photo and keyboard workspaces have a countdown; with any other
                    // workspace the event does nothing.
                    if (mWorkspaceManager.currentWorkspace instanceof TakePhotoCaptureWorkspace) {
                        TakePhotoCaptureWorkspace takePhotoCaptureWorkspace = (TakePhotoCaptureWorkspace) mWorkspaceManager.currentWorkspace;
                        BioLog.i("TakePhotoCaptureWorkspace", "stopPayingCountDown");
                        takePhotoCaptureWorkspace.stopCountDown2();
                    } else if (mWorkspaceManager.currentWorkspace instanceof KeyboardWorkspace2) {
                        KeyboardWorkspace2 keyboardWorkspace = (KeyboardWorkspace2) mWorkspaceManager.currentWorkspace;
                        keyboardWorkspace.stopCountDown2();
                    }
                    break;
                case KEYCODE_START_PAYING_COUNTDOWN:
                    if (mWorkspaceManager.currentWorkspace instanceof TakePhotoCaptureWorkspace) {
                        TakePhotoCaptureWorkspace takePhotoCaptureWorkspace = (TakePhotoCaptureWorkspace) mWorkspaceManager.currentWorkspace;
                        BioLog.i("TakePhotoCaptureWorkspace", "startPayingCountDown");
                        // This token later becomes the callback type when data.type is empty.
                        takePhotoCaptureWorkspace.token = "validatePage";
                        // The take-photo countdown restarts from the configured pay timeout, and
                        // the paying state is set to 0.
                        takePhotoCaptureWorkspace.startCountDown2(takePhotoCaptureWorkspace.getInsideParams().payTimeOut);
                        takePhotoCaptureWorkspace.updatePayingState(0);
                    } else if (mWorkspaceManager.currentWorkspace instanceof KeyboardWorkspace2) {
                        KeyboardWorkspace2 keyboardWorkspace = (KeyboardWorkspace2) mWorkspaceManager.currentWorkspace;
                        // The keyboard workspace resumes its countdown rather than starting a new
                        // one.
                        keyboardWorkspace.resumeCountDown();
                    }
                    break;
                case 24:
                    onKeyCodeAC();
                    break;
            }
            // Logged after the switch, so unmatched key codes are logged too; the return keeps
            // keyboard events out of the map handling.
            LogHelper2.appendAndLog(LogHelper2.newBuilder("onMessageEvent code ").append(km.keyCode).append(" text "), km.text, TAG);

            return;
        }
        if (event instanceof Map) {
            Map eventData = (Map) event;
            // Maps without a string commandCode are ignored; among string values only "exit" acts.
            if (!eventData.containsKey("commandCode")) {
                return;
            }
            if (!(eventData.get("commandCode") instanceof String)) {
                return;
            }
            String commandCode = (String) eventData.get("commandCode");
            if (TextUtils.equals(commandCode, "exit")) {
                // Parsed from the value's string form, so "true" in any letter case keeps sound
                // playing; a missing key gives false.
                boolean keepSoundPlay = eventData.containsKey("keepSoundPlay") ? Boolean.parseBoolean(eventData.get("keepSoundPlay").toString()) : false;
                onKeyCodeAC(keepSoundPlay);
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Clears the once-only guard so the next capture can deliver its result through
        // doCallback.
        mIsExited = false;
    }

    @Override
    public void reCapture() {
        BioLog.i(TAG, "reCapture");
        SequenceMonitorLogService sequenceMonitorLogService = ServiceManager.getInstance().getService(SequenceMonitorLogService.class);
        // The sequence monitor is told of the retry and the upload result is reset before
        // capturing again.
        sequenceMonitorLogService.retry();
        mUploadResult.reset();

        // In detect mode, pending capture states and both face-service callbacks are cleared so
        // the previous attempt cannot feed the new capture.
        if (PreCaptureManager3.getInstance().isDetectMode()) {
            PreCaptureManager3 preCaptureManager = PreCaptureManager3.getInstance();
            BlockingQueue<FaceCaptureState> frameQueue = preCaptureManager.eventQueue;
            if (frameQueue != null) {
                // In detect mode, queued capture events and callbacks are cleared so events from
                // the previous attempt do not feed the new capture.
                frameQueue.clear();
            }
            preCaptureManager.faceService.setUploadCallback(null);
            preCaptureManager.faceService.setZFaceCallback(null);
        }
        // The single capture restarts only after the old state has been cleared.
        mWorkspaceManager.reSingleCapture();

    }

    @Override
    public final boolean showCustomDialog(AbstractWorkspace workspace, AlertData alertData, Bitmap avatar, DialogActionListener listener) {
        BioLog.i(TAG, "showCustomDialog workspace=" + workspace + ",alertData=" + alertData + ",avatar=" + avatar + ",listener=" + listener);
        // The manager shows the dialog when the keyboard is current or local verify is needed;
        // otherwise the alert becomes a 1003 capture response and false is returned.
        if (mWorkspaceManager.isKeyboardCurrent()) {
            return mWorkspaceManager.showCustomDialog(workspace, alertData, avatar, listener);
        }
        if (UiConfig.instance.isLocalVerifyNeeded()) {
            return mWorkspaceManager.showCustomDialog(workspace, alertData, avatar, listener);
        } else {
            if (mWorkspaceManager.alertHandler != null) {
                // Defaults are applied before subCode and subMsg are read, so the response carries
                // any values they set.
                mWorkspaceManager.alertHandler.applyDefaults(alertData);
            }
            String code = alertData.subCode;
            String message = alertData.subMsg;
            responseCapture(1003, code, message, null, null);
            return false;
        }
    }

    public void showLive2PayKeyboardWorkspace0() {
        BioLog.i(TAG, "showLive2PayKeyboardWorkspace0");
        Live2PayManager manager = Live2PayManager.instance;

        GeneralConfirmComponent component = manager.component;
        Bitmap avatar = null;
        if (component != null) {
            avatar = component.getAvatar();
        }
        // The face token comes from the component's "ftoken" extra, or is empty when there is no
        // component.
        mUploadResult.faceToken = component != null ? (String) component.extParams.get("ftoken") : "";
        GeneralConfirmComponent component1 = manager.component;
        KeyboardParams params = null;
        if (component1 != null) {
            params = component1.getKeyboardParams();
        } else {
            BioLog.e("Live2PayImpl", "getParamsKeyboard_0 but no component");
        }

        WorkspaceManager workspaceManager = mWorkspaceManager;
        BioLog.i("WorkspaceManager", "showLive2PayKeyboardWorkspace0 avatar=" + avatar + ",params=" + params);
        if (workspaceManager.currentWorkspace != null) {
            // The current workspace is detached before the keyboard workspace replaces it.
            workspaceManager.currentWorkspace.detach(false);
        }
        // The keyboard workspace is created once and reused; the countdown decorator is passed
        // only when the screen is not landscape.
        if (workspaceManager.keyboardWorkspace == null) {
            BasePresentation presentation = workspaceManager.presentation;
            // The countdown decorator is only used in portrait orientation
            workspaceManager.keyboardWorkspace = new KeyboardWorkspace2(presentation,
                    !DeviceUtils.isSceenLandscape(presentation.getContext()) ? new VerticalCountdownDecorator(workspaceManager.presentation) : null);
        }
        // The params and a false capture result are set before the workspace becomes current.
        workspaceManager.keyboardWorkspace.onPayResultChanged(params);
        workspaceManager.keyboardWorkspace.onCaptureResult(false, avatar);
        workspaceManager.setCurrentWorkspace(workspaceManager.keyboardWorkspace);
    }
}
