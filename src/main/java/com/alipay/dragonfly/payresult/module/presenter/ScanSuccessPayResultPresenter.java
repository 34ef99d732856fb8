/*
 * Shows the success page after a scan-to-pay: show() registers for bus events, stores the barcode
 * and ftoken, renders each Payment module and requests an auth token, and onShown() plays the
 * amount voice and then starts ads. The Payment module's JSON is parsed into mCurPayInfo. The
 * voice in onShown and the V2 detail rows read that field, so showPayResult has to run before
 * them. The closeBusinessInfo switch and a styleType of "2" choose between the old layout and the
 * V2 layout. Ads come from BusinessOperation or CdpOperation modules, in the main result or in
 * pushed content events, and isLoadedAds lets only one of them load between a show() and the next.
 * Bus events are accepted only when their barcode or ftoken matches the stored ones, and hide()
 * unregisters.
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
import com.alipay.android.iot.iotsdk.transport.schema.ResultPageQuery.ModuleView;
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
import com.alipay.dragonfly.payresult.module.pay.Payee;
import com.alipay.dragonfly.payresult.module.pay.PaymentDetail;
import com.alipay.dragonfly.payresult.module.pay.ResultStyleDataBean;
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
import com.alipay.zoloz.common.utils.ThreadUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@MpaasClassInfo(BundleName = "iot-component-payresult", ExportJarName = "unknown", Level = "product", Product = ":iot-component-payresult")
public class ScanSuccessPayResultPresenter extends BasePayResultPresenter {
    /**
     * Suffix that stringLengthCheck appends when it cuts a string short.
     */
    public static final String ELLIPSIS = "...";
    /**
     * A new instance is created on every show(), and doGetAuthTokenAction uses it right away.
     */
    private PayResultSearchProxy mPayResultSearchProxy;
    /**
     * Set by showPayResult from the Payment module's JSON, and null until then. onShown and the V2
     * branch of showPayDetail read it, not their own arguments.
     */
    private PayInfo mCurPayInfo;
    /**
     * Bus handlers here run on background threads, so ad rendering and the timer reset are posted
     * to this main-thread handler.
     */
    private Handler mMainHandler = new Handler(Looper.getMainLooper());
    /**
     * show() clears it and showAds sets it on the first ad that qualifies, so later ad modules and
     * pushed events are dropped until the next show().
     */
    private AtomicBoolean isLoadedAds = new AtomicBoolean(false); // 是否已经加载广告模式
    /**
     * Application context, fetched at the start of showPayDetail so that setOldDetail can read
     * string resources from it.
     */
    private Context mContext;

    /**
     * The greenrobot EventBus refuses to register the same subscriber twice, so show() and hide()
     * must alternate. Unregistering here stops background events from reaching a hidden page.
     */
    @Override
    public void hide() {
        FLog.i(TAG, "hide()");
        super.hide();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        FLog.i(TAG, "onAttachedToWindow");
    }

    // add header
    private void addRpcHead(MainResult result) {
        if (!TextUtils.isEmpty(result.authToken)) {
            HashMap<String, String> authTokenMap = new HashMap<>(30);
            authTokenMap.put("iotAuthToken", result.authToken);
            mPayResultView.addRpcHeader(authTokenMap);
        } else {
            FLog.i(TAG, " addRpcHead(MainResult result) null");
        }
    }

    /**
     * The callback builds an AuthTokenEvent and calls onAuthTokenEvent directly instead of posting
     * it on the bus. barCode is not filled in, so the event gets through that method's filter only
     * by its barCode default or by an ftoken equal to mFtoken.
     */
    private void doGetAuthTokenAction(InsideParams insideParams) {
        mPayResultSearchProxy.getAuthToken(insideParams, new AuthTokenCallback() {
            @Override
            public void onResult(Bundle bundle) {
                AuthTokenEvent authTokenEvent = new AuthTokenEvent();
                authTokenEvent.authToken = bundle.getString("authToken");
                authTokenEvent.ftoken = bundle.getString("ftoken");
                onAuthTokenEvent(authTokenEvent);
            }

            @Override
            public void onError(Bundle bundle) {

            }
        });
    }

    /**
     * Runs on the main thread from showAds. There dataJson is not null, because showAds posts only
     * when url or engineSchema was read from it. It reports tracking and booth creation before
     * rendering. With closeOffline on, the url is loaded directly. Otherwise a booth whose
     * engineType is "h5" goes to the H5 renderer, and any other value, including none, goes to the
     * cube renderer.
     */
    private void doShowAds(JSONObject dataJson, String data, boolean isFromPush) {
        String url = dataJson.getString("url");
        PaySpmReportUtils.setEventTracking(dataJson.getString("eventTracking"));
        BoothInfo booth = getBoothInfo(dataJson, data, url);
        PaySpmReportUtils.boothCreate(booth);
        if(PayResultConfig.getInstance().closeOffline()){
            mPayResultView.showAds(url, data, isFromPush);
        }else{
            if(booth == null || !"h5".equals(booth.engineType)){
                mPayResultView.showCubeAds(booth, isFromPush);
            }else{
                mPayResultView.showAds(booth, isFromPush);
            }
        }
    }

    /**
     * Builds the booth from the ad JSON and the query parameters of its schema. For example, a
     * schema whose query holds type=h5, appId=A and subUrl=pages/a gives engineType "h5", appId
     * "A" and subUrl "/pages/a".
     */
    private BoothInfo getBoothInfo(JSONObject dataJson, String data, String url) {
        String schemaProtocl = "";
        String appId = "";
        String appVersion = "";
        String subUrl = "";
        String engineType = "";
        // Stays false unless the JSON has an "offscreen" key.
        boolean offscrren = false;
        try{
            // engineSchema takes precedence over soldeTecSchema. When neither key is present, the
            // schema stays empty and the booth carries no appId, version, subUrl or engine type.
            if(dataJson.containsKey("engineSchema")){
                if(dataJson.containsKey("engineSchema")){
                    schemaProtocl = dataJson.getString("engineSchema");
                }else{
                    schemaProtocl = "";
                }
            }else{
                if(dataJson.containsKey("soldeTecSchema")){
                    schemaProtocl = dataJson.getString("soldeTecSchema");
                }else{
                    schemaProtocl = "";
                }
            }
            if(dataJson.containsKey("offscreen")){
                offscrren = dataJson.getBoolean("offscreen");
            }
        } catch (Throwable throwable){
            FLog.e(TAG, throwable);
        }

        // check protocl
        if (!TextUtils.isEmpty(schemaProtocl)) {
            Uri mUri = Uri.parse(schemaProtocl);
            if (!(mUri == null)) {
                // A query parameter that is absent comes back null from Uri, so appId, appVersion,
                // subUrl or engineType can be null after this.
                appId = mUri.getQueryParameter("appId");
                appVersion = mUri.getQueryParameter("appVersion");
                subUrl = mUri.getQueryParameter("subUrl");
                engineType = mUri.getQueryParameter("type");
            } else {
                FLog.e(TAG, "mUri is null,schemaProtocl=" + schemaProtocl);
            }
        }

        BoothInfo booth = new BoothInfo();
        booth.content = data;
        booth.url = url;
        booth.appVersion = appVersion;
        booth.appId = appId;
        booth.schema = schemaProtocl;
        booth.offscreen = offscrren;

        // engineType and subUrl are assigned only when non-empty, so a schema without them leaves
        // the BoothInfo defaults in place.
        if (!TextUtils.isEmpty(engineType)) {
            booth.engineType = engineType;
        }
        if (!TextUtils.isEmpty(subUrl)) {
            // Makes sure there is exactly one leading slash: "pages/a" becomes "/pages/a", and
            // "/pages/a" is kept as it is.
            if (subUrl.startsWith("/")) {
                booth.subUrl = subUrl;
            } else {
                booth.subUrl = "/" + subUrl;
            }
        }
        return booth;
    }

    /**
     * Returns the style type when it is non-empty. Missing pay info, missing style data or an
     * empty type all give null.
     */
    private String getStyleType(PayInfo curPayInfo) {
        if (curPayInfo != null) {
            ResultStyleDataBean resultStyleData = curPayInfo.resultStyleData;
            if (resultStyleData != null && !TextUtils.isEmpty(resultStyleData.styleType)) {
                return curPayInfo.resultStyleData.styleType;
            }
        }

        return null;
    }

    /**
     * True only when styleType is exactly "2". Any other value, an empty one or missing style data
     * selects the old layout.
     */
    private boolean isUseUiV2(PayInfo curPayInfo) {
        if (curPayInfo != null) {
            ResultStyleDataBean resultStyleData = curPayInfo.resultStyleData;
            if (resultStyleData != null && !TextUtils.isEmpty(resultStyleData.styleType)
                && "2".equals(curPayInfo.resultStyleData.styleType)) {
                return true;
            }
        }

        return false;
    }

    /**
     * The payee amount wins when present, with Summary.actualAmount as the fallback. If both are
     * missing, no voice plays. The caller must make sure mCurPayInfo is not null.
     */
    private void playOldVoice(boolean isFace, boolean isAlipayCode){
        if (mCurPayInfo.Payee != null && !TextUtils.isEmpty(mCurPayInfo.Payee.amount)) {
            VoiceTailService.getInstance().playAmount(mCurPayInfo.Payee.amount, isFace, isAlipayCode);
        } else {
            if (mCurPayInfo.Summary != null) {
                VoiceTailService.getInstance().playAmount(mCurPayInfo.Summary.actualAmount, isFace,
                    isAlipayCode);
            }
        }
    }

    /**
     * With a Summary, its actualAmount and title are shown. Without one, a Payee gives its amount
     * and a fixed success title. With neither, nothing is shown. In quick pay the success mark
     * replaces the amount.
     */
    private void setOldDataTitle(PayInfo curPayInfo, boolean isQuickPayResult){
        if(curPayInfo == null || curPayInfo.Summary == null){

            if(curPayInfo != null && curPayInfo.Payee != null ){
                if(!isQuickPayResult){
                    mPayResultView.showActualAmount(curPayInfo.Payee.amount);
                }else{
                    mPayResultView.showPaySuccess();
                }
                mPayResultView.showResultTitle("支付成功");
            }
            return;
        }

        if(!isQuickPayResult){
            mPayResultView.showActualAmount(curPayInfo.Summary.actualAmount);
        }else{
            mPayResultView.showPaySuccess();
        }

        mPayResultView.showResultTitle(curPayInfo.Summary.title);
    }

    // 设置数据详情-老版本
    private void setOldDetail(PayInfo payInfo, List<ResultDetail> resultInfoList, boolean isQuickPayResult, boolean showAmount, boolean isOpenAnim){
        if (payInfo != null && payInfo.Summary != null) {
            String totalAmount = payInfo.Summary.totalAmount;
            if (!TextUtils.isEmpty(totalAmount)) {
                ResultDetail totalDetail = new ResultDetail();
                totalDetail.type = 1001;
                totalDetail.name = mContext.getString(R.string.payresult_result_totalAmount);
                totalDetail.content = "￥" + totalAmount;
                resultInfoList.add(totalDetail);
            }
            // 收款结果
            Payee payee = payInfo.Payee;
            // Needs a Payee and either a payee name or payer info. The row's content is the payer
            // info, which can be null when only the name is set.
            if (payee != null && (!TextUtils.isEmpty(payee.name)
                || (payInfo.Payer != null && !TextUtils.isEmpty(payInfo.Payer.payerInfo)))) {
                ResultDetail payerDetail = new ResultDetail();
                payerDetail.type = 1001;
                payerDetail.name = mContext.getString(R.string.payresult_result_success_msg);
                payerDetail.content = payInfo.Payer != null ? payInfo.Payer.payerInfo : null;
                resultInfoList.add(payerDetail);
            }

            // 闪付成功时不显示找零
            if (!isQuickPayResult) {
                String changeAmount = payInfo.Summary.changeAmount;
                if (!TextUtils.isEmpty(changeAmount)) {
                    ResultDetail changeDetail = new ResultDetail();
                    changeDetail.type = 1001;
                    changeDetail.name = mContext.getString(R.string.payresult_result_changeAmount);
                    changeDetail.content = "￥" + changeAmount;
                    resultInfoList.add(changeDetail);
                }
            }

            if (payInfo.Discount != null) {
                List<PaymentDetail> discountList = payInfo.Discount.detail;
                if (discountList != null && discountList.size() > 0) {
                    List<PaymentDetail> detailList = payInfo.Discount.detail;
                    // Sorts the discounts in place by descending priority unless merging is
                    // switched off, so priorities 1, 5, 3 become 5, 3, 1. The sort also reorders
                    // payInfo.Discount.detail itself.
                    if (!PayResultConfig.getInstance().closeMergePayresult() && detailList != null) {
                        Collections.sort(detailList, new Comparator<PaymentDetail>() {
                            @Override
                            public boolean equals(Object obj) {
                                return false;
                            }

                            @Override
                            public int compare(PaymentDetail o1, PaymentDetail o2) {
                                return o2.priority - o1.priority;
                            }
                        });
                    }

                    for (int i = 0; i < detailList.size(); i++) {
                        PaymentDetail detailPayment = detailList.get(i);
                        ResultDetail itemDetail = new ResultDetail();
                        itemDetail.type = 1002;
                        // A null discount entry still adds a 1002 row, with an empty name and
                        // content.
                        if (detailPayment != null) {
                            FLog.i(TAG, "[Discount] name:" + detailPayment.name + "--priority:"
                                + detailPayment.priority);
                            itemDetail.name = detailPayment.name;
                            itemDetail.content = detailPayment.amount;
                        }
                        resultInfoList.add(itemDetail);
                    }
                }
            }
        }

        // The voice plays even when payInfo or its Summary is missing.
        VoiceTailService.getInstance().playPaymentVoice(payInfo);

        // showPayResult always passes showAmount false. Only the three-argument showPayDetail
        // turns on this animated amount.
        if (showAmount && payInfo != null && payInfo.Summary != null) {
            mPayResultView.showActualAmountAnim(payInfo.Summary.actualAmount, isOpenAnim);
            mPayResultView.showResultTitle(payInfo.Summary.title);
        }
        mPayResultView.showResultDetail(resultInfoList);
    }

    /**
     * Cuts strings longer than length and adds ELLIPSIS, so "ABCDEFGHIJK" with 9 gives
     * "ABCDEFGHI...". Null, empty or short strings come back unchanged.
     */
    private String stringLengthCheck(String str, int length){
        FLog.i(TAG, "[stringLengthCheck] str:" + str + " ,length:" + length);
        try {
            if(!TextUtils.isEmpty(str)){
                if(str.length() > length){
                    return str.substring(0, length) + ELLIPSIS;
                }else{
                    return str;
                }
            }else{
                return str;
            }
        } catch (Throwable throwable) {
            FLog.e(TAG, "[stringLengthCheck] throwable:"  + throwable);
        }

        return str;
    }

    @Override
    public void loadDecals(){
        if(mPayResultView != null){
            DecalsConfig decalsConfig = DecalsManager.getInstance().getDecalsConfig();
            String decalsPath = "";
            boolean isOpenDecals = false;
            PaySpmReportUtils.decalsCreate();
            if(DecalsManager.getInstance().isEmpty()){
                //配置为空
                //Q30132 氛围配置未配置
                PaySpmReportUtils.reportException("Q30132", "氛围配置未配置(Q30132)");
            }else if(decalsConfig == null){
                //参数解析异常
                //Q30133 氛围参数解析异常
                PaySpmReportUtils.reportException("Q30133", "氛围参数解析异常(Q30133)");
            }else if(decalsConfig.isDateValidate() == false){
                //配置日期异常
                //Q30134 氛围参数解析异常
                PaySpmReportUtils.reportException("Q30134", "氛围参数解析异常(Q30134)");
            }else if(decalsConfig.isScreenValidate(mPayResultView.getDisplayContent()) == false){
                //配置分辨率异常
                //Q30135 分辨率异常
                PaySpmReportUtils.reportException("Q30135", "氛围分辨率异常(Q30135)");
            }else{
                // Reached only when the config exists, its date check passes and it fits the
                // current display.
                decalsPath = decalsConfig.resultPageSkin.fileUrl;
                isOpenDecals = true;
            }

            mPayResultView.loadDecals(decalsPath, isOpenDecals);
        }
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onAdsPluginEvent(AdsPluginEvent adsPluginEvent) {
        FLog.i(TAG, "AuthTokenEvent " + adsPluginEvent);
        if (adsPluginEvent == null) {
            return;
        }

        if (isShowing()) {
            String action = adsPluginEvent.action;
            JSONObject eventParamsJson = adsPluginEvent.eventParams;
            if ("openH5".equals(action)) {
                String url = eventParamsJson.getString("url");
                ResultManager resultManager = ServiceManager.getInstance().getService(ResultManager.class);
                resultManager.showH5Page(mMainResult, url, eventParamsJson);

                // This page is about to close, so it stops receiving further ad and content events
                // before the delayed dismissal.
                EventBus.getDefault().unregister(this);

                //延迟500ms后关闭结果页
                final Handler handler = new Handler(Looper.getMainLooper());
                Runnable runnable = new Runnable() {
                    @Override
                    public void run() {
                        mPayResultView.dismiss();
                        // The cast requires the view to be a PayResultPresentation.
                        PayResultPresentationManager.getInstance().move((PayResultPresentation) mPayResultView);
                    }
                };
                handler.postDelayed(runnable, 500);
            } else if ("postNotification".equals(action)) {
                JSONObject dataJson = H5Utils.getJSONObject(eventParamsJson, "data", null);
                int height = H5Utils.getInt(dataJson, "height");
                setAdsHeight(height);
            } else if("closePage".equals(action)){
                ThreadUtils.getMainHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        PayResultPresentationManager.getInstance().clearAndDissmissAllPresentation();
                    }
                });
            } else if("exit".equals(action)){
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

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onAuthTokenEvent(AuthTokenEvent authTokenEvent) {
        FLog.i(TAG, "AuthTokenEvent " + authTokenEvent);
        if (this.mBarCode == null || !this.mBarCode.equals(authTokenEvent.barCode)) {
            if (this.mFtoken == null || !this.mFtoken.equals(authTokenEvent.ftoken)) {
                return;
            }
        }
        HashMap<String, String> authTokenMap = new HashMap<>(30);
        authTokenMap.put("iotAuthToken", authTokenEvent.authToken);
        FLog.i(TAG, "AuthTokenEvent addRpcHeader " + authTokenEvent);
        mPayResultView.addRpcHeader(authTokenMap);
    }

    @Override
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onContentResultEvent(ContentResultEvent event) {
        if (event != null) {
            if (this.mBarCode == null || !this.mBarCode.equals(event.barCode)) {
                if (this.mFtoken == null || !this.mFtoken.equals(event.ftoken)) {
                    return;
                }
            }

            List<ModuleView> moduleViewList = event.res.getModulesList();
            for (ModuleView moduleView : moduleViewList) {
                String type = moduleView.getType();
                FLog.i(TAG, "onContentResultEvent  " + type + " event.isFromPush=" + event.isFromPush);
                if ("BusinessOperation".equals(type) || "CdpOperation".equals(type)) {
                    //显示广告
                    showAds(moduleView, event.isFromPush);
                }
            }
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    @Override
    public void onShown(){
        super.onShown();
        if (this.mCurPayInfo == null) {
            FLog.i(TAG, "onShown empty");
        } else {
            boolean isFace = false;
            boolean isAlipayCode = false;
            if (this.mMainResult != null) {
                if (this.mMainResult.insideParams != null) {
                    isFace = this.mMainResult.insideParams.isFace;
                }
                if (AppUtils.isAlipayCode(this.mMainResult.barCode)) {
                    isAlipayCode = true;
                }
            }

            if(PayResultConfig.getInstance().closeBusinessInfo()){
                playOldVoice(isFace, isAlipayCode);
            }else{
                if(this.mMainResult != null && this.mMainResult.insideParams != null && !TextUtils.isEmpty(
                    this.mMainResult.insideParams.dynamicIdType) && "business_pay".equals(this.mMainResult.insideParams.dynamicIdType)){
                    if(mCurPayInfo.resultStyleData != null && !TextUtils.isEmpty(mCurPayInfo.resultStyleData.originMoney)){
                        if(this.mMainResult != null && this.mMainResult.insideParams != null && this.mMainResult.insideParams.enablePlayVoice){
                            VoiceTailService.getInstance().playAmount(mCurPayInfo.resultStyleData.originMoney, isFace,
                                isAlipayCode);
                        }
                    }else{
                        playOldVoice(isFace, isAlipayCode);
                    }
                }else{
                    playOldVoice(isFace, isAlipayCode);
                }
            }
        }

        // Ads from the main result start even when no pay info was parsed, after any voice has
        // been started.
        if (this.mMainResult != null) {
            showAds(this.mMainResult, this.mMainResult.isFromPush);
        }
    }

    @Override
    public void setAdsHeight(int height){
        if(mPayResultView != null){
            mPayResultView.setAdsHeight(height);
        }
    }

    @Override
    public void show() {
        super.show();
        FLog.i(TAG, "show");
        isLoadedAds.set(false);

        EventBus.getDefault().register(this);
        mPayResultSearchProxy = new PayResultSearchImpl();
        if (this.mMainResult != null) {
            this.mBarCode = this.mMainResult.barCode;
            this.mFtoken = this.mMainResult.ftoken;
            // 展示主结果页
            showMainResult(this.mMainResult);

            // 获取 authToken
            // rpc 请求
            doGetAuthTokenAction(this.mMainResult.insideParams);
        }
    }

    /**
     * Only the first qualifying ad module loads, because showAds(ModuleView) then sets
     * isLoadedAds.
     */
    public void showAds(MainResult response, boolean isFromPush){
        List<ModuleView> moduleViewList = response.res.getModulesList();
        for (ModuleView moduleView : moduleViewList) {
            String type = moduleView.getType();
            if ("BusinessOperation".equals(type) || "CdpOperation".equals(type)) {
                //显示广告
                showAds(moduleView, isFromPush);
            }
        }
    }

    @Override
    public void showMainResult(MainResult response) {
        // 获取页面摸块
        List<ModuleView> moduleViewList = response.res.getModulesList();
        for (ModuleView moduleView : moduleViewList) {
            String type = moduleView.getType();
            if ("Payment".equals(type)) {
                //显示支付结果
                boolean isQuickPayResult = TextUtils.equals(response.res.getRetCode(), "FLASH_SUCCESS");
                FLog.i(TAG, "showMainResult() +++++++++isQuickPay:" + isQuickPayResult);
                showPayResult(moduleView, isQuickPayResult, false);
            }
        }

        if(response.res != null && ! TextUtils.isEmpty(response.res.getRetCodeSub())
            && response.res.getRetCodeSub().equals("CONTENT_EMPTY")){
            //获取端侧缓存内容
            String dueDayAds =  PayResultConfig.getInstance().getDefaultAds();
            if(!TextUtils.isEmpty(dueDayAds)){
                mPayResultView.showDefaultAds(dueDayAds);
            }else{
                mPayResultView.showDefaultAds();
            }
        }
    }

    @Override
    public void showPayDetail(PayInfo payInfo, boolean isQuickPayResult, boolean isOpenAnim){
        FLog.i(TAG, "[showPayDetail] isQuickPayResult=" + isQuickPayResult + ",isOpenAnim=" + isOpenAnim);
        showPayDetail(payInfo, false, true, true, true);
    }

    @Override
    public void showPayResult(ModuleView moduleView, boolean isQuickPayResult ,boolean isOpenAnim) {
        String data = moduleView.getData();
        FLog.i(TAG, "[showPayResult] data:" + data);

        // 展示支付信息
        mCurPayInfo = JSON.parseObject(data, PayInfo.class);
        if(PayResultConfig.getInstance().closeBusinessInfo()){
            setOldDataTitle(mCurPayInfo, isQuickPayResult);
        }else{
            // The V2 layout shows resultStyleData.originMoney instead of the Summary amount.
            if (isUseUiV2(mCurPayInfo)) {
                if (!isQuickPayResult) {
                    if (mCurPayInfo != null && mCurPayInfo.resultStyleData != null) {
                        mPayResultView.showActualAmount(mCurPayInfo.resultStyleData.originMoney);
                    }
                } else {
                    mPayResultView.showPaySuccess();
                }
                // mCurPayInfo is known to be non-null here, because isUseUiV2 returned true for
                // it.
                if (mCurPayInfo.Summary != null) {
                    mPayResultView.showResultTitle(mCurPayInfo.Summary.title);
                }
            } else {
                setOldDataTitle(mCurPayInfo, isQuickPayResult);
            }
        }

        if(isQuickPayResult){
            //区分闪付
            showPayDetail(mCurPayInfo, true, false, false, true);
        }else{
            showPayDetail(mCurPayInfo, false, false, false, false);
        }
    }

    /**
     * The V2 test and the amount read payInfo, but the rows read mCurPayInfo. On the showPayResult
     * path these are the same object.
     */
    public void showPayDetail(PayInfo payInfo, boolean showPayChannelLoading, boolean showAmount, boolean isOpenAnim, boolean isQuickPayResult){
        ArrayList<ResultDetail> resultInfoList = new ArrayList<>();
        // Must be set before setOldDetail, which reads string resources through mContext.
        mContext = ServiceManager.getInstance().getApplicationContext();
        FLog.i(TAG, "showPayDetail payInfo=" + payInfo + "--showPayChannelLoading=" + showPayChannelLoading
            + "--showAmount=" + showAmount + "--isOpenAnim=" +isOpenAnim  + "--isQuickPayResult=" +isQuickPayResult);
        if(PayResultConfig.getInstance().closeBusinessInfo()){
            //	老版本
            setOldDetail(payInfo, resultInfoList, isQuickPayResult, showAmount, isOpenAnim);
        }else{
            if (isUseUiV2(payInfo)) {
                if (mCurPayInfo != null && mCurPayInfo.resultStyleData != null && mCurPayInfo.resultStyleData.businessItemList != null) {
                    for (int i = 0; i < mCurPayInfo.resultStyleData.businessItemList.size(); i++) {
                        if (mCurPayInfo.resultStyleData.businessItemList.get(i) != null && mCurPayInfo.resultStyleData.businessItemList.get(i).items != null) {
                            // Only the first item of a group carries the group's title and color.
                            // Each row's content is the item title cut to 9 characters, then " |
                            // ", then the value. For example, title "ABCDEFGHIJ" with value "5"
                            // gives "ABCDEFGHI... | 5".
                            for (int j = 0; j < mCurPayInfo.resultStyleData.businessItemList.get(i).items.size(); j++) {
                                ResultDetail itemDetail = new ResultDetail();

                                //组标题和标题颜色
                                if(j == 0){
                                    itemDetail.name = mCurPayInfo.resultStyleData.businessItemList.get(i).title;
                                    itemDetail.titleColor = mCurPayInfo.resultStyleData.businessItemList.get(i).color;
                                }

                                //子标题和颜色、值
                                itemDetail.contentColor = mCurPayInfo.resultStyleData.businessItemList.get(i).items.get(j).color;
                                itemDetail.content = stringLengthCheck(mCurPayInfo.resultStyleData.businessItemList.get(i).items.get(j).title, 9) + " | " + mCurPayInfo.resultStyleData.businessItemList.get(i).items.get(j).value;
                                resultInfoList.add(itemDetail);
                            }
                        }
                    }
                }

                VoiceTailService.getInstance().playPaymentVoice(payInfo);

                if (showAmount && payInfo != null && payInfo.resultStyleData != null) {
                    mPayResultView.showActualAmountAnim(payInfo.resultStyleData.originMoney, isOpenAnim);
                    if (payInfo.Summary != null) {
                        mPayResultView.showResultTitle(payInfo.Summary.title);
                    }
                }

                // Passes the V2 flag so that the view can pick its row layout.
                mPayResultView.showResultDetail(resultInfoList, isUseUiV2(mCurPayInfo));
            } else {
                setOldDetail(payInfo, resultInfoList, isQuickPayResult, showAmount, isOpenAnim);
            }
        }
    }

    @Override
    public void showAds(final ModuleView moduleView, final boolean isFromPush) {
        super.showAds(moduleView, isFromPush);
        FLog.i(TAG, "[showAds] view=" + moduleView + " isFromPush=" + isFromPush);
        final String data = moduleView.getData();
        if (data != null) {
            String url = null;
            String engineSchema = null;
            JSONObject dataJson = null;
            boolean offscrren = false;
            try {
                dataJson = JSONObject.parseObject(data);

                if (dataJson != null) {
                    if (dataJson.containsKey("url")) {
                        url = dataJson.getString("url");
                    }
                    if(dataJson.containsKey("engineSchema")){
                        engineSchema = dataJson.getString("engineSchema");
                    }
                    if(dataJson.containsKey("offscreen")){
                        offscrren = dataJson.getBoolean("offscreen");
                    }
                }
            } catch (Throwable e) {
                FLog.e(TAG, e);
            }

            FLog.i(TAG, "[showAds] url=" + url + ",engineSchema:" + engineSchema + "，offscrren=" +offscrren + ",isLoadedAds=" + isLoadedAds.get() + ",mLeftTime=" + mLeftTime);
            boolean isLoadAdsUrl = !TextUtils.isEmpty(url);
            boolean isEngineSchema = !TextUtils.isEmpty(engineSchema);
            if (isLoadAdsUrl || isEngineSchema) {
                if (mLeftTime < 1) {
                    return;
                }

                if (isLoadedAds.get()) {
                    return;
                } else {
                    // Claims the single ad slot before posting, so a second module or push
                    // arriving later is dropped.
                    isLoadedAds.set(true);
                }

                final boolean offscrrenTemp = offscrren;
                // mLeftTime is read when the runnable runs, not when it is posted. For example,
                // with 3 seconds left and an ads timeout of 5, the timer becomes 8000 ms.
                // Offscreen ads add only one second, giving 4000 ms.
                mMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if(offscrrenTemp == false){
                            int locTime = PayResultConfig.getInstance().getAdsTimeout();
                            // 加载广告成功后延长计时
                            resetTimer((mLeftTime + locTime) * 1000);
                        }else{
                            resetTimer((mLeftTime + 1) * 1000);
                        }

                        FLog.i(TAG, "[showAds] mLeftTime=" + mLeftTime + " isFromPush=" + isFromPush + "," + "offscreen=" + offscrrenTemp);
                    }
                });

                final JSONObject finalDataForH = dataJson;
                // Posted to the front of the queue, so rendering runs ahead of the timer reset
                // posted just before it.
                mMainHandler.postAtFrontOfQueue(new Runnable() {
                    @Override
                    public void run() {
                        long start = SystemClock.elapsedRealtime();
                        doShowAds(finalDataForH, data, isFromPush);
                        long end = SystemClock.elapsedRealtime();

                        FLog.i(TAG, "[doShowAdsEnd] t=" + (end - start) + "  isFromPush=" + isFromPush);
                    }
                });
            }
        }
    }
}
