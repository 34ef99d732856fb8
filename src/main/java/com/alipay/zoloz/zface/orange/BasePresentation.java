/*
 * Base presentation for a face-scan flow on a secondary display. Outcomes such as timeouts, key or
 * back closes, strategy exits, errors and unexpected dismissal become SmileObserverData records,
 * which go to the abstract doCallback that subclasses implement. finishActivity then tears the
 * screen down, either immediately or after a delay from startup data. The instance holds
 * per-session state: startup data, upload result, retry count, capture reason, group result and
 * key-close flags. updateVerifyData rebuilds this state for each new request, and dismiss clears
 * it. The class also blends a random mask into the last captured face image before it is reported.
 */
package com.alipay.zoloz.zface.orange;

import ui.account.DialogActionListener;
import app.quavorio.observer.SmileObserverData;
import app.quavorio.util.AvatarImageUtils;
import app.quavorio.util.CameraUtils2;
import app.quavorio.util.CaptureFlags;
import app.facescan.ui.BizLocalConfig;
import app.face.events.QuavoRioEventBus;
import app.calling.SmileEventDispatcher;
import app.smile.live2pay.Live2PayManager;
import app.quavorio.alert.FinishComponentTask;
import app.quavorio.alert.SupportCategoryInfo;
import app.quavorio.data2.ErrorData;
import app.quavorio.data2.StatusCode;
import app.quavorio.takephoto.AbstractWorkspace;
import app.quavorio.takephoto.ErrorWorkspace;
import app.quavorio.takephoto.WorkspaceManager;
import app.quavorio.capture2.CaptureWorkspace;
import app.quavorio.ui.KeyboardParams;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.Display;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.alipay.iot.framework.api.ServiceManager;
import com.alipay.iot.middleware.network.api.logging.AlipayLoggerFactory;
import com.alipay.iot.middleware.network.api.logging.BioLog;
import com.alipay.iot.scanfaceservice.api.QuavoRioProviderService;
import com.alipay.iot.scanfaceservice.api.zface.beans.AlertData;
import com.alipay.iot.scanfaceservice.api.zface.local.GroupResult;
import com.alipay.iot.scanfaceservice.api.zface.services.BizConfig;
import com.alipay.iot.scanfaceservice.zim.constants.ZcodeConstants;
import com.alipay.iot.scanfaceservice.zim.service.BioServiceManager;
import com.alipay.iot.scanfaceservice.zim.service.ConfigService;
import com.alipay.mobile.common.logging.util.LoggingUtil;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.smile2pay.event.SmileEvent;
import com.alipay.zoloz.smile2pay.live2pay.GeneralConfirmComponent;
import com.alipay.zoloz.smile2pay.service.SmileToPayUtil;
import com.alipay.zoloz.uiflow.ui.IFinishInterface;
import com.alipay.zoloz.zface.orange.beans.GeneralCallbackWrapper;

import java.io.InputStream;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Random;
import java.util.Set;

@MpaasClassInfo(BundleName = "iot-component-scanfaceui", ExportJarName = "unknown", Level = "product",
        Product = "业务组件")
@TargetApi(17)
public abstract class BasePresentation extends QuavoRioBasePresentation implements QuavoRioEventBus.QuavoRioListener {
    /**
     * Uses the runtime subclass name, so log lines from this base code carry the concrete
     * presentation's tag.
     */
    public final String TAG = getClass().getSimpleName();

    /**
     * The timeout type values are passed into doCountOut, which only writes them to the log line.
     */
    public static final int TIMEOUT_TYPE_UI = 0;
    public static final int TIMEOUT_TYPE_DIALOG = 1;
    public static final int TIMEOUT_TYPE_PRECESSING = 2;
    public static final int DEFAULT_LOADING_TIME = 20;

    public static final String WORKSPACE_4_FROM_LOCAL = "local";
    public static final String KEY_WORKSPACE_4_FROM = "key_workspace_4_from";

    /**
     * Bound to the main looper. It carries posts when there is no owner activity and every
     * positive-delay post, so cancelOnUiThread can only remove runnables that went through it.
     */
    public Handler handler = new Handler(Looper.getMainLooper());
    public Context ownerContext;
    /**
     * Retry counter. It is zeroed by moveInScreen, dismiss and resetRetryTime, and incremented
     * only through incRetryTime.
     */
    public int mRetryTime = 0;

    /**
     * dismiss sets this to null; getUploadResult lazily recreates it, so callers should use the
     * getter rather than the field.
     */
    public UploadResult mUploadResult;

    /**
     * Set to true only when the "capture/uiMode" config equals "garfie" and the front camera check
     * passes, in the constructor or in updateVerifyData. Only dismiss sets it back to false.
     */
    public boolean enableGarfie = false;
    public IFinishInterface finishInterface;
    public WorkspaceManager mWorkspaceManager;
    public KeyCodeInterceptor mKeyCodeAcInterceptor;
    public StatusCode mCaptureReason;
    public SupportCategoryInfo mCaptureMode;
    /**
     * Time of the last accepted key-close attempt, in milliseconds. The onKeyCodeAC variants
     * compare against it to ignore repeats within 1000 ms.
     */
    public long keycodeAcTime;

