/*
 * Shows a successful payment result on a secondary-display Presentation: a title, a detail list,
 * an amount panel with scale animations, an optional action button and an ad booth. Results reach
 * the screen through the show... overrides and updateResult, which passes payment and ad modules
 * on to the presenter from createPresenter. The booth can be an H5 page, a preheated H5 page or a
 * cube OperationView, and all of them get the payTraceId RPC header and a bar token taken from
 * mMainResult. onCreate binds the views, show() builds a fresh H5 view and stamps timings, onStop
 * puts the panels back to their idle state, and dismiss tears everything down and reports the
 * timings.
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
import android.os.Looper;
import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.Display;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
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
import com.alipay.dragonfly.framework.utils.SpUtils;
import com.alipay.dragonfly.payresult.PayResult;
import com.alipay.dragonfly.payresult.module.common.MainResult;
import com.alipay.dragonfly.payresult.module.common.PayResultConfig;
import com.alipay.dragonfly.payresult.module.common.ResultDetail;
import com.alipay.dragonfly.payresult.module.evenbus.ContentResultEvent;
import com.alipay.dragonfly.payresult.module.pay.PayInfo;
import com.alipay.dragonfly.payresult.module.presenter.PayResultPresenter;
import com.alipay.dragonfly.payresult.module.presenter.ScanSuccessPayResultPresenter;
import com.alipay.dragonfly.payresult.module.view.DetailAdapter;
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
 * Dialog-based result page for scan payments; the view fields are public so other code can reach
 * them, and the bar, header and timing state below is shared between the ad-loading, animation and
 * teardown paths.
 */
@MpaasClassInfo(BundleName = "iot-component-payresult",ExportJarName = "unknown",Level = "product",Product = ":iot-component-payresult")
public class ScanSuccessResultPresentation extends BaseResultPresentation {
    private static final String TAG = ScanSuccessResultPresentation.class.getSimpleName();
    /**
     * SharedPreferences key for the last fallback ad URL, which showDefaultAds(String) uses to
     * decide whether the Glide disk cache must be cleared.
     */
    private static final String KEY_YUPANADS = "yuPanAds";

    public ImageView resultLogo;
    public ImageView resultLogoAnim;
    public LinearLayout resultSuccesslogo;
    /**
     * Start animators play when the amount appears and stop animators reverse the panel in onStop;
     * animatorStartLogo is built lazily in startAnim because it needs the measured height.
     */
    public ObjectAnimator animatorStartLogo;
    public ObjectAnimator animatorStartResultAmountRl;
    public ObjectAnimator animatorStopLogo;
    public ObjectAnimator animatorStopResultAmountRl;


    public Button btnAction;

    /**
     * mAdContainer holds inline booths and mOffScreenAdContainer holds cube views flagged
     * offscreen; every add path empties both first, so at most one booth view is attached at a
     * time.
     */
    public LinearLayout mAdContainer;
    public LinearLayout mOffScreenAdContainer;
    public LinearLayout mLayoutClose;
    public TextView mResultTitle;
    public ListView mLvDetails;
    public RelativeLayout mResultAmountRl;
    /**
     * Created on first use by showResultDetail and destroyed and nulled in onDetachedFromWindow,
     * so the next detail call builds a new one.
     */
    private DetailAdapter mAdapter;
    public TextView mResultCountdown;
    public TextView mResultAmount;

    /**
     * rlOpenAnim is the animated amount panel and rlCloseAnim is the static one; the
     * showPaySuccess, showActualAmount and showActualAmountAnim overrides toggle which of the two
     * is visible.
     */
    public RelativeLayout rlOpenAnim;
    public RelativeLayout rlCloseAnim;
    public ImageView mDecals;

    public TextView mResultAmountColseAnim;
    /**
     * Created again in each show() through initWebview, so ad methods must run after show() or
     * they find this field null.
     */
    private H5ViewEx mH5Webview;
    /**
     * Initial size for the small HashMaps built for H5 extras, RPC headers and error reports.
     */
    private final int INITIAL_CAPACITY = 30;

    /**
     * Last RPC header passed to addRpcHeader, kept so that a cube view created later in
     * addCubeWebview receives the same headers.
     */
    private Map<String,String> mRpcHeader = new HashMap<>();
    private ScanSuccessResultPresentation self;

    public ScanSuccessResultPresentation(Context context, Display display,
                                         DisplayData data, int theme) {
        super(context, display, data, theme);
    }

    public ScanSuccessResultPresentation(Context context, Display display,
                                         DisplayData data) {
        super(context, display, data);
    }
    /**
     * Set when a booth web page is attached and reset to false on each show() by initWebview.
     */
    private AtomicBoolean isShowAds = new AtomicBoolean(false);

