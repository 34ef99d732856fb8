/*
 * Drives a full-frame face capture screen: it binds the camera and overlay views, starts detection
 * and verification on the provider service, and reacts to its callbacks. Frame callbacks crop
 * avatars and feed the depth detector, and upload or local-verify results are parsed and routed to
 * the keyboard step, a risk alert or a no-function response. A countdown bounds each capture, and
 * every alert goes through showAlert, which posts a dialog to the UI thread. depthDetector is
 * assigned only in loadStartupDataAndReset, so that must run before onCaptured, onResume, onStop
 * or frame updates.
 */
package app.quavorio.capture2;

import app.facescan.ui.BizLocalConfig;
import app.facescan.ui.UiConfig;
import app.quavorio.result2.ZimResponseParser;
import app.quavorio.takephoto.CacheActivityManager;
import app.quavorio.util.AvatarImageUtils;
import app.text.LogHelper2;
import quavorio.util.FaceRegionReporter;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;

import com.alibaba.fastjson.JSON;
import com.alipay.iot.component.scanfaceui.R;
import com.alipay.iot.framework.api.ServiceManager;
import com.alipay.iot.middleware.network.api.logging.AlipayLoggerFactory;
import com.alipay.iot.middleware.network.api.logging.BioLog;
import com.alipay.iot.scanfaceservice.api.QuavoRioProviderService;
import com.alipay.iot.scanfaceservice.api.zface.beans.AlertData;
import com.alipay.iot.scanfaceservice.api.zface.beans.FrameCompleteData;
import com.alipay.iot.scanfaceservice.api.zface.beans.FrameStateData;
import com.alipay.iot.scanfaceservice.api.zface.beans.UploadData;
import com.alipay.iot.scanfaceservice.api.zface.local.GroupResult;
import com.alipay.iot.scanfaceservice.api.zface.presenter.UploadCallback;
import com.alipay.iot.scanfaceservice.api.zface.presenter.ZFaceCallback;
import com.alipay.iot.scanfaceservice.zim.service.BioUploadItem;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.common.utils.ThreadUtils;
import com.alipay.zoloz.general.logic.ZimRequestParseResult;
import com.alipay.zoloz.general.ui.MaintenanceQRDialog;
import com.alipay.zoloz.hardware.camera.preview.CameraSurfaceView;
import com.alipay.zoloz.pelsafen.face.PelsafenFaceAttr;
import com.alipay.zoloz.uiflow.ui.AdaptivePresentation;
import com.alipay.zoloz.zface.orange.BasePresentation;
import com.alipay.zoloz.zface.orange.workspace.BaseWorkspace;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

