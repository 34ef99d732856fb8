/*
 * Wraps AdaptivePresentation to track whether a face-verify session has begun on the shown
 * display, and to manage window focus as the presentation moves on or off screen. startVerify sets
 * verifyStarted, hides the soft keyboard and decides focusability. It is reached from
 * onAttachedToWindow when on screen and from onOffScreenChanged when moving in, and onStart also
 * marks the session. When the window detaches after a session, onDetachedFromWindow resets idle
 * state in several shared managers and restarts auto pre-capture.
 */
package com.alipay.zoloz.zface.orange;

import app.perf.logging.PerfTracker;
import app.precapture.PreCaptureManager;
import app.quavorio.data.barcode.OfflineBarcodeManager;
import app.quavorio.util.SpeedyUtils;
import app.text.LogHelper2;
import app.zim.verify.ZimIdManager;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Display;
import android.view.Window;
import android.view.WindowManager;

import com.alipay.iot.middleware.network.api.logging.BioLog;
import com.alipay.iot.scanfaceservice.api.zface.services.BizConfig;
import com.alipay.iot.scanfaceservice.zim.rpc.upload.idle.IdleEvaluation;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.marketing.MarketingConfigManager;
import com.alipay.zoloz.uiflow.ui.AdaptivePresentation;

@MpaasClassInfo(BundleName = "iot-component-scanfaceui", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public class QuavoRioBasePresentation extends AdaptivePresentation {

    public StartupData mStartupData;
    public AutoTestData mAutoTestData;
    /**
     * Set true by startVerify, or by onStart when on screen; it gates the cleanup in
     * onDetachedFromWindow.
     */
    public boolean verifyStarted = false;

    public QuavoRioBasePresentation(Context outerContext, Display display, StartupData startupData, AutoTestData autoTestData) {
        this(outerContext, display, startupData, autoTestData, 0);
    }

    public QuavoRioBasePresentation(Context outerContext, Display display, StartupData startupData, AutoTestData autoTestData, int optThemeResId) {
        // startupData must not be null, because its display and configuration data are read before
        // the fields are assigned.
        super(outerContext, display, startupData.displayData, startupData.configurationData, optThemeResId);
        mStartupData = startupData;
        mAutoTestData = autoTestData;
    }

    /**
     * Only swaps the stored references; window flags already applied from the previous StartupData
     * stay until the next attach or offscreen change.
     */
    public void updateVerifyData(StartupData startupData, AutoTestData autoTestData) {
        mStartupData = startupData;
        mAutoTestData = autoTestData;

    }

    public boolean isInScreen() {
        return !super.isOffscreen();
    }

    public boolean isOutScreen() {
        return super.isOffscreen();
    }

    public boolean isInVerify() {
        return verifyStarted;
    }

    public void moveInScreen() {
        startVerify();
    }

    public void moveOutScreen() {
        // A presentation that is not a float window keeps its current focus flags when moving out;
        // only floating or dual-display setups become unfocusable.
        if (mStartupData.isFloatWindow()) {
            Window window = getWindow();
            if (window == null) {
                return;
            }
            //out screen
            window.addFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        }
    }

    public final void startVerify() {
        verifyStarted = true;
        Window window = getWindow();
        if (window == null) {
            return;
        }
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        // The window stays focusable unless it is a float window on a speedy cashier. For example,
        // floating true on a device that is not a speedy cashier still clears FLAG_NOT_FOCUSABLE.
        if (!mStartupData.isFloatWindow() || !SpeedyUtils.isSpeedyCashier()) {
            //on screen, presentation can get focus
            window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        } else {
            window.addFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        }
        // Records only the first verify start; later calls keep the earlier endTime because it is
        // then above zero.
        if (PerfTracker.INSTANCE.endTime <= 0) {
            PerfTracker.INSTANCE.endTime = System.currentTimeMillis();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        if (isInScreen()) {
            verifyStarted = true;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        hideBottomUIMenu();

        PerfTracker.INSTANCE.debugMode = true;
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (isInVerify()) {
            // The config value is cast to boolean, so it must be stored as a Boolean; false is
            // used when it is absent.
            if ((boolean)BizConfig.getInstance().getConfig("business", "marketingEnable", false)) {
                MarketingConfigManager.getInstance(getContext()).forceUpdate("presentationDismiss");
            }
            IdleEvaluation.getInstance(getContext()).setIdle(true);
            OfflineBarcodeManager.getInstance(getContext()).setForceIdle(true);
            // The ZIM id is released only when the manager reports it is ready.
            if (ZimIdManager.ZimIdManagerHolder.instance.isReady()) {
                ZimIdManager.ZimIdManagerHolder.instance.releaseZimId();
            }
            PreCaptureManager.INSTANCE.startAutoPreCapture();
        }
        BioLog.i(TAG, "onDetachedFromWindow");
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.flags |= WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS;
        window.setAttributes(params);
        // On attach, an on-screen presentation starts verifying at once. An off-screen one is made
        // unfocusable if it is a float window, and focusable otherwise.
        if (isInScreen()) {
            startVerify();
        } else {
            if (mStartupData.isFloatWindow()) {
                //out screen
                window.addFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
            } else {
                window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
            }
        }
    }

    @Override
    public void onOffScreenChanged(boolean offscreen) {
        super.onOffScreenChanged(offscreen);
        if (!offscreen) {
            //screen move in
            moveInScreen();
        } else {
            //screen move out
            moveOutScreen();
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        LogHelper2.logBoolean("onWindowFocusChanged, hasFocus = ", hasFocus, TAG);
    }
}
