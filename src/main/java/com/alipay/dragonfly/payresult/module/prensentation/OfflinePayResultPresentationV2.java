/*
 * Shows the successful-payment page on a display and picks between two layout groups, one with a
 * discount and one without, from the flag that showIsExtends sets. The presenter then fills the
 * title, subtitle or actual amount, caption and detail list through the show methods. show records
 * the entry time, puts a placeholder image in the ad area and asks the presenter to render the
 * main result; showCubeAds later swaps that placeholder for a view built by the OperationManager
 * service. dismiss reports timings derived from the stored timestamps and tears down the ad view
 * half a second later. The title, subtitle and amount methods all branch on isExtends, so
 * showIsExtends has to run before them or the wrong group is filled.
 */
package com.alipay.dragonfly.payresult.module.prensentation;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.Display;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alipay.bizoperation.framework.container.module.h5view.NebulaPreload;
import com.alipay.bizoperation.framework.inside.api.OperationException;
import com.alipay.bizoperation.framework.inside.api.OperationManager;
import com.alipay.bizoperation.framework.inside.api.OperationParam;
import com.alipay.bizoperation.framework.inside.api.OperationView;
import com.alipay.bizoperation.framework.utils.DeviceUtils;
import com.alipay.bizoperation.framework.utils.LoggerUtils;
import com.alipay.dragonfly.framework.inside.model.InsideParams;
import com.alipay.dragonfly.framework.manager.ThreadManager;
import com.alipay.dragonfly.framework.utils.AppUtils;
import com.alipay.dragonfly.framework.utils.FLog;
import com.alipay.dragonfly.payresult.module.common.PayResultConfig;
import com.alipay.dragonfly.payresult.module.common.ResultDetail;
import com.alipay.dragonfly.payresult.module.presenter.OfflinePayResultPresenterV2;
import com.alipay.dragonfly.payresult.module.presenter.PayResultPresenter;
import com.alipay.dragonfly.payresult.module.view.DetailAdapterV2;
import com.alipay.dragonfly.payresult.module.view.widget.AScrollListView;
import com.alipay.dragonfly.payresult.utils.IotReportUtils;
import com.alipay.dragonfly.payresult.utils.PaySpmReportUtils;
import com.alipay.iot.component.payresult.biz.R;
import com.alipay.iot.framework.api.ServiceManager;
import com.alipay.iot.framework.h5.api.BoothInfo;
import com.alipay.iot.framework.tiny.api.ui.CubeView;
import com.alipay.iot.middleware.network.api.logging.BioLog;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.common.utils.ThreadUtils;
import com.alipay.zoloz.uiflow.data.DisplayData;
import com.alipay.zoloz.uiflow.layout.PercentLinearLayout;

import java.util.List;

/**
 * 支付成功页面新版
 */
@MpaasClassInfo(BundleName = "iot-component-payresult", ExportJarName = "unknown", Level = "product", Product = ":iot-component-payresult")
public class OfflinePayResultPresentationV2 extends BaseResultPresentation {

    private static final String TAG = OfflinePayResultPresentationV2.class.getSimpleName();
    private static final String LOCAL_PAYRESULT = "localPayResult";
    /**
     * Also assigned to mBaseResultCountdown in onCreate, so the base class drives the same button.
     */
    public Button            mResultCountdown;
    public AScrollListView   mLvDetails;
    public LinearLayout      mAdContainer;
    /**
     * Created on the first showResultDetail and reused afterwards; later calls only replace its
     * data.
     */
    private DetailAdapterV2  mAdapter;
    /**
     * Looked up in show rather than onCreate; showCubeAds hides it whether or not an ad view was
     * produced.
     */
    private ImageView        mImageViewDefault;

    //是否有代金券的影响
    public boolean isExtends = false;

    public PercentLinearLayout mLayoutHaveExtends; //有优惠券
    public PercentLinearLayout mLayoutHaveExtendsAmount; //有优惠券有应付金额
    public TextView            mTvHaveExtendsTitle;
    public TextView            mTvHaveExtendsSubTitle;
    public TextView            mTvHaveExtendsAmount;

