/*
 * Shows an H5 page after a face capture, driven by the render settings in mRenderData, inside a
 * layout inflated from a ViewStub. onCaptured reveals the root view and arms a delayed timeout
 * message. It fills the account info block for template "1", then calls renderView, which either
 * attaches a preloaded view or authenticates and builds a new view through createH5View. The
 * plugins registered there call back into this workspace: render success cancels the timeout, pay
 * builds and verifies the result, and exit or window-push switches flow. The timeout and the
 * failure paths end in showDefaultPage. onDisplayChanged tears down listeners and dialogs, and
 * resetState restores the defaults so the workspace can be shown again.
 */
package app.ads.workspace;

import app.quavorio.takephoto.H5Workspace;
import app.quavorio.takephoto.WorkspaceManager;
import app.quavorio.ui.KeyboardParams;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Pair;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.bizoperation.framework.booth.api.AuthCallback;
import com.alipay.bizoperation.framework.booth.api.AuthManager;
import com.alipay.iot.component.scanfaceui.R;
import com.alipay.iot.framework.api.ServiceManager;
import com.alipay.iot.framework.h5.api.H5Factory;
import com.alipay.iot.framework.h5.api.H5Service;
import com.alipay.iot.framework.h5.api.plugin.ExitPlugin;
import com.alipay.iot.framework.h5.api.plugin.H5ExitCallback;
import com.alipay.iot.middleware.network.api.logging.AlipayLoggerFactory;
import com.alipay.iot.middleware.network.api.logging.BehaviorLogger;
import com.alipay.iot.middleware.network.api.logging.BioLog;
import com.alipay.iot.middleware.network.api.logging.PerfLogger;
import com.alipay.iot.middleware.uiflow.api.UIFlowHelper;
import com.alipay.iot.scanfaceservice.api.zface.beans.AlertData;
import com.alipay.iot.scanfaceservice.zim.constants.ZcodeConstants;
import com.alipay.iot.scanfaceservice.zim.service.BioServiceManager;
import com.alipay.iot.scanfaceservice.zim.service.ConfigService;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.common.utils.DeviceUtils;
import com.alipay.zoloz.common.utils.ThreadUtils;
import com.alipay.zoloz.common.widget.RCImageView;
import com.alipay.zoloz.general.logic.SelectAccount;
import com.alipay.zoloz.general.logic.ZimRequestParseResult;
import com.alipay.zoloz.general.ui.AccountSelectDialog;
import com.alipay.zoloz.uiflow.data.DisplayData;
import com.alipay.zoloz.uiflow.layout.PercentLinearLayout;
import com.alipay.zoloz.uiflow.ui.AdaptivePresentation;
import com.alipay.zoloz.zface.orange.BasePresentation;
import com.alipay.zoloz.zface.orange.StartupData;
import com.alipay.zoloz.zface.orange.workspace.BaseWorkspace;

import app.calling.SmileEventDispatcher;
import app.face.bridge.NotificationPlugin;
import app.face.bridge.RenderSuccessListener;
import app.face.bridge.SpmEventPlugin;
import app.face.bridge.WindowPushPlugin;
import app.h5.plugin.AdsBridgePlugin;
import app.h5.plugin.PayCallback2;
import app.h5.plugin.PayPlugin;
import app.h5.plugin.SmileDataPlugin;
import app.h5.plugin.StartAppPlugin;
import app.perf.logging.MemoryReporter;
import app.quavorio.data2.AdsData;
import app.quavorio.data2.ErrorData;
import app.quavorio.observer.AbstractSmileObserver;
import app.quavorio.observer.EmptyObserverData;
import app.quavorio.observer.ResultDispatcher;
import app.quavorio.observer.SmileObserverData;

import java.util.HashMap;
import java.util.List;
import java.util.Observable;

/**
 * Acts as the Handler.Callback of its own mHandler, so the delayed timeout message posted in
 * onCaptured is delivered to handleMessage on the looper of the thread that constructed this
 * workspace.
 */
