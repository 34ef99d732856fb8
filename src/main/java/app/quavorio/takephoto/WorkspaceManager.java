/*
 * Decides which full-screen page the face-scan presentation shows: capture, keyboard or confirm,
 * error, ads, QR code, phone number or H5. Each kind of page is built lazily on first use and then
 * reused. A page switch follows a fixed order: detach the outgoing page with or without animation,
 * push data into the incoming page, call onCaptureResult to show it, then record it through
 * setCurrentWorkspace. currentWorkspace and captureWorkspace are shared state that most decisions
 * read; for example, isKeyboardCurrent and isAuthCurrent are true only while the capture page is
 * current. createCaptureWorkspace2 must run before the other methods, because setCurrentWorkspace
 * and several others dereference captureWorkspace.
 */
package app.quavorio.takephoto;

import android.graphics.Bitmap;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.alipay.bizoperation.framework.booth.api.AuthManager;
import com.alipay.iot.framework.api.ServiceManager;
import com.alipay.iot.middleware.network.api.logging.AlipayLoggerFactory;
import com.alipay.iot.middleware.network.api.logging.BioLog;
import com.alipay.iot.middleware.network.api.logging.SequenceLogger;
import com.alipay.iot.scanfaceservice.api.QuavoRioProviderService;
import com.alipay.iot.scanfaceservice.api.zface.beans.AlertData;
import com.alipay.iot.scanfaceservice.api.zface.services.BizConfig;
import com.alipay.iot.scanfaceservice.zim.constants.ZcodeConstants;
import com.alipay.iot.scanfaceservice.zim.service.BioServiceManager;
import com.alipay.iot.scanfaceservice.zim.service.ConfigService;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.common.utils.DeviceUtils;
import com.alipay.zoloz.common.utils.ThreadUtils;
import com.alipay.zoloz.smile2pay.event.SmileEvent;
import com.alipay.zoloz.zface.orange.AutoTestData;
import com.alipay.zoloz.zface.orange.BasePresentation;
import com.alipay.zoloz.zface.orange.StartupData;
import com.alipay.zoloz.zface.orange.UploadResult;
import com.alipay.zoloz.zface.orange.floating.FloatKeyboardPresentation_4_11;
import com.alipay.zoloz.zface.orange.workspace.BaseWorkspace;

import app.ads.workspace.AdsErrorWorkspace;
import app.ads.workspace.AdsWorkspace;
import app.ads.workspace.AuthResultCallback;
import app.ads.workspace.PreLoadRunnable;
import app.countdown2.AuthKeyboardWorkspace;
import app.countdown2.ThunderCountdownLayoutAdjuster;
import app.countdown2.ThunderErrorWorkspace;
import app.countdown2.ThunderKeyboardWorkspace;
import app.countdown2.ThunderKeyboardWorkspace2;
import app.countdown2.ThunderQrcodeWorkspace;
import app.countdown2.VerticalCountdownDecorator;
import app.facescan.ui.BizLocalConfig;
import app.quavorio.alert.AlertDefaults;
import app.quavorio.animation.NofeelWorkspace;
import app.quavorio.capture.FloatErrorWorkspace;
import app.quavorio.capture2.CaptureWorkspace;
import app.quavorio.capture2.CertAuthCaptureWorkspace;
import app.quavorio.capture2.FullCaptureWorkspace;
import app.quavorio.capture2.GrayCaptureWorkspace;
import app.quavorio.capture2.NormalCaptureWorkspace;
import app.quavorio.data2.AdsData;
import app.quavorio.data2.AdsOnError;
import app.quavorio.data2.ErrorData;
import app.quavorio.data2.StatusCode;
import app.quavorio.observer.SmileObserverData;
import app.quavorio.result2.AccountParser;
import app.quavorio.ui.FaceLayoutAdapter;
import app.quavorio.ui.KeyboardParams;
import app.quavorio.ui.KeyboardWorkspace;
import app.quavorio.ui.KeyboardWorkspace2;
import app.quavorio.ui.KeyboardWorkspace3;
import app.quavorio.ui.SuccessWorkspace;
import app.quavorio.util.CameraUtils2;
import app.quavorio.util.MaskUtils;
import app.quavorio.util.SpeedyUtils;
import app.calling.SmileEventDispatcher;
import app.text.LogHelper2;
import quavorio.reflow.DataReflowUploader;
import quavorio.reflow.FaceTokenState;
import quavorio.util.FaceRegionReporter;
import ui.account.DialogActionListener;

import java.util.HashMap;

/**
 * Holds one instance of each page kind in a field. A field stays null until the first method that
 * needs that page builds it, and later calls push fresh data into the same object instead of
 * building a new one.
 */