    public GroupResult groupResult;
    /**
     * These three are reset to -1, -1 and null in dismiss.
     */
    public int mAutoNumType = -1;
    public int factorType = -1;
    public String factorText;
    /**
     * When true, finishActivity ignores any "delayFinish" entry and uses the fixed 100 ms path.
     * The timeout and key-close paths set it; only updateVerifyData clears it, and dismiss does
     * not.
     */
    public boolean mSkipDelayTime = false;
    /**
     * Gate for key-triggered close. It is read differently by the two onKeyCodeAC variants, and
     * dismiss resets it to true.
     */
    public boolean mCanSmileAC = true;

    public boolean canSendBarCode = true;

    // 当前是否在支付结果页面
    public boolean isShowPayResulting = false;

    public boolean mask = false;

    /**
     * Final so that holders of getPayResultCallbackWrapper keep a valid reference; dismiss only
     * clears its callback.
     */
    public final GeneralCallbackWrapper payResultCallbackWrapper = new GeneralCallbackWrapper();

    /**
     * Delegates with a resource id of 0.
     */
    public BasePresentation(Context ownerContext, Display display, StartupData context, final AutoTestData testData) {
        this(ownerContext, display, context, testData, 0);
    }

    public BasePresentation(Context paramContext, Display paramDisplay,
                            StartupData context, AutoTestData testData, int resId) {
        super(paramContext, paramDisplay, context, testData, resId);
        // Capture mode is derived from the startup data and rebuilt in updateVerifyData for each
        // new request.
        mCaptureMode = new SupportCategoryInfo(context);


        this.ownerContext = paramContext;
        this.mUploadResult = new UploadResult();

        // 支持garfie（自定义UI）
        String uiMode = ((ConfigService) BioServiceManager.getInstance().getBioService(ConfigService.class)).getConfig(
                "capture", "uiMode", "");
        // The literal is on the left of equals, so a null config value simply leaves garfie
        // disabled.
        if ("garfie".equals(uiMode) && CameraUtils2.isFrontCameraCompatible(getContext())) {
            enableGarfie = true;
        }
    }

    /**
     * Three routes. With an owner activity, the activity runs the task. Without one, the task runs
     * inline if already on the main thread, or is posted to the main-looper handler otherwise.
     */
    public void runOnUiThread(Runnable runnable) {

        Activity ownerActivity = getOwnerActivity();
        if (ownerActivity == null) {
            // 是否在主线程
            if (Looper.myLooper() == Looper.getMainLooper()) {
                runnable.run();
            } else {
                handler.post(runnable);
            }
        } else {
            ownerActivity.runOnUiThread(runnable);
        }
    }

    /**
     * Zero or negative delays go through the immediate route and may run synchronously. Positive
     * delays always go through the handler, even when an owner activity exists.
     */
    public void runOnUiThread(Runnable runnable, long delayMillis) {
        if (delayMillis <= 0) {
            runOnUiThread(runnable);
        } else {
            handler.postDelayed(runnable, delayMillis);
        }
    }

    @Override
    public void dismiss() {
        // super.dismiss runs first; the session cleanup below applies only while isInVerify()
        // reports true.
        super.dismiss();
        BioLog.i(TAG, "dismiss");

        if (isInVerify()) {
            if (hasCaptureWorkspace()) {
                SmileToPayUtil.setSmileShowing(false);
            }

            // The base isExited returns false, so, unless a subclass overrides it, every in-verify
            // dismiss is also reported through onUnexpectedDismiss with action 1001.
            if (!isExited()) {
                BioLog.w(TAG, "unexpected dismiss");
                onUnexpectedDismiss();
            }

            // Reads the sessionId before mStartupData is set to null a few lines below. Moving
            // this after the reset would silently drop the SCAN_FACE_CLOSED event.
            if (mStartupData != null && mStartupData.extInfo.containsKey("sessionId")) {
                SmileEvent event = new SmileEvent();
                event.ext = new HashMap<>();
                event.ext.put("sessionId", String.valueOf(mStartupData.extInfo.get("sessionId")));
                event.status = "SCAN_FACE_CLOSED";
                SmileEventDispatcher.instance.dispatchSerially(event);
            }
        }

        payResultCallbackWrapper.clearCallback();

        mCanSmileAC = true;
        isShowPayResulting = false;
        // Once this is null, the null-checking getters fall back to their defaults:
        // isDoubleDisplays and isTestDeviceNumber return false, and getProduct returns 1.
        this.mStartupData = null;
        this.mAutoTestData = null;
        this.mUploadResult = null;
        this.groupResult = null;

        mRetryTime = 0;
        enableGarfie = false;
        mAutoNumType = -1;
        factorType = -1;
        factorText = null;
    }

    @Override
    public void moveInScreen() {
        super.moveInScreen();
        // A screen moving back in starts with a fresh retry count.
        mRetryTime = 0;
        // Mirrors dismiss: the smile-showing flag is raised on entry and lowered on exit, but only
        // when hasCaptureWorkspace is true.
        if (hasCaptureWorkspace()) {
            SmileToPayUtil.setSmileShowing(true);
        }
    }

    @Override
    public void moveOutScreen() {
        super.moveOutScreen();
    }

    /**
     * Only removes runnables posted to handler. Tasks passed to the owner activity or run inline
     * are not affected.
     */
    public void cancelOnUiThread(Runnable runnable) {
        handler.removeCallbacks(runnable);
    }

    public AutoTestData getAutoTestData() {
        return mAutoTestData;
    }

    public StartupData getStartupData() {
        return mStartupData;
    }

    public UploadResult getUploadResult() {
        if (mUploadResult == null) {
            mUploadResult = new UploadResult();
        }
        return mUploadResult;
    }

