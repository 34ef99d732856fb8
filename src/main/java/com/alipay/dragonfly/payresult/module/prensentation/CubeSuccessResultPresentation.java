/*
 * Shows a payment-success result on a chosen display and fills it as the presenter calls the
 * overridden show* methods. onCreate must run first: it binds the views and builds the animators
 * that later code dereferences. show() then installs a show listener, creates a fresh H5ViewEx and
 * stamps timing fields. The amount can appear in an animated "open" layout or a static "close"
 * layout, details go into a list, and a booth view (a cube OperationView or an H5 page) goes into
 * the on-screen or off-screen ad container. RPC headers are cached and pushed to every live web
 * view, and dismiss() tears everything down and reports the elapsed times.
 */
package com.alipay.dragonfly.payresult.module.prensentation;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.hardware.display.DisplayManager;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.android.iot.iotsdk.transport.schema.ResultPageQuery;
import com.alipay.bizoperation.framework.container.module.h5view.H5ViewEx;
import com.alipay.bizoperation.framework.container.module.h5view.NebulaPreload;
import com.alipay.bizoperation.framework.inside.api.OperationException;
import com.alipay.bizoperation.framework.inside.api.OperationManager;
import com.alipay.bizoperation.framework.inside.api.OperationParam;
import com.alipay.bizoperation.framework.inside.api.OperationView;
import com.alipay.bizoperation.framework.utils.LoggerUtils;
import com.alipay.dragonfly.framework.evenbus.ActivityBus;
import com.alipay.dragonfly.framework.inside.model.InsideParams;
import com.alipay.dragonfly.framework.utils.FLog;
import com.alipay.dragonfly.payresult.PayResult;
import com.alipay.dragonfly.payresult.module.common.MainResult;
import com.alipay.dragonfly.payresult.module.common.PayResultConfig;
import com.alipay.dragonfly.payresult.module.common.ResultDetail;
import com.alipay.dragonfly.payresult.module.evenbus.ContentResultEvent;
import com.alipay.dragonfly.payresult.module.pay.PayInfo;
import com.alipay.dragonfly.payresult.module.presenter.CubeSuccessPayResultPresenter;
import com.alipay.dragonfly.payresult.module.presenter.PayResultPresenter;
import com.alipay.dragonfly.payresult.module.view.DetailAdapter;
import com.alipay.dragonfly.payresult.module.view.widget.AScrollListView;
import com.alipay.dragonfly.payresult.utils.IotReportUtils;
import com.alipay.dragonfly.payresult.utils.PaySpmReportUtils;
import com.alipay.iot.component.payresult.biz.R;
import com.alipay.iot.framework.api.ServiceManager;
import com.alipay.iot.framework.h5.api.BoothInfo;
import com.alipay.iot.framework.h5.api.H5Service;
import com.alipay.iot.framework.tiny.api.ui.CubeView;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.common.utils.ThreadUtils;
import com.alipay.zoloz.uiflow.data.DisplayData;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import org.greenrobot.eventbus.EventBus;

/**
 * 支付成功（调用cube展位）
 */
@MpaasClassInfo(BundleName = "iot-component-payresult", ExportJarName = "unknown", Level = "product", Product = ":iot-component-payresult")
public class CubeSuccessResultPresentation extends BaseResultPresentation {
    private static final String TAG = CubeSuccessResultPresentation.class.getSimpleName();
    public TextView mResultAmount;
    public RelativeLayout mResultAmountRl;
    public LinearLayout resultSuccesslogo;
    public TextView mResultTitle;
    public AScrollListView mLvDetails;
    public Button btnAction;
    public ObjectAnimator animatorStartLogo;
    public ObjectAnimator animatorStartResultAmountRl;
    public ObjectAnimator animatorStopLogo;
    public ObjectAnimator animatorStopResultAmountRl;
    public TextView mResultAmountColseAnim;
    public RelativeLayout rlCloseAnim;
    public RelativeLayout rlOpenAnim;
    public LinearLayout mLayoutClose;
    public TextView mResultCountdown;
    public LinearLayout mAdContainer;
    public ImageView mDecals;
    public LinearLayout mOffScreenAdContainer;
    public ImageView resultLogo;
    public ImageView resultLogoAnim;
    /**
     * Timestamps from SystemClock.elapsedRealtime(): enterPageTime at the start of show(),
     * showPageTime after super.show(), and boothCreatTime when a booth view is built; dismiss()
     * subtracts them for the cost report.
     */
    public long enterPageTime;
    public long showPageTime;
    public long boothCreatTime;
    /**
     * "1" when isQuickResult() was true at show time, else "2"; later updateResult calls do not
     * change it, and it is the last argument to reportCostTime.
     */
    public String stage;
    /**
     * Initial capacity for every HashMap built in this class.
     */
    private final int INITIAL_CAPACITY = 30;
    /**
     * Copy of the last headers passed to addRpcHeader, replaced as a whole on each call, so a cube
     * view created later still receives headers that arrived before it.
     */
    private Map<String, String> mRpcHeader = new HashMap<>();
    /**
     * Set true when an H5 booth page is added and reset false by initWebview.
     */
    private AtomicBoolean isShowAds = new AtomicBoolean(false);
    /**
     * Result of NebulaPreload.isAvailable for the last H5 booth; the preheated page is reused only
     * when this and the H5Service check both hold.
     */
    private boolean isPrewebviewAvailable = false;
    /**
     * Cube booth view; kept after creation so dismiss() can destroy it and addRpcHeader can
     * forward headers to it.
     */
    public OperationView mOperationView = null;
    /**
     * Replaced on every show(), so addAdsWebview and addHeaderForScan must not run before the
     * first show().
     */
    private H5ViewEx mH5Webview;