@MpaasClassInfo(BundleName = "iot-component-scanfaceui", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public class AdsWorkspace extends BaseWorkspace implements Handler.Callback {

    //等待一段时间拿到renderData后，使用默认渲染
    private static final int MESSAGE_NEST_TIME_OUT = 1001;

    /**
     * 5000 ms is the default wait before the timeout shows the fallback page; resetState restores
     * it after render success has set it to -1.
     */
    private static final long DEFAULT_VALID_MILLIS = 5 * 1000;

    /**
     * Invoked by firePreLoadCallback at most once per assignment, because that method nulls the
     * field right after calling it.
     */
    @MpaasClassInfo(BundleName = "iot-component-scanfaceui", ExportJarName = "unknown", Level = "product", Product = "业务组件")
    public interface PreLoadCallback {
        void onPreLoad();
    }

    /**
     * Read without a null check in onCaptured, renderView, onPay and the render callback, so it
     * must be set before the workspace is captured; showDefaultPage is the only reader that
     * handles null.
     */
    public AdsData mRenderData;
    /**
     * Wall-clock start of H5 view creation, set in createH5View; render success logs the elapsed
     * time only when this is above zero, and resetState zeroes it.
     */
    public long mStartTime;

    /**
     * First element of the factory's availability pair, captured in createH5View and logged as the
     * "type" of the show and availability events.
     */
    public boolean mH5AppAvailable;

    /**
     * Full countdown length handed to startCountDown2 on capture, resume and onDestroy2;
     * resetState leaves it unchanged.
     */
    public int mCountDownSeconds = 20;

    public ViewGroup mContainer;
    public H5Factory mH5Factory;

    public AdsBridgePlugin mAdsPlugin;
    public StartAppPlugin mBridgePlugin;

    /**
     * onCaptured arms the timeout only when this is at least 1000, so the -1 written on render
     * success disables the timeout for later captures until resetState.
     */
    public long mTimeoutMillis = DEFAULT_VALID_MILLIS;

    public PreLoadCallback mPreLoadCallback;
    /**
     * When non-null, renderView attaches this view directly and skips authentication; resetState
     * clears it after the container's views are removed.
     */
    public View mPreH5View;

    public Handler mHandler = new Handler(this);

    /**
     * True once the page reports it hides its back button; while true the countdown stays hidden
     * and is not restarted by capture, resume or onDestroy2.
     */
    public boolean mHideBackBtn;

    public View mRootView;

    public View mInfoLayout;
    public RCImageView mAvatarView;
    public TextView mAccountNameView;
    public TextView mChooseAccountsView;
    /**
     * Its name is shown in the info layout and passed on as the phone number to SmileDataPlugin
     * and to the keyboard fallback params.
     */
    public SelectAccount.Account selectedAccount;
    /**
     * Local user id that verifyLocalResult compares with the user id returned in the upload
     * result.
     */
    public String mAlipayUid;


    /**
     * Java runs the field initializers after super returns and before this body, so mPayCallback,
     * mHandler and the other listeners already exist when they are handed to the plugins here.
     */
    public AdsWorkspace(BasePresentation basePresentation) {
        super(basePresentation);
        token = "activityPage";

        mAdsPlugin = new AdsBridgePlugin(context, mPayCallback);
        mBridgePlugin = new StartAppPlugin(context, getUploadToken(), mPayCallback);
        H5Service h5Service = ServiceManager.getInstance().getService(H5Service.class);
        // Left null when no H5Service is registered; createH5View and resetState are the users of
        // this factory, and createH5View dereferences it unchecked.
        mH5Factory = h5Service != null ? h5Service.newH5Factory(((AdaptivePresentation)basePresentation).getContext()) : null;
        startupData = basePresentation.getStartupData();
        smileEvent.status = "Ads";
        // A ViewStub can be inflated only once, so each presentation stub supports a single
        // AdsWorkspace instance.
        initViews(basePresentation);
    }

    private void initViews(BasePresentation basePresentation) {
        startupData = basePresentation.getStartupData();
        mHideBackBtn = false;
        BioLog.i(TAG, "initViews");
        ViewStub viewStub = (ViewStub) ((AdaptivePresentation)basePresentation).findViewById(R.id.stub_ads);
        mRootView = viewStub.inflate();
        mContainer = (ViewGroup) mRootView.findViewById(R.id.layout_ads);
        mInfoLayout = mRootView.findViewById(R.id.layout_info);
        mAvatarView = (RCImageView) mRootView.findViewById(R.id.avatar);
        mAccountNameView = (TextView) mRootView.findViewById(R.id.account);
        mChooseAccountsView = (TextView) mRootView.findViewById(R.id.choose_accounts);
        // Hidden until onCaptured or onResume shows it.
        mRootView.setVisibility(View.INVISIBLE);
    }

    /**
     * Both exit paths send the same callback: action 1005 with the exit subcode, its message and
     * the current upload token.
     */
    public H5ExitCallback mExitCallback = new H5ExitCallback() {
        @Override
        public void onExit(JSONObject jsonObject) {
            AlipayLoggerFactory.getBehaviorLogger().addBehavior("vd_ads_exit");
            SmileObserverData data = new SmileObserverData();
            data.action = 1005;
            data.subCode = ZcodeConstants.ZCODE_USE_EXIT_OTHER_PAY;
            data.msg = ZcodeConstants.getMessage(data.subCode);
            data.fToken = getUploadToken();
            presentation.doCallback(data);
        }

        @Override
        public void closePage(JSONObject jsonObject) {
            AlipayLoggerFactory.getBehaviorLogger().addBehavior("vd_ads_exit");
            SmileObserverData data = new SmileObserverData();
            data.action = 1005;
            data.subCode = ZcodeConstants.ZCODE_USE_EXIT_OTHER_PAY;
            data.msg = ZcodeConstants.getMessage(data.subCode);
            data.fToken = getUploadToken();
            presentation.doCallback(data);
        }
    };

    /**
     * Render success stops the timeout path: mTimeoutMillis becomes -1 and firePreLoadCallback
     * removes every pending handler message, including the timeout.
     */
    public RenderSuccessListener mRenderCallback = new RenderSuccessListener() {
        @Override
        public void onRenderSuccess(boolean hideBackBtn) {
            BioLog.i(TAG, "mRenderCallback onSuccess mPreLoadCallback=" + mPreLoadCallback + ",time=" + (System.currentTimeMillis() - mStartTime) + ",hideBackBtn=" + hideBackBtn);
            // When the page hides its back button, the running countdown is stopped and hidden;
            // otherwise the flag is cleared so later resumes restart the countdown.
            if (hideBackBtn) {
                stopCountDown2();
                mHideBackBtn = true;
                setCountdownVisibility(View.INVISIBLE);
            }else {
                mHideBackBtn = false;
            }
            mTimeoutMillis = -1;
            firePreLoadCallback();
            // Skips the timing log when no view was created through createH5View since the last
            // reset, which is when mStartTime is still zero.
            if (mStartTime > 0) {
                ((PerfLogger) ((PerfLogger) AlipayLoggerFactory.getPerfLogger()
                        .add("vd_ads_show", System.currentTimeMillis() - mStartTime)
                        .param("appId", mRenderData.appId))
                        .param("type", String.valueOf(mH5AppAvailable)))
                        .submit();
            }
        }
    };

    /**
     * Bridge callbacks shared by PayPlugin, AdsBridgePlugin and StartAppPlugin.
     */
    public PayCallback2 mPayCallback = new PayCallback2() {
        @Override
        public void onPay(JSONObject payExtParams) {
            // This edits mRenderData.params in place, so a repeated onPay sees params already
            // stripped of "render" and carrying the previous extParams unless new ones replace
            // them.
            JSONObject resultJson = mRenderData.params;
            BioLog.i(TAG, "onPay mRenderData.isLocalVerify()=" + mRenderData.enabled + ",resultJson=" + resultJson);
            if (resultJson != null) {
                try {
                    if (resultJson.containsKey("render")) {
                        resultJson.remove("render");
                    }
                    if (payExtParams != null) {
                        resultJson.put("extParams", payExtParams);
                    }
                } catch (Throwable e) {
                    BioLog.e(TAG, "onPay", e);
                }
                AlipayLoggerFactory.getBehaviorLogger().addBehavior("vd_ads_pay");
                // When enabled is set, the result goes through verifyLocalResult against the
                // upload result; otherwise success is reported at once with the current upload
                // token.
                if (mRenderData.enabled) {
                    final String code = mRenderData.retCode;
                    final String message = mRenderData.retMessage;
                    verifyLocalResult(code, message, resultJson);
                } else {
                    onSuccessCallback(mRenderData.retCode, mRenderData.retMessage, resultJson.toJSONString(), getUploadToken());
                }
            } else {
                // With no params at all, a null-response error is sent and an exception event is
                // recorded instead of any success.
                sendResponseNullError(null);
                AlipayLoggerFactory.getExceptionLogger().addException("vd_result_null", "ads_onpay");
            }
        }

        @Override
        public void onSelectAccounts() {
            // The dialog helper also stops the countdown while the dialog is open.
            showSelectAccountDialog(AdsWorkspace.this);
        }

        @Override
        public void onStartApp() {
            // The observer is removed again in onDisplayChanged.
            ResultDispatcher.getInstance().addObserver(mResultObserver);
        }
    };

    /**
     * Chooses one of three outcomes from the presentation's upload result. With no parsable remote
     * result, success is reported. With a success-like retcode, success is reported unless the
     * remote user differs from mAlipayUid, in which case a dialog is shown. Any other retcode
     * shows an error page. Example: retcode "OK_SUCCESS" with an empty remote user id passes the
     * comparison, logs resultCode 10 and reports success.
     */
    private void verifyLocalResult(final String code, final String message, final JSONObject resultJson) {
        BioLog.i(TAG, "verifyLocalResult");
        JSONObject remoteAlertJson = null;
        ZimRequestParseResult mParseResult = null;
        if (presentation.getUploadResult() != null) {
            String remoteAlertData = presentation.getUploadResult().faceVerifyResult;
            BioLog.i(TAG, "verifyLocalResult remoteAlertData=null");
            if (!TextUtils.isEmpty(remoteAlertData)) {
                try {
                    // A parse failure is logged and leaves remoteAlertJson null, so malformed data
                    // is handled like absent data.
                    remoteAlertJson = JSON.parseObject(remoteAlertData);
                } catch (Throwable e) {
                    BioLog.e(e);
                }
            }
            mParseResult = presentation.getUploadResult().parseResult;
        }
        BioLog.i(TAG, "verifyLocalResult remoteResult=" + remoteAlertJson);
        if (remoteAlertJson == null) {
            // -1 is logged when there is no parse result; otherwise the mobile value selects 6, 7
            // or -2, and success follows in every case.
            int resultCode = -1;
            if (mParseResult != null) {
                ZimRequestParseResult.Mobile mobile = mParseResult.mobile;
                if (mobile == ZimRequestParseResult.Mobile.MOBILE_4) {
                    resultCode = 6;
                } else if (mobile == ZimRequestParseResult.Mobile.MOBILE_11) {
                    resultCode = 7;
                } else {
                    resultCode = -2;
                }
            }
            AlipayLoggerFactory.getSequenceLogger().add("pay_confirmpage")
                    .param("resultCode", String.valueOf(resultCode))
                    .submit();
            onSuccessCallback(code, message, resultJson.toJSONString(), getUploadToken());
        } else {
            final String successCode = remoteAlertJson.getString("retcode");
            BioLog.i(TAG, "verifyLocalResult remoteRetCode=" + successCode);
            if ("OK_SUCCESS".equals(successCode) || "REQUERY_SELECT_USER".equals(successCode)) {
                String remoteVdUserId = remoteAlertJson.getString("alipayUid");
                BioLog.i(TAG, "verifyLocalResult remoteUid=" + remoteVdUserId + ",mLocalUid=" + mAlipayUid);
                if (!TextUtils.isEmpty(remoteVdUserId) && !TextUtils.equals(remoteVdUserId, mAlipayUid)) {
                    //alert user if alipayUid error
                    AlipayLoggerFactory.getSequenceLogger().add("pay_confirmpage").param("resultCode", String.valueOf(9)).submit();
                    // No success callback is sent on this path; the dialog carries the token error
                    // subcode plus the raw remote JSON.
                    final AlertData alertData = new AlertData();
                    alertData.type = 1;
                    alertData.subCode = ZcodeConstants.ZCODE_FTOKEN_ERROR;
                    alertData.subMsg = ZcodeConstants.getMessage(alertData.subCode);
                    alertData.result = remoteAlertJson.toString();

                    presentation.showCustomDialog(AdsWorkspace.this, alertData, lastBitmap, null);
                } else {
                    final String uploadToken = getUploadToken();
                    if (!TextUtils.isEmpty(null)) {
                        throw null;
                    }
                    AlipayLoggerFactory.getSequenceLogger().add("pay_confirmpage").param("resultCode", String.valueOf(10)).submit();
                    onSuccessCallback(code, message, resultJson.toJSONString(), uploadToken);
                }
            } else {
                // Any retcode other than the two accepted ones is logged as resultCode 4 and leads
                // to the error page.
                AlipayLoggerFactory.getSequenceLogger().add("pay_confirmpage").param("resultCode", String.valueOf(4)).submit();
                String errorMsg = remoteAlertJson.getString("retmessage");
                String errorSubCode = remoteAlertJson.getString("retSubCode");
                // An empty message replaces the subcode as well, so retSubCode "X" with an empty
                // retmessage becomes the system error code and its message.
                if (TextUtils.isEmpty(errorMsg)) {
                    errorSubCode = ZcodeConstants.ZCODE_SYSTEM_ERROR;
                    errorMsg = ZcodeConstants.getMessage(errorSubCode);
                }
                final ErrorData errorData = new ErrorData();
                errorData.type = 101;
                errorData.subCode = errorSubCode;
                errorData.subMsg = errorMsg;
                // The buttons are built from the raw retcode, the presentation's retry time, the
                // scene text and the remote JSON.
                errorData.fillButtons(context, successCode, presentation.getRetryTime(), startupData.sceneText, remoteAlertJson.toString());
                workspaceManager.showErrorPage(AdsWorkspace.this, lastBitmap, errorData, null);
            }
        }
    }


    /**
     * Handles a request from WindowPushPlugin to open another H5 page. The URL goes to a shared
     * H5Workspace, and the other arguments are ignored.
     */
    public WindowPushPlugin.WindowPushListener mShowH5Callback = new WindowPushPlugin.WindowPushListener() {

        @Override
        public void openWindow(String url, String params, String pageName, String newPageName, String displayMode) {
            BasePresentation presentation = AdsWorkspace.this.presentation;
            if (presentation != null && presentation.getWorkspaceManager() != null) {
                WorkspaceManager workspaceManager = presentation.getWorkspaceManager();
                AdsWorkspace workspace = AdsWorkspace.this;
                BioLog.i("WorkspaceManager", "showH5Page workspace=" + workspace + ",url=" + url);
                if (workspace != null) {
                    // Pausing first cancels the timeout and countdown and hides this page, without
                    // the reset that onDisplayChanged performs.
                    workspace.pauseView();
                }
                H5Workspace h5Workspace = workspaceManager.ocrWorkspace;
                // The H5 workspace is created on first use; a reused one is pointed back at this
                // workspace so it knows which page it came from.
                if (h5Workspace == null) {
                    workspaceManager.ocrWorkspace = new H5Workspace(workspaceManager.presentation, workspace);
                } else if (h5Workspace.preWorkspace != workspace) {
                    h5Workspace.preWorkspace = workspace;
                }
                H5Workspace currentH5Workspace = workspaceManager.ocrWorkspace;
                BioLog.i(currentH5Workspace.TAG, "setData url=" + url);
                // The URL must be stored before onCaptureResult and the workspace switch that
                // follow.
                currentH5Workspace.h5Url = url;
                workspaceManager.ocrWorkspace.onCaptureResult(true, null);
                workspaceManager.setCurrentWorkspace(workspaceManager.ocrWorkspace);
            }
        }
    };

    /**
     * Registered by onStartApp; it reacts only to EmptyObserverData, answers the start-app bridge
     * call, then launches this package's launch intent.
     */
    public AbstractSmileObserver mResultObserver = new AbstractSmileObserver() {

        @Override
        public void update(Observable observable, Object o) {
            if (o instanceof EmptyObserverData) {
                EmptyObserverData data = (EmptyObserverData) o;
                StartAppPlugin bridgePlugin = mBridgePlugin;
                // The bridge reply is skipped when the plugin has no bridge context, but the
                // relaunch below still runs.
                if (bridgePlugin != null && data != null && bridgePlugin.bridgeContext != null) {
                    JSONObject result;
                    try {
                        result = JSONObject.parseObject((String) null);
                    } catch (Throwable e) {
                        BioLog.e("StartAppPlugin", e);
                        result = null;
                    }
                    // A parsed object is sent as the whole reply; otherwise the reply carries a
                    // "data" entry with a null value.
                    if (result != null) {
                        bridgePlugin.bridgeContext.sendBridgeResult(result);
                    } else {
                        bridgePlugin.bridgeContext.sendBridgeResult("data", null);
                    }
                }
                Context context = AdsWorkspace.this.context;
                Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
                context.startActivity(intent);
            }
        }
    };

    @Override
    public void onCaptured(boolean anim, Bitmap captureBitmap) {
        BioLog.i(TAG, "onAttach anim=" + anim);
        // Clears any timeout left from an earlier showing before possibly arming a new one.
        mHandler.removeCallbacksAndMessages(null);
        // With the default 5000 ms the fallback page appears 5 s later unless render success or
        // firePreLoadCallback removes the message first.
        if (mTimeoutMillis >= 1000) {
            mHandler.sendEmptyMessageDelayed(MESSAGE_NEST_TIME_OUT, mTimeoutMillis);
        }
        mRootView.setVisibility(View.VISIBLE);

        BioLog.i(TAG, "render avatar=" + captureBitmap + ",mRenderData.getTplId()=" + mRenderData.tplId);
        if (TextUtils.equals(mRenderData.tplId, "1")) {
            //新模版，显示信息
            mInfoLayout.setVisibility(View.VISIBLE);
            mAvatarView.setImageBitmap(captureBitmap);
            if (selectedAccount != null && !TextUtils.isEmpty(selectedAccount.name)) {
                mAccountNameView.setText(selectedAccount.name);
            } else {
                mAccountNameView.setText("");
            }
            List<SelectAccount.Account> accounts = mRenderData.accounts;
            // The account link appears only for two or more accounts; with one account or a null
            // list it is removed from the layout.
            if (accounts != null && accounts.size() > 1) {
                mChooseAccountsView.setText(getStringRes(R.string.select_account));
                mChooseAccountsView.setVisibility(View.VISIBLE);
                mChooseAccountsView.setOnClickListener(new RetryClickListener(this));
            } else {
                mChooseAccountsView.setVisibility(View.GONE);
            }
            // The height adjustment applies only to template "1".
            fixPageHeight();

        } else {
            //旧模版，隐藏信息布局
            mInfoLayout.setVisibility(View.GONE);
            PercentLinearLayout.LayoutParams params = (PercentLinearLayout.LayoutParams) mContainer.getLayoutParams();
            // Other templates let the container wrap its content and skip the configured height.
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        }

        paymentCodeView.setVisibility(View.GONE);
        boolean result = renderView();
        // A false result means the preloaded view could not be attached and the default page was
        // already shown, so animation, countdown and events are skipped.
        if (!result) {
            return;
        }
        if (anim) {
            playFadeAnimation(true);
        }
        // A page that hid its back button on an earlier render keeps the countdown hidden here.
        if (mHideBackBtn) {
            setCountdownVisibility(View.INVISIBLE);
        }else {
            startCountDown2(mCountDownSeconds);
        }

        SmileEventDispatcher.instance.dispatchSerially(smileEvent);

        AlipayLoggerFactory.getBehaviorLogger().addBehavior("vd_ads_attach");
        // Hands a MemoryReporter tagged with this workspace's token to ThreadUtils.execute under
        // the task name shown.
        ThreadUtils.execute(new MemoryReporter(token), "AdsMemPerfLogTask");
    }

    /**
     * Returns false only when attaching a preloaded view throws. The authentication path returns
     * true at once, and its view is added later in the callback, so failures there reach
     * showDefaultPage asynchronously.
     */
    public final boolean renderView() {
        BioLog.i(TAG, "render mPreH5View=" + mPreH5View);
        if (mPreH5View == null) {
            AuthManager.ins().auth(context, mRenderData.faceToken, new AuthCallback() {
                @Override
                public void onError(String errorCode, String message) {
                    showDefaultPage("AUTH_ERROR");
                }

                @Override
                public void onResult(String authcode) {
                    // An empty string is passed when no account is selected.
                    String phoneNumber = selectedAccount != null ? selectedAccount.name : "";
                    View v = createH5View(AdsWorkspace.this, mRenderData.url, mRenderData.appId, mRenderData.subUrl,
                            mRenderData.data, mRenderData.zoneUid, mRenderData.faceToken, lastBitmap, phoneNumber);
                    // A null view means the URL was empty, and it is reported as H5VIEW_NULL
                    // rather than as an add failure.
                    if (v != null) {
                        try {
                            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                            mContainer.addView(v, params);
                        } catch (Throwable e) {
                            BioLog.e(TAG, e);
                            showDefaultPage("ADDVIEW_ERROR");
                        }
                    } else {
                        showDefaultPage("H5VIEW_NULL");
                    }
                }
            });
        } else {
            try {
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                mContainer.addView(mPreH5View, params);
                return true;
            } catch (Throwable e) {
                BioLog.e(TAG, e);
                showDefaultPage("ADDVIEW_ERROR");
                return false;
            }
        }
        return true;
    }

    /**
     * Sizes the container only when config group "capture" key "adsFixHeight" is true; a missing
     * service or config counts as false. In landscape the height is 54.5% of the real display
     * height, for example 1080 gives 588. In portrait it is the height minus 55% of the width, for
     * example 1080x1920 gives 1920 - 594 = 1326. Errors are logged and leave the height unchanged.
     */
    public final void fixPageHeight() {
        BioServiceManager bioServiceManager = BioServiceManager.getInstance();
        ConfigService configService = null;
        if (bioServiceManager != null) {
            configService = (ConfigService) bioServiceManager.getBioService(ConfigService.class);
        }
        boolean adsFixHeight = configService != null ? (Boolean) configService.getConfig("capture", "adsFixHeight", Boolean.FALSE) : false;
        if (adsFixHeight) {
            try {
                WindowManager manager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
                Display display = manager.getDefaultDisplay();
                Point point = new Point();
                display.getRealSize(point);
                PercentLinearLayout.LayoutParams params = (PercentLinearLayout.LayoutParams) mContainer.getLayoutParams();
                int displayWidth = point.x;
                int displayHeight = point.y;
                boolean portrait = !DeviceUtils.isSceenLandscape(context);
                if (!portrait) {
                    params.height = (int) (displayHeight * 0.545);
                } else {
                    int infoLayoutHeight = (int) (displayWidth * 0.55);
                    params.height = displayHeight - infoLayoutHeight;
                }
                BioLog.i(TAG, "render params.height=" + params.height);
            } catch (Throwable e) {
                BioLog.e(TAG, e);
            }
        }
    }

    @Override
    public void onDisplayChanged(boolean anim) {
        BioLog.i(TAG, "onDetach anim=" + anim);
        stopCountDown2();
        AuthManager.ins().destroy();
        ResultDispatcher.getInstance().deleteObserver(mResultObserver);
        dismissLoadingDialog();
        dismissSelectAccountDialog(this);
        if (anim) {
            playFadeAnimation(false);
        }
        resetState();
        // The root is hidden right away; the fade-out listener hides it again when the animation
        // ends.
        mRootView.setVisibility(View.INVISIBLE);
    }

    /**
     * Keeps all render state, unlike onDisplayChanged, so onResume can show the same page again.
     */
    public void pauseView() {
        BioLog.i(TAG, "onPause");
        mHandler.removeCallbacksAndMessages(null);
        stopCountDown2();
        mRootView.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onResume() {
        BioLog.i(TAG, "onResume");
        mRootView.setVisibility(View.VISIBLE);
        if (!mHideBackBtn) {
            // The countdown restarts from the full mCountDownSeconds, not from any remaining time.
            startCountDown2(mCountDownSeconds);
        }
    }

    @Override
    public void onDestroy2() {
        BioLog.i(TAG, " resumeCountDown");
        // Restarts the countdown like onResume but leaves the root's visibility as it is.
        if (!mHideBackBtn) {
            startCountDown2(mCountDownSeconds);
        }
    }

    @Override
    public void showAlert(AlertData alertData) {
    }

    @Override
    public void onPrepare() {
    }

    @Override
    public void onCountDownFinish() {
        // The base handling runs before the presentation is told the countdown ran out.
        super.onCountDownFinish();
        presentation.doCountOut(false, null, 0, "", "");
    }

    /**
     * Restores the per-showing defaults. mRenderData, selectedAccount and mCountDownSeconds are
     * kept. Views are removed from the container before the factory is destroyed.
     */
    public final void resetState() {
        mStartTime = 0;
        mHideBackBtn = false;
        mH5AppAvailable = false;
        mTimeoutMillis = DEFAULT_VALID_MILLIS;
        mPreLoadCallback = null;
        mHandler.removeCallbacksAndMessages(null);
        mPreH5View = null;
        mContainer.removeAllViews();
        if (mH5Factory != null) {
            mH5Factory.destroy();
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        if (msg.what == MESSAGE_NEST_TIME_OUT) {
            BioLog.i(TAG, " handleMessage MESSAGE_NEST_TIME_OUT");
            showDefaultPage("TIME_OUT");
        }
        // Returning false lets the Handler's own handleMessage run as well, per the
        // Handler.Callback contract.
        return false;
    }

    /**
     * Picks the fallback for a failed or timed-out render. With null render data, the ads error
     * page gets no error config. With degrade "1", a keyboard page of type 3 is attached carrying
     * the pay result fields and accounts. Otherwise the error page uses mRenderData.onError. Each
     * case logs the error type.
     */
    public final void showDefaultPage(String error) {
        BioLog.i(TAG, "showDefaultPage0 mRenderData=" + mRenderData);
        if (mRenderData == null) {
            workspaceManager.showAdsErrorPage(this, lastBitmap, null, null, error);
        } else {
            if (TextUtils.equals(mRenderData.degrade, "1")) {
                KeyboardParams params = new KeyboardParams(3);
                params.setParams(mRenderData.retCode, mRenderData.retMessage, mRenderData.params, mRenderData.accounts, selectedAccount);
                params.downgraded = mRenderData.enabled;
                presentation.attachKeyboard(AdsWorkspace.this, lastBitmap, params, getUploadToken(), null);
            } else {
                workspaceManager.showAdsErrorPage(this, lastBitmap, mRenderData.onError, mRenderData, error);
            }
        }
        ((BehaviorLogger) ((BehaviorLogger) AlipayLoggerFactory.getBehaviorLogger()
                .add("vd_ads_default")
                .param("appId", mRenderData != null ? mRenderData.appId : ""))
                .param("type", error))
                .submit();
    }

    /**
     * Synchronized so two callers cannot both fire the callback; the handler messages, including
     * the timeout, are removed even when no callback is set.
     */
    public final synchronized void firePreLoadCallback() {
        BioLog.i(TAG, "onPreCallback mPreLoadCallback=" + mPreLoadCallback);
        mHandler.removeCallbacksAndMessages(null);
        if (mPreLoadCallback != null) {
            mPreLoadCallback.onPreLoad();
            mPreLoadCallback = null;
        }
    }

    public final void playFadeAnimation(final boolean in) {
        BioLog.i(TAG, "payAnimation in=" + in);
        Animation animation;
        if (in) {
            // The fade-in runs from transparent to opaque over 250 ms.
            animation = new AlphaAnimation(0, 1);
            animation.setDuration(250);
        } else {
            // No duration is set for the fade-out; its end listener hides the root.
            animation = new AlphaAnimation(1, 0);
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }
                @Override
                public void onAnimationEnd(Animation animation) {
                    BioLog.i(TAG, "payAnimation onAnimationEnd in=" + in);
                    mRootView.setVisibility(View.INVISIBLE);
                }
                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
        }
        mRootView.startAnimation(animation);
    }

    /**
     * Dismisses the dialog and nulls it, so the next showSelectAccountDialog builds a fresh one.
     */
    public static void dismissSelectAccountDialog(AdsWorkspace workspace) {
        BioLog.i(workspace.TAG, "dismissSelectAccountDialog");
        if (workspace.mSelectAccountDialog != null) {
            workspace.mSelectAccountDialog.dismiss();
            workspace.mSelectAccountDialog = null;
        }
    }

    /**
     * Built lazily by showSelectAccountDialog and reused until dismissSelectAccountDialog clears
     * it.
     */
    public AccountSelectDialog mSelectAccountDialog;
    /**
     * Stops the countdown, builds the dialog on first use from the current accounts, token and
     * selected account, then shows it. Later calls reuse that dialog even if the accounts have
     * changed. The event logs the account count, or -1 for a null list.
     */
    public static void showSelectAccountDialog(AdsWorkspace workspace) {
        BioLog.i(workspace.TAG, "showSelectAccountDialog");
        workspace.stopCountDown2();
        if (workspace.mSelectAccountDialog == null) {
            DisplayData displayData = workspace.startupData.getOnScreenDisplayData();
            workspace.mSelectAccountDialog = new AccountSelectDialog(
                    ((AdaptivePresentation)workspace.presentation).getContext(),
                    ((AdaptivePresentation)workspace.presentation).getDisplay(),
                    displayData,
                    workspace.mRenderData.accounts,
                    workspace.getUploadToken(),
                    workspace.presentation.isDoubleDisplays(),
                    workspace.selectedAccount,
                    new AccountSelectCallback(workspace),
                    false);
            // Floating-window startups pass the dialog's window to UIFlowHelper.fixWindowType.
            if (workspace.startupData.isFloatWindow()) {
                UIFlowHelper.fixWindowType(workspace.mSelectAccountDialog.getWindow());
            }
        }
        workspace.mSelectAccountDialog.show();
        List<SelectAccount.Account> accounts = workspace.mRenderData.accounts;
        int accountSize = accounts != null ? accounts.size() : -1;
        ((BehaviorLogger) ((BehaviorLogger) AlipayLoggerFactory.getBehaviorLogger()
                .add("vd_select_account")
                .param("number", String.valueOf(accountSize)))
                .param("type", "ADS"))
                .submit();
    }


    /**
     * Returns null for an empty URL before recording mStartTime, so no show timing is logged for
     * that attempt. Otherwise it builds the view, records availability and registers the bridge
     * plugins whose callbacks lead back into the workspace.
     */
    public static View createH5View(AdsWorkspace workspace, String h5Url, String appId, String subUrl, String data,
                                    String zid, String faceToken, Bitmap avatar, String phoneNumber) {
        BioLog.i(workspace.TAG, "createH5View h5Url=" + h5Url);
        if (TextUtils.isEmpty(h5Url)) {
            BioLog.e(workspace.TAG, "createH5View h5Url is null!");
            return null;
        }
        workspace.mStartTime = System.currentTimeMillis();
        HashMap extendsMap = new HashMap<>();
        if (!TextUtils.isEmpty(subUrl)) {
            // A relative sub-path is given a leading slash, so "pay" becomes "/pay"; an empty
            // subUrl leaves the map without the key.
            if (!subUrl.startsWith("/")) {
                subUrl = "/" + subUrl;
            }
            extendsMap.put("subUrl", subUrl);
        }
        View view = workspace.mH5Factory.createH5View(h5Url, appId, data, extendsMap);
        // Availability is read after createH5View, so it reflects the view just created.
        Pair<Boolean, String> pair = workspace.mH5Factory.isH5AppAvaiable();
        workspace.mH5AppAvailable = pair.first;
        if (workspace.mH5AppAvailable) {
            ((BehaviorLogger) ((BehaviorLogger) ((BehaviorLogger) AlipayLoggerFactory.getBehaviorLogger()
                    .add("vd_h5app")
                    .param("appId", appId))
                    .param("type", String.valueOf(workspace.mH5AppAvailable)))
                    .param1(pair.second))
                    .submit();
        }
        // Fresh instances of most plugins are created on each call, while mBridgePlugin and
        // mAdsPlugin are the instances built in the constructor.
        workspace.mH5Factory.registerPlugin(new SpmEventPlugin());
        workspace.mH5Factory.registerPlugin(new ExitPlugin(workspace.mExitCallback));
        workspace.mH5Factory.registerPlugin(new NotificationPlugin(workspace.mRenderCallback));
        workspace.mH5Factory.registerPlugin(new WindowPushPlugin(workspace.mShowH5Callback));
        StartupData startupData = workspace.presentation.getStartupData();
        String scene = startupData != null ? startupData.sceneText : "";
        workspace.mH5Factory.registerPlugin(new SmileDataPlugin(workspace.context, avatar, phoneNumber, scene));
        workspace.mH5Factory.registerPlugin(new PayPlugin(workspace.mPayCallback));
        // The face token is stored on the shared StartAppPlugin before it is registered.
        workspace.mBridgePlugin.appName = faceToken;
        workspace.mH5Factory.registerPlugin(workspace.mBridgePlugin);

        workspace.mH5Factory.registerPlugin(workspace.mAdsPlugin);
        return view;
    }
}
