/*
 * Runs a face-scan window on a separate display as an Android service. Each start command
 * optionally promotes the service to the foreground with a notification. It then reads startup
 * data, and auto-test data in debuggable apps only, from the provider service's current bio app
 * description, chooses a display and replaces any shown presentation with a new FloatPresentation.
 * Every failure on this path reports the same presentation-show error through ResultDispatcher and
 * stops the service for that start id. onDestroy dismisses the presentation, after a delay when
 * the startup data asks for one.
 */
package com.alipay.zoloz.zface.orange.floating;

import app.quavorio.observer.ResultDispatcher;
import app.quavorio.observer.SmileObserverData;
import app.text.LogHelper2;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.view.Display;

import com.alipay.iot.component.scanfaceui.R;
import com.alipay.iot.framework.api.ServiceManager;
import com.alipay.iot.middleware.network.api.logging.BioLog;
import com.alipay.iot.middleware.uiflow.api.UIFlowHelper;
import com.alipay.iot.scanfaceservice.api.QuavoRioProviderService;
import com.alipay.iot.scanfaceservice.zim.constants.ZcodeConstants;
import com.alipay.iot.scanfaceservice.zim.service.BioAppDescription;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.common.app.AppInfo;
import com.alipay.zoloz.common.utils.ThreadUtils;
import com.alipay.zoloz.uiflow.ui.AdaptivePresentation;
import com.alipay.zoloz.zface.orange.AutoTestData;
import com.alipay.zoloz.zface.orange.StartupData;

import app.facescan.ui.BizLocalConfig;
import app.quavorio.presentation.PresentationFactory2;

@MpaasClassInfo(BundleName = "iot-component-scanfaceui",
ExportJarName = "unknown",
Level = "product",
Product = "业务组件")
public class FloatScreenService extends Service {
    public static final String TAG = "FloatScreenService";

    /**
     * Kept across start commands so a later start can dismiss the old window before showing a new
     * one, and so onDestroy can dismiss it.
     */
    public AdaptivePresentation presentation;
    public StartupData startupData;
    /**
     * Only assigned when the app is debuggable; otherwise it keeps its previous value, null at
     * first, and is passed to FloatPresentation as is.
     */
    public AutoTestData autoTestData;
    /**
     * Set from the intent on every start; onDestroy uses it so stopForeground is only called after
     * startForeground was.
     */
    public boolean foregroundService = false;

    @Override
    public IBinder onBind(Intent intent) {
        // TODO: Return the communication channel to the service.
        throw new UnsupportedOperationException("Not yet implemented");
    }

    @Override
    public void onCreate() {
        super.onCreate();
        BioLog.i(TAG,"onCreate");
    }

    @Override
    public void onDestroy() {
        BioLog.i(TAG,"onDestroy");
        super.onDestroy();

        if(foregroundService){
            // Passing true also removes the foreground notification.
            stopForeground(true);
        }

        if (presentation != null) {
            // Both startupData and its extInfo map are null-checked because the data lookup in
            // onStartCommand may have failed or found nothing.
            if (startupData != null && null != startupData.extInfo && startupData.extInfo.containsKey("delayFinish")) {
                final int delay = (Integer) startupData.extInfo.get("delayFinish");
                // The dismiss is posted to the main looper with delayFinish as the delay; without
                // the key the window is dismissed at once.
                ThreadUtils.runMainLooper(new Runnable() {
                    @Override
                    public void run() {
                        BioLog.i(LogHelper2.newBuilder("mPresentation dismiss delay:").append(delay).toString());
                        presentation.dismiss();
                    }
                }, delay);
            } else {
                presentation.dismiss();
            }
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        BioLog.i(TAG,"onStartCommand");
        foregroundService = intent.getBooleanExtra("key_foreground_service", false);
        if(foregroundService) {
            BioLog.i(TAG,"startForeground");
            Notification notification;
            Notification.Builder builder = new Notification.Builder(this.getApplicationContext());
            // A channel is created only when both the device and the app target are at least O;
            // otherwise a bare Notification is used.
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.O){
                NotificationChannel channel = new NotificationChannel("10000", "smile", NotificationManager.IMPORTANCE_HIGH);
                NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
                notificationManager.createNotificationChannel(channel);
                // The id set here must match the channel created just above, or the notification
                // has no channel.
                builder.setChannelId("10000");
                notification = builder.setAutoCancel(false)
                        .setSmallIcon(R.drawable.smile_error)
                        .setContentTitle(getString(R.string.app_name))
                        .setOngoing(true)
                        .setWhen(System.currentTimeMillis())
                        .build();
                notification.defaults = Notification.DEFAULT_SOUND;
            }else {
                notification = new Notification();
            }
            // A fixed notification id, so repeated foreground starts reuse one notification.
            startForeground(1, notification);
        }
        // Any exception here, such as a missing provider service or description, takes the error
        // path and the window is never built.
        try {
            QuavoRioProviderService quavoRioProviderService = ServiceManager.getInstance().getService(QuavoRioProviderService.class);
            BioAppDescription bioAppDescription = quavoRioProviderService.getCurrentBioAppDescription();
            if (AppInfo.getInstance().isDebuggable()) {
                autoTestData = (AutoTestData) bioAppDescription.getExtProperty().get("auto_test_data");
            }
            // If the key is absent this is null and is still passed to the presentation below.
            startupData = (StartupData) bioAppDescription.getExtProperty().get("startup_data");
        } catch (Exception e) {
            BioLog.e(TAG, "mStartupData=null:" + e);
            responseSystemError();
            stopSelf(startId);
            return START_NOT_STICKY;
        }

        // smileMode 1 selects thunder mode, which changes which display getSmileDisplay returns.
        boolean thunderMode = 1 == BizLocalConfig.instance.smileMode;
        Display display = PresentationFactory2.getSmileDisplay(this,thunderMode);
        if (display != null) {
            // The old window is dismissed first so that only one presentation is shown by this
            // service.
            if (presentation != null) {
                presentation.dismiss();
            }
            presentation = new FloatPresentation(getApplicationContext(), display, startupData, autoTestData);
            // Called before show() so the adjusted window type is already set when the window is
            // added.
            UIFlowHelper.fixWindowType(presentation.getWindow());
            try {
                presentation.show();
            } catch (Exception e) {
                BioLog.e(TAG, "presentation show exeption:" + e);
                responseSystemError();
                stopSelf(startId);
                return START_NOT_STICKY;
            }
        } else {
            // With no display there is nothing to show, so the same error is reported and the
            // service stops.
            responseSystemError();
            stopSelf(startId);
        }
        // START_NOT_STICKY means the system does not restart the service on its own after killing
        // it.
        return START_NOT_STICKY;
    }

    public AutoTestData getAutoTestData(){
        return autoTestData;
    }

    /**
     * Builds the error result with action 1001 and the presentation-show exception subcode, with
     * the message looked up from that subcode. It is used for the lookup, show and missing-display
     * failures alike.
     */
    public final void responseSystemError(){
        BioLog.i(TAG, "responseSystemError");
        SmileObserverData observerData = new SmileObserverData();
        observerData.action = 1001;
        observerData.subCode = ZcodeConstants.ZCODE_PRESENTATION_SHOW_EXCEPTION;
        observerData.msg = ZcodeConstants.getMessage(observerData.subCode);
        ResultDispatcher.getInstance().dispatch(observerData);
    }
}
