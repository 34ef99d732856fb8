/*
 * Builds the successful-payment result screen from a result-page query and manages the advertising
 * booth shown beneath it. show() registers this presenter on the default EventBus, renders every
 * "Payment" module of the current MainResult, and requests an auth token whose header is pushed to
 * the view. onShown() plays the amount announcement and starts ads, while BACKGROUND-mode
 * subscribers react to content, auth-token and ads-plugin events until hide() unregisters.
 * showPayResult parses the module JSON into PayInfo and stores it in mCurPayInfo, which the voice
 * calls in onShown and showPayDetail read afterwards.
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
import com.alipay.dragonfly.payresult.module.pay.PayInfo;
import com.alipay.dragonfly.payresult.module.pay.PaymentDetail;
import com.alipay.dragonfly.payresult.module.prensentation.PayResultPresentation;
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
import java.util.concurrent.atomic.AtomicBoolean;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@MpaasClassInfo(BundleName = "iot-component-payresult", ExportJarName = "unknown", Level = "product", Product = ":iot-component-payresult")
@Deprecated
public class SuccessPayResultPresenter extends BasePayResultPresenter {

    private PayResultSearchProxy mPayResultSearchProxy;
    /**
     * Bound to the main looper so timer resets and ad rendering run on the UI thread, even when
     * showAds is reached from a background event delivery.
     */
    private Handler mMainHandler = new Handler(Looper.getMainLooper());
    /**
     * Set once the first qualifying ad is queued, so only one booth load happens per show();
     * show() resets it to false.
     */
    private AtomicBoolean isLoadedAds = new AtomicBoolean(false);
    /**
     * Written by showPayResult; if a result has several "Payment" modules, the last one parsed
     * wins.
     */
    private PayInfo mCurPayInfo;
    private Context mContext;

    public SuccessPayResultPresenter() {
    }

    @Override
    public void show() {
        FLog.i(TAG,"show()");
        super.show();
        FLog.i(TAG,"show");
        // Cleared before registering, so a reused presenter can load ads again for the new result.
        isLoadedAds.set(false);
        // Registration happens before the token request below, and hide() is the matching
        // unregister.
        EventBus.getDefault().register(this);
        mPayResultSearchProxy = new PayResultSearchImpl();
        // Barcode and ftoken are copied first because every event handler matches incoming events
        // against them.
        if (mMainResult != null) {
            mBarCode = mMainResult.barCode;
            mFtoken = mMainResult.ftoken;
            showMainResult(mMainResult);
            doGetAuthTokenAction(mMainResult.insideParams);
        }
    }

    @Override
    public void onShown() {
        super.onShown();
        //播报交易成功声音
        if (mCurPayInfo != null) {
            // Both flags stay false when there is no MainResult; they only change how
            // VoiceTailService announces the amount.
            boolean isFaceDowngrade = false;
            boolean isAlipayCode = false;
            if (mMainResult != null) {
                if (mMainResult.insideParams != null) {
                    isFaceDowngrade = mMainResult.insideParams.isFace;
                }
                isAlipayCode = AppUtils.isAlipayCode(mMainResult.barCode);
            }
            // Payee.amount takes priority; Summary.actualAmount is used only when the payee amount
            // is null or empty.
            if (mCurPayInfo.Payee != null && !TextUtils.isEmpty(mCurPayInfo.Payee.amount)) {
                VoiceTailService.getInstance().playAmount(mCurPayInfo.Payee.amount,isFaceDowngrade,isAlipayCode);
            } else if (mCurPayInfo.Summary != null) { //没加入支付列表，使用实付金额
                VoiceTailService.getInstance().playAmount(mCurPayInfo.Summary.actualAmount,isFaceDowngrade,isAlipayCode);
            }

        } else {
            FLog.i(TAG,"onShown empty");
        }
        if (mMainResult != null) {
            // Ads start only after the screen is shown; later module events pass through the same
            // isLoadedAds guard.
            showAds(mMainResult, mMainResult.isFromPush);
        }
    }

    @Override
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onContentResultEvent(ContentResultEvent event){
        if(event != null){
            // An event belongs to this screen if either identifier matches, e.g. an event carrying
            // only the same ftoken is still accepted.
            if((mBarCode != null && mBarCode.equals(event.barCode)) || (this.mFtoken != null && this.mFtoken.equals(event.ftoken))){
                for (ResultPageQuery.ModuleView module : event.res.getModulesList()) {
                    String moduleType = module.getType();
                    FLog.i(TAG,"onContentResultEvent  "+moduleType +" event.isFromPush="+event.isFromPush);

                    // Only the two operation module types can carry ads; other module types are
                    // logged and ignored.
                    if ("BusinessOperation".equals(moduleType) || "CdpOperation".equals(moduleType)) {
                        showAds(module, event.isFromPush);
                    }
                }
            }

        }
    }

    @Override
    public void hide() {
        FLog.i(TAG,"hide()");
        super.hide();
        // Stops all subscriber methods here from receiving further events.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onAdsPluginEvent(AdsPluginEvent adsPluginEvent){
        FLog.i(TAG,"AuthTokenEvent "+adsPluginEvent);
        // Events arriving while the dialog is not showing are only logged, so stale plugin actions
        // cannot dismiss a newer screen.
        if(adsPluginEvent == null){
            return;
        }
        if(isShowing()){
            String stage = adsPluginEvent.action;
            JSONObject data = adsPluginEvent.eventParams;
            // openH5 hands the URL and the full event params to ResultManager, then closes this
            // screen.
            if(("openH5").equals(stage)){
                String urlString = data.getString("url");
                ServiceManager.getInstance().getService(ResultManager.class).showH5Page(mMainResult,urlString,data);
                // Unregistering immediately keeps further plugin events from reaching this screen
                // during the 500-unit delay before dismissal.
                EventBus.getDefault().unregister(this);
                // The dismiss and the presentation move are delayed by 500 and posted to the main
                // looper, as the view must be changed on the UI thread.
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mPayResultView.dismiss();
                        PayResultPresentationManager.getInstance().move((PayResultPresentation)mPayResultView);
                    }
                },500);


            }else if(("postNotification").equals(stage)){
                // The height is read from the nested "data" object of the event params, then
                // applied through setAdsHeight.
                JSONObject dataParams = H5Utils.getJSONObject(data, "data", null);
                int height = H5Utils.getInt(dataParams,"height");
                setAdsHeight(height);
            }
            // 关闭弹窗
            else if(("closePage").equals(stage)){
                // closePage and exit both clear every presentation, not just this one; any other
                // stage is ignored.
                PayResultPresentationManager.getInstance().clearAndDissmissAllPresentation();
            }else if(("exit").equals(stage)){
                PayResultPresentationManager.getInstance().clearAndDissmissAllPresentation();
            }

        } else{
            FLog.i(TAG,"dialog is dismissed");
        }
    }

    /**
     * Shows the payment module of the result.
     */
    @Override
    public void showMainResult(MainResult result) {
        // Non-payment modules are skipped here and left to showAds.
        List<ResultPageQuery.ModuleView> modules = result.res.getModulesList();
        boolean isQuickPayResult = false;

        for (ResultPageQuery.ModuleView module : modules) {

            if ("Payment".equals(module.getType())) {
                // The quick-pay flag comes from the result-level retCode, so it is the same for
                // every Payment module; once true it stays true.
                if (TextUtils.equals(result.res.getRetCode(),"FLASH_SUCCESS")) { //迅雷快付
                    isQuickPayResult = true;
                }
                showPayResult(module,isQuickPayResult);
            }
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        FLog.i(TAG,"onAttachedToWindow");
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onAuthTokenEvent(AuthTokenEvent event){
        FLog.i(TAG,"AuthTokenEvent "+event);
        // Same barcode-or-ftoken match as content events; a non-matching token is dropped without
        // logging.
        if((mBarCode != null && mBarCode.equals(event.barCode)) || (this.mFtoken != null && this.mFtoken.equals(event.ftoken))) {
            HashMap<String, String> header = new HashMap<>();
            // The token travels to the view as an "iotAuthToken" RPC header.
            header.put("iotAuthToken", event.authToken);
            FLog.i(TAG, "AuthTokenEvent addRpcHeader " + event);
            mPayResultView.addRpcHeader(header);
        }
    }

    private void addRpcHead(MainResult mainResult) {
        // An empty or null token adds no header and is only logged.
        if(!TextUtils.isEmpty(mainResult.authToken)){
            HashMap<String, String> header = new HashMap<>();
            header.put("iotAuthToken", mainResult.authToken);
            this.mPayResultView.addRpcHeader(header);
        }else{
            FLog.i(TAG," addRpcHead(MainResult result) null");
        }
    }

    private void doGetAuthTokenAction(InsideParams insideParams){
        // The callback calls onAuthTokenEvent directly, not through EventBus, so it runs on
        // whatever thread the proxy uses; errors are ignored.
        mPayResultSearchProxy.getAuthToken(insideParams,new AuthTokenCallback(){

            @Override
            public void onResult(Bundle bundle) {
                AuthTokenEvent authTokenEvent = new AuthTokenEvent();
                // The event gets no barCode, so it matches this screen only when the returned
                // ftoken equals mFtoken.
                authTokenEvent.authToken = bundle.getString("authToken");
                authTokenEvent.ftoken = bundle.getString("ftoken");
                onAuthTokenEvent(authTokenEvent);
            }

            @Override
            public void onError(Bundle bundle) {

            }
        });
    }

    @Override
    public void showPayDetail(PayInfo payInfo, boolean isQuickPayResult) {
        ArrayList<ResultDetail> payDetails = new ArrayList<>();
        // The application context is fetched on each call and is used only to resolve the row
        // labels.
        mContext = ServiceManager.getInstance().getApplicationContext();
        FLog.i(TAG, "showPayDetail isQuickPayResult=" + isQuickPayResult);
        // Rows are appended in a fixed order: total, payee info, discounts, payment methods, then
        // the optional quick-pay label.
        if (payInfo != null && payInfo.Payee != null && !TextUtils.isEmpty(payInfo.Payee.amount)) {
            // 合计（订单金额）
            ResultDetail orderDetail = new ResultDetail();
            orderDetail.type = 1001;
            orderDetail.name = mContext.getString(R.string.payresult_result_total_amout_name);
            orderDetail.content = payInfo.Payee.amount;
            payDetails.add(orderDetail);

        }

        // The row is added if Payee exists and either Payee.name or Payer.payerInfo is non-empty.
        if (payInfo != null && payInfo.Payee != null && (!TextUtils.isEmpty(payInfo.Payee.name) || (payInfo.Payer != null && !TextUtils.isEmpty(payInfo.Payer.payerInfo)))) {
            // 收款人信息
            ResultDetail orderDetail = new ResultDetail();
            orderDetail.type = 1001;
            orderDetail.name = mContext.getString(R.string.payresult_result_success_msg);
            // Content is always Payer.payerInfo and is null when there is no Payer.
            orderDetail.content = payInfo.Payer != null ? payInfo.Payer.payerInfo : null;
            payDetails.add(orderDetail);
        }

        // 加入优惠信息
        if (payInfo != null && payInfo.Discount != null && payInfo.Discount.detail != null
                && payInfo.Discount.detail.size() > 0) {

            List<PaymentDetail> discountDetails = payInfo.Discount.detail;
            for (int index = 0; index < discountDetails.size(); index++) {
                PaymentDetail discountDetail = discountDetails.get(index);
                ResultDetail discountResultDetail = new ResultDetail();
                discountResultDetail.type = 1002;
                // Only the first row of a group carries the label; later rows keep a null name,
                // e.g. two discounts give the "discount" label with "A 1.00" and then an unlabeled
                // "B 0.50".
                if (index == 0) {
                    discountResultDetail.name = mContext.getString(R.string.payresult_result_discount);
                }
                if (discountDetail != null) {
                    // A null list entry still adds a row, leaving both name and content unset for
                    // any index above zero.
                    discountResultDetail.content = discountDetail.name + " " + discountDetail.amount;
                }
                payDetails.add(discountResultDetail);
            }
        }

        // 加入指定支付信息
        if (payInfo != null && payInfo.Payment != null && payInfo.Payment.detail != null
                && payInfo.Payment.detail.size() > 0) {

            List<PaymentDetail> paymentDetails = payInfo.Payment.detail;
            for (int index = 0; index < paymentDetails.size(); index++) {
                PaymentDetail paymentDetail = paymentDetails.get(index);
                ResultDetail paymentResultDetail = new ResultDetail();
                paymentResultDetail.type = 1001;
                if (index == 0) {
                    paymentResultDetail.name = mContext.getString(R.string.payresult_result_payment);
                }
                if (paymentDetail != null) {
                    // The card tail is put in parentheses when present, e.g. name "Card" and tail
                    // "1234" give "Card(1234)".
                    if (!TextUtils.isEmpty(paymentDetail.tail)) {
                        paymentResultDetail.content = paymentDetail.name + "(" + paymentDetail.tail + ")";
                    } else {
                        paymentResultDetail.content = paymentDetail.name;
                    }
                }
                payDetails.add(paymentResultDetail);
            }
        }

        // Reads the field, not the parameter; showPayResult sets both to the same PayInfo before
        // calling here.
        VoiceTailService.getInstance().playPaymentVoice(mCurPayInfo);

        //快付结果，加入支付金额项
        if (isQuickPayResult) {
            // The quick-pay row carries only the label, with empty content, and is always the last
            // row.
            ResultDetail quickPayLabel = new ResultDetail();
            quickPayLabel.type = 1001;
            quickPayLabel.name = mContext.getString(R.string.payresult_result_pay_amount);
            quickPayLabel.content = "";
            payDetails.add(quickPayLabel);
        }

        mPayResultView.showResultDetail(payDetails);

    }

    @Override
    public void showPayResult(ResultPageQuery.ModuleView module, boolean isQuickPayResult) {
        String data = module.getData();
        FLog.i(TAG, "showPayResult(ResultPageQuery.ModuleView view data "+data);
        // A null or unparsable-to-object payload yields null, which skips the amount and title but
        // still calls showPayDetail.
        PayInfo payInfo = JSON.parseObject(data, PayInfo.class);
        mCurPayInfo = payInfo;


        // Summary wins over Payee; with Payee only, the payee amount is shown under a fixed
        // success title.
        if (payInfo != null && payInfo.Summary != null) {
            //显示实付金额
            mPayResultView.showActualAmount(payInfo.Summary.actualAmount);
            //显示描述
            mPayResultView.showResultTitle(payInfo.Summary.title);
        }else if(payInfo != null && payInfo.Payee != null){
            //显示实付金额
            mPayResultView.showActualAmount(payInfo.Payee.amount);
            mPayResultView.showResultTitle("支付成功");
        }

        //显示详情
        showPayDetail(mCurPayInfo, isQuickPayResult);
    }

    public void showAds(MainResult mainResult, boolean isFromPush) {
        List<ResultPageQuery.ModuleView> modules = mainResult.res.getModulesList();
        for (ResultPageQuery.ModuleView module : modules) {
            String moduleType = module.getType();
            // Filters to the same two operation module types accepted in onContentResultEvent.
            if (!"BusinessOperation".equals(moduleType) && !"CdpOperation".equals(moduleType)) {
                continue;
            }
            showAds(module, isFromPush);
        }
    }

    @Override
    public void showAds(ResultPageQuery.ModuleView module, final boolean isFromPush) {
        // The superclass runs first for every module, before the URL, time and one-load checks
        // below.
        super.showAds(module, isFromPush);
        FLog.i(TAG,"[showAds] view="+module+" isFromPush="+isFromPush);
        final String data = module.getData();
        if (data != null) {

            JSONObject object = null;
            try {
                // Malformed JSON is logged and the module skipped; object stays null.
                object = JSONObject.parseObject(data);
            } catch (Throwable ex) {
                FLog.e(TAG, ex);
            }
            if (object != null) {
                final String url = object.getString("url");
                FLog.i(TAG,"[showAds] url="+url);
                if (!TextUtils.isEmpty(url)) {
                    FLog.i(TAG,"[showAds] isLoadedAds=" + isLoadedAds.get() + " mLeftTime=" + mLeftTime);
                    // A remaining time below 1 means the placeholder period has already ended, so
                    // the ad is not loaded.
                    if (mLeftTime < 1) {
                        // 已经过了垫片展示时间
                        return;
                    }
                    // The get and set are separate steps; the flag is set before posting, so later
                    // calls on the same thread return here.
                    if (isLoadedAds.get()) { // 避免连续多次发事件， loaded = true 就不执行了
                        return;
                    }
                    isLoadedAds.set(true);
                    // The timer becomes the remaining time plus the configured ads timeout, scaled
                    // by 1000, e.g. 3 and 5 give 8000.
                    mMainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            //第一次进入，设置自动dismiss的时间
                            resetTimer((mLeftTime + PayResultConfig.getInstance().getAdsTimeout()) * 1000);
                            FLog.i(TAG, "[showAds] mLeftTime=" + mLeftTime + " isFromPush=" + isFromPush);
                        }
                    });

                    final JSONObject dataObject = object;
                    // Posted at the front of the queue, so rendering normally runs before the
                    // timer reset posted just above.
                    mMainHandler.postAtFrontOfQueue(new Runnable() {
                        @Override
                        public void run() {
                            long t1 = SystemClock.elapsedRealtime();
                            doShowAds(dataObject, data, isFromPush);
                            long t2 = SystemClock.elapsedRealtime();
                            FLog.i(TAG, "[doShowAdsEnd] t=" + (t2-t1) + "  isFromPush=" + isFromPush);
                        }
                    });

                }
            }
        }
    }

    private void doShowAds(JSONObject adsInfo, String data, boolean isFromPush){

            String url = adsInfo.getString("url");

            // When offline content is closed, the online url is loaded directly. Otherwise the
            // booth is built from the soldeTecSchema query parameters.
            if (PayResultConfig.getInstance().closeOffline()) {  //在线地址
                mPayResultView.showAds(url,data,isFromPush);
            } else { //垫片
                String soldeTecSchema = adsInfo.getString("soldeTecSchema");
                String appId = "", appVersion = "", subUrl = "";
                // With no schema, appId, appVersion and subUrl stay as empty strings; a missing
                // query parameter yields null instead.
                if (!TextUtils.isEmpty(soldeTecSchema)) {
                    Uri mUri = Uri.parse(soldeTecSchema);
                    if (mUri != null) {
                        appId = mUri.getQueryParameter("appId");
                        appVersion = mUri.getQueryParameter("appVersion");
                        subUrl = mUri.getQueryParameter("subUrl");
                    } else {
                        FLog.e(TAG, "mUri is null,soldeTecSchema=" + soldeTecSchema);
                    }
                }
                BoothInfo boothParams = new BoothInfo();
                boothParams.content = data;
                boothParams.url = url;
                boothParams.appVersion = appVersion;
                boothParams.appId = appId;
                if (!TextUtils.isEmpty(subUrl)) {
                    // subUrl is normalized to start with a slash, e.g. "pages/index" becomes
                    // "/pages/index"; an empty subUrl is left unset.
                    if (subUrl.startsWith("/")) {
                        boothParams.subUrl = subUrl;
                    } else {
                        boothParams.subUrl = "/" + subUrl;
                    }
                }
                mPayResultView.showAds(boothParams,isFromPush);

            }

    }

    @Override
    public void setAdsHeight(int height){
        // Guards against a plugin height notification that arrives before a view is attached.
        if(mPayResultView != null){
            mPayResultView.setAdsHeight(height);
        }
    }
}
