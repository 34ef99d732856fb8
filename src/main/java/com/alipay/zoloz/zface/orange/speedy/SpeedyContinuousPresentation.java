/*
 * Turns the outcome of a continuous speedy face session into a SmileObserverData result and hands
 * it to the ResultDispatcher, deciding along the way whether the hosting activity finishes. Key
 * and message handlers (Ctrl+Alt+F4 and F3, keyboard messages, activity stop) build a result with
 * an action code and pass it through prepareAndSendResult, which copies workspace state into it;
 * doCallback instead derives the finish flag from the sub-code. sendResult does the token, image
 * and capture-stop work on the caller's thread, then queues the dispatch on the
 * "verifier_speedy_con" serial queue, which finishActivity and forceFinishActivity also use while
 * observers are registered. keycodeAcTime is a one-second debounce shared by the key paths, and
 * mIsExited is set by sendResult and cleared on window attach.
 */
package com.alipay.zoloz.zface.orange.speedy;

import app.pelsafen.frame.FrameBlobEncoder;
import app.quavorio.alert.SupportCategoryInfo;
import app.quavorio.capture2.CaptureWorkspace;
import app.quavorio.observer.ResultDispatcher;
import app.quavorio.observer.SmileObserverData;
import app.quavorio.util.AvatarImageUtils;
import app.facescan.log.BehaviourLogUtil;
import app.quavorio.takephoto.AbstractWorkspace;
import app.quavorio.takephoto.ErrorWorkspace;
import app.quavorio.takephoto.WorkspaceManager;
import app.quavorio.util.SpeedyUtils;
import quavorio.reflow.FaceTokenState;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.Display;
import android.view.KeyEvent;

import com.alipay.soldetec.payresult.api.PayResultComponent;
import com.alipay.iot.framework.api.ServiceManager;
import com.alipay.iot.middleware.network.api.logging.AlipayLoggerFactory;
import com.alipay.iot.middleware.network.api.logging.BioLog;
import com.alipay.iot.middleware.network.api.logging.SequenceMonitorLogService;
import com.alipay.iot.scanfaceservice.api.QuavoRioProviderService;
import com.alipay.iot.scanfaceservice.zim.constants.ZcodeConstants;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.common.utils.ThreadUtils;
import com.alipay.zoloz.smile.hardware.keyboard.api.KeyboardEvenMessage;
import com.alipay.zoloz.zface.orange.AutoTestData;
import com.alipay.zoloz.zface.orange.BasePresentation;
import com.alipay.zoloz.zface.orange.StartupData;
import com.alipay.zoloz.zface.orange.UploadResult;

@MpaasClassInfo(BundleName = "iot-component-scanfaceui", ExportJarName = "unknown", Level = "product", Product = "业务组件")
@TargetApi(17)
public class SpeedyContinuousPresentation extends SpeedyPresentation
{
    public SpeedyContinuousPresentation(Context outerContext, Display display, StartupData startupData, AutoTestData autoTestData, int modeFrom) {
        super(outerContext, display, startupData, autoTestData, modeFrom);
    }

