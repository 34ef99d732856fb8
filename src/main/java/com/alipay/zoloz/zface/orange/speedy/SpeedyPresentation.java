/*
 * Speedy click-mode presentation built on ThunderPresentation. It installs a take-photo capture
 * workspace, optionally draws a rounded card overlay at the on-screen display rectangle, picks the
 * window background on attach, and switches forced code scanning off while on screen and back on
 * when detached during verification. isRoundDisplay drives both the overlay in onCreate and the
 * background in onAttachedToWindow, and both use backgroundColor, so the overlay and the window
 * share one colour.
 */
package com.alipay.zoloz.zface.orange.speedy;

import app.quavorio.observer.SmileObserverData;
import app.quavorio.prompt.layout.LandscapeLayoutAdjuster;
import device.sensor.ScanCodeHelper;
import app.quavorio.takephoto.LocalTakePhotoWorkspace;
import app.quavorio.takephoto.TakePhotoCaptureWorkspace;
import app.quavorio.takephoto.WorkspaceManager;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Display;
import android.view.ViewGroup;
import android.view.Window;

import com.alipay.iot.component.scanfaceui.R;
import com.alipay.iot.middleware.network.api.logging.BioLog;
import com.alipay.iot.middleware.uiflow.api.adaptive.ScreenAdaptiveManager;
import com.alipay.iot.scanfaceservice.zim.constants.ZcodeConstants;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.scanfaceui.widget.RoundView;
import com.alipay.zoloz.smile2pay.service.SmileToPayUtil;
import com.alipay.zoloz.uiflow.data.DisplayData;
import com.alipay.zoloz.zface.orange.AutoTestData;
import com.alipay.zoloz.zface.orange.BasePresentation;
import com.alipay.zoloz.zface.orange.StartupData;
import com.alipay.zoloz.zface.orange.thunder.ThunderPresentation;

@MpaasClassInfo(BundleName = "iot-component-scanfaceui", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public class SpeedyPresentation extends ThunderPresentation {
	
	/**
	 * Used for both the X and Y corner radii of the card overlay.
	 */
	public float radius = 30f;
	/**
	 * ARGB colour: alpha 0xe6 over black, mostly opaque.
	 */
	public int backgroundColor = 0xe6000000;

	public SpeedyPresentation(Context outerContext, Display display, StartupData startupData, AutoTestData autoTestData, int modeFrom) {
		super(outerContext, display, startupData, autoTestData, modeFrom);

	}
	
	/**
	 * Always false in smile display mode (the card rule ParamsManager applies to the scan view).
	 * Otherwise true only with card display and without ISV display params.
	 */
	public final boolean isRoundDisplay() {
		if (SmileToPayUtil.isSmileDisplayMode()) {
			return false;
		}
		return !ScreenAdaptiveManager.getInstance().useIsvDisplayParams() && ScreenAdaptiveManager.getInstance().useCardDisplay();
	}

	@Override
	public void createCaptureWorkspace(){
		WorkspaceManager wsManager = mWorkspaceManager;
		boolean result = false;
		try {
			// The click mode's capture page is the take-photo page (WorkspaceManager.handleCaptureError
			// parks capture errors on it). Local verify gets the landscape layout adjuster, as
			// WorkspaceManager.createCaptureWorkspace2 gives it.
			BasePresentation presentation = wsManager.presentation;
			if (wsManager.faceProvider.isLocalVerify()) {
				wsManager.captureWorkspace = new LocalTakePhotoWorkspace(presentation, new LandscapeLayoutAdjuster(presentation.getContext()));
			} else {
				wsManager.captureWorkspace = new TakePhotoCaptureWorkspace(presentation);
			}
			wsManager.setCurrentWorkspace(wsManager.captureWorkspace);
			result = true;
		} catch (Exception e1) {
			BioLog.e("WorkspaceManager", e1);
			BasePresentation presentation = wsManager.presentation;
			String code = ZcodeConstants.ZCODE_CAPTURE_UI_EXCEPTION;
			presentation.responseException(code, ZcodeConstants.getMessage(code));
		}
		BioLog.i("WorkspaceManager", "createSpeedyCaptureWorkspace()...result:" + result);
	}

    @Override
    public void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
        
        Window window = getWindow();
        if (window != null) {
            if (isRoundDisplay()) {
                DisplayData position = mStartupData.getOnScreenDisplayData();
                RoundView roundView = new RoundView(getContext(), null);
                roundView.setBackgroundColor(backgroundColor);
                roundView.setRadiusX(radius);
                roundView.setRadiusY(radius);
                // Converts origin plus size to edges: displayX 100 and displayWidth 400 give left
                // 100 and right 500, and the same holds for Y and height.
                roundView.setRect(new Rect(position.displayX, position.displayY, position.displayX + position.displayWidth, position.displayY + position.displayHeight));
                // The overlay fills the whole window and is added on top of the existing content
                // view.
                ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                window.addContentView(roundView, params);
            }
        }
    }

    @Override
    public void doCallback(SmileObserverData datas) {
        super.doCallback(datas);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();

        Window window = getWindow();
        // Round display uses backgroundColor. Otherwise the background is transparent when
        // needWakeup is set, and dark when it is not or when startup data is null.
        if (isRoundDisplay()) {
            window.setBackgroundDrawable(new ColorDrawable(backgroundColor));
        } else {
            if (mStartupData != null && mStartupData.needWakeup) {
                window.setBackgroundDrawableResource(android.R.color.transparent);
            } else {
                window.setBackgroundDrawableResource(android.R.color.background_dark);
            }
        }

        // Forced scanning is switched off on attach only when already on screen; moveInScreen
        // switches it off later otherwise.
        if (isInScreen()) {
            ScanCodeHelper.getInstance().setForceEnableScan(false);
        }

    }


	@Override
	public void moveInScreen() {
		super.moveInScreen();

        ScanCodeHelper.getInstance().setForceEnableScan(false);
	}

	@Override
	public void onDetachedFromWindow() {
		super.onDetachedFromWindow();

		// Forced scanning is turned back on only when detaching during verification; any other
		// detach leaves it as it was.
		if (isInVerify()) {
            ScanCodeHelper.getInstance().setForceEnableScan(true);
		}

	}

	@Override
	public void onKeyCodeAC() {
		super.onKeyCodeAC();
	}

	@Override
	public int getViewContentRes() {
		return R.layout.display_speedy;
	}
}
