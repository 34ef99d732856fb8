/*
 * Drives the scan-success pay result screen: show() registers on the EventBus, records the current
 * barcode and ftoken, renders the Payment module and requests an auth token that becomes an
 * iotAuthToken RPC header. onShown() plays the paid amount by voice and starts ads from the main
 * result's BusinessOperation or CdpOperation modules. The same modules can also arrive later
 * through ContentResultEvent, and events are matched to this screen by barcode or ftoken. showAds
 * loads at most one ad per show, extends the countdown and renders on the main looper.
 * AdsPluginEvents from the ad page open H5 pages, resize the ad area or close every presentation,
 * and hide() unregisters from the bus.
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
import com.alipay.dragonfly.payresult.module.evenbus.AuthTokenEvent;
import com.alipay.dragonfly.payresult.module.evenbus.ContentResultEvent;
import com.alipay.dragonfly.payresult.module.pay.PayInfo;
import com.alipay.dragonfly.payresult.module.pay.ResultItemListBean;
import com.alipay.dragonfly.payresult.module.pay.ResultStyleDataBean;
import com.alipay.dragonfly.payresult.module.prensentation.PayResultPresentation;
import com.alipay.dragonfly.payresult.module.view.PayResultView;
import com.alipay.dragonfly.payresult.server.PayResultSearchImpl;
import com.alipay.dragonfly.payresult.server.PayResultSearchProxy;
import com.alipay.dragonfly.payresult.server.VoiceTailService;
import com.alipay.dragonfly.payresult.utils.PaySpmReportUtils;
import com.alipay.iot.framework.api.ServiceManager;
import com.alipay.iot.framework.h5.api.BoothInfo;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.mobile.nebula.util.H5Utils;
import com.alipay.zoloz.common.utils.ThreadUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * H5广告
 */
@MpaasClassInfo(BundleName = "iot-component-payresult", ExportJarName = "unknown", Level = "product", Product = ":iot-component-payresult")
public class ScanSuccessPayResultPresenterV2 extends BasePayResultPresenter {
    /**
     * Parsed from the Payment module's JSON in showPayResult; onShown reads its payMoney for voice
     * playback, so it must be set before the screen is shown.
     */
    private PayInfo                   mCurPayInfo;
    private Context                   mContext;
    /**
     * Recreated on every show(); doGetAuthTokenAction depends on it, so it must only be called
     * after show() has run.
     */
    private PayResultSearchProxy      mPayResultSearchProxy;
    /**
     * Subscribers run on a background thread, so showAds uses this main-looper handler to move
     * timer and view work onto the UI thread.
     */
    private Handler                   mMainHandler         = new Handler(Looper.getMainLooper());
    /**
     * Key for the ad schema in the ad JSON; it is preferred over SOLDETEC_SCHEMA, and showAds also
     * accepts it in place of a url.
     */
    private final String              ENGINE_SCHEMA        = "engineSchema";
    private final String              SOLDETEC_SCHEMA         = "soldeTecSchema";
    /**
     * Allows one ad load per show: show() clears it, and showAds sets it once an ad passes every
     * check, so later calls from onShown or pushed content are ignored.
     */
    private AtomicBoolean             isLoadedAds          = new AtomicBoolean(false);

    /**
     * Adds the MainResult's token under the iotAuthToken header key; a null or empty token adds no
     * header and only logs.
     */
    private void addRpcHead(MainResult result) {
        if (!TextUtils.isEmpty(result.authToken)) {
            HashMap<String, String> headers = new HashMap<>();
            headers.put("iotAuthToken", result.authToken);
            mPayResultView.addRpcHeader(headers);
        } else {
            FLog.i(TAG, " addRpcHead(MainResult result) null");
        }
    }

    /**
     * Asks for a token asynchronously and passes the returned bundle straight to onAuthTokenEvent
     * instead of posting it on the bus. The event gets no barCode, so it can only match through
     * the ftoken comparison. onError does nothing, so a failed request adds no header.
     */
    private void doGetAuthTokenAction(final InsideParams insideParams) {
        mPayResultSearchProxy.getAuthToken(insideParams, new AuthTokenCallback() {
            @Override
            public void onResult(Bundle bundle) {
                AuthTokenEvent authTokenEvent = new AuthTokenEvent();
                authTokenEvent.authToken = bundle.getString("authToken");
                authTokenEvent.ftoken = bundle.getString("ftoken");
                onAuthTokenEvent(authTokenEvent);
            }

            @Override
            public void onError(Bundle throwable) {

            }
        });
    }

