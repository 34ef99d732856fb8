/*
 * Shows a successful payment result and the ads that come with it. On show() it registers with
 * EventBus, copies the current MainResult's bar code and ftoken, renders the "Payment" module's
 * amount, title and detail rows, and asks for an auth token that becomes an iotAuthToken RPC
 * header on the view. When the view is shown it speaks the paid amount and sends each
 * "BusinessOperation" or "CdpOperation" module to showAds. Ad modules that arrive later through
 * ContentResultEvent take the same path. Events from the ad page can open an H5 page, resize the
 * ad area or dismiss every presentation, and hide() unregisters from EventBus.
 */
package com.alipay.dragonfly.payresult.module.presenter;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.android.iot.iotsdk.transport.schema.ResultPageQuery;
import com.alipay.bizoperation.framework.evenbus.module.AdsPluginEvent;
import com.alipay.dragonfly.framework.inside.api.ResultManager;
import com.alipay.dragonfly.framework.inside.model.InsideParams;
import com.alipay.dragonfly.framework.utils.AppUtils;
import com.alipay.dragonfly.framework.utils.FLog;
import com.alipay.dragonfly.payresult.AuthTokenCallback;
import com.alipay.dragonfly.payresult.module.PayResultPresentationManager;
import com.alipay.dragonfly.payresult.module.common.MainResult;
import com.alipay.dragonfly.payresult.module.common.PayResultConfig;
import com.alipay.dragonfly.payresult.module.common.ResultDetail;
import com.alipay.dragonfly.payresult.module.evenbus.AuthTokenEvent;
import com.alipay.dragonfly.payresult.module.evenbus.ContentResultEvent;
import com.alipay.dragonfly.payresult.module.pay.Discount;
import com.alipay.dragonfly.payresult.module.pay.PayInfo;
import com.alipay.dragonfly.payresult.module.pay.Payee;
import com.alipay.dragonfly.payresult.module.pay.Payment;
import com.alipay.dragonfly.payresult.module.pay.PaymentDetail;
import com.alipay.dragonfly.payresult.module.pay.Summary;
import com.alipay.dragonfly.payresult.module.prensentation.PayResultPresentation;
import com.alipay.dragonfly.payresult.module.view.PayResultView;
import com.alipay.dragonfly.payresult.server.PayResultSearchImpl;
import com.alipay.dragonfly.payresult.server.PayResultSearchProxy;
import com.alipay.dragonfly.payresult.server.VoiceTailService;
import com.alipay.iot.component.payresult.biz.R;
import com.alipay.iot.framework.api.ServiceManager;
import com.alipay.iot.framework.h5.api.BoothInfo;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.mobile.nebula.util.H5Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 支付成功付款结果
 *
 */
@MpaasClassInfo(BundleName = "iot-component-payresult", ExportJarName = "unknown", Product = ":iot-component-payresult", Level = "product")
@Deprecated
public class SuccessPayResultPresenterAnim extends BasePayResultPresenter {

    /**
     * Created anew on every show() and used only to request the auth token.
     */
    private PayResultSearchProxy mPayResultSearchProxy;
    /**
     * Parsed from the Payment module's JSON in showPayResult and null until then. onShown reads it
     * for the spoken amount, and the private showPayDetail passes it to the payment voice.
     */
    private PayInfo mCurPayInfo;
    /**
     * Main-looper handler, so ad work runs on the UI thread even when showAds is reached from an
     * EventBus background thread.
     */
    private Handler mMainHandler = new Handler(Looper.getMainLooper());
    /**
     * Application context, reassigned each time detail rows are built and used only to look up
     * label strings.
     */
    private Context mContext;
    /**
     * Reset to false by show() and set true by the first ad that passes every check in showAds, so
     * later ad modules return early until the next show().
     */
    private AtomicBoolean isLoadedAds = new AtomicBoolean(false);

    /**
     * Puts the result's auth token into the view as the iotAuthToken RPC header; a null or empty
     * token is only logged.
     */
    private void addRpcHead(MainResult result) {
        if (!TextUtils.isEmpty(result.authToken)) {
            Map<String, String> head = new HashMap<String, String>();
            head.put("iotAuthToken", result.authToken);
            mPayResultView.addRpcHeader(head);
        } else {
            FLog.i(TAG, " addRpcHead(MainResult result) null");
        }
    }

