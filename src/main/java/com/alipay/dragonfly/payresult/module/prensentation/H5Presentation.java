/*
 * Shows a pay result as an embedded H5 page inside a presentation on a given display, with a
 * countdown button that closes it through the presenter. Each time the dialog is shown, the
 * on-show listener destroys any earlier H5View and builds a fresh one whose callback routes page
 * events. If load info was stored through setH5LoadInfo before showing, it is loaded at once;
 * loadH5Info can load content later into the same view. Page events drive audio playback, reports,
 * ad height, opening further pages or closing every presentation, and dismiss destroys the web
 * view.
 */
package com.alipay.dragonfly.payresult.module.prensentation;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.alibaba.fastjson.JSONObject;
import com.alipay.bizoperation.framework.container.module.h5view.H5LoadInfo;
import com.alipay.bizoperation.framework.container.module.h5view.H5View;
import com.alipay.bizoperation.framework.container.module.h5view.H5ViewCallback;
import com.alipay.dragonfly.framework.inside.api.ResultManager;
import com.alipay.dragonfly.framework.utils.FLog;
import com.alipay.dragonfly.payresult.module.PayResultPresentationManager;
import com.alipay.dragonfly.payresult.module.common.PayResultConfig;
import com.alipay.dragonfly.payresult.module.presenter.PayResultPresenter;
import com.alipay.dragonfly.payresult.module.presenter.SimpleH5Presenter;
import com.alipay.dragonfly.payresult.server.VoiceTailService;
import com.alipay.dragonfly.payresult.utils.IotReportUtils;
import com.alipay.iot.component.payresult.biz.R;
import com.alipay.iot.framework.api.ServiceManager;
import com.alipay.iot.framework.h5.api.BoothInfo;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.mobile.nebula.util.H5Utils;
import com.alipay.zoloz.common.utils.ThreadUtils;
import com.alipay.zoloz.uiflow.data.DisplayData;
import com.alipay.zoloz.uiflow.layout.PercentLinearLayout;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import org.greenrobot.eventbus.EventBus;

/**
 * 跳转到h5页面承接
 */
@MpaasClassInfo( ExportJarName ="unknown",BundleName = "iot-component-payresult",Product = ":iot-component-payresult",Level ="product")
public class H5Presentation extends BaseResultPresentation {

    private static final String TAG = H5Presentation.class.getSimpleName();
    public Button mResultCountdown;
    public PercentLinearLayout mAdContainer;

    private H5View mH5Webview;
    private H5ViewCallback mH5ViewCallback;

    /**
     * Set in onCreate from the monotonic elapsed clock; closePage and exit events that arrive
     * within 1000 ms of this moment are ignored.
     */
    private long startTimeStamp = 0L;
    /**
     * Kept so the delayed Runnable in openH5 can pass this presentation to the manager's move,
     * since inside the Runnable `this` is the Runnable.
     */
    public PayResultPresentation self = this;

    public H5Presentation(Context context, Display display, DisplayData displayData) {
        super(context, display, displayData);
    }