    /**
     * Marks the session exited first, so isExited() reports true while the rest of the result is
     * still being built and queued.
     */
    public final void sendResult(SmileObserverData datas, boolean finishActivity) {
        BioLog.i( TAG, " doCallback data="+ datas +", keyCodeAC="+ finishActivity);
        mIsExited = true;
        FrameBlobEncoder.fillAuthToken(datas);
        FrameBlobEncoder.fillFaceInfoB(datas);
        FrameBlobEncoder.fillFaceInfoC(datas);
        FrameBlobEncoder.fillSessionToken(datas);

        FaceTokenState.getInstance().reset();
        QuavoRioProviderService quavoRioProviderService = ServiceManager.getInstance().getService(QuavoRioProviderService.class);
        // The group result is attached only for local verify or elastic search with a capture
        // workspace present. It is read and then cleared with setGroupResult(null), and its
        // feature verify result is logged only for local verify, not for elastic search.
        if ((quavoRioProviderService.isLocalVerify() || quavoRioProviderService.isElasticSearch()) && mWorkspaceManager.captureWorkspace != null) {
            datas.groupResult = getGroupResult();
            setGroupResult(null);
            if(datas.groupResult != null && quavoRioProviderService.isLocalVerify()){
                BehaviourLogUtil.logLocalVerify(datas.groupResult.featureVerifyResult);
            }
        }

        // qualifyBitmap is filled only when the capture mode has a support category, while avatar
        // is filled from backgroundBitmap whenever one exists; both are JPEG-compressed here on
        // the calling thread.
        if (mCaptureMode.hasSupportCategory() && mCaptureMode.avatarBitmap != null) {
        	Bitmap bitmap = mCaptureMode.avatarBitmap;
        	datas.qualifyBitmap = AvatarImageUtils.compressToJpeg(bitmap);
        }

        if (mCaptureMode.backgroundBitmap != null) {
        	Bitmap bitmap = mCaptureMode.backgroundBitmap;
        	datas.avatar = AvatarImageUtils.compressToJpeg(bitmap);
        }

        AbstractWorkspace captureWorkspace = mWorkspaceManager.captureWorkspace;
        // captureWorkspace is typed AbstractWorkspace, so stopCapture is called only when it is a
        // CaptureWorkspace; any other workspace type is skipped.
        if(captureWorkspace instanceof CaptureWorkspace){
            ((CaptureWorkspace) captureWorkspace).stopCapture();
        }

        // The provider service is stopped synchronously, before the dispatch runnable below is
        // queued.
        quavoRioProviderService.stop();

        // Runs on the same serial queue as FinishActivityTask and the deferred finishActivity(). A
        // finish task queued inside this runnable therefore runs only after the dispatch below.
        Runnable run = new Runnable() {
            @Override
            public void run() {
                if (datas.autoFinish) {
                    // With finishActivity true the base finish runs inline in this runnable, ahead
                    // of processSecureAvatar and the dispatch; nothing finishes when autoFinish is
                    // false.
                    if (finishActivity) {
                        SpeedyContinuousPresentation.super.finishActivity();
                    } else {
                        FinishActivityTask runnable = new FinishActivityTask();
                        ThreadUtils.executeSerially(runnable, "verifier_speedy_con", "verifier_speedy_con");
                    }
                }
                processSecureAvatar(getContext(), datas);
                // The workspace token is read when the runnable runs, not when sendResult was
                // called, so a workspace switch in between changes datas.type.
                if (mWorkspaceManager.currentWorkspace != null) {
                    datas.type = mWorkspaceManager.currentWorkspace.token;
                }
                // Overwrites any exit flag the caller set with the finish flag, so exit always
                // matches whether this call asked to finish.
                datas.exit = finishActivity;
                datas.bizId = AlipayLoggerFactory.getRemoteLogId();
                ResultDispatcher.getInstance().dispatch(datas);
            }
        };
        ThreadUtils.executeSerially(run, "verifier_speedy_con", "verifier_speedy_con");
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }
    
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        BioLog.i(TAG, "dispatchKeyEvent event=" + event);

        if (mWorkspaceManager.currentWorkspace == null) {
            BioLog.i(TAG, "currentWorkspace is null");
        }

        handleDispatchKeyEventToOut(event);
        int keyCode = event.getKeyCode();