    public PercentLinearLayout  mLayoutNoextends;//无优惠券
    public PercentLinearLayout  mLayoutNoExtendsAmount;//无优惠券显示应付金额
    public TextView             mTvNoExtendsTitle;
    public TextView             mTvNoExtendsSubTitle;
    public TextView             mTvNoExtendsAmount;

    public TextView             mTvCaption;//描述语

    public PercentLinearLayout mLayoutHaveExtendsAndHaveAmount; //有优惠券有应付金额
    public PercentLinearLayout mLayoutHaveExtendsNoAmount; //有优惠券无应付金额
    public TextView            mTvHavaExtendsAndNoAmountTitle;

    /**
     * Set by showCubeAds and destroyed in the delayed task posted by dismiss.
     */
    public OperationView mOperationView = null;

    /**
     * All three hold SystemClock.elapsedRealtime values in milliseconds. enterPageTime is taken
     * before super.show, showPageTime after the presenter has rendered the main result, and
     * boothCreatTime at the start of showCubeAds. dismiss subtracts them to build its cost report.
     */
    public long showPageTime;
    public long enterPageTime;
    public long boothCreatTime;

    public OfflinePayResultPresentationV2(Context outerContext, Display display, DisplayData data, int theme) {
        super(outerContext, display, data, theme);
    }

