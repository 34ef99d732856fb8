/*
 * Runs one face-capture session inside a floating layout. The constructor inflates a stub, inserts
 * the decorator's view and finds the camera preview inside it; the face service then drives the
 * workspace through its detection and upload callbacks. Frame-state updates feed tips, failure
 * alerts and face rectangles to the decorator. A qualifying frame is cropped into avatars, and the
 * upload result is parsed and routed to a keyboard flow, an exit or an alert, after which capture
 * is frozen and resumed later by a scheduled task. loadStartupDataAndReset must run before any
 * frame or lifecycle callback, because it creates the frameChecker those methods read.
 */
package app.quavorio.capture;

import app.quavorio.result2.ZimResponseParser;
import app.quavorio.takephoto.AbstractWorkspace;
import app.quavorio.takephoto.CacheActivityManager;
import app.quavorio.takephoto.WorkspaceManager;
import app.quavorio.capture2.DepthDamageDetector;
import app.quavorio.workspace.decorator.CaptureDecorator;
import app.facescan.ui.BizLocalConfig;
import app.facescan.ui.UiConfig;
import app.quavorio.util.AvatarImageUtils;
import quavorio.util.FaceRegionReporter;
import app.text.LogHelper2;

import android.graphics.Bitmap;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;

import com.alibaba.fastjson.JSON;
import com.alipay.iot.component.scanfaceui.R;
import com.alipay.iot.framework.api.ServiceManager;
import com.alipay.iot.middleware.network.api.logging.AlipayLoggerFactory;
import com.alipay.iot.middleware.network.api.logging.BioLog;
import com.alipay.iot.middleware.uiflow.api.UIFlowHelper;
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
import com.alipay.zoloz.pelsafen.face.PelsafenFacePair;
import com.alipay.zoloz.pelsafen.face.PelsafenFaceState;
import com.alipay.zoloz.uiflow.ui.AdaptivePresentation;
import com.alipay.zoloz.zface.orange.BasePresentation;
import com.alipay.zoloz.zface.orange.UploadResult;
import com.alipay.zoloz.zface.orange.floating.FloatKeyboardPresentation_4_11;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Floating capture workspace: shows the camera preview under a decorator layer
 * and reacts to face detection and upload callbacks.
 */
@MpaasClassInfo(BundleName = "iot-component-scanfaceui", ExportJarName = "unknown", Level = "product", Product = "\u4e1a\u52a1\u7ec4\u4ef6")
public class FloatCaptureWorkspace extends AbstractWorkspace implements ZFaceCallback, UploadCallback {
    private static final String TAG = "FloatCaptureWorkspace";

    /**
     * 预览界面
     */
    public View floatView;
    /**
     * 继续预览Runable
     */
    public Runnable resumeTask;
    /**
     * Camera preview
     */
    public CameraSurfaceView cameraView;
    /**
     * ZoloZ服务
     */
    public QuavoRioProviderService faceService = (QuavoRioProviderService) ServiceManager.getInstance()
            .getService(QuavoRioProviderService.class);
    /**
     * 拍摄成功的图片，默认为0，1为满足要求的图片
     */
    public Bitmap[] avatars;
    /**
     * True while capture is paused.
     */
    public AtomicBoolean paused = new AtomicBoolean(false);

    /**
     * Parsed extension data from the most recent onUploadSuccess; it is a fresh empty result when
     * that upload carried no extParams, and it is handed to the decorator with the verify outcome.
     */
    public ZimRequestParseResult lastParseResult;

    /**
     * Replaced on every loadStartupDataAndReset so failure detection starts over. Pausing,
     * resuming and attaching reset its latestTime to 0.
     */
    public DepthDamageDetector frameChecker;
    /**
     * 装饰层的实现类
     */
    public CaptureDecorator uiPresenter;

