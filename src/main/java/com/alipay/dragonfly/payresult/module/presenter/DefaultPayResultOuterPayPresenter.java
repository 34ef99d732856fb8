/*
 * Fills a pay-result screen with the default success title and sub tip for outer-pay results, and
 * plays the default voice prompt. showMainResult only stores the result. show() then chooses the
 * text. When insideParams.data is present, setTitle parses it, and a payload with a version key
 * lets its outer summary supply the title, the sub tip and whether voice plays, with string
 * resources filling any blank. Without data, or with an unversioned payload, resource defaults are
 * shown and the voice plays unconditionally. Each view write goes through a helper that logs and
 * skips when no view is attached.
 */
package com.alipay.dragonfly.payresult.module.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alipay.bizoperation.framework.utils.VoiceUtils;
import com.alipay.dragonfly.framework.api.LocalServiceManager;
import com.alipay.dragonfly.framework.utils.FLog;
import com.alipay.dragonfly.payresult.module.common.MainResult;
import com.alipay.dragonfly.payresult.module.pay.PayOfflineInfoV2;
import com.alipay.iot.component.payresult.biz.R;
import com.alipay.mobile.framework.MpaasClassInfo;

import org.json.JSONObject;

@MpaasClassInfo(BundleName = "iot-component-payresult", ExportJarName = "unknown", Level = "product", Product = ":iot-component-payresult")
public class DefaultPayResultOuterPayPresenter extends BasePayResultPresenter {
    /**
     * Application context used for string resources. It is assigned in show(), and setTitle reads
     * it, so setTitle works only after show() has run.
     */
    private Context mContext;
    /**
     * 设置title
     */
    private void setTitle(){
        try {
            // org.json is used here only to test for the version key. A malformed payload throws
            // at this point and lands in the catch, which plays the voice but shows no title or
            // sub tip.
            JSONObject data = new JSONObject(mMainResult.insideParams.data);
            if (data.has("version")){
                PayOfflineInfoV2 payOfflineInfoV2 = JSON.parseObject(mMainResult.insideParams.data, PayOfflineInfoV2.class);
                if (payOfflineInfoV2 != null && payOfflineInfoV2.getOuterSummary() != null){
                      // Voice plays here only when the summary enables it; every other path
                      // through this method plays it without a condition.
                      if (payOfflineInfoV2.getOuterSummary().isEnablePaymentVoice() ){
                          //同步语音提示
                          VoiceUtils.getInstance().playDefaultPage();
                      }
                    String titleStr = payOfflineInfoV2.getOuterSummary().getTitle();
                    String subTip = payOfflineInfoV2.getOuterSummary().getSubTip();
                    if (!TextUtils.isEmpty(titleStr)) {
                        showDefaultTitle(titleStr);
                    } else {
                        showDefaultTitle(mContext.getString(R.string.payresult_result_default_title));
                    }
                    if (!TextUtils.isEmpty(subTip)) {
                        showDefaultSubTip(subTip);
                    } else {
                        // A blank sub tip in a versioned payload falls back to the land-variant
                        // message, while the unversioned path below uses the plain default
                        // message.
                        showDefaultSubTip(mContext.getString(R.string.payresult_result_default_message_land));
                    }

                }else {
                    FLog.i(TAG,"[setTitle]  payOfflineInfoV2 != null or payOfflineInfoV2.getOuterSummary() is null ");
                    VoiceUtils.getInstance().playDefaultPage();
                    showDefaultTitle(mContext.getString(R.string.payresult_result_default_title));
                    showDefaultSubTip(mContext.getString(R.string.payresult_result_default_message_land));
                }
            }else {
                //同步语音提示
                VoiceUtils.getInstance().playDefaultPage();
                FLog.i(TAG,"[setTitle]  no version show default ");
                showDefaultTitle(mContext.getString(R.string.payresult_result_default_title));
                showDefaultSubTip(mContext.getString(R.string.payresult_result_default_message));
            }
        }catch (Throwable  e){
            FLog.i(TAG,"[setTitle] Throwable:"+e);
            //同步语音提示
            VoiceUtils.getInstance().playDefaultPage();
        }
    }
    /**
     * 显示付款提示语
     */
    private void showDefaultSubTip(String subTip) {
        if(mPayResultView != null) {
            mPayResultView.showDefaultSubTip(subTip);
        } else {
            FLog.i(TAG, "[showDefaultSubTitle] mPayResultView is null");
        }
    }

    /**
     * 显示主title
     */
     private void showDefaultTitle(String s) {
        if(mPayResultView != null) {
            mPayResultView.showDefatltTitle(s);
        } else {
            FLog.i(TAG, "[showDefaultTitle] mPayResultView is null");
        }
    }

    @Override
    public void show() {
        super.show();
        mContext = LocalServiceManager.getInstance().getApplicationContext();
        // With no stored result, nothing is shown and no voice plays, so showMainResult must be
        // called before show().
        if(mMainResult !=null) {
            if(mMainResult.insideParams != null && !TextUtils.isEmpty(mMainResult.insideParams.data)){
                setTitle();
            }else {
                //同步语音提示
                VoiceUtils.getInstance().playDefaultPage();
                FLog.i(TAG,"[show]  show default ");
                showDefaultTitle(mContext.getString(R.string.payresult_result_default_title));
                showDefaultSubTip(mContext.getString(R.string.payresult_result_default_message));
            }
        }

   }
    @Override
    public void showMainResult(MainResult mainResult) {
         mMainResult = mainResult;
    }

}
