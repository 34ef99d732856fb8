/*
 * Shows the title of a pay-in-progress screen. showMainResult stores the result and calls
 * showTitle, which takes the title from the outerSummary of the PayOfflineInfoV2 parsed from
 * insideParams.data, and otherwise falls back to the payloading_explain string resource.
 */
package com.alipay.dragonfly.payresult.module.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alipay.dragonfly.framework.inside.model.InsideParams;
import com.alipay.dragonfly.framework.utils.FLog;
import com.alipay.dragonfly.payresult.module.common.MainResult;
import com.alipay.dragonfly.payresult.module.pay.PayOfflineInfoV2;
import com.alipay.iot.component.payresult.biz.R;
import com.alipay.iot.framework.api.ServiceManager;
import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "iot-component-payresult", ExportJarName = "unknown", Level = "product", Product = ":iot-component-payresult")
public class PayLoadingResultPresenter extends BasePayResultPresenter  {
    private Context mContext;


    private void showTitle() {
        // Fetched before any branch because every path without a usable title needs it to load the
        // fallback string.
        mContext = ServiceManager.getInstance().getApplicationContext();

        if (mMainResult != null && mMainResult.insideParams != null) {
            String data = mMainResult.insideParams.data;
            if (data == null) {
                FLog.i(TAG, "mMainResult or res are null...");
                mPayResultView.showPayMsg(mContext.getString(R.string.payloading_explain));
                return;
            }

            // The fallback is used for empty data, a failed parse, a missing summary or an empty
            // title; only a non-empty title is shown as is.
            if (!TextUtils.isEmpty(data)) {
                try {
                    PayOfflineInfoV2 payOfflineInfoV2 = JSON.parseObject(data, PayOfflineInfoV2.class);

                    if (payOfflineInfoV2 != null && payOfflineInfoV2.getOuterSummary() != null) {
                        String title = payOfflineInfoV2.getOuterSummary().getTitle();
                        if (!TextUtils.isEmpty(title)) {
                            mPayResultView.showPayMsg(title);
                        } else {
                            mPayResultView.showPayMsg(mContext.getString(R.string.payloading_explain));
                        }
                    } else {
                        mPayResultView.showPayMsg(mContext.getString(R.string.payloading_explain));
                    }
                } catch (Throwable e) {
                    FLog.i(TAG, "[show] Throwable:" + e);
                    mPayResultView.showPayMsg(mContext.getString(R.string.payloading_explain));
                }
            } else {
                mPayResultView.showPayMsg(mContext.getString(R.string.payloading_explain));
            }


        } else {
            FLog.i(TAG, "mMainResult or res are null...");
            mPayResultView.showPayMsg(mContext.getString(R.string.payloading_explain));
        }


    }

    @Override
    public void showMainResult(MainResult mainResult) {
        // Stored before showTitle, which reads mMainResult rather than the argument.
        mMainResult = mainResult;
        showTitle();
    }

}
