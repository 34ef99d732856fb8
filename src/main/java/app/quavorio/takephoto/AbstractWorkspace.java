/*
 * Base class for a face-scan UI page hosted by a BasePresentation: it keeps the page's startup
 * data, result and countdown flags, and routes lifecycle, capture and countdown events to subclass
 * hooks. A capture result arrives through onCaptureResult, which records the bitmap, reloads
 * startup data and then calls notifyCapture, which calls the abstract onCaptured. The countdown is
 * a CountDownController that reports its ticks and its finish back to this object; finishing sets
 * countDownDone and calls onCountdownEnd. detach and release clear the per-page state and stop
 * voice playback unless a pay result is showing. UI-thread work and dialogs are delegated to the
 * presentation.
 */
package app.quavorio.takephoto;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.KeyEvent;

import com.alipay.soldetec.payresult.api.PayResultComponent;
import com.alipay.iot.framework.api.ServiceManager;
import com.alipay.iot.middleware.network.api.logging.BioLog;
import com.alipay.iot.scanfaceservice.api.zface.beans.AlertData;
import com.alipay.iot.scanfaceservice.zim.constants.ZcodeConstants;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.common.app.AppInfo;
import com.alipay.zoloz.uiflow.ui.AdaptivePresentation;
import com.alipay.zoloz.zface.orange.AutoTestData;
import com.alipay.zoloz.zface.orange.BasePresentation;
import com.alipay.zoloz.zface.orange.QuavoRioBasePresentation;
import com.alipay.zoloz.zface.orange.StartupData;

import app.countdown.CountDownController;
import app.quavorio.data2.ErrorData;
import app.quavorio.observer.SmileObserverData;
import app.quavorio.ui.KeyboardParams;
import app.quavorio.util.VoiceUtils2;
import ui.account.DialogActionListener;

@MpaasClassInfo(
    BundleName = "iot-component-scanfaceui",
    ExportJarName = "unknown",
    Level = "product",
    Product = "业务组件"
)
public abstract class AbstractWorkspace implements CountDownController.TickListener {
    /**
     * The constructor overwrites this with "Workspace", so every subclass logs under that tag.
     */
    public String TAG = getClass().getSimpleName();

    public final BasePresentation presentation;

    public CountDownController countDownTimer;
    public String bizType;
    public String token = "";
    /**
     * Set true by onCaptureResult and cleared by detach; volatile so that a write on one thread is
     * seen on another.
     */
    public volatile boolean resultReady = false;
    /**
     * Set by onCountDownFinish and cleared by onCaptureResult and detach.
     */
    public volatile boolean countDownDone = false;
    /**
     * Set by lockInput and cleared by loadStartupDataAndReset, i.e. on each capture result.
     */
    public boolean inputLocked = false;
    public boolean released = true;
    /**
     * Taken from the startup data's insideShowPage entry; release resets it to false.
     */
    public boolean insidePage = false;

    public final Context ownerContext;
    public final Context context;
    public Bitmap lastBitmap;
    public WorkspaceManager workspaceManager;

    /**
     * Snapshot of presentation.isInScreen(), taken at construction and again on each capture
     * result.
     */
    public boolean inScreen = false;
    public final boolean isDebuggable;
    public StartupData startupData;
    public AutoTestData autoTestData;
    public long lastUpdateTime;
    public int retryCount = 0;

    /**
     * Precondition: presentation is non-null, since its workspace manager and contexts are read
     * here once and kept.
     */
    public AbstractWorkspace(final BasePresentation presentation) {
        TAG = "Workspace";
        this.presentation = presentation;
        this.workspaceManager = presentation.getWorkspaceManager();
        // The presentation must also be an AdaptivePresentation and a QuavoRioBasePresentation, or
        // these casts throw ClassCastException.
        this.context = ((AdaptivePresentation) presentation).getContext();
        this.ownerContext = presentation.getOwnerContext();

        this.isDebuggable = AppInfo.getInstance().isDebuggable();
        BioLog.i(TAG, "Workspace" + " mIsDebuggable=" + this.isDebuggable);
        // A controller with a total of 0 ms (the first argument is the total length in ms, as
        // startCountDown2 shows); startCountDown2 replaces it with one of the requested length.
        this.countDownTimer = new CountDownController(0, 1000 * 1, 1000, this, null);

        this.inScreen = ((QuavoRioBasePresentation) presentation).isInScreen();
    }

