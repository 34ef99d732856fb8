/*
 * Shows a payment result as a window on a given display and ties it to a presenter, keyboard
 * input, status events and reporting. Callers store data with setMainResult and setH5LoadInfo
 * before show(), which sets up the window and hands that data to the presenter. Attaching sends a
 * status that depends on the concrete subclass. Focus changes decide whether the page gets
 * keyboard messages, which reach doKeyEventAction through onMessageEvent. showCountTime updates
 * the countdown views and at zero sets closeType and asks the presenter to dismiss. dismiss then
 * reads closeType to build the close event, removes the window and resets shared state.
 */
package com.alipay.dragonfly.payresult.module.prensentation;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.alipay.android.iot.iotsdk.transport.schema.ResultPageQuery;
import com.alipay.bizoperation.framework.container.module.h5view.H5LoadInfo;
import com.alipay.dragonfly.framework.evenbus.ActivityBus;
import com.alipay.dragonfly.framework.inside.model.InsideParams;
import com.alipay.dragonfly.framework.utils.FLog;
import com.alipay.dragonfly.framework.utils.NavigationBarUtil;
import com.alipay.dragonfly.payresult.module.PayResultPresentationManager;
import com.alipay.dragonfly.payresult.module.common.MainResult;
import com.alipay.dragonfly.payresult.module.common.PayResultConfig;
import com.alipay.dragonfly.payresult.module.common.PayResultStatus;
import com.alipay.dragonfly.payresult.module.common.ResultDetail;
import com.alipay.dragonfly.payresult.module.presenter.PayResultPresenter;
import com.alipay.dragonfly.payresult.server.PushCacheManager;
import com.alipay.dragonfly.payresult.server.VoiceTailService;
import com.alipay.dragonfly.payresult.utils.IotReportUtils;
import com.alipay.dragonfly.payresult.utils.PaySpmReportUtils;
import com.alipay.iot.framework.h5.api.BoothInfo;
import com.alipay.iot.middleware.network.api.logging.BioLog;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.common.utils.ThreadUtils;
import com.alipay.zoloz.smile.hardware.keyboard.api.BleEvenMessage;
import com.alipay.zoloz.smile.hardware.keyboard.api.KeyboardEvenBus;
import com.alipay.zoloz.smile.hardware.keyboard.api.KeyboardEvenMessage;
import com.alipay.zoloz.smile.hardware.keyboard.api.KeyboardManager;
import com.alipay.zoloz.uiflow.data.DisplayData;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * Base class for the concrete result pages. Most view callbacks below are empty, so a subclass
 * that shows a piece of content must override the matching method. As a KeyBoardEventBusListener
 * it is registered with KeyboardManager only while its window has focus.
 */
@MpaasClassInfo(BundleName = "iot-component-payresult", ExportJarName = "unknown", Level = "product", Product = ":iot-component-payresult")
public class BaseResultPresentation extends PayResultPresentation implements KeyboardEvenBus.KeyBoardEventBusListener {

    /**
     * Page type passed to the exposure, render-start, keyboard-exit, timeout and user-exit reports
     * through getPageType. It stays empty unless something assigns it.
     */
    public String mPageType = "";
    /**
     * closeType values that dismiss turns into a CLOSE_REASON: CLICK_CLOSE gives CANCELLED and
     * COUNT_DOWN_CLOSE gives COUNT_DOWN_FINISH.
     */
    public final static String CLICK_CLOSE = "clickClose";
    public final static String COUNT_DOWN_CLOSE = "countDownClose";
    private static final String TAG = BaseResultPresentation.class.getSimpleName();
    /**
     * Current result. Every use in this class checks it for null first. setMainResult and
     * updateContent replace it.
     */
    public MainResult mMainResult;
    public H5LoadInfo mH5LoadInfo;

    /**
     * Two countdown styles: mBaseResultCountdown shows "X n秒", while mTvBaseResultCountdown shows
     * "n秒" and goes with mBaseLayoutClose. The subclass type and enableBackgroundForCountdown
     * decide which style is used.
     */
    public Button mBaseResultCountdown;
    public TextView mTvBaseResultCountdown;
    public View mBaseLayoutClose;