    /**
     * The decorator supplies the whole capture layout, which must contain a CameraSurfaceView
     * somewhere in its tree; the constructor fails fast otherwise, so no later callback has to
     * handle a missing preview.
     */
    public FloatCaptureWorkspace(BasePresentation basePresentation, @NonNull View floatLayoutRoot, @NonNull CaptureDecorator floatLayoutStub) {
        super(basePresentation);

        // The stub is inflated here, so it can be inflated only once; a second workspace on the
        // same root would not find it.
        ViewStub stubFloatBottomSheet = (ViewStub) floatLayoutRoot.findViewById(R.id.stub_float_capture);
        floatView = stubFloatBottomSheet.inflate();

        // get decorator root view By callback
        View mDecoratorLayout = floatLayoutStub.createDecoratorView(((AdaptivePresentation)basePresentation).getContext());

        // add decorator view
        ViewGroup destContainer = (ViewGroup) floatView;
        // The cast assumes the inflated stub root is a ViewGroup; the decorator view fills it in
        // both directions.
        destContainer.addView(mDecoratorLayout,ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);

        // find camera view
        cameraView = findCameraView(mDecoratorLayout);
        // findCameraView returns null when no preview exists at any depth of the decorator tree.
        if (null == cameraView){
            throw new IllegalStateException("Must obtain a CameraSurfaceView in the decorator layout");
        }
        // Kept as the presenter that receives every UI state change below: tips, face rects,
        // verifying, verify result, pause, resume, attach and detach.
        uiPresenter = floatLayoutStub;

    }

    public void onFrameComplete(FrameCompleteData frameCompleteData) {
        BioLog.i(TAG, "onFrameComplete");
    }

    public void onDispatchFrameStateUpdate(FrameStateData frameStateData) {

    }

    /**
     * Called per analysed frame; it updates the tip, may raise the failure alert, and reports the
     * face regions to the reporter and the decorator.
     */
    public void onFrameStateUpdate(FrameStateData frameStateData) {
        BioLog.i(TAG, "onFrameStateUpdate frameStateData="+frameStateData);

        // Stays empty when no face pair is present, so the decorator still gets a tip update with
        // an empty message code.
        String resultMessageCode = "";
        if (frameStateData.tgDataList != null && !frameStateData.tgDataList.isEmpty()){
            // Only the first pair's state supplies the message code, while the loop below uses the
            // regions of every pair.
            resultMessageCode = String.valueOf(((PelsafenFaceState) ((PelsafenFacePair) frameStateData.tgDataList.get(0)).first).messageCodeValue);
        }
        BioLog.i("onFrameStateUpdate frameStateData.uiDesState = "+frameStateData.uiDesState);

        // update bottom tip
        uiPresenter.setTipStyle(frameStateData.uiDesState,resultMessageCode);

        // show the failure alert once the detector confirms it
        if (frameChecker.isDamageConfirmed(frameStateData)){
            BioLog.i(TAG, "onFrameStateUpdate checked");
            AlertData alertData = new AlertData();
            // The alert carries a fixed type and the shared failure subtitle; showAlert still
            // drops it when the workspace is not attached.
            alertData.type = 1003;
            alertData.subTitle = getStringRes(R.string.error_smile_failed);
            showAlert(alertData);
        }

        // report face regions and pass them to the decorator
        if (frameStateData.tgDataList != null && !frameStateData.tgDataList.isEmpty()){
            FaceRegionReporter.reportFaceRegions(frameStateData.tgDataList);

            ArrayList faceRegions = new ArrayList<>();
            // The raw double cast reinterprets the list as face pairs; the region is taken from
            // each pair's second element, in list order.
            for (PelsafenFacePair pair : (ArrayList<PelsafenFacePair>) (ArrayList) frameStateData.tgDataList) {
                faceRegions.add(((PelsafenFaceAttr) pair.second).region());
            }
            uiPresenter.onFaceRects(faceRegions);

        }
    }


    public void onEvent(int event, Map<String, Object> data) {

    }

    /**
     * Every error event is shown with the same failure subtitle, replacing whatever subtitle the
     * service supplied; a null alert is passed through, and showAlert logs it with a null reason.
     */
    public void onErrorEvent(AlertData alertData) {
        BioLog.i(TAG, "onErrorEvent mIsAttached=" + resultReady + " alertData=" + alertData );
        if (alertData != null){
            alertData.subTitle = getStringRes(R.string.error_smile_failed);
        }
        showAlert(alertData);
    }