    public WorkspaceManager getWorkspaceManager() {
        return mWorkspaceManager;
    }

    public Context getOwnerContext() {
        return ownerContext;
    }

    public GeneralCallbackWrapper getPayResultCallbackWrapper() {
        return payResultCallbackWrapper;
    }

    public void resetRetryTime() {
        mRetryTime = 0;
    }

    public void incRetryTime() {
        mRetryTime++;
    }

    public int getRetryTime() {
        return mRetryTime;
    }

    public void clearCaptureReason() {
        mCaptureReason = null;
    }

    public void setCaptureReason(StatusCode errorInfo) {
        this.mCaptureReason = errorInfo;
    }

    public StatusCode getCaptureReason() {
        return this.mCaptureReason;
    }

    public SupportCategoryInfo getCaptureMode() {
        return mCaptureMode;
    }

    /**
     * 是否允许KeyCode 触发关闭相机
     */
    public void setCanSmileAC(boolean mCanSmileAC) {
        this.mCanSmileAC = mCanSmileAC;
    }

    // onKeyCodeAC 关闭前的拦截
    @MpaasClassInfo(BundleName = "iot-component-scanfaceui", ExportJarName = "unknown", Level = "product",
            Product = "业务组件")
    public interface KeyCodeInterceptor {
        /**
         * Returning true swallows the close request. Both onKeyCodeAC variants call it with true.
         */
        public boolean intercept(boolean isUserClose);
    }

    /**
     * 设置按键触发关闭时的拦截器
     */
    public void setKeyCodeAcInterceptor(KeyCodeInterceptor keyCodeAcInterceptor) {
        this.mKeyCodeAcInterceptor = keyCodeAcInterceptor;
    }

    @Override
    public abstract void onMessageEvent(final Object object);

    /**
     * Dismisses and then finishes the component at once, bypassing finishActivity's delay and
     * offscreen handling.
     */
    public void forceFinishActivity() {
        dismiss();
        if (finishInterface != null) {
            finishInterface.finishComponent();
        }
    }

    public void setShowPayResulting(boolean mIsShowPayResulting) {
        this.isShowPayResulting = mIsShowPayResulting;
    }

    public boolean isShowPayResulting() {
        return isShowPayResulting;
    }

    public boolean showButtonWithoutAmount() {
        return mStartupData != null && mStartupData.showButtonWithoutAmount;
    }

    // 是否是双屏显示
    public boolean isDoubleDisplays() {
        if (mStartupData != null) {
            return mStartupData.doubleDisplays;
        } else {
            return false;
        }
    }

    public boolean isTestDeviceNumber() {
        if (null == mStartupData) {
            return false;
        } else {
            return mStartupData.testDeviceNum;
        }
    }

    /**
     * Accepts either a String, parsed with Boolean.parseBoolean (for example "TRUE" gives true and
     * "yes" gives false), or a Boolean. Any other type fails the cast; the exception is logged and
     * the result stays false. For example, an Integer 1 yields false.
     */
    public boolean isHideConfirmPage() {
        boolean hideConfirmPage = false;
        Object param = null;
        if (mStartupData != null && mStartupData.extInfo != null) {
            param = mStartupData.extInfo.get("hideConfirmPage");
            if (param != null) {
                try {
                    if (param instanceof String) {
                        hideConfirmPage = Boolean.parseBoolean((String) param);
                    } else {
                        hideConfirmPage = (Boolean) param;
                    }
                } catch (Exception e) {
                    BioLog.w(TAG, e);
                }
            }
        }
        BioLog.i(TAG, "isHideConfirmPage param=" + param + ",ret=" + hideConfirmPage);
        return hideConfirmPage;
    }

    /**
     * Returns 1 when no startup data is present, for example after dismiss.
     */
    public int getProduct() {
        if (mStartupData != null) {
            return mStartupData.product;
        } else {
            return 1;
        }
    }

    public boolean isEnableGarfie() {
        return enableGarfie;
    }

    public void setExitBtnVisibility(int visibility) {
        BioLog.i("WorkspaceManager", "setExitBtnVisibility: " + visibility);
        // The exit button is the workspace manager's statusView. A missing view is skipped, but
        // the manager itself must already be set.
        View exitButton = mWorkspaceManager.statusView;
        if (exitButton != null) {
            exitButton.setVisibility(visibility);
        }
    }

    public void setFinishInterface(IFinishInterface finishInterface) {
        this.finishInterface = finishInterface;
    }

    /**
     * 执行退出操作
     *
     * @param pageType 退出的页面类型
     */
    public void strategyExit(String pageType) {
        // Reports action 2006 with the strategy-exit sub code, carrying the caller's page type in
        // data.type.
        BioLog.i(TAG, "strategyExit pageType:" + pageType);
        SmileObserverData data = new SmileObserverData();
        data.action = 2006;
        data.subCode = ZcodeConstants.ZCODE_ASSIST_STRATEGY_EXIT;
        data.msg = ZcodeConstants.getMessage(data.subCode);
        data.type = pageType;
        doCallback(data);
    }

