/*
 * Handles a plain failed result in two steps. First, showMainResult stores the result and plays
 * the error voice prompt. Later, show() puts res.getRetMessageSub() into the view's pay message.
 * The voice flag is true when ftoken is non-empty. For business_pay results the prompt is also
 * gated by insideParams.enablePlayVoice.
 */
package com.alipay.dragonfly.payresult.module.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.alipay.bizoperation.framework.utils.VoiceUtils;
import com.alipay.dragonfly.framework.utils.FLog;
import com.alipay.dragonfly.payresult.module.common.MainResult;
import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "iot-component-payresult", ExportJarName = "unknown", Level = "product", Product = ":iot-component-payresult")
public class ErrorPayResultPresenter extends BasePayResultPresenter {
    private Context mContext;

    private void showPayError(String s) {
        if (mPayResultView != null) {
            mPayResultView.showPayMsg(s);
        }

    }

    @Override
    public void show() {
        FLog.i(TAG, "show()");
        super.show();

        // Nothing is shown, and only a log line is written, when showMainResult was not called
        // first or the result has no res.
        if (mMainResult != null && mMainResult.res != null) {
            showPayError(mMainResult.res.getRetMessageSub());
        } else {
            FLog.i(TAG, "mMainResult or res are null...");
        }
    }

    @Override
    public void showMainResult(MainResult mainResult) {
        mMainResult = mainResult;
        boolean redpayFlag = false;
        //语音提示
        if(mMainResult != null){
            redpayFlag = !TextUtils.isEmpty(mMainResult.ftoken);
        }
        if(mMainResult !=null && mMainResult.insideParams !=null && !TextUtils.isEmpty(mMainResult.insideParams.dynamicIdType)
            && "business_pay".equals(mMainResult.insideParams.dynamicIdType)) {
            if (mMainResult.insideParams.enablePlayVoice) {
                //同步语音提示
                VoiceUtils.getInstance().playErrorPage(redpayFlag);
            }
        }else{
            // A null result also reaches this branch and plays the prompt with the flag false.
            VoiceUtils.getInstance().playErrorPage(redpayFlag);
        }


    }
}