    /**
     * Both are reset to empty at the end of every dismiss.
     */
    public String baseTitle = "";
    public String mActivityType = "";

    /**
     * Reloaded from PayResultConfig on each attach, so a config change applies from the next
     * attach. Exactly one of dispatchKeyEvent and onKeyDown forwards a given key.
     */
    private boolean mCloseDispatchKeyEvent = false;  // true:在onKeyDown中转发按键，false:在dispatchKeyEvent中转发按键
    /**
     * Set to COUNT_DOWN_CLOSE by showCountTime just before dismissal and cleared in onStop. Any
     * value other than the two constants adds no CLOSE_REASON to the close event.
     */
    public String closeType = "";


    public BaseResultPresentation(Context outerContext, Display display, DisplayData displayData, int theme) {
        super(outerContext, display, displayData, theme);
    }

    public BaseResultPresentation(Context outerContext, Display display, DisplayData displayData) {
        super(outerContext, display, displayData);
    }

    /**
     * Always true here; a subclass may override it to opt out.
     */
    public boolean needSupportsBigScreenCardMode() {
        return true;
    }

    @Override
    public void addRpcHeader(Map<String, String> header) {
    }

    public String getBundlePackage() {
        return "com.alipay.iot.component.payresult";
    }


    @Override
    public
    @NonNull
    PayResultPresenter createPresenter() {
        // Returns null here. Every presenter call in this class goes through getPresenter(), so a
        // subclass has to supply a real presenter.
        return null;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Tells VoiceTailService a result is showing on each attach. show() also makes this call.
        FLog.i(TAG, "onAttachedToWindow " + getClass().getSimpleName());
        VoiceTailService.getInstance().showingPayResult();
        mCloseDispatchKeyEvent = PayResultConfig.getInstance().closeDispatchKeyEvent();

        // With a result present, the pay result time is stamped on the elapsedRealtime clock
        // before the two exposure reports, which receive the query and render time differences
        // from PayResultConfig.
        if (mMainResult != null) {
            PayResultConfig.getInstance().setPayResultTime(SystemClock.elapsedRealtime());
            IotReportUtils.reportPageExpose("Native", getPageType(), mMainResult, PayResultConfig.getInstance().getQueryPayResultInfoDiff(), PayResultConfig.getInstance().getPageRenderDiff());
            PaySpmReportUtils.reportPageExpose("Native", getPageType(), mMainResult, PayResultConfig.getInstance().getQueryPayResultInfoDiff(), PayResultConfig.getInstance().getPageRenderDiff());
            // The first matching instanceof branch decides which status is sent, so order matters
            // if one listed class extends another. A subclass that matches no branch sends no
            // status at all.
            if (this instanceof ErrorResultPresentation) {
                PayResultStatus.getInstance().sendStatus(mMainResult.insideParams, PayResultStatus.STATUS_SHOW_RESULT_ERROR);

            } else if (this instanceof DefaultResultPresentation) {
                PayResultStatus.getInstance().sendStatus(mMainResult.insideParams, PayResultStatus.STATUS_SHOW_RESULT_DEFAULT);

            } else if (this instanceof SuccessResultPresentationAnim || this instanceof CubeSuccessResultPresentation) {
                PayResultStatus.getInstance().sendStatus(mMainResult.insideParams, PayResultStatus.STATUS_SHOW_RESULT_SUCCESS);

            } else if (this instanceof ScanSuccessResultPresentation) {
                PayResultStatus.getInstance().sendStatus(mMainResult.insideParams, PayResultStatus.STATUS_SHOW_RESULT_SUCCESS);

            } else if (this instanceof PayLoadingPresentation) {
                PayResultStatus.getInstance().sendStatus(mMainResult.insideParams, PayResultStatus.STATUS_SHOW_RESULT_SEARCHING);

            } else if (this instanceof ScanSuccessResultPresentationV2) {
                PayResultStatus.getInstance().sendStatus(mMainResult.insideParams, PayResultStatus.STATUS_SHOW_RESULT_SUCCESS);

            } else if (this instanceof ErrorResultPresentationOnLineV2) {
                PayResultStatus.getInstance().sendStatus(mMainResult.insideParams, PayResultStatus.STATUS_SHOW_RESULT_ERROR);

            } else if (this instanceof DefaultResultPresentationOnlineV2) {
                PayResultStatus.getInstance().sendStatus(mMainResult.insideParams, PayResultStatus.STATUS_SHOW_RESULT_DEFAULT);
            } else if (this instanceof OfflinePayResultPresentation) {
                PayResultStatus.getInstance().sendStatus(mMainResult.insideParams, PayResultStatus.STATUS_SHOW_RESULT_SUCCESS);
            } else if (this instanceof OfflinePayResultPresentationV2) {
                PayResultStatus.getInstance().sendStatus(mMainResult.insideParams, PayResultStatus.STATUS_SHOW_RESULT_SUCCESS);
            } else if (this instanceof ErrorResultOuterPayPresentation) {
                PayResultStatus.getInstance().sendStatus(mMainResult.insideParams, PayResultStatus.STATUS_SHOW_RESULT_ERROR);
            } else if (this instanceof DefaultResultOuterPayPresentation) {
                PayResultStatus.getInstance().sendStatus(mMainResult.insideParams, PayResultStatus.STATUS_SHOW_RESULT_DEFAULT);
            }

        }

    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        // Everything in this block needs a result. The close status and the clearing of voice URLs
        // happen only when the manager reports zero tracked presentations, so closing one page
        // while another remains sends no STATUS_CLOSE.
        if (mMainResult != null) {
            FLog.i(TAG, "onDetachedFromWindow size=" + PayResultPresentationManager.getInstance().size());
            if (PayResultPresentationManager.getInstance().size() < 1) {
                PayResultStatus.getInstance().sendStatus(mMainResult.insideParams, PayResultStatus.STATUS_CLOSE);
                VoiceTailService.getInstance().clearUrls();
            }

            InsideParams insideParams = mMainResult.insideParams;
            // Undoes the FLAG_NOT_FOCUSABLE that show() adds for key-forwarding results.
            if (insideParams != null && insideParams.isKeyForward) {
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
            }
        }
        FLog.i(TAG, "onDetachedFromWindow " + getClass().getSimpleName());
        // These run on every detach, with or without a result: keyboard unregistering, clearing
        // the push cache and a forced SPM upload.
        KeyboardManager.getInstance().unRegister(this);
        PushCacheManager.getInstance().clear();
        PaySpmReportUtils.forceUpload();
    }