    /**
     * 执行退出操作
     *
     * @param errorData 错误内容
     */
    public void strategyErrorExit(ErrorData errorData) {
        BioLog.i(TAG, "strategyErrorExit errorData:" + errorData);
        SmileObserverData data = new SmileObserverData();
        final String subCode = errorData.subCode;
        // Checked in order: type 7 gives action 1004 even when the sub code is user exit.
        // Otherwise the user-exit code gives 1003, and anything else gives 1001. subCodeSeries is
        // always the strategy-exit code.
        if (errorData.type == 7) {
            data.action = 1004;
        } else if (TextUtils.equals(ZcodeConstants.ZCODE_USER_EXIT, subCode)) {
            data.action = 1003;
        } else {
            data.action = 1001;
        }
        data.subCode = errorData.subCode;
        data.msg = errorData.subMsg;
        data.type = "errorPage";
        data.subCodeSeries = ZcodeConstants.ZCODE_ASSIST_STRATEGY_EXIT;

        doCallback(data);
    }

    public String getAutoNumber() {
        return mStartupData.autoPhoneNumber;
    }

    public abstract void reCapture();

    public abstract void doCallback(SmileObserverData data);

    /**
     * Defaults to true. It gates the SmileToPayUtil smile-showing updates in dismiss, moveInScreen
     * and onAttachedToWindow.
     */
    public boolean hasCaptureWorkspace() {
        return true;
    }

    public AbstractWorkspace getCaptureWorkspace() {
        return mWorkspaceManager.captureWorkspace;
    }

    public void setGroupResult(GroupResult groupResult) {
        this.groupResult = groupResult;
    }

    public GroupResult getGroupResult() {
        return groupResult;
    }

    /**
     * Each response helper builds a fresh SmileObserverData and passes it to doCallback. They
     * differ only in the action, sub code, message and extra fields they fill.
     */
    public void response(int action, String code, String msg, String bizCode) {
        BioLog.i(TAG, "response");
        SmileObserverData data = new SmileObserverData();
        data.action = action;
        data.subCode = code;
        data.msg = msg;
        data.subCodeSeries = bizCode;
        doCallback(data);
    }

    public void responseCapture(int action, String code, String msg, String fToken, String result) {
        BioLog.i(TAG, "responseCapture");
        SmileObserverData data = new SmileObserverData();
        data.action = action;
        data.subCode = code;
        data.msg = msg;
        data.fToken = fToken;
        data.result = result;
        doCallback(data);
    }


    /**
     * Always action 1001. The caller supplies the code and message unchanged.
     */
    public void responseException(String code, String msg) {
        BioLog.i(TAG, "responseCaptureException");
        SmileObserverData data = new SmileObserverData();
        data.action = 1001;
        data.subCode = code;
        data.msg = msg;
        doCallback(data);
    }

    public void responseSystemExc() {
        BioLog.i(TAG, "responseSystemExc");
        SmileObserverData data = new SmileObserverData();
        data.action = 1001;
        data.subCode = ZcodeConstants.ZCODE_SYSTEM_EXC;
        data.msg = ZcodeConstants.getMessage(data.subCode);
        doCallback(data);
    }

    public void responseNoFunction() {
        BioLog.i(TAG, "responseNoFunction");
        SmileObserverData data = new SmileObserverData();
        data.action = 2006;
        data.subCode = ZcodeConstants.ZCODE_NO_THIS_FUNCTION;
        data.msg = ZcodeConstants.getMessage(data.subCode);
        doCallback(data);
    }

    public void responseNoFactor() {
        BioLog.i(TAG, "no factor");
        SmileObserverData data = new SmileObserverData();
        data.action = 2006;
        data.subCode = ZcodeConstants.ZCODE_NO_FACTOR;
        data.msg = ZcodeConstants.getMessage(data.subCode);
        doCallback(data);
    }

    /**
     * The retry-limit report uses action 3001 with the out-time code.
     */
    public void responseRetryTooMuch() {
        BioLog.i(TAG, "responseRetryTooMuch");
        SmileObserverData data = new SmileObserverData();
        data.action = 3001;
        data.subCode = ZcodeConstants.ZCODE_OUT_TIME;
        data.msg = ZcodeConstants.getMessage(data.subCode);
        doCallback(data);
    }

    public void responseExit() {
        BioLog.i(TAG, "responseExit");
        SmileObserverData data = new SmileObserverData();
        data.action = 2006;
        data.subCode = ZcodeConstants.ZCODE_USER_EXIT;
        data.msg = ZcodeConstants.getMessage(data.subCode);

        doCallback(data);
    }

    public void responseNoFunction(String retCode, String retMsg) {
        BioLog.i(TAG, "responseNoFunction retSubCode=" + retCode + ",retMessage=" + retMsg);
        SmileObserverData data = new SmileObserverData();
        data.action = 2006;
        data.subCode = retCode;
        data.msg = retMsg;

        doCallback(data);
    }


    /**
     * In Live2Pay mode, the confirm component is told to exit and the screen is finished with the
     * normal delay rules. Otherwise a 1004 callback is sent instead.
     */
    public void doCountOut(final String bizType, final String bizData, final int timeoutType, final String subCode, final String subMsg) {
        BioLog.i(TAG, "doCountOut timeoutType=" + timeoutType + ",subCode=" + subCode + ",subMsg=" + subMsg);

        // Live2Pay
        if (null != mStartupData && mStartupData.live2Pay) {
            GeneralConfirmComponent gcc = Live2PayManager.instance.component;
            if (null != gcc) {
                gcc.exitByTimeout();
            } else {
                BioLog.e("Live2PayImpl", "exitByTimeout but no component");
            }
            finishActivity();
        } else {
            // 回调退出
            SmileObserverData data = new SmileObserverData();
            data.action = 1004;
            // With auto-test data, the caller's code and message pass through. Otherwise the sub
            // code is fixed to the over-time code, while the message is looked up from the
            // caller's subCode.
            if (mAutoTestData != null) {
                data.subCode = subCode;
                data.msg = subMsg;
            } else {
                data.subCode = ZcodeConstants.ZCODE_OVER_TIME_OUT;
                data.msg = ZcodeConstants.getMessage(subCode);
            }
            data.extraMsg = bizData;
            data.bizType = bizType;
            data.subCodeSeries = subCode;
            // Set before doCallback, so that any finishActivity reached from the callback skips
            // the configured "delayFinish".
            setSkipDelayTime(true);
            doCallback(data);
        }
    }