@MpaasClassInfo(BundleName = "iot-component-scanfaceui", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public final class WorkspaceManager {
    /**
     * Static, so every manager instance shares it. It holds the time of the last accepted back
     * press, and onClickBack drops any press within 1500 ms of that time.
     */
    public static long lastCaptureTime = 0L;
    private static final String TAG = "WorkspaceManager";
    /**
     * Passed as the anchor view to FloatErrorWorkspace when the server UI mode is 2.
     */
    public View captureView;
    /**
     * Fills missing fields of the AlertData in showCustomDialog before it is turned into
     * ErrorData. It is built in the constructor around the same presentation.
     */
    public AlertDefaults alertHandler;
    /**
     * Set by createCaptureWorkspace2, and the other methods here never replace it.
     * setCurrentWorkspace writes its retryCount on every call, so it must be non-null before any
     * page switch.
     */
    public AbstractWorkspace captureWorkspace;
    public QrcodeWorkspace qrcodeWorkspace;
    /**
     * The page last passed to setCurrentWorkspace. It is null before the first page and after
     * detachWorkspace. isCaptureCurrent compares it by identity with captureWorkspace.
     */
    public AbstractWorkspace currentWorkspace;
    /**
     * Built on the first error, either by showSingleErrorPage or by the legacy branch of
     * showErrorPage. Its concrete type is fixed at that moment; later errors only push new data
     * and a new listener into it.
     */
    public AbstractWorkspace errorWorkspace;
    /**
     * Error page shown after an ads failure; created and reused by showAdsErrorPage.
     */
    public AdsErrorWorkspace adsWorkspace;
    /**
     * Shared by both showAdsPage overloads: the overload taking a PreLoadCallback prepares it, and
     * the overload taking a workspace fills it and shows it.
     */
    public AdsWorkspace preloadWorkspace;
    /**
     * Holds either a SuccessWorkspace from attachNonPayKeyboard or a KeyboardWorkspace2 from
     * attachPayKeyboard. attachPayKeyboard replaces it whenever it is not already a
     * KeyboardWorkspace2.
     */
    public AbstractWorkspace keyboardWorkspace;
    /**
     * attachThunderKeyboard chooses between this page and thunderWorkspace, and casts whichever it
     * picks to KeyboardWorkspace2.
     */
    public AbstractWorkspace payKeyboardWorkspace;
    public AbstractWorkspace thunderWorkspace;
    /**
     * Phone-number page built by showPhoneKeyboard, either as KeyboardWorkspace3 or as
     * ThunderKeyboardWorkspace2 depending on the mode.
     */
    public KeyboardWorkspace authWorkspace;
    public H5Workspace ocrWorkspace;
    public FloatKeyboardPresentation_4_11 floatKeyboard;
    /**
     * Reset at the start of detachWorkspace.
     */
    public ThunderProgressManager dispatcher = new ThunderProgressManager();
    /**
     * Set by onClickBack. detachWorkspace reports the time elapsed since it as perfTime, and
     * leaves perfTime out while it is still 0.
     */
    public long lastShowTime;
    /**
     * Optional hook. When its intercept() returns true, onClickBack stops after the debounce and
     * timestamp updates.
     */
    public BackInterceptor backInterceptor;
    /**
     * Whether page switches animate. It starts true; createCaptureWorkspace2 turns it off for
     * every capture type except the normal one, where config decides.
     */
    public boolean useAnimation = true;
    public BasePresentation presentation;
    public View statusView;
    /**
     * Looked up once in the constructor. Its face mode and local-verify flag steer many of the
     * branches below.
     */
    public QuavoRioProviderService faceProvider;

    /**
     * Only wires up collaborators; no page exists until createCaptureWorkspace2 is called.
     */
    public WorkspaceManager(@NonNull BasePresentation presentation) {
        this.presentation = presentation;
        this.alertHandler = new AlertDefaults(presentation);
        this.faceProvider = ServiceManager.getInstance().getService(QuavoRioProviderService.class);
    }

    /**
     * Handles an error while the speedy capture page is on screen. It returns false only when
     * speedy is unavailable, so the caller can fall back; every other path returns true. The
     * branches are tested in order and the first match wins. Continuous mode answers the
     * presentation directly. Timeouts, capture mode past the retry limit, and gateway limitation
     * go to the single error page. Anything else is shown inside the take-photo capture page.
     */
    public boolean handleCaptureError(final AbstractWorkspace workspace, Bitmap face, ErrorData errorData) {
        if (!SpeedyUtils.isSpeedyAvailable()) {
            return false;
        } else {
            BioLog.d(TAG, LogHelper2.newStringBuilder("showTakePhotoErrorPage, errorData: ")
                    .append(errorData.subCode)
                    .toString());
            // Continuous mode never shows a page: the error goes back through response with code
            // 1001, and the sub code is passed twice.
            if (SpeedyUtils.continuous) {
                presentation.response(1001, errorData.subCode, errorData.subMsg, errorData.subCode);
                return true;
            } else if (this.faceProvider.isLocalVerify() && TextUtils.equals(errorData.subCode, ZcodeConstants.ZCODE_OUT_TIME)) {
                this.showSingleErrorPage(workspace, face, errorData, null);
                return true;
            } else if (TextUtils.equals(errorData.subCode, ZcodeConstants.ZCODE_OUT_TIME) && (workspace.hasStartupInfo() || SpeedyUtils.isSpeedyMemberLogin()) && SpeedyUtils.isSpeedyAvailable()) {
                this.showSingleErrorPage(workspace, face, errorData, null);
                return true;
            } else if ("capture".equalsIgnoreCase(this.faceProvider.getFaceMode()) && this.presentation.getRetryTime() >= SpeedyUtils.getReCaptureTimes()) {
                this.showSingleErrorPage(workspace, face, errorData, null);
                return true;
            } else if (TextUtils.equals(errorData.subCode, ZcodeConstants.ZCODE_NETWORK_GATEWAY_LIMITATION)) {
                BioLog.e(TAG, "network gateway limitation error");
                this.showSingleErrorPage(workspace, face, errorData, null);
                return true;
            } else {
                // Fallback branch. Only click mode (server UI mode 5) gets here, and its capture
                // page is a take-photo page (createCaptureWorkspace2, SpeedyPresentation).
                final TakePhotoCaptureWorkspace takePhotoWorkspace = (TakePhotoCaptureWorkspace) captureWorkspace;
                BioLog.i("TakePhotoCaptureWorkspace", "setErrorDataOutSide, errorData = " + errorData);
                // The error is stored on the capture page and flagged before the runnable is
                // handed off, so the data is in place whichever branch the runnable takes.
                takePhotoWorkspace.outSideErrorData = errorData;
                takePhotoWorkspace.mNeedShowError = true;
                // Read here, not inside the runnable, so the branch taken reflects which page was
                // current when the error arrived.
                final boolean isCurrent = this.isCaptureCurrent();
                ThreadUtils.runMainLooperNotPost(new Runnable() {
                    @Override
                    public void run() {
                        // Reason code 3 is set only on this error path; the recapture methods use
                        // 2 and showCaptureWorkspace2 uses 1.
                        WorkspaceManager.this.presentation.setCaptureReason(new StatusCode(3));
                        if (isCurrent) {
                            LogHelper2.appendBoolAndLog(new StringBuilder().append("showErrorOutSide, mNeedShowError = "),
                                    takePhotoWorkspace.mNeedShowError, "TakePhotoCaptureWorkspace");
                            // Under local verify, when a group result with blob info exists, the
                            // full data is uploaded before the error view appears; without
                            // blobInfo nothing is uploaded.
                            if (takePhotoWorkspace.quavoRioService.isLocalVerify()
                                    && takePhotoWorkspace.presentation.getGroupResult() != null
                                    && takePhotoWorkspace.presentation.getGroupResult().blobInfo != null) {
                                new DataReflowUploader(takePhotoWorkspace.context).uploadFullData(false, null,
                                        takePhotoWorkspace.presentation.getGroupResult());
                            }
                            takePhotoWorkspace.showErrorView();
                        } else {
                            // Another page is on screen, so it is detached using the same
                            // animation rules as showSingleErrorPage. The capture page is then
                            // re-shown without animation and without a bitmap, and made current.
                            if (workspace != null) {
                                // AuthKeyboardWorkspace is also a KeyboardWorkspace2, since
                                // attachThunderKeyboard casts it to one. It must therefore be
                                // tested before the KeyboardWorkspace2 check so that it gets
                                // detach(true).
                                if (workspace instanceof ThunderKeyboardWorkspace2 || workspace instanceof AuthKeyboardWorkspace) {
                                    workspace.detach(true);
                                } else if (!(workspace instanceof KeyboardWorkspace2) && !(workspace instanceof KeyboardWorkspace3)) {
                                    workspace.detach(useAnimation);
                                } else {
                                    workspace.detach(false);
                                }
                            }

                            captureWorkspace.onCaptureResult(false, null);
                            WorkspaceManager.this.setCurrentWorkspace(captureWorkspace);
                        }

                    }
                });
                return true;
            }
        }
    }

    /**
     * Shows the non-payment success keyboard page. In legacy sequential recognition the capture
     * page stays attached underneath; any other incoming page is detached without animation. A
     * different current page that is not the capture page is detached too.
     */
    public void attachNonPayKeyboard(AbstractWorkspace workspace, Bitmap face, KeyboardParams params) {
        if (workspace != null && (!BizLocalConfig.instance.isSequentialRecognizeLegacy() || workspace != this.captureWorkspace)) {
            BioLog.i(TAG, "attachNonPayKeyboard_0()...detach current workspace");
            workspace.detach(false);
        }

        if (this.currentWorkspace != workspace && this.currentWorkspace != this.captureWorkspace && this.currentWorkspace != null) {
            this.currentWorkspace.detach(false);
        }

        // On first use a SuccessWorkspace is built from params. Later calls pass params through
        // onPayResultChanged instead, and this also reuses a KeyboardWorkspace2 if
        // attachPayKeyboard has put one here.
        if (this.keyboardWorkspace == null) {
            this.keyboardWorkspace = new SuccessWorkspace(this.presentation, params);
        } else {
            this.keyboardWorkspace.onPayResultChanged(params);
        }

        this.presentation.setExitBtnVisibility(View.INVISIBLE);
        // Shown without animation, whatever useAnimation says, and then made current.
        this.keyboardWorkspace.onCaptureResult(false, face);
        this.setCurrentWorkspace(this.keyboardWorkspace);
    }

    /**
     * Shows the payment confirm keyboard. A take-photo capture page is detached with animation and
     * any other page without. The workspace is dereferenced at once, so null is not accepted here.
     */
    public void attachPayKeyboard(AbstractWorkspace workspace, Bitmap face, KeyboardParams params) {
        BioLog.i(TAG, "attachPayKeyboard_0 workspace=" + workspace + ",params=" + params);
        if (workspace instanceof TakePhotoCaptureWorkspace) {
            workspace.detach(true);
        } else {
            workspace.detach(false);
        }

        // instanceof is false for null, so this is true both when no keyboard exists and when a
        // SuccessWorkspace from attachNonPayKeyboard holds the field. In that case the old page is
        // replaced rather than updated.
        boolean needConstruct = keyboardWorkspace == null || !(keyboardWorkspace instanceof KeyboardWorkspace2);
        if (needConstruct) {
            keyboardWorkspace = new KeyboardWorkspace2(this.presentation, new FaceLayoutAdapter(this.presentation.getContext()));
        }
        LogHelper2.logDebugBool("obtainKeyboardWorkspace_0, needConstruct:", needConstruct, TAG);
        this.keyboardWorkspace.onPayResultChanged(params);
        // Coming from an ads or QR code page, the keyboard appears without animation; coming from
        // any other page it follows useAnimation.
        if (workspace instanceof AdsWorkspace || workspace instanceof QrcodeWorkspace) {
            keyboardWorkspace.onCaptureResult(false, face);
        } else {
            keyboardWorkspace.onCaptureResult(this.useAnimation, face);
        }

        this.setCurrentWorkspace(this.keyboardWorkspace);
    }

    /**
     * Chooses between the thunder keyboard and the auth keyboard, both reused once built. First
     * match wins. No preauth, no startup info and pageType not 2 gives thunder. pageType 2 gives
     * auth. Startup info with speedy or nofeel mode gives thunder. Everything else gives auth.
     * Example: preauth true, pageType 1 and no startup info fails the first three tests and uses
     * auth.
     */
    public void attachThunderKeyboard(AbstractWorkspace workspace, Bitmap face, KeyboardParams params) {
        BioLog.i(TAG, "attachThunderKeyboard_0 workspace=" + workspace + ",params=" + params);
        boolean sceenLandscape = DeviceUtils.isSceenLandscape(this.presentation.getContext());
        KeyboardWorkspace2 workspace2;
        if (!workspace.isPreauth() && !workspace.hasStartupInfo() && params.pageType != 2) {
            if (this.thunderWorkspace == null) {
                // The vertical countdown decorator is chosen only at construction. A page built in
                // portrait keeps it even if a later call runs in landscape.
                this.thunderWorkspace = new ThunderKeyboardWorkspace(this.presentation, !sceenLandscape ? new VerticalCountdownDecorator(this.presentation) : null);
            }
            workspace2 = (KeyboardWorkspace2) this.thunderWorkspace;
        } else if (params.pageType == 2) {
            if (this.payKeyboardWorkspace == null) {
                this.payKeyboardWorkspace = new AuthKeyboardWorkspace(this.presentation, !sceenLandscape ? new VerticalCountdownDecorator(this.presentation) : null);
            }

            workspace2 = (KeyboardWorkspace2) this.payKeyboardWorkspace;
        } else if (workspace.hasStartupInfo() && (SpeedyUtils.isSpeedyAvailable() || BizLocalConfig.instance.isNofeelMode())) {
            if (this.thunderWorkspace == null) {
                this.thunderWorkspace = new ThunderKeyboardWorkspace(this.presentation, !sceenLandscape ? new VerticalCountdownDecorator(this.presentation) : null);
            }

            workspace2 = (KeyboardWorkspace2) this.thunderWorkspace;
        } else {
            if (this.payKeyboardWorkspace == null) {
                this.payKeyboardWorkspace = new AuthKeyboardWorkspace(this.presentation, !sceenLandscape ? new VerticalCountdownDecorator(this.presentation) : null);
            }

            workspace2 = (KeyboardWorkspace2) this.payKeyboardWorkspace;
        }

        workspace2.onPayResultChanged(params);
        // From a take-photo, ads or QR code page, the old page is detached before the keyboard is
        // shown. From any other page, the keyboard is shown first and the old page is detached
        // after.
        if (workspace instanceof TakePhotoCaptureWorkspace) {
            workspace.detach(this.useAnimation);
            workspace2.onCaptureResult(this.useAnimation, face);
        } else if (!(workspace instanceof AdsWorkspace) && !(workspace instanceof QrcodeWorkspace)) {
            // For the nofeel page, its half card is made visible again after it is detached.
            if (workspace instanceof NofeelWorkspace) {
                workspace2.onCaptureResult(this.useAnimation, face);
                workspace.detach(this.useAnimation);
                ((NofeelWorkspace) workspace).halfCard.setVisibility(View.VISIBLE);
            } else {
                workspace2.onCaptureResult(this.useAnimation, face);
                workspace.detach(this.useAnimation);
            }
        } else {
            workspace.detach(this.useAnimation);
            workspace2.onCaptureResult(this.useAnimation, face);
        }

        this.setCurrentWorkspace(workspace2);
    }

    /**
     * Logs whether the capture page is current and, when it is a CaptureWorkspace, calls
     * showCaptureOval. The log reads captureWorkspace.getClassSimpleName(), so captureWorkspace
     * must already exist.
     */
    public void checkSetCameraInvisible() {
        BioLog.e(TAG, "checkSetCameraInvisble:"
                + (this.currentWorkspace == this.captureWorkspace && this.captureWorkspace instanceof CaptureWorkspace)
                + " mCaptureWorkspace:" + this.captureWorkspace.getClassSimpleName());
        if (this.currentWorkspace == this.captureWorkspace
                && this.captureWorkspace instanceof CaptureWorkspace) {
            ((CaptureWorkspace) this.captureWorkspace).showCaptureOval();
        }
    }

    /**
     * Builds the capture page and makes it current. First match wins: server UI mode 5 gives
     * take-photo, mode 1 gives full-screen, Garfie enabled gives gray, face mode certAuth or
     * certCapture gives the cert page, and anything else gives the normal page. Any exception is
     * reported as a capture UI exception, and the method returns false.
     */
    public boolean createCaptureWorkspace2() {
        boolean result = true;
        try {
            boolean sceenLandscape = DeviceUtils.isSceenLandscape(this.presentation.getContext());
            if (5 == BizLocalConfig.instance.getServerUiMode()) {
                this.captureWorkspace = new TakePhotoCaptureWorkspace(this.presentation);
                this.useAnimation = false;
            } else if (1 == BizLocalConfig.instance.getServerUiMode()) {
                this.captureWorkspace = new FullCaptureWorkspace(this.presentation);
                this.useAnimation = false;
            } else if (this.presentation.isEnableGarfie()) {
                this.captureWorkspace = new GrayCaptureWorkspace(this.presentation);
                this.useAnimation = false;
            } else {
                String faceMode = this.faceProvider.getFaceMode();
                BioLog.d(TAG, "faceMode=" + faceMode);

                if (TextUtils.equals(faceMode, "certAuth")
                        || TextUtils.equals(faceMode, "certCapture")) {
                    this.captureWorkspace = new CertAuthCaptureWorkspace(this.presentation);
                    this.useAnimation = false;
                } else {
                    if (sceenLandscape) {
                        this.useAnimation = false;
                    }
                    // The config value wins when present; otherwise the current flag is kept.
                    // Portrait with no config keeps true, landscape with no config keeps the false
                    // set just above, and a config value of false disables animation in both.
                    useAnimation = (boolean) BizConfig.getInstance().getConfig("capture", "showConfirmPageAnim", this.useAnimation);
                    // Only local verify gets a landscape layout adjuster; otherwise null is
                    // passed.
                    this.captureWorkspace = new NormalCaptureWorkspace(this.presentation, this.faceProvider.isLocalVerify() ? new app.quavorio.prompt.layout.LandscapeLayoutAdjuster(this.presentation.getContext()) : null);
                }
            }

            // Inside the try block, so a failure while registering the page also ends in the
            // exception response and a false result.
            this.setCurrentWorkspace(this.captureWorkspace);
        } catch (Exception ex) {
            BioLog.e(TAG, ex);
            this.presentation.responseException(ZcodeConstants.ZCODE_CAPTURE_UI_EXCEPTION, ZcodeConstants.getMessage(ZcodeConstants.ZCODE_CAPTURE_UI_EXCEPTION));
            result = false;
        }

        LogHelper2.logDebugBool("createCaptureWorkspace()...result:", result, TAG);
        return result;
    }

    /**
     * Tears down all pages at the end of the session. Pages that are not current are released
     * first, and the current page last, because each earlier check skips the page equal to
     * currentWorkspace. Cached pages other than the capture page are released here only when
     * CacheActivityManager.enabled is set.
     */
    public void detachWorkspace() {
        BioLog.i(TAG, "detachWorkspace");
        this.dispatcher.reset();
        if (this.captureWorkspace != null && this.captureWorkspace != this.currentWorkspace) {
            this.captureWorkspace.release();
        }

        if (CacheActivityManager.enabled) {
            if (this.preloadWorkspace != null && this.preloadWorkspace != this.currentWorkspace) {
                this.preloadWorkspace.release();
            }

            if (this.adsWorkspace != null && this.adsWorkspace != this.currentWorkspace) {
                this.adsWorkspace.release();
            }

            if (this.errorWorkspace != null && this.currentWorkspace != this.errorWorkspace) {
                this.errorWorkspace.release();
            }

            if (this.qrcodeWorkspace != null && this.qrcodeWorkspace != this.currentWorkspace) {
                this.qrcodeWorkspace.release();
            }

            if (this.keyboardWorkspace != null && this.keyboardWorkspace != this.currentWorkspace) {
                this.keyboardWorkspace.release();
            }

            if (this.thunderWorkspace != null && this.thunderWorkspace != this.currentWorkspace) {
                this.thunderWorkspace.release();
            }

            if (this.payKeyboardWorkspace != null && this.payKeyboardWorkspace != this.currentWorkspace) {
                this.payKeyboardWorkspace.release();
            }

            if (this.authWorkspace != null && this.authWorkspace != this.currentWorkspace) {
                this.authWorkspace.release();
            }
        }

        // A current CaptureWorkspace gets showCaptureOval before release, the same call that
        // onClickBack and checkSetCameraInvisible make.
        if (this.captureWorkspace == this.currentWorkspace && this.captureWorkspace instanceof CaptureWorkspace) {
            ((CaptureWorkspace) this.captureWorkspace).showCaptureOval();
        }

        if (this.currentWorkspace != null) {
            this.currentWorkspace.release();
        }

        if (this.floatKeyboard != null) {
            this.floatKeyboard.dismiss();
            this.floatKeyboard = null;
        }

        // The close event records the token of the current page. The token is read before
        // currentWorkspace is cleared below, so this order must stay.
        SequenceLogger sequenceLog = AlipayLoggerFactory.getSequenceLogger().add("vd_close");
        if (this.currentWorkspace != null) {
            sequenceLog.param("type", this.currentWorkspace.token);
        }

        this.currentWorkspace = null;
        // Example: a back press 1200 ms before teardown logs perfTime "1200". Without any back
        // press, lastShowTime is 0 and no perfTime is added.
        if (this.lastShowTime > 0L) {
            sequenceLog.param("perfTime", LogHelper2.newStringBuilder("")
                    .append(System.currentTimeMillis() - this.lastShowTime)
                    .toString());
        }

        sequenceLog.submit();
    }

    /**
     * Identity comparison, so it is also true when both fields are null.
     */
    public boolean isCaptureCurrent() {
        return this.currentWorkspace == this.captureWorkspace;
    }

    /**
     * True only for a CaptureWorkspace whose noRemoteVerify flag is set; a null capture page or
     * any other type gives false.
     */
    public boolean isCaptureReady() {
        if (this.captureWorkspace == null) {
            return false;
        } else {
            return !(this.captureWorkspace instanceof CaptureWorkspace) ? false : ((CaptureWorkspace) this.captureWorkspace).noRemoteVerify.get();
        }
    }

    /**
     * Both this method and isKeyboardCurrent require the capture page to be current. This one
     * checks the nofeel flag; isKeyboardCurrent checks the speedy flag.
     */
    public boolean isAuthCurrent() {
        return BizLocalConfig.instance.isNofeelMode() && this.isCaptureCurrent();
    }

    public boolean isKeyboardCurrent() {
        return SpeedyUtils.isSpeedyAvailable() && this.isCaptureCurrent();
    }

    /**
     * Handles a back press. Only accepted presses move lastCaptureTime: a press accepted at 0 ms
     * causes one at 1000 ms to be ignored and one at 1600 ms to be accepted. An installed
     * BackInterceptor may consume the press. Otherwise an H5 page navigates back inside itself,
     * and every other page ends the flow with a user-exit callback.
     */
    public void onClickBack() {
        BioLog.i(TAG, LogHelper2.newStringBuilder("onClickBack mCurrentWorkspace=")
                .append(this.currentWorkspace)
                .toString());
        if (System.currentTimeMillis() - WorkspaceManager.lastCaptureTime < 1500L) {
            BioLog.i(TAG, "onClickBack too fast!!!");
        } else {
            WorkspaceManager.lastCaptureTime = System.currentTimeMillis();
            this.lastShowTime = System.currentTimeMillis();
            // Both timestamps are updated before the interceptor is asked, so an intercepted press
            // still counts for the debounce.
            if (this.backInterceptor == null || !this.backInterceptor.intercept()) {
                if (this.currentWorkspace != null) {
                    this.currentWorkspace.lastUpdateTime = System.currentTimeMillis();
                    if (this.currentWorkspace instanceof CaptureWorkspace) {
                        ((CaptureWorkspace) this.currentWorkspace).showCaptureOval();
                    }
                }

                if (this.currentWorkspace != null) {
                    LogHelper2.startSequenceLog("clickback", "type", this.currentWorkspace.token).submit();
                }

                if (this.currentWorkspace instanceof H5Workspace) {
                    ((H5Workspace) this.currentWorkspace).toBackPage();
                } else {
                    SmileObserverData observerResult = new SmileObserverData();
                    // Action 1003 with ZCODE_USER_EXIT goes to the observer. subCodeSeries carries
                    // the capture tip text or the error code of the page being left, and stays
                    // unset for any other page.
                    observerResult.action = 1003;
                    // A page that already shows its result is finished through onCountdownEnd
                    // before the exit callback.
                    if (this.currentWorkspace != null && this.currentWorkspace.resultReady) {
                        this.currentWorkspace.onCountdownEnd();
                    }

                    if (this.currentWorkspace != null && this.currentWorkspace instanceof CaptureWorkspace) {
                        observerResult.subCodeSeries = ((CaptureWorkspace) this.currentWorkspace).getTipText();
                    } else if (this.currentWorkspace != null && this.currentWorkspace instanceof ErrorWorkspace) {
                        observerResult.subCodeSeries = ((ErrorWorkspace) this.currentWorkspace).getErrorCode();
                    }

                    observerResult.subCode = ZcodeConstants.ZCODE_USER_EXIT;
                    observerResult.msg = ZcodeConstants.getMessage(observerResult.subCode);
                    this.presentation.setSkipDelayTime(true);
                    this.presentation.doCallback(observerResult);
                }
            }
        }
    }

    /**
     * Calls onResume on the capture page, and only when that page has its result ready; with no
     * capture page or no result, nothing happens.
     */
    public void pauseCapture2() {
        BioLog.d(TAG, "pauseCapture()...");
        if (this.captureWorkspace != null && this.captureWorkspace.resultReady) {
            this.captureWorkspace.onResume();
        }

    }

    /**
     * Prepares the ads page before it is shown. In Garfie mode the preload callback fires at once
     * and no authorization runs. Otherwise a PreLoadRunnable is scheduled 2000 ms later, and an
     * auth request for the face token starts; its callback object receives the data, avatar, uid
     * and start time.
     */
    public void showAdsPage(AdsData renderData, Bitmap avatar, AdsWorkspace.PreLoadCallback callback) {
        if (this.preloadWorkspace == null) {
            this.preloadWorkspace = new AdsWorkspace(this.presentation);
        }

        AdsWorkspace adsWorkspace = this.preloadWorkspace;
        BioLog.i(adsWorkspace.TAG, "preLoad data=" + renderData);
        adsWorkspace.mHideBackBtn = false;
        adsWorkspace.mPreLoadCallback = callback;
        if (adsWorkspace.presentation.isEnableGarfie()) {
            BioLog.i(adsWorkspace.TAG, "preLoad isGarfie");
            adsWorkspace.firePreLoadCallback();
        } else {
            // The uid is empty when no account is selected.
            String mAlipayUid = renderData.selectedAccount != null ? renderData.selectedAccount.name : "";
            BioLog.i(adsWorkspace.TAG, LogHelper2.newStringBuilder("preLoad data.getSelectAccount()=")
                    .append(renderData.selectedAccount)
                    .toString());
            adsWorkspace.mHandler.postDelayed(new PreLoadRunnable(adsWorkspace), 2000L);
            long currentTime = System.currentTimeMillis();
            // The 2000 ms delay is subtracted from the load timeout, with a floor of 1000 ms.
            // Example: loadTimeout 5000 gives 3000, while loadTimeout 2500 gives 500, which is
            // raised to 1000.
            adsWorkspace.mTimeoutMillis = renderData.loadTimeout - 2000L;
            if (adsWorkspace.mTimeoutMillis < 1000L) {
                adsWorkspace.mTimeoutMillis = 1000L;
            }

            AuthManager.ins().auth(adsWorkspace.context, renderData.faceToken, new AuthResultCallback(adsWorkspace, renderData, avatar, mAlipayUid, currentTime));
        }
    }

    /**
     * Returns to the capture page from whatever is current. Animation is used only when
     * useAnimation is on and the capture page's context is in portrait. captureWorkspace must
     * exist, because its context is read first.
     */
    public void reSingleCapture() {
        BioLog.i(TAG, LogHelper2.newStringBuilder("reSingleCapture mCurrentWorkspace=")
                .append(this.currentWorkspace)
                .toString());
        boolean isCapturePage = !DeviceUtils.isSceenLandscape(this.captureWorkspace.context);
        if (this.currentWorkspace != null) {
            this.currentWorkspace.detach(this.useAnimation && isCapturePage);
        }

        // Reason 2 carries the class name of the page being left, or "null" when there was none.
        // It is set before the capture page restarts.
        StatusCode reason = new StatusCode(2);
        reason.text = this.currentWorkspace != null ? this.currentWorkspace.getClassSimpleName() : "null";
        this.presentation.setCaptureReason(reason);
        this.captureWorkspace.onCaptureResult(this.useAnimation && isCapturePage, null);
        this.setCurrentWorkspace(this.captureWorkspace);
    }

    /**
     * Returns to the capture page in standing mode, detaching only a current page other than the
     * capture page. The capture page is restarted only when auto recognition is configured or
     * reCapture is true. Without a result it is re-shown with reason 2; with one, onStop is called
     * instead. In every case the capture page becomes current.
     */
    public void reStandingCapture2(boolean reCapture) {
        LogHelper2.logDebugBool("reStandingCapture()...reCapture:", reCapture, TAG);
        if (this.currentWorkspace != null && this.currentWorkspace != this.captureWorkspace) {
            this.currentWorkspace.detach(false);
        }

        if (this.captureWorkspace != null && (this.faceProvider.getPelsafenTaskFlowConfig().needAutoRecognize || reCapture)) {
            if (!this.captureWorkspace.resultReady) {
                StatusCode reason = new StatusCode(2);
                reason.text = this.currentWorkspace != null ? this.currentWorkspace.getClassSimpleName() : "null";
                this.presentation.setCaptureReason(reason);
                this.captureWorkspace.onCaptureResult(false, null);
            } else {
                this.captureWorkspace.onStop();
            }
        }

        this.setCurrentWorkspace(this.captureWorkspace);
    }

    /**
     * Every page switch goes through here. Besides recording the page, it refreshes
     * captureWorkspace.retryCount from the business/perfLevel config, using 0 when the config
     * service is missing. captureWorkspace must therefore be non-null even when another page is
     * being set.
     */
    public final void setCurrentWorkspace(AbstractWorkspace workspace) {
        BioLog.i(TAG, "setCurrentWorkspace=" + workspace);
        ConfigService configService = (ConfigService) BioServiceManager.getInstance().getBioService(ConfigService.class);
        if (configService != null) {
            captureWorkspace.retryCount = (int) configService.getConfig("business", "perfLevel", 0);
        } else {
            captureWorkspace.retryCount = 0;
        }

        this.currentWorkspace = workspace;
    }

    /**
     * Shows the error page after ads fail. A null pageData is replaced by a default built from the
     * context. While the speedy capture page is current, the title goes to handleCaptureError as
     * subMsg, with no sub code.
     */
    public void showAdsErrorPage(BaseWorkspace workspace, Bitmap avatar, AdsOnError pageData, AdsData renderData, String adsType) {
        BioLog.i(TAG, "showAdsErrorPage workspace=" + workspace + ",adsOnError=" + pageData);
        if (pageData == null) {
            pageData = new AdsOnError(this.presentation.getContext());
        }

        if (this.isKeyboardCurrent()) {
            ErrorData errorData = new ErrorData();
            errorData.subMsg = pageData.title;
            this.handleCaptureError(workspace, avatar, errorData);
        } else {
            if (workspace != null) {
                workspace.detach(true);
            }

            if (this.adsWorkspace == null) {
                this.adsWorkspace = new AdsErrorWorkspace(this.presentation);
            }

            this.adsWorkspace.pageData = pageData;
            this.adsWorkspace.adsData = renderData;
            this.adsWorkspace.adsType = adsType;
            // Refresh interval in seconds: auto-test data wins; otherwise the timeout in
            // milliseconds is divided by 1000, so 8000 gives 8. With neither, the value left from
            // a previous ads error stays.
            if (this.adsWorkspace.autoTestData != null) {
                this.adsWorkspace.refreshInterval = this.adsWorkspace.autoTestData.getCountDownKeyboard_0();
            } else if (pageData.timeout > 0L) {
                this.adsWorkspace.refreshInterval = (int) pageData.timeout / 1000;
            }

            // Always shown animated, unlike the pages that follow useAnimation.
            this.adsWorkspace.onCaptureResult(true, avatar);
            this.setCurrentWorkspace(this.adsWorkspace);
        }
    }

    /**
     * Shows the preloaded ads page with the given render data. The face token overwrites the
     * upload result only when non-empty. Keyboard pages 2 and 3 are detached without animation,
     * and other pages with animation.
     */
    public void showAdsPage(BaseWorkspace workspace, Bitmap avatar, String faceToken, AdsData renderData) {
        BioLog.i(TAG, "showAdsPage workspace=" + workspace + ",avatar=" + avatar + ",faceToken=" + faceToken + ",renderData=" + renderData);
        if (!TextUtils.isEmpty(faceToken)) {
            this.presentation.getUploadResult().faceToken = faceToken;
        }

        if (workspace != null) {
            if (workspace instanceof KeyboardWorkspace2 || workspace instanceof KeyboardWorkspace3) {
                workspace.detach(false);
            } else {
                workspace.detach(true);
            }
        }

        if (this.preloadWorkspace == null) {
            this.preloadWorkspace = new AdsWorkspace(this.presentation);
        }

        this.preloadWorkspace.mRenderData = renderData;
        this.preloadWorkspace.selectedAccount = renderData.selectedAccount;
        // With auto-test data, only the countdown comes from it. Otherwise the countdown is
        // timeout/1000, so 6000 gives 6. A load timeout below 1000 ms, or an existing pre-rendered
        // H5 view, leaves mTimeoutMillis as it was.
        if (this.preloadWorkspace.autoTestData != null) {
            this.preloadWorkspace.mCountDownSeconds = this.preloadWorkspace.autoTestData.getCountDownKeyboard_0();
        } else {
            if (renderData.timeout > 0L) {
                this.preloadWorkspace.mCountDownSeconds = (int) renderData.timeout / 1000;
            }

            if (this.preloadWorkspace.mPreH5View == null && renderData.loadTimeout >= 1000L) {
                this.preloadWorkspace.mTimeoutMillis = renderData.loadTimeout;
            }
        }

        // The uid is read from the render params only when ads are enabled and params exist;
        // otherwise the earlier value stays.
        if (this.preloadWorkspace.mRenderData.enabled && this.preloadWorkspace.mRenderData.params != null) {
            this.preloadWorkspace.mAlipayUid = this.preloadWorkspace.mRenderData.params.getString("alipayUid");
        }

        // No animation in thunder UI mode.
        this.preloadWorkspace.onCaptureResult(!"thunder".equals(BizLocalConfig.instance.getUiMode()), avatar);
        this.setCurrentWorkspace(this.preloadWorkspace);
    }

    /**
     * Shows the capture page with reason 1 and no bitmap. When no capture page exists, only
     * setCurrentWorkspace runs.
     */
    public void showCaptureWorkspace2(boolean allowAnimation, Bitmap face) {
        BioLog.d(TAG, "showCaptureWorkspace()...");
        if (this.captureWorkspace != null) {
            this.presentation.setCaptureReason(new StatusCode(1));
            this.captureWorkspace.onCaptureResult(allowAnimation, null);
        }

        this.setCurrentWorkspace(this.captureWorkspace);
    }

    /**
     * Turns an AlertData into ErrorData and shows it like any other error. Defaults are applied
     * first, so fromAlertData sees complete data. fillButtons derives the button labels from the
     * sub code, retry count, scene text and result.
     */
    public final boolean showCustomDialog(AbstractWorkspace workspace, AlertData alertData, Bitmap avatar, DialogActionListener listener) {
        BioLog.i(TAG, "showCustomDialog workspace=" + workspace + ",alertData=" + alertData + ",avatar=" + avatar + ",listener=" + listener);
        this.alertHandler.applyDefaults(alertData);
        ErrorData errorData = ErrorData.fromAlertData(alertData);
        errorData.fillButtons(this.presentation.getContext(), alertData.subCode, this.presentation.getRetryTime(), this.presentation.getStartupData().sceneText, alertData.result);
        // When the retry and other-way labels are the same non-empty text, the retry label is
        // cleared, so that text appears only once.
        if (!TextUtils.isEmpty(errorData.retryText) && errorData.retryText.equals(errorData.otherWayText)) {
            errorData.retryText = "";
        }

        return this.showErrorPage(workspace, avatar, errorData, listener);
    }

    /**
     * Routes an error; first match wins. While the speedy capture page is current, the error goes
     * to handleCaptureError and its result is returned. An error page already showing its result
     * rejects the new error with false. Legacy sequential recognition shows the error with the
     * capture page left attached. Everything else goes to showSingleErrorPage.
     */
    public boolean showErrorPage(AbstractWorkspace workspace, Bitmap avatar, ErrorData data, DialogActionListener listener) {
        BioLog.i(TAG, "showErrorPage workspace=" + workspace + ",avatar=" + avatar + ",data=" + data + ",listener=" + listener);
        if (this.isKeyboardCurrent()) {
            return this.handleCaptureError(workspace, avatar, data);
        } else if (this.errorWorkspace != null && this.errorWorkspace.resultReady) {
            BioLog.e(TAG, "showErrorPage ErrorPage is attached!");
            return false;
        } else if (BizLocalConfig.instance.isSequentialRecognizeLegacy()) {
            BioLog.i(TAG, "showStandingErrorPage workspace=" + workspace + ",avatar=" + avatar + ",data=" + data + ",listener=" + listener);
            if (workspace != null && workspace != this.captureWorkspace) {
                BioLog.i(TAG, "showStandingErrorPage()...detach current workspace");
                workspace.detach(false);
            }

            if (this.currentWorkspace != workspace && this.currentWorkspace != this.captureWorkspace && this.currentWorkspace != null) {
                this.currentWorkspace.detach(false);
            }

            // Legacy sequential errors offer neither a retry button nor an other-way button.
            data.retryText = null;
            data.otherWayText = null;
            // The page type is fixed on first creation: server UI mode 2 gives a floating error
            // page anchored on captureView, and other modes get the standard page without a layout
            // adjuster. A reused page receives the data and listener instead.
            if (this.errorWorkspace == null) {
                this.errorWorkspace = 2 == BizLocalConfig.instance.getServerUiMode()
                        ? new FloatErrorWorkspace(this.presentation, this.captureView, data, listener) : new ErrorWorkspace(this.presentation, data, listener, null);
            } else {
                this.errorWorkspace.onAuthResult(data);
                this.errorWorkspace.onDialogCallback(listener);
            }
            if (this.errorWorkspace != null) {
                // No animation here, whatever useAnimation says.
                this.errorWorkspace.onCaptureResult(false, avatar);
                this.setCurrentWorkspace(this.errorWorkspace);
            }

            return true;
        } else {
            return this.showSingleErrorPage(workspace, avatar, data, listener);
        }
    }

    /**
     * Shows the full error page. The capture/faceFail config, default true, can forbid it; the
     * presentation then exits with the error, and false is returned, the only false result.
     * Entrance and sign modes lose both buttons, and a matched item id removes the other-way
     * button.
     */
    public final boolean showSingleErrorPage(AbstractWorkspace workspace, Bitmap avatar, ErrorData errorData, DialogActionListener actionListener) {
        BioLog.i(TAG, "showSingleErrorPage workspace=" + workspace + ",avatar=" + avatar + ",data=" + errorData + ",listener=" + actionListener);
        boolean canShow = true;
        ConfigService configService = (ConfigService) BioServiceManager.getInstance().getBioService(ConfigService.class);
        if (configService != null) {
            canShow = (boolean) configService.getConfig("capture", "faceFail", canShow);
        }

        if (!canShow) {
            this.presentation.strategyErrorExit(errorData);
        } else {
            if ("entrance".equalsIgnoreCase(this.faceProvider.getFaceMode()) || "sign".equalsIgnoreCase(this.faceProvider.getFaceMode())) {
                errorData.retryText = null;
                errorData.otherWayText = null;
            }

            if (CameraUtils2.isItemIdMatched()) {
                errorData.otherWayText = null;
            }

            // The type is chosen on first creation only. Thunder, click and nofeel modes get the
            // thunder error page, with the vertical decorator in portrait. Otherwise server UI
            // mode 2 gives the floating page, and other modes get the standard page, with a
            // landscape adjuster under local verify.
            if (this.errorWorkspace == null) {
                if (!BizLocalConfig.instance.isThunderMode() && !BizLocalConfig.instance.isClickMode() && !BizLocalConfig.instance.isNofeelMode()) {
                    if (2 == BizLocalConfig.instance.getServerUiMode()) {
                        this.errorWorkspace = new FloatErrorWorkspace(this.presentation, this.captureView, errorData, actionListener);
                    } else {
                        this.errorWorkspace = new ErrorWorkspace(this.presentation, errorData, actionListener, this.faceProvider.isLocalVerify() ? new LandscapeLayoutAdjuster(this.presentation.getContext()) : null);
                    }
                } else {
                    this.errorWorkspace = new ThunderErrorWorkspace(this.presentation, errorData, actionListener, !DeviceUtils.isSceenLandscape(this.presentation.getContext()) ? new VerticalCountdownDecorator(this.presentation) : null);
                }
            } else {
                this.errorWorkspace.onAuthResult(errorData);
                this.errorWorkspace.onDialogCallback(actionListener);
            }

            // Animation for the outgoing page: thunder keyboard 2 and the auth keyboard always
            // animate, keyboard pages 2 and 3 never do, and anything else follows useAnimation.
            // The auth keyboard test comes first because it is also a KeyboardWorkspace2.
            if (workspace != null) {
                if (!(workspace instanceof ThunderKeyboardWorkspace2) && !(workspace instanceof AuthKeyboardWorkspace)) {
                    if (!(workspace instanceof KeyboardWorkspace2) && !(workspace instanceof KeyboardWorkspace3)) {
                        workspace.detach(this.useAnimation);
                    } else {
                        workspace.detach(false);
                    }
                } else {
                    workspace.detach(true);
                }
            }

            this.errorWorkspace.onCaptureResult(this.useAnimation, avatar);
            this.setCurrentWorkspace(this.errorWorkspace);
            return true;
        }

        return false;
    }

    /**
     * Shortcut with both autoConfirm and downgrade turned off.
     */
    public void showKeyboard(AbstractWorkspace workspace, Bitmap avatar, String faceToken, JSONObject verifyResult, String ticket) {
        this.showKeyboardWithParams(workspace, avatar, faceToken, verifyResult, ticket, false, false);
    }

    /**
     * Decides what follows a verify result. A preset auto number bypasses the result and attaches
     * a keyboard that carries it. Retcode OK_SUCCESS either completes through onSuccessCallback
     * with no confirm page or attaches the confirm keyboard. REQUERY_SELECT_USER attaches the
     * pageType 2 keyboard. Any other code becomes an error page.
     */
    public void showKeyboardWithParams(AbstractWorkspace workspace, Bitmap avatar, String faceToken, JSONObject verifyResult, String ticket, boolean needToShowNoneConfirmPage, boolean isFirstZim) {
        BioLog.i(TAG, "showKeyboard_0 workspace=" + workspace + ",avatar=" + avatar + ",faceToken=" + faceToken + ",verifyResult=" + (verifyResult != null ? verifyResult.toJSONString() : null) + ",action=" + ticket + ",autoConfirm=" + needToShowNoneConfirmPage + ",needQueryDataPlugin=" + isFirstZim);
        if (workspace == null) {
            BioLog.w(TAG, "showKeyboard_0, workspace is null, ignored");
        } else {
            // Requires both an auto number type other than -1 and a non-empty auto number. This
            // path sets no smile info.
            if (this.presentation.mAutoNumType != -1 && !TextUtils.isEmpty(this.presentation.getAutoNumber())) {
                BioLog.i(TAG, LogHelper2.newStringBuilder("showKeyboard_0 autoNumber=")
                        .append(this.presentation.getAutoNumber())
                        .toString());
                this.presentation.getUploadResult().faceVerifyResult = verifyResult != null ? verifyResult.toJSONString() : null;
                KeyboardParams autoNumberParams = new KeyboardParams(1);
                autoNumberParams.autoNumberType = this.presentation.mAutoNumType;
                autoNumberParams.autoNumber = this.presentation.getAutoNumber();
                this.presentation.attachKeyboard(workspace, avatar, autoNumberParams, faceToken, ticket);
            } else {
                // A missing verify result ends the flow through errorExit.
                if (verifyResult == null) {
                    this.presentation.errorExit();
                    return;
                }
                String verifyRetCode = verifyResult.getString("retcode");
                String verifyRetMsg = verifyResult.getString("retmessage");
                // smile_result is 2 for success and for user selection, 0 for sub code Z3159, and
                // 1 for other errors. setSmileInfo at the end runs only on paths that fall
                // through; each return inside the success branch skips it.
                HashMap<String, Object> info = new HashMap(1);
                if ("OK_SUCCESS".equals(verifyRetCode)) {
                    info.put("smile_result", 2);
                    this.presentation.getUploadResult().faceVerifyResult = verifyResult.toJSONString();
                    KeyboardParams keyboardParams = new KeyboardParams(1);
                    keyboardParams.autoConfirm = needToShowNoneConfirmPage;
                    keyboardParams.setParams(verifyRetCode, verifyRetMsg, verifyResult, AccountParser.parseAccounts(verifyResult), null);
                    keyboardParams.downgrade = isFirstZim;
                    // The checks run in order, and the first match ends the method. They are:
                    // multiple accounts with multi-account assist off outside the keyboard page;
                    // the priorityAccountMulti config with multiple accounts; noZeroConfirm
                    // startup data; then a single account with a hidden confirm page.
                    if (!this.isKeyboardCurrent() && keyboardParams.hasMultipleAccounts() && !FaceRegionReporter.isAssistAccountMultiEnabled()) {
                        BioLog.i(TAG, "showKeyboard_0 downgrade to biz config");
                        AlipayLoggerFactory
                                .getSequenceLogger()
                                .add("identifyResult")
                                .param("identifyEffectChannel", FaceTokenState.getInstance().hasRemoteFaceToken() ? "remote" : "local")
                                .param("action", "no_confirm")
                                .param("uid", MaskUtils.getAlipayUid(verifyResult))
                                .submit();
                        ((BaseWorkspace) workspace).onSuccessCallback(verifyRetCode, verifyRetMsg, verifyResult.toJSONString(), faceToken);
                        return;
                    }
                    // priorityAccountMulti defaults to true, so with multiple accounts the
                    // keyboard is attached before noZeroConfirm or hideConfirmPage are looked at.
                    if ((Boolean) BizConfig.getInstance().getConfig("capture", "priorityAccountMulti", Boolean.TRUE) && keyboardParams.hasMultipleAccounts()) {
                        this.presentation.attachKeyboard(workspace, avatar, keyboardParams, faceToken, ticket);
                        return;
                    }

                    StartupData startupData = this.presentation.getStartupData();
                    if (startupData != null && startupData.noZeroConfirm) {
                        BioLog.i(TAG, "showKeyboard_0 downgrade to noZeroConfirm");
                        AlipayLoggerFactory
                                .getSequenceLogger()
                                .add("identifyResult")
                                .param("identifyEffectChannel", FaceTokenState.getInstance().hasRemoteFaceToken() ? "remote" : "local")
                                .param("action", "no_confirm")
                                .param("uid", MaskUtils.getAlipayUid(verifyResult))
                                .submit();
                        ((BaseWorkspace) workspace).onSuccessCallback(verifyRetCode, verifyRetMsg, verifyResult.toJSONString(), faceToken);
                        return;
                    }
                    // Only a single account with the confirm page hidden completes directly here;
                    // the cast is guarded by the instanceof check in the same condition.
                    if (!keyboardParams.hasMultipleAccounts() && (this.presentation.isHideConfirmPage() && workspace instanceof BaseWorkspace)) {
                        BioLog.i(TAG, "showKeyboard_0 downgrade to hideConfirmPage");
                        AlipayLoggerFactory
                                .getSequenceLogger()
                                .add("identifyResult")
                                .param("identifyEffectChannel", FaceTokenState.getInstance().hasRemoteFaceToken() ? "remote" : "local")
                                .param("action", "no_confirm")
                                .param("uid", MaskUtils.getAlipayUid(verifyResult))
                                .submit();
                        ((BaseWorkspace) workspace).onSuccessCallback(verifyRetCode, verifyRetMsg, verifyResult.toJSONString(), faceToken);
                        return;
                    }
                    // Outside the keyboard and auth pages, the assist switches decide. Multiple
                    // accounts with multi assist off, or a single account with people assist off,
                    // complete with action "0". A single-account case whose workspace is not a
                    // BaseWorkspace falls through to attachKeyboard.
                    if (!this.isKeyboardCurrent() && !this.isAuthCurrent()) {
                        if (keyboardParams.hasMultipleAccounts()) {
                            if (!FaceRegionReporter.isAssistAccountMultiEnabled()) {
                                BioLog.i(TAG, "showKeyboard_0 downgrade to biz config");
                                AlipayLoggerFactory
                                        .getSequenceLogger()
                                        .add("identifyResult")
                                        .param("identifyEffectChannel", FaceTokenState.getInstance().hasRemoteFaceToken() ? "remote" : "local")
                                        .param("action", "0")
                                        .param("uid", MaskUtils.getAlipayUid(verifyResult))
                                        .submit();
                                ((BaseWorkspace) workspace).onSuccessCallback(verifyRetCode, verifyRetMsg, verifyResult.toJSONString(), faceToken);
                                return;
                            }
                        } else if (!FaceRegionReporter.isAssistPeopleEnabled()) {
                            BioLog.i(TAG, "showKeyboard_0 downgrade to biz config");
                            AlipayLoggerFactory
                                    .getSequenceLogger()
                                    .add("identifyResult")
                                    .param("identifyEffectChannel", FaceTokenState.getInstance().hasRemoteFaceToken() ? "remote" : "local")
                                    .param("action", "0")
                                    .param("uid", MaskUtils.getAlipayUid(verifyResult))
                                    .submit();
                            if (workspace instanceof BaseWorkspace) {
                                ((BaseWorkspace) workspace).onSuccessCallback(verifyRetCode, verifyRetMsg, verifyResult.toJSONString(), faceToken);
                                return;
                            }
                        }
                    } else {
                        // A single matched account in facepay mode skips the confirm page
                        boolean simplePage = false;
                        if (1 == keyboardParams.pageType) {
                            simplePage = true;
                        }

                        // Example: pageType 1, one account, face mode facepay and local verify
                        // gives simplePage true. Without local verify a selected account is also
                        // required, so a null selectedAccount leads to attachKeyboard.
                        simplePage = simplePage && !keyboardParams.hasMultipleAccounts();
                        simplePage = simplePage && "facepay".equalsIgnoreCase(this.faceProvider.getFaceMode());
                        if (!this.faceProvider.isLocalVerify() && simplePage) {
                            simplePage = keyboardParams.selectedAccount != null;
                        }
                        if (simplePage) {
                            // Before completing, a SmileEvent with status KeyBoard_0 is dispatched
                            // serially.
                            SmileEvent localResultEvent = new SmileEvent();
                            localResultEvent.status = "KeyBoard_0";
                            SmileEventDispatcher.instance.dispatchSerially(localResultEvent);
                            AlipayLoggerFactory
                                    .getSequenceLogger()
                                    .add("identifyResult")
                                    .param("identifyEffectChannel", FaceTokenState.getInstance().hasRemoteFaceToken() ? "remote" : "local")
                                    .param("action", "no_confirm")
                                    .submit();
                            ((BaseWorkspace) workspace).onSuccessCallback(verifyRetCode, verifyRetMsg, verifyResult.toJSONString(), faceToken);
                            return;
                        }
                    }

                    this.presentation.attachKeyboard(workspace, avatar, keyboardParams, faceToken, ticket);
                } else if ("REQUERY_SELECT_USER".equals(verifyRetCode)) {
                    // With account-auth assist off, the flow exits with strategy "authPage" and no
                    // page is shown.
                    if (!FaceRegionReporter.isAssistAccountAuthEnabled()) {
                        BioLog.i(TAG, "showAuthKeyboard_0 downgrade to biz config");
                        this.presentation.strategyExit("authPage");
                        return;
                    }
                    info.put("smile_result", 2);
                    this.presentation.getUploadResult().faceVerifyResult = verifyResult.toJSONString();
                    KeyboardParams keyboardParams = new KeyboardParams(2);
                    keyboardParams.setParams(verifyRetCode, verifyRetMsg, verifyResult, AccountParser.parseAccounts(verifyResult), null);
                    // downgrade is always true on this path, whereas on the success path it
                    // carries isFirstZim.
                    keyboardParams.downgrade = true;

                    this.presentation.attachKeyboard(workspace, avatar, keyboardParams, faceToken, ticket);
                } else {
                    String verifyErrMsg = verifyResult.getString("retmessage");
                    String verifySubCode = verifyResult.getString("retSubCode");
                    // An empty message replaces both the message and the sub code with the system
                    // error, even when retSubCode was present.
                    if (TextUtils.isEmpty(verifyErrMsg)) {
                        verifySubCode = ZcodeConstants.ZCODE_SYSTEM_ERROR;
                        verifyErrMsg = ZcodeConstants.getMessage(verifySubCode);
                    }

                    if ("Z3159".equals(verifySubCode)) {
                        info.put("smile_result", 0);
                    } else {
                        info.put("smile_result", 1);
                    }

                    ErrorData errorData = new ErrorData();
                    // Type 101 marks the verify failure. The buttons are filled from the top-level
                    // retcode, not from the sub code.
                    errorData.type = 101;
                    errorData.subCode = verifySubCode;
                    errorData.subMsg = verifyErrMsg;
                    errorData.fillButtons(this.presentation.getContext(), verifyRetCode, this.presentation.getRetryTime(), this.presentation.getStartupData().sceneText, verifyResult.toString());
                    // The result of showErrorPage is not checked; the AlertAppear log is written
                    // either way.
                    this.showErrorPage(workspace, avatar, errorData, null);
                    LogHelper2.startSequenceLog("AlertAppear", "reason", "keyboard0Error").submit();
                }

                this.faceProvider.setSmileInfo(info);
            }
        }
    }

    /**
     * Shows the phone number page. The face token goes into the upload result only when an upload
     * result exists. The current page is detached with animation in portrait and without in
     * landscape.
     */
    public void showPhoneKeyboard(Bitmap face, String faceToken, int phoneNumType) {
        LogHelper2.appendIntAndLog(new StringBuilder().append("showKeyboard_4_11 avatar=")
                .append(face).append(",faceToken=").append(faceToken).append(",phoneNumType="), phoneNumType, TAG);
        UploadResult uploadResult = this.presentation.getUploadResult();
        if (uploadResult != null) {
            uploadResult.faceToken = faceToken;
        }

        boolean sceenLandscape = DeviceUtils.isSceenLandscape(this.presentation.getContext());
        boolean portrait = !sceenLandscape;
        if (this.currentWorkspace != null) {
            this.currentWorkspace.detach(portrait);
        }

        // Built once. Standard modes get KeyboardWorkspace3. Thunder, click and nofeel modes get
        // ThunderKeyboardWorkspace2, with a countdown layout adjuster in landscape and the
        // vertical decorator in portrait.
        if (this.authWorkspace == null) {
            if (!BizLocalConfig.instance.isThunderMode() && !BizLocalConfig.instance.isClickMode() && !BizLocalConfig.instance.isNofeelMode()) {
                this.authWorkspace = new KeyboardWorkspace3(this.presentation);
            } else {
                this.authWorkspace = new ThunderKeyboardWorkspace2(this.presentation, !portrait ? new ThunderCountdownLayoutAdjuster(this.presentation) : new VerticalCountdownDecorator(this.presentation));
            }
        }

        // Data is pushed on every call, whether the page is new or reused. The page animates only
        // in portrait with useAnimation on.
        this.authWorkspace.onVerifyResult(phoneNumType, this.presentation.getStartupData().sceneText, this.presentation.getStartupData().autoPhoneNumber);
        this.authWorkspace.onCaptureResult(this.useAnimation && portrait, face);
        this.setCurrentWorkspace(this.authWorkspace);
    }

    /**
     * Shows the QR code page. When the capture/assistAccountQRcode config, default true, is false,
     * a qrcode identify result is logged and the flow exits with strategy "qrcodePage" instead.
     */
    public void showQrcodePage(AbstractWorkspace workspace, Bitmap avatar, String faceToken, String qrcodeInfo) {
        BioLog.i(TAG, "showQrcodePage workspace=" + workspace + ",avatar=" + avatar + ",faceToken=" + faceToken + ",result=" + qrcodeInfo);
        boolean configEnable = true;
        ConfigService configService = (ConfigService) BioServiceManager.getInstance().getBioService(ConfigService.class);
        if (configService != null) {
            configEnable = (boolean) configService.getConfig("capture", "assistAccountQRcode", configEnable);
        }

        if (!configEnable) {
            LogHelper2.startSequenceLog("identifyResult", "identifyEffectChannel", "remote")
                    .param("action", "qrcode").submit();
            this.presentation.strategyExit("qrcodePage");
        } else {
            if (workspace != null) {
                if (!(workspace instanceof KeyboardWorkspace2) && !(workspace instanceof KeyboardWorkspace3)) {
                    workspace.detach(true);
                } else {
                    workspace.detach(false);
                }
            }
            // A new page gets its data through the constructor, with the type chosen by mode as
            // for the error page. A reused page gets the new data assigned and its per-page fields
            // cleared before initData rebuilds from them.
            if (this.qrcodeWorkspace == null) {
                if (!BizLocalConfig.instance.isThunderMode() && !BizLocalConfig.instance.isClickMode() && !BizLocalConfig.instance.isNofeelMode()) {
                    this.qrcodeWorkspace = new QrcodeWorkspace(this.presentation, faceToken, qrcodeInfo, this.presentation.getStartupData().sceneText);
                } else {
                    this.qrcodeWorkspace = new ThunderQrcodeWorkspace(
                            this.presentation,
                            faceToken,
                            qrcodeInfo,
                            this.presentation.getStartupData().sceneText,
                            !DeviceUtils.isSceenLandscape(this.presentation.getContext()) ? new VerticalCountdownDecorator(this.presentation) : null
                    );
                }
            } else {
                this.qrcodeWorkspace.resultJson = qrcodeInfo;
                this.qrcodeWorkspace.faceToken = faceToken;
                this.qrcodeWorkspace.sceneText = this.presentation.getStartupData().sceneText;
                QrcodeWorkspace qrcode = this.qrcodeWorkspace;
                try {
                    qrcode.nextAction = null;
                    qrcode.token = null;
                    qrcode.nextType = null;
                    qrcode.qrRender = null;
                    qrcode.qrPollingData = null;
                    qrcode.pageId = null;
                    // If initData throws, the page exits through exitOnNullResult and the
                    // exception is logged, and the page is still shown and registered below.
                    qrcode.initData();
                } catch (Throwable ex) {
                    BioLog.e("QrcodeWorkspace", ex);
                    qrcode.exitOnNullResult(null);
                    AlipayLoggerFactory.getExceptionLogger().addException("vd_data_error", "QrcodeWorkspace_initData", ex);
                }
            }

            this.qrcodeWorkspace.onCaptureResult(this.useAnimation, avatar);
            this.setCurrentWorkspace(this.qrcodeWorkspace);
        }
    }

    /**
     * Lets the host take over a back press. Returning true from intercept() consumes it, and
     * onClickBack then sends no callback and does not touch the current page.
     */
    @MpaasClassInfo(BundleName = "iot-component-scanfaceui", ExportJarName = "unknown", Level = "product", Product = "业务组件")
    public interface BackInterceptor {
        boolean intercept();
    }
}
