/*
 * Shows a floating tip card with a looping Lottie animation, a countdown close button and bottom
 * text read from the content module's JSON; a tap on the animation hands the flow to
 * ScanCodeEasterView. onCreate builds the view through createView, sizes and shows the window,
 * reports exposure, plays an optional voice clip, notifies the booth callback and starts the
 * countdown. Each countdown tick relabels the exit button, and the end of the countdown dismisses
 * the card. startCoupon either fills mContentData from the scan token directly or first runs face
 * verification to obtain an ftoken. showEasterView then opens the next view and dismisses this one
 * a second later.
 */
package com.alipay.bizoperation.framework.booth.module.scancode;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.airbnb.lottie.ImageAssetDelegate;
import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieDrawable;
import com.airbnb.lottie.LottieImageAsset;
import com.airbnb.lottie.LottieListener;
import com.alibaba.fastjson.JSONObject;
import com.alipay.bizoperation.framework.booth.module.bean.ContentData;
import com.alipay.bizoperation.framework.booth.module.bean.ContentModule;
import com.alipay.bizoperation.framework.timeout.module.CustomCountDown;
import com.alipay.bizoperation.framework.view.module.EasterDisplayData;
import com.alipay.dragonfly.booth.module.view.EasterView;
import com.alipay.dragonfly.payresult.api.VoiceTailManager;
import com.alipay.dragonfly.payresult.utils.AccessibilityUtils;
import com.alipay.dragonfly.payresult.utils.SpmReportUtils;
import com.alipay.iot.component.bizoperation.biz.R;
import com.alipay.iot.framework.api.ServiceManager;
import com.alipay.iot.framework.tiny.api.LottieCache;
import com.alipay.iot.middleware.network.api.logging.BioLog;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.common.utils.ThreadUtils;
import com.alipay.zoloz.scanfaceui.api.SmileIdentifyManager;
import com.alipay.zoloz.scanfaceui.api.SmileVerifyCallback;
import com.alipay.zoloz.smile2pay.booth.IBoothCallback;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.util.HashMap;
import java.util.Map;

/**
 * 扫码乐点位 提示view
 */
@MpaasClassInfo(BundleName = "iot-component-bizoperation", ExportJarName = "api", Level = "product", Product = "业务组件")
public class ScanCodeTipView extends EasterView implements CustomCountDown.CountDownCallback {

    /**
     * Used as the log tag and also as the prefix of the Lottie cache key in createView.
     */
    private static final String TAG = ScanCodeTipView.class.getSimpleName();

    private TextView mTvBottomText;

    //动画
    private LottieAnimationView mLottieView;

    /**
     * Set once in startCoupon and never reset, so later taps are ignored; it is also the value
     * returned from isInterceptSendDestroyEvent.
     */
    private boolean mIsStartVerify;

    /**
     * Supplies the display data, token, channel, scene checks, Lottie path and voice response; the
     * constructor dereferences it, so it must not be null.
     */
    private ScanCodeEasterInput mEasterInput;

    /**
     * Item type passed to the exposure report in onCreate and the timeout report in
     * onCountDownFinish.
     */
    private String ITME_TYPE = "ZOO";

    public ScanCodeTipView(Context context, ContentData contentData, ContentModule contentModule,
                           IBoothCallback boothCallback, ScanCodeEasterInput easterInput) {
        // Both the display mode and the display data come from easterInput.displayData, so a null
        // input or null displayData throws here.
        super(context, easterInput.displayData.displayMode, contentData, contentModule,
                boothCallback, easterInput.displayData);
        mEasterInput = easterInput;
    }

    @Override
    public void onViewAttachedToWindow() {
        super.onViewAttachedToWindow();
    }

