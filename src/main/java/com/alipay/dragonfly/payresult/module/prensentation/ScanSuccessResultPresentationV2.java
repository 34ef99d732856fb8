/*
 * Shows a payment-success result screen on a chosen Display, with a header of amount, title and
 * logo, a detail list, an optional action button, and an ad area. The ad area is filled by an H5
 * page, a cube operation view, or a placeholder image. The presenter from createPresenter feeds it
 * through updateResult and the show* callbacks. This class binds views in onCreate, builds a fresh
 * H5ViewEx in show, and releases it all in dismiss. isQuickPayResult switches between an
 * open-animation header and a close-animation header, and later title and icon calls read it to
 * choose their target views. RPC headers are kept in mRpcHeader for views created later, and
 * dismiss reports timings built from timestamps taken in show and addAdsWebview.
 */
package com.alipay.dragonfly.payresult.module.prensentation;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.hardware.display.DisplayManager;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Pair;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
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
import com.alipay.dragonfly.payresult.module.presenter.ScanSuccessPayResultPresenterV2;
import com.alipay.dragonfly.payresult.module.view.DetailAdapterOnLineV2;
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

@MpaasClassInfo(ExportJarName = "unknown", Level = "product", BundleName = "iot-component-payresult", Product = ":iot-component-payresult")
public class ScanSuccessResultPresentationV2 extends BaseResultPresentation {
    private static final String TAG = ScanSuccessResultPresentationV2.class.getSimpleName();

    /**
     * Preference key that stores the last fallback image URL, so showDefaultAds can tell when the
     * URL has changed and the Glide disk cache should be cleared.
     */
    private static final String KEY_YUPANADS = "yuPanAds";
    /**
     * Set to true when a web ad page starts being built, and reset to false by initWebview on
     * every show.
     */
    private AtomicBoolean isShowAds = new AtomicBoolean(false);

    /**
     * Copy of the last header map given to addRpcHeader, so a cube view created afterwards in
     * addCubeWebview receives the same headers.
     */
    private Map<String, String> mRpcHeader = new HashMap<String, String>();
    /**
     * Result of the preload check for the last booth, reported together with the H5 service
     * availability.
     */
    private boolean isPrewebviewAvailable = false;
    private ScanSuccessResultPresentationV2 self = this;
    public TextView mResultAmount;
    public TextView mResultAmountColseAnim;
    public ImageView resultLogo;
    public ImageView resultLogoAnim;
    public LinearLayout mResultAmountRl;
    public TextView mResultTitle;
    public TextView mResultTitleCloseAnim;
    public Button mResultCountdown;
    public Button btnAction;
    public AScrollListView mLvDetails;
    public OperationView mOperationView = null;
    private H5ViewEx mH5Webview;
    private DetailAdapterOnLineV2 mAdapter;
    public LinearLayout mAdContainer;
    /**
     * Timestamps from elapsedRealtime: enterPageTime is taken at the start of show, showPageTime
     * after super.show and initWebview, and boothCreatTime when a booth web ad starts building.
     * dismiss subtracts them to get its timings.
     */
    public long showPageTime;
    public long boothCreatTime;
    public long enterPageTime;
    /**
     * "1" for a quick result and "2" otherwise, computed in show and passed as the stage of the
     * cost-time report.
     */
    public String stage;
    /**
     * Measured height of the amount row; 0 means it has not been measured yet. startAnim moves the
     * logo up by this many pixels.
     */
    public int height = 0;
    public RelativeLayout rlCloseAnim;
    public RelativeLayout rlOpenAnim;
    /**
     * True after showPaySuccess or showActualAmountAnim, false after showActualAmount;
     * showResultTitle and showIconType read it to decide whether to write the open-animation views
     * or the close-animation views.
     */
    public boolean isQuickPayResult = false;
    public LinearLayout resultSuccesslogo;
    /**
     * The start animators shrink and raise the logo and grow the amount row, and the stop
     * animators reverse them; animatorStartLogo stays null until startAnim builds it.
     */
    public ObjectAnimator animatorStartLogo;
    public ObjectAnimator animatorStartResultAmountRl;
    public ObjectAnimator animatorStopLogo;
    public ObjectAnimator animatorStopResultAmountRl;

    public ScanSuccessResultPresentationV2(Context context, Display display, DisplayData displayData, int theme) {
        super(context, display, displayData, theme);

    }

    public ScanSuccessResultPresentationV2(Context context, Display display, DisplayData displayData) {
        super(context, display, displayData);

    }

    @NonNull
    @Override
    public PayResultPresenter createPresenter() {
        return new ScanSuccessPayResultPresenterV2();
    }

