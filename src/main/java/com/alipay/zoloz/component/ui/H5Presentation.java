/*
 * Hosts a web page inside a countdown-driven presentation and turns events from that page into
 * results for the surrounding flow. onCreate inflates the layout and calls initViews, which picks
 * a loading or countdown look by uiMode. initViews then builds the page from mData.url, starts an
 * async request when only appId is set, or shows an error. createH5View builds the view through
 * h5Factory and registers plugins whose callbacks (exit, pay, push window, render success) end the
 * flow, open a nested flow or reveal the page. The countdown, key events and auth retries share
 * mData and the view fields set up in initViews, so initViews must run before any of them.
 */
package com.alipay.zoloz.component.ui;

import app.face.bridge.RenderSuccessListener;
import app.face.bridge.WindowPushPlugin;
import app.face.bridge.NotificationPlugin;
import app.face.bridge.PluginMarker;
import app.face.bridge.SmileVerifyPlugin;
import app.face.bridge.SpmEventPlugin;
import app.face.events.QuavoRioEventBus;
import app.h5.plugin.PayCallback2;
import app.h5.plugin.PayPlugin;
import app.h5.plugin.SmileDataPlugin;
import quavorio.ui.flow.H5QuavoRioFlow;
import quavorio.ui.request.H5DataRequestTask;
import app.quavorio.util.ScreenScale;
import app.text.LogHelper2;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.alibaba.fastjson.JSONObject;
import com.alipay.bizoperation.framework.booth.api.AuthCallback;
import com.alipay.bizoperation.framework.booth.api.AuthManager;
import com.alipay.bizoperation.framework.zoloz.component.data.H5Data;
import com.alipay.dragonfly.framework.manager.ThreadManager;
import com.alipay.iot.component.scanfaceui.R;
import com.alipay.iot.framework.api.ServiceManager;
import com.alipay.iot.framework.h5.api.BoothInfo;
import com.alipay.iot.framework.h5.api.H5Factory;
import com.alipay.iot.framework.h5.api.H5Service;
import com.alipay.iot.framework.h5.api.plugin.ExitPlugin;
import com.alipay.iot.framework.h5.api.plugin.H5ExitCallback;
import com.alipay.iot.middleware.network.api.logging.AlipayLoggerFactory;
import com.alipay.iot.middleware.network.api.logging.BioLog;
import com.alipay.iot.scanfaceservice.zim.constants.ZcodeConstants;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.mobile.h5container.api.H5Page;
import com.alipay.zoloz.common.utils.DeviceUtils;
import com.alipay.zoloz.smile.hardware.keyboard.api.KeyboardEvenMessage;
import com.alipay.zoloz.uiflow.flow.FlowListener;
import com.alipay.zoloz.uiflow.ui.CompBasePresentation;
import com.alipay.zoloz.uiflow.ui.PageProxy;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Presentation whose result reaches the caller through finishFlow: code 1001 with a zcode on
 * exits, timeouts and key closes, and code 1000 with the page's data on pay.
 */