    /**
     * Builds an H5 booth from a raw URL and content string: marks the engine as h5, hides the
     * placeholder, optionally appends size parameters, creates the page and places it in the
     * inline container. A null page is reported as an exception and leaves both containers empty.
     */
    private void addAdsWebview(String url, String content,boolean alwaysRefresh) {
        boothCreatTime = SystemClock.elapsedRealtime();
        mMainResult.engineType = "h5";
        IotReportUtils.reportWebViewCreate(mMainResult);
        Map<String, String> extData = new HashMap<>(INITIAL_CAPACITY);

        extData.put("content",content);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        isShowAds.set(true);
        ImageView imageView = (ImageView) findViewById(R.id.result_ad_placeholder);
        if(imageView != null){
            imageView.setVisibility(View.GONE);
        }

        // With the adapter switch on, the booth is sized from the display width. Portrait, width
        // 1000: 0.9 × 1000 = 900, and 900 × 618 / 732 = 759 by integer division. Landscape, width
        // 1920: 0.4268 × 1920 = 819, and 819 × 618 / 732 = 691.
        if(PayResultConfig.getInstance().openAdapter()){

            int width = getDisplay().getWidth();
            int height;
            if(isScreenLand()){
                width = (int) (0.4268F*width);
                height = width*618/732;
            }else{
                width = (int) (0.9F*width);
                height = width*618/732;
            }

            // The first parameter has to use "?" and later ones "&", so "p" becomes
            // "p?openAdapter=true&clientWidth=900&clientHeight=759", while a URL that already has
            // a query gets "&openAdapter=true" added instead.
            if(url.contains("?")){
                url = url+"&openAdapter=true";
            }else{
                url = url+"?openAdapter=true";
            }
            url = url+"&clientWidth="+width;
            url = url+"&clientHeight="+height;
        }

        FLog.i(TAG, "url=" + url);
        View webView = mH5Webview.createH5Page(getContext(), url, PayResult.getAppid(), extData);
        // Runs after createH5Page so the header and bar token go to the view that was just set up,
        // and to any preheated view as well.
        addHeaderForScan();
        if (webView != null) {
            webView.setLayoutParams(params);
        } else {
            FLog.i(TAG, "webview is null");
            IotReportUtils.reportResultException("Q1219", "展位渲染失败，建议重试(Q1219)");
        }
        // Clearing both containers means a booth from an earlier call, inline or offscreen, is
        // replaced and never stacked.
        mAdContainer.removeAllViews();
        mOffScreenAdContainer.removeAllViews();
        if (webView != null) {
            mAdContainer.addView(webView);
        }
    }

    /**
     * Builds an H5 booth from a BoothInfo. It prefers the preheated page when the H5 service and
     * NebulaPreload both report the app as available, and otherwise stops the preload and creates
     * a fresh page. The adjusted URL is written back into info.url, so the caller's object keeps
     * the appended parameters.
     */
    private void addAdsWebview(BoothInfo info, boolean alwaysRefresh) {
        boothCreatTime = SystemClock.elapsedRealtime();
        IotReportUtils.reportWebViewCreate(mMainResult);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        isShowAds.set(true);
        ImageView imageView = (ImageView) findViewById(R.id.result_ad_placeholder);
        if(imageView != null){
            imageView.setVisibility(View.GONE);
        }

        if(PayResultConfig.getInstance().openAdapter()){
            // Uses the same sizing as the URL overload, with the ratio picked inline: portrait
            // width 1000 gives 900 × 759.
            int width = (int) (getDisplay().getWidth() * (isScreenLand() ? 0.4268F : 0.9F));
            int height = width*618/732;
            if(info.url.contains("?")){
                info.url = info.url+"&openAdapter=true";
            }else{
                info.url = info.url+"?openAdapter=true";
            }
            info.url = info.url+"&clientWidth="+width;
            info.url = info.url+"&clientHeight="+height;
        }

        if (info != null) {
            // The booth page receives the current bar code through its extra data, or an empty
            // string when no result is loaded yet.
            info.extData.put("barcode", mMainResult != null ? mMainResult.barCode : "");
        }

        H5Service h5Service = ServiceManager.getInstance().getService(H5Service.class);
        View webView = null;
        // The first element of the pair returned by isAvailable is read as a Boolean. With no H5
        // service the preheated path is skipped and a new page is created.
        boolean isAvailable = h5Service != null && (Boolean) h5Service.isAvailable(info.appId).first;
        isPrewebviewAvailable = NebulaPreload.getInstance().isAvailable(info);
        if (isPrewebviewAvailable && isAvailable) {
            NebulaPreload.getInstance().setContent(info.content);
            webView = NebulaPreload.getInstance().getPreheatH5Page(getContext()).getContentView();
        }
        // This is the fallback whenever the preheated page was not usable or gave no content view;
        // stopLoading ends the unused preload first.
        if (webView == null) {
            NebulaPreload.getInstance().stopLoading();
            webView = mH5Webview.createH5Page(getContext(), info);
        }
        if (webView != null) {
            // A background color of 0 is fully transparent, so the page shows over the result
            // layout.
            webView.setBackgroundColor(0);
        }
        addHeaderForScan();
        // Reports which start mode was used, preheated or fresh, together with both availability
        // flags.
        IotReportUtils.reportWebviewStartMode(info, isPrewebviewAvailable, isAvailable);
        FLog.i(TAG, "url=" + info.url + ",webview=" + webView + ",isAvailable=" + isAvailable
                + ",isPrewebviewAvailable=" + isPrewebviewAvailable);
        if (webView != null) {
            webView.setLayoutParams(params);
        }
        mAdContainer.removeAllViews();
        mOffScreenAdContainer.removeAllViews();
        if (webView != null) {
            mAdContainer.addView(webView);
        }
    }

    private boolean isPrewebviewAvailable = false;

