/*
 * Plays the default success voice prompt as soon as a result is handed over, and shows no text.
 * For business_pay results the prompt is gated by insideParams.enablePlayVoice. Any other type, a
 * null result or missing insideParams plays it without a condition.
 */
package com.alipay.dragonfly.payresult.module.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.alipay.bizoperation.framework.utils.VoiceUtils;
import com.alipay.dragonfly.payresult.module.common.MainResult;
import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "iot-component-payresult", ExportJarName = "unknown", Level = "product", Product = ":iot-component-payresult")
public class DefaultPayResultPresenter extends BasePayResultPresenter {
    private Context mContext;

    @Override
    public void showMainResult(MainResult mainResult) {
        mMainResult = mainResult;
        if(mMainResult !=null && mMainResult.insideParams !=null && !TextUtils.isEmpty(mMainResult.insideParams.dynamicIdType)
            && "business_pay".equals(mMainResult.insideParams.dynamicIdType)) {
            if (mMainResult.insideParams.enablePlayVoice) {
                //同步语音提示
                VoiceUtils.getInstance().playDefaultPage();
            }
        }else{
            // A null result also reaches this branch, so the voice still plays when nothing was
            // passed.
            VoiceUtils.getInstance().playDefaultPage();
        }
    }

}