    @Override
    public void onCreate(String frame) {
        BioLog.i(TAG, "onCreate mIsDestroy=" + mIsDestroy);
        // A view that is already destroyed returns before any window is built, shown or timed.
        if(mIsDestroy) {
            return;
        }
        isShowing = true;
        floatView = createView();
        // With no view, fatal is raised with code 3 and "view_null", and no report, voice or
        // countdown follows.
        if (floatView == null) {
            fatal(3, "view_null");
            return;
        }

        // The height is written into the display data before showWindows so the window is sized by
        // getScanCodeTipHeight.
        mDisplayData.displayHeight = getScanCodeTipHeight();
        // A failure to show is only logged; exposure, voice, the callback event and the countdown
        // still run.
        try {
            showWindows(mDisplayData);
        } catch (Throwable e) {
            BioLog.e(TAG, e);
        }
        SpmReportUtils.scanPageExposure("eggbox",ITME_TYPE,mEasterInput != null ? mEasterInput.token : "");
        //播放贴士
        playVoice();

        if (boothCallback != null) {
            try {
                // Event 0 carries a stateTag holding this class's simple name, "ScanCodeTipView".
                Bundle bundle = new Bundle();
                bundle.putString("stateTag", this.getClass().getSimpleName());
                boothCallback.onEvent(0, bundle);
            } catch (RemoteException e) {
                BioLog.e(TAG, e);
            }
        }

        //send msg to accessibility, tell it the easter view is loading
        AccessibilityUtils.getInstance().sendEasterLoadingEvent();

        //start countDown
        startCountDown(mTimeout);
    }

    @Override
    public void onCountDownTick(int second) {
        BioLog.i(TAG, "onCountDownTick seconds:" + second);
        if (mExitBtn != null) {
            // For second = 5 the button reads the close string followed by " 5S".
            mExitBtn.setText(context.getString(R.string.presult_close) + " " + second + "S");
        }
    }

    @Override
    public void onCountDownFinish() {
        BioLog.i(TAG, "onCountDownFinish");
        // Stops the infinitely repeating animation before the view is dismissed.
        mLottieView.cancelAnimation();
        SpmReportUtils.pageTimeout("component_exp",ITME_TYPE);
        dismiss();
    }

    @Override
    protected boolean isInterceptSendDestroyEvent() {
        // Returns true only after the animation was tapped and verification or the hand-off has
        // started.
        return mIsStartVerify;
    }

    /**
     * For data {"content":{"bottomText":"X"}} this returns "X"; empty data, a missing "content" or
     * "bottomText" key, or a parse error returns the built-in default text.
     */
    private String getBottomText() {
        String content = "支付宝APP搜“刷脸有礼”可查看活动详情";
        try {
            String resp = contentModule.data;
            if (TextUtils.isEmpty(resp)) {
                return content;
            }
            JSONObject jo = JSONObject.parseObject(resp);
            if (jo != null && jo.containsKey("content")) {
                JSONObject contentObject = jo.getJSONObject("content");
                if (contentObject.containsKey("bottomText")) {
                    content = contentObject.getString("bottomText");
                }
            }
        } catch (Exception e) {
            BioLog.e(TAG, e);
        }
        BioLog.i(TAG, "getBottomText ret:" + content);
        return content;
    }