    /**
     * The crop result is kept in avatars, and index 1 is the image that onUploadSuccess later
     * requires.
     */
    public void onFrameQualify(Bitmap resultBitmap, PelsafenFaceAttr detectBaseInfo) {
        BioLog.i(TAG, "onFrameQualify bitmap = " + resultBitmap + ",pelsafenFaceAttr=" + detectBaseInfo);
        avatars = AvatarImageUtils.cropAvatar(resultBitmap,cameraView,detectBaseInfo,false,false);
        // With fewer than two crops, lastBitmap keeps its earlier value, which is null right after
        // onCaptured.
        if (avatars.length > 1){
            lastBitmap = avatars[1];
        }
        // let the decorator show the verifying state
        uiPresenter.onVerifying(lastBitmap);
        BioLog.i(TAG, "onFrameQualify end");
    }

    /**
     * The group result always goes to the presentation. Only in local-verify mode with local
     * verify data does it also complete the flow, through onUploadSuccess.
     */
    public void onGroupMealResult(final GroupResult groupResult) {
        BioLog.i(TAG, "onGroupMealResult result=" + groupResult);
        // 通知 presentation
        presentation.setGroupResult(groupResult);

        final GroupResult result = groupResult;
        // local verify data is handled like an upload result, on the main thread
        if (faceService.isLocalVerify() && result.localVerifyData != null){
            // Posted to the main looper, so the upload path runs on the main thread as it does for
            // real upload callbacks.
            ThreadUtils.runMainLooper(new Runnable() {
                @Override
                public void run() {
                    onUploadSuccess(result.localVerifyData);
                }
            });
        }
    }

    public void onDataReflux(BioUploadItem extParams) {

    }

    /**
     * Depth-first search in child order that returns the first CameraSurfaceView found, including
     * the root itself, or null when the tree has none.
     */
    public final CameraSurfaceView findCameraView(View root){
        if (root instanceof CameraSurfaceView){
            return (CameraSurfaceView)root;
        }else if (root instanceof ViewGroup){
            ViewGroup group = (ViewGroup)root;
            int childCount = group.getChildCount();
            for (int i = 0; i < childCount; i++) {
                View child = group.getChildAt(i);
                if (child instanceof CameraSurfaceView){
                    return (CameraSurfaceView)child;
                } else if (child instanceof ViewGroup){
                    // Only ViewGroup children are descended into; other views are skipped.
                    CameraSurfaceView found = findCameraView(child);
                    if (found != null){
                        return found;
                    }
                }
            }
        }
        // not found
        return null;
    }