@MpaasClassInfo(ExportJarName = "unknown", Level = "product", BundleName = "iot-component-scanfaceui", Product = "业务组件")
public class H5Presentation extends CountTickPresentation<H5Data> implements
        QuavoRioEventBus.QuavoRioListener, PluginMarker {
    public View rootView;
    public LottieAnimationView loadingAnimation;
    public TextView titleView;
    public TextView countdownView;
    public ViewGroup h5Container;
    public TextView errorView;
    public View loadingLayout;
    public Button loadingButton;
    public H5Factory h5Factory;
    public H5Page h5Page;
    public View h5View;
    /**
     * Set from h5Factory.isH5AppAvaiable in createH5View, reported in the render-time log, and
     * reset to false on detach.
     */
    public boolean h5AppAvailable;
    /**
     * Counts auth calls made by retryAuth; it is never reset, so the limit covers the whole life
     * of this presentation.
     */
    public int authRetryCount;
    /**
     * Stays 0 until createH5View starts a render, and onRenderSuccess logs timing only when it is
     * above 0.
     */
    public long renderStartTime;
    /**
     * Handles exit requests from the page's ExitPlugin; onExit always ends the flow with code 1001
     * and the exit-other-pay zcode and message.
     */
    public H5ExitCallback exitCallback = new H5ExitCallback() {

        @Override
        public void onExit(JSONObject data) {
            finishFlow(
                1001,
                ZcodeConstants.ZCODE_USE_EXIT_OTHER_PAY,
                ZcodeConstants.getMessage(ZcodeConstants.ZCODE_USE_EXIT_OTHER_PAY),
                null);
        }

        @Override
        public void closePage(JSONObject data) {
            // Without a starting activity (the page's owner), closing the page counts as an exit
            // and goes through finishFlow. With one, its result is RESULT_CANCELED and it finishes.
            if (!(getOwnerContext() instanceof Activity)) {
                onExit(data);
            } else {
                ((Activity) getOwnerContext()).setResult(Activity.RESULT_CANCELED, null);
                ((Activity) getOwnerContext()).finish();
            }
        }
    };
    /**
     * Opens each window pushed by the page as a separate H5QuavoRioFlow on the application
     * context, rather than inside this presentation.
     */
    public WindowPushPlugin.WindowPushListener pushWindowCallback = new WindowPushPlugin.WindowPushListener() {

        @Override
        public void openWindow(String url, String h5AppId, String subUrl,
                               String params, String bizType) {
            BioLog.i(TAG, "onPushWindow url=" + url + ",data=" + params);
            H5Data h5Data = new H5Data();
            h5Data.url = url;
            h5Data.h5AppId = h5AppId;
            h5Data.subUrl = subUrl;
            h5Data.data = params;
            h5Data.titleContent = bizType;
            // needAuth false and normalH5 true mean the pushed page never calls retryAuth and its
            // container is visible from the start, with no wait for render success.
            h5Data.needAuth = false;
            h5Data.normalH5 = true;
            // The displayData object is shared by reference, so the isFloat and pageProxy values
            // set next also change this presentation's mData.displayData.
            h5Data.displayData = mData.displayData;
            h5Data.displayData.isFloat = true;
            // A fresh random UUID gives each pushed window its own pageProxy value.
            h5Data.displayData.pageProxy = UUID.randomUUID().toString();
            Context context = ServiceManager.getInstance().getApplicationContext();
            H5QuavoRioFlow flow = new H5QuavoRioFlow(context, h5Data);
            // The nested flow's listener only logs its result; that result does not end or change
            // this presentation's flow.
            flow.start(new FlowListener() {
                @Override
                public void onResult(
                        int code,
                        String subCode,
                        String subMessage,
                        Map<String, Object> extInfo
                ) {
                    BioLog.i(TAG, "code=" + code + ",subCode=" + subCode + ",subMessage=" + subMessage + ",data=" + extInfo);
                }

                @Override
                public void onShow(
                        String type,
                        boolean success
                ) {
                    // empty
                }

                @Override
                public void onEvent(String eventName) {
                    // empty
                }
            });
        }
    };

    /**
     * Gets an auth token for mData.ftoken, calling itself again from onError until the limit is
     * reached. With authRetryCount starting at 0, calls at counts 0 to 5 each start an auth, which
     * is six attempts; the seventh call only logs an AUTH_ERROR failure event and stops.
     */
    public final void retryAuth() {
        // With no ftoken there is nothing to authenticate, so nothing is counted or logged.
        if (TextUtils.isEmpty(mData.ftoken)) {
            return;
        }
        if (authRetryCount > 5) {
            Map<String, String> extParams = LogHelper2.singletonMap("isSuccess", "false");
            if (mData != null && !TextUtils.isEmpty(mData.url)) {
                extParams.put("url", mData.url);
            }
            extParams.put("fail_reason", "AUTH_ERROR");
            AlipayLoggerFactory
                    .getEventLogger()
                    .event("101225", "soldetec", extParams);
            return;
        }
        // The count goes up before the request starts, so a failure that lands in onError already
        // sees the new value.
        authRetryCount++;
        AuthManager.ins().auth(getOwnerContext(), mData.ftoken, new AuthCallback() {
            @Override
            public void onError(String code, String message) {
                BioLog.e(TAG,
                        "auth onError code=" + code + ",message=" + message);
                retryAuth();
            }

            @Override
            public void onResult(String token) {
                // On success the token becomes an iotAuthToken RPC header on the factory, and the
                // page is told through an onAuth message when its bridge exists.
                Map<String, String> ext = LogHelper2.singletonMap("iotAuthToken", token);
                h5Factory.addRpcHeader(ext);
                if (h5Page != null && h5Page.getBridge() != null) {
                    h5Page.getBridge().sendDataWarpToWeb("onAuth", null, null);
                }
            }
        });
    }

    /**
     * Runs when the NotificationPlugin reports the page has rendered; it swaps the loading views
     * for the page container, which initViews left INVISIBLE when normalH5 is false.
     */
    public RenderSuccessListener backBtnListener = new RenderSuccessListener() {

        @Override
        public void onRenderSuccess(boolean hideBackBtn) {
            LogHelper2.logBoolean("onSuccess hideBackBtn=", hideBackBtn, TAG);
            // When the page hides its back button, the countdown stops and the title and countdown
            // turn INVISIBLE, so onResume will not restart the countdown later.
            if (hideBackBtn) {
                // 停止倒计时
                stopCountDown();
                setTitleVisibility(View.INVISIBLE);
            }
            loadingLayout.setVisibility(View.GONE);
            loadingButton.setVisibility(View.GONE);
            h5Container.setVisibility(View.VISIBLE);
            // In thunder mode the background moves from the thunder_bg drawable to the t0 color
            // once the page is showing.
            if ("thunder".equals(mData.uiMode)) {
                if (rootView != null) {
                    // 切换背景
                    rootView.setBackgroundResource(R.color.t0);
                }
            }
            if (renderStartTime > 0) {
                Map<String, String> extParams = LogHelper2.singletonMap("isSuccess", "true");
                if (mData != null && !TextUtils.isEmpty(mData.url)) {
                    extParams.put("url", mData.url);
                }
                // costTime is the time since createH5View began, for example 1250 when the page
                // renders 1.25 s after renderStartTime was set.
                extParams.put("costTime", String.valueOf(System.currentTimeMillis() - renderStartTime));
                AlipayLoggerFactory
                        .getEventLogger()
                        .event("101225", "soldetec", extParams);
                AlipayLoggerFactory
                        .getPerfLogger()
                        .add("vd_ads_show", System.currentTimeMillis() - renderStartTime)
                        .param("appId", mData != null ? mData.h5AppId : "")
                        .param("type", String.valueOf(h5AppAvailable))
                        .submit();
            }

        }
    };
    /**
     * Receives results from the page's PayPlugin; only onPay acts, ending the flow with code 1000,
     * empty subcode and message, and the page's data.
     */
    public PayCallback2 flowCallback = new PayCallback2() {
        @Override
        public void onSelectAccounts() {
            // empty
        }

        @Override
        public void onStartApp() {
            // empty
        }

        @Override
        public void onPay(JSONObject data) {
            finishFlow(
                1000,
                "",
                "",
                data);
        }
    };

    /**
     * thunder mode uses the custom dialog style and other modes pass theme 0. h5Factory stays null
     * when no H5Service is registered.
     */
    public H5Presentation(Context context, Display display, H5Data data,
                          PageProxy pageProxy) {
        super(context, display, data, pageProxy, "thunder".equals(data.uiMode) ? R.style.custom_dialog_style : 0);

        H5Service h5Service = ServiceManager.getInstance().getService(H5Service.class);
        h5Factory = h5Service != null ? h5Service.newH5Factory(getOwnerContext()) : null;
    }

    public boolean isNeedRoundRectHandle() {
        return true;
    }

    // 支持大屏卡片模式
    public boolean needSupportsBigScreenCardMode() {
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the soft keyboard hidden whenever this window takes focus.
        getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        rootView = LayoutInflater.from(getContext()).inflate(getViewIdRes(),
                null);

        LogHelper2.logAppend(LogHelper2.newBuilder("onCreate uimode="), mData.uiMode, TAG);
        if ("thunder".equals(mData.uiMode)) {
            rootView.setBackgroundResource(R.drawable.thunder_bg);
        } else {
            rootView.setBackgroundResource(R.color.w0);
        }

        // The content view must be set before initViews, because initViews finds all its views
        // with findViewById on this content.
        setContentView(rootView);
        initViews();
        // Pages opened as normalH5, such as pushed windows, skip auth even when needAuth is set.
        if (mData.needAuth && !mData.normalH5) {
            retryAuth();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The countdown restarts only when it is visible, so not in thunder mode (GONE) and not
        // after the page hid its back button (INVISIBLE). Each resume starts from the full
        // timeout, not from the seconds left.
        if (countdownView.getVisibility() == View.VISIBLE) {
            // timeout is in milliseconds and is cut down by integer division, for example 45000
            // gives 45 seconds and 1500 gives 1. A value of 0 or less falls back to 30 seconds.
            startCountDown(mData.timeout > 0 ? mData.timeout / 1000 : 30);
        }

        // Tells the page it has resumed, but only after it has been created and its bridge is
        // present.
        if (h5Page != null && h5Page.getBridge() != null) {
            h5Page.getBridge().sendDataWarpToWeb("resume", null, null);
        }
    }

    /**
     * 布局xml
     */
    public int getViewIdRes() {
        return R.layout.layout_h5;
    }

    /**
     * Binds the views, then picks a look by uiMode: thunder mode shows a looping loading animation
     * with a close button, and other modes show the title and a clickable countdown. Both close
     * controls end the flow with the user-exit zcode on a single page and otherwise only dismiss.
     */
    public void initViews() {
        h5Container = findViewById(R.id.container_h5);
        titleView = findViewById(R.id.tv_title);
        countdownView = findViewById(R.id.tv_countdown);
        errorView = findViewById(R.id.tv_error);
        loadingLayout = findViewById(R.id.loading_layout);
        loadingButton = findViewById(R.id.loading_btn);
        loadingAnimation = findViewById(R.id.load_animation_view);
        if ("thunder".equals(mData.uiMode)) {
            setTitleVisibility(View.GONE);
            loadingLayout.setVisibility(View.VISIBLE);
            loadingAnimation.setRepeatCount(ValueAnimator.INFINITE);
            loadingAnimation.setImageAssetsFolder("images_h5_loading");
            loadingAnimation.setAnimation("h5_loading.json");
            loadingAnimation.playAnimation();
            loadingButton.setVisibility(View.VISIBLE);
            loadingButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (isSinglePage()) {
                        finishFlow(
                            1001,
                            ZcodeConstants.ZCODE_USER_EXIT,
                            ZcodeConstants.getMessage(ZcodeConstants.ZCODE_USER_EXIT),
                            null);
                    } else {
                        dismiss();
                    }
                }
            });
        } else {
            setTitleVisibility(View.VISIBLE);
            // Index 0 of getCompoundDrawables is the left drawable; it is resized only if the
            // layout defines one.
            Drawable drawable = countdownView.getCompoundDrawables()[0];
            if (drawable != null) {
                // Base sizes are 24 and 6 in portrait and 16 and 4 in landscape, scaled to the
                // screen with the orientation flag passed to scaleToScreen.
                int size = 24;
                int drawablePadding = 6;
                if (DeviceUtils.isSceenLandscape(getOwnerContext())) {
                    size = 16;
                    drawablePadding = 4;
                    size = ScreenScale.scaleToScreen(getOwnerContext(), size, true);
                    drawablePadding = ScreenScale.scaleToScreen(getOwnerContext(), drawablePadding, true);
                } else {
                    size = ScreenScale.scaleToScreen(getOwnerContext(), size, false);
                    drawablePadding = ScreenScale.scaleToScreen(getOwnerContext(), drawablePadding, false);
                }

                drawable.setBounds(0, 0, size, size);
                countdownView.setCompoundDrawables(drawable, null, null, null);
                countdownView.setCompoundDrawablePadding(drawablePadding);
            }
            countdownView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (isSinglePage()) {
                        finishFlow(
                            1001,
                            ZcodeConstants.ZCODE_USER_EXIT,
                            ZcodeConstants.getMessage(ZcodeConstants.ZCODE_USER_EXIT),
                            null);
                    } else {
                        dismiss();
                    }
                }
            });

            countdownView.setVisibility(View.VISIBLE);
        }
        // A page that needs render confirmation stays hidden, though it still takes space, until
        // backBtnListener makes it visible.
        if (!mData.normalH5) {
            h5Container.setVisibility(View.INVISIBLE);
        }
        errorView.setVisibility(View.GONE);
        if (!TextUtils.isEmpty(mData.titleContent)) {
            titleView.setText(mData.titleContent);
            titleView.setVisibility(View.VISIBLE);
        } else {
            titleView.setVisibility(View.GONE);
        }

        // Content source in order of preference: url renders at once, appId starts a background
        // H5DataRequestTask, and with neither the error text is shown.
        if (!TextUtils.isEmpty(mData.url)) {
            createH5View(mData.url, mData.h5AppId, mData.subUrl, mData.data);
        } else if (!TextUtils.isEmpty(mData.appId)) {
            final String appId = mData.appId;
            final String memberCardPid = mData.memberCardPid;
            RequestCallback callback = new RequestCallback() {
            };
            BioLog.e(TAG, "requestH5Data appId=" + appId);
            ThreadManager.getNormalPool().execute(new H5DataRequestTask(this, memberCardPid, callback));
        } else {
            errorView.setVisibility(View.VISIBLE);
            errorView.setText(R.string.h5_load_error);
        }
    }

    /**
     * The title and countdown always share one visibility, so hiding the title also hides the
     * countdown and its click-to-close.
     */
    public final void setTitleVisibility(int visibility) {
        titleView.setVisibility(visibility);
        countdownView.setVisibility(visibility);
    }

    /**
     * 创建H5视图并添加到容器中，成功返回true
     */
    public final boolean createH5View(final String h5Url,
                                 final String h5AppId,
                                 final String subUrl,
                                 final String h5Data
    ) {
        // Returns false for an empty url, for a null view, or when adding the view to the
        // container throws. Each of the last two cases logs a failure event with its own
        // fail_reason.
        BioLog.i(TAG, LogHelper2.concatToBuilder("renderH5 url=", h5Url, ",h5AppId=", h5AppId, ",h5Data=").append(h5Data).toString());
        if (TextUtils.isEmpty(h5Url)) {
            return false;
        }
        BioLog.i(
                TAG,
                LogHelper2.concatToBuilder("createH5View h5Url=", h5Url, ",appId=", h5AppId, ",subUrl=").append(subUrl).toString());
        View view = null;
        if (TextUtils.isEmpty(h5Url)) {
            BioLog.e(TAG, "createH5View h5Url is null!");
        } else {
            renderStartTime = System.currentTimeMillis();
            Map<String, String> param = LogHelper2.singletonMap("url", h5Url);
            AlipayLoggerFactory
                    .getEventLogger()
                    .event("101154", "soldetec", param);
            // subUrl gets a leading slash when it lacks one, for example "pay" becomes "/pay",
            // while "/pay" is kept as is. An empty or null subUrl passes through unchanged.
            String url = !TextUtils.isEmpty(subUrl) && !subUrl.startsWith("/") ? "/" + subUrl : subUrl;
            BoothInfo boothInfo = new BoothInfo();
            boothInfo.appId = h5AppId;
            boothInfo.url = h5Url;
            boothInfo.subUrl = url;
            boothInfo.content = h5Data;
            boothInfo.ftoken = mData.ftoken;
            boothInfo.userId = mData.userId;
            // h5Page is read from the factory right after the view is created, and retryAuth and
            // onResume later use it to reach the page's bridge.
            h5View = h5Factory.createH5View(boothInfo);
            h5Page = h5Factory.getH5Page();
            if ("thunder".equals(mData.uiMode)) {
                h5View.setBackgroundColor(getContext().getResources().getColor(R.color.t0));
            } else {
                h5View.setBackgroundColor(getContext().getResources().getColor(R.color.w0));
            }
            Pair<Boolean, String> result = h5Factory.isH5AppAvaiable();
            h5AppAvailable = result.first;

            AlipayLoggerFactory.getBehaviorLogger().add("vd_h5_h5app").
                    param("appId", h5AppId).
                    param("type", String.valueOf(h5AppAvailable)).
                    param1(result.second).
                    submit();

            // The plugins registered here link page events to this class: render success goes to
            // backBtnListener, exit to exitCallback, pushed windows to pushWindowCallback, and pay
            // to flowCallback.
            h5Factory.registerPlugin(new NotificationPlugin(backBtnListener));
            h5Factory.registerPlugin(new SmileVerifyPlugin(getOwnerContext(),
                    mData.merchantId, mData.partnerId, this));
            h5Factory.registerPlugin(new SpmEventPlugin());
            h5Factory.registerPlugin(new ExitPlugin(exitCallback));
            h5Factory.registerPlugin(new WindowPushPlugin(pushWindowCallback));
            h5Factory.registerPlugin(new PayPlugin(flowCallback));
            getOwnerContext();
            h5Factory.registerPlugin(new SmileDataPlugin(mData.ftoken));
            view = h5View;
        }
        BioLog.i(TAG, "renderH5 h5View=" + view);
        if (null == view) {
            Map<String, String> param = new HashMap<String, String>();
            param.put("isSuccess", "false");
            param.put("url", h5Url);
            param.put("fail_reason", "H5VIEW_NULL");
            AlipayLoggerFactory
                    .getEventLogger()
                    .event("101225", "soldetec", param);
            return false;
        }

        try {
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            // When a title is shown, the page starts 10 units, scaled to the screen for the
            // current orientation, below the top of the container.
            if (!TextUtils.isEmpty(mData.titleContent)) {
                lp.topMargin = DeviceUtils.isSceenLandscape(getOwnerContext()) ? ScreenScale
                        .scaleToScreen(getOwnerContext(), 10, true)
                        : ScreenScale.scaleToScreen(getOwnerContext(), 10, false);
            } else {
                lp.topMargin = 0;
            }
            h5Container.addView(view, lp);
        } catch (Throwable e) {
            BioLog.e(TAG, e);
            Map<String, String> param = new HashMap<String, String>();
            param.put("isSuccess", "false");
            param.put("url", h5Url);
            param.put("fail_reason", "ADDVIEW_ERROR");
            AlipayLoggerFactory
                    .getEventLogger()
                    .event("101225", "soldetec", param);
            return false;
        }

        return true;
    }

    /**
     * Stopping the countdown on pause keeps a hidden page from timing out; onResume restarts it
     * from the full timeout.
     */
    @Override
    public void onPause() {
        super.onPause();
        stopCountDown();
    }

    /**
     * Removing the page views and destroying the factory here ends the page once the window is
     * gone, so no plugin callback from this page should arrive afterwards.
     */
    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (loadingAnimation != null) {
            loadingAnimation.clearAnimation();
        }
        h5AppAvailable = false;
        h5Container.removeAllViews();
        h5Factory.destroy();
    }

    @MpaasClassInfo(ExportJarName = "unknown", Level = "product", BundleName = "iot-component-scanfaceui", Product = "业务组件")
    public interface RequestCallback {
    }

    /**
     * A timeout ends the whole flow with the over-time-out zcode on a single page; otherwise only
     * this presentation is dismissed.
     */
    @Override
    public void onCountDownFinish() {
        super.onCountDownFinish();
        BioLog.i(TAG, "onCountDownFinish");
        if (isSinglePage()) {
            finishFlow(
                1001,
                ZcodeConstants.ZCODE_OVER_TIME_OUT,
                ZcodeConstants.getMessage(ZcodeConstants.ZCODE_OVER_TIME_OUT),
                null);
        } else {
            dismiss();
        }
    }

    @Override
    public void onCountDownTick(int seconds) {
        LogHelper2.logInt("onCountDownTick seconds=", seconds, TAG);
        // Shows the seconds left followed by the 秒 suffix, for example "12秒".
        countdownView.setText(seconds + "秒");

    }

    /**
     * Key codes 8 and 24 end the flow with the active-close zcode; every keyboard message is
     * logged, whatever its key.
     */
    @Override
    public void onMessageEvent(Object eventObj) {
        if (eventObj instanceof KeyboardEvenMessage) {
            KeyboardEvenMessage event = (KeyboardEvenMessage) eventObj;
            if (event.keyCode == 8
                    || event.keyCode == 24) {
                finishFlow(
                    1001,
                    ZcodeConstants.ZCODE_ACTIVE_CLOSE_BY_OTHER_APP,
                    ZcodeConstants.getMessage(ZcodeConstants.ZCODE_ACTIVE_CLOSE_BY_OTHER_APP),
                    null);
            }
            LogHelper2.logAppend(LogHelper2.newBuilder("onMessageEvent code ").append(event.keyCode).append(" text "),
                    event.text, TAG);
        }
    }

}
