/*
 * Detects a short person during capture and retries capture within a time window before raising an
 * alert. The manager is a stateless singleton, and each flow's state lives in
 * data.shortPersonTaskData. initConfig loads the window length and reset clears the window and the
 * flag for a new capture. onSpeedySingleWillingnessEvent sets the flag. After that,
 * onFrameStateUpdate forces the UI state, and onLivenessFail or onVerifySuccessNotFound retry
 * capture through handleShortPerson until the window runs out. onComplete logs the outcome when
 * the flag was set.
 */
package com.alipay.iot.scanfaceservice.biz.presenter.archv2.task;

import app.quavorio.config2.DetectConfig;
import app.text.LogHelper2;

import com.alipay.iot.middleware.network.api.logging.AlipayLoggerFactory;
import com.alipay.iot.middleware.network.api.logging.BioLog;
import com.alipay.iot.middleware.network.api.logging.SequenceLogger;
import com.alipay.iot.scanfaceservice.api.zface.beans.FrameStateData;
import com.alipay.iot.scanfaceservice.api.zface.manager.AlertManager;
import com.alipay.iot.scanfaceservice.api.zface.services.BizConfig;
import com.alipay.iot.scanfaceservice.biz.presenter.archv2.ZFacePresenter;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.pelsafen.face.PelsafenFaceData;

@MpaasClassInfo(BundleName = "iot-component-scanfaceservice", ExportJarName = "api", Level = "product", Product = "业务组件")
public class ShortPersonTaskManager {
    private static final String TAG = ShortPersonTaskManager.class.getSimpleName();
    public static final ShortPersonTaskManager instance = new ShortPersonTaskManager();
    public static ShortPersonTaskManager getInstance() {
        return instance;
    }
    public void initConfig(final ZFaceFlowData data) {
        ShortPersonTaskData shortPersonTaskData = data.shortPersonTaskData;
        // SHORT_PERSON_DETECTING_INTERVAL_DEFAULT (2000 ms) is passed to getConfig as the default
        // for "capture"/"shortPersonDetectInterval".
        shortPersonTaskData.mShortPersonDetectingInterval = BizConfig.getInstance().getConfig("capture", "shortPersonDetectInterval", ShortPersonTaskData.SHORT_PERSON_DETECTING_INTERVAL_DEFAULT);
        BioLog.d(TAG, LogHelper2.create("initConfig, mShortPersonDetectingInterval = ").append(shortPersonTaskData.mShortPersonDetectingInterval).toString());
    }

    /**
     * Only the window start and the flag are cleared. The interval loaded by initConfig is kept.
     */
    public void reset(final ZFaceFlowData data) {
        ShortPersonTaskData shortPersonTaskData = data.shortPersonTaskData;
        shortPersonTaskData.mShortPersonStartDetectTime = -1;
        shortPersonTaskData.mShortPersonDetected = false;
    }

    /**
     * The result comes from handleShortPerson. True means the failure was taken over by the
     * short-person retry.
     */
    public boolean onLivenessFail(final ZFaceFlowData data) {
        return handleShortPerson(data);
    }

    public boolean onVerifySuccessNotFound(final ZFaceFlowData data) {
        return handleShortPerson(data);
    }

    public void onFrameStateUpdate(final FrameStateData frameStateData, final ZFaceFlowData data) {
        if (data.shortPersonTaskData.mShortPersonDetected) {
            // While the flag is set, every frame's uiDesState is overwritten with 4, whatever
            // state it had before.
            frameStateData.uiDesState = 4;
        }
    }

    public boolean onSpeedySingleWillingnessEvent(boolean depthConfirm, boolean flowUploadInterval, final PelsafenFaceData pelsafenFaceData,
                                                  final ZFaceFlowData data) {
        // Unless both inputs are true, this returns false without touching any state. When both
        // are true, it returns true whether or not a short person is detected.
        if (!depthConfirm || !flowUploadInterval) {
            return false;
        }

        ShortPersonTaskData shortPersonTaskData = data.shortPersonTaskData;
        // The extra must parse as an int. A null or non-numeric value makes Integer.parseInt throw
        // NumberFormatException. A value of 0 counts as a center mismatch.
        boolean isDepthTipCenterNotMatch = Integer.parseInt(pelsafenFaceData.getExtra("single_willingness_center_safe")) == 0;
        boolean isShortPersonAutoRetryEnabled = BizConfig.getInstance().getConfig("capture", "shortPersonAutoRetryEnabled", Boolean.FALSE);
        // The flag is set only when the auto-retry config is on, the center mismatches and depth
        // is enabled.
        if (isShortPersonAutoRetryEnabled && isDepthTipCenterNotMatch && DetectConfig.instance.depthEnabled) {
            BioLog.d(TAG, "onEvent, detect shorty");
            shortPersonTaskData.mShortPersonDetected = true;
        }

        return true;
    }

    public void onComplete(int retCode, final PelsafenFaceData pelsafenFaceData, final ZFaceFlowData data) {
        // The "shorty" log is submitted only for flows where a short person was detected.
        if (data.shortPersonTaskData.mShortPersonDetected) {
            SequenceLogger logger = AlipayLoggerFactory.getSequenceLogger().add("shorty");
            logger.param("result_code", String.valueOf(retCode));
            logger.submit();
        }
    }

    /**
     * Returns true when the flag is set, meaning the event is consumed here. Each call inside the
     * window resumes, takes a new upload id and resets pelsafen. With a 2000 ms interval, the first
     * call at t=0 starts the window. A call at t=2000 still retries because the check is strictly
     * greater, and t=2001 raises alert 40.
     */
    public final boolean handleShortPerson(final ZFaceFlowData data) {
        final ShortPersonTaskData shortPersonTaskData = data.shortPersonTaskData;
        if (shortPersonTaskData.mShortPersonDetected) {
            BioLog.i(TAG, "onHandleShortPerson");
            // The window starts at the first handled failure, not when the short person was
            // detected.
            if (shortPersonTaskData.mShortPersonStartDetectTime == -1) {
                shortPersonTaskData.mShortPersonStartDetectTime = System.currentTimeMillis();
            }
            if ((System.currentTimeMillis() - shortPersonTaskData.mShortPersonStartDetectTime) > shortPersonTaskData.mShortPersonDetectingInterval) {
                BioLog.d(TAG, "detecting over time for short person");
                SequenceLogger logger = AlipayLoggerFactory.getSequenceLogger().add("shortyTimeout");
                logger.param("threshold", String.valueOf(shortPersonTaskData.mShortPersonDetectingInterval));
                logger.submit();
                ZFacePresenter.getInstance().internal_onErrorEvent(AlertManager.parseAlertData(40));
            } else {
                ZFacePresenter.getInstance().internal_resume();
                ZFacePresenter.getInstance().internal_updateUploadId();
                ZFacePresenter.getInstance().internal_resetAndConfigPelsafen();
            }
            return true;
        }
        return false;
    }
}