    public H5Presentation(Context context, Display display, DisplayData displayData, int themeResId) {
        super(context, display, displayData, themeResId);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.h5_layout);
        mResultCountdown = (Button) findViewById(R.id.result_widget_countdown);
        mAdContainer = (PercentLinearLayout) findViewById(R.id.result_ad_container);
        // Taken after the layout is set, so the 1000 ms close guard counts from view creation, not
        // from show.
        startTimeStamp = SystemClock.elapsedRealtime();
        mBaseResultCountdown = mResultCountdown;
        mPageType = "H5";
        mResultCountdown.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBtnClose();

            }
        });
        FLog.i(TAG,"onCreate");
    }

    @Override
    public void show() {
        // The web view is created inside onShow rather than onCreate, so every showing gets a new
        // H5View; the old one is destroyed first so only one instance stays alive and mH5Webview
        // refers to the current one.
        setOnShowListener( new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                FLog.i(TAG,"setOnShowListener");
                if(mH5Webview!=null) {
                    mH5Webview.destroy();
                }
                initWebview();
                // Content only loads here if setH5LoadInfo ran before show; otherwise it must
                // arrive through loadH5Info.
                if(mH5LoadInfo!=null){
                    addAdsWebview(mH5LoadInfo);
                }
            }
        } );
        super.show();
    }

    @NonNull
    @Override
    public PayResultPresenter createPresenter() {
        return new SimpleH5Presenter();
    }


    @Override
    public void onBtnClose() {
        FLog.i(TAG,"onBtnClose");
        getPresenter().dissmiss();
    }

    @Override
    public void loadH5Info( H5LoadInfo h5LoadInfo) {
        if(h5LoadInfo !=null) {
            addAdsWebview(h5LoadInfo);
        }
    }

    @Override
    public void setH5LoadInfo(H5LoadInfo h5LoadInfo) {
        mH5LoadInfo = h5LoadInfo;
    }

    /**
     * Builds the page view for the given load info, sized to fill the container, and replaces
     * whatever the ad container held before.
     */
    private void addAdsWebview(final H5LoadInfo h5LoadInfo) {
        String homePageUrl =  h5LoadInfo.url;
        String appId =  h5LoadInfo.appid;
        FLog.i(TAG, "addAdsWebview url " + homePageUrl + " appid " + appId);
        PercentLinearLayout.LayoutParams layoutParams = new PercentLinearLayout.LayoutParams(
            ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
        // The MEMBER check reads the stored mH5LoadInfo, not the h5LoadInfo argument;
        // Objects.toString turns a missing type into "null", which does not match.
        if(mH5LoadInfo!=null && mH5LoadInfo.extra!=null && TextUtils.equals(Objects.toString( mH5LoadInfo.extra.get("type")),"MEMBER")){
            // Parameters are appended with "&", so the URL is expected to carry a query already:
            // "host/p?a=1" becomes "host/p?a=1&open_form_type=non_editable", then "&ftoken=..." is
            // added when the main result has one.
            homePageUrl= homePageUrl+"&open_form_type=non_editable";
            if(mMainResult!=null && !TextUtils.isEmpty(mMainResult.ftoken)){
                homePageUrl = homePageUrl +"&ftoken="+mMainResult.ftoken;
            }
            Display   defaultDisplay = this.getDisplay();
            DisplayMetrics outMetrics = new DisplayMetrics();
            defaultDisplay.getMetrics(outMetrics);
            // Member pages take 90% of the display height: on a 1080 px tall display, 0.9 × 1080
            // gives 972 px; width stays fill-parent.
            layoutParams.height = (int) (0.9f*outMetrics.heightPixels);

        }

        View adsWebview = null;

        // One path opens the URL directly by appId. The other builds a BoothInfo whose appId,
        // appVersion and subUrl come from the query of the soldeTecSchema extra.
        if(PayResultConfig.getInstance().closeOffline()){
            Map<String, String> bundle = null;
            adsWebview = mH5Webview.createH5Page(getContext(), homePageUrl, appId, bundle);
        }else {
            BoothInfo boothInfo = new BoothInfo();
            boothInfo.url = homePageUrl;
            // Without a soldeTecSchema extra the BoothInfo carries only the URL; with it, subUrl
            // is forced to start with "/", so "pages/index" becomes "/pages/index", and an empty
            // subUrl leaves the field unset.
            if (h5LoadInfo.extra != null &&h5LoadInfo.extra != null && h5LoadInfo.extra.containsKey("soldeTecSchema") ) {

                String soldeTecSchema = (String) h5LoadInfo.extra.get("soldeTecSchema");
                String subUrl = "";
                if(!TextUtils.isEmpty(soldeTecSchema)){
                    Uri mUri = Uri.parse(soldeTecSchema);
                    if (mUri != null) {
                        boothInfo.appVersion = mUri.getQueryParameter("appVersion");
                        boothInfo.appId = mUri.getQueryParameter("appId");
                        subUrl = mUri.getQueryParameter("subUrl");
                    } else {
                        FLog.e(TAG, "mUri is null,soldeTecSchema=" + soldeTecSchema);
                    }
                }
                if (!TextUtils.isEmpty(subUrl)) {
                    if (subUrl.startsWith("/")) {
                        boothInfo.subUrl = subUrl;
                    } else {
                        boothInfo.subUrl = "/" + subUrl;
                    }

                }
            }
            adsWebview = mH5Webview.createH5Page(getContext(), boothInfo);
        }
        // Clearing the container first keeps exactly one page view in it, even when loadH5Info is
        // called again.
        adsWebview.setLayoutParams(layoutParams);
        mAdContainer.removeAllViews();
        mAdContainer.addView(adsWebview);
    }

    private void initWebview() {
        mH5Webview = new H5View();
        mH5Webview.setComponentName("payresultbox");
        // Dispatches page events by action name; openH5, h5PageFinished and h5PageShouldLoadUrl
        // are received but do nothing, and unknown actions are dropped.
        mH5ViewCallback = new H5ViewCallback() {
            @Override
            public void onEvent(String action, JSONObject eventParams) {
                FLog.i(TAG, "mH5ViewCallback action " + action + " eventParams " + eventParams);

                if ("openH5".equals(action)) {

                } else if ("playBackgroundAudio".equals(action)) {
                    playBackgoundAudio( eventParams);
                } else if ("h5PageFinished".equals(action)) {

                } else if ("h5PageShouldLoadUrl".equals(action)) {

                } else if ("closePage".equals(action) || "exit".equals(action)) {
                    long clickTime = SystemClock.elapsedRealtime();
                    // Example: created at 5000 ms, a close at 5600 ms is ignored, while one at
                    // 6200 ms finishes the blank activity and, 500 ms later on the main looper,
                    // clears and dismisses all presentations.
                    if( (clickTime-startTimeStamp)>1000){
                        finishBlankActivity();
                        ThreadUtils.runMainLooper( new Runnable() {
                            @Override
                            public void run() {
                                PayResultPresentationManager.getInstance().clearAndDissmissAllPresentation();
                            }
                        },500L );

                    }
                } else if ("postNotification".equals(action)) {
                    postNotification( eventParams);
                } else if ("REPORT".equals(action)) {
                    if(eventParams!=null){
                        // Every report is tagged with engineType "h5" before it is sent; null
                        // params are passed on untagged.
                        eventParams.put("engineType","h5");
                    }
                    IotReportUtils.getInstance().report(eventParams);

                } else if ("pushWindow".equals(action)) {

                    pushWindown( eventParams);
                } else if ("startApp".equals(action)) {

                    startApp(eventParams);
                }
            }

            @Override
            public void onRecord(JSONObject jsonObject) {

            }
        };

        // barToken is only supplied when a main result exists, and it carries that result's
        // ftoken, which may itself be null.
        Map<String, Object> params = new HashMap<>(30);
        if(mMainResult!=null){
            params.put("barToken", mMainResult.ftoken);
        }
        mH5Webview.init(getContext(), mH5ViewCallback, params);

    }
    /**
     * Order matters: the result service opens the new page first, the presentation leaves the
     * EventBus, and 500 ms later on the main thread it dismisses itself and hands itself to the
     * manager's move.
     */
    private void openH5(String  url,  Map<String, Object> params){
        ResultManager resultService = ServiceManager.getInstance().getService(ResultManager.class);
        resultService.showH5Page(mMainResult,url,params);
        EventBus.getDefault().unregister(this);
        Handler handler = new Handler(Looper.getMainLooper());   //主线程接收，然后跳转，跳转页面
        handler.postDelayed(new Runnable() {
            public void run () {
                dismiss();
                PayResultPresentationManager.getInstance().move(self);
            }
        }, 500L);
    }

    /**
     * The weight defaults to 50 when absent; schemeId is optional and a malformed voiceBroadcast
     * is only logged, so playback still goes ahead whenever audioDataUrl is non-empty.
     */
    private void playBackgoundAudio(JSONObject eventParams){
        String audioDataUrl = eventParams.getString("audioDataUrl");
        Integer audioDataWeight = eventParams.getInteger("audioDataWeight");
        String schemeId=null;
        JSONObject voiceBroadcast =null;
        try {
            voiceBroadcast = eventParams.getJSONObject("voiceBroadcast");
            if(voiceBroadcast!=null){
                schemeId = voiceBroadcast.getString("schemeId");
            }
        }catch (Throwable e){
            FLog.e(TAG,e);
        }
        FLog.i(TAG, "audioDataUrl " + audioDataUrl + "; audioDataWeight="+audioDataWeight+"; voiceBroadcast="+voiceBroadcast);
        if(audioDataWeight==null){
            audioDataWeight = 50;
        }
        if (!TextUtils.isEmpty(audioDataUrl)) {
            VoiceTailService.getInstance().playUrl( audioDataUrl, audioDataWeight,schemeId);
        }else{
            FLog.i(TAG,"audioDataUrl is null...");
        }

    }

    private void postNotification(JSONObject eventParams){
        FLog.i(TAG, "eventParams :" + eventParams.toJSONString());
        // The page reports its content height under data.height, which is forwarded to the
        // presenter as the ad height.
        JSONObject data = H5Utils.getJSONObject(eventParams, "data", null);
        int height = H5Utils.getInt(data, "height");
        if(getPresenter()!=null){
            getPresenter().setAdsHeight( height );
        }
    }
    private void pushWindown(JSONObject eventParams){
        // Focus is cleared from the ad container before the result service opens the page at
        // eventParams.url, with the whole event passed along as params.
        if (mAdContainer != null) {
            mAdContainer.clearFocus();
        }
        String  url  = eventParams.getString("url");
        ResultManager resultService = ServiceManager.getInstance().getService(ResultManager.class);
        resultService.showH5Page(mMainResult,url,eventParams);
    }
    private void startApp(JSONObject eventParams){
        FLog.i(TAG,"走到领卡成功后的业务逻辑");
        // Prefers param.nextPageUrl and falls back to param.url; when both are empty, or param is
        // missing, only a log is written and nothing opens.
        JSONObject paramJson = eventParams.getJSONObject("param");
        if(paramJson!=null) {
            String  callbackUrls = paramJson.getString("nextPageUrl");
            if(!TextUtils.isEmpty(callbackUrls)){
                openH5(callbackUrls,  eventParams);
            }else{
                FLog.i(TAG,"会员领卡业务会走到 nextPageUrl为空的逻辑");
                String callbackUrl = paramJson.getString("url");
                if(TextUtils.isEmpty(callbackUrl)){
                    FLog.e(TAG,"callbackUrl is empty");
                }else{
                    openH5(callbackUrl,  eventParams);
                }
            }
        }else{
            FLog.i(TAG,"paramJson is null");
        }
    }

    // 向h5发送消息
    public void postMessage(String type, String value) {
        // Sends a broadcast on the ads action with BIZ_TYPE and BIZ_VALUE extras; delivery depends
        // on whatever receivers are registered for that action.
        FLog.i(TAG, " postMessage type=" + type + ",params=" + value);
        Bundle mBundle = new Bundle();
        mBundle.putString("BIZ_TYPE", type);
        mBundle.putString("BIZ_VALUE", value);

        Intent intent = new Intent("com.alipay.android.phone.inside.ads.action");
        intent.putExtras(mBundle);
        getContext().sendBroadcast(intent);
    }
    private void postMessage(String status, String url, String callback) {
        // Builds a PRE_MEMBER message with status and an empty userId, adding url and callback
        // only when they are non-empty.
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("status", status);
        jsonObject.put("userId", "");
        if (!TextUtils.isEmpty(url)) {
            jsonObject.put("url", url);
        }
        if (!TextUtils.isEmpty(callback)) {
            jsonObject.put("callback", callback);
        }
        postMessage("PRE_MEMBER", jsonObject.toJSONString());
    }
    @Override
    public void hide() {
        super.hide();
        // The presenter is told about the hide after the base hide, so its state follows the
        // dialog.
        getPresenter().hide();
        FLog.i(TAG,"hide");
    }

    @Override
    public void dismiss() {
        FLog.i(TAG,"dismiss()");
        // The web view is destroyed after the base dismiss; show builds a new one if the dialog is
        // shown again.
        super.dismiss();
        if(mH5Webview!=null) {
            mH5Webview.destroy();
        }
    }


}