    /**
     * Handles the verify result and routes to the keyboard flow that fits the parsed mobile type.
     */
    public void onUploadSuccess(UploadData data) {
        // Completes the flow for one verification: parse the extension data, choose a branch, then
        // report to the decorator and schedule the capture to resume.
        BioLog.i(TAG, "onUploadSuccess uploadData=" + data);
        // The solution response is read from the "solutionExt" entry of extParams; without
        // extParams an empty result is used, so lastParseResult is never left from an earlier
        // upload.
        lastParseResult = data.extParams == null ? new ZimRequestParseResult()
                : ZimResponseParser.parseSolutionResponse((String) data.extParams.get("solutionExt"));

        // 重置到校验成功
        presentation.getUploadResult().faceVerifyCode = 1000;
        if (data.extParams != null){
            presentation.setMask(lastParseResult.allowFullAssistVerify);
        }

        // Becomes true only when the MOBILE_4 or MOBILE_0 branch runs without the risk alert; the
        // decorator receives it as the outcome.
        boolean presentVerifyResult = false;
        if (data.extParams == null){
            BioLog.e(TAG, "handleUploadResult uploadData or extParams is null");
            presentation.responseNoFunction();
        }else if (avatars != null && avatars.length > 1 && avatars[1] != null){
            Bitmap avatar = avatars[1];

            ZimRequestParseResult parseResult = lastParseResult;
            ZimRequestParseResult.Mobile mobile = parseResult.mobile;
            // MOBILE_4 goes through the locally configured risk decision, and MOBILE_0 goes
            // straight to the keyboard; any other type ends with responseNoFunction.
            if (mobile == ZimRequestParseResult.Mobile.MOBILE_4) {
                int riskDecision = BizLocalConfig.instance.riskDecision;
                // Decision 2 shows the service's alert 31 and leaves presentVerifyResult false.
                // Decision 1 takes the MOBILE_0 path. Any other value falls through to the checks
                // below.
                if (riskDecision == 2) {
                    AlertData alertData = faceService.getAlertData(31);
                    showAlert(alertData);
                } else {
                    if (riskDecision == 1) {
                        handleMobileZero(parseResult, avatar);
                    } else {
                        LogHelper2.appendIntAndLog(new StringBuilder().append("onMoblie_4 result=").append(parseResult)
                                .append(",avatar=").append(avatar).append(", risk:"), BizLocalConfig.instance.riskDecision, TAG);
                        // When startupData.noZeroFail is set, the flow ends with responseExit and no
                        // keyboard is shown.
                        if (startupData != null && startupData.noZeroFail) {
                            BioLog.i(TAG, "onMoblie_4 isNoZeroFail is true, fail exit");
                            presentation.responseExit();
                        } else {
                            BioLog.i(TAG, "onMoblie_4 autoNumber=" + presentation.getAutoNumber());
                            // no auto number: show the floating phone number keyboard
                            if (TextUtils.isEmpty(presentation.getAutoNumber())) {
                                // onResume here pauses the camera, the service and the countdown
                                // while the floating keyboard is shown.
                                onResume();
                                WorkspaceManager manager = workspaceManager;
                                String faceToken = parseResult.ftoken;
                                String verifyResult = parseResult.faceVerifyResult;
                                String action = parseResult.action;
                                BioLog.i("WorkspaceManager",
                                        "showFloatKeyboard_4_11 avatar=" + avatar + ",faceToken=" + faceToken
                                        + ",phoneNumType=2");
                                // The face token is written to the upload result before the
                                // keyboard opens; a null upload result is skipped.
                                UploadResult uploadResult = manager.presentation.getUploadResult();
                                if (uploadResult != null) {
                                    uploadResult.faceToken = faceToken;
                                }
                                try {
                                    // Any keyboard already shown is dismissed before it is
                                    // replaced, so the manager holds at most one floating
                                    // keyboard.
                                    BasePresentation keyboard = manager.floatKeyboard;
                                    if (keyboard != null) {
                                        keyboard.dismiss();
                                    }
                                    manager.floatKeyboard = new FloatKeyboardPresentation_4_11(manager.presentation,
                                            avatar, 2, verifyResult, action);
                                    // The window type must be fixed before show(); any failure
                                    // while building or showing the keyboard is only logged.
                                    UIFlowHelper.fixWindowType(((AdaptivePresentation) manager.floatKeyboard).getWindow());
                                    ((BasePresentation) manager.floatKeyboard).show();
                                } catch (Exception e) {
                                    BioLog.e("WorkspaceManager", e);
                                }
                            } else {
                                // With an auto number present, the type is set to 2 before the
                                // manager shows its standard keyboard with the parsed token,
                                // verify result and action.
                                presentation.mAutoNumType = 2;
                                workspaceManager.showKeyboard(this, avatar, parseResult.ftoken, JSON.parseObject(parseResult.faceVerifyResult),parseResult.action);
                            }
                        }
                    }
                    // Set even when the noZeroFail exit was taken, because the branch is chosen by
                    // risk decision, not by whether the keyboard was shown.
                    presentVerifyResult = true;
                }
            } else if (mobile != ZimRequestParseResult.Mobile.MOBILE_0) {
                BioLog.e(TAG, "unknown mobile number!");
                presentation.responseNoFunction();
            } else {
                handleMobileZero(parseResult, avatar);
                presentVerifyResult = true;
            }
        } else{
            RuntimeException exception = new RuntimeException("Wrong sequence : null == mAvatars");
            BioLog.w(exception);
        }
        // 成功等待一段时间，就恢复拍摄
        uiPresenter.onVerifyResult(presentVerifyResult,lastParseResult,lastBitmap);
        // Runs on every path, so a freeze time above zero always schedules a resume after an
        // upload.
        scheduleResume();
    }

