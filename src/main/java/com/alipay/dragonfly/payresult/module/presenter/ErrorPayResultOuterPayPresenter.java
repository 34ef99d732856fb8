/*
 * Shows a failed outer-pay result: error title, sub title and sub tip, plus the error voice
 * prompt, whose flag is true when the result carries a non-empty ftoken. showMainResult only
 * stores the result. show() sets the application context and, when insideParams.data is present,
 * calls showPayErrorV2 to parse it. A versioned payload's outer summary supplies the text and the
 * voice switch, and blanks are filled with a fixed literal title, a single space and a string
 * resource. Without data, show() plays the voice and shows res.getRetMessageSub() as the pay
 * message. Each view write is skipped silently when no view is attached.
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
public class ErrorPayResultOuterPayPresenter extends BasePayResultPresenter {
    /**
     * Assigned in show(). showPayErrorV2 reads it for the fallback sub tip, so it depends on
     * show() having run first.
     */
    private Context mContext;

    /**
     * 设置错误提示信息
     */
    private void showErrorSubTip(String s) {
        if(mPayResultView != null) {
            mPayResultView.showErrorSubTip(s);
        }
    }
    private void showErrorSubTitle(String s) {
        if(mPayResultView != null) {
            mPayResultView.showErrorSubTitle(s);
        }

    }
    private void showErrorTitle(String s) {
        if(mPayResultView != null) {
            mPayResultView.showErrorTitle(s);
        }
    }
    private void showPayError(String s) {
        if(mPayResultView != null) {
            mPayResultView.showPayMsg(s);
        }

    }
    private void showPayErrorV2(){
        try {
            // org.json is used only to test for the version key. A parse failure here jumps to the
            // catch, which plays the voice and shows no text.
            JSONObject data = new JSONObject(mMainResult.insideParams.data);
            if (data.has("version")){
                PayOfflineInfoV2 payOfflineInfoV2 = JSON.parseObject(mMainResult.insideParams.data, PayOfflineInfoV2.class);
                if (payOfflineInfoV2 != null && payOfflineInfoV2.getOuterSummary() != null){
                    String title = payOfflineInfoV2.getOuterSummary().getTitle();
                    String subTitle = payOfflineInfoV2.getOuterSummary().getSubTitle();
                    String subTip = payOfflineInfoV2.getOuterSummary().getSubTip();
                    if (payOfflineInfoV2.getOuterSummary().isEnablePaymentVoice()){
                        // This computes the same flag as startPlayErrorPage, but it is repeated
                        // inline because this branch plays the voice only when the summary enables
                        // it.
                        boolean redpayFlag = false;
                        if(mMainResult != null){
                            redpayFlag = !TextUtils.isEmpty(mMainResult.ftoken);
                        }
                        VoiceUtils.getInstance().playErrorPage(redpayFlag);
                    }
                    if (!TextUtils.isEmpty(title)){
                        showErrorTitle(title);
                    }else {
                        showErrorTitle("支付失败");
                    }
                    if (!TextUtils.isEmpty(subTitle)){
                        showErrorSubTitle(subTitle);
                    }else {
                        // A single space, not an empty string, is sent when no sub title is given;
                        // the two fallback branches below do the same.
                        showErrorSubTitle(" ");
                    }
                    if (!TextUtils.isEmpty(subTip)){
                        showErrorSubTip(subTip);
                    }else {
                        showErrorSubTip(mContext.getString(R.string.payresult_result_error_message_land));
                    }
                }else {
                    FLog.i(TAG,"[showPayErrorV2]  payOfflineInfoV2 != null or  payOfflineInfoV2.getOuterSummary()  is null");
                    startPlayErrorPage();
                    showErrorTitle("支付失败");
                    showErrorSubTitle(" ");
                    showErrorSubTip(mContext.getString(R.string.payresult_result_error_message_land));
                }
            }else {
                startPlayErrorPage();
                FLog.i(TAG,"[showPayErrorV2]  no version show default ");
                showErrorTitle("支付失败");
                showErrorSubTitle(" ");
                showErrorSubTip(mContext.getString(R.string.payresult_result_error_message_land));
            }
        }catch (Throwable e){
            FLog.i(TAG,"[setTitle] Throwable:"+e);
            //同步语音提示
            startPlayErrorPage();
        }
    }

    /**
     * Example: ftoken "abc" gives playErrorPage(true); a null or empty ftoken, or no stored
     * result, gives false.
     */
    private void startPlayErrorPage() {
        boolean redpayFlag = false;
        if(mMainResult != null){
            redpayFlag = !TextUtils.isEmpty(mMainResult.ftoken);
        }
        VoiceUtils.getInstance().playErrorPage(redpayFlag);
    }

    @Override
    public void show() {
        FLog.i(TAG, "show()");
        super.show();
        mContext = LocalServiceManager.getInstance().getApplicationContext();
        // No stored result means no voice and no text.
        if(mMainResult !=null) {
            if(mMainResult.insideParams != null && !TextUtils.isEmpty(mMainResult.insideParams.data)){
                showPayErrorV2();
            }else {
                startPlayErrorPage();
                FLog.i(TAG,"[show]  show default ");
                // mMainResult is already known to be non-null here, so only res decides whether
                // the message is shown.
                if(mMainResult != null && mMainResult.res != null){
                    showPayError(mMainResult.res.getRetMessageSub());
                } else {
                    FLog.i(TAG, "mMainResult or res are null...");
                }
            }
        }



    }

    @Override
    public void showMainResult(MainResult mainResult) {
        mMainResult = mainResult;
    }

}