    @Override
    public void show() {
        // Window type and format must be set before super.show(). From Android O on,
        // TYPE_SYSTEM_ALERT can no longer be used by apps, so TYPE_APPLICATION_OVERLAY is used
        // there; both need overlay permission. RGBA_8888 gives the window an alpha channel.
        Window window = getWindow();
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            lp.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else {
            lp.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
        }
        lp.format = PixelFormat.RGBA_8888;
        getWindow().setAttributes(lp);

        if (mMainResult != null) {
            InsideParams insideParams = mMainResult.insideParams;
            // With isKeyForward, the window is made not focusable before it is shown, so key input
            // stays with the window behind it. onDetachedFromWindow clears the flag again.
            if (insideParams != null && insideParams.isKeyForward) {
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
            }
        }


        super.show();

        VoiceTailService.getInstance().showingPayResult();

        // The presenter gets whatever mMainResult and mH5LoadInfo hold at this moment, so
        // setMainResult and setH5LoadInfo must be called before show(). Otherwise the presenter
        // receives nulls.
        getPresenter().setMainResult(mMainResult);
        getPresenter().setH5LoadInfo(mH5LoadInfo);
        getPresenter().show();

        // Decals load unless the config switch turns them off.
        if (!PayResultConfig.getInstance().closeDecals()) {
            getPresenter().loadDecals();
        }

        NavigationBarUtil.hideNavigationBar(window);

        // The render start time is recorded on the same elapsedRealtime clock as the pay result
        // time. The render-start report is sent only when a result exists.
        PayResultConfig.getInstance().setPayResultPageRenderStartTime(SystemClock.elapsedRealtime());
        if (mMainResult != null) {
            IotReportUtils.reportPageRenderStart("Native", getPageType(), mMainResult);
        }
    }