    @Override
    public void loadStartupDataAndReset() {
        // The base reset runs first; the work below reads its released, startupData and context.
        super.loadStartupDataAndReset();

        // 重置分析的进度
        frameChecker = new DepthDamageDetector();
        LogHelper2.appendBoolAndLog(new StringBuilder("replaceCameraSurfaceViewCached,cache:").append(CacheActivityManager.enabled)
                .append(",isNewVerify:"),released,TAG);
        // Only the first reset after a release touches the cache. The first workspace stores its
        // preview there, and later ones swap in a view recreated by the cache manager. Clearing
        // released keeps further resets from doing this again.
        if (CacheActivityManager.enabled && released){
            if (CacheActivityManager.getInstance().cameraView == null){
                CacheActivityManager.getInstance().cameraView = cameraView;
            }else{
                CameraSurfaceView cameraView = CacheActivityManager.getInstance().recreateCameraView();
                this.cameraView = cameraView;
            }
            released = false;
        }

        // register Qr Dialog listener
        MaintenanceQRDialog.bindClick(context,cameraView,startupData != null ? startupData.getOnScreenDisplayData() : null ,new QrDialogListener(this));
    }

    @Override
    public void lockInput() {
        // The flag keeps onDisplayChanged from stopping the service a second time.
        inputLocked = true;
        faceService.stop();
    }

    /**
     * Pauses capture despite the name: it marks the workspace paused, freezes the preview, pauses
     * the service, resets detection timing, stops the countdown and tells the decorator.
     */
    @Override
    public void onResume() {
        paused.set(true);
        cameraView.setPause(true);
        faceService.pause();
        frameChecker.latestTime = 0L;
        stopCountDown2();
        uiPresenter.onPauseCapture();
    }

    /**
     * Resumes capture, the reverse of onResume. Callbacks are registered again and detection and
     * verification restart, so this works even after onDisplayChanged cleared the upload callback.
     */
    @Override
    public void onStop() {
        paused.set(false);
        frameChecker.latestTime = 0L;

        cameraView.setPause(false);

        faceService.setZFaceCallback(this);
        faceService.startDetect();
        faceService.startVerify();
        faceService.setUploadCallback(FloatCaptureWorkspace.this);

        // The timeout countdown of 20 starts only when recognition is not sequential and timeouts
        // are enabled; onCaptured uses the same rule.
        if (!BizLocalConfig.instance.isSequentialRecognize() && UiConfig.instance.enableTimeout){
            startCountDown2(20);
        }
        uiPresenter.onResumeCapture();
    }

    @Override
    public void showAlert(AlertData alertData) {
        // resultReady acts as the attached flag here, so alerts raised before attach or after
        // detach are logged and dropped.
        BioLog.i(TAG, "showCustomDialog mIsAttached=" + resultReady +",data="+alertData);
        // alerts are shown only while attached
        if (!resultReady) {
            BioLog.w(TAG, "ignore showCustomDialog: alertData=" + alertData);
            return;
        }
        Map prams = new HashMap();
        // The alert scene is logged as the reason, and a null alert gives a null reason, so
        // logging never dereferences null.
        prams.put("reason", alertData != null ? alertData.scene : null);
        AlipayLoggerFactory.getSequenceLogger().add("AlertAppear").params(prams).submit();
        // Display runs on the UI thread, because callbacks such as frame updates may arrive on
        // other threads.
        runOnUiThread(new ShowAlertTask(this,alertData,alertData));
    }

    @Override
    public void onCountDownFinish() {
        super.onCountDownFinish();

        // Uses the service's alert 7 when available. Otherwise a minimal alert of type 2 is built,
        // and both get the shared failure subtitle.
        AlertData alertData = faceService.getAlertData(7);

        if (alertData == null) {
            alertData = new AlertData();
            alertData.type = 2;
        }
        alertData.subTitle = getStringRes(R.string.error_smile_failed);


        showAlert(alertData);


    }