    /**
     * Builds a cube booth through OperationManager from the booth's app id, schema and content,
     * plus the bar token and bar code from mMainResult. A missing manager, a null view or any
     * exception during setup leaves webView null, so both containers end up empty and no booth is
     * shown.
     */
    private void addCubeWebview(BoothInfo info, boolean alwaysRefresh) {
        boothCreatTime = SystemClock.elapsedRealtime();
        String barcodeToken = mMainResult != null ? mMainResult.ftoken : "";
        if (mMainResult != null) {
            mMainResult.engineType = "cube";
        }
        IotReportUtils.reportWebViewCreate(mMainResult);
        ImageView imageView = (ImageView) findViewById(R.id.result_ad_placeholder);
        if(imageView != null){
            imageView.setVisibility(View.GONE);
        }

        View webView = null;
        OperationManager operationManager = ServiceManager.getInstance().getService(OperationManager.class);
        if(operationManager != null){
            OperationParam operationParam = new OperationParam();
            operationParam.ftoken = barcodeToken;
            operationParam.barCode = mMainResult != null ? mMainResult.barCode : "";
            operationParam.appId = info.appId;
            operationParam.engineSchema = info.schema;
            operationParam.content = info.content;
            OperationView operationView = operationManager.createView(getContext(),operationParam);
            // Stored even when getView later throws, so dismiss and addRpcHeader can still reach
            // its presenter.
            mOperationView = operationView;
            if (operationView != null){
                try{
                    webView = operationView.getPresenter().getView();
                    // The cached headers from addRpcHeader, with the payTraceId added, are handed
                    // to the new view because it did not exist when those headers arrived.
                    addPayTraceId(mRpcHeader);
                    mOperationView.addRpcHeader(mRpcHeader);
                }catch (OperationException e) {
                    IotReportUtils.reportOperationException(e,"cube");
                    FLog.e(TAG,e);
                    operationManager = ServiceManager.getInstance().getService(OperationManager.class);
                    if (operationManager != null) {
                        operationManager.addCubeFailEvent();
                    }
                } catch (Throwable e) {
                    IotReportUtils.reportOperationException(new OperationException("Q40110","容器内部异常(Q40110)"
                            ,"",e.toString()),"cube");
                    FLog.e(TAG,e);
                    operationManager = ServiceManager.getInstance().getService(OperationManager.class);
                    if (operationManager != null) {
                        operationManager.addCubeFailEvent();
                    }
                }
            }else{
                FLog.i(TAG,"mOperationView = null");
            }

        }else{
            FLog.i(TAG,"operationManager = null");
        }

        mAdContainer.removeAllViews();
        mOffScreenAdContainer.removeAllViews();
        if(webView != null){
            // Offscreen booths are pushed along by the display height. With a height of 1280 and a
            // left margin of 0, the new left margin is 1280. The margin is added to, not set, so
            // it grows on each call.
            if(info.offscreen){
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mOffScreenAdContainer.getLayoutParams();
                int height = getWindow().getWindowManager().getDefaultDisplay().getHeight();
                int leftmargin = layoutParams.leftMargin;
                leftmargin += height;
                layoutParams.leftMargin = leftmargin;
                mOffScreenAdContainer.setLayoutParams(layoutParams);
                mOffScreenAdContainer.addView(webView);
            }else{
                mAdContainer.addView(webView);
            }
            // A cube view is linked back to this presentation after it is attached.
            if(webView instanceof CubeView){
                CubeView cv = ((CubeView)webView);
                cv.setOwnerPresentation(this);
            }

        }
    }

    /**
     * Sends the payTraceId header and the bar code as bar token to the H5 view and to any
     * preheated view. This only runs for scan results, meaning insideParams is present and isFace
     * is false. Without a payTraceId an empty header map is still sent.
     */
    private void addHeaderForScan(){
        if (mMainResult != null){
            if(mMainResult.insideParams != null && !mMainResult.insideParams.isFace){
                String payTraceId = LoggerUtils.getBizExternValue("payTraceId");
                HashMap<String,String> rpcHeader = new HashMap<String, String>(INITIAL_CAPACITY);
                if(!TextUtils.isEmpty(payTraceId)){
                    rpcHeader.put("payTraceId",payTraceId);
                }
                mH5Webview.addRpcHeader(rpcHeader);
                mH5Webview.setBarToken(mMainResult.barCode);

                H5ViewEx ve = NebulaPreload.getInstance().getPreheatH5View();
                if(ve != null){
                    ve.addRpcHeader(rpcHeader);
                    ve.setBarToken(mMainResult.barCode);
                }

            }
        }
    }

    /**
     * Adds payTraceId to the map passed in, changing the caller's map; a null map or an empty id
     * leaves it unchanged.
     */
    private void addPayTraceId(Map<String,String> rpcHeader){
        String payTraceId = LoggerUtils.getBizExternValue("payTraceId");
        FLog.i(TAG, "[addPayTraceId] payTraceId=" + payTraceId + ",rpcHeader=" + rpcHeader);
        if (rpcHeader != null){
            if(!TextUtils.isEmpty(payTraceId)){
                rpcHeader.put("payTraceId",payTraceId);
            }

        }
        FLog.i(TAG, "[addPayTraceId] end rpcHeader=" + rpcHeader);
    }

