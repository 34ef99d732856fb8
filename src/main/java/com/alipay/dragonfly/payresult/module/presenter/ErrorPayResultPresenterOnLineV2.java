/*
 * Renders a failed online result. showMainResult stores the result and always plays the error
 * voice prompt, with a flag that is true for a non-empty ftoken. It then passes each module whose
 * type is Payment to showPayResult. That method parses the module's JSON into PayInfo and, when
 * style data is present, sets the error title, the icon type, the sub title and the sub tip.
 */
package com.alipay.dragonfly.payresult.module.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alipay.android.iot.iotsdk.transport.schema.ResultPageQuery;
import com.alipay.bizoperation.framework.utils.VoiceUtils;
import com.alipay.dragonfly.framework.utils.FLog;
import com.alipay.dragonfly.payresult.module.common.MainResult;
import com.alipay.dragonfly.payresult.module.pay.PayInfo;
import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * 默认支付失败页面
 */
@MpaasClassInfo(BundleName = "iot-component-payresult", ExportJarName = "unknown", Level = "product", Product = ":iot-component-payresult")
public class ErrorPayResultPresenterOnLineV2 extends BasePayResultPresenter {

    private PayInfo mCurPayInfo;

    private Context mContext;

    public ErrorPayResultPresenterOnLineV2() {
    }

    @Override
    public void showMainResult(MainResult mainResult) {
        this.mMainResult = mainResult;
        //语音提示
        boolean redpayFlag = false;
        if(mMainResult != null){
            redpayFlag = !TextUtils.isEmpty(mMainResult.ftoken);
        }
        VoiceUtils.getInstance().playErrorPage(redpayFlag);
        for (ResultPageQuery.ModuleView moduleView : mainResult.res.getModulesList()) {
            // Matching is exact and case-sensitive, unlike the success presenter, which takes
            // untyped modules. Several Payment modules are rendered in order, and the last one's
            // text stays.
            if ("Payment".equals(moduleView.getType())) {
                //显示支付结果组件
                showPayResult(moduleView);
            }
        }
    }

    public void showPayResult(ResultPageQuery.ModuleView moduleView) {
        String data = moduleView.getData();
        FLog.i(TAG, "showPayResult(ResultPageQuery.ModuleView view data " + data);
        mCurPayInfo = JSON.parseObject(data, PayInfo.class);
        // A null parse result or missing style data leaves the view as it was.
        if (mCurPayInfo != null && mCurPayInfo.resultStyleData != null) {
            String title = mCurPayInfo.resultStyleData.title;
            mPayResultView.showErrorTitle(title);
            String iconType = mCurPayInfo.resultStyleData.titleIconType;
            mPayResultView.showIconType(iconType);
            String subTitle = mCurPayInfo.resultStyleData.subTitle;
            // A blank sub title or sub tip is sent as an empty string, so the view slot is
            // overwritten instead of keeping older text.
            if (!TextUtils.isEmpty(subTitle)) {
                mPayResultView.showErrorSubTitle(subTitle);
            } else {
                mPayResultView.showErrorSubTitle("");
            }
            String remindInfo = mCurPayInfo.resultStyleData.remindInfo;
            if (!TextUtils.isEmpty(remindInfo)) {
                mPayResultView.showErrorSubTip(remindInfo);
            } else {
                mPayResultView.showErrorSubTip("");
            }
        }

    }
}
