/*
 * Floating capture window shown as an overlay rather than a full screen. The constructor inflates
 * the layout, picks a capture decorator from UiConfig and makes a FloatCaptureWorkspace current in
 * a new WorkspaceManager. show adds the root view to the window manager, starts capture and
 * subscribes to the event bus; dismiss undoes these steps in reverse. Back presses and keyboard
 * messages lead to retryCapture, pauseCapture2 or finishWithCallback, which dispatches the result
 * and then closes the window or pauses capture. The legacy sequential-recognize and local-verify
 * settings decide whether results go out through responseCapture, through dialog and keyboard
 * workspaces, or both.
 */
package com.alipay.zoloz.zface.orange.floating;

import app.facescan.log.BehaviourLogUtil;
import app.facescan.ui.BizLocalConfig;
import app.facescan.ui.UiConfig;
import app.face.events.QuavoRioEventBus;
import app.quavorio.alert.AlertDefaults;
import app.quavorio.capture.FloatCaptureWorkspace;
import app.quavorio.capture.FloatKeyboardOperateWorkspace;
import ui.account.DialogActionListener;
import app.quavorio.observer.ResultDispatcher;
import app.quavorio.observer.SmileObserverData;
import quavorio.reflow.FaceTokenState;
import app.quavorio.takephoto.AbstractWorkspace;
import app.quavorio.takephoto.WorkspaceManager;
import app.quavorio.ui.KeyboardParams;
import app.quavorio.util.CaptureFlags;
import app.quavorio.util.VoiceUtils2;
import app.quavorio.workspace.decorator.CaptureDecorator;
import app.quavorio.workspace.decorator.ClassicCaptureDecorator;
import app.quavorio.workspace.decorator.CoolCaptureDecorator;
import app.quavorio.workspace.decorator.OverlayCaptureDecorator;
import app.quavorio.workspace.decorator.SimpleCaptureDecorator;
import app.text.LogHelper2;
import app.pelsafen.frame.FrameBlobEncoder;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.alipay.iot.component.scanfaceui.R;
import com.alipay.iot.framework.api.ServiceManager;
import com.alipay.iot.middleware.network.api.logging.AlipayLoggerFactory;
import com.alipay.iot.middleware.network.api.logging.BioLog;
import com.alipay.iot.middleware.network.api.logging.SequenceMonitorLogService;
import com.alipay.iot.scanfaceservice.api.QuavoRioProviderService;
import com.alipay.iot.scanfaceservice.api.zface.beans.AlertData;
import com.alipay.iot.scanfaceservice.zim.constants.ZcodeConstants;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.smile.hardware.keyboard.api.KeyboardEvenMessage;
import com.alipay.zoloz.smile2pay.service.SmileToPayUtil;
import com.alipay.zoloz.zface.orange.AutoTestData;
import com.alipay.zoloz.zface.orange.BasePresentation;
import com.alipay.zoloz.zface.orange.StartupData;
import com.alipay.zoloz.zface.orange.UploadResult;