    public void runOnUiThread(final Runnable runnable) {
        if (null != presentation) {
            presentation.runOnUiThread(runnable);
        } else {
            throw new RuntimeException("null == mOrangePresentation");
        }
    }

    /**
     * 主线程中执行Runnable
     */
    public void runOnUiThreadDelayed(final Runnable runnable, final long delayMills) {
        if (null != presentation) {
            presentation.runOnUiThread(runnable, delayMills);
        } else {
            throw new RuntimeException("null == mOrangePresentation");
        }
    }

    /**
     * @param seconds 单位：秒
     */
    public void startCountDown2(int seconds) {
        BioLog.d(TAG, "startCountDown() time=" + seconds);
        // Cancels any running controller first so that two timers never run at once; e.g. seconds
        // = 30 gives a 30000 ms countdown.
        stopCountDown2();
        countDownTimer = new CountDownController(seconds * 1000, 1000, 1000, this, null);
        countDownTimer.start();
    }

    public void lockInput() {
        inputLocked = true;
    }

    public void stopCountDown2() {
        BioLog.d(TAG, "stopCountDown() : mCountDown=" + countDownTimer);
        // The field is nulled after cancelling, so a second call, such as onCountDownFinish
        // followed by startCountDown2, does nothing.
        if (countDownTimer != null) {
            countDownTimer.cancelTimer();
            countDownTimer = null;
        }
    }

    public abstract void showAlert(AlertData data);

    public void onDialogCallback(final DialogActionListener dialogActionListener) {
    }

    /**
     * Order matters: the flags and bitmap are set and startup data is reloaded, which also unlocks
     * input, before the subclass hook runs, so onCaptured sees the fresh state.
     */
    public void onCaptureResult(final boolean success, final Bitmap bitmap) {
        countDownDone = false;
        lastBitmap = bitmap;
        resultReady = true;
        inScreen = ((QuavoRioBasePresentation) presentation).isInScreen();
        loadStartupDataAndReset();
        notifyCapture(success, bitmap, inScreen);
    }

    /**
     * 被 onCaptureResult 执行
     */
    public abstract void onCaptured(boolean success, final Bitmap bitmap);

    public abstract void onDisplayChanged(final boolean back);

    /**
     * Step between onCaptureResult and onCaptured; this base forwards straight to onCaptured.
     */
    public void notifyCapture(final boolean success, final Bitmap bitmap, final boolean inScreen) {
        onCaptured(success, bitmap);
    }

    public void notifyDisplay(final boolean back, final boolean inScreen) {
        onDisplayChanged(back);
    }

    /**
     * 倒计时结束时调用
     */
    public void onCountdownEnd() {
    }

    public void cancelOnUiThread(final Runnable runnable) {
        if (null != presentation) {
            presentation.cancelOnUiThread(runnable);
        }
    }

    /**
     * Calls the subclass display hook first with back = cancelled. A missing PayResultComponent
     * counts as no pay result showing. It then clears bizType and the result and countdown flags,
     * so the next page starts from a clean state.
     */
    public void detach(final boolean cancelled) {
        notifyDisplay(cancelled, inScreen);
        final PayResultComponent payResultComponent = (PayResultComponent) ServiceManager.getInstance().getComponent(PayResultComponent.class);
        boolean isRunningPayResult = false;
        if (payResultComponent != null) {
            isRunningPayResult = payResultComponent.isResultShowing();
        } else {
            BioLog.e(TAG, "payResultComponent is null");
        }

        BioLog.i(TAG, "detach" + " " + "mBasePresentation.isShowPayResulting()=" + presentation.isShowPayResulting() +
            ", isRunningPayResult=" + isRunningPayResult);

        // 有支付结果展示时不停止语音播报
        if (!presentation.isShowPayResulting() && !isRunningPayResult) {
            VoiceUtils2.stopSound();
        }

        bizType = null;
        resultReady = false;
        countDownDone = false;
    }

    public void onPrepare() {
    }

    public void onResume() {
    }

    public void onPayResultChanged(final KeyboardParams keyboardParams) {
    }

    public void onStop() {
    }

    public void onDestroy2() {
    }

    /**
     * Restarts the page's countdown after a pause (the pay-countdown restart).
     */
    public void resumeCountDown() {
    }

    /**
     * The phone-number hint leaves out the scene ("bound to ...") when the startup data has no
     * scene text.
     */
    public boolean needConfirmInput() {
        return startupData == null || TextUtils.isEmpty(startupData.sceneText);
    }

