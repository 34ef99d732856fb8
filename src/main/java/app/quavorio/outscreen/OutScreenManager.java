/*
 * Shows a face-scan presentation on the off screen ahead of verification and tracks it with an
 * integer state: idle, shown out of screen, dismissing, or dismissing with a retry pending.
 * showOutScreen creates and shows the presentation when idle. While a dismiss is still under way,
 * it hands RetryShowTask to the main looper to try again. canShowInVerify checks on the main
 * thread whether the shown presentation may be reused, and destroy dismisses it.
 * OutScreenDismissListener sets the state back to idle once the dismiss completes.
 */
package app.quavorio.outscreen;

import app.facescan.ui.BizLocalConfig;
import app.facescan.ui.RocketModeConfig;
import app.precapture.PreCaptureManager3;
import app.quavorio.presentation.PresentationFactory2;
import app.quavorio.takephoto.CacheActivityManager;
import app.text.LogHelper2;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.annotation.UiThread;
import android.support.v4.content.LocalBroadcastManager;

import com.alipay.iot.framework.api.ServiceManager;
import com.alipay.iot.middleware.network.api.logging.BioLog;
import com.alipay.iot.middleware.uiflow.api.UIFlowHelper;
import com.alipay.iot.scanfaceservice.api.zface.services.BizConfig;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.common.app.AppInfo;
import com.alipay.zoloz.common.utils.ThreadUtils;
import com.alipay.zoloz.uiflow.ui.AdaptivePresentation;
import com.alipay.zoloz.zface.orange.AutoTestData;
import com.alipay.zoloz.zface.orange.QuavoRioBasePresentation;
import com.alipay.zoloz.zface.orange.StartupData;

@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = "业务组件", BundleName = "iot-component-scanfaceui")
public class OutScreenManager {
    private static final String TAG = "OutScreenManager";
    public static final OutScreenManager INSTANCE = new OutScreenManager();

    /**
     * Set by showOutScreen and cleared by OutScreenDismissListener; null when nothing is shown.
     */
    public volatile QuavoRioBasePresentation presentation;
    /**
     * Presentation name recorded at show time; canShowInVerify compares it with the name derived
     * from the verify startup data.
     */
    public volatile String presentationName;

