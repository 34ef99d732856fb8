/*
 * Drives a face-capture presentation whose screens are managed by a WorkspaceManager, and turns
 * capture outcomes, dialogs and keyboard events into results dispatched through ResultDispatcher.
 * The layout and capture workspace are created in onCreate, shown when the window attaches, and
 * torn down with the event-bus listener on detach. finishWithCallback is the common exit: it fills
 * the result, dispatches it, and then either closes the screen or restarts capture through
 * restartCapture. The exited flag, set on every finish and cleared on each restart, is what
 * isExited reports.
 */
package com.alipay.zoloz.zface.orange;

import app.text.LogHelper2;
import ui.account.DialogActionListener;
import app.quavorio.observer.ResultDispatcher;
import app.quavorio.observer.SmileObserverData;
import app.quavorio.util.CaptureFlags;
import app.quavorio.util.SpeedyUtils;
import app.quavorio.util.VoiceUtils2;
import app.facescan.ui.UiConfig;
import app.face.events.QuavoRioEventBus;
import app.facescan.log.BehaviourLogUtil;
import quavorio.reflow.FaceTokenState;
import app.quavorio.alert.AlertDefaults;
import app.quavorio.takephoto.AbstractWorkspace;
import app.quavorio.takephoto.WorkspaceManager;
import app.quavorio.ui.KeyboardParams;
import app.pelsafen.frame.FrameBlobEncoder;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.Display;
import android.view.LayoutInflater;

import com.airbnb.lottie.model.LottieCompositionCache;
import com.alipay.soldetec.payresult.api.PayResultComponent;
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

@MpaasClassInfo(BundleName = "iot-component-scanfaceui", ExportJarName = "unknown", Level = "product", Product = "\u4e1a\u52a1\u7ec4\u4ef6")
@TargetApi(17)
public class EaglePresentation extends BasePresentation {
    public boolean exited = false;

