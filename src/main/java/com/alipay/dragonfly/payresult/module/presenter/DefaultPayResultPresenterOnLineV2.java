/*
 * Renders a success page from an online result query. showMainResult stores the result, plays the
 * default voice, then hands each module whose type is empty to showPayResult. That method parses
 * the module's JSON data into PayInfo and, when style data is present, sets the title, the icon
 * type and the sub tip on the view.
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
 * 默认支付成功页面
 */
@MpaasClassInfo(BundleName = "iot-component-payresult", ExportJarName = "unknown", Level = "product", Product = ":iot-component-payresult")
public class DefaultPayResultPresenterOnLineV2 extends BasePayResultPresenter {

    private PayInfo mCurPayInfo;

    private Context mContext;

    public DefaultPayResultPresenterOnLineV2() {
    }

    @Override
    public void showMainResult(MainResult mainResult) {
        this.mMainResult = mainResult;
        //同步语音提示
        VoiceUtils.getInstance().playDefaultPage();
        // Untyped modules are rendered in turn, so when there are several, the last one's text
        // stays on screen and in mCurPayInfo.
        for (ResultPageQuery.ModuleView moduleView : mainResult.res.getModulesList()) {
            if (TextUtils.isEmpty(moduleView.getType())) {
                showPayResult(moduleView);
            }
        }
    }

    public void showPayResult(ResultPageQuery.ModuleView moduleView) {
        String data = moduleView.getData();
        FLog.i(TAG, "showPayResult(ResultPageQuery.ModuleView view data " + data);
        mCurPayInfo = JSON.parseObject(data, PayInfo.class);
        if (mCurPayInfo != null && mCurPayInfo.resultStyleData != null) {
            String title = mCurPayInfo.resultStyleData.title;
            mPayResultView.showDefatltTitle(title);
            String iconType = mCurPayInfo.resultStyleData.titleIconType;
            mPayResultView.showIconType(iconType);
            String remindInfo = mCurPayInfo.resultStyleData.remindInfo;
            // An empty string is passed instead of skipping the call, so a sub tip left by an
            // earlier module is cleared.
            if (!TextUtils.isEmpty(remindInfo)) {
                mPayResultView.showDefaultSubTip(remindInfo);
            } else {
                mPayResultView.showDefaultSubTip("");
            }
        }

    }

}