    public OfflinePayResultPresentationV2(Context outerContext, Display display, DisplayData data) {
        super(outerContext, display, data);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // The operation presenter and view are destroyed, presenter first, and the ad container is
        // cleared 500 ms after super.dismiss, on the main handler. The timing report and presenter
        // hide below run immediately and do not wait for this.
        ThreadUtils.getMainHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mOperationView != null) {
                    FLog.i(TAG, "[destroy] invoke");
                    mOperationView.getPresenter().destroy();
                    mOperationView.destroy();
                }
                if (mAdContainer != null) {
                    mAdContainer.removeAllViews();
                }
            }
        }, 500);
        //服务切包时间 + RPC请求时间 + 页面渲染时间 + 广告展示时间

        long serveceEnterDelay = showPageTime - PayResultConfig.getInstance().getEnterPayResultServiceTime();
        // Example: enterPageTime 900, showPageTime 1000, boothCreatTime 1200 and ads exposure time
        // 1800 give boothShow 800, pageShow 100 and boothRpc 600.
        long boothShow = PayResultConfig.getInstance().getAdsExposureTime() - showPageTime;
        long pageShow = showPageTime - enterPageTime;
        long boothRpc = PayResultConfig.getInstance().getAdsExposureTime() - boothCreatTime;
        // Only boothRpc and boothShow are clamped. If the exposure time is earlier than the
        // reference, for example 500 against a showPageTime of 1000, the negative result is
        // reported as 0. serveceEnterDelay and pageShow are sent as computed.
        PaySpmReportUtils.reportCostTime(LOCAL_PAYRESULT, pageShow, serveceEnterDelay, 0L, boothRpc > 0 ? boothRpc : 0, boothShow > 0 ? boothShow : 0, "0");
        NebulaPreload.getInstance().release();
        getPresenter().hide();
    }

    //屏幕横向
    public boolean isScreenLand() {
        Configuration config = getResources().getConfiguration();
        if (config.orientation == Configuration.ORIENTATION_LANDSCAPE) {//横向显示
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void onBtnClose() {
        // Stays an empty string when there is no main result or it has no insideParams, and the
        // exit report is still sent with it.
        String bizId = "";
        if(mMainResult != null && mMainResult.insideParams != null){
            bizId = mMainResult.insideParams.ftoken;
        }

        PaySpmReportUtils.pageUserExit(mPageType, "payresultBox", bizId);

        // The exit is reported on the calling thread. Setting closeType and asking the presenter
        // to dismiss run on the download pool, not on the UI thread.
        ThreadManager.getDownloadPool().execute(new Runnable() {
            @Override
            public void run() {
                //点击关闭按钮 关闭页面
                closeType = "clickClose";
                getPresenter().dissmiss();
            }
        });
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before any findViewById below, or every lookup returns null.
        setContentView(R.layout.payresult_success_layout_anim_v2);
        mResultCountdown = (Button) this.findViewById(R.id.result_widget_countdown);
        mLvDetails = (AScrollListView) this.findViewById(R.id.result_detail_list);
        mAdContainer = (LinearLayout) this.findViewById(R.id.result_ad_container);

        mLayoutHaveExtends = (PercentLinearLayout) this.findViewById(R.id.laout_have_extends);
        mTvHaveExtendsTitle = (TextView) this.findViewById(R.id.tv_have_extends_title);
        mTvHaveExtendsSubTitle = (TextView) this.findViewById(R.id.tv_have_extends_sub_title);
        mLayoutHaveExtendsAmount = (PercentLinearLayout) this.findViewById(R.id.layout_have_extends_amount);
        mTvHaveExtendsAmount = (TextView) this.findViewById(R.id.tv_have_extends_amount);

        mLayoutNoextends = (PercentLinearLayout) this.findViewById(R.id.layout_no_extends);
        mTvNoExtendsTitle = (TextView) this.findViewById(R.id.tv_no_extends_title);
        mTvNoExtendsSubTitle = (TextView) this.findViewById(R.id.tv_no_extends_sub_title);

        mLayoutNoExtendsAmount = (PercentLinearLayout) this.findViewById(R.id.layout_no_extends_amount);
        mTvNoExtendsAmount = (TextView) this.findViewById(R.id.tv_no_extends_amount);

        mTvCaption = (TextView) this.findViewById(R.id.tv_caption);

        mLayoutHaveExtendsAndHaveAmount = (PercentLinearLayout) this.findViewById(R.id.layout_hava_extends_and_have_amount);
        mLayoutHaveExtendsNoAmount = (PercentLinearLayout) this.findViewById(R.id.layout_hava_extends_and_no_amount);
        mTvHavaExtendsAndNoAmountTitle = (TextView) this.findViewById(R.id.tv_hava_extends_and_no_amount_title);

        mResultCountdown.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onBtnClose();
            }
        });

        // mPageType becomes "Success", which is passed to the page exit report in onBtnClose.
        mBaseResultCountdown = mResultCountdown;
        mPageType = "Success";
        FLog.i(TAG, "onCreate");
    }


    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Hides both groups and their amount and subtitle rows, so a later showing needs
        // showIsExtends and the show methods again to make them visible.
        mLayoutHaveExtends.setVisibility(View.GONE);
        mLayoutHaveExtendsAmount.setVisibility(View.GONE);
        mTvHaveExtendsSubTitle.setVisibility(View.GONE);
        mLayoutNoextends.setVisibility(View.GONE);
        mLayoutNoExtendsAmount.setVisibility(View.GONE);
        mTvNoExtendsSubTitle.setVisibility(View.GONE);

    }

    @Override
    public void show() {
        // Because this is taken before super.show and showPageTime after showMainResult, pageShow
        // in dismiss spans the base show plus main-result rendering.
        enterPageTime = SystemClock.elapsedRealtime();
        super.show();
        mImageViewDefault = (ImageView) this.findViewById(R.id.result_ad_placeholder);
        if (mImageViewDefault != null) {
            mImageViewDefault.setImageResource(R.drawable.payresult_success_result_placeholder);
            mImageViewDefault.setVisibility(View.VISIBLE);
        }
        getPresenter().showMainResult(mMainResult);
        showPageTime = SystemClock.elapsedRealtime();
    }

    @Override
    public void showActualAmount(String amount) {
        super.showActualAmount(amount);

        //支付中后台返回实际支付金额后:
        if(isExtends){
            // With a discount, the amount row is shown in place of the subtitle. Without one, the
            // no-discount amount row is shown. showSubTitle does the opposite, so whichever of the
            // two runs last decides between amount and subtitle.
            mLayoutHaveExtendsAndHaveAmount.setVisibility(View.VISIBLE);
            mLayoutHaveExtendsNoAmount.setVisibility(View.GONE);

            mLayoutHaveExtendsAmount.setVisibility(View.VISIBLE);
            mTvHaveExtendsSubTitle.setVisibility(View.GONE);

            mTvHaveExtendsAmount.setText(amount);
        }else {
            mLayoutHaveExtendsAndHaveAmount.setVisibility(View.GONE);
            mLayoutHaveExtendsNoAmount.setVisibility(View.VISIBLE);

            mLayoutNoExtendsAmount.setVisibility(View.VISIBLE);
            mTvNoExtendsSubTitle.setVisibility(View.GONE);

            mTvNoExtendsAmount.setText(amount);
        }
    }

    /**
     * The pay channel is not shown on this page; the value is ignored.
     */
    @Override
    public void showResulPayChannel(String payChannel) {

    }

    @Override
    public void showCountTime(int count, int total) {
        super.showCountTime(count, total);
    }

    @Override
    public void updateContent(String content) {
        // Content is forwarded only when a presenter exists; otherwise the call does nothing.
        PayResultPresenter presenter = getPresenter();
        if (presenter != null) {
            presenter.onUpdateContent(content);
        }
    }

    @NonNull
    @Override
    public PayResultPresenter createPresenter() {
        return new OfflinePayResultPresenterV2();
    }

    @Override
    public void showCubeAds(BoothInfo boothInfo, boolean isPush) {
        // Taken before the service lookup, so boothRpc in dismiss also covers view creation here.
        boothCreatTime = SystemClock.elapsedRealtime();
        View cubeView = null;
        OperationManager operationManager = ServiceManager.getInstance().getService(OperationManager.class);
        if (operationManager != null) {
            OperationParam operationParam = new OperationParam();
            // ftoken and barCode fall back to empty strings when there is no main result or no
            // insideParams. boothInfo, by contrast, is read without a null check and must be
            // non-null.
            InsideParams insideParams = this.mMainResult != null ? this.mMainResult.insideParams : null;
            operationParam.ftoken = insideParams != null ? insideParams.ftoken : "";
            operationParam.barCode = insideParams != null ? insideParams.barToken : "";
            operationParam.appId = boothInfo.appId;
            operationParam.engineSchema = boothInfo.schema;
            operationParam.content = boothInfo.content;
            operationParam.sn = DeviceUtils.getSn();
            operationParam.bizTid = PayResultConfig.getInstance().getDeviceId();
            operationParam.bizid = IotReportUtils.getInstance().getRemoteLogID();
            operationParam.smileVersion = AppUtils.getAppVersionName(getContext());

            operationParam.extParams.put("component_type", LOCAL_PAYRESULT);
            // The content is parsed as JSON only to extract eventTracking. Any parse or lookup
            // failure is logged and ignored, and ad creation continues.
            if (!TextUtils.isEmpty(boothInfo.content)) {
                try {
                    PaySpmReportUtils.setEventTracking(JSON.parseObject(boothInfo.content).getString("eventTracking"));
                }catch (Throwable throwable) {
                    BioLog.e(TAG, throwable);
                }
            }
            operationParam.component = LOCAL_PAYRESULT;

            // Only landscape gives "horizontal"; every other orientation is sent as "vertical".
            if(isScreenLand()){
                operationParam.orientation = "horizontal";
            }else {
                operationParam.orientation = "vertical";
            }
            operationParam.payTraceId = LoggerUtils.getBizExternValue("payTraceId");
            PaySpmReportUtils.boothCreate(null, operationParam.ftoken, isPush ? "push" : "rpc");
            // If getView throws, the failure is reported with code Q40110 and a cube failure is
            // counted through a fresh service lookup. cubeView then stays null, so the ad area
            // ends up empty.
            mOperationView = operationManager.createView(this.getContext(), operationParam);
            if (mOperationView != null) {
                try {
                    cubeView = mOperationView.getPresenter().getView();
                } catch (OperationException ope) {
                    PaySpmReportUtils.reportException(LOCAL_PAYRESULT, "Q40110", ope.toString());
                    FLog.e(TAG, ope);
                    OperationManager operationManager2 = ServiceManager.getInstance().getService(OperationManager.class);
                    if (operationManager2 != null) {
                        operationManager2.addCubeFailEvent();
                    }
                } catch (Throwable throwable) {
                    PaySpmReportUtils.reportException(LOCAL_PAYRESULT, "Q40110", throwable.toString());
                    FLog.e(TAG, throwable);
                    OperationManager operationManager3 = ServiceManager.getInstance().getService(OperationManager.class);
                    if (operationManager3 != null) {
                        operationManager3.addCubeFailEvent();
                    }
                }
            } else {
                FLog.i(TAG, "mOperationView = null");
            }
        } else {
            FLog.i(TAG, "operationManager = null");
        }

        // The placeholder is hidden and the container cleared even when no view was created, so a
        // failed ad leaves a blank area rather than the placeholder.
        if (mImageViewDefault != null) {
            mImageViewDefault.setVisibility(View.GONE);
        }
        if (mAdContainer != null) {
            mAdContainer.removeAllViews();
        }
        if (cubeView != null) {
            mAdContainer.addView(cubeView);
            if (cubeView instanceof CubeView) {
                CubeView cubeV = (CubeView) cubeView;
                // A CubeView is told which presentation owns it; other view types are added
                // without this link.
                cubeV.setOwnerPresentation(this);
            }
        }
    }

    //返回是否有优惠券
    @Override
    public void showIsExtends(boolean isExtendsPayTool) {
        // The flag persists on the instance and is read by showResultTitle, showSubTitle and
        // showActualAmount.
        isExtends = isExtendsPayTool;
        FLog.i(TAG,"[showIsExtends] isExtends:"+isExtends);
        if(isExtends){
            // Only one of the two groups is visible at a time.
            mLayoutHaveExtends.setVisibility(View.VISIBLE);
            mLayoutNoextends.setVisibility(View.GONE);
        }else {
            mLayoutHaveExtends.setVisibility(View.GONE);
            mLayoutNoextends.setVisibility(View.VISIBLE);

        }
    }

    //返回支付详情列表
    @Override
    public void showResultDetail(List<ResultDetail> details) {
        super.showResultDetail(details);
        if (null == mAdapter) {
            mAdapter = new DetailAdapterV2(this.getContext());
        }
        // Passing the same adapter again still calls setAdapter, which makes the list rebind to
        // the new data.
        mAdapter.setData(details);
        mLvDetails.setAdapter(mAdapter);
        mLvDetails.setVisibility(View.VISIBLE);
    }

    //返回支付主title
    @Override
    public void showResultTitle(String title) {
        super.showResultTitle(title);
        // Kept in baseTitle for the base class. With a discount, the title goes into both discount
        // title views and the no-discount title is hidden; without one, only the no-discount title
        // is set and shown.
        baseTitle = title;
        if(isExtends){
            mTvHaveExtendsTitle.setText(title);
            mTvHavaExtendsAndNoAmountTitle.setText(title);
            mTvNoExtendsTitle.setVisibility(View.GONE);
        }else {
            mTvNoExtendsTitle.setText(title);
            mTvNoExtendsTitle.setVisibility(View.VISIBLE);
        }
    }

    //显示支付副title
    @Override
    public void showSubTitle(String subTitle) {
        // The subtitle replaces the amount row in whichever group is active. With a discount, the
        // no-amount wrapper is made visible.
        if(isExtends){
            mLayoutHaveExtendsAmount.setVisibility(View.GONE);
            mTvHaveExtendsSubTitle.setVisibility(View.VISIBLE);
            mTvHaveExtendsSubTitle.setText(subTitle);

            mLayoutHaveExtendsAndHaveAmount.setVisibility(View.GONE);
            mLayoutHaveExtendsNoAmount.setVisibility(View.VISIBLE);
        }else {
            mLayoutNoExtendsAmount.setVisibility(View.GONE);
            mTvNoExtendsSubTitle.setVisibility(View.VISIBLE);
            mTvNoExtendsSubTitle.setText(subTitle);
        }
        //主动隐藏描述语
        mTvCaption.setText("");
        // INVISIBLE rather than GONE, so the caption keeps its space in the layout; showCaption
        // can bring it back.
        mTvCaption.setVisibility(View.INVISIBLE);
    }

    //显示支付描述
    @Override
    public void showCaption(String caption) {
        FLog.i(TAG,"[showCaption] caption:"+caption);
        // A null or empty caption clears and hides the text, exactly as showSubTitle does.
        if(!TextUtils.isEmpty(caption)){
            //有描述展示
            mTvCaption.setText(caption);
            mTvCaption.setVisibility(View.VISIBLE);
        }else {
            //主动隐藏描述语
            mTvCaption.setText("");
            mTvCaption.setVisibility(View.INVISIBLE);
        }
    }
}