    public EaglePresentation(Context context, Display display, StartupData startupData, AutoTestData autoTestData) {
        super(context, display, startupData, autoTestData);
        // The manager is built in the constructor, before onCreate, because every later lifecycle
        // and callback method reaches workspaces through it.
        this.mWorkspaceManager = new WorkspaceManager(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BioLog.i(this.TAG, "onCreate");
        setContentView(LayoutInflater.from(getContext()).inflate(R.layout.display_orange, null));
        this.mWorkspaceManager.createCaptureWorkspace2();
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        BioLog.i(this.TAG, "onAttachedToWindow()");
        this.mWorkspaceManager.showCaptureWorkspace2(false, null);
        StringBuilder sb = new StringBuilder();
        sb.append("onAttachedToWindows KeyboardUtils.getIsExit()=");
        sb.append(CaptureFlags.isRunning());
        BioLog.i(this.TAG, sb.toString());
        // If a capture is already flagged as running, the flag is cleared and the screen closes at
        // once as if closed by another app, and the event-bus listener is never registered.
        if (CaptureFlags.isRunning()) {
            CaptureFlags.running.set(false);
            onKeyCodeAC();
            return;
        }
        QuavoRioEventBus.getInstance().addListener(this);
        BioLog.i(this.TAG, "onAttachedToWindows end!");
    }

    @Override
    public void onDetachedFromWindow() {
        BioLog.i(this.TAG, "onDetachedFromWindow()");
        super.onDetachedFromWindow();
        this.mWorkspaceManager.detachWorkspace();
        // Clears the shared Lottie cache and unregisters from the event bus, so a detached
        // presentation gets no more keyboard messages.
        LottieCompositionCache.getInstance().clear();
        QuavoRioEventBus.getInstance().removeListener(this);
    }

    @Override
    public void onBackPressed() {
        BioLog.i(this.TAG, "onBackPressed");
        SmileObserverData data = new SmileObserverData();
        data.action = 1003;
        data.subCode = ZcodeConstants.ZCODE_USER_BACK;
        data.msg = ZcodeConstants.getMessage(data.subCode);
        // Back and the AC key both finish with exit=true under action 1003; only the subcode tells
        // them apart.
        finishWithCallback(true, data);
    }

    @Override
    public void onKeyCodeAC() {
        BioLog.i(this.TAG, "onKeyCodeAC");
        SmileObserverData data = new SmileObserverData();
        data.action = 1003;
        data.subCode = ZcodeConstants.ZCODE_STANDING_ACTIVE_CLOSE_BY_OTHER_APP;
        data.msg = ZcodeConstants.getMessage(data.subCode);
        finishWithCallback(true, data);
    }

    public final void finishWithCallback(boolean exit, SmileObserverData data) {
        this.exited = true;
        VoiceUtils2.stopSound();
        QuavoRioProviderService quavorioService = ServiceManager.getInstance().getService(QuavoRioProviderService.class);
        // For local verify or elastic search the pending group result moves into the dispatched
        // data and is cleared here, so a later finish cannot send it again; only local verify logs
        // its feature verify result.
        if (quavorioService.isLocalVerify() || quavorioService.isElasticSearch()) {
            data.groupResult = getGroupResult();
            setGroupResult(null);
            if (data.groupResult != null && quavorioService.isLocalVerify()) {
                BehaviourLogUtil.logLocalVerify(data.groupResult.featureVerifyResult);
            }
        }
        processSecureAvatar(getContext(), data);
        // The current workspace's token becomes the result type; with no current workspace the
        // type stays as the caller set it.
        AbstractWorkspace workspace = this.mWorkspaceManager.currentWorkspace;
        if (workspace != null) {
            data.type = workspace.token;
        }
        data.bizId = AlipayLoggerFactory.getRemoteLogId();
        data.exit = exit;
        ResultDispatcher.getInstance().dispatch(data);
        // Exit closes the owner activity if there is one, otherwise only this presentation.
        // Without exit, when local verify is needed, the capture workspace is not current and
        // speedy is unavailable, nothing restarts; otherwise capture restarts, forced only when
        // speedy is available, e.g. speedy available gives restartCapture(true) whatever the other
        // two conditions.
        if (exit) {
            Activity activity = getOwnerActivity();
            if (activity != null) {
                BioLog.i("doCallback  finished:" + activity.getClass().getSimpleName());
                activity.finish();
            } else {
                dismiss();
                BioLog.i("doCallback  finished exception");
            }
        } else if (UiConfig.instance.isLocalVerifyNeeded() && !this.mWorkspaceManager.isCaptureCurrent() && !SpeedyUtils.isSpeedyAvailable()) {
        } else {
            if (SpeedyUtils.isSpeedyAvailable()) {
                restartCapture(true);
            } else {
                restartCapture(false);
            }
        }
    }

    /**
     * Marks a retry in the sequence monitor, clears the upload result and the exited flag, then
     * restarts standing capture; forceCapture goes straight to the workspace manager.
     */
    public final void restartCapture(boolean forceCapture) {
        BioLog.i(this.TAG, "reCaptureforceCapture=" + forceCapture);
        ServiceManager.getInstance().getService(SequenceMonitorLogService.class).retry();
        this.mUploadResult.reset();
        this.exited = false;
        this.mWorkspaceManager.reStandingCapture2(forceCapture);
    }

    @Override
    public void doCallback(SmileObserverData data) {
        BioLog.i(this.TAG, " doCallback data=" + data);
        // The session token is filled and the face token state reset before finishing; since exit
        // is false, the flow may go on to restart capture.
        FrameBlobEncoder.fillSessionToken(data);
        FaceTokenState.getInstance().reset();
        finishWithCallback(false, data);
    }

    @Override
    public final boolean showCustomDialog(AbstractWorkspace workspace, AlertData alertData, Bitmap avatar, DialogActionListener listener) {
        BioLog.i(this.TAG, "showCustomDialog workspace=" + workspace + ",alertData=" + alertData + ",avatar=" + avatar + ",listener=" + listener);
        // When the keyboard workspace is current the dialog is handed over entirely and no result
        // is dispatched from here.
        if (this.mWorkspaceManager.isKeyboardCurrent()) {
            return this.mWorkspaceManager.showCustomDialog(workspace, alertData, avatar, listener);
        }
        boolean result = false;
        if (alertData == null) {
            errorExit();
            return false;
        }
        if (UiConfig.instance.isLocalVerifyNeeded()) {
            result = this.mWorkspaceManager.showCustomDialog(workspace, alertData, avatar, listener);
        }
        // Alert defaults are applied before responseCapture reads subCode and subMsg, so whatever
        // applyDefaults fills in is what action 1004 carries. The returned result is false unless
        // local verify showed a dialog.
        AlertDefaults alertDefaultsReference = this.mWorkspaceManager.alertHandler;
        if (alertDefaultsReference != null) {
            alertDefaultsReference.applyDefaults(alertData);
        }
        responseCapture(1004, alertData.subCode, alertData.subMsg, null, null);
        return result;
    }

    @Override
    public boolean isExited() {
        return this.exited;
    }

    @Override
    public void attachKeyboard(AbstractWorkspace workspace, Bitmap bestFrame, KeyboardParams paramsWrapper, String faceToken, String scanMode) {
        LogHelper2.appendAndLog(new StringBuilder().append("attachKeyboard_0 workspace=").append(workspace).append(",avatar=").append(bestFrame).append(",params=").append(paramsWrapper).append(",faceToken=").append(faceToken).append(",action="), scanMode, this.TAG);
        // The face token and scan mode are stored first, so they are kept on every path, including
        // the speedy one that returns without responding.
        this.mUploadResult.faceToken = faceToken;
        this.mUploadResult.mode = scanMode;
        if (SpeedyUtils.isSpeedyAvailable()) {
            this.mWorkspaceManager.attachPayKeyboard(workspace, bestFrame, paramsWrapper);
            return;
        }
        if (UiConfig.instance.isLocalVerifyNeeded()) {
            this.mWorkspaceManager.attachNonPayKeyboard(workspace, bestFrame, paramsWrapper);
        }
        // Every non-speedy path responds with action 1000, whether or not a non-pay keyboard was
        // attached, using the stored face token and the keyboard result as JSON.
        responseCapture(1000, paramsWrapper.retCode, paramsWrapper.retMessage, this.mUploadResult.faceToken, paramsWrapper.result.toJSONString());
    }

    @Override
    public void onMessageEvent(Object event) {
        // Non-keyboard events are ignored. Code 8 finishes the activity and cancels any pay result
        // component, 10002 pauses capture, 10003 forces a capture restart and 24 acts as the AC
        // key; every keyboard code, handled or not, is logged afterwards.
        if (event instanceof KeyboardEvenMessage) {
            KeyboardEvenMessage message = (KeyboardEvenMessage) event;
            int i = message.keyCode;
            if (i == 8) {
                finishActivity();
                PayResultComponent payResultComponent = (PayResultComponent) ServiceManager.getInstance().getComponent(PayResultComponent.class);
                if (payResultComponent != null) {
                    payResultComponent.cancel(0, null, null);
                } else {
                    BioLog.w(this.TAG, "no payresult component found");
                }
            } else if (i != 10002) {
                if (i == 10003) {
                    restartCapture(true);
                } else if (i == 24) {
                    onKeyCodeAC();
                }
            } else {
                this.mWorkspaceManager.pauseCapture2();
            }
            StringBuilder sb = new StringBuilder();
            sb.append("onMessageEvent code ");
            sb.append(message.keyCode);
            sb.append(" text ");
            LogHelper2.appendAndLog(sb, message.text, this.TAG);
        }
    }

    @Override
    public void reCapture() {
        // Unlike keyboard code 10003, this restart is not forced.
        restartCapture(false);
    }
}