    /**
     * Created on first use and destroyed and nulled on detach, so the next showResultDetail builds
     * a new one.
     */
    private DetailAdapter mAdapter;

    //控制view的高度
    public int height = 0;

    public CubeSuccessResultPresentation(Context context, Display display, DisplayData data, int theme) {
        super(context, display, data, theme);
    }

    public CubeSuccessResultPresentation(Context context, Display display, DisplayData data) {
        super(context, display, data);
    }

    @Override
    public void updateContent(ContentResultEvent event) {
        // Without a presenter the event is dropped.
        PayResultPresenter presenter = getPresenter();
        if (presenter != null) {
            presenter.onContentResultEvent(event);
        }
    }

    //启动动画
    private void startAnim() {
        // Built once and then reused; initHeight nulls it after measuring so it is rebuilt with
        // the real height. Example: height 120 makes the logo scale from 1 to 0.7 while
        // translationY goes from 1 to -120.
        if (animatorStartLogo == null) {
            FLog.i(TAG, "[startAnim]+  startAnimheight:" + height);
            final PropertyValuesHolder pvhScaleXLogo1 = PropertyValuesHolder.ofFloat("scaleX", 1f, 0.7f);
            final PropertyValuesHolder pvhScaleYLogo1 = PropertyValuesHolder.ofFloat("scaleY", 1f, 0.7f);
            PropertyValuesHolder translationY = PropertyValuesHolder.ofFloat("translationY", 1f, -height);
            animatorStartLogo = ObjectAnimator.ofPropertyValuesHolder(resultSuccesslogo, pvhScaleXLogo1, pvhScaleYLogo1, translationY);
        }

        FLog.i(TAG, "[showActualAmountAnim]+ height:" + height + ",--animatorStartLogo:" + animatorStartLogo + ",--animatorStartResultAmountRl:" + animatorStartResultAmountRl);
        // animatorStartResultAmountRl only exists after initAnimation in onCreate. Both animators
        // run together for 300 ms: the amount block grows from nothing while the logo shrinks and
        // rises.
        if (animatorStartLogo != null && animatorStartResultAmountRl != null) {
            FLog.i(TAG, "[showActualAmountAnim]+  start anim");
            animatorStartLogo.setDuration(300);
            animatorStartLogo.start();
            animatorStartResultAmountRl.setDuration(300);
            animatorStartResultAmountRl.start();
        }

    }

    //初始化动画效果
    private void initAnimation() {

        FLog.i(TAG, "[initAnimation]  initAnimation ");

        // Grows the amount block from zero to full size; startAnim plays it.
        final PropertyValuesHolder pvhScaleX1 = PropertyValuesHolder.ofFloat("scaleX", 0f, 1f);
        final PropertyValuesHolder pvhScaleY1 = PropertyValuesHolder.ofFloat("scaleY", 0f, 1f);
        animatorStartResultAmountRl = ObjectAnimator.ofPropertyValuesHolder(mResultAmountRl, pvhScaleX1, pvhScaleY1);
        FLog.i(TAG, "[initAnimation]  animatorStartResultAmountRl:" + animatorStartResultAmountRl);

        // Stop animators return the logo to full size with zero translation and scale the amount
        // block from 0 to 0.5; onStop plays them for 30 ms and then hides the block.
        final PropertyValuesHolder pvhScaleXLogo2 = PropertyValuesHolder.ofFloat("scaleX", 0.7f, 1f);
        final PropertyValuesHolder pvhScaleYLogo2 = PropertyValuesHolder.ofFloat("scaleY", 0.7f, 1f);
        PropertyValuesHolder translationY = PropertyValuesHolder.ofFloat("translationY", 0, 0);
        animatorStopLogo = ObjectAnimator.ofPropertyValuesHolder(resultSuccesslogo, pvhScaleXLogo2, pvhScaleYLogo2, translationY);

        final PropertyValuesHolder pvhScaleX2 = PropertyValuesHolder.ofFloat("scaleX", 0f, 0.5f);
        final PropertyValuesHolder pvhScaleY2 = PropertyValuesHolder.ofFloat("scaleY", 0f, 0.5f);
        animatorStopResultAmountRl = ObjectAnimator.ofPropertyValuesHolder(mResultAmountRl, pvhScaleX2, pvhScaleY2);

    }