    /**
     * Must run on the main thread, which is why showAds posts it. It reports event tracking and
     * booth creation first, then chooses a renderer: with closeOffline on, the raw url and data go
     * to the view; otherwise a booth whose engineType is "h5" uses the H5 path, and any other
     * type, or none, uses cube ads.
     */
    private void doShowAds(JSONObject dataForH5, String data, boolean isFromPush) {
        String url = dataForH5.getString("url");
        PaySpmReportUtils.setEventTracking(dataForH5.getString("eventTracking"));
        BoothInfo boothInfo = getBoothInfo(dataForH5, data, url);
        PaySpmReportUtils.boothCreate(boothInfo);
        if (PayResultConfig.getInstance().closeOffline()) {
            mPayResultView.showAds(url, data, isFromPush);
        } else {
            if (boothInfo != null && "h5".equals(boothInfo.engineType)) {
                mPayResultView.showAds(boothInfo, isFromPush);
            } else {
                mPayResultView.showCubeAds(boothInfo, isFromPush);
            }
        }
    }

    /**
     * Builds the booth description from the ad JSON. engineSchema wins over soldeTecSchema whenever
     * its key exists, even if its value is empty. A read failure is logged, keeps whatever was
     * read so far, and leaves offscreen false. Query parameters missing from the schema come back
     * null, not "".
     */
    private BoothInfo getBoothInfo(JSONObject dataForH5, String data, String url) {
        String appId = "";
        String appVersion = "";
        String subUrl = "";
        String type = "";
        String schemaProtocl = "";
        boolean offscreen = false;
        //兼容旧版本bPaasSchema/新版本engineSchema  优先使用新版本
        try {
            if (dataForH5.containsKey(ENGINE_SCHEMA)) {
                if (dataForH5.containsKey(ENGINE_SCHEMA)) {
                    schemaProtocl = dataForH5.getString(ENGINE_SCHEMA);
                }
            } else {
                if (dataForH5.containsKey(SOLDETEC_SCHEMA)) {
                    schemaProtocl = dataForH5
                            .getString(SOLDETEC_SCHEMA);
                }
            }
            if (dataForH5.containsKey("offscreen")) {
                offscreen = dataForH5.getBoolean("offscreen");
            }
        } catch (Throwable throwable) {
            FLog.e(TAG, throwable);
        }
        if (!TextUtils.isEmpty(schemaProtocl)) {
            Uri mUri = Uri.parse(schemaProtocl);
            if (mUri != null) {
                appId = mUri.getQueryParameter("appId");
                appVersion = mUri.getQueryParameter("appVersion");
                subUrl = mUri.getQueryParameter("subUrl");
                type = mUri.getQueryParameter("type");
            } else {
                FLog.e(TAG, "mUri is null,schemaProtocl=" + schemaProtocl);
            }
        }
        BoothInfo boothInfo = new BoothInfo();
        boothInfo.content = data;
        boothInfo.url = url;
        boothInfo.appVersion = appVersion;
        boothInfo.appId = appId;
        boothInfo.schema = schemaProtocl;
        boothInfo.offscreen = offscreen;
        // engineType is only overwritten when the schema supplies a type; otherwise BoothInfo
        // keeps its own value.
        if (!TextUtils.isEmpty(type)) {
            boothInfo.engineType = type;
        }
        // Normalises subUrl to begin with one slash: "index.html" becomes "/index.html", and
        // "/index.html" is kept as is.
        if (!TextUtils.isEmpty(subUrl)) {
            if (subUrl.startsWith("/")) {
                boothInfo.subUrl = subUrl;
            } else {
                boothInfo.subUrl = "/" + subUrl;
            }
        }
        return boothInfo;
    }