@TargetApi(17)
@MpaasClassInfo(BundleName = "iot-component-scanfaceui", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public class FloatPresentation extends BasePresentation {
    /**
     * Overlay size in pixels, used only when UiConfig has no guestScreenRect.
     */
    public static final int DEFAULT_FLOAT_UI_HEIGHT = 400;
    public static final int DEFAULT_FLOAT_UI_WIDTH = 360;
    /**
     * Set by finishWithCallback and cleared on each attach to the window; isExited reports it.
     */
    public boolean exited;
    /**
     * Inflated in the constructor, added in show and removed in dismiss. Once dismiss has nulled
     * it, retryCapture does nothing.
     */
    public View rootView;

    public FloatPresentation(Context context, Display display, StartupData startupData, AutoTestData autoTestData) {
        super(context, display, startupData, autoTestData);
        // Records whether workspace setup finished; it only feeds the final log line.
        boolean z = false;
        this.exited = false;
        this.mWorkspaceManager = new WorkspaceManager(this);
        BioLog.d(this.TAG, "inflateLayout()...");
        this.rootView = LayoutInflater.from(getContext()).inflate(R.layout.display_floating, null);
        View view = this.rootView;
        WorkspaceManager workspaceManager = this.mWorkspaceManager;
        try {
            workspaceManager.captureView = view;
            // Pick the capture decorator from the configured style, falling back to the simple one
            int captureStyle = UiConfig.instance.floatCaptureDecorator;
            CaptureDecorator captureDecorator;
            // Style 0 maps to simple, 1 to classic, 2 to cool with rounded corners, and 3 to
            // overlay.
            if (captureStyle == 0) {
                captureDecorator = new SimpleCaptureDecorator();
            } else if (captureStyle == 1) {
                captureDecorator = new ClassicCaptureDecorator();
            } else if (captureStyle == 2) {
                // getDimension returns the corner radius already converted to pixels.
                float cornerRadius = workspaceManager.presentation.getContext().getResources().getDimension(R.dimen.float_captureview_corner_radius);
                captureDecorator = new CoolCaptureDecorator(workspaceManager.presentation.getContext(), cornerRadius);
            } else {
                captureDecorator = captureStyle == 3 ? new OverlayCaptureDecorator(workspaceManager.presentation.getContext()) : new SimpleCaptureDecorator();
            }
            workspaceManager.captureWorkspace = new FloatCaptureWorkspace(workspaceManager.presentation, view, captureDecorator);
            workspaceManager.useAnimation = false;
            workspaceManager.setCurrentWorkspace(workspaceManager.captureWorkspace);
            z = true;
        } catch (Exception e) {
            BioLog.e("WorkspaceManager", e);
            BasePresentation presentation = workspaceManager.presentation;
            String str = ZcodeConstants.ZCODE_CAPTURE_UI_EXCEPTION;
            presentation.responseException(str, ZcodeConstants.getMessage(str));
        }
        LogHelper2.logDebugBool("createFloatCaptureWorkspace()...result:", z, "WorkspaceManager");
    }

    /**
     * Steps run in a fixed order: stop sound, mark exited, hand over the group result, stop the
     * service, fill the remaining fields of the data, dispatch it, then close or pause. z chooses
     * between closing the window (true) and keeping it with capture paused (false).
     */
    public final void finishWithCallback(boolean z, SmileObserverData smileObserverData) {
        VoiceUtils2.stopSound();
        this.exited = true;
        QuavoRioProviderService quavoRioProviderService = ServiceManager.getInstance().getService(QuavoRioProviderService.class);
        if (quavoRioProviderService.isLocalVerify() || quavoRioProviderService.isElasticSearch()) {
            smileObserverData.groupResult = getGroupResult();
            // Cleared once it has moved into the callback data, so a later finish does not pass
            // the same group result on again.
            setGroupResult(null);
            // Logged only for local verify, not when elastic search alone brought the group result
            // here.
            if (smileObserverData.groupResult != null && quavoRioProviderService.isLocalVerify()) {
                BehaviourLogUtil.logLocalVerify(smileObserverData.groupResult.featureVerifyResult);
            }
        }
        quavoRioProviderService.stop();
        processSecureAvatar(getContext(), smileObserverData);
        smileObserverData.skipAnimation = isMask();
        // The remote log id is used as the bizId of the dispatched result.
        smileObserverData.bizId = AlipayLoggerFactory.getRemoteLogId();
        smileObserverData.exit = z;
        ResultDispatcher.getInstance().dispatch(smileObserverData);
        if (z) {
            // Finishing the owner activity is preferred; without an owner activity the
            // presentation dismisses itself.
            Activity ownerActivity = getOwnerActivity();
            if (ownerActivity != null) {
                BioLog.i(this.TAG, "doCallback  finished:" + ownerActivity.getClass().getSimpleName());
                ownerActivity.finish();
            } else {
                dismiss();
                BioLog.i(this.TAG, "doCallback  finished exception");
            }
        } else {
            this.mWorkspaceManager.pauseCapture2();
        }
    }

    /**
     * z is a force flag, and only the legacy sequential path uses it. The upload result is reset
     * before capture restarts, so earlier token and mode values are not reused.
     */
    public final void retryCapture(boolean z) {
        BioLog.i(this.TAG, "reCaptureforceCapture=" + z + ", mRootView:" + this.rootView);
        if (this.rootView == null) {
            return;
        }
        ServiceManager.getInstance().getService(SequenceMonitorLogService.class).retry();
        this.mUploadResult.reset();
        if (BizLocalConfig.instance.isSequentialRecognizeLegacy()) {
            this.mWorkspaceManager.reStandingCapture2(z);
        } else {
            this.mWorkspaceManager.reSingleCapture();
        }
    }

    @Override
    public void dismiss() {
        BioLog.i(this.TAG, "dismiss()!");
        super.dismiss();
        // The workspace is detached before the overlay view is removed.
        this.mWorkspaceManager.detachWorkspace();
        BioLog.d(this.TAG, "removeFloatView():" + this.rootView);
        if (this.rootView != null) {
            try {
                // rootView is nulled only if removal succeeds. A failure is logged and the field
                // kept.
                getWindow().getWindowManager().removeViewImmediate(this.rootView);
                this.rootView = null;
            } catch (Throwable th) {
                BioLog.w(this.TAG, th);
            }
        }
        // Mirrors addListener in show, so a dismissed window stops receiving keyboard messages.
        QuavoRioEventBus.getInstance().removeListener(this);
    }

    @Override
    public void doCallback(SmileObserverData smileObserverData) {
        BioLog.i(this.TAG, " doCallback data=" + smileObserverData);
        FrameBlobEncoder.fillSessionToken(smileObserverData);
        FaceTokenState.getInstance().reset();
        // Outside legacy sequential mode the window closes. In legacy mode it stays open with
        // capture paused, ready for the next person.
        finishWithCallback(!BizLocalConfig.instance.isSequentialRecognizeLegacy(), smileObserverData);
    }

    @Override
    public boolean isExited() {
        return this.exited;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Attaching again clears exited. FLAG_NOT_FOCUSABLE keeps key focus away from this
        // window.
        this.exited = false;
        Window window = getWindow();
        if (window != null) {
            window.addFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        }
    }

    @Override
    public void onBackPressed() {
        BioLog.i(this.TAG, "onBackPressed");
        SmileObserverData smileObserverData = new SmileObserverData();
        // Result action 1003 carries the user-back subcode; the window closes afterwards.
        smileObserverData.action = 1003;
        String str = ZcodeConstants.ZCODE_USER_BACK;
        smileObserverData.subCode = str;
        smileObserverData.msg = ZcodeConstants.getMessage(str);
        finishWithCallback(true, smileObserverData);
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setTransparentMode();
    }

    @Override
    public void onKeyCodeAC() {
        BioLog.i(this.TAG, "onKeyCodeAC");
        SmileObserverData smileObserverData = new SmileObserverData();
        smileObserverData.action = 1003;
        // Same close path as back, but with the subcode for a close requested by another app.
        String str = ZcodeConstants.ZCODE_STANDING_ACTIVE_CLOSE_BY_OTHER_APP;
        smileObserverData.subCode = str;
        smileObserverData.msg = ZcodeConstants.getMessage(str);
        finishWithCallback(true, smileObserverData);
    }

    @Override
    public void onMessageEvent(Object obj) {
        if (obj instanceof KeyboardEvenMessage) {
            KeyboardEvenMessage keyboardEvenMessage = (KeyboardEvenMessage) obj;
            int i = keyboardEvenMessage.keyCode;
            // Key code 24 closes through onKeyCodeAC, 10002 pauses capture, and 10003 forces a
            // retry. Other codes only reach the log below.
            if (i != 24) {
                if (i != 10002) {
                    if (i == 10003) {
                        retryCapture(true);
                    }
                } else {
                    this.mWorkspaceManager.pauseCapture2();
                }
            } else {
                onKeyCodeAC();
            }
            LogHelper2.appendAndLog(new StringBuilder("onMessageEvent code ").append(keyboardEvenMessage.keyCode).append(" text "), keyboardEvenMessage.text, this.TAG);
        }
    }

    @Override
    public void onStop() {
        BioLog.i(this.TAG, "onStop()!");
        super.onStop();
    }

    @Override
    public void reCapture() {
        retryCapture(true);
    }

    @Override
    public void show() {
        BioLog.i(this.TAG, "show()!");
        super.show();
        // Marked as showing right after super.show, before the overlay view is added.
        SmileToPayUtil.setSmileShowing(true);
        BioLog.d(this.TAG, "addFloatView()...");
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        // API 26 and later need TYPE_APPLICATION_OVERLAY for overlays.
        layoutParams.type = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY : WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
        layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        layoutParams.format = PixelFormat.RGBA_8888;
        // Example: a rect of left 100, top 50, right 500, bottom 450 gives x 100, y 50, width 400
        // and height 400.
        Rect rect = UiConfig.instance.guestScreenRect;
        if (rect == null) {
            layoutParams.width = DEFAULT_FLOAT_UI_WIDTH;
            layoutParams.height = DEFAULT_FLOAT_UI_HEIGHT;
            // The fallback window is centred. With START|TOP the rect's left and top are measured
            // from the top left corner.
            layoutParams.gravity = Gravity.CENTER;
        } else {
            layoutParams.gravity = Gravity.START | Gravity.TOP;
            layoutParams.x = rect.left;
            layoutParams.y = rect.top;
            layoutParams.width = rect.width();
            layoutParams.height = rect.height();
        }
        try {
            // A failed addView is only logged; capture still starts on the next line.
            getWindow().getWindowManager().addView(this.rootView, layoutParams);
        } catch (Throwable th) {
            BioLog.w(this.TAG, th);
        }
        this.mWorkspaceManager.showCaptureWorkspace2(false, null);
        BioLog.i(this.TAG, "onAttachedToWindows KeyboardUtils.getIsExit()=" + CaptureFlags.isRunning());
        // If the running flag is already set, it is cleared and the window closes at once through
        // onKeyCodeAC. In that case show returns before subscribing to the event bus.
        if (CaptureFlags.isRunning()) {
            CaptureFlags.running.set(false);
            onKeyCodeAC();
            return;
        }
        QuavoRioEventBus.getInstance().addListener(this);
        BioLog.i(this.TAG, "show end!");
    }

    @Override
    public final boolean showCustomDialog(AbstractWorkspace abstractWorkspace, AlertData alertData, Bitmap bitmap, DialogActionListener dialogActionListener) {
        boolean showCustomDialog;
        BioLog.i(this.TAG, "showCustomDialog workspace=" + abstractWorkspace + ",alertData=" + alertData + ",avatar=" + bitmap + ",listener=" + dialogActionListener);
        // A missing alert ends the flow through errorExit, and false is returned.
        if (alertData == null) {
            errorExit();
            return false;
        }
        if (UiConfig.instance.isLocalVerifyNeeded()) {
            // The return value comes only from the workspace manager's dialog; without local
            // verify it stays false.
            showCustomDialog = this.mWorkspaceManager.showCustomDialog(abstractWorkspace, alertData, bitmap, dialogActionListener);
        } else {
            showCustomDialog = false;
        }
        // This branch runs when local verify is off, or when legacy mode is on. With both local
        // verify and legacy mode set, a dialog is shown and a 1004 response is also sent.
        if (BizLocalConfig.instance.isSequentialRecognizeLegacy() || !UiConfig.instance.isLocalVerifyNeeded()) {
            WorkspaceManager workspaceManager = this.mWorkspaceManager;
            AlertDefaults alertDefaults = workspaceManager.alertHandler;
            if (alertDefaults != null) {
                // Defaults from the alert handler fill the alert data before its subcode and
                // message are read.
                alertDefaults.applyDefaults(alertData);
            }
            responseCapture(1004, alertData.subCode, alertData.subMsg, null, null);
        }
        return showCustomDialog;
    }

    /**
     * The face token and mode are stored on the shared upload result first, so the 1000 response
     * below reads the token from there.
     */
    @Override
    public void attachKeyboard(AbstractWorkspace abstractWorkspace, Bitmap bitmap, KeyboardParams keyboardParams, String faceToken, String faceMode) {
        LogHelper2.appendAndLog(new StringBuilder().append("attachKeyboard_0 workspace=").append(abstractWorkspace).append(",avatar=").append(bitmap).append(",params=").append(keyboardParams).append(",faceToken=").append(faceToken).append(",action="), faceMode, this.TAG);
        UploadResult uploadResult = this.mUploadResult;
        uploadResult.faceToken = faceToken;
        uploadResult.mode = faceMode;
        if (UiConfig.instance.isLocalVerifyNeeded()) {
            WorkspaceManager workspaceManager = this.mWorkspaceManager;
            // The passed workspace is detached, except when legacy mode is on and it is the
            // capture workspace itself; in that case capture stays attached.
            if (abstractWorkspace != null && (!BizLocalConfig.instance.isSequentialRecognizeLegacy() || abstractWorkspace != workspaceManager.captureWorkspace)) {
                BioLog.i("WorkspaceManager", "attachFloatKeyboard_0()...detach current workspace");
                abstractWorkspace.detach(false);
            }
            AbstractWorkspace currentWorkspace = workspaceManager.currentWorkspace;
            // Any other current workspace is detached as well, but never the capture workspace or
            // the one just handled.
            if (currentWorkspace != abstractWorkspace && currentWorkspace != workspaceManager.captureWorkspace && currentWorkspace != null) {
                currentWorkspace.detach(false);
            }
            AbstractWorkspace keyboardWorkspace = workspaceManager.keyboardWorkspace;
            // Created on first use and updated with the new params afterwards, so one keyboard
            // workspace is reused across attaches.
            if (keyboardWorkspace == null) {
                workspaceManager.keyboardWorkspace = new FloatKeyboardOperateWorkspace(workspaceManager.presentation, workspaceManager.captureView, keyboardParams);
            } else {
                keyboardWorkspace.onPayResultChanged(keyboardParams);
            }
            workspaceManager.keyboardWorkspace.onCaptureResult(false, bitmap);
            workspaceManager.setCurrentWorkspace(workspaceManager.keyboardWorkspace);
        }
        if (BizLocalConfig.instance.isSequentialRecognizeLegacy() || !UiConfig.instance.isLocalVerifyNeeded()) {
            // keyboardParams and its result must be non-null here, because toJSONString is called
            // on the result.
            responseCapture(1000, keyboardParams.retCode, keyboardParams.retMessage, this.mUploadResult.faceToken, keyboardParams.result.toJSONString());
        }
    }
}
