/*
 * Defines the screen contract for a payment result: texts for titles, tips, errors, pay channel,
 * amounts and caption, detail rows, ads from a booth or from image and jump links, decals, a
 * countdown, H5 content, request headers and dismissal. As an MvpView it is the view side of an
 * MVP pairing, and the implementation decides how each item is drawn.
 */
package com.alipay.dragonfly.payresult.module.view;

import android.content.Context;

import com.alipay.bizoperation.framework.container.module.h5view.H5LoadInfo;
import com.alipay.dragonfly.framework.mvp.MvpView;
import com.alipay.dragonfly.payresult.module.common.ResultDetail;
import com.alipay.iot.framework.h5.api.BoothInfo;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.List;
import java.util.Map;

@MpaasClassInfo(BundleName = "iot-component-payresult", ExportJarName = "unknown", Level = "product", Product = ":iot-component-payresult")
public interface PayResultView extends MvpView {

    void showPayMsg(String text);

    void showPaySuccess();

    void showDefatltTitle(String text);

    void showDefaultSubTip(String text);

    void showErrorTitle(String text);

    void showErrorSubTitle(String text);

    void showErrorSubTip(String text);

    void showResultTitle(String text);

    void showResulPayChannel(String text);

    void showActualAmount(String text);

    void showActualAmountAnim(String text, boolean isQuickPayLoading);

    void showResultDetail(List<ResultDetail> mResultDetail);

    /**
     * Overload adding a style flag for the rows; the one-argument form carries no such choice.
     */
    void showResultDetail(List<ResultDetail> mResultDetail, boolean isUseUiV2);

    void setAdsHeight(int height);

    void showAds(BoothInfo booth, boolean hasBackground);

    void showAds(String url, String jumpUrl, boolean hasBackground);

    void showDefaultAds();

    void showDefaultAds(String bgColor);

    void showIsExtends(boolean isExtends);

    void loadDecals(String url, boolean hasAnimation);

    void showCountTime(int totalTimeMillis, int defaultCount);

    /**
     * Returns the Context the result is shown in.
     */
    Context getDisplayContent();

    void dismiss();

    void loadH5Info(H5LoadInfo h5LoadInfo);

    void showCubeAds(BoothInfo boothInfo, boolean hasBackground);

    void addRpcHeader(Map<String, String> headers);

    void showSubTitle(String subTitle);

    void showCaption(String caption);

    void showIconType(String type);

}