    /**
     * Requests a token for the inside params and passes the bundle's authToken and ftoken to
     * onAuthTokenEvent, so it goes through the same bar code/ftoken filter as tokens posted on
     * EventBus.
     */
    private void doGetAuthTokenAction(InsideParams params) {
        mPayResultSearchProxy.getAuthToken(params, new AuthTokenCallback() {
            @Override
            public void onResult(Bundle bundle) {
                AuthTokenEvent event = new AuthTokenEvent();
                event.authToken = bundle.getString("authToken");
                event.ftoken = bundle.getString("ftoken");
                onAuthTokenEvent(event);
            }

            // Errors are dropped, so no header is added when the request fails.
            @Override
            public void onError(Bundle bundle) {
            }
        });
    }

    private void doShowAds(JSONObject ads, String moduleData, boolean isFromPush) {
        String mH5Url = ads.getString("url");
        // When offline packages are allowed, the ad is opened through a BoothInfo built from the
        // soldeTecSchema query. Otherwise only the plain URL and the module data are passed on.
        if (!PayResultConfig.getInstance().closeOffline()) {
            String soldeTecSchema = ads.getString("soldeTecSchema");
            Uri mUri = null;
            String appId = "";
            String appVersion = "";
            String subUrl = "";
            // With an empty schema, appId, appVersion and subUrl stay empty strings.
            // getQueryParameter returns null for a key that is absent, so these can also be null.
            if (!TextUtils.isEmpty(soldeTecSchema)) {
                mUri = Uri.parse(soldeTecSchema);
                if (mUri != null) {
                    appId = mUri.getQueryParameter("appId");
                    appVersion = mUri.getQueryParameter("appVersion");
                    subUrl = mUri.getQueryParameter("subUrl");
                } else {
                    FLog.e(TAG, "mUri is null,soldeTecSchema=" + soldeTecSchema);
                }
            }

            BoothInfo boothInfo = new BoothInfo();
            boothInfo.content = moduleData;
            boothInfo.url = mH5Url;
            boothInfo.appVersion = appVersion;
            boothInfo.appId = appId;

            // Normalised to a leading slash, e.g. "pages/ad" becomes "/pages/ad" and "/pages/ad"
            // is kept as is. An empty or null subUrl leaves boothInfo.subUrl unset.
            if (!TextUtils.isEmpty(subUrl)) {
                if (subUrl.startsWith("/")) {
                    boothInfo.subUrl = subUrl;
                } else {
                    boothInfo.subUrl = "/" + subUrl;
                }
            }

            mPayResultView.showAds(boothInfo, isFromPush);
        } else {
            mPayResultView.showAds(mH5Url, moduleData, isFromPush);
        }
    }

