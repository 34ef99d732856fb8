/*
 * Ends a running verification when its activity stops. The callbacks log every resume and do
 * nothing for create, start, pause, save-state or destroy. On stop, the class acts only when all
 * of these hold: the activity is an OrangeActivity, it is on top of the cached activity stack (or
 * the stack is empty), it has not asked to ignore the stop, and a verification is running. In
 * rocket mode it then cancels capture and posts an event. Unless continuous mode is on, it also
 * dispatches an on-stop result and finishes the activity.
 */
package app.quavorio;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import app.face.events.EventMeta;
import app.face.events.QuavoRioEventBus;
import app.facescan.ui.RocketModeConfig;
import app.quavorio.observer.ResultDispatcher;
import app.quavorio.observer.SmileObserverData;
import app.quavorio.takephoto.CacheActivityManager;
import app.quavorio.util.CaptureFlags;
import app.quavorio.util.SpeedyUtils;

import com.alipay.iot.middleware.network.api.logging.AlipayLoggerFactory;
import com.alipay.iot.middleware.network.api.logging.BioLog;
import com.alipay.iot.scanfaceservice.zim.constants.ZcodeConstants;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.smile2pay.service.SmileToPayUtil;
import com.alipay.zoloz.zface.orange.OrangeActivity;

@MpaasClassInfo(BundleName = "iot-component-scanfaceui", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public class SmileToPayActivityCallbacks implements Application.ActivityLifecycleCallbacks {
    private static final String TAG = "smiletopay";

    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

    }

    public void onActivityStarted(Activity activity) {

    }

    public void onActivityResumed(Activity activity) {
        BioLog.i(activity + ", smiletopay onActivityResumed");
    }

    public void onActivityPaused(Activity activity) {

    }

    public void onActivityStopped(Activity activity) {

        // do when smile activity is in verifying
        boolean isVerifying = SmileToPayUtil.isRunning();
        // This is logged before the type check, so every stopped activity shows up in the log, not
        // only OrangeActivity instances.
        BioLog.i(TAG, activity + ", smiletopay onActivityStopped isVerifying=" + isVerifying);

        if (!(activity instanceof OrangeActivity)) {
            return;
        }

        CacheActivityManager activityManager = CacheActivityManager.getInstance();
        Activity topActivity;
        // An empty stack leaves topActivity null, and the top-of-stack check below is then
        // skipped, so the activity is handled as if it were on top.
        if (!activityManager.activityStack.isEmpty()) {
            topActivity = activityManager.activityStack.peek();
        } else {
            topActivity = null;
        }

        // The activity is compared by identity: if another activity is on top of the cache, this
        // stop is ignored.
        if (topActivity != null && activity != topActivity) {
            BioLog.d("not Top Smile Activity");
            return;
        }

        OrangeActivity OrangeActivity = (OrangeActivity) activity;
        if (OrangeActivity.isIgnoreOnStopExit()) {
            BioLog.d("ignoreOnStopExit");
            return;
        }

        if (isVerifying) {
            if (RocketModeConfig.instance.enabled) {
                // The cancel flag is set before the event is posted, so handlers of that event
                // already see capture as cancelled.
                CaptureFlags.cancelled.set(true);

                EventMeta eventMeta = new EventMeta();
                eventMeta.count = 1;
                eventMeta.label = "";
                QuavoRioEventBus.getInstance().postEvent(eventMeta);
            }

            // In continuous mode the activity stays open and no result is sent; only the
            // rocket-mode cancel above applies.
            if (!SpeedyUtils.continuous) {
                BioLog.i(TAG, "responseToClientInner");

                AlipayLoggerFactory.getExceptionLogger().addException("background_exception", "recover");

                SmileObserverData o = new SmileObserverData();
                o.subCode = ZcodeConstants.ZCODE_SMILE_ON_STOP;
                o.msg = ZcodeConstants.getMessage(o.subCode);
                o.action = 1001;
                // The result is dispatched before finish() is requested, so listeners get the
                // on-stop code and message first, under action 1001.
                ResultDispatcher.getInstance().dispatch(o);

                activity.finish();
            }
        }
    }

    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    public void onActivityDestroyed(Activity activity) {

    }
}