    /**
     * Entry point for a new capture session: shows the view, clears old crops so onUploadSuccess
     * cannot use images from a previous session, registers callbacks and starts detection.
     */
    @Override
    public void onCaptured(boolean isAttached, Bitmap bitmap) {
        ((AdaptivePresentation) presentation).hideBottomUIMenu();

        if (!BizLocalConfig.instance.isSequentialRecognize() && UiConfig.instance.enableTimeout){
            startCountDown2(20);
        }

        uiPresenter.onAttached();

        // 打开预览界面
        floatView.setVisibility(View.VISIBLE);
        avatars = null;
        lastBitmap = null;

        // 复位数据
        faceService.setZFaceCallback(this);
        faceService.startDetect();
        faceService.startVerify();
        faceService.setUploadCallback(FloatCaptureWorkspace.this);

        // 摄像头展示时间的配置
        int delayedTime = UiConfig.instance.surfaceDelayedTime;
        // A surfaceDelayedTime of zero or less shows the preview at once; for example 300 shows it
        // after a delay of 300 in the units that runOnUiThreadDelayed takes.
        if (delayedTime <= 0){
            cameraView.setVisibility(View.VISIBLE);
        }else{
            runOnUiThreadDelayed(new Runnable() {
                @Override
                public void run() {
                    cameraView.setVisibility(View.VISIBLE);
                }
            },delayedTime);
        }

        // reset status
        frameChecker.latestTime = 0L;

        AlipayLoggerFactory.getSequenceLogger().add("EnterDetectionEnd").submit();
    }

    /**
     * Tears the session down. The upload callback is cleared first so no result arrives during
     * teardown; the service is stopped unless lockInput already stopped it.
     */
    @Override
    public void onDisplayChanged(boolean isAppearing) {
        faceService.setUploadCallback(null);
        if (!inputLocked){
            faceService.stop();
        }
        stopCountDown2();
        floatView.setVisibility(View.INVISIBLE);
        cameraView.setVisibility(View.INVISIBLE);
        avatars = null;
        uiPresenter.onDetached();

        // cancel task
        if (resumeTask != null){
            cancelOnUiThread(resumeTask);
            resumeTask = null;
        }
    }

    /**
     * Unfreezes capture after captureFreezeTime; a value of zero or less leaves capture frozen
     * until something else resumes it.
     */
    public final void scheduleResume(){
        final int time = UiConfig.instance.captureFreezeTime;
        if (time <= 0){
            return;
        }

        StringBuilder builder = new StringBuilder("delayedResumeDecorator:");
        builder.append(time);
        BioLog.d(TAG, builder.toString());

        // One Runnable is reused for the lifetime of the workspace, so cancelling it also removes
        // any copy posted earlier.
        if (resumeTask == null){
            resumeTask = new Runnable() {
                @Override
                public void run() {
                    // The task does nothing if the workspace has since been detached.
                    if (!resultReady) {
                        return;
                    }
                    if (cameraView != null){
                        if (cameraView.isPause()){
                            cameraView.setPause(false);
                        }
                    }
                    if (uiPresenter != null){
                        uiPresenter.onResumeCapture();
                    }
                }
            };
        }

        // drop any pending resume before scheduling a new one
        cancelOnUiThread(resumeTask);
        runOnUiThreadDelayed(resumeTask,UiConfig.instance.captureFreezeTime);
    }

    /**
     * Shows the manager's standard keyboard with the parsed face token, the verify result parsed
     * as a JSON object, and the action.
     */
    public final void handleMobileZero(ZimRequestParseResult result, Bitmap avatar) {
        BioLog.i(TAG, "onMobile_0 result=" + result + ",avatar=" + avatar);
        workspaceManager.showKeyboard(this, avatar, result.ftoken, JSON.parseObject(result.faceVerifyResult), result.action);
    }

    public void onRelease() {
    }
}