    @Override
    public void hide() {
        FLog.i(TAG, "hide()");
        super.hide();
        // Unregistering after super.hide() stops further background events from reaching a hidden
        // presenter.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onAdsPluginEvent(AdsPluginEvent adsPluginEvent) {
        FLog.i(TAG, "AuthTokenEvent " + adsPluginEvent);
        if (adsPluginEvent == null) {
            return;
        }
        // Events that arrive after the dialog has gone are only logged, so no action runs against
        // a dismissed view.
        boolean showing = isShowing();
        if (showing) {
            String action = adsPluginEvent.action;
            JSONObject eventParams = adsPluginEvent.eventParams;
            //根据eventParams 的action 进行不同的操作  1.直接打开H5页面
            if ("openH5".equals(action)) {
                String url = eventParams.getString("url");
                ResultManager resultManager = (ResultManager) ServiceManager.getInstance()
                        .getService(ResultManager.class);
                resultManager.showH5Page(mMainResult, url, eventParams);
                EventBus.getDefault().unregister(this);
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mPayResultView.dismiss();
                        PayResultPresentationManager.getInstance()
                                .move((PayResultPresentation) mPayResultView);
                    }
                }, 500);
            } else if ("postNotification".equals(action)) {
                // The ad page reports its height inside eventParams.data, and the value is passed
                // to the view through setAdsHeight.
                JSONObject data = H5Utils.getJSONObject(eventParams, "data", null);
                int height = H5Utils.getInt(data, "height");
                setAdsHeight(height);
            } else if("closePage".equals(action)) {
                ThreadUtils.getMainHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        PayResultPresentationManager.getInstance().clearAndDissmissAllPresentation();
                    }
                });
            } else if("exit".equals(action)) {
                ThreadUtils.getMainHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        PayResultPresentationManager.getInstance().clearAndDissmissAllPresentation();
                    }
                });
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

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onAuthTokenEvent(AuthTokenEvent authTokenEvent) {
        FLog.i(TAG, "AuthTokenEvent " + authTokenEvent);
        // Tokens for other transactions are ignored. A match on either barcode or ftoken is
        // enough, and tokens from doGetAuthTokenAction can only match by ftoken.
        if ((mBarCode != null && mBarCode.equals(authTokenEvent.barCode)) ||
                (mFtoken != null && mFtoken.equals(authTokenEvent.ftoken))) {
            HashMap<String, String> headers = new HashMap<>();
            headers.put("iotAuthToken", authTokenEvent.authToken);
            FLog.i(TAG, "AuthTokenEvent addRpcHeader " + authTokenEvent);
            mPayResultView.addRpcHeader(headers);
        }
    }

    @Override
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onContentResultEvent(ContentResultEvent event) {
        if (event != null) {
            // Pushed content is used only when it belongs to the current transaction. Each ad
            // module goes through showAds, where isLoadedAds keeps only the first one that loads.
            if ((mBarCode != null && mBarCode.equals(event.barCode)) ||
                    (mFtoken != null && mFtoken.equals(event.ftoken))) {
                // event.res must be non-null once the event matches.
                for (ResultPageQuery.ModuleView mv : event.res.getModulesList()) {
                    String type = mv.getType();
                    FLog.i(TAG, "onContentResultEvent  " + type + " event.isFromPush=" + event.isFromPush);
                    if ("BusinessOperation".equals(type) || "CdpOperation".equals(type)) {
                        showAds(mv, event.isFromPush);
                    }
                }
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
        if (mCurPayInfo != null) {
            // Both flags stay false when there is no main result, and they are passed to the voice
            // service together with the amount.
            boolean hasFtoken = false;
            boolean isAlipayCode = false;
            if (mMainResult != null) {
                hasFtoken = !TextUtils.isEmpty(mMainResult.ftoken);
                isAlipayCode = AppUtils.isAlipayCode(mMainResult.barCode);
            }
            // The amount is spoken only when the parsed PayInfo has a non-empty payMoney.
            if (mCurPayInfo.resultStyleData != null
                    && !TextUtils.isEmpty(mCurPayInfo.resultStyleData.payMoney)) {
                FLog.i(TAG, "[onShown] start voice");
                VoiceTailService.getInstance().playAmount(mCurPayInfo.resultStyleData.payMoney,
                        hasFtoken, isAlipayCode);
            }
        } else {
            FLog.i(TAG, "onShown empty");
        }
        // Ads from the main result start only after the screen is shown, while pushed content can
        // start them at any time after show() registers.
        if (mMainResult != null) {
            showAds(mMainResult, mMainResult.isFromPush);
        }
    }

    @Override
    public void setAdsHeight(int adsHeight) {
        if (mPayResultView != null) {
            mPayResultView.setAdsHeight(adsHeight);
        }
    }

    @Override
    public void show() {
        super.show();
        FLog.i(TAG, "show");
        // Cleared before registering, so a presenter shown again can load a new ad.
        isLoadedAds.set(false);
        EventBus.getDefault().register(this);
        mPayResultSearchProxy = new PayResultSearchImpl();
        if (mMainResult != null) {
            // Barcode and ftoken are stored before the token request so that the callback's ftoken
            // comparison uses this transaction's values. Without a main result nothing is rendered
            // and no token is requested.
            mBarCode = mMainResult.barCode;
            mFtoken = mMainResult.ftoken;
            showMainResult(mMainResult);
            doGetAuthTokenAction(mMainResult.insideParams);
        }
    }

    /**
     * 只展示广告
     */
    public void showAds(MainResult result, boolean isFromPush) {
        // Goes through the modules in order; result.res must be non-null. The first ad module that
        // passes showAds' checks wins.
        for (ResultPageQuery.ModuleView mv : result.res.getModulesList()) {
            String type = mv.getType();
            if ("BusinessOperation".equals(type) || "CdpOperation".equals(type)) {
                showAds(mv, isFromPush);
            }
        }
    }

    /**
     * 展示请求到的结果
     */
    @Override
    public void showMainResult(MainResult result) {
        for (ResultPageQuery.ModuleView mv : result.res.getModulesList()) {
            if ("Payment".equals(mv.getType())) {
                // A retCode of "FLASH_SUCCESS" marks quick pay, which shows a success state
                // without the amount.
                boolean isQuickPay = TextUtils.equals(result.res.getRetCode(), "FLASH_SUCCESS");
                LogHelper2.logValue("showMainResult() +++++++++isQuickPay:", isQuickPay, TAG);
                showPayResult(mv, isQuickPay, false);
            }
        }
        // When retCodeSub is "CONTENT_EMPTY", default ads are shown: the configured default if it
        // is non-empty, otherwise the view's own.
        if (result.res != null && !TextUtils.isEmpty(result.res.getRetCodeSub()) && result.res.getRetCodeSub().equals("CONTENT_EMPTY")) {
            String defaultAds = PayResultConfig.getInstance().getDefaultAds();
            if (!TextUtils.isEmpty(defaultAds)) {
                mPayResultView.showDefaultAds(defaultAds);
            } else {
                mPayResultView.showDefaultAds();
            }
        }
    }

    @Override
    public void showPayDetail(PayInfo payInfo, boolean isQuickPay, boolean isOpenAnim) {
        FLog.i(TAG, "[showPayDetail] isQuickPayResult=" + isQuickPay + ",isOpenAnim="
                + isOpenAnim);
        // The incoming flags are only logged. This overload always shows details with the amount
        // animated, without the quick-pay state and with isAnimEnd true.
        showPayDetail(payInfo, false, true, true, true);
    }

    @Override
    public void showPayResult(ResultPageQuery.ModuleView mv, boolean isQuickPay, boolean isOpenAnim) {
        String data = mv.getData();
        FLog.i(TAG, "showPayResult(ResultPageQuery.ModuleView view data " + data);
        // A null result or missing resultStyleData skips the amount, title and icon but still
        // reaches showPayDetail, which then shows an empty detail list.
        mCurPayInfo = JSON.parseObject(data, PayInfo.class);
        if (mCurPayInfo != null && mCurPayInfo.resultStyleData != null) {
            if (isQuickPay) {
                //如果是秒付的情况 不显示金额
                mPayResultView.showPaySuccess();
            } else {
                mPayResultView.showActualAmount(mCurPayInfo.resultStyleData.payMoney);
            }
            mPayResultView.showResultTitle(mCurPayInfo.resultStyleData.title);

            String titleIconType = mCurPayInfo.resultStyleData.titleIconType;
            // An empty icon type is sent as null, not "", so the view receives one form for "no
            // icon".
            if(!TextUtils.isEmpty(titleIconType)){
                mPayResultView.showIconType(titleIconType);
            }else{
                mPayResultView.showIconType(null);
            }

        }
        // Both branches pass isDetailShow false, so this path never runs the amount animation;
        // only the quick-pay flag differs.
        if (isQuickPay) {
            showPayDetail(mCurPayInfo, true, false, false, true);
        } else {
            showPayDetail(mCurPayInfo, false, false, false, false);
        }
    }

    public void showPayDetail(final PayInfo mPayInfo, boolean isQuickPayResult, boolean isDetailShow,
            boolean isOpenAnim, boolean isAnimEnd) {
        // Only isDetailShow and isOpenAnim change what is displayed; isQuickPayResult is only
        // logged.
        ArrayList<ResultDetail> list = new ArrayList<>();
        mContext = ServiceManager.getInstance().getApplicationContext();
        LogHelper2.logValue("showPayDetail isQuickPayResult=", isQuickPayResult, TAG);
        if (mPayInfo != null && mPayInfo.resultStyleData != null
                && mPayInfo.resultStyleData != null) {
            if (mPayInfo.resultStyleData.resultItemList != null
                    && mPayInfo.resultStyleData.resultItemList.size() > 0) {
                List<ResultItemListBean> resultItemList = mPayInfo.resultStyleData.resultItemList;
                for (int i = 0; i < resultItemList.size(); i++) {
                    ResultItemListBean resultItemListBean = resultItemList.get(i);
                    ResultDetail resultDetail = new ResultDetail();
                    // A null item still adds a blank ResultDetail, so rows keep their positions.
                    // Example: items [A, null, B] give three rows with the middle one empty.
                    if (resultItemListBean != null) {
                        resultDetail.name = resultItemListBean.title;
                        resultDetail.content = resultItemListBean.value;
                        resultDetail.tvColor = resultItemListBean.color;
                    }
                    list.add(resultDetail);
                }
            }
        }
        //需要显示详情时才显示金额动画和标题
        if (isDetailShow) {
            if (mPayInfo != null && mPayInfo.resultStyleData != null) {
                mPayResultView.showActualAmountAnim(mPayInfo.resultStyleData.payMoney, isOpenAnim);
                mPayResultView.showResultTitle(mPayInfo.resultStyleData.title);
            }
        }
        // Called even with an empty list, so the detail area is always refreshed.
        mPayResultView.showResultDetail(list);
    }

    /**
     * 展示广告，url 或 engineSchema 存在时才加载
     */
    @Override
    public void showAds(ResultPageQuery.ModuleView modulesList, boolean isFromPush) {
        super.showAds(modulesList, isFromPush);
        FLog.i(TAG, "[showAds] view=" + modulesList + " isFromPush=" + isFromPush);
        String url = null;
        String engineSchema = null;
        boolean offscrren = false;
        String data = modulesList.getData();
        JSONObject dataForH5 = null;

        // Modules without data load nothing and leave isLoadedAds unchanged.
        if (data == null) {
            return;
        }

        try {
            dataForH5 = JSONObject.parseObject(data);
            if (dataForH5 != null) {
                if (dataForH5.containsKey("url")) {
                    url = dataForH5.getString("url");
                }
                if (dataForH5.containsKey(ENGINE_SCHEMA)) {
                    engineSchema = dataForH5.getString(ENGINE_SCHEMA);
                }
                if (dataForH5.containsKey("offscreen")) {
                    offscrren = dataForH5.getBoolean("offscreen");
                }
            }
        } catch (Throwable throwable) {
            FLog.e(TAG, throwable);
        }

        FLog.i(TAG, "[showAds] url=" + url+",engineSchema:"+engineSchema + "，offscrren=" + offscrren +
                ",isLoadedAds=" + isLoadedAds.get() + ",mLeftTime=" + mLeftTime);

        // Either a url or an engineSchema is required; soldeTecSchema on its own does not start an
        // ad.
        if (TextUtils.isEmpty(url)&&TextUtils.isEmpty(engineSchema))
            return;

        //已经超时结束了，则不重新显示广告
        if (mLeftTime < 1)
            return;

        //防止重复加载广告
        if (isLoadedAds.get()) {
            return;
        }

        // Set before anything is posted, so a second call arriving right after this one returns at
        // the check above.
        isLoadedAds.set(true);

        // Copy the offscreen flag and the JSON into effectively final locals so the anonymous
        // Runnables can capture them.
        boolean offscreenTemp = offscrren;
        // The countdown is extended from the remaining seconds, read when the runnable runs.
        // Example: mLeftTime 5 and ads timeout 10 give resetTimer(15000); an offscreen ad with
        // mLeftTime 5 gives resetTimer(6000).
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!offscreenTemp) {
                    resetTimer((mLeftTime + PayResultConfig.getInstance()
                            .getAdsTimeout()) * 1000);
                } else {
                    resetTimer((mLeftTime + 1) * 1000);
                }
                LogHelper2.appendBoolAndLog(new StringBuilder("[showAds] mLeftTime=").append(mLeftTime)
                        .append(" isFromPush=").append(isFromPush).append(",offscreen="), offscreenTemp, TAG);
            }
        });

        JSONObject finalDataForH = dataForH5;
        // Posted at the front of the queue, so the ad is rendered before the timer reset posted
        // just above and before other queued messages; the log records render time in
        // milliseconds.
        mMainHandler.postAtFrontOfQueue(new Runnable() {
            @Override
            public void run() {
                long start = SystemClock.elapsedRealtime();
                doShowAds(finalDataForH, data, isFromPush);
                long end = SystemClock.elapsedRealtime();
                LogHelper2.appendBoolAndLog(new StringBuilder("[doShowAdsEnd] t=").append(end - start)
                        .append("  isFromPush="), isFromPush, TAG);
            }
        });
    }
}