    /**
     * Same flow as the other doCountOut, but extraMsg and bizType are not filled in.
     */
    public void doCountOut(boolean isAuto, final String bizData, final int timeoutType, final String subCode, final String subMsg) {
        BioLog.i(TAG, "doCountOut timeoutType=" + timeoutType + ",subCode=" + subCode + ",subMsg=" + subMsg);

        // Live2Pay
        if (null != mStartupData && mStartupData.live2Pay) {
            GeneralConfirmComponent gcc = Live2PayManager.instance.component;
            if (null != gcc) {
                gcc.exitByTimeout();
            } else {
                BioLog.e("Live2PayImpl", "exitByTimeout but no component");
            }
            finishActivity();
        } else {
            // 回调退出
            SmileObserverData data = new SmileObserverData();
            data.action = 1004;
            if (mAutoTestData != null) {
                data.subCode = subCode;
                data.msg = subMsg;
            } else {
                data.subCode = ZcodeConstants.ZCODE_OVER_TIME_OUT;
                data.msg = ZcodeConstants.getMessage(subCode);
            }
            data.subCodeSeries = subCode;
            setSkipDelayTime(true);
            doCallback(data);
        }
    }

    public void setSkipDelayTime(boolean skipDelayTime) {
        BioLog.i(TAG, "setSkipDelayTime:" + skipDelayTime);
        this.mSkipDelayTime = skipDelayTime;
    }