    /**
     * Binds every view and click handler before initAnimation runs, because the animators capture
     * these view references as their targets when they are created.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.payresult_success_layout_anim_online_v2);
        mResultCountdown = (Button) findViewById(R.id.result_widget_countdown);
        mAdContainer = (LinearLayout) findViewById(R.id.result_ad_container);

        mResultAmount = (TextView) findViewById(R.id.result_amount);
        mResultAmountRl = (LinearLayout) findViewById(R.id.result_amount_rl);
        resultSuccesslogo = (LinearLayout) findViewById(R.id.result_success_logo);

        mResultTitle = (TextView) findViewById(R.id.result_title);
        mResultTitleCloseAnim = (TextView) findViewById(R.id.result_title_close_anim);
        resultLogo = (ImageView) findViewById(R.id.result_logo);

        resultLogoAnim = (ImageView) findViewById(R.id.result_logo_anim);
        mLvDetails = (AScrollListView) findViewById(R.id.result_detail_list);
        btnAction = (Button) findViewById(R.id.result_btn_action);
        mResultAmountColseAnim = (TextView) findViewById(R.id.result_amount_close_anim);
        rlCloseAnim = (RelativeLayout) findViewById(R.id.rl_colse_anim);
        rlOpenAnim = (RelativeLayout) findViewById(R.id.rl_open_anim);

        btnAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onViewClick(v);
            }
        });

        mResultCountdown.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBtnClose();
            }
        });

        // Hands the countdown button to the base class field so base-class code can work with the
        // same button.
        mBaseResultCountdown = mResultCountdown;

        mPageType = "Success";
        mActivityType = "2.0";
        FLog.i(TAG, "onCreate");
        // Has to come after the findViewById calls above, otherwise the animators would be built
        // on null targets.
        initAnimation();
    }

    private void initAnimation() {
        FLog.i(TAG, "[initAnimation]  initAnimation ");
        // Grows the amount row from zero to full scale; startAnim runs it.
        PropertyValuesHolder rotationn1 = PropertyValuesHolder.ofFloat("scaleX", 0.0F, 1.0F);
        PropertyValuesHolder rotationn2 = PropertyValuesHolder.ofFloat("scaleY", 0.0F, 1.0F);
        animatorStartResultAmountRl = ObjectAnimator.ofPropertyValuesHolder(mResultAmountRl, rotationn1, rotationn2);

        FLog.i(TAG, "[initAnimation]  animatorStartResultAmountRl:" + animatorStartResultAmountRl);
        // Takes the logo from 0.7 back to full size, and a translationY of 0 to 0 snaps it back to
        // its resting position, undoing the upward shift applied by startAnim.
        PropertyValuesHolder logo1 = PropertyValuesHolder.ofFloat("scaleX", 0.7f, 1f);
        PropertyValuesHolder logo2 = PropertyValuesHolder.ofFloat("scaleY", 0.7f, 1f);
        PropertyValuesHolder logo3 = PropertyValuesHolder.ofFloat("translationY", 0f, 0f);
        animatorStopLogo = ObjectAnimator.ofPropertyValuesHolder(resultSuccesslogo, logo1, logo2, logo3);

        // Collapses the amount row toward zero scale when the screen is stopped.
        PropertyValuesHolder rotation1 = PropertyValuesHolder.ofFloat("scaleX", 0.0F, 0.5F);
        PropertyValuesHolder rotation2 = PropertyValuesHolder.ofFloat("scaleY", 0.0F, 0.5F);
        animatorStopResultAmountRl = ObjectAnimator.ofPropertyValuesHolder(mResultAmountRl, rotation1, rotation2);
    }

    /**
     * When insideParams.doubleDisplays is set, returns the last display in the DisplayManager
     * list; for example, with displays [0, 1] it returns display 1. Otherwise it asks for display
     * 0. The ad sizing code uses the width of this display.
     */
    @Override
    public Display getDisplay() {
        DisplayManager mDisplayManager = (DisplayManager) getContext().getSystemService(Context.DISPLAY_SERVICE);
        if (mMainResult != null && mMainResult.insideParams != null && mMainResult.insideParams.doubleDisplays) {
            Display[] displays = mDisplayManager.getDisplays();
            if (displays != null && displays.length > 0) {
                return displays[displays.length - 1];
            }
        }
        return mDisplayManager.getDisplay(0);
    }

    @Override
    public void onStart() {
        super.onStart();
        FLog.i(TAG, "onStart()");
    }