    @Override
    protected View createView() {
        mRootView = LayoutInflater.from(context).inflate(R.layout.layout_scancode_native_tip, null);

        mLottieView = (LottieAnimationView) mRootView.findViewById(R.id.lottiePlaceHolder);

        //退出按钮
        mExitBtn = (TextView) mRootView.findViewById(R.id.exit_btn);
        // A user close dismisses at once, without waiting for the countdown.
        mExitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BioLog.i(TAG, "exit by user");
                dismiss();
            }
        });

        //底部文字
        mTvBottomText = (TextView) mRootView.findViewById(R.id.tvBottomText);
        mTvBottomText.setText(getBottomText());

        //事件触发
        mLottieView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap on the animation, not the whole card, starts the coupon flow.
                startCoupon();
            }
        });

        //载入动画
        if (TextUtils.isEmpty(mEasterInput.lottieJsonPath)) {
            //default
            if (mEasterInput.isAlipayScene()) {
                // With no lottieJsonPath the animation comes from bundled assets, and
                // isAlipayScene picks both the image folder and the JSON.
                mLottieView.setImageAssetsFolder("alipayScanCode");
                mLottieView.setAnimation("alipayScanCode/alipayScanCode.json");
            } else {
                mLottieView.setImageAssetsFolder("vxScanCode");
                mLottieView.setAnimation("vxScanCode/vxScanCode.json");
            }
        } else {
            //from file
            try {
                // The scene suffix in the cache key keeps the two scenes from sharing one cached
                // composition.
                FileInputStream inputStream = new FileInputStream(mEasterInput.lottieJsonPath);
                mLottieView.setAnimation(inputStream, TAG + (mEasterInput.isAlipayScene() ? "_alipay" : "_noAlipay"));
                mLottieView.setImageAssetDelegate(new ImageAssetDelegate() {
                    @Override
                    public Bitmap fetchBitmap(LottieImageAsset asset) {
                        // Images for a file-loaded animation are fetched from LottieCache by
                        // resourceUrl and asset file name instead of an assets folder.
                        Bitmap bitmap = LottieCache.getBitmap(mEasterInput.resourceUrl, asset.getFileName());
                        return bitmap;
                    }
                });
                // Parse or load failures are only logged; the view is still returned without a
                // visible animation.
                mLottieView.setFailureListener(new LottieListener<Throwable>() {
                    @Override
                    public void onResult(Throwable result) {
                        BioLog.e(TAG, result);
                    }
                });
            } catch (FileNotFoundException e) {
                // A missing file is logged and the view is still returned; playAnimation below
                // then runs with no composition set.
                BioLog.e(TAG, e);
            }
        }
        // Loops forever until cancelAnimation is called in startCoupon or onCountDownFinish.
        mLottieView.setRepeatMode(LottieDrawable.RESTART);
        mLottieView.setRepeatCount(LottieDrawable.INFINITE);
        mLottieView.playAnimation();

        return mRootView;
    }

    private void startCoupon() {
        BioLog.i(TAG, "startCoupon isStartVerify:" + mIsStartVerify);
        // Makes the tap one-shot, so repeated taps cannot start verification twice.
        if (mIsStartVerify) {
            return;
        }
        mIsStartVerify = true;
        // The countdown is stopped first so a timeout cannot dismiss the card during verification
        // or the hand-off.
        stopCountDown();
        mLottieView.cancelAnimation();
        //上报
        SpmReportUtils.adsClick(mEasterInput != null ? mEasterInput.token : "");

        if (mEasterInput.isAlipayScene()) {
            //支付宝场景, 不需要取流程token
            if(mEasterInput.isAlipayQrCode()) {
                // A QR-code scene sends the token as barCode; other scenes under isAlipayScene
                // send it as tradeNo together with the channel in extraInfo.
                mContentData.barCode = mEasterInput.token;
            } else {
                mContentData.extraInfo.put("tradeNo",mEasterInput.token);
                mContentData.extraInfo.put("channel",mEasterInput.channel);
            }
            showEasterView();
        } else {
            //其他支付场景，需要取流程token
            SmileIdentifyManager smileIdentifyManager = ServiceManager.getInstance().getService(SmileIdentifyManager.class);
            // If the service is absent nothing further happens: the flag stays set, the countdown
            // is stopped, and only the exit button closes the card.
            if (smileIdentifyManager != null) {
                // Requests the "coupon" service in floating capture mode 3 and passes the current
                // display mode as smile_mode.
                Map reqMap = new HashMap(30);
                reqMap.put("serviceId","coupon");
                reqMap.put("captureUIMode","3");
                reqMap.put("isFloat",true);
                reqMap.put("delayFinish",400);
                reqMap.put("shouldDismiss",true);
                reqMap.put("smile_mode",String.valueOf(mDisplayData.displayMode));
                smileIdentifyManager.startVerify(reqMap, new SmileVerifyCallback() {
                    @Override
                    public void verifyCallback(final boolean success, final Map map) {
                        BioLog.i(TAG, "verifyCallback success:" + success + ",result:" + map);
                        //失败且 code 为 1003 时直接关闭
                        int code = 0;
                        if(map != null) {
                            // The code defaults to 0 when the result map is null; otherwise the
                            // map's "code" value is read as an Integer.
                            code = (Integer) map.get("code");
                        }
                        // Only a failure with code 1003 closes the card here; any other failure
                        // still opens the easter view, just without an ftoken.
                        if(!success && code == 1003) {
                            dismiss();
                            return;
                        }
                        // The view update and hand-off are posted to the main looper because the
                        // callback thread is not known here.
                        ThreadUtils.runMainLooper(new Runnable() {
                            @Override
                            public void run() {
                                //获取到ftoken
                                if (success) {
                                    mContentData.ftoken = (String) map.get("ftoken");
                                }
                                // User-scan scenes also pass tradeNo and channel alongside any
                                // ftoken.
                                if(mEasterInput.isUserScanScene()) {
                                    mContentData.extraInfo.put("tradeNo",mEasterInput.token);
                                    mContentData.extraInfo.put("channel",mEasterInput.channel);
                                }
                                showEasterView();
                            }
                        });
                    }
                });
            }
        }
    }

    /**
     * play voice
     */
    private void playVoice() {
        // voiceBroadcast is expected to be a JSON object with materialUrl, weight and schemeId.
        String voiceContent = null;
        if(mEasterInput.getBuildResp().moduleItem != null) {
            voiceContent = mEasterInput.getBuildResp().moduleItem.voiceBroadcast;
        }
        BioLog.i(TAG,"playVoice:"+voiceContent);
        if (TextUtils.isEmpty(voiceContent)) {
            return;
        }

        try {
            JSONObject jsonObject = JSONObject.parseObject(voiceContent);
            String url = jsonObject.getString("materialUrl");
            Integer schemeWeight = jsonObject.getInteger("weight");
            String schemeId = jsonObject.getString("schemeId");
            // The weight defaults to 50 when the JSON has no "weight" field.
            schemeWeight = schemeWeight == null ? 50 : schemeWeight;
            if (!TextUtils.isEmpty(url)) {
                VoiceTailManager voiceTailManager = ServiceManager.getInstance().getService(VoiceTailManager.class);
                if (voiceTailManager != null) {
                    // The URL, weight and scheme id are passed to playUrl; when the service is
                    // missing only the URL is logged.
                    voiceTailManager.playUrl(url, schemeWeight, schemeId);
                } else {
                    BioLog.e(TAG, "[playVoice] url=" + url);
                }
            } else {
                BioLog.i(TAG, "[playVoice] audioDataUrl is null...");
            }
        } catch (Exception e) {
            // Any parse error is logged and swallowed, since voice is optional for the tip.
            BioLog.e(TAG, e);
        }
    }

    private void showEasterView() {
        //show easter view
        EasterDisplayData easterDisplayData = new EasterDisplayData();
        // The new view keeps the input's display mode but gets its own height from
        // getScanCodeEasterViewHeight.
        easterDisplayData.displayMode = mEasterInput.getDisplayData().displayMode;
        easterDisplayData.displayHeight = getScanCodeEasterViewHeight();
        ScanCodeEasterView easterView = new ScanCodeEasterView(context, mContentData, contentModule, boothCallback, easterDisplayData);
        // The easter view is shown first, and the tip is dismissed by a delayed task 1000 ms
        // later, so both are on screen for about a second.
        easterView.show();
        //dismiss ScanCodeTipView
        ThreadUtils.executeDelayed(new Runnable() {
            @Override
            public void run() {
                dismiss();
            }
        }, "ScanCodeTipView_Dismiss", 1000L);
    }

    /**
     * In landscape this returns the full screen height; in portrait it returns 78.2% of it, for
     * example 1920 px gives 1501.
     */
    private int getScanCodeEasterViewHeight() {
        DisplayMetrics metrics = new DisplayMetrics();
        // The freshly created DisplayMetrics is discarded and replaced by the resources' metrics.
        metrics = context.getResources().getDisplayMetrics();
        if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            return metrics.heightPixels;
        } else {
            return (int) (metrics.heightPixels * 0.782);
        }
    }

    /**
     * In landscape this returns 78.2% of the screen height; in portrait it returns 56.7% of the
     * width, for example 1080 px gives 612.
     */
    private int getScanCodeTipHeight() {
        DisplayMetrics metrics = new DisplayMetrics();
        metrics = context.getResources().getDisplayMetrics();
        if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            return (int) (metrics.heightPixels * 0.782);
        } else {
            return (int) (metrics.widthPixels * 0.567);
        }
    }
}
