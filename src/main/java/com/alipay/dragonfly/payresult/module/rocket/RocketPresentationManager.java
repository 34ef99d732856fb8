/*
 * Manages result presentations for the process through one lazily built manager.
 * getRocketResultPresentation creates a single presentation on the primary or secondary display
 * the first time it is called, and on every call reapplies the current app id and params to it.
 * addPresentation, removePresentation, isShowing and clearAndDissmissAllPresentation keep the list
 * of open presentations under the instance lock. isAvailable combines a failure count raised by
 * addExceptionTime with the TinyService check.
 */
package com.alipay.dragonfly.payresult.module.rocket;

import app.text.LogHelper2;

import android.content.Context;
import android.hardware.display.DisplayManager;
import android.view.Display;

import com.alipay.dragonfly.framework.inside.model.InsideParams;
import com.alipay.dragonfly.framework.utils.FLog;
import com.alipay.dragonfly.payresult.module.common.PayResultConfig;
import com.alipay.iot.framework.api.ServiceManager;
import com.alipay.iot.framework.tiny.api.TinyService;
import com.alipay.iot.middleware.network.api.logging.BioLog;
import com.alipay.iot.middleware.uiflow.api.UIFlowHelper;
import com.alipay.iot.middleware.uiflow.api.UIFlowService;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.uiflow.ui.AdaptivePresentation;

import java.util.ArrayList;
import java.util.List;

/**
 * PresentationManager
 *
 */
@MpaasClassInfo(BundleName = "iot-component-payresult", ExportJarName = "unknown", Level = "product", Product = ":iot-component-payresult")
public class RocketPresentationManager {

    private static RocketPresentationManager instance;
    /**
     * Open presentations, each held at most once; touched only by methods synchronized on this
     * manager.
     */
    private List<RocketResultPresentation>
            payResultPresentationList =
            new ArrayList<RocketResultPresentation>();
    /**
     * Built once and never replaced by this class, so the display and the display data come from
     * the first call only.
     */
    private RocketResultPresentation mRocketResultPresentation;
    /**
     * Failure count; isAvailable refuses from 2 on, and nothing in this class lowers it.
     */
    private int exceptionTime = 0;
    public Display[] mDisplay;
    public DisplayManager mDisplayManager;
    private final String TAG = RocketPresentationManager.class.getSimpleName();

    private RocketPresentationManager() {
    }

    public static RocketPresentationManager getInstance() {
        if (instance == null) {
            synchronized (RocketPresentationManager.class) {
                if (instance == null) {
                    instance = new RocketPresentationManager();
                }
            }
        }
        return instance;
    }

    public void addExceptionTime() {
        exceptionTime++;
    }

    public synchronized void addPresentation(RocketResultPresentation payResultPresentation) {
        if (!payResultPresentationList.contains(payResultPresentation)) {
            payResultPresentationList.add(payResultPresentation);
        }
    }

    /**
     * Loops over a copy so iteration stays valid even if closeDialog removes entries through
     * removePresentation, which the reentrant lock lets the same thread enter; the live list is
     * emptied afterwards either way.
     */
    public synchronized void clearAndDissmissAllPresentation() {
        ArrayList<RocketResultPresentation> list = new ArrayList<RocketResultPresentation>();
        list.addAll(payResultPresentationList);
        for (RocketResultPresentation presentation : list) {
            presentation.closeDialog(0);
        }
        payResultPresentationList.clear();
        list.clear();
    }

    /**
     * Display index is 1 when params asks for double displays, else 0, and falls back to 0 when
     * too few displays exist: doubleDisplays with one display gives length 1 <= 1, so display 0 is
     * used. The display manager and display list are fetched once and then cached.
     */
    public RocketResultPresentation getRocketResultPresentation(Context cxt, InsideParams params) {
        String rocketAppId = PayResultConfig.getInstance().getRocketAppId();
        if (mRocketResultPresentation == null) {
            synchronized (RocketPresentationManager.class) {
                if (mRocketResultPresentation == null) {
                    int
                        displayId =
                        (params != null && params.doubleDisplays) ? 1 : 0;
                    if (mDisplayManager == null) {
                        mDisplayManager = (DisplayManager) cxt.getSystemService(Context.DISPLAY_SERVICE);
                    }
                    if (mDisplay == null) {
                        mDisplay = mDisplayManager.getDisplays();
                    }
                    if (mDisplay.length <= displayId) {
                        BioLog.e(TAG, "[getRocketResultPresentation] mDisplay.length=" + mDisplay.length);
                        displayId = 0;
                    }
                    mRocketResultPresentation = new RocketResultPresentation(cxt, mDisplay[displayId], params != null ? params.getDisplayData() : null);
                }
            }
        }
        // Runs on every call, not only on creation, handing the presentation's window to the UI
        // flow service when that service exists.
        UIFlowService uiFlowService = UIFlowHelper.getService();
        if (uiFlowService != null) {
            uiFlowService.fixWindowType(((AdaptivePresentation) mRocketResultPresentation).getWindow());
        }
        mRocketResultPresentation.setRocketAppId(rocketAppId);
        mRocketResultPresentation.setInsideParams(params);
        return mRocketResultPresentation;
    }

    /**
     * True only when fewer than 2 failures were counted and TinyService reports the configured app
     * id usable; a missing TinyService gives false. After two addExceptionTime calls this returns
     * false whatever the app id.
     */
    public boolean isAvailable() {
        String rocketAppId = PayResultConfig.getInstance().getRocketAppId();
        TinyService tinyService = ServiceManager.getInstance().getService(TinyService.class);
        boolean isCanUse = false;
        if (tinyService != null) {
            isCanUse = tinyService.isAppIdCanUse(rocketAppId);
        }
        FLog.i(TAG, LogHelper2.newBuilder("[isAvailable] exceptionTime=").append(exceptionTime).append(",isCanUse=").append(isCanUse).toString());
        return (exceptionTime < 2) && isCanUse;
    }

    public synchronized boolean isShowing() {
        return payResultPresentationList.size() > 0;
    }

    public synchronized void removePresentation(RocketResultPresentation payResultPresentation) {
        payResultPresentationList.remove(payResultPresentation);
    }
}