    /**
     * Resets the header to its state before animation, so the next show starts with no amount
     * text, a hidden amount row and no placeholder image.
     */
    @Override
    public void onStop() {
        super.onStop();
        FLog.i(TAG, "onStop()");
        if (mResultAmountRl.getVisibility() == View.VISIBLE && resultSuccesslogo != null && mResultAmountRl != null) {
            FLog.i(TAG, "onStop() + view reduction");

            if (animatorStopLogo != null && animatorStopResultAmountRl != null) {
                // A 30 ms duration snaps the logo and the amount row back almost at once, before
                // the row is hidden.
                animatorStopLogo.setDuration(30);
                animatorStopLogo.start();
                animatorStopResultAmountRl.setDuration(30);
                animatorStopResultAmountRl.start();
            }
            // Hidden rather than gone; showActualAmountAnim makes it visible again before it
            // animates.
            mResultAmountRl.setVisibility(View.INVISIBLE);
        }
        if (mResultAmount != null) {
            mResultAmount.setText("");
        }
        if (mResultAmountColseAnim != null) {
            mResultAmountColseAnim.setText("");
        }
        if (rlCloseAnim != null) {
            rlCloseAnim.setVisibility(View.GONE);
        }
        if (rlOpenAnim != null) {
            rlOpenAnim.setVisibility(View.INVISIBLE);
        }
        // Clears the placeholder image so that a later show does not briefly display the previous
        // fallback picture.
        ImageView mImageviewDefault = (ImageView) findViewById(R.id.result_ad_placeholder);
        if (mImageviewDefault != null) {
            mImageviewDefault.setImageResource(0);
            mImageviewDefault.setVisibility(View.GONE);
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        FLog.i(TAG, "onAttachedToWindow()");
        getPresenter().onAttachedToWindow();
    }

    /**
     * Destroys the adapter and clears the field, so showResultDetail builds a new adapter after
     * the view is attached again.
     */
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

    /**
     * Does nothing until a result has been delivered, because the button action comes from
     * mMainResult.insideParams.
     */
    public void onViewClick(View v) {
        if (mMainResult != null) {
            onCustomButtonClick(mMainResult.insideParams);
        }
    }

    /**
     * The order of steps matters. The listener is registered before super.show so that onShow
     * fires. The action button is hidden first so that showBtnAction alone can reveal it.
     * initWebview runs after super.show, so every display gets a new H5ViewEx. stage is read from
     * whatever mMainResult holds at this moment.
     */
    @Override
    public void show() {
        enterPageTime = SystemClock.elapsedRealtime();
        if (btnAction != null) {
            btnAction.setVisibility(View.GONE);
        }

        setOnShowListener(new OnShowListener() {

            @Override
            public void onShow(DialogInterface dialog) {
                FLog.i(TAG, "setOnShowListener");
                onShown();
                getPresenter().onShown();
                // Posts an ActivityBus event with status 18 on the EventBus from a ThreadUtils
                // worker instead of the UI thread.
                ThreadUtils.execute(new Runnable() {
                    @Override
                    public void run() {
                        ActivityBus activityBus = new ActivityBus();
                        activityBus.setStatus(18);
                        EventBus.getDefault().post(activityBus);
                    }
                });
            }
        });
        super.show();
        initWebview();
        stage = isQuickResult() ? "1" : "2";
        showPageTime = SystemClock.elapsedRealtime();
    }

    @Override
    public void hide() {
        super.hide();
    }

    /**
     * Tears down in this order: the operation view presenter, the ad views, the running animators,
     * the H5 view and the preload. After that the presenter is hidden and the timings are
     * reported.
     */
    @Override
    public void dismiss() {
        super.dismiss();

        if (mOperationView != null) {
            FLog.i(TAG, "[destroy] invoke");
            mOperationView.getPresenter().destroy();
        }
        // Empties the ad container so that no web or cube view stays attached after the screen
        // closes.
        mAdContainer.removeAllViews();

        // animatorStartLogo is non-null only once startAnim has run, so these cancels happen only
        // if the start animation was ever built.
        if (animatorStartLogo != null && animatorStartResultAmountRl != null && animatorStopLogo != null && animatorStopResultAmountRl != null) {
            animatorStartLogo.cancel();
            animatorStartResultAmountRl.cancel();
            animatorStopLogo.cancel();
            animatorStopResultAmountRl.cancel();
        }
        FLog.i(TAG, "mH5Webview.destroy()");
        if (mH5Webview != null) {
            mH5Webview.destroy();
        }
        NebulaPreload.getInstance().release();
        getPresenter().hide();
        FLog.i(TAG, "dismiss() --close");

        // answerTime runs from when the result service was entered to when the page was shown.
        // unloadTime is the time spent in super.show and initWebview. Both ad timings are clamped
        // at zero; for example, showPageTime 5000 with exposure 5800 gives a filling time of 800,
        // and an exposure recorded before 5000 gives 0.
        long answerTime = showPageTime - PayResultConfig.getInstance().getEnterPayResultServiceTime();

        long adsFillingTime = PayResultConfig.getInstance().getAdsExposureTime() - showPageTime;
        long unloadTime = showPageTime - enterPageTime;

        long adsRenderTime = PayResultConfig.getInstance().getAdsExposureTime() - boothCreatTime;
        adsRenderTime = adsRenderTime > 0 ? adsRenderTime : 0;
        adsFillingTime = adsFillingTime > 0 ? adsFillingTime : 0;
        PaySpmReportUtils.reportCostTime("openResult", unloadTime, answerTime, 0, adsRenderTime, adsFillingTime, stage);
        FLog.i(TAG, "dismiss() --close");
    }

    @Override
    public void setAdsHeight(int height) {
        try {
            FLog.i(TAG, "setAdsHeight " + height);
        } catch (Exception e) {
            FLog.e(TAG, e.toString());
        }
    }

    /**
     * The countdown button's close handler; it calls the presenter's dissmiss on a ThreadUtils
     * worker, not on the click thread.
     */
    @Override
    public void onBtnClose() {
        ThreadUtils.execute(new Runnable() {
            @Override
            public void run() {
                getPresenter().dissmiss();
            }
        });
    }

    /**
     * Handles a second result page. Payment modules are parsed into PayInfo with fastjson; if
     * parsing throws, info stays null and is still passed to showPayDetail. BusinessOperation and
     * CdpOperation modules request ads only while no ad is showing. mMainResult is replaced only
     * after the loop, so presenter calls made during the loop still see the previous result.
     */
    @Override
    public void updateResult(MainResult newMainResult) {
        FLog.i(TAG, "updateResult newResult=" + newMainResult);
        if (newMainResult == null) {
            return;
        }

        ResultPageQuery.ResultPageQueryRes res = newMainResult.res;

        for (ResultPageQuery.ModuleView itemView : res.getModulesList()) {
            String type = itemView.getType();
            if ("Payment".equals(type)) {
                String data = itemView.getData();
                FLog.e(TAG, "[updateResult] Second  data=" + data);
                PayInfo info = null;
                try {
                    info = JSON.parseObject(data, PayInfo.class);
                } catch (Throwable e) {
                    FLog.e(TAG, e);
                }
                FLog.e(TAG, "[updateResult]Second type=" + type);
                getPresenter().showPayDetail(info, true, true);
                continue;
            }
            if ("BusinessOperation".equals(type) || "CdpOperation".equals(type)) {

                FLog.i(TAG, "updateResult isAdsShowing=" + isAdsShowing());
                if (!isAdsShowing()) {
                    getPresenter().showAds(itemView, newMainResult.isFromPush);
                }

            }
        }
        mMainResult = newMainResult;
    }

    /**
     * Forwards the content event to the presenter when one exists.
     */
    @Override
    public void updateContent(ContentResultEvent contentResult) {
        PayResultPresenter presenter = getPresenter();
        if (presenter != null) {
            presenter.onContentResultEvent(contentResult);
        }
    }

    /**
     * Starts the fullscreen mini-app activity for the given appId. Android requires
     * FLAG_ACTIVITY_NEW_TASK when startActivity is called from a Context that is not an Activity.
     */
    private void startMiniApp(String appId, Context context) {
        Intent intent = new Intent("com.alipay.iot.xpaas.FullscreenInside");
        intent.putExtra("appId", appId);
        intent.putExtra("packageName", context.getPackageName());
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        FLog.d(TAG, context + " startActivity() intent=" + intent);
        context.startActivity(intent);

    }

    /**
     * Builds a booth web ad. It either reuses the preheated Nebula page or creates a new page on
     * mH5Webview, then adds the scan headers and places the view as the only child of the ad
     * container. mH5Webview is created in initWebview, so show must have run before this point.
     */
    private void addAdsWebview(BoothInfo boothInfo, boolean isFromPush) {
        boothCreatTime = SystemClock.elapsedRealtime();
        //上报广告创建时间
        IotReportUtils.reportWebViewCreate(mMainResult);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        isShowAds.set(true);

        ImageView mImageviewDefault = (ImageView) findViewById(R.id.result_ad_placeholder);

        if (null != mImageviewDefault) {
            mImageviewDefault.setVisibility(View.GONE);
        }

        // The ad is sized to a fraction of the display width at a 732:618 ratio. In portrait, a
        // width of 1080 gives w = 972 and h = 972*618/732 = 820. In landscape, 1920*0.4268 gives w
        // = 819 and h = 691. Integer division drops the fraction.
        if (PayResultConfig.getInstance().openAdapter()) {
            int designWidth = 732;
            int adsHeight = 618;
            //适配
            float expectWidth = isScreenLand() ? 0.4268f : 0.9f;
            int w = (int) (getDisplay().getWidth() * expectWidth);
            int h = w * adsHeight / designWidth;
            // Starts the query with '?' or continues it with '&' depending on the URL. A URL with
            // no query therefore ends as ?openAdapter=true&clientWidth=972&clientHeight=820.
            if (boothInfo.url.contains("?")) {
                boothInfo.url += "&openAdapter=" + "true";
            } else {
                boothInfo.url += "?openAdapter=" + "true";
            }
            boothInfo.url += "&clientWidth=" + w;
            boothInfo.url += "&clientHeight=" + h;
        }

        if (boothInfo != null) {
            // Sends the barcode to the page through extData; if no result has arrived yet, an
            // empty string is used.
            boothInfo.extData.put("barcode", mMainResult != null ? mMainResult.barCode : "");
        }
        // When the H5 service is missing or returns no pair, isAvailable stays false and the
        // preheated page is not used.
        H5Service h5Service = ServiceManager.getInstance().getService(H5Service.class);
        Pair<Boolean, String> available = null;
        if (h5Service != null) {
            available = h5Service.isAvailable(boothInfo.appId);
        }
        boolean isAvailable = false;
        if (null != available) {
            isAvailable = available.first;
        }
        View webview = null;
        isPrewebviewAvailable = NebulaPreload.getInstance().isAvailable(boothInfo);
        // The preheated page is used only when both the preload and the H5 service report that it
        // is available for this booth; its content is replaced with the booth content first.
        if (isPrewebviewAvailable && isAvailable) {
            NebulaPreload.getInstance().setContent(boothInfo.content);
            webview = NebulaPreload.getInstance().getPreheatH5Page(getContext()).getContentView();
        }
        // Fallback path: stops the preload from loading and creates a new page. If that also
        // fails, it reports Q1219, empties the container and returns before any headers are added.
        if (null == webview) {
            NebulaPreload.getInstance().stopLoading();
            webview = mH5Webview.createH5Page(getContext(), boothInfo);
            if (null == webview) {
                FLog.i(TAG, "webview is null");
                IotReportUtils.reportResultException("Q1219",
                        "\u5c55\u4f4d\u6e32\u67d3\u5931\u8d25\uff0c\u5efa\u8bae\u91cd\u8bd5(Q1219)");
                mAdContainer.removeAllViews();
                return;
            }
        }
        // A transparent background lets the container behind the web page show through.
        webview.setBackgroundColor(Color.TRANSPARENT);
        addHeaderForScan();
        IotReportUtils.reportWebviewStartMode(boothInfo, isPrewebviewAvailable, isAvailable);
        FLog.i(TAG, "url=" + boothInfo.url + ",webview=" + webview + ",isAvailable=" + isAvailable + ",isPrewebviewAvailable=" + isPrewebviewAvailable);
        webview.setLayoutParams(params);
        // Removing all children first ensures the container never holds more than one ad view.
        mAdContainer.removeAllViews();
        mAdContainer.addView(webview);
    }

    /**
     * String-based variant: marks the result engineType as "h5", passes content through extParam
     * and always creates a new page, with no preload path. If page creation fails, the container
     * is still emptied, so any earlier ad disappears.
     */
    private void addAdsWebview(String url, String content, boolean isFromPush) {
        mMainResult.engineType = "h5";
        //上报广告创建时间
        IotReportUtils.reportWebViewCreate(mMainResult);
        Map<String, String> extParam = new HashMap<String, String>();
        extParam.put("content", content);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        isShowAds.set(true);

        ImageView mImageviewDefault = (ImageView) findViewById(R.id.result_ad_placeholder);

        if (null != mImageviewDefault) {
            mImageviewDefault.setVisibility(View.GONE);
        }

        // Uses the same sizing and query building as the booth variant; for example, a 1080-wide
        // portrait display gives clientWidth 972 and clientHeight 820.
        if (PayResultConfig.getInstance().openAdapter()) {
            //适配
            int w = (int) (getDisplay().getWidth() * (isScreenLand() ? 0.4268f : 0.9f));
            int h = w * 618 / 732;
            String adaptedUrl = (url.contains("?") ? url + "&openAdapter=true" : url + "?openAdapter=true")
                    + "&clientWidth=" + w;
            url = adaptedUrl + "&clientHeight=" + h;
        }
        FLog.i(TAG, "url=" + url);
        View webview = mH5Webview.createH5Page(getContext(), url, PayResult.getAppid(), extParam);
        addHeaderForScan();
        if (webview != null) {
            webview.setLayoutParams(params);
        } else {
            FLog.i(TAG, "webview is null");
            IotReportUtils.reportResultException("Q1219",
                    "\u5c55\u4f4d\u6e32\u67d3\u5931\u8d25\uff0c\u5efa\u8bae\u91cd\u8bd5(Q1219)");
        }
        mAdContainer.removeAllViews();
        if (webview != null) {
            mAdContainer.addView(webview);
        }
    }

    /**
     * Sends payTraceId to the web view only for results that are not face payments (isFace false).
     * If the trace id is empty, an empty header map is passed instead.
     */
    private void addHeaderForScan() {
        if (mMainResult != null && mMainResult.insideParams != null && !mMainResult.insideParams.isFace) {
            String payTraceId = LoggerUtils.getBizExternValue("payTraceId");
            Map<String, String> rpcHeader = new HashMap<String, String>();
            if (!TextUtils.isEmpty(payTraceId)) {
                rpcHeader.put("payTraceId", payTraceId);
            }
            mH5Webview.addRpcHeader(rpcHeader);
        }
    }

    /**
     * Builds the ad through the OperationManager as a cube view. It marks engineType as "cube",
     * fills OperationParam from the booth and ftoken, and applies the headers saved in mRpcHeader.
     * Any failure is reported and a cube fail event is recorded.
     */
    private void addCubeWebview(BoothInfo boothInfo, boolean isFromPush) {
        String ftoken = mMainResult != null ? mMainResult.ftoken : "";
        //替换为cube
        if (mMainResult != null) {
            mMainResult.engineType = "cube";
        }
        //上报广告创建时间
        IotReportUtils.reportWebViewCreate(mMainResult);

        ImageView mImageviewDefault = (ImageView) findViewById(R.id.result_ad_placeholder);

        if (null != mImageviewDefault) {
            mImageviewDefault.setVisibility(View.GONE);
        }
        View operationView = null;
        OperationManager operationManager = ServiceManager.getInstance().getService(OperationManager.class);
        if (operationManager != null) {
            OperationParam operationParam = new OperationParam();
            operationParam.ftoken = ftoken;
            operationParam.appId = boothInfo.appId;
            operationParam.engineSchema = boothInfo.schema;
            operationParam.content = boothInfo.content;
            mOperationView = operationManager.createView(getContext(), operationParam);
            if (mOperationView != null) {
                try {
                    operationView = mOperationView.getPresenter().getView();
                    mOperationView.addRpcHeader(mRpcHeader);
                } catch (OperationException e) {
                    IotReportUtils.reportOperationException(e, "cube");
                    FLog.e(TAG, e);
                    OperationManager operation = ServiceManager.getInstance().getService(OperationManager.class);
                    if (operation != null) {
                        operation.addCubeFailEvent();
                    }
                } catch (Throwable e) {
                    // Throwables that are not OperationException are wrapped in an
                    // OperationException with code Q40110, so they are reported through the same
                    // path.
                    IotReportUtils.reportOperationException(new OperationException("Q40110", "\u5bb9\u5668\u5185\u90e8\u5f02\u5e38(Q40110)", "", e.toString()), "cube");
                    FLog.e(TAG, e);
                    OperationManager operation = ServiceManager.getInstance().getService(OperationManager.class);
                    if (operation != null) {
                        operation.addCubeFailEvent();
                    }
                }
            } else {
                FLog.i(TAG, "mOperationView = null");
            }
        } else {
            FLog.i(TAG, "operationManager = null");
        }
        // The container is cleared even when no view was produced, so a failed cube build leaves
        // the ad area empty.
        mAdContainer.removeAllViews();
        if (null != operationView) {
            mAdContainer.addView(operationView);
            // A CubeView is given this presentation as its owner after it has been added.
            if (operationView instanceof CubeView) {
                ((CubeView) operationView).setOwnerPresentation(this);
            }

        }
    }

    /**
     * Runs the base-class handling first, then hands the same arguments to the string-based
     * addAdsWebview.
     */
    @Override
    public void showAds(String type, String url, boolean isFromPush) {
        super.showAds(type, url, isFromPush);
        addAdsWebview(type, url, isFromPush);
    }

    @Override
    public void showAds(BoothInfo boothInfo, boolean isFromPush) {
        addAdsWebview(boothInfo, isFromPush);
    }

    @Override
    public void showCubeAds(BoothInfo boothInfo, boolean isFromPush) {
        addCubeWebview(boothInfo, isFromPush);
    }

    /**
     * Reports Q30206 and shows the bundled placeholder image in the ad slot.
     */
    @Override
    public void showDefaultAds() {
        FLog.i(TAG, "[showDefaultAds] start show default ads");
        PaySpmReportUtils.reportException("payresult", "Q30206", "\u9ed8\u8ba4\u5c55\u4f4d(Q30206)");
        ImageView mImageviewDefault = (ImageView) findViewById(R.id.result_ad_placeholder);
        if (mImageviewDefault != null) {
            FLog.i(TAG, "[showDefaultAds]  show default ads");
            mImageviewDefault.setImageResource(R.drawable.payresult_success_result_placeholder);
            mImageviewDefault.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Shows a fallback image loaded with Glide. URLs ending in mp3, mp4 or gif, compared
     * case-insensitively, get the bundled placeholder instead and report Q30207.
     */
    @Override
    public void showDefaultAds(String yuPanUrl) {
        FLog.i(TAG, "[showDefaultAds] start show yu_pan  ads url:" + yuPanUrl);
        final ImageView mImageviewDefault = (ImageView) findViewById(R.id.result_ad_placeholder);
        if (mImageviewDefault != null) {
            try {
                //如果是视频或者GIF文件，还是用兜底展现
                if (yuPanUrl.toLowerCase().endsWith("mp3") || yuPanUrl.toLowerCase().endsWith("mp4") || yuPanUrl.toLowerCase().endsWith("gif")) {
                    mImageviewDefault.setImageResource(R.drawable.payresult_success_result_placeholder);
                    mImageviewDefault.setVisibility(View.VISIBLE);
                    PaySpmReportUtils.reportException("payresult", "Q30207", "\u6587\u4ef6\u6821\u9a8c\u5f02\u5e38(Q30207)");
                    FLog.i(TAG, "[showDefaultAds] show yu_pan  ads return");
                    return;
                }

                // Keeps only one stored URL. On the first call the URL is saved; when it changes,
                // the Glide disk cache is cleared and the new URL is saved; when it is the same,
                // the cache is left alone.
                String localUrl = SpUtils.get(getContext(), KEY_YUPANADS, "");
                FLog.i(TAG, "[showDefaultAds] localUrl:" + localUrl);
                if (!TextUtils.isEmpty(localUrl)) {
                    if (!localUrl.equals(yuPanUrl)) {
                        FLog.i(TAG, "[showDefaultAds] no equals");
                        clearGlideDiskCache();
                        SpUtils.put(getContext(), KEY_YUPANADS, yuPanUrl);
                    }
                    FLog.i(TAG, "[showDefaultAds] yes equals");
                } else {
                    SpUtils.put(getContext(), KEY_YUPANADS, yuPanUrl);
                    FLog.i(TAG, "[showDefaultAds] put url");
                }

                // Both callbacks return false, so Glide still applies the loaded image or the
                // error drawable to the ImageView. The view itself is made visible only when
                // loading succeeds.
                RequestListener<String, GlideDrawable> requestListener = new RequestListener<String, GlideDrawable>() {
                    // 资源加载失败时的回调函数
                    @Override
                    public boolean onException(Exception e, String yuPanUrl, Target<GlideDrawable> target, boolean isFirstResource) {
                        FLog.i(TAG, "[showDefaultAds] show yu_pan exception:" + e);
                        PaySpmReportUtils.reportException("payresult", "Q30208", "\u515c\u5e95\u5c55\u4f4d\u52a0\u8f7d\u5f02\u5e38(Q30208)");
                        return false;
                    }

                    // 资源加载成功时的回调函数
                    @Override
                    public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                        FLog.i(TAG, "[showDefaultAds]  show yu_pan default ads");
                        PaySpmReportUtils.reportYuPanAds("payresult");
                        mImageviewDefault.setVisibility(View.VISIBLE);
                        return false;
                    }
                };

                Glide.with(getContext()).load(yuPanUrl).error(R.drawable.payresult_success_result_placeholder).listener(requestListener).into(mImageviewDefault);
            } catch (Throwable e) {
                mImageviewDefault.setImageResource(R.drawable.payresult_success_result_placeholder);
                mImageviewDefault.setVisibility(View.VISIBLE);
                FLog.i(TAG, "[showDefaultAds] Throwable:" + e);
                PaySpmReportUtils.reportException("payresult", "Q30209", "\u515c\u5e95\u5c55\u4f4d\u52a0\u8f7d\u5f02\u5e38(Q30209)");
            }
        }
    }

    /**
     * Glide's clearDiskCache must not run on the main thread. On the main looper it is therefore
     * moved to a new thread; on any other thread it runs directly.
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
            PaySpmReportUtils.reportException("payresult", "Q30210", "\u7cfb\u7edf\u5f02\u5e38(Q30210)");
        }

    }

    /**
     * Adds payTraceId to the caller's own map, then pushes the headers to the H5 view, to any
     * existing operation view and to the preheated H5 view. The preheated view also gets the
     * result's ftoken as its bar token.
     */
    @Override
    public void addRpcHeader(Map<String, String> rpcHeader) {
        super.addRpcHeader(rpcHeader);
        String payTraceId = LoggerUtils.getBizExternValue("payTraceId");

        if (null != rpcHeader && !TextUtils.isEmpty(payTraceId)) {
            rpcHeader.put("payTraceId", payTraceId);
        }
        FLog.i(TAG, "addRpcHeader(Map<String, String> rpcHeader)" + rpcHeader);
        if (mH5Webview != null && rpcHeader != null) {
            mH5Webview.addRpcHeader(rpcHeader);
        }
        // Cleared before copying, so keys from an earlier call do not carry over to a cube view
        // created later.
        mRpcHeader.clear();

        if (rpcHeader != null) {
            mRpcHeader.putAll(rpcHeader);
        }
        if (mOperationView != null) {
            mOperationView.getPresenter().addRpcHeader(rpcHeader);
        }

        //呈现预加载的H5View
        H5ViewEx h5ViewEx = NebulaPreload.getInstance().getPreheatH5View();
        if (null != h5ViewEx) {
            h5ViewEx.addRpcHeader(rpcHeader);
            h5ViewEx.setBarToken(mMainResult.ftoken);
        }
    }

    /**
     * Sends a broadcast with the given action and bizType. When params is present, it gets a sid
     * and is attached as JSON under bizValue; a null params sends the broadcast without bizValue.
     */
    public void postMessage2MiniProg(String action, String type, final JSONObject params) {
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
     * Adds sid from insideParams.uuid only if params has no sid yet and the uuid is non-empty; an
     * existing sid is left unchanged.
     */
    private void insertSessionId(JSONObject params) {
        if (null != params && !params.containsKey("sid")) {
            if (null != mMainResult) {
                String uuid = mMainResult.insideParams.uuid;
                if (!TextUtils.isEmpty(uuid)) {
                    params.put("sid", uuid);
                }
            }
        }
    }

    public boolean isScreenLand() {
        int ori = getResources().getConfiguration().orientation;    //获取屏幕方向
        return ori == Configuration.ORIENTATION_LANDSCAPE;
    }

    /**
     * Switches to the open-animation header; later title and icon calls then write to the animated
     * views.
     */
    @Override
    public void showPaySuccess() {
        isQuickPayResult = true;
        FLog.i(TAG, "[showPaySuccess]  isQuickPay=" + "true" + " one ");
        rlOpenAnim.setVisibility(View.VISIBLE);
        rlCloseAnim.setVisibility(View.GONE);
    }

    /**
     * Switches to the close-animation header and puts the amount in its text. The open layout is
     * made INVISIBLE rather than GONE, so it still keeps its space in the layout.
     */
    @Override
    public void showActualAmount(String amountText) {
        super.showActualAmount(amountText);
        isQuickPayResult = false;
        FLog.i(TAG, "[showActualAmount] showActualAmount" + amountText + "isQuickPay=" + "false");
        rlCloseAnim.setVisibility(View.VISIBLE);
        rlOpenAnim.setVisibility(View.INVISIBLE);
        mResultAmountColseAnim.setText(amountText);
    }

    /**
     * Always selects the open-animation header, but sets the amount and starts the animation only
     * when isQuickPay is true.
     */
    @Override
    public void showActualAmountAnim(String amountText, boolean isQuickPay) {
        super.showActualAmountAnim(amountText, isQuickPay);
        FLog.i(TAG, "[showActualAmountAnim] actualAmount=" + amountText + ",isOpenAnim=" + isQuickPay + "isQuickPay=" + "true" + " two");
        isQuickPayResult = true;
        rlOpenAnim.setVisibility(View.VISIBLE);
        rlCloseAnim.setVisibility(View.GONE);
        if (isQuickPay) {
            mResultAmount.setText(amountText);
            mResultAmountRl.setVisibility(View.VISIBLE);
            initHeight();
        }
    }

    /**
     * Reuses the adapter across calls; onDetachedFromWindow clears it, so a new one is built after
     * detaching.
     */
    @Override
    public void showResultDetail(List<ResultDetail> list) {
        super.showResultDetail(list);
        if (mAdapter == null) {
            mAdapter = new DetailAdapterOnLineV2(getContext());
        }
        mAdapter.setData(list);
        mLvDetails.setAdapter(mAdapter);
        mLvDetails.setVisibility(View.VISIBLE);
    }

    @Override
    public void showResulPayChannel(String channelType) {
    }

    /**
     * The target view depends on isQuickPayResult, so the header-mode call has to come first. An
     * empty title clears both title views and reports Q30218.
     */
    @Override
    public void showResultTitle(String resultTitle) {
        if (!TextUtils.isEmpty(resultTitle)) {
            if (isQuickPayResult) {
                mResultTitle.setText(resultTitle);
            } else {
                mResultTitleCloseAnim.setText(resultTitle);
            }
        } else {
            mResultTitle.setText("");
            mResultTitleCloseAnim.setText("");
            PaySpmReportUtils.reportException("payresult", "Q30218", "title \u662f\u7a7a(Q30218)");
        }

    }

    /**
     * "ZHI" and "HOOK" choose between two drawables. Any other value, including an empty one,
     * hides the view for the current header mode and reports Q30217. The view is picked the same
     * way as in showResultTitle.
     */
    @Override
    public void showIconType(String iconType) {
        FLog.i(TAG, "[showIconType] iconType:" + iconType);
        if (!TextUtils.isEmpty(iconType)) {
            resultLogo.setVisibility(View.VISIBLE);
            if (iconType.equals("ZHI")) {
                if (isQuickPayResult) {
                    resultLogoAnim.setImageResource(R.drawable.payresult_alipay_logo2);
                } else {
                    resultLogo.setImageResource(R.drawable.payresult_alipay_logo2);
                }
            } else if (iconType.equals("HOOK")) {
                if (isQuickPayResult) {
                    resultLogoAnim.setImageResource(R.drawable.payresult_ic_success_page_logo);
                } else {
                    resultLogo.setImageResource(R.drawable.payresult_ic_success_page_logo);
                }
            } else {
                if (isQuickPayResult) {
                    resultLogoAnim.setImageResource(0);
                    resultLogoAnim.setVisibility(View.GONE);
                } else {
                    resultLogo.setImageResource(0);
                    resultLogo.setVisibility(View.GONE);
                }
                PaySpmReportUtils.reportException("payresult", "Q30217", "icon \u5f02\u5e38(Q30217)");
            }
        } else {
            if (isQuickPayResult) {
                resultLogoAnim.setImageResource(0);
                resultLogoAnim.setVisibility(View.GONE);
            } else {
                resultLogo.setImageResource(0);
                resultLogo.setVisibility(View.GONE);
            }
            PaySpmReportUtils.reportException("payresult", "Q30217", "icon \u662f\u7a7a(Q30217)");
        }
    }

    /**
     * Shows the button only when btnName is non-empty; otherwise it stays hidden, as show left it.
     */
    @Override
    public void showBtnAction(InsideParams insideParams) {
        if (insideParams != null && !TextUtils.isEmpty(insideParams.btnName)) {
            btnAction.setText(insideParams.btnName);
            btnAction.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Creates a new H5ViewEx on each show and passes the result's ftoken as barToken when a result
     * exists; it also resets the ads flag.
     */
    private void initWebview() {
        mH5Webview = new H5ViewEx();
        Map<String, String> extParam = new HashMap<String, String>();
        if (mMainResult != null) {

            extParam.put("barToken", mMainResult.ftoken);
        }
        mH5Webview.init(getContext(), extParam);
        FLog.i(TAG, "mH5Webview.init(mH5ViewCallback, extParam)");
        isShowAds.set(false);
    }

    /**
     * True only when the result's retCode equals "FLASH_SUCCESS"; false when there is no result or
     * no response.
     */
    @Override
    public boolean isQuickResult() {
        boolean isQuickResult = false;
        if (mMainResult != null && mMainResult.res != null) {
            isQuickResult = TextUtils.equals(mMainResult.res.getRetCode(), "FLASH_SUCCESS");
        }
        return isQuickResult;
    }

    /**
     * If appId is non-empty, launches the mini app. Otherwise it broadcasts the button action with
     * userId and deviceId. The screen is dismissed in both cases, and a null insideParams does
     * nothing.
     */
    private void onCustomButtonClick(InsideParams insideParams) {
        if (insideParams != null) {
            if (!TextUtils.isEmpty(insideParams.appId)) {
                startMiniApp(insideParams.appId, getContext());
            } else {
                //小程序维度，传递按钮点击事件
                JSONObject params = new JSONObject();
                params.put("userId", insideParams.userId);
                params.put("deviceId", PayResultConfig.getInstance().getDeviceId());
                postMessage2MiniProg(insideParams.btnAction, "RESULT_BTN_FUNCTION", params);
            }
            this.dismiss();
        }

    }

    /**
     * On the first call height is 0, so it waits for the next layout pass. The listener removes
     * itself first so it runs only once, then records the row height and clears animatorStartLogo
     * so that startAnim rebuilds it with that height. Later calls start the animation right away.
     */
    private void initHeight() {
        if (height == 0) {
            mResultAmountRl.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {

                    //Remove the listener before proceeding
                    mResultAmountRl.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    // measure your views here
                    height = mResultAmountRl.getHeight();
                    animatorStartLogo = null;
                    startAnim();
                }
            });
        } else {
            startAnim();
        }
    }

    /**
     * The logo shrinks to 0.7 and moves up by the measured row height; for example, a height of
     * 120 moves translationY from 1 to -120. Meanwhile the amount row grows from zero, and both
     * animations run for 300 ms.
     */
    private void startAnim() {
        if (animatorStartLogo == null) {
            FLog.i(TAG, "[startAnim]+  startAnimheight:" + height);
            PropertyValuesHolder logo1 = PropertyValuesHolder.ofFloat("scaleX", 1f, 0.7f);
            PropertyValuesHolder logo2 = PropertyValuesHolder.ofFloat("scaleY", 1f, 0.7f);
            PropertyValuesHolder logo3 = PropertyValuesHolder.ofFloat("translationY", 1f, (float) -height);
            animatorStartLogo = ObjectAnimator.ofPropertyValuesHolder(resultSuccesslogo, logo1, logo2, logo3);
        }

        FLog.i(TAG, "[showActualAmountAnim]+ height:" + height + ",--animatorStartLogo:" + animatorStartLogo + ",--animatorStartResultAmountRl:" + animatorStartResultAmountRl);
        if (animatorStartLogo != null && animatorStartResultAmountRl != null) {
            FLog.i(TAG, "[showActualAmountAnim]+  start anim");
            animatorStartLogo.setDuration(300);
            animatorStartLogo.start();
            animatorStartResultAmountRl.setDuration(300);
            animatorStartResultAmountRl.start();
        }

    }
}