    /**
     * Unregisters after super.hide() so that auth, content and ad-page events stop reaching a
     * hidden presenter.
     */
    @Override
    public void hide() {
        FLog.i(TAG, "hide()");
        super.hide();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Runs on a background thread and acts only while the presenter is showing. "openH5" gives the
     * URL and params to ResultManager and unregisters. After 500 ms it dismisses the view on the
     * main thread and moves it in the presentation manager, which casts the view to
     * PayResultPresentation. "postNotification" resizes the ad area, "closePage" and "exit" both
     * clear and dismiss all presentations, and any other action is ignored.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onAdsPluginEvent(AdsPluginEvent adsPluginEvent) {
        FLog.i(TAG, "AuthTokenEvent " + adsPluginEvent);
        if (adsPluginEvent == null) {
            return;
        }
        if (isShowing()) {
            String action = adsPluginEvent.action;
            JSONObject data = adsPluginEvent.eventParams;
            if ("openH5".equals(action)) {
                String pageUrl = data.getString("url");
                ResultManager resultManager = ServiceManager.getInstance().getService(ResultManager.class);
                resultManager.showH5Page(mMainResult, pageUrl, data);
                // Unregistering before the delayed dismiss keeps events from reaching this
                // presenter during the 500 ms wait.
                EventBus.getDefault().unregister(this);
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mPayResultView.dismiss();
                        PayResultPresentationManager.getInstance().move((PayResultPresentation) mPayResultView);
                    }
                }, 500);
            } else if ("postNotification".equals(action)) {
                // The height is read from the object nested under "data" in the event parameters,
                // not from the parameters themselves.
                int height = H5Utils.getInt(H5Utils.getJSONObject(data, "data", null), "height");
                setAdsHeight(height);
            } else if ("closePage".equals(action)) {
                PayResultPresentationManager.getInstance().clearAndDissmissAllPresentation();
            } else if ("exit".equals(action)) {
                PayResultPresentationManager.getInstance().clearAndDissmissAllPresentation();
            }
        } else {
            FLog.i(TAG, "dialog is dismissed");
        }

    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        FLog.i(TAG, "onAttachedToWindow");
    }

    /**
     * Accepts the event when its barCode equals mBarCode or its ftoken equals mFtoken, and drops
     * it when both differ or the stored values are null. Example: mBarCode "A" with mFtoken null
     * accepts an event whose barCode is "A" whatever its ftoken. An accepted token is put into the
     * header even if it is null.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onAuthTokenEvent(AuthTokenEvent authTokenEvent) {
        FLog.i(TAG, "AuthTokenEvent " + authTokenEvent);
        if ((mBarCode == null || !mBarCode.equals(authTokenEvent.barCode))
                && (mFtoken == null || !mFtoken.equals(authTokenEvent.ftoken))) {
            return;
        }
        Map<String, String> head = new HashMap<String, String>();
        head.put("iotAuthToken", authTokenEvent.authToken);
        FLog.i(TAG, "AuthTokenEvent addRpcHeader " + authTokenEvent);
        mPayResultView.addRpcHeader(head);
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    @Override
    public void onContentResultEvent(ContentResultEvent contentResultEvent) {
        // A null event is ignored before its fields are read.
        if (contentResultEvent == null) {
            return;
        }
        // Same bar code/ftoken filter as onAuthTokenEvent, so content meant for another payment
        // result is dropped.
        if ((mBarCode == null || !mBarCode.equals(contentResultEvent.barCode))
                && (mFtoken == null || !mFtoken.equals(contentResultEvent.ftoken))) {
            return;
        }
        List<ResultPageQuery.ModuleView> modulesList = contentResultEvent.res
                .getModulesList();
        // Every ad-type module is passed on, but isLoadedAds lets only the first one that passes
        // the checks in showAds load.
        for (ResultPageQuery.ModuleView module : modulesList) {
            String type = module.getType();
            FLog.i(TAG, "onContentResultEvent  " + type + " event.isFromPush=" + contentResultEvent.isFromPush);
            if ("BusinessOperation".equals(type) ||
                    "CdpOperation".equals(type)){
                showAds(module, contentResultEvent.isFromPush);
            }
        }
    }


    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }
    /**
     * Speaks Payee.amount when it is non-empty and otherwise Summary.actualAmount. The face flag
     * from insideParams and the Alipay-code test on the bar code shape the voice, and both are
     * false when mMainResult is null. The ads in the main result are offered only after the voice
     * call.
     */
    @Override
    public void onShown() {
        super.onShown();
        if (mCurPayInfo != null) {
            boolean isVoiceTail = false;
            boolean isAlipayCode = false;
            if (mMainResult != null) {
                if (mMainResult.insideParams != null) {
                    isVoiceTail = mMainResult.insideParams.isFace;
                }

                isAlipayCode = AppUtils.isAlipayCode(mMainResult.barCode);

            }

            if (mCurPayInfo.Payee != null && !TextUtils.isEmpty(mCurPayInfo.Payee.amount)) {
                VoiceTailService.getInstance().playAmount(mCurPayInfo.Payee.amount, isVoiceTail, isAlipayCode);
            } else if (mCurPayInfo.Summary != null) {
                VoiceTailService.getInstance().playAmount(mCurPayInfo.Summary.actualAmount, isVoiceTail, isAlipayCode);
            }
        } else {
            FLog.i(TAG, "onShown empty");
        }
        if (mMainResult != null) {
            showAds(mMainResult, mMainResult.isFromPush);
        }

    }

    /**
     * Ignored when no view is attached, because ad-page events can arrive on a background thread
     * at any time.
     */
    @Override
    public void setAdsHeight(int height) {
        if (mPayResultView != null) {
            mPayResultView.setAdsHeight(height);
        }
    }

    /**
     * isLoadedAds is reset before registering, so content events that arrive after registration
     * can load a new ad. mBarCode and mFtoken are set before the token request so that its
     * callback passes the filter. EventBus rejects a second register, so each show() needs a
     * hide() before the next show(). With a null mMainResult nothing is rendered or requested.
     */
    @Override
    public void show() {
        FLog.i(TAG, "show()");
        super.show();
        FLog.i(TAG, "show");
        isLoadedAds.set(false);
        EventBus.getDefault().register(this);

        mPayResultSearchProxy = new PayResultSearchImpl();
        if (mMainResult != null) {
            mBarCode = mMainResult.barCode;
            mFtoken = mMainResult.ftoken;
            showMainResult(mMainResult); //展示中心结果
            doGetAuthTokenAction(mMainResult.insideParams);
        }

    }

    /**
     * 广告
     *
     * @param result
     */
    public void showAds(MainResult result, final boolean isFromPush) {
        // result.res must be non-null. Each module of an ad type goes to showAds(module,
        // isFromPush).
        List<ResultPageQuery.ModuleView> modulesList = result.res
                .getModulesList();
        for (ResultPageQuery.ModuleView module : modulesList) {
            String type = module.getType();
            if ("BusinessOperation".equals(type) ||
                    "CdpOperation".equals(type)) {
                showAds(module,isFromPush);
            }
        }
    }

    /**
     * Renders every "Payment" module with the animation off. A retCode of "FLASH_SUCCESS" marks a
     * quick pay, which shows the success state instead of the amount and adds a loading row for
     * the payment channel.
     */
    @Override
    public void showMainResult(MainResult result) {
        List<ResultPageQuery.ModuleView> modulesList = result.res
                .getModulesList();
        for (ResultPageQuery.ModuleView module : modulesList) {
            if ("Payment".equals(module.getType())) {

                    boolean isQuickPay = TextUtils.equals(result.res.getRetCode(), "FLASH_SUCCESS");
                FLog.i(TAG, "showMainResult() +++++++++isQuickPay:" + isQuickPay);
                showPayResult(module, isQuickPay,false);

            }
        }
    }

    /**
     * Logs both flags and then ignores them, building the rows with no loading row and with the
     * summary amount shown and animated.
     */
    @Override
    public void showPayDetail(PayInfo payInfo, boolean isQuickPayResult,boolean isOpenAnim) {
        FLog.i(TAG, "[showPayDetail] isQuickPayResult="+isQuickPayResult+",isOpenAnim="+isOpenAnim);
        this.showPayDetail(payInfo, false,true,true);
    }


    /**
     * The module JSON becomes mCurPayInfo. Summary supplies the amount and title when present.
     * Otherwise Payee supplies the amount and the title is the fixed "支付成功". With neither present
     * no amount or title is set, but the detail rows are still built.
     */
    @Override
    public void showPayResult(ResultPageQuery.ModuleView module, boolean isQuickPay,boolean isOpenAnim) {
        String moduleData = module.getData();
        FLog.i(TAG, "showPayResult(ResultPageQuery.ModuleView view data " + moduleData);
        mCurPayInfo = JSON.parseObject(moduleData, PayInfo.class);
        if (mCurPayInfo != null && mCurPayInfo.Summary != null) {
            if (!isQuickPay) {
                mPayResultView.showActualAmount(mCurPayInfo.Summary.actualAmount);  //展示结果总金额(实付)
            } else {
                mPayResultView.showPaySuccess();
            }
            mPayResultView.showResultTitle(mCurPayInfo.Summary.title);

        } else if (mCurPayInfo != null && mCurPayInfo.Payee != null) { //兼容以前的，只有Payee信息情况
            if (!isQuickPay) {
                mPayResultView.showActualAmount(mCurPayInfo.Payee.amount);
            } else {
                mPayResultView.showPaySuccess();
            }
            mPayResultView.showResultTitle("支付成功");
        }

        // isShowAmount is false on both branches because the amount and title were already set
        // above.
        if (isQuickPay) { //立即展示结果
            showPayDetail(mCurPayInfo, true, false,false);
        } else { //展示所有结果
            showPayDetail(mCurPayInfo, false, false,false);

        }
    }

    /**
     * Builds the rows in a fixed order: total amount (1001), then payer row (1001), then one 1002
     * row per discount, then one 1001 row per payment method, and finally a 1004 loading row with
     * content "..." when isQuickPay. The finished list is handed to the view in one call.
     */
    private void showPayDetail(final PayInfo payInfo, boolean isQuickPay, boolean isShowAmount,final boolean isOpenAnim) {//附属信息
        List<ResultDetail> data = new ArrayList<ResultDetail>();
        FLog.i(TAG, "[showPayDetail] showPayChannelLoading="+isQuickPay+",showAmount="+isShowAmount+",isOpenAnim="+isOpenAnim);
        mContext = ServiceManager.getInstance().getApplicationContext();
        //总金额
        if (payInfo != null && payInfo.Payee != null && !TextUtils.isEmpty(payInfo.Payee.amount)) {
            ResultDetail resultDetailTotalAmout = new ResultDetail();
            resultDetailTotalAmout.type = 1001;
            resultDetailTotalAmout.name = mContext.getString(R.string.payresult_result_merchant_total_amout_name);
            resultDetailTotalAmout.content = payInfo.Payee.amount;
            data.add(resultDetailTotalAmout);
        }
        //商户名称
        if (payInfo != null && payInfo.Payee != null &&
                (!TextUtils.isEmpty(payInfo.Payee.name) || (payInfo.Payer != null && !TextUtils.isEmpty(payInfo.Payer.payerInfo)))) {
            ResultDetail resultDetailMerchantName = new ResultDetail();
            resultDetailMerchantName.type = 1001;
            resultDetailMerchantName.name = mContext.getString(R.string.payresult_result_success_msg);
            // The row is added when Payee.name is non-empty even if Payer is null, and its content
            // then stays null. The text comes from Payer.payerInfo, not from Payee.name.
            resultDetailMerchantName.content = payInfo.Payer != null ? payInfo.Payer.payerInfo : null;

            data.add(resultDetailMerchantName);
        }
        //红包信息
        if (payInfo != null && payInfo.Discount != null && payInfo.Discount.detail != null && payInfo.Discount.detail.size() > 0) {
            List<PaymentDetail> discountDetailList = payInfo.Discount.detail;
            for (int i = 0; i < discountDetailList.size(); i++) {
                PaymentDetail discountDetail = discountDetailList.get(i);
                ResultDetail resultDetailRedPkg = new ResultDetail();
                resultDetailRedPkg.type = 1002;
                // A null entry still adds a 1002 row, left without name or content. Otherwise the
                // amount is negated as text, e.g. "2.00" becomes "-2.00".
                if (discountDetail != null) {
                    resultDetailRedPkg.name = discountDetail.name;
                    resultDetailRedPkg.content = "-" + discountDetail.amount;
                }
                data.add(resultDetailRedPkg);
            }
        }
        //支付信息
        if (payInfo != null && payInfo.Payment != null && payInfo.Payment.detail != null && payInfo.Payment.detail.size() > 0) {
            List<PaymentDetail> paymentDetailList = payInfo.Payment.detail;
            for (int i = 0; i < paymentDetailList.size(); i++) {
                PaymentDetail paymentDetail = paymentDetailList.get(i);
                ResultDetail resultDetailPayment = new ResultDetail();
                resultDetailPayment.type = 1001;
                // Only the first payment row gets the label; the rest keep a null name.
                if (i == 0) {
                    resultDetailPayment.name = mContext.getString(R.string.payresult_result_payment);
                }
                if (paymentDetail != null) {
                    // A tail is added in parentheses, e.g. name "Card" with tail "1234" gives
                    // "Card(1234)"; an empty tail gives just the name.
                    if (TextUtils.isEmpty(paymentDetail.tail)) {
                        resultDetailPayment.content = paymentDetail.name;
                    } else {
                        resultDetailPayment.content = paymentDetail.name + "(" + paymentDetail.tail + ")";
                    }

                }
                data.add(resultDetailPayment);
            }
        }

        if (isQuickPay) {
            ResultDetail resultDetailPayChannel = new ResultDetail();
            resultDetailPayChannel.type = 1004;
            resultDetailPayChannel.name = mContext.getString(R.string.payresult_result_payment);
            resultDetailPayChannel.content = "...";
            data.add(resultDetailPayChannel);
        }
        // Speaks from the stored mCurPayInfo rather than from the payInfo argument.
        VoiceTailService.getInstance().playPaymentVoice(mCurPayInfo);

        // Only the public showPayDetail path reaches this with isShowAmount true; it then animates
        // Summary.actualAmount and resets the title.
        if(isShowAmount && payInfo != null && payInfo.Summary != null){
            mPayResultView.showActualAmountAnim(payInfo.Summary.actualAmount,isOpenAnim);  //展示结果总金额(实付)
            mPayResultView.showResultTitle(payInfo.Summary.title);
        }
        mPayResultView.showResultDetail(data);

    }

    /**
     * 展示
     *
     * @param module
     * @param isFromPush
     */
    @Override
    public void showAds(final ResultPageQuery.ModuleView module, final boolean isFromPush) {
        // Checks run in order: the module has data, the data parses as JSON (parse failures are
        // logged and treated as no ad), the url is non-empty, at least 2 units of countdown
        // remain, and no ad has been loaded since show(). Any failed check returns without
        // changing the timer.
        super.showAds(module, isFromPush);
        FLog.i(TAG, "[showAds] view=" + module + " isFromPush=" + isFromPush);
        final String moduleData = module.getData();
        if (moduleData == null) {
            return;
        }
        JSONObject ads = null;
        try {
            ads = JSONObject.parseObject(moduleData);
        } catch (Throwable t) {
            FLog.e(TAG, t);
        }
        if (ads == null) {
            return;
        }
        final String h5Url = ads.getString("url");
        FLog.i(TAG, "[showAds] url=" + h5Url);
        if (TextUtils.isEmpty(h5Url)) {
            return;
        }
        FLog.i(TAG, "[showAds] isLoadedAds=" + isLoadedAds.get() + " mLeftTime=" + mLeftTime);
        // With mLeftTime at 0 or 1 the ad is skipped and isLoadedAds stays false, so a later
        // module can still try.
        if (mLeftTime < 2) {
            return;
        }

        if (isLoadedAds.get()) {
            return;
        }

        // Set before the posts below so that a second call returns at the check above.
        isLoadedAds.set(true);

        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                // extend the countdown by the ads timeout
                resetTimer((mLeftTime + PayResultConfig.getInstance().getAdsTimeout()) * 1000);
                FLog.i(TAG, "[showAds] mLeftTime=" + mLeftTime + " isFromPush=" + isFromPush);
            }
        });

        // Copied into a final local so the runnable below can capture it.
        final JSONObject adsObject = ads;
        // Posted at the front of the queue, so it runs ahead of the timer-reset runnable posted
        // just before it, unless that one has already run.
        mMainHandler.postAtFrontOfQueue(new Runnable() {
            @Override
            public void run() {
                // Measures how long doShowAds takes on the main thread in elapsed milliseconds,
                // for the log line below.
                long t = SystemClock.elapsedRealtime();
                doShowAds(adsObject, moduleData, isFromPush);
                t = SystemClock.elapsedRealtime() - t;
                FLog.i(TAG, "[doShowAdsEnd] t=" + (t) + "  isFromPush=" + isFromPush);

            }
        });

    }
}