    public void onKeyEvent(final KeyEvent event) {
    }

    /**
     * 显示dialog
     */
    public final boolean showCustomDialog(final AlertData action, final DialogActionListener listener) {
        BioLog.i(TAG, "doShowCustomDialog alertData=" + action);
        if (null != presentation) {
            return this.presentation.showCustomDialog(this, action, lastBitmap, listener);
        } else {
            throw new RuntimeException("null == mBasePresentation");
        }
    }

    public String getClassSimpleName() {
        return this.getClass().getSimpleName();
    }

    public final String getStringRes(final int id) {
        return this.context.getResources().getString(id);
    }

    public final String getFormattedString(final int id, final String arg) {
        return this.context.getResources().getString(id, arg);
    }

    public boolean isPreauth() {
        // True only when bizType is exactly "preauth"; a null bizType gives false.
        return TextUtils.equals(bizType, "preauth");
    }

    /**
     * Reads startup data fresh from the presentation rather than the cached field; true only when
     * both hyperText and protocolUrl are non-empty.
     */
    public final boolean hasStartupInfo() {
        final StartupData info = this.presentation.getStartupData();
        if (info == null) {
            return false;
        }
        if (TextUtils.isEmpty(info.hyperText)) {
            return false;
        }
        if (TextUtils.isEmpty(info.protocolUrl)) {
            return false;
        }
        return true;
    }

    @Override
    public void onCountDownFinish() {
        BioLog.i(TAG, "onCountDownFinish");
        countDownDone = true;
        stopCountDown2();
        onCountdownEnd();
    }

    @Override
    public void onCountDownTick(final int i) {
    }

    public void onMoveInScreen() {
        BioLog.i(TAG, "onMoveInScreen");
    }

    public void onMoveOutScreen() {
        BioLog.i(TAG, "onMoveOutScreen");
    }

    /**
     * bizType comes from sceneProtocol; extInfo must be non-null whenever startup data exists,
     * since it is read without a check.
     */
    public void loadStartupData() {
        this.startupData = presentation.getStartupData();
        this.autoTestData = presentation.getAutoTestData();
        if (startupData != null) {
            bizType = startupData.sceneProtocol;
            // insidePage changes only when insideShowPage is non-empty; parseBoolean gives true
            // only for "true" in any case, so any other text sets false.
            String insidePage1 = (String) startupData.extInfo.get("insideShowPage");
            if (!TextUtils.isEmpty(insidePage1)) {
                insidePage = Boolean.parseBoolean(insidePage1);
            }
        } else {
            bizType = null;
            insidePage = false;
        }
    }

    /**
     * Same loading as loadStartupData, then unlocks input; onCaptureResult calls this one.
     */
    public void loadStartupDataAndReset() {
        this.startupData = presentation.getStartupData();
        this.autoTestData = presentation.getAutoTestData();
        if (startupData != null) {
            bizType = startupData.sceneProtocol;
            String insidePage1 = (String) startupData.extInfo.get("insideShowPage");
            if (!TextUtils.isEmpty(insidePage1)) {
                insidePage = Boolean.parseBoolean(insidePage1);
            }
        } else {
            bizType = null;
            insidePage = false;
        }
        inputLocked = false;
    }

    /**
     * insidePage is cleared before detach(false), so the display hook runs with back = false on
     * already reset page state.
     */
    public void release() {
        BioLog.i(TAG, "release");
        this.released = true;
        this.insidePage = false;
        detach(false);
    }

    /**
     * Reports an empty-response result to the presentation with action 2006, the response-is-null
     * subcode and its message; the token is set only when non-empty, otherwise SmileObserverData's
     * default is kept.
     */
    public void exitOnNullResult(final String fToken) {
        BioLog.i(TAG, "resultNullExit ftoken=" + fToken);
        final SmileObserverData smileObserverData = new SmileObserverData();
        smileObserverData.action = 2006;
        smileObserverData.subCode = ZcodeConstants.ZCODE_RESPONSE_IS_NULL;
        smileObserverData.msg = ZcodeConstants.getMessage(smileObserverData.subCode);
        if (!TextUtils.isEmpty(fToken)) {
            smileObserverData.fToken = fToken;
        }
        presentation.doCallback(smileObserverData);
    }

    public void onAuthResult(ErrorData data) {
    }
}
