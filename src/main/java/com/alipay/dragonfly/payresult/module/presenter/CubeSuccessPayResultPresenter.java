/*
 * Drives a payment-success result page: show() records the barcode and ftoken of the current
 * MainResult, renders its Payment module as an amount, a title and a list of detail rows, and then
 * requests an auth token that reaches the view as an "iotAuthToken" RPC header. The presenter is
 * registered on the default EventBus in show() and unregistered in hide() or when an H5 page is
 * opened. Auth-token and content-result events are acted on only when their barcode or ftoken
 * matches the stored one. Ads come from BusinessOperation or CdpOperation modules, found either in
 * the MainResult during onShown or in later content events. An atomic flag, reset in show(), lets
 * only the first usable ad per showing through; that ad extends the close timer and builds a
 * BoothInfo that picks the rendering path. Voice playback of the amount and of the payment channel
 * is also started here.
 */
package com.alipay.dragonfly.payresult.module.presenter;

import app.text.LogHelper2;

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
import com.alipay.dragonfly.payresult.module.decals.DecalsManager;
import com.alipay.dragonfly.payresult.module.decals.module.DecalsConfig;
import com.alipay.dragonfly.payresult.module.evenbus.AuthTokenEvent;
import com.alipay.dragonfly.payresult.module.evenbus.ContentResultEvent;
import com.alipay.dragonfly.payresult.module.pay.PayInfo;
import com.alipay.dragonfly.payresult.module.pay.PaymentDetail;
import com.alipay.dragonfly.payresult.module.pay.PaymentFlashDetail;
import com.alipay.dragonfly.payresult.module.prensentation.PayResultPresentation;
import com.alipay.dragonfly.payresult.server.PayResultSearchImpl;
import com.alipay.dragonfly.payresult.server.PayResultSearchProxy;
import com.alipay.dragonfly.payresult.server.VoiceTailService;
import com.alipay.dragonfly.payresult.utils.PaySpmReportUtils;
import com.alipay.iot.component.payresult.biz.R;
import com.alipay.iot.framework.api.ServiceManager;
import com.alipay.iot.framework.h5.api.BoothInfo;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.mobile.nebula.util.H5Utils;
import com.alipay.zoloz.common.app.AppInfo;
import com.alipay.zoloz.common.utils.ThreadUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@MpaasClassInfo(ExportJarName="unknown", BundleName="iot-component-payresult", Product=":iot-component-payresult", Level="product")
public class CubeSuccessPayResultPresenter
extends BasePayResultPresenter {
    /**
     * Application context, fetched again from ServiceManager on every private showPayDetail call
     * before string resources are read from it.
     */
    private Context mContext;
    /**
     * PayInfo parsed by showPayResult, possibly null; onShown reads it to pick the amount to
     * speak, so it must be set before onShown runs.
     */
    private PayInfo mCurPayInfo;
    /**
     * Main-looper handler, so that showAds can move the timer reset and ad rendering onto the UI
     * thread when it is called from a background EventBus thread.
     */
    private Handler mMainHandler = new Handler(Looper.getMainLooper());
    /**
     * Created fresh in each show(), just before doGetAuthTokenAction needs it; it is null before
     * the first show().
     */
    private PayResultSearchProxy mPayResultSearchProxy;
    /**
     * Allows one ad per showing: show() sets it to false, and the first showAds call that passes
     * the url and time checks sets it to true. It is atomic because onShown and background event
     * threads can both reach showAds.
     */
    private AtomicBoolean isLoadedAds = new AtomicBoolean(false);

    /**
     * Passes the result's auth token to the view as a single-entry header map; a null or empty
     * token sends nothing and only logs.
     */
    private void addRpcHead(MainResult mainResult) {
        if (!TextUtils.isEmpty(mainResult.authToken)) {
            HashMap<String, String> headers = new HashMap<String, String>(30);
            headers.put("iotAuthToken", mainResult.authToken);
            this.mPayResultView.addRpcHeader(headers);
        } else {
            FLog.i(TAG, " addRpcHead(MainResult result) null");
        }
    }

    private void doGetAuthTokenAction(InsideParams insideParams) {
        // The token arrives through the callback and is routed into onAuthTokenEvent on the
        // callback's thread, not posted on the bus, so the usual barcode/ftoken filter applies to
        // it.
        this.mPayResultSearchProxy.getAuthToken(insideParams, new AuthTokenCallback(){

            @Override
            public void onError(Bundle bundle) {
            }

            @Override
            public void onResult(Bundle bundle) {
                // The event's barcode is never filled here, so only the returned ftoken can match
                // mFtoken and let the header through.
                AuthTokenEvent authTokenEvent = new AuthTokenEvent();
                authTokenEvent.authToken = bundle.getString("authToken");
                authTokenEvent.ftoken = bundle.getString("ftoken");
                CubeSuccessPayResultPresenter.this.onAuthTokenEvent(authTokenEvent);
            }
        });
    }

    /**
     * Renders one ad after handing its eventTracking value to the SPM reporter and reporting booth
     * creation.
     */
    private void doShowAds(JSONObject adsData, String content, boolean isFromPush) {
        String url = adsData.getString("url");
        PaySpmReportUtils.setEventTracking(adsData.getString("eventTracking"));
        BoothInfo boothInfo = this.getBoothInfo(adsData, content, url);
        PaySpmReportUtils.boothCreate(boothInfo);
        // When the config's closeOffline flag is on, the plain url and the raw content string are
        // shown and the booth is ignored. Otherwise an "h5" engine type goes to the booth-based H5
        // path, and any other or absent type goes to showCubeAds.
        if (PayResultConfig.getInstance().closeOffline()) {
            this.mPayResultView.showAds(url, content, isFromPush);
        } else if (boothInfo != null && "h5".equals(boothInfo.engineType)) {
            this.mPayResultView.showAds(boothInfo, isFromPush);
        } else {
            this.mPayResultView.showCubeAds(boothInfo, isFromPush);
        }
    }

    /**
     * Builds the BoothInfo for an ad from its JSON: the schema URI supplies appId, appVersion,
     * subUrl and engine type, while content, url and offscreen are copied in directly.
     */
    private BoothInfo getBoothInfo(JSONObject adsData, String content, String url) {
        boolean hasEngineSchema = adsData.containsKey("engineSchema");
        String appVersion = "";
        String schema = "";
        boolean offscreen;
        try {
            // engineSchema wins over soldeTecSchema when both are present
            if (hasEngineSchema) {
                // For example, with both keys present, the engineSchema value is used and
                // soldeTecSchema is never read; with neither key, the schema stays "".
                schema = adsData.containsKey("engineSchema") ? adsData.getString("engineSchema") : "";
            } else {
                schema = adsData.containsKey("soldeTecSchema") ? adsData.getString("soldeTecSchema") : "";
            }
            // A missing "offscreen" key means false; a read failure in this block also forces
            // false but keeps any schema already read.
            offscreen = adsData.containsKey("offscreen") ? adsData.getBoolean("offscreen") : false;
        }
        catch (Throwable throwable) {
            FLog.e(TAG, throwable);
            offscreen = false;
        }
        String appId;
        String subUrl;
        String engineType;
        if (!TextUtils.isEmpty(schema)) {
            Uri uri = Uri.parse(schema);
            if (uri != null) {
                appId = uri.getQueryParameter("appId");
                appVersion = uri.getQueryParameter("appVersion");
                subUrl = uri.getQueryParameter("subUrl");
                engineType = uri.getQueryParameter("type");
            } else {
                FLog.e(TAG, LogHelper2.concat("mUri is null,schemaProtocl=", schema));
                appId = "";
                engineType = appId;
                subUrl = engineType;
            }
        } else {
            appId = "";
            engineType = appId;
            subUrl = engineType;
        }
        BoothInfo boothInfo = new BoothInfo();
        boothInfo.content = content;
        boothInfo.url = url;
        boothInfo.appVersion = appVersion;
        boothInfo.appId = appId;
        boothInfo.schema = schema;
        boothInfo.offscreen = offscreen;
        // The engine type replaces the BoothInfo default only when non-empty; doShowAds compares
        // the field with "h5" to choose between the H5 path and the cube path.
        if (!TextUtils.isEmpty(engineType)) {
            boothInfo.engineType = engineType;
        }
        // subUrl is made to start with a slash: "index" becomes "/index", "/index" is kept as is,
        // and an empty value leaves the field unset.
        if (TextUtils.isEmpty(subUrl)) return boothInfo;
        if (subUrl.startsWith("/")) {
            boothInfo.subUrl = subUrl;
            return boothInfo;
        }
        boothInfo.subUrl = LogHelper2.concat("/", subUrl);
        return boothInfo;
    }

    @Override
    public void hide() {
        FLog.i(TAG, "hide()");
        super.hide();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void loadDecals() {
        if (this.mPayResultView != null) {
            boolean valid;
            String fileUrl;
            DecalsConfig decalsConfig = DecalsManager.getInstance().getDecalsConfig();
            PaySpmReportUtils.decalsCreate();
            if (DecalsManager.getInstance().isEmpty()) {
                PaySpmReportUtils.reportException("Q30132", "\u6c1b\u56f4\u914d\u7f6e\u672a\u914d\u7f6e(Q30132)");
                fileUrl = "";
                valid = false;
            } else if (decalsConfig == null) {
                PaySpmReportUtils.reportException("Q30133", "\u6c1b\u56f4\u53c2\u6570\u89e3\u6790\u5f02\u5e38(Q30133)");
                fileUrl = "";
                valid = false;
            } else if (!decalsConfig.isDateValidate()) {
                PaySpmReportUtils.reportException("Q30134", "\u6c1b\u56f4\u53c2\u6570\u89e3\u6790\u5f02\u5e38(Q30134)");
                fileUrl = "";
                valid = false;
            } else if (decalsConfig.isScreenValidate(this.mPayResultView.getDisplayContent())) {
                valid = true;
                fileUrl = decalsConfig.resultPageSkin.fileUrl;
            } else {
                PaySpmReportUtils.reportException("Q30135", "\u6c1b\u56f4\u5206\u8fa8\u7387\u5f02\u5e38(Q30135)");
                valid = false;
                fileUrl = "";
            }
            this.mPayResultView.loadDecals(fileUrl, valid);
        }
    }

    @Subscribe(threadMode=ThreadMode.BACKGROUND)
    public void onAdsPluginEvent(AdsPluginEvent adsPluginEvent) {
        FLog.i(TAG, "AuthTokenEvent " + adsPluginEvent);
        if (adsPluginEvent == null) {
            return;
        }
        if (this.isShowing()) {
            String action = adsPluginEvent.action;
            JSONObject eventParams = adsPluginEvent.eventParams;
            // openH5 opens the url through ResultManager with the current MainResult. It then
            // unregisters immediately so no more events reach this page, and after 500 ms, on the
            // main thread, dismisses the view and moves it in the presentation manager. The cast
            // requires the view to be a PayResultPresentation.
            if ("openH5".equals(action)) {
                String url = eventParams.getString("url");
                ServiceManager.getInstance().getService(ResultManager.class).showH5Page(this.mMainResult, url, eventParams);
                EventBus.getDefault().unregister(this);
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable(){

                    public void run() {
                        CubeSuccessPayResultPresenter.this.mPayResultView.dismiss();
                        PayResultPresentationManager.getInstance().move((PayResultPresentation)CubeSuccessPayResultPresenter.this.mPayResultView);
                    }
                }, 500L);
                return;
            }
            if ("postNotification".equals(action)) {
                // The height is read from the nested "data" object of the event params and passed
                // on to setAdsHeight.
                int height = H5Utils.getInt(H5Utils.getJSONObject(eventParams, "data", null), "height");
                this.setAdsHeight(height);
                return;
            }
            // closePage and exit behave the same way: all presentations are cleared and dismissed
            // on the main thread.
            if ("closePage".equals(action)) {
                ThreadUtils.getMainHandler().post(new Runnable(){

                    public void run() {
                        PayResultPresentationManager.getInstance().clearAndDissmissAllPresentation();
                    }
                });
                return;
            }
            if ("exit".equals(action)) {
                ThreadUtils.getMainHandler().post(new Runnable(){

                    public void run() {
                        PayResultPresentationManager.getInstance().clearAndDissmissAllPresentation();
                    }
                });
            }
            return;
        }
        FLog.i(TAG, "dialog is dismissed");
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        FLog.i(TAG, "onAttachedToWindow");
    }

    @Subscribe(threadMode=ThreadMode.BACKGROUND)
    public void onAuthTokenEvent(AuthTokenEvent authTokenEvent) {
        FLog.i(TAG, "AuthTokenEvent " + authTokenEvent);
        if (this.mBarCode != null && this.mBarCode.equals(authTokenEvent.barCode) || this.mFtoken != null && this.mFtoken.equals(authTokenEvent.ftoken)) {
            HashMap<String, String> headers = new HashMap<String, String>(30);
            headers.put("iotAuthToken", authTokenEvent.authToken);
            FLog.i(TAG, "AuthTokenEvent addRpcHeader " + authTokenEvent);
            this.mPayResultView.addRpcHeader(headers);
        }
    }

    @Override
    @Subscribe(threadMode=ThreadMode.BACKGROUND)
    public void onContentResultEvent(ContentResultEvent contentResultEvent) {
        if (contentResultEvent != null) {
            if (!(this.mBarCode != null && this.mBarCode.equals(contentResultEvent.barCode) || this.mFtoken != null && this.mFtoken.equals(contentResultEvent.ftoken))) {
                return;
            }
            Iterator<ResultPageQuery.ModuleView> iterator = contentResultEvent.res.getModulesList().iterator();
            while (iterator.hasNext()) {
                ResultPageQuery.ModuleView moduleView = iterator.next();
                String type = moduleView.getType();
                FLog.i(TAG, "onContentResultEvent  " + type + " event.isFromPush=" + contentResultEvent.isFromPush);
                if (!"BusinessOperation".equals(type) && !"CdpOperation".equals(type)) continue;
                this.showAds(moduleView, contentResultEvent.isFromPush);
            }
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    @Override
    public void onShown() {
        super.onShown();
        if (this.mCurPayInfo != null) {
            boolean isFace = false;
            boolean isAlipayCode = false;
            if (this.mMainResult != null) {
                if (this.mMainResult.insideParams != null) {
                    isFace = this.mMainResult.insideParams.isFace;
                }
                isAlipayCode = AppUtils.isAlipayCode(this.mMainResult.barCode);
            }
            if (this.mCurPayInfo.Payee == null || TextUtils.isEmpty(this.mCurPayInfo.Payee.amount)) {
                if (this.mCurPayInfo.Summary != null) {
                    VoiceTailService.getInstance().playAmount(this.mCurPayInfo.Summary.actualAmount, isFace, isAlipayCode);
                }
            } else {
                VoiceTailService.getInstance().playAmount(this.mCurPayInfo.Payee.amount, isFace, isAlipayCode);
            }
        } else {
            FLog.i(TAG, "onShown empty");
        }
        // Ads carried in the initial MainResult are tried here, after the page is shown; later
        // content events go through the same one-ad gate.
        if (this.mMainResult != null) {
            this.showAds(this.mMainResult, this.mMainResult.isFromPush);
        }
    }

    @Override
    public void setAdsHeight(int height) {
        if (this.mPayResultView != null) {
            this.mPayResultView.setAdsHeight(height);
        }
    }

    @Override
    public void show() {
        super.show();
        FLog.i(TAG, "show");
        this.isLoadedAds.set(false);
        EventBus.getDefault().register(this);
        this.mPayResultSearchProxy = new PayResultSearchImpl();
        if (this.mMainResult != null) {
            this.mBarCode = this.mMainResult.barCode;
            this.mFtoken = this.mMainResult.ftoken;
            this.showMainResult(this.mMainResult);
            this.doGetAuthTokenAction(this.mMainResult.insideParams);
        }
    }

    /**
     * Walks the result's modules and hands each BusinessOperation or CdpOperation module to
     * showAds, which lets only the first usable one render.
     */
    public void showAds(MainResult mainResult, boolean isFromPush) {
        Iterator<ResultPageQuery.ModuleView> iterator = mainResult.res.getModulesList().iterator();
        while (iterator.hasNext()) {
            ResultPageQuery.ModuleView moduleView = iterator.next();
            String type = moduleView.getType();
            if (!"BusinessOperation".equals(type) && !"CdpOperation".equals(type)) continue;
            this.showAds(moduleView, isFromPush);
        }
    }

    @Override
    public void showMainResult(MainResult mainResult) {
        Iterator<ResultPageQuery.ModuleView> iterator = mainResult.res.getModulesList().iterator();
        while (iterator.hasNext()) {
            ResultPageQuery.ModuleView moduleView = iterator.next();
            if (!"Payment".equals(moduleView.getType())) continue;
            boolean isQuickPay = TextUtils.equals(mainResult.res.getRetCode(), "FLASH_SUCCESS");
            LogHelper2.logValue("showMainResult() +++++++++isQuickPay:", isQuickPay, this.TAG);
            this.showPayResult(moduleView, isQuickPay, false);
        }
        // A retCodeSub of "CONTENT_EMPTY" makes the view show its default ads in place of server
        // content.
        if (mainResult.res != null && !TextUtils.isEmpty(mainResult.res.getRetCodeSub()) && mainResult.res.getRetCodeSub().equals("CONTENT_EMPTY")) {
            this.mPayResultView.showDefaultAds();
        }
    }

    @Override
    public void showPayDetail(PayInfo payInfo, boolean isQuickPayResult, boolean isOpenAnim) {
        FLog.i(TAG, "[showPayDetail] isQuickPayResult=" + isQuickPayResult + ",isOpenAnim=" + isOpenAnim);
        this.showPayDetail(payInfo, false, true, true);
    }

    @Override
    public void showPayResult(ResultPageQuery.ModuleView moduleView, boolean isQuickPay, boolean isOpenAnim) {
        String data = moduleView.getData();
        FLog.i(TAG, "showPayResult(ResultPageQuery.ModuleView view data " + data);
        PayInfo payInfo = JSON.parseObject(data, PayInfo.class);
        this.mCurPayInfo = payInfo;
        if (payInfo != null && payInfo.Summary != null) {
            if (!isQuickPay) {
                this.mPayResultView.showActualAmount(this.mCurPayInfo.Summary.actualAmount);
            } else {
                this.mPayResultView.showPaySuccess();
            }
            this.mPayResultView.showResultTitle(this.mCurPayInfo.Summary.title);
        } else if (payInfo != null && payInfo.Payee != null) {
            if (!isQuickPay) {
                this.mPayResultView.showActualAmount(payInfo.Payee.amount);
            } else {
                this.mPayResultView.showPaySuccess();
            }
            this.mPayResultView.showResultTitle("\u652f\u4ed8\u6210\u529f");
        }
        // Only quick pay asks for channel-loading rows; neither path shows the animated amount.
        if (isQuickPay) {
            this.showPayDetail(this.mCurPayInfo, true, false, false);
            return;
        }
        this.showPayDetail(this.mCurPayInfo, false, false, false);
    }

    /**
     * Builds the detail rows in a fixed order (payee amount, payer info, each discount, each
     * payment method, then optional flash and loading rows) and hands the whole list to the view
     * once, at the end.
     */
    private void showPayDetail(PayInfo payInfo, boolean showPayChannelLoading, boolean showAmount, boolean isOpenAnim) {
        ArrayList<ResultDetail> resultDetails = new ArrayList<ResultDetail>();
        FLog.i(TAG, "[showPayDetail] showPayChannelLoading=" + showPayChannelLoading + ",showAmount=" + showAmount + ",isOpenAnim=" + isOpenAnim);
        this.mContext = ServiceManager.getInstance().getApplicationContext();
        if (payInfo != null && payInfo.Payee != null && !TextUtils.isEmpty(payInfo.Payee.amount)) {
            ResultDetail resultDetail = new ResultDetail();
            resultDetail.type = 1001;
            resultDetail.name = this.mContext.getString(R.string.payresult_result_merchant_total_amout_name);
            resultDetail.content = payInfo.Payee.amount;
            resultDetails.add(resultDetail);
        }
        // The row is added when Payee exists and either the payee name or the payer info is
        // non-empty, but its content is the payer info, so a payee name alone yields a row with
        // null content.
        if (payInfo != null && payInfo.Payee != null && (!TextUtils.isEmpty(payInfo.Payee.name) || payInfo.Payer != null && !TextUtils.isEmpty(payInfo.Payer.payerInfo))) {
            ResultDetail resultDetail = new ResultDetail();
            resultDetail.type = 1001;
            resultDetail.name = this.mContext.getString(R.string.payresult_result_success_msg);
            resultDetail.content = payInfo.Payer != null ? payInfo.Payer.payerInfo : null;
            resultDetails.add(resultDetail);
        }
        if (payInfo != null && payInfo.Discount != null && payInfo.Discount.detail != null && payInfo.Discount.detail.size() > 0) {
            List<PaymentDetail> discountDetails = payInfo.Discount.detail;
            for (int index = 0; index < discountDetails.size(); ++index) {
                PaymentDetail paymentDetail = discountDetails.get(index);
                ResultDetail resultDetail = new ResultDetail();
                resultDetail.type = 1002;
                if (paymentDetail != null) {
                    resultDetail.name = paymentDetail.name;
                    // Discount amounts are shown negated by prefix: for example, amount "2.00"
                    // becomes "-2.00". A null entry still adds a row, with no name or content.
                    resultDetail.content = LogHelper2.newBuilder("-").append(paymentDetail.amount).toString();
                }
                resultDetails.add(resultDetail);
            }
        }
        if (payInfo != null && payInfo.Payment != null && payInfo.Payment.detail != null && payInfo.Payment.detail.size() > 0) {
            List<PaymentDetail> paymentDetails = payInfo.Payment.detail;
            for (int index = 0; index < paymentDetails.size(); ++index) {
                PaymentDetail paymentDetail = paymentDetails.get(index);
                ResultDetail resultDetail = new ResultDetail();
                resultDetail.type = 1001;
                // Only the first method row gets the label. For example, "Card" with tail "1234"
                // followed by "Balance" gives "label: Card(1234)" and then an unlabelled
                // "Balance".
                if (index == 0) {
                    resultDetail.name = this.mContext.getString(R.string.payresult_result_payment);
                }
                if (paymentDetail != null) {
                    if (TextUtils.isEmpty(paymentDetail.tail)) {
                        resultDetail.content = paymentDetail.name;
                    } else {
                        resultDetail.content = paymentDetail.name + "(" + paymentDetail.tail + ")";
                    }
                }
                resultDetails.add(resultDetail);
            }
        }
        // The payment voice is played on every call, whatever the flags.
        VoiceTailService.getInstance().playPaymentVoice(payInfo);
        // In debuggable builds, a mocked PayInfo forces the channel-loading rows on.
        if (AppInfo.getInstance().isDebuggable()) {
            LogHelper2.appendBoolAndLog(LogHelper2.newBuilder("[showPayDetail] isBuglessMock="), payInfo.isBuglessMock, this.TAG);
            if (payInfo.isBuglessMock) {
                showPayChannelLoading = true;
            }
        }
        if (showPayChannelLoading) {
            boolean noFlashDetail = false;
            // Flash rows are added unless the config's closeFlashDetail flag is set or there is no
            // flash detail; only the first row gets the payment label.
            if (!PayResultConfig.getInstance().closeFlashDetail() && payInfo != null && payInfo.Payment != null && payInfo.Payment.flashDetail != null && payInfo.Payment.flashDetail.size() > 0) {
                List<PaymentFlashDetail> flashDetails = payInfo.Payment.flashDetail;
                for (int index = 0; index < flashDetails.size(); ++index) {
                    PaymentFlashDetail flashDetail = flashDetails.get(index);
                    ResultDetail resultDetail = new ResultDetail();
                    resultDetail.type = 1004;
                    if (index == 0) {
                        resultDetail.name = this.mContext.getString(R.string.payresult_result_payment);
                    }
                    resultDetail.content = flashDetail.name;
                    resultDetails.add(resultDetail);
                }
            } else {
                noFlashDetail = true;
            }
            // Placeholder row while the pay channel is still loading
            ResultDetail loadingDetail = new ResultDetail();
            loadingDetail.type = 1004;
            if (noFlashDetail) {
                loadingDetail.name = this.mContext.getString(R.string.payresult_result_payment);
            } else {
                loadingDetail.name = "";
            }
            loadingDetail.content = "...";
            resultDetails.add(loadingDetail);
        }
        // Only reached with showAmount true, which happens when the call comes through the public
        // showPayDetail override.
        if (showAmount && payInfo != null && payInfo.Summary != null) {
            this.mPayResultView.showActualAmountAnim(payInfo.Summary.actualAmount, isOpenAnim);
            this.mPayResultView.showResultTitle(payInfo.Summary.title);
        }
        this.mPayResultView.showResultDetail(resultDetails);
    }

    @Override
    public void showAds(ResultPageQuery.ModuleView moduleView, boolean isFromPush) {
        super.showAds(moduleView, isFromPush);
        FLog.i(TAG, "[showAds] view=" + moduleView + " isFromPush=" + isFromPush);
        final String data = moduleView.getData();
        if (data == null) return;
        boolean offscreen = false;
        String url = null;
        String engineSchema = null;
        JSONObject adsData = null;
        try {
            adsData = JSONObject.parseObject(data);
            if (adsData != null) {
                if (adsData.containsKey("url")) {
                    url = adsData.getString("url");
                }
                if (adsData.containsKey("engineSchema")) {
                    engineSchema = adsData.getString("engineSchema");
                }
                if (adsData.containsKey("offscreen")) {
                    offscreen = adsData.getBoolean("offscreen");
                }
            }
        }
        catch (Throwable throwable) {
            FLog.e(TAG, throwable);
        }
        FLog.i(TAG, "[showAds] url=" + url + ",engineSchema:" + engineSchema + "\uff0coffscrren=" + offscreen + ",isLoadedAds=" + this.isLoadedAds.get() + ",mLeftTime=" + this.mLeftTime);
        // Stops when there is neither a url nor a schema, when less than one second remains on the
        // page, or when an ad already rendered during this showing.
        if (TextUtils.isEmpty(url) && TextUtils.isEmpty(engineSchema)) return;
        if (this.mLeftTime < 1) return;
        if (this.isLoadedAds.get()) {
            return;
        }
        // The flag is set before posting, so a concurrent call that reaches this point afterwards
        // sees true and returns.
        this.isLoadedAds.set(true);
        final boolean offscreenTemp = offscreen;
        final boolean fromPush = isFromPush;
        this.mMainHandler.post(new Runnable(){

            public void run() {
                if (!offscreenTemp) {
                    // mLeftTime is read when the runnable runs. For example, with 5 seconds left
                    // and an ads timeout of 10, the timer becomes 15000 ms; an offscreen ad adds
                    // only one second, giving 6000 ms.
                    CubeSuccessPayResultPresenter.this.resetTimer((CubeSuccessPayResultPresenter.this.mLeftTime + PayResultConfig.getInstance().getAdsTimeout()) * 1000);
                } else {
                    CubeSuccessPayResultPresenter.this.resetTimer((1 + CubeSuccessPayResultPresenter.this.mLeftTime) * 1000);
                }
                String tag = CubeSuccessPayResultPresenter.this.TAG;
                LogHelper2.appendBoolAndLog(LogHelper2.newBuilder("[showAds] mLeftTime=").append(CubeSuccessPayResultPresenter.this.mLeftTime).append(" isFromPush=").append(fromPush).append(",offscreen="), offscreenTemp, tag);
            }
        });
        final JSONObject dataForH = adsData;
        // Posting at the front of the queue lets rendering usually run before the timer reset
        // queued just above; doShowAds receives both the parsed JSON and the raw data string, and
        // the elapsed render time is logged.
        this.mMainHandler.postAtFrontOfQueue(new Runnable(){

            public void run() {
                long startTime = SystemClock.elapsedRealtime();
                CubeSuccessPayResultPresenter.this.doShowAds(dataForH, data, fromPush);
                long endTime = SystemClock.elapsedRealtime();
                String tag = CubeSuccessPayResultPresenter.this.TAG;
                LogHelper2.appendBoolAndLog(LogHelper2.newBuilder("[doShowAdsEnd] t=").append(endTime - startTime).append("  isFromPush="), fromPush, tag);
            }
        });
    }

}