    /**
     * Every call first cancels a queued RetryShowTask. A null startupData only logs.
     * isFinishCallback is true when RetryShowTask calls and false for a fresh request from
     * ShowOutScreenTask.
     */
    public static void showOutScreen(OutScreenManager manager, boolean isFinishCallback, StartupData startupData, AutoTestData autoTestData) {
        ThreadUtils.removeMainLooper(manager.finishCallback);
        if (startupData == null) {
            BioLog.e(TAG, LogHelper2.newStringBuilder("showOutScreenInPreCapture, startupData = null, state = ").append(manager.stateName(manager.state)).toString());
        } else if (manager.state != OutScreenManager.STATE_IDLE) {
            BioLog.e(TAG, LogHelper2.newStringBuilder("showOutScreenInPreCapture, ERROR! state = ").append(manager.stateName(manager.state)).append(", retry = ").append(isFinishCallback).append(", mDismissRetryCount = ").append(manager.dismissRetryCount).toString());
            int currentState = manager.state;
            // While a dismiss is pending, retry showing on the main looper up to 3 times
            if (currentState == OutScreenManager.STATE_DISMISS) {
                // Only a fresh request starts the retry loop. A retry that finds STATE_DISMISS,
                // after destroy demoted STATE_DISMISS_RETRY, stops here.
                if (!isFinishCallback) {
                    manager.state = OutScreenManager.STATE_DISMISS_RETRY;
                    manager.dismissRetryCount = 0;
                    // The single RetryShowTask is reused, so the newest startupData and
                    // autoTestData overwrite earlier ones.
                    RetryShowTask task = manager.finishCallback;
                    task.startupData = startupData;
                    task.autoTestData = autoTestData;
                    ThreadUtils.runMainLooper(task);
                }
            } else if (currentState == OutScreenManager.STATE_DISMISS_RETRY) {
                // A fresh request resets the count to 0 and runs the task. Each retry that still
                // finds STATE_DISMISS_RETRY adds 1: counts 1, 2 and 3 run it again, and the retry
                // that reaches 4 stops, giving at most four retries per fresh request. Once the
                // listener has set STATE_IDLE, a retry takes the show branch instead.
                manager.dismissRetryCount = isFinishCallback ? manager.dismissRetryCount + 1 : 0;
                if (manager.dismissRetryCount <= 3) {
                    RetryShowTask task = manager.finishCallback;
                    task.startupData = startupData;
                    task.autoTestData = autoTestData;
                    ThreadUtils.runMainLooper(task);
                }
            }
        } else {
            LocalBroadcastManager.getInstance(AppInfo.getInstance().getContext()).sendBroadcast(new Intent("action_force_finish"));
            CacheActivityManager.enabled = false;

            // Flags the startup data as off screen before the same object is passed to the
            // factory.
            startupData.displayData.offscreen = true;

            OutScreenFinisher oFinish = new OutScreenFinisher(manager);
            // Rocket mode uses a separate factory method that takes no sequential-recognize flag.
            if (RocketModeConfig.instance.enabled) {
                Context applicationContext = ServiceManager.getInstance().getApplicationContext();
                BizLocalConfig.instance.isSequentialRecognize();
                manager.presentation = PresentationFactory2.createRocketPresentation(
                        applicationContext,
                        startupData, autoTestData, oFinish);
            } else {
                manager.presentation = PresentationFactory2.createPresentation(
                        ServiceManager.getInstance().getApplicationContext(),
                        BizLocalConfig.instance.isSequentialRecognize(),
                        startupData, autoTestData, oFinish);
            }

            // The name is derived from the same rocket flag, sequential flag and startup data that
            // chose the presentation, so canShowInVerify can tell whether verify maps to the same
            // one.
            manager.presentationName = PresentationFactory2.getPresentationName(RocketModeConfig.instance.enabled,
                    BizLocalConfig.instance.isSequentialRecognize(),
                    startupData);

            // The listener captures this exact instance, so a late dismiss of an older
            // presentation cannot reset a newer one.
            final QuavoRioBasePresentation presentation = manager.presentation;
            ((AdaptivePresentation) presentation).setOnDismissListener(new OutScreenDismissListener(manager, presentation));
            UIFlowHelper.fixWindowType(((AdaptivePresentation) presentation).getWindow());
            manager.state = STATE_SHOWN_OUT_SCREEN;

            BioLog.e(TAG, LogHelper2.newStringBuilder("showOutScreenInPreCapture, showOffScreen, state = ").append(manager.stateName(manager.state)).toString());
            ((AdaptivePresentation) presentation).showOffScreen();
        }
    }

    /**
     * Values are stored in state and turned into text only by stateName. The dismiss listener
     * writes 0 directly, which relies on STATE_IDLE being 0.
     */
    private static final int STATE_IDLE = 0;
    private static final int STATE_SHOWN_OUT_SCREEN = 1;
    private static final int STATE_SHOWN_IN_SCREEN = 2;
    private static final int STATE_DISMISS = 3;
    private static final int STATE_DISMISS_RETRY = 4;
    public int state = STATE_IDLE;

    /**
     * Counts retries while in STATE_DISMISS_RETRY; a fresh request resets it to 0.
     */
    public int dismissRetryCount = 0;
    /**
     * One reusable retry task; because its identity never changes, removeMainLooper can cancel a
     * queued retry.
     */
    public final RetryShowTask finishCallback = new RetryShowTask();

