/*
 * Runs a payment-success dialog on a chosen display. It shows the paid amount with optional scale
 * animations, a title, a detail list, an optional action button and an H5 advertisement page
 * inside mAdContainer. The presenter from createPresenter drives it by calling the show* and
 * update methods. show() hides the button, registers a listener that notifies the presenter and
 * posts an ActivityBus event, and then initWebview creates mH5Webview and starts a 3-second
 * placeholder timer. Both addAdsWebview paths use mH5Webview, so show() is expected to run first.
 * isShowAds is shared between the ad paths and that timer. dismiss() and onStop() undo animations,
 * web views and amount text.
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
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.android.iot.iotsdk.transport.schema.ResultPageQuery;
import com.alipay.bizoperation.framework.container.module.h5view.H5ViewEx;
import com.alipay.bizoperation.framework.container.module.h5view.NebulaPreload;
import com.alipay.bizoperation.framework.utils.LoggerUtils;
import com.alipay.dragonfly.framework.evenbus.ActivityBus;
import com.alipay.dragonfly.framework.inside.model.InsideParams;
import com.alipay.dragonfly.framework.mvp.MvpPresentation;
import com.alipay.dragonfly.framework.utils.FLog;
import com.alipay.dragonfly.payresult.PayResult;
import com.alipay.dragonfly.payresult.module.common.MainResult;
import com.alipay.dragonfly.payresult.module.common.PayResultConfig;
import com.alipay.dragonfly.payresult.module.common.ResultDetail;
import com.alipay.dragonfly.payresult.module.evenbus.ContentResultEvent;
import com.alipay.dragonfly.payresult.module.pay.PayInfo;
import com.alipay.dragonfly.payresult.module.presenter.PayResultPresenter;
import com.alipay.dragonfly.payresult.module.presenter.SuccessPayResultPresenterAnim;
import com.alipay.dragonfly.payresult.module.view.DetailAdapter;
import com.alipay.dragonfly.payresult.module.view.widget.AScrollListView;
import com.alipay.dragonfly.payresult.utils.IotReportUtils;
import com.alipay.iot.component.payresult.biz.R;
import com.alipay.iot.framework.api.ServiceManager;
import com.alipay.iot.framework.h5.api.BoothInfo;
import com.alipay.iot.framework.h5.api.H5Service;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.common.utils.ThreadUtils;
import com.alipay.zoloz.uiflow.data.DisplayData;
import com.alipay.zoloz.uiflow.ui.AdaptivePresentation;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import org.greenrobot.eventbus.EventBus;

/**
 * @Module com.alipay.dragonfly.payresult.module.prensentation
 * @Description 通用界面展示(支付成功)
 */
@Deprecated
@MpaasClassInfo(BundleName = "iot-component-payresult", ExportJarName = "unknown", Level = "product", Product = ":iot-component-payresult")
public class SuccessResultPresentationAnim extends BaseResultPresentation {
    private static final String TAG = SuccessResultPresentationAnim.class.getSimpleName();

    public Button btnAction;
    public Button mResultCountdown;
    public TextView mResultAmount;
    public LinearLayout mAdContainer;
    public RelativeLayout mResultAmountRl;
    public LinearLayout resultSuccesslogo;
    public TextView mResultTitle;
    public AScrollListView mLvDetails;
    /**
     * Set to true by both addAdsWebview paths and to false by initWebview. It is read by the
     * delayed runnable on the main looper, and an AtomicBoolean keeps that cross-callback flag
     * consistent.
     */
    private AtomicBoolean isShowAds = new AtomicBoolean(false);
    /**
     * Holds the NebulaPreload availability from the last BoothInfo ad. It is used only for logging
     * and for the start-mode report.
     */
    private boolean isPrewebviewAvailable = false;
    public TextView mResultAmountColseAnim;
    public RelativeLayout rlOpenAnim;
    public RelativeLayout rlCloseAnim;

