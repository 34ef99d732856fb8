/*
 * Declares what a pay-result presenter offers its PayResultView, as an MvpPresenter bound to that
 * view type: showing and hiding, timer control, rendering results, details and ads, window hooks,
 * and taking in content events, H5 load info and the MainResult.
 */
package com.alipay.dragonfly.payresult.module.presenter;

import com.alipay.android.iot.iotsdk.transport.schema.ResultPageQuery;
import com.alipay.bizoperation.framework.container.module.h5view.H5LoadInfo;
import com.alipay.dragonfly.framework.mvp.MvpPresenter;
import com.alipay.dragonfly.payresult.module.common.MainResult;
import com.alipay.dragonfly.payresult.module.evenbus.ContentResultEvent;
import com.alipay.dragonfly.payresult.module.pay.PayInfo;
import com.alipay.dragonfly.payresult.module.view.PayResultView;
import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "iot-component-payresult", ExportJarName = "unknown", Level = "product", Product = ":iot-component-payresult")
public interface PayResultPresenter  extends MvpPresenter<PayResultView>{


    void show();

    /**
     * OfflinePayResultPresenterV2 also clears its booth caches and ad flag here.
     */
    void hide();

    void showPayResult(ResultPageQuery.ModuleView moduleView, boolean modeDetail);

    void showPayResult(ResultPageQuery.ModuleView moduleView, boolean modeDetail, boolean isfromPush);

    void countDown(int delay, int period);

    void closeTimer();

    void resetTimer(int delay);

    boolean isShowing();

    void showPayDetail(PayInfo payInfo, boolean modeDetail);

    void showPayDetail(PayInfo payInfo, boolean modeDetail, boolean showVoicePlay);

    void setAdsHeight(int resultHeight);

    void onShown();

    void onContentResultEvent(ContentResultEvent mContentResultEvent);

    void showAds(ResultPageQuery.ModuleView moduleView, boolean mode);

    void loadDecals();

    void dissmiss();

    void onAttachedToWindow();

    void onDetachedFromWindow();

    void setH5LoadInfo(H5LoadInfo mH5LoadInfo);

    /**
     * OfflinePayResultPresenterV2 renders from insideParams.data and may fetch ads;
     * PayLoadingResultPresenter stores the result and shows a title.
     */
    void showMainResult(MainResult mainResult);

    void onUpdateContent(String content);

    void setMainResult(MainResult mMainResult);

}