        if (keyCode == KeyEvent.KEYCODE_F4 && event.isAltPressed() && event.isCtrlPressed()) {
            BioLog.i(TAG, "KeyEvent.KEYCODE_F4");
            BioLog.i(TAG,"onKeyCodeSettings canAc:" + mCanSmileAC);
            // Debounce shared with onKeyCodeAC, onKeyCodeCancel and handleActivityOnStop: if one
            // of them stamped keycodeAcTime at 5000 ms, a press at 5800 ms gives 800 < 1000 and is
            // dropped.
            if (System.currentTimeMillis() - keycodeAcTime < 1000) {
                return false;
            }
            keycodeAcTime = System.currentTimeMillis();
            boolean isPaying = false;
            // An upload still in flight on the capture workspace counts as paying and blocks the
            // settings exit below.
            if (mWorkspaceManager.currentWorkspace != null && mWorkspaceManager.isCaptureCurrent()) {
                BioLog.i(TAG, "currentWorkSpace is captureWorkspace");
                CaptureWorkspace workspace = (CaptureWorkspace) mWorkspaceManager.captureWorkspace;
                isPaying = workspace.isUploading.get();
            }

            if (mCanSmileAC && !isPaying) {
            	
                SmileObserverData smileToPayOutData = new SmileObserverData();
                // Settings exit: action 1000 with exit and responseOut set, sent with
                // finishActivity true through prepareAndSendResult rather than doCallback.
                smileToPayOutData.action = 1000;
                smileToPayOutData.subCode = "ACTION_SETTINGS";
                smileToPayOutData.msg = "";
                smileToPayOutData.exit = true;
                smileToPayOutData.responseOut = true;
                prepareAndSendResult(smileToPayOutData, true);
            	
            } else {
                BioLog.i(TAG, "cannot dispatchKeyEvent, canAc = " + mCanSmileAC + " isPaying = " + isPaying);
            }
        } else if (keyCode == KeyEvent.KEYCODE_F3 && event.isAltPressed() && event.isCtrlPressed()) {
            BioLog.i(TAG, "KeyEvent.KEYCODE_F3");
        	// F3 gets no debounce here; onKeyCodeCancel applies its own debounce and interceptor
        	// check.
        	onKeyCodeCancel();
        }
        return false;
    }

    @Override
    public void doCallback(SmileObserverData datas) {
        boolean finishActivity;
        if (!SpeedyUtils.isRetryableError(datas.subCode, getContext())) {
            String subCode = datas.subCode;
            finishActivity = ZcodeConstants.ZCODE_NETWORK_RPC_ERROR.equalsIgnoreCase(subCode)
                    || ZcodeConstants.ZCODE_NETWORK_ERROR.equalsIgnoreCase(subCode)
                    || ZcodeConstants.ZCODE_OVER_TIME_LOADING.equalsIgnoreCase(subCode)
                    || ZcodeConstants.ZCODE_ZIMID_UNAVAILABLE.equalsIgnoreCase(subCode);
        } else {
            finishActivity = true;
        }
        // responseOut is false only when the result does not finish, is not action 1000 and is not
        // exactly "OK_SUCCESS" (case-sensitive, unlike the match above). Example: a non-retryable
        // unlisted sub-code with action 1001 gives finish false and responseOut false.
        if (!finishActivity && datas.action != 1000 && !"OK_SUCCESS".equals(datas.subCode)) {
            datas.responseOut = false;
        } else {
            datas.responseOut = true;
        }
        sendResult(datas, finishActivity);
    }
    
    @Override
    public void updateVerifyData(StartupData startupData, AutoTestData autoTestData) {
        BioLog.i(TAG, "updateVerifyData");

        mStartupData = startupData;
        mAutoTestData = autoTestData;

        mCaptureMode = new SupportCategoryInfo(startupData);
        mUploadResult = new UploadResult();
        mSkipDelayTime = false;

        // reset currentWs
        AbstractWorkspace currentWs = mWorkspaceManager.currentWorkspace;
        if (currentWs != null) {
            currentWs.loadStartupData();
        }
    }

    @Override
    public void reCapture() {
    	BioLog.i(TAG, "reCapture");
        SequenceMonitorLogService sequenceMonitorLogService = ServiceManager.getInstance().getService(SequenceMonitorLogService.class);
        sequenceMonitorLogService.retry();
    	mUploadResult.reset();
    	SmileObserverData smileToPayOutData = new SmileObserverData();
        smileToPayOutData.action = 1000;
        smileToPayOutData.subCode = "reCapture";
        smileToPayOutData.msg = "";
        smileToPayOutData.responseOut = false;
        sendResult(smileToPayOutData, false);
    }
    
    @Override
    public boolean isExited() {
        return mIsExited;
    }

    @Override
    public void onAttachedToWindow() {
    	super.onAttachedToWindow();
    	mIsExited = false;
    }

    @Override
    public void onBackPressed() {
        BioLog.i(TAG, "onBackPressed");
    }
    
    @Override
    public void onMessageEvent(Object data) {
        if (data instanceof KeyboardEvenMessage) {
        	KeyboardEvenMessage msg = (KeyboardEvenMessage) data;
        	
        	int keyCode = msg.keyCode;
			switch (keyCode) {
        		case KeyEvent.KEYCODE_VOLUME_UP: {
        			onKeyCodeAC();
        			break;
        		}
                case 8: {
                	SmileObserverData smileToPayOutData = new SmileObserverData();
                    smileToPayOutData.action = 1003;
                    smileToPayOutData.subCode = ZcodeConstants.ZCODE_ACTIVE_CLOSE_BY_OTHER_APP;
                    smileToPayOutData.msg = ZcodeConstants.getMessage(ZcodeConstants.ZCODE_ACTIVE_CLOSE_BY_OTHER_APP);
                    smileToPayOutData.exit = true;
                    smileToPayOutData.responseOut = true;
                    prepareAndSendResult(smileToPayOutData, true);
                    PayResultComponent payResultComponent = ServiceManager.getInstance().getComponent(PayResultComponent.class);
                    if (payResultComponent != null) {
                        payResultComponent.cancel(0, null, null);
                    } else {
                        BioLog.e(TAG, "payResultComponent is null");
                    }
                    break;
                }
                default: {
                    break;
                }
			}
        	
            BioLog.w(TAG, "onMessageEvent code " + msg.keyCode + " text " + msg.text);
        }
    }

	public void handleActivityOnStop() {
        // Not debounced itself, but it stamps keycodeAcTime, so key-driven exits in the following
        // second are ignored. It always sends a finishing action 1001 result.
        BioLog.i(TAG, "handleActivityOnStop canAc:" + true);
        keycodeAcTime = System.currentTimeMillis();
        SmileObserverData smileToPayOutData = new SmileObserverData();
        smileToPayOutData.action = 1001;
        smileToPayOutData.subCode = ZcodeConstants.ZCODE_SMILE_ON_STOP;
        smileToPayOutData.msg = ZcodeConstants.getMessage(ZcodeConstants.ZCODE_SMILE_ON_STOP);
        smileToPayOutData.exit = true;
        smileToPayOutData.responseOut = true;
        prepareAndSendResult(smileToPayOutData, true);
    }


    public final void prepareAndSendResult(SmileObserverData datas, boolean finishActivity) {
        // Hides the camera, then copies into subCodeSeries either the error code of a current
        // ErrorWorkspace or the tip text of a current CaptureWorkspace. The skip-delay flag is set
        // before sendResult.
        mWorkspaceManager.checkSetCameraInvisible();
        // pass the error code or tip text of the current workspace along with the result
        WorkspaceManager wsManager = mWorkspaceManager;
        AbstractWorkspace currentWs = null;
        if (wsManager != null && (currentWs = wsManager.currentWorkspace) != null && currentWs instanceof ErrorWorkspace) {
            datas.subCodeSeries = ((ErrorWorkspace) currentWs).getErrorCode();
        } else if (wsManager != null && (currentWs = wsManager.currentWorkspace) != null && currentWs instanceof CaptureWorkspace) {
            datas.subCodeSeries = ((CaptureWorkspace) currentWs).getTipText();
        }
        setSkipDelayTime(true);
        sendResult(datas, finishActivity);
    }

    @Override
    public void onKeyCodeAC() {
        BioLog.i(TAG, "onKeyCodeAC canAc:" + mCanSmileAC);
        if (System.currentTimeMillis() - keycodeAcTime < 1000) {
            return;
        }
        keycodeAcTime = System.currentTimeMillis();
        // When an interceptor is installed it alone decides, and a true from intercept(true) stops
        // the exit; mCanSmileAC is checked only when no interceptor is set.
        BasePresentation.KeyCodeInterceptor interceptor = mKeyCodeAcInterceptor;
        if(interceptor != null){
        	if(interceptor.intercept(true)){
        		return;
        	}
        } else {
	        if(!mCanSmileAC){
	        	return;
	        }
        }

        SmileObserverData mSmileObserverData = new SmileObserverData();
        mSmileObserverData.action = 1003;
        mSmileObserverData.subCode = ZcodeConstants.ZCODE_ACTIVE_CLOSE_BY_OTHER_APP;
        mSmileObserverData.msg = ZcodeConstants.getMessage(ZcodeConstants.ZCODE_ACTIVE_CLOSE_BY_OTHER_APP);
        mSmileObserverData.exit = true;
        mSmileObserverData.responseOut = true;
        prepareAndSendResult(mSmileObserverData, true);
    }

    /**
     * Cancel counterpart of onKeyCodeAC, with the same debounce and interceptor rule but
     * intercept(false). Its result carries the same close code with exit, responseOut and
     * finishActivity all false, so the session stays open.
     */
    public void onKeyCodeCancel() {
        BioLog.i(TAG, "onKeyCodeCancel canAc:" + mCanSmileAC);
        if (System.currentTimeMillis() - keycodeAcTime < 1000) {
            return;
        }
        keycodeAcTime = System.currentTimeMillis();

        BasePresentation.KeyCodeInterceptor interceptor = SpeedyContinuousPresentation.this.mKeyCodeAcInterceptor;
        if(interceptor != null){
        	if(interceptor.intercept(false)){
        		return;
        	}
        } else {
        	if (!SpeedyContinuousPresentation.this.mCanSmileAC) {
	            return;
	        }
        }
        SmileObserverData mSmileObserverData = new SmileObserverData();
        mSmileObserverData.action = 1003;
        mSmileObserverData.subCode = ZcodeConstants.ZCODE_ACTIVE_CLOSE_BY_OTHER_APP;
        mSmileObserverData.msg = ZcodeConstants.getMessage(ZcodeConstants.ZCODE_ACTIVE_CLOSE_BY_OTHER_APP);
        mSmileObserverData.exit = false;
        mSmileObserverData.responseOut = false;
        SpeedyContinuousPresentation.this.prepareAndSendResult(mSmileObserverData, false);
    }

    @Override
    public void finishActivity() {
        // while result observers are registered, finishing is deferred to a serial task
        if (ResultDispatcher.getInstance().countObservers()==0) {
            super.finishActivity();
        } else {
            FinishActivityTask runnable = new FinishActivityTask();
            ThreadUtils.executeSerially(runnable, "verifier_speedy_con", "verifier_speedy_con");
        }
    }

    @Override
    public void forceFinishActivity() {
        if (ResultDispatcher.getInstance().countObservers()==0) {
            super.forceFinishActivity();
        } else {
            FinishActivityTask runnable = new FinishActivityTask();
            ThreadUtils.executeSerially(runnable, "verifier_speedy_con", "verifier_speedy_con");
        }
    }

    /** Finishes through the base presentation once the result observers have had the result. */
    public final class FinishActivityTask implements Runnable {
        @Override
        public void run() {
            // Calls the base finishActivity directly, skipping this class's override, so the task
            // does not queue itself again.
            SpeedyContinuousPresentation.super.finishActivity();
        }
    }
}