    private H5ViewEx mH5Webview;
    private DetailAdapter mAdapter;
    /**
     * Lets the anonymous OnShowListener in show() call this presentation's onShown, because inside
     * the listener "this" refers to the listener.
     */
    private SuccessResultPresentationAnim self = this;
    /**
     * The start pair runs in showActualAmountAnim and the stop pair in onStop, while dismiss()
     * cancels all four. They are built once in initAnimation, bound to the views found in
     * onCreate.
     */
    public ObjectAnimator animatorStartLogo;
    public ObjectAnimator animatorStartResultAmountRl;
    public ObjectAnimator animatorStopLogo;
    public ObjectAnimator animatorStopResultAmountRl;

    public SuccessResultPresentationAnim(Context outerContext, Display display, DisplayData displayData, int theme) {
        super(outerContext, display, displayData, theme);
    }

    public SuccessResultPresentationAnim(Context outerContext, Display display, DisplayData displayData) {
        super(outerContext, display, displayData);
    }

    /**
     * Only builds the animators and never starts them, so it must run after the logo and amount
     * views are found. The start logo animation shrinks the logo to 70% and moves it 69 pixels up,
     * while the amount layout grows from 0 to 1.5. The stop animations put the logo back at scale
     * 1.0 with no translation and scale the amount layout from 0 to 0.5.
     */
    private void initAnimation(){
        FLog.i(TAG, "initAnimation");
        PropertyValuesHolder pvhXStartLogo = PropertyValuesHolder.ofFloat("scaleX", 1.0f, 0.7f);//伸缩变化
        PropertyValuesHolder pvhYStartLogo = PropertyValuesHolder.ofFloat("scaleY", 1.0f, 0.7f);
        PropertyValuesHolder pvhYposStartLogo = PropertyValuesHolder.ofFloat("translationY", 1.0f, -69f);//位移
        animatorStartLogo = ObjectAnimator.ofPropertyValuesHolder(resultSuccesslogo, pvhXStartLogo, pvhYStartLogo, pvhYposStartLogo);

        PropertyValuesHolder pvhXStartAmount = PropertyValuesHolder.ofFloat("scaleX", 0.0f, 1.5f);
        PropertyValuesHolder pvhYStartAmount = PropertyValuesHolder.ofFloat("scaleY", 0.0f, 1.5f);
        animatorStartResultAmountRl = ObjectAnimator.ofPropertyValuesHolder(mResultAmountRl, pvhXStartAmount, pvhYStartAmount);

        PropertyValuesHolder pvhXStopLogo = PropertyValuesHolder.ofFloat("scaleX", 0.7f, 1.0f);//伸缩变化
        PropertyValuesHolder pvhYStopLogo = PropertyValuesHolder.ofFloat("scaleY", 0.7f, 1.0f);
        PropertyValuesHolder pvhYposStopLogo = PropertyValuesHolder.ofFloat("translationY", 0f, 0f);//位移
        animatorStopLogo = ObjectAnimator.ofPropertyValuesHolder(resultSuccesslogo, pvhXStopLogo, pvhYStopLogo, pvhYposStopLogo);

        PropertyValuesHolder pvhXStopAmount = PropertyValuesHolder.ofFloat("scaleX", 0.0f, 0.5f);
        PropertyValuesHolder pvhYStopAmount = PropertyValuesHolder.ofFloat("scaleY", 0.0f, 0.5f);
        animatorStopResultAmountRl = ObjectAnimator.ofPropertyValuesHolder(mResultAmountRl, pvhXStopAmount, pvhYStopAmount);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before any findViewById call below, otherwise every lookup
        // returns null.
        setContentView(R.layout.payresult_success_layout_anim);
        mResultCountdown = (Button) findViewById(R.id.result_widget_countdown);
        mAdContainer = (LinearLayout) findViewById(R.id.result_ad_container);
        mResultAmount = (TextView) findViewById(R.id.result_amount);
        mResultAmountRl = (RelativeLayout) findViewById(R.id.result_amount_rl);
        resultSuccesslogo = (LinearLayout) findViewById(R.id.result_success_logo);

        mResultTitle = (TextView) findViewById(R.id.result_title);
        mLvDetails = (AScrollListView) findViewById(R.id.result_detail_list);
        btnAction = (Button) findViewById(R.id.result_btn_action);
        mResultAmountColseAnim = (TextView) findViewById(R.id.result_amount_close_anim);
        rlCloseAnim = (RelativeLayout) findViewById(R.id.rl_colse_anim);
        rlOpenAnim = (RelativeLayout) findViewById(R.id.rl_open_anim);
        // Hands the countdown button and the "Success" page type to the base-class fields, so base
        // code works on the same button.
        mBaseResultCountdown = mResultCountdown;
        mPageType = "Success";
        FLog.i(TAG,"onCreate");
        // Runs after the view lookups, because ObjectAnimator captures its target view when it is
        // created.
        initAnimation();
        //监听按钮点击事件
        btnAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onViewClick(v);
            }
        });
        mResultCountdown.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 关闭页面
                onBtnClose();
            }
        });
    }

    @NonNull
    @Override
    public PayResultPresenter createPresenter() {
        // Supplies the animated-success presenter variant for this dialog.
        return new SuccessPayResultPresenterAnim();
    }

    /**
     * 广告页面
     *
     * @param boothInfo 结果页面数据
     */
    @Override
    public void showAds(BoothInfo boothInfo,boolean isFromPush) {
        // Unlike the String overload, this one does not call super.showAds before building the web
        // view.
        addAdsWebview(boothInfo,isFromPush);
    }

    /**
     * 广告页面
     *
     * @param adsUrl 广告网址
     * @param content 广告内容
     */
    @Override
    public void showAds(String adsUrl, String content,boolean isFromPush) {
        super.showAds(adsUrl, content,isFromPush);
        addAdsWebview(adsUrl, content,isFromPush);

    }

    /**
     * Builds the ad from a BoothInfo. It first tries a preheated Nebula page and otherwise creates
     * a new page through mH5Webview. The result replaces whatever is in mAdContainer.
     */
    private void addAdsWebview(BoothInfo boothInfo,boolean isFromPush){
        String barToken = null;
        if (mMainResult!=null){
            barToken = mMainResult.ftoken;
        }

        String barcode = null;
        if (mMainResult!=null){
            barcode = mMainResult.barCode;
        }

        IotReportUtils.reportWebViewCreate(mMainResult);

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        // The flag is set before the page is created, so the 3-second timer in initWebview keeps
        // the placeholder hidden even when page creation later fails.
        isShowAds.set(true);
        //有广告的时候，隐藏占位图
        ImageView adPlaceHolder = (ImageView) findViewById(R.id.result_ad_placeholder);
        if (adPlaceHolder != null) {
            adPlaceHolder.setVisibility(View.GONE);
        }

        // Adds size hints to the ad URL. For example, a 1280-pixel-wide landscape display gives
        // clientWidth = (int)(1280 × 0.4268) = 546 and clientHeight = 546 × 618 / 732 = 460, using
        // integer division.
        if (PayResultConfig.getInstance().openAdapter()) {
            float width = getDisplay().getWidth();
            int clientWidth = (int) (width * (isScreenLand() ? 0.4268F : 0.9F));
            int clientHeight = clientWidth * 618 / 732;
            // This edits boothInfo.url in place, so the caller's BoothInfo keeps the extended URL.
            // The first parameter gets "?" or "&" depending on whether the URL already has a
            // query.
            if (boothInfo.url.contains("?")) {
                boothInfo.url += "&openAdapter=true";
            } else {
                boothInfo.url += "?openAdapter=true";
            }
            boothInfo.url += "&clientWidth=" + clientWidth;
            boothInfo.url += "&clientHeight=" + clientHeight;
        }

        View h5Webview = null;
        boolean isAvailable = false;
        H5Service h5Service = ServiceManager.getInstance().getService(H5Service.class);
        if (h5Service != null) {
            // The service answers with a pair whose first element is cast to Boolean. Without the
            // service, isAvailable stays false and the preheated page is never used.
            isAvailable = (Boolean) h5Service.isAvailable(boothInfo.appId).first;
        }

        isPrewebviewAvailable = NebulaPreload.getInstance().isAvailable(boothInfo);
        // The preheated page is used only when both the preloader and the H5 service report it as
        // available. Its live content is set before its view is taken.
        if (isPrewebviewAvailable && isAvailable) {
            //实时的内容
            NebulaPreload.getInstance().setContent(boothInfo.content);
            h5Webview = NebulaPreload.getInstance().getPreheatH5Page(getContext()).getContentView();
        }

        // This covers the case where preheating was not usable or returned no view. Preloading is
        // stopped before a fresh page is created through mH5Webview.
        if (h5Webview == null) {
            NebulaPreload.getInstance().stopLoading();
            h5Webview = mH5Webview.createH5Page(getContext(), boothInfo);
        }

        IotReportUtils.reportWebviewStartMode(boothInfo,isPrewebviewAvailable , isAvailable);

        FLog.i(TAG, "url=" + boothInfo.url + ",webview=" + h5Webview+",isAvailable="+isAvailable+",isPrewebviewAvailable="+isPrewebviewAvailable);
        // A null web view is logged and reported under code Q1219. The container is still cleared
        // below, so an older ad does not stay on screen.
        if (h5Webview != null) {
            h5Webview.setLayoutParams(layoutParams);
        } else {
            FLog.i(TAG, "webview is null");
            IotReportUtils.reportResultException("Q1219", "展位渲染失败，建议重试(Q1219)");
        }
        mAdContainer.removeAllViews();
        if (h5Webview != null) {
            mAdContainer.addView(h5Webview);
        }
    }

    /**
     * 结果详情
     *
     * @param detailItem .
     */
    @Override
    public void showResultDetail(List<ResultDetail> detailItem) {
        // The adapter is reused across calls. After onDetachedFromWindow destroys it and sets it
        // to null, the next call creates a new one.
        super.showResultDetail(detailItem);

        if (mAdapter == null) {
            mAdapter = new DetailAdapter(getContext());
        }
        mAdapter.setData(detailItem);
        mLvDetails.setAdapter(mAdapter);
        mLvDetails.setVisibility(View.VISIBLE);

    }

    @Override
    public void addRpcHeader(Map<String, String> rpcHeader) {
        super.addRpcHeader(rpcHeader);
        String payTraceId = LoggerUtils.getBizExternValue("payTraceId");
        // payTraceId is added only when both the header map and the trace value exist.
        if (rpcHeader!=null&&!TextUtils.isEmpty(payTraceId)) {
            rpcHeader.put("payTraceId", payTraceId);
        }
        FLog.i(TAG, "addRpcHeader(Map<String, String> rpcHeader)" + rpcHeader);

        // The same headers go to this dialog's own H5 view and, below, to the preheated view, so
        // either page source gets them.
        if (mH5Webview!=null&&rpcHeader!=null){
            mH5Webview.addRpcHeader(rpcHeader);
        }

        H5ViewEx preheatH5View = NebulaPreload.getInstance().getPreheatH5View();
        if (preheatH5View != null) {
            preheatH5View.addRpcHeader(rpcHeader);
            // The preheated view also receives the bar token from mMainResult.ftoken.
            preheatH5View.setBarToken(mMainResult.ftoken);
        }

    }


    /**
     * 标题
     *
     * @param title .
     */
    @Override
    public void showResultTitle(String title) {
        super.showResultTitle(title);

        mResultTitle.setText(title);
    }

    /***
     * 点击按钮
     * @param view
     */
    public void onViewClick(View view) {
        // Does nothing while no result has been set.
        if (mMainResult != null) {
            onCustomButtonClick(mMainResult.insideParams);
        }
    }

    //底部按钮事件处理
    private void onCustomButtonClick(InsideParams insideParams) {
        // When insideParams is null nothing happens, and the dialog stays open. A non-empty appId
        // launches that mini app. Otherwise a broadcast goes out with the button's btnAction, type
        // RESULT_BTN_FUNCTION, and a JSON payload of userId and deviceId. Both branches then
        // dismiss the dialog.
        if (insideParams != null) {
            String appId = insideParams.appId;
            if (!TextUtils.isEmpty(appId)) {
                //打开小程序
                startMiniApp(appId, getContext());
            } else {
                //通过广播，通知小程序
                JSONObject params = new JSONObject();
                params.put("userId", insideParams.userId);
                params.put("deviceId", PayResultConfig.getInstance().getDeviceId());
                postMessage2MiniProg(insideParams.btnAction, "RESULT_BTN_FUNCTION", params);
            }
            this.dismiss();
        }
    }

    /**
     * 显示通用按钮
     *
     * @param insideParams 按钮参数
     */
    @Override
    public void showBtnAction(InsideParams insideParams) {
        // The button is shown only when it has a non-empty name. show() hides it again each time,
        // so this call must come after show() for the button to stay visible.
        if (insideParams != null && !TextUtils.isEmpty(insideParams.btnName)) {
            btnAction.setText(insideParams.btnName);
            btnAction.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void show() {
        if (btnAction != null) {
            btnAction.setVisibility(View.GONE);
        }
        // The listener fires once the dialog is actually on screen. It notifies this dialog and
        // the presenter on the calling thread, then posts an ActivityBus with status 18 on a
        // background thread named "PayResult-PostEvent". Any exception from the post is logged
        // instead of rethrown.
        setOnShowListener(new OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                FLog.i(TAG, "setOnShowListener");
                self.onShown();
                getPresenter().onShown();
                ThreadUtils.execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            //结果页面显示
                            ActivityBus postActivityBus = new ActivityBus();
                            postActivityBus.setStatus(18);
                            EventBus.getDefault().post(postActivityBus);
                        } catch (Throwable throwable) {
                            FLog.e(TAG, throwable);
                        }
                    }
                }, "PayResult-PostEvent");
            }
        });
        super.show();
        // The web view is initialised after super.show(), so mH5Webview only exists from this
        // point and ad methods called earlier have no view to use.
        initWebview();
    }

    /**
     * 打开mini-app
     *
     * @param appId   mini-app的ID
     * @param context mini-app的context
     */
    private void startMiniApp(String appId, Context context) {
        // Uses an implicit intent by action name and passes the target appId and this app's
        // package name.
        Intent intent = new Intent("com.alipay.iot.xpaas.FullscreenInside");
        intent.putExtra("appId", appId);

        intent.putExtra("packageName", context.getPackageName());
        // Android requires FLAG_ACTIVITY_NEW_TASK when startActivity is called from a context that
        // is not an Activity, such as this dialog's context.
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        FLog.d(TAG, context + " startActivity() intent=" + intent);
        context.startActivity(intent);
    }

    /**
     * 给小程序发送消息
     *
     * @param action 广播的接收action
     * @param type   消息类型
     * @param params 广播携带的数据
     */
    public void postMessage2MiniProg(String action, String type, JSONObject params) {
        // Sends a broadcast with the given action and bizType. bizValue is attached only for
        // non-null params, and a session id is inserted into them first.
        FLog.i(TAG, " postMessage type=" + type + ",params=" + params + ",action=" + action);
        Intent intent = new Intent();
        intent.setAction(action);
        intent.putExtra("bizType", type);
        if (params != null) {
            insertSessionId(params);
            intent.putExtra("bizValue", params.toJSONString());
        }
        getContext().sendBroadcast(intent);
    }

    /**
     * 在消息中插入sessionId
     *
     * @param params 参数
     */
    private void insertSessionId(JSONObject params) {
        // An existing "sid" is never overwritten. A sid is added only when a result is present and
        // its insideParams.uuid is non-empty.
        if (params == null || params.containsKey("sid")) {
            return;
        }
        if (mMainResult != null) {
            String uuid = mMainResult.insideParams.uuid;
            if (!TextUtils.isEmpty(uuid)) {
                params.put("sid", uuid);
            }
        }
    }

    /**
     * 返回是否是闪点结果
     *
     * @return 是-true, 否-false
     */
    @Override
    public boolean isQuickResult() {
        // Returns true only when the result response's retCode equals "FLASH_SUCCESS". A missing
        // result or response gives false.
        if (mMainResult != null) {
            if (mMainResult.res != null) {
                return TextUtils.equals(mMainResult.res.getRetCode(), "FLASH_SUCCESS");
            }
        }
        return false;
    }

    /**
     * 更新result页面
     *
     * @param newResult 新的结果
     */
    @Override
    public void updateResult(MainResult newResult) {
        // Walks the modules of a newer result. Payment modules refresh the payment detail, and
        // BusinessOperation or CdpOperation modules request ads only when none are showing. All
        // other module types are ignored.
        FLog.i(TAG, "updateResult newResult=" + newResult);
        if (newResult == null) {
            return;
        }
        List<ResultPageQuery.ModuleView> moduleViewList = newResult.res.getModulesList();
        for (ResultPageQuery.ModuleView moduleView : moduleViewList) {
            String type = moduleView.getType();
            if ("Payment".equals(type)) {
                String data = moduleView.getData();
                PayInfo payInfo = null;
                try {
                    // A parse failure is logged and payInfo stays null. The null is still passed
                    // to showPayDetail below.
                    payInfo = JSON.parseObject(data, PayInfo.class);
                } catch (Throwable e) {
                    FLog.e(TAG, e);
                }
                FLog.e(TAG, "[updateResult]二阶段 type=" + type);
                //二阶段的支付明细显示
                getPresenter().showPayDetail(payInfo, true, true);
            } else if ("BusinessOperation".equals(type) || "CdpOperation".equals(type)) {

                boolean adsShowing = isAdsShowing();
                FLog.i(TAG, "[updateResult] isAdsShowing=" + adsShowing);
                if (!adsShowing) {
                    getPresenter().showAds(moduleView,newResult.isFromPush);
                }

            }
        }
        // mMainResult is replaced only after the loop, so code reached during the loop still reads
        // the previous result.
        mMainResult = newResult;
    }




    /**
     * 更新内容，动态返回的内容
     */
    @Override
    public void updateContent(ContentResultEvent contentResultEvent) {
        // Forwards dynamic content to the presenter and drops it when there is none.
        PayResultPresenter presenter = getPresenter();
        if (presenter != null) {
            presenter.onContentResultEvent(contentResultEvent);
        }
    }

    /**
     * 实际支付金额
     *
     * @param actualAmount 金额，元为单位
     */
    @Override
    public void showActualAmount(String actualAmount) {
        // Shows the non-animated layout (rlCloseAnim) and hides the animated one, with the amount
        // written into the close-anim text view.
        super.showActualAmount(actualAmount);
        FLog.i(TAG, "[showActualAmount] showActualAmount" + actualAmount + "  " +"非即付:");
        rlCloseAnim.setVisibility(View.VISIBLE);
        rlOpenAnim.setVisibility(View.GONE);
        mResultAmountColseAnim.setText(actualAmount);
    }

    /**
     * 显示支付金额，带动画效果
     *
     * @param actualAmount 金额，元为单位
     * @param needAnim 是否使用动画
     */
    @Override
    public void showActualAmountAnim(String actualAmount, boolean needAnim) {
        // Always switches to the animated layout. When needAnim is false, the amount text is not
        // set and nothing animates. When it is true, the text is set and both start animators run
        // together for 300 ms.
        super.showActualAmountAnim(actualAmount, needAnim);
        FLog.i(TAG, "[showActualAmountAnim] actualAmount="+actualAmount + ",isOpenAnim="+needAnim);
        rlOpenAnim.setVisibility(View.VISIBLE);
        rlCloseAnim.setVisibility(View.GONE);
        if (needAnim){
            mResultAmount.setText(actualAmount);
            mResultAmountRl.setVisibility(View.VISIBLE);
            if (animatorStartLogo != null && animatorStartResultAmountRl != null){
                FLog.i(TAG, "[showActualAmountAnim]+  开始执行动画");
                animatorStartLogo.setDuration(300);
                animatorStartLogo.start();
                animatorStartResultAmountRl.setDuration(300);
                animatorStartResultAmountRl.start();
            }
        }
    }

    /**
     * 支付成功
     */
    @Override
    public void showPaySuccess() {
        // Switches to the animated layout without setting any amount text.
        FLog.i(TAG, "[showPaySuccess]  即付1阶段 ");
        FLog.i(TAG, "[showPaySuccess]  显示支付成功");
        rlOpenAnim.setVisibility(View.VISIBLE);
        rlCloseAnim.setVisibility(View.GONE);
    }

    /**
     * Creates a new H5ViewEx on each show, replacing the previous reference, and passes barToken
     * only when a result is already known. The ad flag is reset and the placeholder hidden. After
     * 3000 ms on the main looper, the placeholder is shown only if no ad path has set the flag.
     * For example, an ad at 1 s keeps it hidden, while no ad by 3 s shows it.
     */
    private void initWebview() {
        mH5Webview = new H5ViewEx();

        HashMap extParam = new HashMap();
        if (mMainResult != null) {
            extParam.put("barToken", mMainResult.ftoken);
        }
        mH5Webview.init(getContext(), extParam);
        FLog.i(TAG, "mH5Webview.init(mH5ViewCallback, extParam)");

        ImageView adPlaceHolder = (ImageView) findViewById(R.id.result_ad_placeholder);
        if (adPlaceHolder!=null){
            adPlaceHolder.setVisibility(View.GONE);
        }
        isShowAds.set(false);

        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                //已经显示广告了
                if (isShowAds.get()) {
                    return;
                } else {
                    ImageView adPlaceHolder = (ImageView) findViewById(R.id.result_ad_placeholder);
                    if (adPlaceHolder!=null){
                        adPlaceHolder.setVisibility(View.VISIBLE);
                    }
                }

            }
        }, 3000);
    }

    /**
     * Differs from the BoothInfo path in several ways. It never tries a preheated page, passes
     * content through extParam, and uses PayResult.getAppid() as the app id. The URL parameter is
     * local, so the caller's string is not changed.
     */
    private void addAdsWebview(String url, String content,boolean isFromPush) {
        String barToken = null;
        if (mMainResult!=null){
            barToken = mMainResult.ftoken;
        }

        String barcode = null;
        if (mMainResult!=null){
            barcode = mMainResult.barCode;
        }

        IotReportUtils.reportWebViewCreate(mMainResult);

        HashMap extParam = new HashMap();
        extParam.put("content", content);

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        isShowAds.set(true);
        //有广告的时候，隐藏占位图
        ImageView adPlaceHolder = (ImageView) findViewById(R.id.result_ad_placeholder);
        if (adPlaceHolder!=null){
            adPlaceHolder.setVisibility(View.GONE);
        }

        // Uses the same size hints as the BoothInfo path. For example, a 1080-pixel portrait width
        // gives (int)(1080 × 0.9) = 972 and 972 × 618 / 732 = 820.
        if (PayResultConfig.getInstance().openAdapter()) {
            float width = getDisplay().getWidth();
            int clientWidth = (int)(width * (isScreenLand()?0.4268F:0.9F));
            int clientHeight = clientWidth * 618/732;
            if (url.contains("?")){
                url += "&openAdapter=true";
            } else {
                url += "?openAdapter=true";
            }
            url += "&clientWidth="+clientWidth;
            url += "&clientHeight="+clientHeight;
        }

        FLog.i(TAG, "url=" + url);
        View h5Webview = mH5Webview.createH5Page(getContext(), url, PayResult.getAppid(), extParam);

        if (h5Webview != null) {
            h5Webview.setLayoutParams(layoutParams);
        } else {
            FLog.i(TAG, "webview is null");
            IotReportUtils.reportResultException("Q1219", "展位渲染失败，建议重试(Q1219)");
        }
        mAdContainer.removeAllViews();
        if (h5Webview != null) {
            mAdContainer.addView(h5Webview);
        }
    }

    @Override
    public void dismiss() {
        // Runs super.dismiss() first and then clears the ad container. Animators are cancelled
        // only when all four exist. It then destroys mH5Webview, releases the preloader and tells
        // the presenter to hide.
        super.dismiss();
        mAdContainer.removeAllViews();
        if (animatorStartLogo != null && animatorStartResultAmountRl != null && animatorStopLogo != null && animatorStopResultAmountRl != null){
            animatorStartLogo.cancel();
            animatorStartResultAmountRl.cancel();
            animatorStopLogo.cancel();
            animatorStopResultAmountRl.cancel();
        }

        FLog.i(TAG, "mH5Webview.destroy()");
        mH5Webview.destroy();
        NebulaPreload.getInstance().release();
        getPresenter().hide();
        FLog.i(TAG, "dismiss() --关闭");
    }

    @Override
    public void hide() {
        super.hide();
    }

    public boolean isScreenLand() {
        // Reads the orientation from this dialog's resources. Both ad paths use it to choose the
        // width factor, 0.4268 for landscape and 0.9 otherwise.
        return getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    @Override
    public void onBtnClose() {
        // Closing is delegated to the presenter's dissmiss on a background thread named
        // "SuccessResultAnim-onBtnClose" rather than dismissing directly here.
        ThreadUtils.execute(new Runnable() {
            @Override
            public void run() {
                getPresenter().dissmiss();

            }
        }, "SuccessResultAnim-onBtnClose");

    }

    @Override
    public void setAdsHeight(int height) {
        try {
            FLog.i(TAG, "setAdsHeight " + height);
        } catch (Exception e) {
            FLog.e(TAG, e.toString());
        }
    }

    @Override
    public void onStop() {
        // When the amount layout is visible, the stop animators run for 30 ms and the layout is
        // hidden straight away. Both amount texts are cleared and both layouts hidden, so the next
        // showing starts blank until a show* method runs.
        super.onStop();
        FLog.i(TAG, "onStop()");
        if (mResultAmountRl.getVisibility() == View.VISIBLE){
            if (resultSuccesslogo != null && mResultAmountRl != null){
                FLog.i(TAG, "onStop() + view回归原始位置");
                if (animatorStopLogo != null && animatorStopResultAmountRl != null){
                    animatorStopLogo.setDuration(30);
                    animatorStopLogo.start();
                    animatorStopResultAmountRl.setDuration(30);
                    animatorStopResultAmountRl.start();
                }
                mResultAmountRl.setVisibility(View.GONE);
            }
        }
        //清空支付金额
        if (mResultAmount != null){
            mResultAmount.setText("");
        }

        if (mResultAmountColseAnim != null) {
            mResultAmountColseAnim.setText("");
        }

        if (rlCloseAnim != null) {
            rlCloseAnim.setVisibility(View.GONE);
        }

        if (rlOpenAnim != null) {
            rlOpenAnim.setVisibility(View.GONE);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        FLog.i(TAG, "onStart()");
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        FLog.i(TAG, "onAttachedToWindow()");
        // The presenter is told about the attach after the superclass has handled it.
        getPresenter().onAttachedToWindow();
    }

    @Override
    public void onDetachedFromWindow() {
        // The detail list is made INVISIBLE, which keeps its layout space, and the adapter is
        // destroyed and set to null. The next showResultDetail then builds a fresh adapter.
        super.onDetachedFromWindow();
        FLog.i(TAG, "onDetachedFromWindow()");
        getPresenter().onDetachedFromWindow();

        if (mAdapter != null) {
            mLvDetails.setVisibility(View.INVISIBLE);
            mAdapter.destroy();
            mAdapter = null;
        }
    }

    @Override
    public Display getDisplay() {
        // When the result's insideParams asks for double displays, this returns the last entry of
        // DisplayManager.getDisplays(). Otherwise, or when no displays are returned, it returns
        // the default display. For example, with two displays it returns index 1. The ad sizing
        // code reads its width through this method.
        DisplayManager displayManager = (DisplayManager) getContext().getSystemService(Context.DISPLAY_SERVICE);

        if (mMainResult != null) {    //支持双屏，使用最后一个屏
            InsideParams insideParams = mMainResult.insideParams;
            if (insideParams != null) {
                if (insideParams.doubleDisplays) {
                    Display displays[] = displayManager.getDisplays();
                    if (displays != null && displays.length > 0) {
                        return displays[displays.length - 1];
                    }
                }
            }
        }
        return displayManager.getDisplay(Display.DEFAULT_DISPLAY);
    }
}
