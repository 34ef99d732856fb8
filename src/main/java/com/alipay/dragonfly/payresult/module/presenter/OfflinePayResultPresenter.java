/*
 * Shows an offline payment result from the JSON in insideParams.data. The payload is parsed into
 * PayOfflineInfoV2, then the amount, title, a detail list, the pay channel and an amount voice
 * prompt are pushed to the view in that order. showPayDetail builds the detail rows from the
 * total, change and discount fields. showVoicePlay reads the parsed info kept in a field, together
 * with face and code flags from the stored result. Empty data, or a payload that fails to parse,
 * shows nothing and plays nothing.
 */
package com.alipay.dragonfly.payresult.module.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alipay.dragonfly.framework.utils.AppUtils;
import com.alipay.dragonfly.framework.utils.FLog;
import com.alipay.dragonfly.payresult.module.common.MainResult;
import com.alipay.dragonfly.payresult.module.common.ResultDetail;
import com.alipay.dragonfly.payresult.module.pay.PayOfflineInfoV2;
import com.alipay.dragonfly.payresult.server.VoiceTailService;
import com.alipay.iot.component.payresult.biz.R;
import com.alipay.iot.framework.api.ServiceManager;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.ArrayList;
import java.util.List;

@MpaasClassInfo(BundleName = "iot-component-payresult", ExportJarName = "unknown", Level = "product", Product = ":iot-component-payresult")
public class OfflinePayResultPresenter extends BasePayResultPresenter {
    private Context mContext;
    /**
     * Last parsed payload, shared by showOfflineData and showVoicePlay. It is reset to null when
     * parsing throws, so an earlier value is not reused.
     */
    private PayOfflineInfoV2 payOfflineInfo;

    public OfflinePayResultPresenter() {
    }

    @Override
    public void showMainResult(final MainResult mainResult) {
        // 展示离线支付的信息
        String data = mainResult.insideParams.data;
        // mMainResult is not assigned here. showVoicePlay later reads whatever that field already
        // holds, and when it is null both voice flags stay false.
        if (!TextUtils.isEmpty(data)) {
            showOfflineData(data);
        }
    }


    /**
     * offline info
     *
     * @param data json data
     */
    public void showOfflineData(String data) {
        FLog.i(TAG, "[showOfflineData] data:" + data);
        // The null check covers direct callers; coming from showMainResult, the string is already
        // non-empty.
        if (data != null) {
            /**离线支付方式，使用单独的外观样式展示离线支付结果*/
            try {
                payOfflineInfo = JSON.parseObject(data, PayOfflineInfoV2.class);
            } catch (Throwable e){
                FLog.i(TAG,"[showOfflineData] throwable:"+e);
                payOfflineInfo = null;
            }

            if(payOfflineInfo != null){
                //支付金额
                mPayResultView.showActualAmount(payOfflineInfo.getActualAmount());
                //结果文案
                if (!TextUtils.isEmpty(payOfflineInfo.getTitle())) {
                    mPayResultView.showResultTitle(payOfflineInfo.getTitle());
                } else {
                    // A fixed literal title is used when the payload has none.
                    mPayResultView.showResultTitle("支付成功");
                }
                //支付明细
                showPayDetail(payOfflineInfo);
                //支付渠道
                mPayResultView.showResulPayChannel(payOfflineInfo.getPayChannel());
                showVoicePlay();
            }
        }
    }

    /**
     * 展示支付明细
     */
    public void showPayDetail(PayOfflineInfoV2 payOfflineInfo) {
            ArrayList<ResultDetail> resultDetails = new ArrayList<ResultDetail>();
            // The context comes from ServiceManager here, not from LocalServiceManager as in the
            // outer-pay presenters.
            mContext = ServiceManager.getInstance().getApplicationContext();
            //总金额
            String totalAmount = payOfflineInfo.getTotalAmount();
            if (!TextUtils.isEmpty(totalAmount)) {
                ResultDetail totalDetailResult = new ResultDetail();
                // Example: totalAmount "10.00", an empty changeAmount and two discounts yield
                // three rows in order. The first is a type 1001 row whose content is the fixed
                // prefix symbol followed by 10.00; the other two are type 1002 rows.
                totalDetailResult.type = 1001;
                totalDetailResult.name = mContext.getString(R.string.payresult_result_totalAmount);
                totalDetailResult.content = "\uffe5" + totalAmount;
                resultDetails.add(totalDetailResult);
            }

            //找零金额
            String changeAmount = payOfflineInfo.getChangeAmount();
            if (!TextUtils.isEmpty(changeAmount)) {
                ResultDetail changeDetailResult = new ResultDetail();
                changeDetailResult.type = 1001;
                changeDetailResult.name = mContext.getString(R.string.payresult_result_changeAmount);
                changeDetailResult.content = "\uffe5" + changeAmount;
                resultDetails.add(changeDetailResult);
            }
            //优惠列表
            if (payOfflineInfo.getDiscountList() != null && payOfflineInfo.getDiscountList().size() > 0) {
                List<PayOfflineInfoV2.DiscountListBean> discountList = payOfflineInfo.getDiscountList();
                for (int i = 0; i < discountList.size(); i++) {
                    PayOfflineInfoV2.DiscountListBean discountListBean = discountList.get(i);
                    ResultDetail changeDetailResult = new ResultDetail();
                    changeDetailResult.type = 1002;
                    // A null discount entry still adds a type 1002 row, with its name and content
                    // left unset.
                    if (discountListBean != null) {
                        changeDetailResult.name = discountListBean.getName();
                        changeDetailResult.content = discountListBean.getAmount();
                    }
                    resultDetails.add(changeDetailResult);
                }
            }
            //结果详情
            mPayResultView.showResultDetail(resultDetails);
    }

    /**
     * 支付结果语音播报
     */
    public void showVoicePlay() {
        if (payOfflineInfo != null) {
            boolean isFace = false;
            boolean isAlipayCode = false;
            if (mMainResult != null && mMainResult.insideParams != null) {
                isFace = mMainResult.insideParams.isFace;
                // barToken is passed to AppUtils.isAlipayCode to set the code flag for the voice
                // call.
                isAlipayCode = AppUtils.isAlipayCode(mMainResult.insideParams.barToken);
            }
            // With no actual amount, no voice plays, although the rest of the page has already
            // been shown.
            if(!TextUtils.isEmpty(payOfflineInfo.getActualAmount())){
                FLog.i(TAG, "[showVoicePlay] start voice");
                VoiceTailService.getInstance().playAmount(payOfflineInfo.getActualAmount(), isFace, isAlipayCode);
            } else {
                FLog.i(TAG, "[showVoicePlay] ==null");
            }
        } else {
            FLog.i(TAG, "onShown empty");
        }
    }

}