@MpaasClassInfo(BundleName = "iot-component-scanfaceui", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public class FullCaptureWorkspace extends BaseWorkspace implements ZFaceCallback, UploadCallback {
    public QuavoRioProviderService providerService;
    public CameraSurfaceView cameraView;
    public View bodyOutline;
    /**
     * Countdown length in seconds for each capture; reset to 20 in loadStartupDataAndReset, which
     * may replace it with the auto-test value.
     */
    public int countDownSeconds = 20;
    public ImageView brandLogo;
    /**
     * Cropped avatars from the latest qualifying frame, with index 1 handed to the keyboard step.
     * Cleared when a capture starts and when the display changes, so an upload arriving before a
     * fresh frame finds null and is only logged.
     */
    public Bitmap[] avatars;
    public ZimRequestParseResult lastResult;
    /**
     * Set by onResume and cleared by onStop; release clears it only when the activity cache is
     * enabled.
     */
    public AtomicBoolean paused = new AtomicBoolean(false);
    public DepthDamageDetector depthDetector;

    public FullCaptureWorkspace(BasePresentation presentation) {
        super(presentation);
        this.TAG = "FullCaptureWorkspace";
        BioLog.i(this.TAG, "FullCaptureWorkspace()");
        this.providerService = ServiceManager.getInstance().getService(QuavoRioProviderService.class);
        ((ViewStub)((AdaptivePresentation)presentation).findViewById(R.id.stub_full_capture)).inflate();
        this.cameraView = (CameraSurfaceView)((AdaptivePresentation)presentation).findViewById(R.id.display_full_capture);
        this.brandLogo = (ImageView)((AdaptivePresentation)presentation).findViewById(R.id.tv_brand_logo);
        this.bodyOutline = ((AdaptivePresentation)presentation).findViewById(R.id.iv_body_outline);
        // startupData may still be null here, in which case null is passed as the on-screen
        // display data.
        MaintenanceQRDialog.bindClick(this.context, this.cameraView, this.startupData != null ? this.startupData.getOnScreenDisplayData() : null, new CaptureDialogResumeListener(this));
    }

    @Override
    public void showAlert(AlertData alertData) {
        BioLog.i(this.TAG, "showCustomDialog mIsAttached=" + this.resultReady + ",data=" + alertData);
        // While resultReady is false every alert is dropped, including timeout, depth and error
        // alerts.
        if (!this.resultReady) {
            BioLog.w(this.TAG, "ignore showCustomDialog: alertData=" + alertData);
        } else {
            Map<String, String> params = new HashMap();
            params.put("reason", alertData.scene);
            AlipayLoggerFactory.getSequenceLogger().add("AlertAppear").params(params).submit();
            this.runOnUiThread(new ShowAlertTask(this, alertData));
        }
    }

    @Override
    public void lockInput() {
        // The flag keeps onDisplayChanged from stopping the provider service a second time.
        this.inputLocked = true;
        this.providerService.stop();
    }

    @Override
    public void onCountdownEnd() {
    }

    @Override
    public void onPrepare() {
    }

    @Override
    public void onCaptured(boolean continuous, Bitmap avatar) {
        // The countdown runs only when legacy sequential mode is off and timeouts are enabled in
        // the UI config.
        if (!BizLocalConfig.instance.isSequentialRecognizeLegacy() && UiConfig.instance.enableTimeout) {
            this.startCountDown2(this.countDownSeconds);
        }

        boolean visible = UiConfig.instance.showBodyOutline;
        String faceMode = this.providerService.getFaceMode();
        // The body outline shows only when config enables it and the face mode is entrance,
        // capture or sign; any other mode, null included, hides it.
        boolean entrance = TextUtils.equals("entrance", faceMode) || TextUtils.equals("capture", faceMode) || TextUtils.equals("sign", faceMode);
        this.bodyOutline.setVisibility(visible && entrance ? View.VISIBLE : View.GONE);
        this.setCountdownVisibility(BizLocalConfig.instance.isSequentialRecognizeLegacy() ? View.INVISIBLE : View.VISIBLE);
        this.retryButton.setVisibility(View.GONE);
        this.brandLogo.setVisibility(View.GONE);
        // Avatars from the previous capture are cleared so onUploadSuccess cannot pair a new
        // result with an old face.
        this.avatars = null;
        this.lastBitmap = null;
        this.providerService.setZFaceCallback(this);
        this.providerService.startDetect();
        this.providerService.startVerify();
        this.providerService.setUploadCallback(this);
        this.cameraView.setVisibility(View.VISIBLE);
        // Depth timing restarts for each capture, so time from an earlier session does not count.
        this.depthDetector.latestTime = 0L;
    }

    @Override
    public void onDisplayChanged(boolean visible) {
        this.stopCountDown2();
        this.setCountdownVisibility(View.INVISIBLE);
        this.cameraView.setVisibility(View.INVISIBLE);
        this.providerService.setUploadCallback((UploadCallback)null);
        // lockInput has already stopped the service, so it is stopped here only when input is not
        // locked.
        if (!this.inputLocked) {
            this.providerService.stop();
        }

        this.avatars = null;
    }

    @Override
    public void onCountDownFinish() {
        super.onCountDownFinish();
        // Uses the provider's alert for code 7 when it has one; otherwise a generic alert of type
        // 2 is built.
        AlertData alertData = this.providerService.getAlertData(7);
        if (alertData == null) {
            alertData = new AlertData();
            alertData.type = 2;
        }

        this.showAlert(alertData);
    }

    public void onErrorEvent(AlertData alertData) {
        BioLog.i(this.TAG, "onErrorEvent mIsAttached=" + this.resultReady + " alertData=" + alertData);
        this.showAlert(alertData);
    }

    public void onDataReflux(BioUploadItem bioUploadItem) {
    }

    public void onFrameComplete(FrameCompleteData data) {
        BioLog.i(this.TAG, "onFrameComplete");
    }

    public void onFrameQualify(final Bitmap bitmap, PelsafenFaceAttr attr) {
        BioLog.i(this.TAG, "onFrameQualify bitmap = " + bitmap + ",pelsafenFaceAttr=" + attr);
        // Crops the frame against the camera view; when at least two images come back, the second
        // also becomes lastBitmap.
        this.avatars = AvatarImageUtils.cropAvatar(bitmap, this.cameraView, attr, false, false);
        if (this.avatars.length > 1) {
            this.lastBitmap = this.avatars[1];
        }

        BioLog.i(this.TAG, "onFrameQualify end");
    }

    public void onFrameStateUpdate(final FrameStateData frameStateData) {
        BioLog.i(this.TAG, "onFrameStateUpdate frameStateData=" + frameStateData);
        BioLog.i("onFrameStateUpdate frameStateData.uiDesState = " + frameStateData.uiDesState);
        // A positive check raises an alert of type 1003. The detector keeps returning true until
        // reset, so later frames can raise it again until the shown dialog calls onResume, which
        // zeroes the timer.
        if (this.depthDetector.isDamageConfirmed(frameStateData)) {
            BioLog.i(this.TAG, "onFrameStateUpdate checked");
            AlertData alertData = new AlertData();
            alertData.type = 1003;
            this.showAlert(alertData);
        }

        // Face regions are reported on every frame, whether or not an alert was raised.
        FaceRegionReporter.reportFaceRegions(frameStateData.tgDataList);
    }

    public void onDispatchFrameStateUpdate(FrameStateData data) {
    }

    public void onGroupMealResult(final GroupResult result) {
        BioLog.i(this.TAG, "onGroupMealResult result=" + result);
        this.presentation.setGroupResult(result);
        // With local verification the group result carries its own verify data, which is sent
        // through onUploadSuccess on the main looper, the same path as a server upload.
        if (this.providerService.isLocalVerify() && result.localVerifyData != null) {
            ThreadUtils.runMainLooper(new Runnable() {
                @Override
                public void run() {
                    FullCaptureWorkspace.this.onUploadSuccess(result.localVerifyData);
                }
            });
        }

    }

    public void onUploadSuccess(UploadData uploadData) {
        BioLog.i(this.TAG, "onUploadSuccess uploadData=" + uploadData);
        // The solutionExt string in extParams is parsed into a result; lastResult keeps it even
        // when it is null.
        ZimRequestParseResult result = uploadData.extParams != null ? ZimResponseParser.parseSolutionResponse((String)uploadData.extParams.get("solutionExt")) : null;
        this.lastResult = result;
        // The verify code is set to 1000 before the branches below, whichever one runs.
        this.presentation.getUploadResult().faceVerifyCode = 1000;
        if (uploadData != null && uploadData.extParams != null) {
            if (result == null) {
                BioLog.e(this.TAG, "handleUploadResult result is null");
                this.presentation.responseNoFunction();
            } else if (this.avatars != null && this.avatars.length > 1 && this.avatars[1] != null) {
                Bitmap avatar = this.avatars[1];
                if (result.mobile == ZimRequestParseResult.Mobile.MOBILE_4) {
                    LogHelper2.logWithInt(new StringBuilder().append("onMoblie_4 result=").append(result).append(",avatar=").append(avatar).append(", risk:"), BizLocalConfig.instance.riskDecision, this.TAG);
                    // For MOBILE_4, riskDecision 2 shows alert 31 carrying the verify result
                    // instead of the keyboard; any other value goes to the keyboard as MOBILE_0
                    // does.
                    if (2 == BizLocalConfig.instance.riskDecision) {
                        AlertData alertData = this.providerService.getAlertData(31);
                        alertData.result = result.faceVerifyResult;
                        this.showAlert(alertData);
                    } else {
                        // The keyboard step gets the avatar, the ftoken, the verify result parsed
                        // as JSON, and the action.
                        this.workspaceManager.showKeyboard(this, avatar, result.ftoken, JSON.parseObject(result.faceVerifyResult), result.action);
                    }
                } else if (result.mobile == ZimRequestParseResult.Mobile.MOBILE_0) {
                    BioLog.i(this.TAG, "onMobile_0 result=" + result + ",avatar=" + avatar);
                    this.workspaceManager.showKeyboard(this, avatar, result.ftoken, JSON.parseObject(result.faceVerifyResult), result.action);
                } else {
                    BioLog.e(this.TAG, "unknown mobile number!");
                    this.presentation.responseNoFunction();
                }
            } else {
                BioLog.w(new RuntimeException("Wrong sequence : null == mAvatars"));
            }
        } else {
            BioLog.e(this.TAG, "handleUploadResult uploadData or extParams is null");
            this.presentation.responseNoFunction();
        }

    }

    public void onEvent(int eventCode, Map<String, Object> map) {
    }

    @Override
    public void loadStartupDataAndReset() {
        super.loadStartupDataAndReset();
        this.depthDetector = new DepthDamageDetector();
        this.countDownSeconds = 20;
        if (this.autoTestData != null) {
            this.countDownSeconds = this.autoTestData.getCountDownCapture();
        }

        // After a release with the activity cache on, the first workspace stores its camera view
        // in the cache and later ones take a recreated view from it. A non-null view is rebound to
        // the maintenance dialog, and clearing released makes this run once per release.
        if (CacheActivityManager.enabled && this.released) {
            if (CacheActivityManager.getInstance().cameraView == null) {
                CacheActivityManager.getInstance().cameraView = this.cameraView;
            } else {
                this.cameraView = CacheActivityManager.getInstance().recreateCameraView();
            }

            if (this.cameraView != null) {
                MaintenanceQRDialog.bindClick(this.context, this.cameraView, this.startupData != null ? this.startupData.getOnScreenDisplayData() : null, new CaptureDialogListener(this));
                BioLog.i(this.TAG, "缓存摄像头:" + this.cameraView.hashCode());
            }

            this.released = false;
        }

    }

    @Override
    public void onResume() {
        BioLog.i(this.TAG, "pauseCapture");
        // Pauses capture: the flag is set, the provider is paused, and depth timing is reset so
        // paused time does not count toward the damage window.
        this.paused.set(true);
        this.providerService.pause();
        this.depthDetector.latestTime = 0L;
    }

    @Override
    public void release() {
        super.release();
        if (CacheActivityManager.enabled) {
            // paused is cleared only if it is set, and lastResult is dropped so a reused workspace
            // starts without the previous result.
            this.paused.compareAndSet(true, false);
            this.lastResult = null;
        }

    }

    @Override
    public void onStop() {
        BioLog.i(this.TAG, "resumeCapture");
        this.paused.set(false);
        // On resume the countdown restarts from the full countDownSeconds, not from the time that
        // was left.
        this.depthDetector.latestTime = 0L;
        this.providerService.resume();
        if (!BizLocalConfig.instance.isSequentialRecognizeLegacy() && UiConfig.instance.enableTimeout) {
            this.startCountDown2(this.countDownSeconds);
        }

        this.setCountdownVisibility(BizLocalConfig.instance.isSequentialRecognizeLegacy() ? View.INVISIBLE : View.VISIBLE);
    }
}