    /**
     * With "delayFinish" present and no skip flag, the finish runs after that many milliseconds;
     * the value must be an Integer or the cast throws. Otherwise it always runs after 100 ms. For
     * example, delayFinish 1500 waits 1.5 s, while delayFinish 0 takes runOnUiThread's immediate
     * route.
     */
    public void finishActivity() {
        if (!mSkipDelayTime && mStartupData != null && mStartupData.extInfo != null && mStartupData.extInfo.containsKey("delayFinish")) {
            final int delay = (Integer) mStartupData.extInfo.get("delayFinish");

            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // mStartupData may have been set to null by a dismiss during the delay, so it
                    // is re-read and null-checked here.
                    Map<String, Object> extInfo = mStartupData != null ? mStartupData.extInfo : null;
                    boolean shouldDismiss = (extInfo != null && extInfo.containsKey("shouldDismiss")) ? ((Boolean) extInfo.get("shouldDismiss")) : false;
                    BioLog.i(new StringBuilder("doCallback finished:").append(finishInterface != null ? finishInterface.getClass().getSimpleName() : "null").append(" delay:").append(delay).append(",shouldDismiss=").append(shouldDismiss).toString());
                    // finishInterface is read once into a local when the task runs, so the log and
                    // the finish call use the same reference.
                    final IFinishInterface interfaceTmp = finishInterface;
                    // With an owner activity, dismiss comes before finishComponent. Without one,
                    // an offscreen display is first switched to its off-screen state, and the
                    // component is finished 100 ms later by FinishComponentTask.
                    if (getOwnerActivity() != null) {
                        dismiss();

                        if (interfaceTmp != null) {
                            interfaceTmp.finishComponent();
                        }
                    } else {
                        if (mStartupData != null && mStartupData.displayData.offscreen) {
                            showOffScreen();
                            int delay = 100;
                            runOnUiThread(new FinishComponentTask(BasePresentation.this, interfaceTmp), delay);
                        } else {
                            dismiss();

                            if (interfaceTmp != null) {
                                interfaceTmp.finishComponent();
                            }
                        }
                    }
                }
            }, delay);

            // Returning here means the trailing log below is written only for the 100 ms path, and
            // always before the posted task has run.
            return;
        } else {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    final IFinishInterface interfaceTmp = finishInterface;
                    if (getOwnerActivity() != null) {
                        dismiss();

                        if (interfaceTmp != null) {
                            interfaceTmp.finishComponent();
                        }
                    } else {
                        if (mStartupData != null && mStartupData.displayData.offscreen) {
                            showOffScreen();
                            int delay = 100;
                            runOnUiThread(new FinishComponentTask(BasePresentation.this, interfaceTmp), delay);
                        } else {
                            dismiss();

                            if (interfaceTmp != null) {
                                interfaceTmp.finishComponent();
                            }
                        }
                    }
                }
            }, 100);
        }

        BioLog.i(new StringBuilder("doCallback  finished:").append(finishInterface != null ? finishInterface.getClass().getSimpleName() : "null").toString());
    }


    /**
     * 是否存在退出的操作
     */
    public boolean isExited() {
        // Subclasses report an exit already in progress by returning true. That suppresses the
        // unexpected-dismiss callback in dismiss.
        return false;
    }

    /**
     * Reports action 2006 with the code for a null fToken.
     */
    public void errorExit() {
        BioLog.i(TAG, "errorExit");
        SmileObserverData data = new SmileObserverData();
        data.action = 2006;
        data.subCode = ZcodeConstants.ZCODE_FTOKEN_IS_NULL;
        data.msg = ZcodeConstants.getMessage(data.subCode);

        doCallback(data);
    }

    public void onKeyCodeAC() {
        BioLog.i(TAG, "onKeyCodeAC canAc:" + mCanSmileAC);
        // 防止重复触发
        if (System.currentTimeMillis() - keycodeAcTime < 1000) {
            return;
        }

        keycodeAcTime = System.currentTimeMillis();

        // 有拦截器时由拦截器决定，否则由mCanSmileAC决定
        if (mKeyCodeAcInterceptor != null) {
            if (mKeyCodeAcInterceptor.intercept(true)) {
                return;
            }
        } else if (!mCanSmileAC) {
            return;
        }

        mWorkspaceManager.checkSetCameraInvisible();

        SmileObserverData data = new SmileObserverData();
        data.action = 1003;
        data.subCode = ZcodeConstants.ZCODE_ACTIVE_CLOSE_BY_OTHER_APP;
        data.msg = ZcodeConstants.getMessage(data.subCode);
        // subCodeSeries records where the close happened: the error code on an error workspace, or
        // the current tip text on a capture workspace. Any other workspace leaves it unset.
        if (mWorkspaceManager != null && mWorkspaceManager.currentWorkspace instanceof ErrorWorkspace) {
            data.subCodeSeries = ((ErrorWorkspace) mWorkspaceManager.currentWorkspace).getErrorCode();
        } else if (mWorkspaceManager != null && mWorkspaceManager.currentWorkspace instanceof CaptureWorkspace) {
            data.subCodeSeries = ((CaptureWorkspace) mWorkspaceManager.currentWorkspace).getTipText();
        }

        // Set before doCallback, so that a finish triggered from the callback ignores
        // "delayFinish".
        setSkipDelayTime(true);
        doCallback(data);
    }

    public void onKeyCodeAC(boolean keepSoundPlay) {
        BioLog.i(TAG, "onKeyCodeAC canAc:" + mCanSmileAC + ", keepSoundPlay:" + keepSoundPlay);
        // Unlike the no-argument variant, the gate is checked first, so a blocked press does not
        // refresh the debounce timestamp. The interceptor is also consulted, so both must allow
        // the close.
        if (!mCanSmileAC) {
            return;
        }
        // 防止重复触发
        if (System.currentTimeMillis() - keycodeAcTime < 1000) {
            return;
        }

        keycodeAcTime = System.currentTimeMillis();

        if (mKeyCodeAcInterceptor != null) {
            if (mKeyCodeAcInterceptor.intercept(true)) {
                return;
            }
        }

        mWorkspaceManager.checkSetCameraInvisible();

        SmileObserverData data = new SmileObserverData();
        data.action = 1003;
        data.subCode = ZcodeConstants.ZCODE_ACTIVE_CLOSE_BY_OTHER_APP;
        data.msg = ZcodeConstants.getMessage(data.subCode);
        if (mWorkspaceManager != null && mWorkspaceManager.currentWorkspace instanceof ErrorWorkspace) {
            data.subCodeSeries = ((ErrorWorkspace) mWorkspaceManager.currentWorkspace).getErrorCode();
        } else if (mWorkspaceManager != null && mWorkspaceManager.currentWorkspace instanceof CaptureWorkspace) {
            data.subCodeSeries = ((CaptureWorkspace) mWorkspaceManager.currentWorkspace).getTipText();
        }
        // Forwarded to the callback unchanged.
        data.keepSoundPlay = keepSoundPlay;
        setSkipDelayTime(true);
        doCallback(data);
    }

    /**
     * Reached from dismiss when a verify session ends without isExited reporting an exit.
     */
    public void onUnexpectedDismiss() {
        SmileObserverData data = new SmileObserverData();
        data.action = 1001;
        data.subCode = ZcodeConstants.ZCODE_SYSTEM_ERROR;
        data.msg = "Unexpected dismiss";

        doCallback(data);
    }

    public void handleDispatchKeyEventToOut(KeyEvent event) {
        int keyCode = event.getKeyCode();
        // The blacklist is re-read from config on every key event, as key codes in decimal
        // separated by '#'. For example, "24#25" blocks key codes 24 and 25. An empty value blocks
        // nothing.
        if (BizLocalConfig.instance.keyboardEventEnabled) {
            Set<String> keyCodeBlacklist = null;
            String newValue = (String) BizConfig.getInstance().getConfig("business", "keyboardCodeBlacklist", "");
            if (!TextUtils.isEmpty(newValue)) {
                String[] keyCodes = newValue.split("#");
                if (keyCodes.length > 0) {
                    keyCodeBlacklist = new HashSet<String>(Arrays.asList(keyCodes));
                }
            }

            if (keyCodeBlacklist == null || !keyCodeBlacklist.contains(String.valueOf(keyCode))) {
                // Only down events are forwarded, so one key press produces one keyboardEvent.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    SmileEvent smileEvent = new SmileEvent();
                    smileEvent.code = keyCode + "";
                    smileEvent.status = "keyboardEvent";
                    SmileEventDispatcher.instance.dispatchSerially(smileEvent);
                }
            } else {
                BioLog.w(TAG, "dispatch keyEvent is intercepted as blacklist, keyCode:" + keyCode);
            }
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        BioLog.i(TAG, "dispatchKeyEvent event=" + event);

        // The capture workspace sees every key event first. The event is then forwarded outward,
        // and only after that checked for F3 or Enter.
        AbstractWorkspace workspace = getCaptureWorkspace();
        if (workspace != null) {
            workspace.onKeyEvent(event);
        }

        handleDispatchKeyEventToOut(event);

        // F3 reaches onKeyCodeAC on both its down and up events. The 1000 ms debounce normally
        // absorbs the second one.
        if (event.getKeyCode() == KeyEvent.KEYCODE_F3) {
            BioLog.i(TAG, "KeyEvent.KEYCODE_F3");
            onKeyCodeAC();
        } else if (event.getKeyCode() == KeyEvent.KEYCODE_ENTER
                || event.getKeyCode() == KeyEvent.KEYCODE_NUMPAD_ENTER) {
            // Enter and numpad Enter are consumed here and never reach super, matching onKeyDown
            // below.
            return true;
        }

        return super.dispatchKeyEvent(event);
    }

    @Override
    public boolean dispatchTouchEvent(@NonNull MotionEvent event) {
        // Only down and up events are logged, which keeps move events out of the log.
        if (event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_UP) {
            BioLog.i(TAG, "dispatchTouchEvent event=" + event);
        }

        return super.dispatchTouchEvent(event);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();

        // Raises the smile-showing flag only if the presentation is already in screen when it
        // attaches. Otherwise moveInScreen does this later.
        if (isInScreen()) {
            if (hasCaptureWorkspace()) {
                SmileToPayUtil.setSmileShowing(true);
            }
        }

        BioLog.i(TAG, new StringBuilder("onAttachedToWindows KeyboardUtils.getIsExit()=").append(CaptureFlags.isRunning()).toString());
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }


    /**
     * Update the startup data and auto test data when receive new request.
     */
    @Override
    public void updateVerifyData(StartupData context, AutoTestData testData) {
        super.updateVerifyData(context, testData);

        BioLog.i(TAG, "updateVerifyData");

        mCaptureMode = new SupportCategoryInfo(context);
        mUploadResult = new UploadResult();

        // 支持garfie（自定义UI）
        String uiMode = ((ConfigService) BioServiceManager.getInstance().getBioService(ConfigService.class)).getConfig("capture", "uiMode", "");
        if ("garfie".equals(uiMode) && CameraUtils2.isFrontCameraCompatible(getContext())) {
            enableGarfie = true;
        }

        // Clears the skip flag left by a previous timeout or key close, so this request's finish
        // honours "delayFinish" again.
        mSkipDelayTime = false;

        // The current workspace, if any, reloads from the new startup data. mWorkspaceManager must
        // already be set.
        AbstractWorkspace currentWorkspace = mWorkspaceManager.currentWorkspace;
        if (null != currentWorkspace) {
            currentWorkspace.loadStartupData();
        }
    }

    /**
     * 是否显示自定义的Dialog；<br>
     */
    public abstract boolean showCustomDialog(AbstractWorkspace workspace, AlertData alertData, Bitmap bitmap, DialogActionListener l);

    /**
     * 将键盘窗口依附于Capture组件父布局的子布局<br>
     */
    public abstract void attachKeyboard(AbstractWorkspace workspace, Bitmap bitmap, KeyboardParams params, final String faceToken, String faceMode);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BioLog.i(TAG, "onCreate");
    }

    @Override
    public void onStart() {
        super.onStart();
        CameraUtils2.setInvisibleWhenDestroy(true);
        BioLog.i(TAG, "onStart");
    }

    @Override
    public void onStop() {
        super.onStop();


        BioLog.i(TAG, "onStop");
    }

    @Override
    public void show() {
        super.show();
        BioLog.i(TAG, "show Presentation:" + this);
    }

    /**
     * super is not called, so the default back handling is skipped. The press is reported as
     * action 1003 with the user-back code, and the subclass callback decides what happens next.
     */
    @Override
    public void onBackPressed() {
        BioLog.i(TAG, "onBackPressed");

        SmileObserverData data = new SmileObserverData();
        data.action = 1003;
        data.subCode = ZcodeConstants.ZCODE_USER_BACK;
        data.msg = ZcodeConstants.getMessage(data.subCode);


        doCallback(data);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        BioLog.i("onKeyDown keyCode" + keyCode);
        // Enter keys are consumed here as well as in dispatchKeyEvent, so they never reach the
        // base key handling.
        if (keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_NUMPAD_ENTER) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    public boolean isMask() {
        return mask;
    }

    public void setMask(boolean mask) {
        this.mask = mask;
    }

    /**
     * Three gates must pass before any image work happens: both arguments non-null, a face mode of
     * entrance, sign or capture (any case), and the "alg/avatar_secure_mask_switch" config equal
     * to "open".
     */
    public void processSecureAvatar(Context context, SmileObserverData data) {
        if (data == null || context == null) {
            return;
        }
        //only enable open secure avatars, when  faceMode is entrance|sign|capture and setting is open
        boolean needAvatarHandle = false;
        QuavoRioProviderService service = ServiceManager.getInstance().getService(QuavoRioProviderService.class);
        String faceMode = service.getFaceMode();
        if ("entrance".equalsIgnoreCase(faceMode)
                || "sign".equalsIgnoreCase(faceMode)
                || "capture".equalsIgnoreCase(faceMode)) {
            needAvatarHandle = true;
        }

        if (!needAvatarHandle) return;

        String optionValueOpen = "open";
        String alg_avatar_secure_mask_switch = "closed";
        alg_avatar_secure_mask_switch = (String) BizConfig.getInstance().getConfig("alg", "avatar_secure_mask_switch", alg_avatar_secure_mask_switch);
        boolean isSwitchOpen = optionValueOpen.equals(alg_avatar_secure_mask_switch);

        if (!isSwitchOpen) return;

        AbstractWorkspace mCaptureWorkspace = getCaptureWorkspace();
        Bitmap rawImg = mCaptureWorkspace.lastBitmap;
        byte[] image = null;
        try {
            image = drawSecureMask2(context, rawImg);
            // rawImage is replaced only when masking produced bytes. An exception clears it.
            if (image != null) {
                data.rawImage = image;
            }
        } catch (Exception ex) {
            data.rawImage = null;
        }
    }

    /**
     * Every last bitmap is scaled to this 96×112 size before masking, whatever its original size.
     */
    private static final int AVATAR_WIDTH = 96;
    private static final int AVATAR_HEIGHT = 112;

    /**
     * 绘制带安全遮罩的头像
     */
    public final byte[] drawSecureMask2(Context context, Bitmap rawImg) {

        if (rawImg == null) {
            return null;
        }

        int secure_mask_alpha = 32;
        secure_mask_alpha = (Integer) BizConfig.getInstance().getConfig("alg", "avatar_secure_mask_alpha", secure_mask_alpha);
        // The configured strength is clamped to 0–128 and defaults to 32. For example, 200 becomes
        // 128 and −5 becomes 0.
        secure_mask_alpha = secure_mask_alpha < 0 ? 0 : (secure_mask_alpha > 128 ? 128 : secure_mask_alpha);
        Bitmap resultbmp = null;
        try {
            long start = System.currentTimeMillis();
            Bitmap cubeBmp = Bitmap.createScaledBitmap(rawImg, AVATAR_WIDTH, AVATAR_HEIGHT, true);
            int shapeArrayLength = 30;
            Random rand = new Random();
            int shapeIndex = rand.nextInt(shapeArrayLength);
            InputStream stream = context.getAssets().open("avatar_mask/" + shapeIndex + ".png");
            Bitmap maskBmp = BitmapFactory.decodeStream(stream);
            resultbmp = Bitmap.createBitmap(cubeBmp.getWidth(), cubeBmp.getHeight(), Bitmap.Config.ARGB_8888);
            int[] pixe = new int[cubeBmp.getWidth() * cubeBmp.getHeight()];

            int width = cubeBmp.getWidth();
            int height = cubeBmp.getHeight();
            cubeBmp.getPixels(pixe, 0, width, 0, 0, width, height);

            int[] maskPixe = new int[maskBmp.getWidth() * maskBmp.getHeight()];
            width = maskBmp.getWidth();
            height = maskBmp.getHeight();
            maskBmp.getPixels(maskPixe, 0, width, 0, 0, width, height);

            int cubeSize = cubeBmp.getHeight() * cubeBmp.getWidth();
            long start2 = System.currentTimeMillis();
            // With alpha 32: r ≈ 0.1255, so the adjustment is 32 and the double ratio is about
            // 0.251. A mask channel of 255 adds about 32, and 0 subtracts 32. For example, red 250
            // under mask 255 gives 282, which is clamped to 255.
            float secure_ratio = secure_mask_alpha * 1.0f / 255.0f;
            float secure_color_adjusment = 255.0f * secure_ratio;
            float secure_double_ratio = 2.0f * secure_ratio;
            for (int i = 0; i < cubeSize; i++) {
                int cubePixel = pixe[i];
                // The mask is read at the same index as the scaled image, so each mask asset must
                // hold at least 96×112 pixels.
                int maskPixel = maskPixe[i];

                int alpha = (cubePixel >> 24) & 0xff;

                int red = (int) ((secure_double_ratio * ((maskPixel >> 16) & 0xff)) - secure_color_adjusment + ((cubePixel >> 16) & 0xff));
                int green = (int) ((secure_double_ratio * ((maskPixel >> 8) & 0xff)) - secure_color_adjusment + ((cubePixel >> 8) & 0xff));
                int blue = (int) ((secure_double_ratio * (maskPixel & 0xff)) - secure_color_adjusment + (cubePixel & 0xff));

                red = red < 0 ? 0 : (red > 255 ? 255 : red);
                green = green < 0 ? 0 : (green > 255 ? 255 : green);
                blue = blue < 0 ? 0 : (blue > 255 ? 255 : blue);

                int result = (alpha << 24) | (red << 16) | (green << 8) | blue;

                pixe[i] = result;
            }

            long end2 = System.currentTimeMillis();
            long total = end2 - start2;
            resultbmp.setPixels(pixe, 0, maskBmp.getWidth(), 0, 0, maskBmp.getWidth(), maskBmp.getHeight());
            BioLog.d("avatar", "drawSecureMask() called " + "pixelTotalDiff = +" + total + " ," + "totalDiff = " + (System.currentTimeMillis() - start));


        } catch (Throwable e) {

            BioLog.d("avatar", "drawSecureMask() called exception = " + LoggingUtil.throwableToString(e));

            AlipayLoggerFactory.getBehaviorLogger().add("vd_secure_avatar_mask").param1("error").submit();

            resultbmp = null;
        }
        byte[] result = AvatarImageUtils.compressToJpeg(resultbmp);
        return result;
    }

}