    /**
     * Glide's disk-cache clearing is blocking and must not run on the main thread, so on the main
     * looper it moves to a new thread and elsewhere it runs inline. Failures are logged and
     * reported as Q30210.
     */
    private void clearGlideDiskCache() {
        try {
            if (Looper.myLooper() == Looper.getMainLooper()) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        FLog.i(TAG, "[clearGlideDiskCache] clearDiskCache");
                        Glide.get(getContext()).clearDiskCache();
                    }
                }).start();
            } else {
                FLog.i(TAG, "[clearGlideDiskCache] clearDiskCache 1");
                Glide.get(getContext()).clearDiskCache();
            }
        } catch (Throwable e) {
            FLog.i(TAG, "[clearGlideDiskCache] Throwable" + e);
            PaySpmReportUtils.reportException("payresult", "Q30210", "系统异常(Q30210)");
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.payresult_success_layout_anim_v3);
        mResultCountdown = (TextView) findViewById(R.id.result_widget_countdown);
        mAdContainer = (LinearLayout) findViewById(R.id.result_ad_container);
        mDecals = (ImageView) findViewById(R.id.payresult_decals);
        mOffScreenAdContainer = (LinearLayout) findViewById(R.id.result_offscreen_ad_container);
        mResultAmount = (TextView) findViewById(R.id.result_amount);
        mResultAmountRl = (RelativeLayout) findViewById(R.id.result_amount_rl);
        resultSuccesslogo =  findViewById(R.id.result_success_logo);
        mResultTitle = findViewById(R.id.result_title);
        mLvDetails = findViewById(R.id.result_detail_list);
        btnAction = findViewById(R.id.result_btn_action);
        mResultAmountColseAnim =  findViewById(R.id.result_amount_close_anim);
        rlCloseAnim = findViewById(R.id.rl_colse_anim);
        rlOpenAnim = findViewById(R.id.rl_open_anim);
        resultLogo =  findViewById(R.id.result_logo);
        resultLogoAnim =  findViewById(R.id.result_logo_anim);
        mLayoutClose = (LinearLayout) findViewById(R.id.layout_close);
        // Gives the base class the same countdown and close views, and sets the page type used in
        // exit and timing reports.
        mTvBaseResultCountdown = mResultCountdown;
        mBaseLayoutClose = mLayoutClose;
        mPageType = "Success";

        FLog.i(TAG, "onCreate");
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
    }

    /**
     * The action button only acts once a result is loaded; it goes through onCustomButtonClick
     * with that result's inside params.
     */
    public void onViewClick(View view) {
        if (mMainResult != null) {
            onCustomButtonClick(mMainResult.insideParams);
        }
    }


    @NonNull
    @Override
    public PayResultPresenter createPresenter() {
        return new ScanSuccessPayResultPresenter();
    }

    /**
     * Posted to the main handler so callers on any thread can change the decal view safely; hiding
     * it does not cancel a load that is already running.
     */
    @Override
    public void loadDecals( final String url , final boolean visible) {
        ThreadUtils.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                if(visible){
                    mDecals.setVisibility(View.VISIBLE);
                    loadResource(url, mDecals);
                }else{
                    mDecals.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Reports the start of decal rendering and then loads the URL into the view. Both listener
     * callbacks return false, so Glide still does its normal set or error handling after the
     * report.
     */
    private void loadResource(String url, final ImageView img) {
        PaySpmReportUtils.decalsRenderStart();
        Glide.with(getContext())
                .load(url)
                .listener(new RequestListener<String, GlideDrawable>() {
                    @Override
                    public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                        FLog.e(TAG,e);
                        Map<String,String> extInfo = new HashMap<>(INITIAL_CAPACITY);
                        extInfo.put("e",e.toString());
                        extInfo.put("isFirstResource",""+isFirstResource);
                        extInfo.put("model",model);
                        PaySpmReportUtils.reportException("Q30130","氛围加载失败(Q30130)",extInfo);
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                        FLog.e(TAG, "model=" + model);
                        PaySpmReportUtils.decalsExposure();
                        return false;
                    }

                }).into(img);

    }

    @Override
    public void showResulPayChannel(String payChannel) {

    }

    @Override
    public void show() {
        enterPageTime = SystemClock.elapsedRealtime();
        if (btnAction != null) {
            btnAction.setVisibility(View.GONE);
        }
        this.setOnShowListener(new OnShowListener() {

            @Override
            public void onShow(DialogInterface dialog) {
                FLog.i(TAG, "setOnShowListener");
                onShown();
                getPresenter().onShown();

                // The ActivityBus status event is posted from a worker thread, and failures are
                // only logged so they cannot break the show callback.
                ThreadUtils.execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            ActivityBus activityBus = new ActivityBus();
                            activityBus.setStatus(18);
                            EventBus.getDefault().post(activityBus);
                        }catch (Throwable t){
                            FLog.e(TAG,t);
                        }
                    }
                },"PayResult-PostEvent");


            }

        });
        super.show();
        initWebview();
        // Stage "1" marks a quick FLASH_SUCCESS result and "2" any other result; it is sent along
        // with the cost report in dismiss.
        stage = isQuickResult() ? "1" : "2";

        showPageTime = SystemClock.elapsedRealtime();
    }

    /**
     * Replaces the H5 view on each show, passing the current ftoken as barToken when a result
     * exists, and clears the ad-shown flag.
     */
    private void initWebview() {
        mH5Webview = new H5ViewEx();
        Map<String, String> extParam = new HashMap<>(INITIAL_CAPACITY);
        if (mMainResult != null) {
            extParam.put("barToken", mMainResult.ftoken);
        }
        mH5Webview.init(getContext(), extParam);
        FLog.i(TAG, "mH5Webview.init(mH5ViewCallback, extParam)");
        isShowAds.set(false);
    }

    @Override
    public boolean isQuickResult() {
        if (mMainResult != null && mMainResult.res != null) {
            return TextUtils.equals(mMainResult.res.getRetCode(), "FLASH_SUCCESS");
        }
        return false;
    }


    @Override
    public void onBtnClose() {
        ThreadUtils.execute(new Runnable() {
            @Override
            public void run() {
                getPresenter().dissmiss();
                PaySpmReportUtils.pageUserExit(mPageType,"");
            }
        },"CubeSuccessResult-onBtnClose");

    }

    /**
     * Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK. The intent
     * carries the target app id and this package name.
     */
    private void startMiniApp(String appId, Context currentContext) {
        Intent intent = new Intent("com.alipay.iot.xpaas.FullscreenInside");
        intent.putExtra("appId", appId);
        intent.putExtra("packageName", currentContext.getPackageName());
        if (!(currentContext instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        FLog.d(TAG, currentContext + " startActivity() intent=" + intent);
        currentContext.startActivity(intent);
    }

    @Override
    public Display getDisplay() {
        DisplayManager manager = (DisplayManager) getContext().getSystemService(Context.DISPLAY_SERVICE);
        if (mMainResult != null && mMainResult.insideParams != null && mMainResult.insideParams.doubleDisplays) {
            //如果是双屏需要选择副屏
            Display[] displays = manager.getDisplays();
            if (displays != null) {
                if (displays.length > 0) {
                    return displays[displays.length - 1];
                }
            }
        }
        return manager.getDisplay(0);
    }

    /**
     * A non-empty appId opens that app. Otherwise a broadcast goes out on the params' btnAction
     * with bizType RESULT_BTN_FUNCTION and a JSON body holding userId, deviceId and a session id.
     * The page is dismissed in both cases, while null params do nothing.
     */
    private void onCustomButtonClick(InsideParams goodsInfo) {
        if (goodsInfo != null) {
            String appId = goodsInfo.appId;
            if (!TextUtils.isEmpty(appId)) {
                startMiniApp(appId, getContext());
            }else{
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("userId", goodsInfo.userId);
                jsonObject.put("deviceId", PayResultConfig.getInstance().getDeviceId());
                postMessage2MiniProg(goodsInfo.btnAction,"RESULT_BTN_FUNCTION", jsonObject);
            }
            dismiss();
        }
    }

    /**
     * Sends the broadcast even with null params, just without bizValue. A session id is inserted
     * before serialising so it is part of the JSON string.
     */
    public void postMessage2MiniProg(String action, String bizType, JSONObject params) {
        FLog.i(TAG, " postMessage type=" + bizType + ",params=" + params + ",action=" + action);
        Intent intent = new Intent();
        intent.setAction(action);
        intent.putExtra("bizType", bizType);
        if (params != null) {
            insertSessionId(params);
            String value = params.toJSONString();
            intent.putExtra("bizValue", value);
        }
        getContext().sendBroadcast(intent);
    }

    /**
     * Keeps any sid already present, and adds the result's uuid only when a result exists and the
     * uuid is not empty.
     */
    private void insertSessionId(JSONObject data) {
        if(data != null){
            boolean isContainsKey = data.containsKey("sid");
            if (!isContainsKey) {
                if (mMainResult != null) {
                    String sid = mMainResult.insideParams.uuid;
                    if (!TextUtils.isEmpty(sid)) {
                        data.put("sid", sid);
                    }
                }
            }
        }
    }

    /**
     * Builds the animators that need no measurement. The amount panel grows from 0 to full scale
     * on start and from 0 to half scale on stop, and the logo stop animation scales it from 0.7
     * back to 1 with no vertical offset.
     */
    private void initAnimation() {
        FLog.i(TAG,"[initAnimation]  initAnimation ");

        PropertyValuesHolder holderX = PropertyValuesHolder.ofFloat("scaleX", 0F, 1F);
        PropertyValuesHolder holderY = PropertyValuesHolder.ofFloat("scaleY", 0F, 1F);
        animatorStartResultAmountRl = ObjectAnimator.ofPropertyValuesHolder(mResultAmountRl, holderX, holderY);
        FLog.i(TAG,"[initAnimation]  animatorStartResultAmountRl:"+animatorStartResultAmountRl);
        PropertyValuesHolder holderX2 = PropertyValuesHolder.ofFloat("scaleX", 0.7F, 1F);
        PropertyValuesHolder holderY2 = PropertyValuesHolder.ofFloat("scaleY", 0.7F, 1F);
        PropertyValuesHolder holderTranslationY2 = PropertyValuesHolder.ofFloat("translationY", 0, 0F);
        animatorStopLogo = ObjectAnimator.ofPropertyValuesHolder(resultSuccesslogo, holderX2, holderY2,holderTranslationY2);

        PropertyValuesHolder holderX3 = PropertyValuesHolder.ofFloat("scaleX", 0F, 0.5F);
        PropertyValuesHolder holderY3 = PropertyValuesHolder.ofFloat("scaleY", 0F, 0.5F);
        animatorStopResultAmountRl = ObjectAnimator.ofPropertyValuesHolder(mResultAmountRl, holderX3, holderY3);
    }

    /**
     * The logo's upward shift equals the amount panel's height, so while height is 0 this waits
     * for one global layout pass. It then removes itself so it runs once, records the height,
     * drops any old logo animator so startAnim rebuilds it, and starts the animations. Later calls
     * start at once with the stored height.
     */
    private void initHeight(){
        if(height == 0){
            mResultAmountRl.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                       @Override
                       public void onGlobalLayout() {
                           mResultAmountRl.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                           height = mResultAmountRl.getHeight();
                           animatorStartLogo = null;
                           animatorStartLogo = null;
                           startAnim();
                       }
                   });
            return;
        }

        startAnim();


    }

    /**
     * The logo shrinks from 1 to 0.7 and moves from 1 to -height pixels. With height 120 it rises
     * by about 120 pixels while the amount panel grows to full size, both over 300 ms.
     */
    private void startAnim(){
        if(animatorStartLogo == null){
            FLog.i(TAG,"[startAnim]+  startAnimheight:"+height);
            PropertyValuesHolder holderX = PropertyValuesHolder.ofFloat("scaleX", 1F, 0.7F);
            PropertyValuesHolder holderY = PropertyValuesHolder.ofFloat("scaleY", 1F, 0.7F);
            PropertyValuesHolder holderTranslationY = PropertyValuesHolder.ofFloat("translationY", 1F, -height);
            animatorStartLogo = ObjectAnimator.ofPropertyValuesHolder(resultSuccesslogo, holderX, holderY,holderTranslationY);
        }

        FLog.i(TAG,"[showActualAmountAnim]+" +
                " height:"+height+","+
                "--animatorStartLogo:"+animatorStartLogo+","+
                "--animatorStartResultAmountRl:"+animatorStartResultAmountRl);
        if (animatorStartLogo != null && animatorStartResultAmountRl != null) {
            FLog.i(TAG,"[showActualAmountAnim]+  start anim");

            animatorStartLogo.setDuration(300);
            animatorStartLogo.start();
            animatorStartResultAmountRl.setDuration(300);
            animatorStartResultAmountRl.start();
        }
    }


    @Override
    public void showResultTitle(String title) {
        super.showResultTitle(title);
        mResultTitle.setText(title);
    }

    @Override
    public void setAdsHeight(int height) {
    }

    @Override
    public void showDefaultAds() {
        FLog.i(TAG, "[showDefaultAds] start show default ads");
        ImageView imageView = (ImageView) findViewById(R.id.result_ad_placeholder);
        PaySpmReportUtils.reportException("payresult", "Q30206", "默认展位(Q30206)");

        if (imageView != null) {
            FLog.i(TAG, "[showDefaultAds]  show default ads");
            imageView.setImageResource(R.drawable.payresult_success_result_placeholder);
            imageView.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void showDefaultAds(String url) {
        FLog.i(TAG, "[showDefaultAds] start show yu_pan  ads url:" + url);
        ImageView imageView = (ImageView) findViewById(R.id.result_ad_placeholder);
        if (imageView != null) {
            try {
                if (url.toLowerCase().endsWith("mp3") || url.toLowerCase().endsWith("mp4")  || url.toLowerCase().endsWith("gif")) {
                    imageView.setImageResource(R.drawable.payresult_success_result_placeholder);
                    imageView.setVisibility(View.VISIBLE);
                    PaySpmReportUtils.reportException("payresult", "Q30207", "文件校验异常(Q30207)");
                    FLog.i(TAG, "[showDefaultAds] show yu_pan  ads return");
                    return;
                }

                // A stored URL that differs from this one clears the Glide disk cache before the
                // new URL is saved, so a changed image is not served from the old cache. When
                // nothing is stored yet, the URL is saved without clearing.
                String localKey = SpUtils.get(getContext(), KEY_YUPANADS, "");
                FLog.i(TAG, "[showDefaultAds] localUrl:" + localKey);
                if (!TextUtils.isEmpty(localKey)) {
                    if (!localKey.equals(url)) {
                        FLog.i(TAG, "[showDefaultAds] no equals");
                        clearGlideDiskCache();
                        SpUtils.put(getContext(), KEY_YUPANADS, url);
                    }
                    FLog.i(TAG, "[showDefaultAds] yes equals");
                } else {
                    SpUtils.put(getContext(), KEY_YUPANADS, url);
                    FLog.i(TAG, "[showDefaultAds] put url");
                }

                // Glide shows the placeholder on error by itself; the listener only reports the
                // failure or a successful display and returns false, so normal handling goes on.
                Glide.with(this.getContext())
                        .load(url)
                        .error(R.drawable.payresult_success_result_placeholder)
                        .listener(new RequestListener<String, GlideDrawable>() {
                            @Override
                            public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                                FLog.i(TAG, "[showDefaultAds] show yu_pan exception:" + e);
                                PaySpmReportUtils.reportException("payresult", "Q30208", "兜底展位加载异常(Q30208)");
                                return false;
                            }

                            @Override
                            public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                                FLog.i(TAG, "[showDefaultAds]  show yu_pan default ads");
                                PaySpmReportUtils.reportYuPanAds("payresult");
                                return false;
                            }
                        })
                        .into(imageView);

            } catch (Throwable t) {
                imageView.setImageResource(R.drawable.payresult_success_result_placeholder);
                imageView.setVisibility(View.VISIBLE);
                FLog.i(TAG, "[showDefaultAds] Throwable:" + t);
                PaySpmReportUtils.reportException("payresult", "Q30209", "兜底展位加载异常(Q30209)");
            }

        }

    }

    @Override
    public void showResultDetail(List<ResultDetail> details) {
        super.showResultDetail(details);
        if (mAdapter == null) {
            mAdapter = new DetailAdapter(getContext());
        }
        mAdapter.setData(details);
        mLvDetails.setAdapter(mAdapter);
        mLvDetails.setVisibility(View.VISIBLE);
    }

    /**
     * True only for landscape; portrait and any other orientation value count as not landscape.
     */
    public boolean isScreenLand() {
        Configuration mConfiguration = this.getResources().getConfiguration(); //获取设置的配置信息
        int ori = mConfiguration.orientation; //获取屏幕方向
        if (ori == Configuration.ORIENTATION_LANDSCAPE) {
            return true;
        } else if (ori == Configuration.ORIENTATION_PORTRAIT) {
            return false;
        }
        return false;
    }

    @Override
    public void showCubeAds(BoothInfo info, boolean changeRefresh) {
        addCubeWebview(info, changeRefresh);
    }

    @Override
    public void showAds(String url, String content, boolean changeRefresh) {
        // The base class handles the call first, then the booth page is built from the URL and
        // content.
        super.showAds(url,content, changeRefresh);
        addAdsWebview(url, content, changeRefresh);
    }

    @Override
    public void showAds(BoothInfo info,boolean changeRefresh) {
        addAdsWebview(info, changeRefresh);
    }

    @Override
    public void showPaySuccess(){
        FLog.i(TAG,"[showPaySuccess]  isQuickPay=true one");
        rlOpenAnim.setVisibility(View.VISIBLE);
        rlCloseAnim.setVisibility(View.GONE);
    }

    @Override
    public void showActualAmount(String actualAmount) {
        super.showActualAmount(actualAmount);
        FLog.i(TAG,"[showActualAmount] showActualAmount"+actualAmount +"isQuickPay=false");
        rlCloseAnim.setVisibility(View.VISIBLE);
        rlOpenAnim.setVisibility(View.INVISIBLE);
        mResultAmountColseAnim.setText(actualAmount);
    }

    @Override
    public void showActualAmountAnim(String actualAmount,boolean containResultPay) {
        super.showActualAmountAnim(actualAmount,containResultPay);
        FLog.i(TAG,"[showActualAmountAnim] actualAmount="+actualAmount +",isOpenAnim="+containResultPay +"isQuickPay=true two");

        rlOpenAnim.setVisibility(View.VISIBLE);
        rlCloseAnim.setVisibility(View.GONE);

        // The amount is only set and animated when the result holds a paid amount; otherwise only
        // the animated panel is shown.
        if(containResultPay){
            mResultAmount.setText(actualAmount);
            mResultAmountRl.setVisibility(View.VISIBLE);
            initHeight();
        }

    }

    @Override
    public void showResultDetail(List<ResultDetail> details, boolean foldable) {
        super.showResultDetail(details, foldable);
        if (mAdapter == null) {
            mAdapter = new DetailAdapter(getContext());
        }

        mAdapter.setData(details, foldable);
        mLvDetails.setAdapter(mAdapter);
        mLvDetails.setVisibility(View.VISIBLE);
    }

    @Override
    public synchronized void updateResult(MainResult newResult) {
        FLog.i(TAG, "updateResult newResult=" + newResult);
        if (newResult == null) {
            return;
        }
        List<ResultPageQuery.ModuleView> modulesViews = newResult.res.getModulesList();
        for (ResultPageQuery.ModuleView moduleView : modulesViews) {
            String type = moduleView.getType();
            if ("Payment".equals(type)) {
                    String paymentData = moduleView.getData();
                    FLog.i(TAG, "updateResult 二阶段data=" + paymentData);
                    PayInfo actualPayInfo = null;
                    try {
                        actualPayInfo = JSON.parseObject(paymentData, PayInfo.class);
                    } catch (Throwable t) {
                        FLog.e(TAG, t);
                    }
                    FLog.e(TAG, "[updateResult]Second type=" + type);
                    getPresenter().showPayDetail(actualPayInfo, true, true);
            } else if ("BusinessOperation".equals(type) || "CdpOperation".equals(type)) {

                    boolean isAdsShowing = isAdsShowing();
                    FLog.i(TAG, "updateResult isAdsShowing=" + isAdsShowing);
                    if (!isAdsShowing) {
                        getPresenter().showAds(moduleView,newResult.isFromPush);
                    }
            }
        }
        // Assigned after the loop, so presenter calls made inside it still see the previous
        // result.
        super.mMainResult = newResult;
    }



    @Override
    public void updateContent(ContentResultEvent contentResultEvent) {
        PayResultPresenter payPresenter = getPresenter();
        if (payPresenter != null) {
            payPresenter.onContentResultEvent(contentResultEvent);
        }
    }


    @Override
    public void addRpcHeader(Map<String, String> rpcHeader) {
        super.addRpcHeader(rpcHeader);
        addPayTraceId(rpcHeader);
        FLog.i(TAG, "addRpcHeader(Map<String, String> rpcHeader)"+rpcHeader);

        if (mH5Webview != null && rpcHeader != null) {
            mH5Webview.addRpcHeader(rpcHeader);
            mH5Webview.setBarToken(mMainResult.ftoken);
        }

        // Clearing first makes the cache an exact copy of the latest headers, not a merge with
        // older ones.
        mRpcHeader.clear();
        if (rpcHeader != null){
            mRpcHeader.putAll(rpcHeader);
        }

        if(mOperationView != null){
            mOperationView.getPresenter().addRpcHeader(rpcHeader);
        }

        H5ViewEx ve = NebulaPreload.getInstance().getPreheatH5View();
        if(ve != null){
            ve.addRpcHeader(rpcHeader);
            ve.setBarToken(mMainResult.ftoken);
        }

    }

    @Override
    public void dismiss() {
        super.dismiss();
        if(mOperationView != null){
            FLog.i(TAG, "[destroy] invoke");
            mOperationView.getPresenter().destroy();
        }

        mAdContainer.removeAllViews();
        mOffScreenAdContainer.removeAllViews();
        if (animatorStartLogo != null && animatorStartResultAmountRl != null
                && animatorStopLogo != null && animatorStopResultAmountRl != null) {
            animatorStartLogo.cancel();
            animatorStartResultAmountRl.cancel();

            animatorStopLogo.cancel();
            animatorStopResultAmountRl.cancel();
        }
        FLog.i(TAG, "mH5Webview.destroy()");
        if (mH5Webview != null){
            mH5Webview.destroy();
        }

        NebulaPreload.getInstance().release();

        getPresenter().hide();

        if (!PayResultConfig.getInstance().closeDecals()) {
            ThreadUtils.getMainHandler().postDelayed(new Runnable() {

                @Override
                public void run() {
                    if (mDecals.getVisibility() == View.VISIBLE) {
                        // Clears the request and loads null into the view so Glide drops the decal
                        // image; the 1000 ms delay runs after the dialog is gone.
                        Glide.clear(mDecals);
                        Glide.with(getContext()).load((Object) null).into(mDecals);
                    }
                }
            }, 1000);
        }
        FLog.i(TAG, "dismiss() --close");
        long enterServicetoShow = showPageTime - PayResultConfig.getInstance().getEnterPayResultServiceTime();
        long exposurePageToShow = PayResultConfig.getInstance().getAdsExposureTime() - showPageTime;

        long sumTime = showPageTime - enterPageTime;
        // Negative gaps, such as an ad exposure time earlier than the booth or page time, are
        // clamped to 0. With exposure 1400, booth 1300 and show 1250, open2Exp is 100 and
        // exposurePageToShow is 150.
        long open2Exp = PayResultConfig.getInstance().getAdsExposureTime() - boothCreatTime;
        open2Exp = open2Exp > 0 ? open2Exp : 0;
        exposurePageToShow = exposurePageToShow > 0 ? exposurePageToShow : 0;
        PaySpmReportUtils.reportCostTime("openResult", sumTime, enterServicetoShow,
                0, open2Exp, exposurePageToShow,stage);
    }

    /**
     * Elapsed-realtime stamps set in show() and read in dismiss; stage is set in show() to "1" or
     * "2".
     */
    public long enterPageTime;
    public long showPageTime;
    public String stage;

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
        if (mAdapter != null) {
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

        if(mResultAmountRl.getVisibility() == View.VISIBLE && resultSuccesslogo != null && mResultAmountRl != null){
            FLog.i(TAG,"onStop() + view reduction");
            if (animatorStopLogo != null && animatorStopResultAmountRl != null ) {
                animatorStopLogo.setDuration(30);
                animatorStopLogo.start();
                animatorStopResultAmountRl.setDuration(30);
                animatorStopResultAmountRl.start();
            }
            mResultAmountRl.setVisibility(View.INVISIBLE);
        }

        if(mResultAmount != null){
            mResultAmount.setText("");
        }

        if(mResultAmountColseAnim != null){
            mResultAmountColseAnim.setText("");
        }

        if(rlCloseAnim != null){
            rlCloseAnim.setVisibility(View.GONE);
        }

        if(rlOpenAnim != null ){
            rlOpenAnim.setVisibility(View.INVISIBLE);
        }

        ImageView imageView = (ImageView) findViewById(R.id.result_ad_placeholder);
        if(imageView != null){
            // Resource id 0 clears the image.
            imageView.setImageResource(0);
            imageView.setVisibility(View.GONE);
        }
    }

    @Override
    public void hide() {
        super.hide();
    }

    /**
     * Measured amount panel height in pixels; 0 means not yet measured, so initHeight waits for a
     * layout pass.
     */
    public int height = 0;
    /**
     * Elapsed-realtime stamp of the last booth creation, used for the open-to-exposure time in
     * dismiss.
     */
    public long boothCreatTime;
    public OperationView mOperationView = null;

    @Override
    public void showBtnAction(InsideParams insideParams) {
        if (insideParams != null && !TextUtils.isEmpty(insideParams.btnName)) {
            btnAction.setText(insideParams.btnName);
            btnAction.setVisibility(View.VISIBLE);
        }
    }
}