    //初始化高度
    private void initHeight() {
        // When unmeasured, a one-shot layout listener waits for the pass after the block became
        // VISIBLE. It removes itself so it fires once, stores the height, and drops the cached
        // start animator so startAnim rebuilds it with that height.
        if (height == 0) {
            mResultAmountRl.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    mResultAmountRl.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    height = mResultAmountRl.getHeight();
                    animatorStartLogo = null;
                    startAnim();
                }
            });
        } else {
            startAnim();
        }
    }

    @Override
    public void show() {
        // Taken before super.show(), so showPageTime - enterPageTime covers the whole show call.
        enterPageTime = SystemClock.elapsedRealtime();
        // The button is hidden on every show; only showBtnAction with a non-empty button name
        // brings it back.
        if (null != btnAction) {
            btnAction.setVisibility(View.GONE);
        }
        if (null != resultLogo && null != resultLogoAnim) {
            resultLogo.setImageResource(R.drawable.payresult_alipay_logo2);
            resultLogoAnim.setImageResource(R.drawable.payresult_alipay_logo2);
        }
        // Registered before super.show() so it is in place when the dialog appears. It notifies
        // this class and the presenter, then posts an ActivityBus with status 18 on a background
        // thread; any error there is only logged.
        setOnShowListener(new OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                FLog.i(TAG, "setOnShowListener");
                onShown();
                getPresenter().onShown();
                //弹框展示成功后发送状态事件
                ThreadUtils.execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            ActivityBus activityBus = new ActivityBus();
                            activityBus.setStatus(18);
                            EventBus.getDefault().post(activityBus);
                        } catch (Throwable t) {
                            FLog.e(TAG, t);
                        }
                    }
                }, "PayResult-PostEvent");

            }
        });
        super.show();
        // Runs after super.show() and swaps in a new H5ViewEx, so ad pages built afterwards belong
        // to this showing.
        initWebview();
        stage = isQuickResult() ? "1" : "2";
        showPageTime = SystemClock.elapsedRealtime();
    }

    @Override
    public void showBtnAction(InsideParams insideParams) {
        // Null params or an empty name leave the button as show() set it, GONE.
        if (null != insideParams && !TextUtils.isEmpty(insideParams.btnName)) {
            btnAction.setText(insideParams.btnName);
            btnAction.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void showDefaultAds() {
        FLog.i(TAG, "[showDefaultAds] start show default ads");
        ImageView defaultImage = (ImageView) findViewById(R.id.result_ad_placeholder);
        // The Q30206 report is sent on every call, even when the placeholder view is missing.
        PaySpmReportUtils.reportException("payresult", "Q30206", "默认展位(Q30206)");
        if (null != defaultImage) {
            FLog.i(TAG, "[showDefaultAds]  show default ads");
            defaultImage.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showAds(BoothInfo booth, boolean isFaceAuthEnabled) {
        // Both showAds variants build an H5 page; only showCubeAds builds a cube view.
        addAdsWebview(booth, isFaceAuthEnabled);
    }

    @Override
    public void showCubeAds(BoothInfo booth, boolean isFaceAuthEnabled) {
        addCubeWebview(booth, isFaceAuthEnabled);

    }

    @Override
    public void showAds(String url, String content, boolean isFaceAuthEnabled) {
        // Base handling runs first, then the page is built from the raw url and content.
        super.showAds(url, content, isFaceAuthEnabled);
        addAdsWebview(url, content, isFaceAuthEnabled);
    }

    @Override
    public void setAdsHeight(int height) {
        // Nothing
    }

    @Override
    public void loadDecals(final String url, final boolean visible) {
        // Posted to the main handler so callers on any thread can use it. When visible, the url
        // loads into mDecals through Glide; otherwise the view is only hidden.
        ThreadUtils.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                if (visible) {
                    mDecals.setVisibility(View.VISIBLE);
                    loadResource(url, mDecals);
                } else {
                    mDecals.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    public void showDefaultAds(String engineType) {
        // Nothing
    }

    @Override
    public void showResultTitle(String text) {
        super.showResultTitle(text);
        mResultTitle.setText(text);
    }

    @Override
    public void showActualAmount(String actualAmount) {

        super.showActualAmount(actualAmount);
        FLog.i(TAG, "[showActualAmount] showActualAmount" + actualAmount + "isQuickPay=false");
        // Static amount path: the close layout shows the text and the open layout becomes
        // INVISIBLE, so it keeps its space. showActualAmountAnim and showPaySuccess do the reverse
        // with GONE.
        rlCloseAnim.setVisibility(View.VISIBLE);
        rlOpenAnim.setVisibility(View.INVISIBLE);
        mResultAmountColseAnim.setText(actualAmount);

    }


    @Override
    public void showActualAmountAnim(String actualAmount, boolean isOpenAnim) {
        super.showActualAmountAnim(actualAmount, isOpenAnim);
        FLog.i(TAG, "[showActualAmountAnim] actualAmount=" + actualAmount + ",isOpenAnim=" + isOpenAnim + "isQuickPay=true two");
        rlOpenAnim.setVisibility(View.VISIBLE);
        rlCloseAnim.setVisibility(View.GONE);
        // When isOpenAnim is false the open layout is shown without touching the amount text,
        // which onStop may have emptied.
        if (isOpenAnim) {
            mResultAmount.setText(actualAmount);
            mResultAmountRl.setVisibility(View.VISIBLE);
            initHeight();
        }

    }


    @Override
    public void showPaySuccess() {
        // Shows the open layout before any amount; showActualAmountAnim later fills the amount and
        // animates it.
        FLog.i(TAG, "[showPaySuccess]  isQuickPay=true one");
        rlOpenAnim.setVisibility(View.VISIBLE);
        rlCloseAnim.setVisibility(View.GONE);
    }

    @Override
    public void showResultDetail(List<ResultDetail> detailList) {
        super.showResultDetail(detailList);
        // The adapter is reused across calls and only reset by onDetachedFromWindow; setAdapter is
        // called every time anyway.
        if (mAdapter == null) {
            mAdapter = new DetailAdapter(getContext());
        }
        mAdapter.setData(detailList);
        mLvDetails.setAdapter(mAdapter);
        mLvDetails.setVisibility(View.VISIBLE);
    }

    @Override
    public void onBtnClose() {
        // The presenter dismissal and the user-exit report run off the calling thread, with
        // mPageType set in onCreate.
        ThreadUtils.execute(new Runnable() {
            @Override
            public void run() {
                getPresenter().dissmiss();
                PaySpmReportUtils.pageUserExit(mPageType, "");
            }
        }, "CubeSuccessResult-onBtnClose");
    }

    @Override
    @NonNull
    public PayResultPresenter createPresenter() {
        return new CubeSuccessPayResultPresenter();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // All findViewById lookups below depend on this layout, and later methods dereference the
        // fields without null checks.
        setContentView(R.layout.payresult_success_layout_anim_cube);

        mResultCountdown = (TextView) findViewById(R.id.result_widget_countdown);
        mAdContainer = (LinearLayout) findViewById(R.id.result_ad_container);
        mDecals = (ImageView) findViewById(R.id.payresult_decals);
        mOffScreenAdContainer = (LinearLayout) findViewById(R.id.result_offscreen_ad_container);
        mResultAmount = (TextView) findViewById(R.id.result_amount);
        mResultAmountRl = (RelativeLayout) findViewById(R.id.result_amount_rl);
        resultSuccesslogo = (LinearLayout) findViewById(R.id.result_success_logo);
        mResultTitle = (TextView) findViewById(R.id.result_title);
        mLvDetails = (AScrollListView) findViewById(R.id.result_detail_list);
        btnAction = (Button) findViewById(R.id.result_btn_action);
        mResultAmountColseAnim = (TextView) findViewById(R.id.result_amount_close_anim);
        rlCloseAnim = (RelativeLayout) findViewById(R.id.rl_colse_anim);
        rlOpenAnim = (RelativeLayout) findViewById(R.id.rl_open_anim);
        resultLogo = (ImageView) findViewById(R.id.result_logo);
        resultLogoAnim = (ImageView) findViewById(R.id.result_logo_anim);
        mLayoutClose = (LinearLayout) findViewById(R.id.layout_close);

        // Hands the countdown text and close layout to the base class fields so shared base logic
        // drives them.
        mTvBaseResultCountdown = mResultCountdown;
        mBaseLayoutClose = mLayoutClose;
        mPageType = "Success";
        FLog.i(TAG, "onCreate");
        // Must follow the view lookups because the animators target mResultAmountRl and
        // resultSuccesslogo.
        initAnimation();

        btnAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onViewClick(v);
            }
        });

        mLayoutClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBtnClose();
            }
        });

        // Tapping the countdown closes the page just like the close layout.
        mResultCountdown.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBtnClose();
            }
        });

    }


    public void onViewClick(View view) {
        // Clicks are ignored until a main result exists.
        if (null != super.mMainResult) {
            onCustomButtonClick(super.mMainResult.insideParams);
        }
    }

    private void onCustomButtonClick(InsideParams insideParams) {
        if (null != insideParams) {
            // A non-empty appId starts an activity. Otherwise an intent with action btnAction is
            // broadcast, carrying userId and deviceId as "RESULT_BTN_FUNCTION". The page is
            // dismissed either way.
            if (!TextUtils.isEmpty(insideParams.appId)) {
                startMiniApp(insideParams.appId, getContext());
            } else {
                JSONObject object = new JSONObject();
                object.put("userId", insideParams.userId);
                object.put("deviceId", PayResultConfig.getInstance().getDeviceId());
                postMessage2MiniProg(insideParams.btnAction, "RESULT_BTN_FUNCTION", object);
            }
            dismiss();
        }

    }

    public void postMessage2MiniProg(String action, String msgType, JSONObject params) {
        FLog.i(TAG, " postMessage type=" + msgType + ",params=" + params + ",action=" + action);
        Intent intent = new Intent();
        intent.setAction(action);
        intent.putExtra("bizType", msgType);
        // A "sid" is added before serializing; with null params the broadcast carries only
        // "bizType".
        if (null != params) {
            insertSessionId(params);
            intent.putExtra("bizValue", params.toJSONString());
        }
        getContext().sendBroadcast(intent);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        FLog.i(TAG, "onAttachedToWindow()");
        getPresenter().onAttachedToWindow();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        FLog.i(TAG, "onDetachedFromWindow()");
        getPresenter().onDetachedFromWindow();
        // Hides the list and frees the adapter; nulling it makes the next showResultDetail create
        // a fresh one.
        if (null != mAdapter) {
            mLvDetails.setVisibility(View.INVISIBLE);
            mAdapter.destroy();
            mAdapter = null;
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        FLog.i(TAG, "onStart()");
    }

    @Override
    public void onStop() {
        super.onStop();
        FLog.i(TAG, "onStop()");
        // Resets the amount UI so the next showing starts empty: a visible amount block is shrunk
        // back over 30 ms and hidden, both amount texts are cleared, and the two layouts return to
        // GONE and INVISIBLE.
        if (mResultAmountRl.getVisibility() == View.VISIBLE && resultSuccesslogo != null && mResultAmountRl != null) {
            FLog.i(TAG, "onStop() + view reduction");
            if (animatorStopLogo != null && animatorStopResultAmountRl != null) {
                animatorStopLogo.setDuration(30);
                animatorStopLogo.start();
                animatorStopResultAmountRl.setDuration(30);
                animatorStopResultAmountRl.start();
            }
            mResultAmountRl.setVisibility(View.INVISIBLE);
        }
        if (null != mResultAmount) {
            mResultAmount.setText("");
        }
        if (null != mResultAmountColseAnim) {
            mResultAmountColseAnim.setText("");
        }
        if (null != rlCloseAnim) {
            rlCloseAnim.setVisibility(View.GONE);
        }
        if (null != rlOpenAnim) {
            rlOpenAnim.setVisibility(View.INVISIBLE);
        }

    }

    @Override
    public void dismiss() {
        // super.dismiss() runs first, then the cube view, ad containers, animators and web view
        // are released. The animators are cancelled only when all four exist, and
        // animatorStartLogo exists only after startAnim has run.
        super.dismiss();
        if (null != mOperationView) {
            FLog.i(TAG, "[destroy] invoke");
            mOperationView.getPresenter().destroy();
        }
        mAdContainer.removeAllViews();
        mOffScreenAdContainer.removeAllViews();
        if (null != animatorStartLogo && null != animatorStartResultAmountRl && null != animatorStopLogo && null != animatorStopResultAmountRl) {
            animatorStartLogo.cancel();
            animatorStartResultAmountRl.cancel();
            animatorStopLogo.cancel();
            animatorStopResultAmountRl.cancel();
        }
        FLog.i(TAG, "mH5Webview.destroy()");
        if (null != mH5Webview) {
            mH5Webview.destroy();
        }
        // The shared preload is released on every dismissal, not only when a preheated page was
        // used.
        NebulaPreload.getInstance().release();
        getPresenter().hide();

        // Unless config disables decals, one second later any Glide request on a still-visible
        // mDecals is cleared and null is loaded to blank it.
        if (!PayResultConfig.getInstance().closeDecals()) {
            ThreadUtils.getMainHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (mDecals.getVisibility() == View.VISIBLE) {
                        Glide.clear(mDecals);
                        Glide.with(getContext()).load((Object) null).into(mDecals);
                    }
                }
            }, 1000);
        }
        FLog.i(TAG, "dismiss() --close");

        // Example: enter 1000, show 1040, booth 1100, exposure 1500 gives
        // timeFromEnteringPageToExit 40, remainingAdsShowTime 460 and mTimeFromInsideWebviewCreate
        // 400. Negative values of the last two are clamped to 0, and with no booth boothCreatTime
        // is 0, so the full exposure time is reported.
        long timeToEntry = showPageTime - PayResultConfig.getInstance().getEnterPayResultServiceTime();
        long adsExposureTime = PayResultConfig.getInstance().getAdsExposureTime();
        long remainingAdsShowTime = adsExposureTime - showPageTime;
        long timeFromEnteringPageToExit = showPageTime - enterPageTime;
        long mTimeFromInsideWebviewCreate = PayResultConfig.getInstance().getAdsExposureTime() - boothCreatTime;
        if (mTimeFromInsideWebviewCreate < 0) {
            mTimeFromInsideWebviewCreate = 0;
        }
        if (remainingAdsShowTime <= 0) {
            remainingAdsShowTime = 0;
        }
        PaySpmReportUtils.reportCostTime("nativeResult", timeFromEnteringPageToExit, timeToEntry, 0, mTimeFromInsideWebviewCreate, remainingAdsShowTime, stage);


    }

    @Override
    public void hide() {
        super.hide();
    }

    @Override
    public void addRpcHeader(Map<String, String> rpcHeader) {
        // addPayTraceId writes into the caller's map, so the caller sees the added "payTraceId".
        super.addRpcHeader(rpcHeader);
        addPayTraceId(rpcHeader);
        FLog.i(TAG, "addRpcHeader(Map<String, String> rpcHeader)" + rpcHeader);
        // ftoken is read from mMainResult here, so a live H5 page implies a main result must
        // exist.
        if (null != mH5Webview && null != rpcHeader) {
            mH5Webview.addRpcHeader(rpcHeader);
            mH5Webview.setBarToken(super.mMainResult.ftoken);
        }
        // A null map empties the cache rather than keeping old headers.
        mRpcHeader.clear();
        if (null != rpcHeader) {
            mRpcHeader.putAll(rpcHeader);
        }
        if (null != mOperationView) {
            mOperationView.getPresenter().addRpcHeader(rpcHeader);
        }

        // The preheated page also gets the headers, so a later fast-mode reuse already carries
        // them.
        H5ViewEx preheatH5View = NebulaPreload.getInstance().getPreheatH5View();
        if (null != preheatH5View) {
            preheatH5View.addRpcHeader(rpcHeader);
            preheatH5View.setBarToken(super.mMainResult.ftoken);
        }
    }

    private void addCubeWebview(BoothInfo booth, boolean isFaceAuthEnabled) {
        // Stamped before creation, so a failed cube build still sets the time dismiss() reports.
        boothCreatTime = SystemClock.elapsedRealtime();
        View webView = null;
        //保存ftoken
        String ftoken = null != super.mMainResult ? super.mMainResult.ftoken : "";
        if (null != super.mMainResult) {
            super.mMainResult.engineType = "cube";
        }
        IotReportUtils.reportWebViewCreate(super.mMainResult);
        ImageView defaultImage = (ImageView) findViewById(R.id.result_ad_placeholder);
        if (null != defaultImage) {
            defaultImage.setVisibility(View.GONE);
        }
        // A missing manager or a null view leaves webView null, so the containers below are only
        // cleared.
        OperationManager operationManager = ServiceManager.getInstance().getService(OperationManager.class);
        if (null != operationManager) {
            OperationParam param = new OperationParam();
            param.ftoken = ftoken;
            param.barCode = super.mMainResult != null ? super.mMainResult.barCode : "";
            param.appId = booth.appId;
            param.engineSchema = booth.schema;
            param.content = booth.content;

            // Kept even if getView throws, so dismiss() and addRpcHeader still reach it.
            mOperationView = operationManager.createView(getContext(), param);
            if (null != mOperationView) {
                try {
                    webView = mOperationView.getPresenter().getView();
                    // Replays headers cached by earlier addRpcHeader calls, with payTraceId added,
                    // to the new view.
                    addPayTraceId(mRpcHeader);
                    mOperationView.addRpcHeader(mRpcHeader);
                } catch (OperationException e) {
                    IotReportUtils.reportOperationException(e, "cube");
                    FLog.e(TAG, e);
                    operationManager = ServiceManager.getInstance().getService(OperationManager.class);
                    if (null != operationManager) {
                        operationManager.addCubeFailEvent();
                    }
                } catch (Throwable e) {
                    IotReportUtils.reportOperationException(new OperationException("Q40110", "容器内部异常(Q40110)", "", e.toString()), "cube");
                    FLog.e(TAG, e);
                    operationManager = ServiceManager.getInstance().getService(OperationManager.class);
                    if (null != operationManager) {
                        operationManager.addCubeFailEvent();
                    }
                }

            } else {
                FLog.i(TAG, "mOperationView = null");
            }
        } else {
            FLog.i(TAG, "operationManager = null");
        }


        // Both containers are emptied even when creation failed, so an older booth view never
        // stays next to a new one.
        mAdContainer.removeAllViews();
        mOffScreenAdContainer.removeAllViews();
        if (null != webView) {
            // The off-screen container's left margin grows by the default display width, placing
            // it past the right edge. Example: margin 0 on a 1280 px display becomes 1280.
            if (booth.offscreen) {
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mOffScreenAdContainer.getLayoutParams();
                int leftMargin = layoutParams.leftMargin;
                int width = getWindow().getWindowManager().getDefaultDisplay().getWidth();
                leftMargin += width;
                layoutParams.leftMargin = leftMargin;
                mOffScreenAdContainer.setLayoutParams(layoutParams);
                mOffScreenAdContainer.addView(webView);

            } else {
                mAdContainer.addView(webView);
            }
            // A CubeView is told which presentation owns it.
            if (webView instanceof CubeView) {
                CubeView cubeView = (CubeView) webView;
                cubeView.setOwnerPresentation(this);
            }
        }
    }

    private void addAdsWebview(BoothInfo booth, boolean isFaceAuthEnabled) {
        boothCreatTime = SystemClock.elapsedRealtime();
        IotReportUtils.reportWebViewCreate(super.mMainResult);
        // Full size within the ad container; the adapter parameters below only reach the page
        // through the url.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        isShowAds.set(true);
        ImageView defaultImage = (ImageView) findViewById(R.id.result_ad_placeholder);
        if (null != defaultImage) {
            defaultImage.setVisibility(View.GONE);
        }
        View webView = null;
        //按屏幕宽度计算网页展示大小
        if (PayResultConfig.getInstance().openAdapter()) {
            int width = (int) (getDisplay().getWidth() * (isScreenLand() ? 0.4268f : 0.9f));
            int height = width * 618 / 732;
            if (booth.url.contains("?")) {
                booth.url = booth.url + "&openAdapter=true";
            } else {
                booth.url = booth.url + "?openAdapter=true";
            }
            booth.url = booth.url + "&clientWidth=" + width;
            booth.url = booth.url + "&clientHeight=" + height;
        }
        //通过extData传入barcode
        if (booth != null) {
            // The barcode travels in extData, empty when there is no main result.
            booth.extData.put("barcode", super.mMainResult != null ? super.mMainResult.barCode : "");
        }

        H5Service nebulaManager = ServiceManager.getInstance().getService(H5Service.class);
        //极速模式
        boolean isAvailble = nebulaManager != null && (Boolean) nebulaManager.isAvailable(booth.appId).first;
        isPrewebviewAvailable = NebulaPreload.getInstance().isAvailable(booth);
        if (isPrewebviewAvailable && isAvailble) {
            NebulaPreload.getInstance().setContent(booth.content);
            webView = NebulaPreload.getInstance().getPreheatH5Page(getContext()).getContentView();
        }
        // The fallback stops preheat loading and builds a fresh page through mH5Webview, which
        // therefore must already exist.
        if (webView == null) {
            NebulaPreload.getInstance().stopLoading();
            webView = mH5Webview.createH5Page(getContext(), booth);
        }
        // Color 0 makes the page background fully transparent.
        webView.setBackgroundColor(0);
        // Runs after the page exists so both the current and preheated views get the scan headers.
        addHeaderForScan();
        IotReportUtils.reportWebviewStartMode(booth, isPrewebviewAvailable, isAvailble);
        FLog.i(TAG, "url=" + booth.url + ",webview=" + webView + ",isAvailable=" + isAvailble + ",isPrewebviewAvailable=" + isPrewebviewAvailable);


        webView.setLayoutParams(layoutParams);
        // This path always uses the on-screen container; the off-screen one is only emptied.
        mAdContainer.removeAllViews();
        mOffScreenAdContainer.removeAllViews();
        mAdContainer.addView(webView);

    }

    public boolean isScreenLand() {
        // Follows the current resource configuration, so it can differ from the display chosen by
        // getDisplay().
        boolean isLandscape = getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        return isLandscape;
    }

    private void addPayTraceId(Map<String, String> rpcHeader) {
        // An empty trace id leaves the map unchanged; a null map is only logged.
        String payTraceId = LoggerUtils.getBizExternValue("payTraceId");
        if (null != rpcHeader) {
            if (!TextUtils.isEmpty(payTraceId)) {
                rpcHeader.put("payTraceId", payTraceId);
            }
        }
        FLog.i(TAG, "[addPayTraceId] payTraceId=" + payTraceId + ",rpcHeader=" + rpcHeader);
    }

    //扫码支付时为网页添加请求头
    private void addHeaderForScan() {
        if (null != super.mMainResult) {
            InsideParams insideParams = super.mMainResult.insideParams;
            // Only for non-face payments. A fresh map holds just the trace id, which may be
            // absent, and barCode becomes the bar token on both pages.
            if (null != insideParams && !insideParams.isFace) {
                String payTraceId = LoggerUtils.getBizExternValue("payTraceId");
                Map<String, String> rpcHeader = new HashMap<>(INITIAL_CAPACITY);
                if (!TextUtils.isEmpty(payTraceId)) {
                    rpcHeader.put("payTraceId", payTraceId);
                }
                mH5Webview.addRpcHeader(rpcHeader);
                mH5Webview.setBarToken(super.mMainResult.barCode);
                H5ViewEx preheatH5View = NebulaPreload.getInstance().getPreheatH5View();
                if (null != preheatH5View) {
                    preheatH5View.addRpcHeader(rpcHeader);
                    preheatH5View.setBarToken(super.mMainResult.barCode);
                }
            }
        }
    }

    private void initWebview() {
        mH5Webview = new H5ViewEx();
        // barToken is set to the main result's ftoken only when a main result exists.
        Map extParam = new HashMap<>(INITIAL_CAPACITY);
        if (null != super.mMainResult) {
            extParam.put("barToken", super.mMainResult.ftoken);
        }
        mH5Webview.init(getContext(), extParam);
        FLog.i(TAG, "mH5Webview.init(mH5ViewCallback, extParam)");
        ImageView defaultImage = (ImageView) findViewById(R.id.result_ad_placeholder);
        if (null != defaultImage) {
            defaultImage.setVisibility(View.GONE);
        }
        // A new page has no ad yet, so the flag and placeholder are reset together.
        isShowAds.set(false);
    }

    private void insertSessionId(JSONObject params) {
        // An existing "sid" is kept; otherwise the non-empty uuid from insideParams is used.
        if (null != params && !params.containsKey("sid")) {
            if (null != super.mMainResult) {
                String uuid = super.mMainResult.insideParams.uuid;
                if (!TextUtils.isEmpty(uuid)) {
                    params.put("sid", uuid);
                }
            }
        }
    }

    private void loadResource(String url, ImageView imageView) {
        // The render-start report goes out before the load. Both listener methods return false, so
        // Glide still runs its default handling after the failure or exposure report.
        PaySpmReportUtils.decalsRenderStart();
        Glide.with(getContext()).load(url).listener(new RequestListener<String, GlideDrawable>() {
            @Override
            public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                FLog.e(TAG, e);
                Map exceptionMap = new HashMap<>(INITIAL_CAPACITY);
                exceptionMap.put("e", e.toString());
                exceptionMap.put("isFirstResource", "" + isFirstResource);
                exceptionMap.put("model", model);
                PaySpmReportUtils.reportException("Q30130", "\u6c1b\u56f4\u52a0\u8f7d\u5931\u8d25(Q30130)", exceptionMap);
                return false;
            }

            @Override
            public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache,
                    boolean isFirstResource) {
                FLog.e(TAG, "model=" + model);
                PaySpmReportUtils.decalsExposure();
                return false;
            }
        }).into(imageView);
    }

    private void startMiniApp(String appId, Context context) {
        Intent intent = new Intent("com.alipay.iot.xpaas.FullscreenInside");
        intent.putExtra("appId", appId);
        intent.putExtra("packageName", context.getPackageName());
        // A non-Activity context needs FLAG_ACTIVITY_NEW_TASK to start an activity.
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        FLog.d(TAG, context + " startActivity() intent=" + intent);
        context.startActivity(intent);
    }

    @Override
    public Display getDisplay() {
        // In dual-display mode the last display from DisplayManager is used; otherwise, or when
        // none are listed, the default display is. addAdsWebview sizes its page from it.
        DisplayManager displayManager = (DisplayManager) getContext().getSystemService(Context.DISPLAY_SERVICE);
        if (null != super.mMainResult) {
            InsideParams insideParams = super.mMainResult.insideParams;
            //双屏时使用最后一块屏幕
            if (null != insideParams && insideParams.doubleDisplays) {
                Display[] displays = displayManager.getDisplays();
                if (null != displays && displays.length > 0) {
                    return displays[displays.length - 1];
                }
            }
        }
        return displayManager.getDisplay(Display.DEFAULT_DISPLAY);
    }

    @Override
    public boolean isQuickResult() {
        // True only when the response code is "FLASH_SUCCESS"; no main result or response gives
        // false.
        if (null != super.mMainResult) {
            ResultPageQuery.ResultPageQueryRes res = super.mMainResult.res;
            if (null != res) {
                return TextUtils.equals(res.getRetCode(), "FLASH_SUCCESS");
            }
        }
        return false;
    }

    @Override
    public synchronized void updateResult(MainResult newResult) {
        FLog.i(TAG, "updateResult newResult=" + newResult);
        if (null == newResult) {
            return;
        }
        for (ResultPageQuery.ModuleView moduleView : newResult.res.getModulesList()) {
            String type = moduleView.getType();
            if ("Payment".equals(type)) {
                String data = moduleView.getData();
                FLog.i(TAG, "updateResult \u4e8c\u9636\u6bb5data=" + data);
                PayInfo payInfo = null;
                try {
                    // A parse failure leaves payInfo null, and it is still passed to
                    // showPayDetail.
                    payInfo = JSON.parseObject(data, PayInfo.class);
                } catch (Throwable e) {
                    FLog.e(TAG, e);
                }
                FLog.e(TAG, "[updateResult]Second type=" + type);
                getPresenter().showPayDetail(payInfo, true, true);
            } else if ("BusinessOperation".equals(type) || "CdpOperation".equals(type)) {
                boolean adsShowing = isAdsShowing();
                FLog.i(TAG, "updateResult isAdsShowing=" + adsShowing);
                // An operation module adds a booth only when no ad is already showing, so a later
                // update does not replace a visible one.
                if (!adsShowing) {
                    getPresenter().showAds(moduleView, newResult.isFromPush);
                }
            }
        }
        // Assigned after the loop, so presenter calls made inside it still see the previous
        // result.
        super.mMainResult = newResult;
    }

    private void addAdsWebview(String url, String content, boolean isFaceAuthEnabled) {
        boothCreatTime = SystemClock.elapsedRealtime();
        // Sets engineType directly, so this path requires a main result.
        super.mMainResult.engineType = "h5";
        IotReportUtils.reportWebViewCreate(super.mMainResult);
        Map extParam = new HashMap<>(INITIAL_CAPACITY);
        extParam.put("content", content);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        isShowAds.set(true);
        ImageView defaultImage = (ImageView) findViewById(R.id.result_ad_placeholder);
        if (null != defaultImage) {
            defaultImage.setVisibility(View.GONE);
        }
        //按屏幕宽度计算网页展示大小
        if (PayResultConfig.getInstance().openAdapter()) {
            int width = (int) (getDisplay().getWidth() * (isScreenLand() ? 0.4268f : 0.9f));
            int height = width * 618 / 732;
            // Same sizing as the booth path, but only the local url changes. Example: in landscape
            // a 1920 px display gives width 819 and height 691.
            url = (url.contains("?") ? url + "&openAdapter=true" : url + "?openAdapter=true") + "&clientWidth=" + width;
            url = url + "&clientHeight=" + height;
        }
        FLog.i(TAG, "url=" + url);
        // The content travels in extParam rather than the url, and the page is created under the
        // PayResult app id.
        View webView = mH5Webview.createH5Page(getContext(), url, PayResult.getAppid(), extParam);
        addHeaderForScan();
        // A null page is reported as Q1219, and the containers are still cleared, leaving the ad
        // area empty.
        if (null != webView) {
            webView.setLayoutParams(layoutParams);
        } else {
            FLog.i(TAG, "webview is null");
            IotReportUtils.reportResultException("Q1219", "\u5c55\u4f4d\u6e32\u67d3\u5931\u8d25\uff0c\u5efa\u8bae\u91cd\u8bd5(Q1219)");
        }
        mAdContainer.removeAllViews();
        mOffScreenAdContainer.removeAllViews();
        if (null != webView) {
            mAdContainer.addView(webView);
        }
    }
}