    /**
     * Carries the latest startup data into a retry call of showOutScreen with isFinishCallback
     * true.
     */
    @MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = "业务组件", BundleName = "iot-component-scanfaceui")
    public class RetryShowTask implements Runnable {
        public StartupData startupData;
        public AutoTestData autoTestData;

        @Override
        public void run() {
            showOutScreen(OutScreenManager.this, true, startupData, autoTestData);
        }
    }

    /**
     * Returns true only when the off-screen presentation is showing and may be reused for verify.
     * Called off the main thread, it posts a destroy and returns false. A false from the state
     * check, the config switch or a name mismatch also destroys the presentation. A presentation
     * that exists but is not showing returns false and stays in place.
     */
    @UiThread
    public boolean canShowInVerify(StartupData inScreenStartupData) {
        if (Looper.getMainLooper() != Looper.myLooper()) {
            BioLog.e(TAG, "canShownInScreenInVerify, ERROR! thread error ");
            postDestroy();
            return false;
        }
        if (state == STATE_SHOWN_OUT_SCREEN) {
            if (!isOutScreenEnabled()) {
                destroy();
                return false;
            }
            boolean shown = ((AdaptivePresentation) presentation).isShowing();
            if (!shown) {
                return false;
            }
            // The name check applies only while PreCaptureManager3's state is 1; otherwise any
            // showing presentation is accepted.
            boolean precaptureEnabled = (PreCaptureManager3.getInstance().state == 1);
            if (precaptureEnabled) {
                String presentationName = PresentationFactory2.getPresentationName(RocketModeConfig.instance.enabled,
                        BizLocalConfig.instance.isSequentialRecognize(),
                        inScreenStartupData);
                if (!presentationName.equals(this.presentationName)) {
                    BioLog.e(TAG, "canShownInScreenInVerify, ERROR! presentationName = " + presentationName + " cachedPresentationName = " + this.presentationName);
                    destroy();
                    return false;
                }
            }
            return true;
        } else {
            BioLog.e(TAG, LogHelper2.newStringBuilder("canShownInScreenInVerify, ERROR! state = ").append(stateName(state)).toString());
            destroy();
            return false;
        }
    }

    /**
     * Hands destroy to the main looper so callers on any thread can request it.
     */
    public synchronized void postDestroy() {
        ThreadUtils.runMainLooper(new Runnable() {
            @Override
            public void run() {
                destroy();
            }
        });
    }

    /**
     * Cancels a queued retry first. From STATE_DISMISS_RETRY it drops to STATE_DISMISS with no new
     * dismiss call, because the presentation is already being dismissed. From a shown state it
     * moves to STATE_DISMISS and dismisses the presentation. From idle or dismissing it only logs.
     * STATE_IDLE returns only through OutScreenDismissListener.
     */
    @UiThread
    public final void destroy() {
        ThreadUtils.removeMainLooper(finishCallback);
        int lastState = state;
        if (lastState == STATE_DISMISS_RETRY) {
            state = STATE_DISMISS;
            BioLog.e(TAG, LogHelper2.newStringBuilder("destroy, lastState = ").append(stateName(lastState)).append(", state = ").append(stateName(state)).toString());
        } else if (lastState != STATE_IDLE && lastState != STATE_DISMISS) {
            state = STATE_DISMISS;
            BioLog.e(TAG, LogHelper2.newStringBuilder("destroy, lastState = ").append(stateName(lastState)).append(", presentation = ").append(presentation).append(", state = ").append(stateName(state)).toString());
            ((AdaptivePresentation) presentation).dismiss();
        } else {
            BioLog.e(TAG, LogHelper2.newStringBuilder("destroy, state = ").append(stateName(state)).toString());
        }
    }


    /**
     * Heartbeat config switch, with true passed as the default.
     */
    public final boolean isOutScreenEnabled() {
        boolean enable = true;
        return (boolean) BizConfig.getInstance().getConfigFromHeartBeatConfig("capture", "outScreenEnable", enable);
    }

    /**
     * Any unknown value, as well as 0, prints as STATE_IDLE.
     */
    public final String stateName(int state) {
        if (state == STATE_SHOWN_OUT_SCREEN) {
            return "STATE_SHOWN_OUT_SCREEN";
        } else if (state == STATE_SHOWN_IN_SCREEN) {
            return "STATE_SHOWN_IN_SCREEN";
        } else if (state == STATE_DISMISS) {
            return "STATE_DISMISS";
        } else if (state == STATE_DISMISS_RETRY) {
            return "STATE_DISMISS_RETRY";
        }
        return "STATE_IDLE";
    }
}