    /**
     * Keyboard actions. BACK closes every presentation and later sends an event, DPAD_CENTER
     * cancels and dismisses only this one, TAB only sends a smile event. All other key codes are
     * ignored.
     */
    private void doKeyEventAction(int keyCode, final String message) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // Closes the blank activity and all managed presentations at once. The event
                // follows 500 ms later on the main looper.
                finishBlankActivity();
                PayResultPresentationManager.getInstance().clearAndDissmissAllPresentation();
                ThreadUtils.runMainLooper(new Runnable() {
                    @Override
                    public void run() {
                        // A non-null empty message, for example "", sends a smile event. A null
                        // message or a text such as "12.00" goes to sendPayEvent.
                        if (message != null && TextUtils.isEmpty(message)) {
                            PayResultStatus.getInstance().sendSmileEvent();
                        } else {
                            PayResultStatus.getInstance().sendPayEvent(message);
                        }
                    }
                }, 500L);

                break;
            case KeyEvent.KEYCODE_DPAD_CENTER:
                // The cancel event and dismiss wait 500 ms after the blank activity is finished,
                // but the keyboard-exit report is sent right away. H5Presentation pages dismiss
                // without sending a cancel event.
                finishBlankActivity();
                ThreadUtils.runMainLooper(new Runnable() {
                    @Override
                    public void run() {
                        if (!(BaseResultPresentation.this instanceof H5Presentation)) {
                            PayResultStatus.getInstance().sendCancleEvent();
                        }
                        dismiss();
                    }
                }, 500L);
                PaySpmReportUtils.exitByKeyBoard(mPageType);
                break;
            case KeyEvent.KEYCODE_TAB:
                PayResultStatus.getInstance().sendSmileEvent();
                break;
        }
    }

    @Override
    public void dismiss() {
        // The callback sits in a try block, so a throwing callback only gets logged and the
        // dismissal below still runs.
        try {
            if (mMainResult != null && mMainResult.insideCallBack != null) {
                HashMap<String, String> resultEntity = new HashMap<>(30);
                resultEntity.put("EVENT", "CLOSE");
                // Example: after a countdown reaches zero, closeType is COUNT_DOWN_CLOSE, so the
                // callback receives EVENT=CLOSE and CLOSE_REASON=COUNT_DOWN_FINISH. With an empty
                // closeType, only EVENT=CLOSE is sent.
                if (BaseResultPresentation.CLICK_CLOSE.equals(closeType)) {
                    resultEntity.put("CLOSE_REASON", "CANCELLED");
                } else if (BaseResultPresentation.COUNT_DOWN_CLOSE.equals(closeType)) {
                    resultEntity.put("CLOSE_REASON", "COUNT_DOWN_FINISH");
                }
                mMainResult.insideCallBack.onEvent(resultEntity);
            }
        } catch (Throwable e) {
            BioLog.e(TAG, e);
        }


        // A positive delayedTime only delays removing the window, for example by 2000 ms.
        // Everything after this block still runs at once, so sessions, timer and labels are reset
        // while the page is still visible.
        if (mMainResult != null && mMainResult.insideParams != null && mMainResult.insideParams.delayedTime > 0) {
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    BaseResultPresentation.super.dismiss();
                }
            }, mMainResult.insideParams.delayedTime);
        } else {
            super.dismiss();
        }

        // The loading page keeps the sessions and stays in the manager, because the real result
        // page that follows still needs them.
        if (this instanceof PayLoadingPresentation) {
            FLog.i(TAG, "payloading dismiss no clearSessions");
        } else {
            if (mMainResult != null) {
                PayResultConfig.getInstance().clearSessions();
            }
            PayResultPresentationManager.getInstance().move(this);
        }
        // The presenter timer is closed on every dismiss, which stops further countdown ticks.
        getPresenter().closeTimer();

        // The labels are reset on the main looper, so views are only touched on the UI thread even
        // when dismiss is called from another thread. The branches match the ones showCountTime
        // uses to fill the labels.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {

                if (BaseResultPresentation.this instanceof CubeSuccessResultPresentation) {
                    if (mTvBaseResultCountdown != null) {
                        mTvBaseResultCountdown.setText("");
                        mTvBaseResultCountdown.setVisibility(View.INVISIBLE);
                        mBaseLayoutClose.setVisibility(View.INVISIBLE);
                    }
                } else if (BaseResultPresentation.this instanceof DefaultResultPresentation) {
                    if (mMainResult != null && mMainResult.insideParams != null && mMainResult.insideParams.enableBackgroundForCountdown) {
                        if (mTvBaseResultCountdown != null) {
                            mTvBaseResultCountdown.setText("");
                            mTvBaseResultCountdown.setVisibility(View.INVISIBLE);
                            mBaseLayoutClose.setVisibility(View.INVISIBLE);
                        }

                    } else {
                        if (mBaseResultCountdown != null) {
                            mBaseResultCountdown.setText("");
                        }
                    }
                } else {
                    if (mBaseResultCountdown != null) {
                        mBaseResultCountdown.setText("");
                    }
                }
            }
        });
        PaySpmReportUtils.resetEventCommonExt();

        if (!TextUtils.isEmpty(mActivityType)) {
            mActivityType = "";
        }
        if (!TextUtils.isEmpty(baseTitle)) {
            baseTitle = "";
        }
    }

    /**
     * True only when the current result's retCodeSub equals "CONTENT_SUCCESS". A null result or
     * null res gives false.
     */
    public boolean isAdsShowing() {
        boolean result = false;
        if (mMainResult != null && mMainResult.res != null) {
            result = TextUtils.equals(mMainResult.res.getRetCodeSub(), "CONTENT_SUCCESS");
        }
        return result;
    }

    /**
     * 更新展示
     *
     * @param newResult
     */
    @Override
    public synchronized void updateContent(MainResult newResult) {
        // Synchronized so concurrent updates, for example from a push, apply one after another. A
        // null result or the config switch stops it before anything changes.
        FLog.i(TAG, "[updateContent] newResult=" + newResult);
        if (newResult == null) {
            return;
        }

        if (PayResultConfig.getInstance().closeStageOneUpdateContent()) {
            FLog.i(TAG, "[updateContent] closeStageOneUpdateContent is closed");
            return;
        }

        // newResult.res must be non-null from here on.
        List<ResultPageQuery.ModuleView> modules = newResult.res.getModulesList();
        for (ResultPageQuery.ModuleView moduleView : modules) {
            String type = moduleView.getType();
            // For each BusinessOperation or CdpOperation module, ads are shown only if the current
            // result is not already showing ads. isAdsShowing reads the old mMainResult, because
            // the new one is stored only after the loop.
            if ("BusinessOperation".equals(type) ||
                    "CdpOperation".equals(type)) {
                boolean isAdsShowing = isAdsShowing();
                FLog.i(TAG, "[updateContent] isAdsShowing=" + isAdsShowing);
                if (!isAdsShowing) {
                    getPresenter().showAds(moduleView, newResult.isFromPush);
                }
            }
        }
        // The new result replaces the old one even when no module was handled.
        mMainResult = newResult;
    }

    /**
     * This method and the hooks that follow are empty defaults. The presenter can call them on any
     * page, and each subclass overrides only the content it shows.
     */
    @Override
    public void showActualAmount(String actualAmount) {

    }

    @Override
    public void showActualAmountAnim(String actualAmount, boolean needAnim) {

    }

    @Override
    public void showResulPayChannel(String payChannel) {

    }

    @Override
    public void showAds(String adsUrl, String actionUrl, boolean key) {

    }

    @Override
    public void showIconType(String iconType) {

    }

    @Override
    public void showAds(BoothInfo boothInfo, boolean needScanSchema) {

    }

    @Override
    public void showCubeAds(BoothInfo boothInfo, boolean needScanSchema) {

    }

    @Override
    public void showResultTitle(String title) {

    }

    @Override
    public void showCaption(String caption) {

    }

    @Override
    public void showPayMsg(String payMsg) {

    }

    @Override
    public void showDefaultSubTip(String subTip) {

    }

    @Override
    public void showDefaultAds() {

    }

    @Override
    public void showDefaultAds(String qrUrl) {

    }

    @Override
    public void showPaySuccess() {

    }

    @Override
    public void showIsExtends(boolean isExtend) {

    }

    @Override
    public void showErrorTitle(String title) {

    }

    @Override
    public void showErrorSubTip(String subTip) {

    }

    @Override
    public void showErrorSubTitle(String subTitle) {

    }

    @Override
    public void showDefatltTitle(String title) {

    }


    @Override
    public Context getDisplayContent() {
        // Returns the context of the presentation itself, which belongs to its own display, not
        // the outer context.
        return getContext();
    }


    @Override
    public void loadH5Info(H5LoadInfo h5LoadInfo) {

    }

    @Override
    public void onStart() {
        super.onStart();
        FLog.i(TAG, "onStart()");
    }

    @Override
    public void onStop() {
        super.onStop();
        // Clears closeType so a later show does not reuse an old close reason.
        if (!TextUtils.isEmpty(closeType)) {
            closeType = "";
        }
        FLog.i(TAG, "onStop()");
    }

    @Override
    public void hide() {
        // The dialog is hidden first, then the presenter is told. The window stays attached.
        super.hide();
        getPresenter().hide();
        FLog.i(TAG, "hide");
    }

    @Override
    public void setAdsHeight(int adsHeight) {

    }

    @Override
    public void setH5LoadInfo(H5LoadInfo h5LoadInfo) {
        mH5LoadInfo = h5LoadInfo;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        FLog.i(TAG, "onWindowFocusChanged()" + hasFocus + " this " + this);

        // Only a focused presentation receives keyboard messages. Losing focus unregisters it, so
        // a covered page does not react to keys.
        if (!hasFocus) {
            KeyboardManager.getInstance().unRegister(this);
        } else {
            KeyboardManager.getInstance().register(this);
        }
    }

    /**
     * Keyboard and BLE messages are handled the same way, by key code and text. Any other object
     * is ignored.
     */
    public void onMessageEvent(Object o) {
        if (o instanceof KeyboardEvenMessage) {
            KeyboardEvenMessage message = (KeyboardEvenMessage) o;
            doKeyEventAction(message.keyCode, message.text);
        } else if (o instanceof BleEvenMessage) {
            BleEvenMessage message = (BleEvenMessage) o;
            doKeyEventAction(message.keyCode, message.text);
        }
    }

    /**
     * Called after every countdown label update with the remaining seconds. It does nothing here.
     */
    public void showCloseTime(final int totalTime) {

    }

    @Override
    public void onBtnClose() {
        // closeType is not set on this path, so the close event carries a CLOSE_REASON only if
        // closeType was set earlier. The ftoken stays empty without inside params.
        dismiss();//手动关闭弹层
        String ftoken = "";
        if (mMainResult != null && mMainResult.insideParams != null) {
            ftoken = mMainResult.insideParams.ftoken;
        }
        PaySpmReportUtils.pageUserExit(mPageType, "payresultBox", ftoken);
    }

    public void onShown() {
        // Nothing happens without a result. The inside params may still be null when passed on.
        if (mMainResult != null) {
            showBtnAction(mMainResult.insideParams);
        }
    }

    public void showBtnAction(InsideParams insideParams) {

    }

    public String getPageType() {
        return mPageType;
    }

    /**
     * 展示倒计时
     *
     * @param countDown 剩余倒计时，为0时关闭弹层
     */
    @Override
    public void showCountTime(final int countDown, final int totalTime) {
        // At zero, closeType is set before the presenter dismisses, so dismiss can report
        // COUNT_DOWN_FINISH; the timeout report then uses an empty ftoken. Any other value updates
        // the labels on the main thread.
        if (countDown == 0) {
            closeType = BaseResultPresentation.COUNT_DOWN_CLOSE;
            getPresenter().dissmiss();
            String ftoken = "";
            PaySpmReportUtils.pageTimeout(mPageType, ftoken, "payresultbox");
        } else {
            addMainTask(new Runnable() {
                @Override
                public void run() {

                    if (BaseResultPresentation.this instanceof CubeSuccessResultPresentation || BaseResultPresentation.this instanceof ScanSuccessResultPresentation) {
                        if (mTvBaseResultCountdown != null) {
                            mTvBaseResultCountdown.setText(countDown + "秒");
                            mTvBaseResultCountdown.setVisibility(View.VISIBLE);
                            mBaseLayoutClose.setVisibility(View.VISIBLE);
                        }
                    } else if (BaseResultPresentation.this instanceof DefaultResultPresentation) {
                        if (mMainResult != null && mMainResult.insideParams != null && mMainResult.insideParams.enableBackgroundForCountdown) {
                            if (mTvBaseResultCountdown != null) {
                                mTvBaseResultCountdown.setText(countDown + "秒");
                                mTvBaseResultCountdown.setVisibility(View.VISIBLE);
                                mBaseLayoutClose.setVisibility(View.VISIBLE);
                            }
                        } else {
                            if (mBaseResultCountdown != null) {
                                // Example: a countDown of 5 shows "X 5秒" on the button and "5秒" on
                                // the text view. setAllCaps(false) keeps the "X" and text from
                                // being turned into capitals.
                                mBaseResultCountdown.setText("X " + countDown + "秒");
                                mBaseResultCountdown.setAllCaps(false);
                                mBaseResultCountdown.setVisibility(View.VISIBLE);
                            }
                        }
                    } else {
                        if (mBaseResultCountdown != null) {
                            mBaseResultCountdown.setText("X " + countDown + "秒");
                            mBaseResultCountdown.setAllCaps(false);
                            mBaseResultCountdown.setVisibility(View.VISIBLE);
                        }
                    }
                    showCloseTime(countDown);
                }
            });
        }
    }

    @Override
    public void addMainTask(Runnable runnable) {
        // Posts to the main handler even when already on the main thread, so the task always runs
        // after the current message.
        ThreadUtils.getMainHandler().post(runnable);
    }

    @Override
    public void setMainResult(MainResult mainResult) {
        // The same result is also handed to VoiceTailService, which keeps the two in step.
        mMainResult = mainResult;
        VoiceTailService.getInstance().setMainResult(mMainResult);
    }

    @Override
    public void showSubTitle(String subTitle) {

    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Logs the key code, or an empty string when the event is null.
        FLog.i(TAG, new StringBuilder("dispatchKeyEvent ").append(((event != null) ? (Object) event.getKeyCode() : "")).append("，mCloseDispatchKeyEvent=").append(mCloseDispatchKeyEvent).toString());
        // Forwarding only happens while the page is showing and the config flag is false. The
        // super call always follows, so the dialog's normal key handling still runs.
        if (!mCloseDispatchKeyEvent && this.isShowing()) {
            KeyboardManager.getInstance().dispatchKeyEvent(event);
        }

        return super.dispatchKeyEvent(event);
    }

    @Override
    public boolean onKeyDown(int keyCode, @NonNull KeyEvent event) {
        FLog.i(TAG, new StringBuilder().append("onKeyDown ").append(keyCode).append("，mCloseDispatchKeyEvent=").append(mCloseDispatchKeyEvent).toString());

        // This is the opposite of dispatchKeyEvent: keys are forwarded here only when the flag is
        // true.
        if (mCloseDispatchKeyEvent && this.isShowing()) {
            KeyboardManager.getInstance().dispatchKeyEvent(event);
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * Always true here; a subclass may override it.
     */
    public boolean isNeedRoundRectHandle() {
        return true;
    }

    @Override
    public void showResultDetail(List<ResultDetail> result) {

    }

    @Override
    public void showResultDetail(List<ResultDetail> result, boolean isFromPush) {

    }

    public void finishBlankActivity() {
        // A new ActivityBus with status 15 is posted on the default EventBus on every call;
        // whatever subscribes there does the finishing.
        ActivityBus activityBus = new ActivityBus();
        activityBus.setStatus(15);
        EventBus.getDefault().post(activityBus);
    }

    public String getBaseTitle() {
        return baseTitle;
    }

    public String getmActivityType() {
        return mActivityType;
    }


    @Override
    public MainResult getMainResult() {
        // May return null before setMainResult is called.
        return mMainResult;
    }
}
