/*
 * Runs a started Android service that puts the face-capture presentation on a display and reports
 * failures. Each start command reads startup data from the current bio app description, and test
 * data as well in debuggable builds. It dismisses any presentation left from an earlier start,
 * then either hands off to the Live2Pay confirm component or builds a rocket-mode or regular
 * presentation. When no wakeup is needed, a plain background presentation is shown first on the
 * same display and is dismissed together with the main one. The presentation calls finishComponent
 * to stop the service.
 */
package com.alipay.zoloz.zface.orange;

import app.quavorio.observer.ResultDispatcher;
import app.quavorio.observer.SmileObserverData;
import app.quavorio.presentation.PresentationFactory2;
import app.facescan.ui.BizLocalConfig;
import app.facescan.ui.RocketModeConfig;
import app.smile.live2pay.Live2PayManager;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.view.Display;
import android.view.View;

import com.alipay.iot.component.scanfaceui.R;
import com.alipay.iot.framework.api.ServiceManager;
import com.alipay.iot.middleware.network.api.logging.BioLog;
import com.alipay.iot.middleware.uiflow.api.UIFlowHelper;
import com.alipay.iot.scanfaceservice.api.QuavoRioProviderService;
import com.alipay.iot.scanfaceservice.zim.constants.ZcodeConstants;
import com.alipay.iot.scanfaceservice.zim.service.BioAppDescription;
import com.alipay.iot.scanfaceservice.zim.service.BioServiceManager;
import com.alipay.iot.scanfaceservice.zim.service.ConfigService;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.common.app.AppInfo;
import com.alipay.zoloz.common.utils.ThreadUtils;
import com.alipay.zoloz.smile2pay.live2pay.GeneralConfirmComponent;
import com.alipay.zoloz.uiflow.ui.AdaptivePresentation;
import com.alipay.zoloz.uiflow.ui.IFinishInterface;

@MpaasClassInfo(BundleName = "iot-component-scanfaceui", ExportJarName = "unknown", Level = "product", Product = "\u4e1a\u52a1\u7ec4\u4ef6")
public class DoubleScreenService extends Service implements IFinishInterface {
    public static final String KEY_OPEN_DOUBLE_SCREEN_DEFAULT_BACKGROUND = "openDoubleScreenDefaultBackground";
    public static final String KEY_TYPE = "keyType";
    public static final String TAG = DoubleScreenService.class.getSimpleName();
    /**
     * Set only when the app is debuggable; in other builds it keeps its initial null and reaches
     * the presentation factories that way.
     */
    public AutoTestData mAutoTestData;
    public AdaptivePresentation mPresentation;
    private AdaptivePresentation mDefaultPresentation;
    public StartupData mStartupData;
    /**
     * Records whether this start promoted the service to the foreground, so onDestroy calls
     * stopForeground only when startForeground was called.
     */
    public boolean mStartupforeground;

    public IBinder onBind(Intent intent) {
        // The service is used only through start commands; any bind attempt fails with this
        // exception.
        throw new UnsupportedOperationException("Not yet implemented");
    }

    public void onCreate() {
        super.onCreate();
        BioLog.i(TAG, "onCreate");
    }

    public void onDestroy() {
        super.onDestroy();
        BioLog.i(TAG, "onDestroy");
        if (this.mStartupforeground) {
            stopForeground(true);
        }
    }

    public int onStartCommand(Intent intent, int flags, int startId) {
        this.mStartupforeground = intent.getBooleanExtra("key_foreground_service", false);
        intent.getIntExtra(KEY_TYPE, 0);
        if (this.mStartupforeground) {
            Notification notification;
            BioLog.i(TAG, "startForeground");
            Notification.Builder builder = new Notification.Builder(getApplicationContext());
            // Below API 26, or when targeting below it, a bare Notification is used; from 26 on a
            // notification needs a channel, so one is created and the builder is bound to it.
            if (Build.VERSION.SDK_INT < 26 || getApplicationInfo().targetSdkVersion < 26) {
                notification = new Notification();
            } else {
                // Importance 4 is NotificationManager.IMPORTANCE_HIGH; creating a channel whose id
                // already exists on later starts is accepted by the platform.
                NotificationChannel notificationChannel = new NotificationChannel("10000", "smile", 4);
                ((NotificationManager) getSystemService(NOTIFICATION_SERVICE)).createNotificationChannel(notificationChannel);
                builder.setChannelId("10000");
                builder.setAutoCancel(false).setSmallIcon(R.drawable.smile_error).setContentTitle(getString(R.string.app_name)).setOngoing(true).setWhen(System.currentTimeMillis());
                notification = builder.build();
                // Value 1 is Notification.DEFAULT_SOUND.
                notification.defaults = 1;
            }
            startForeground(1, notification);
        }
        try {
            QuavoRioProviderService quavorio = ServiceManager.getInstance().getService(QuavoRioProviderService.class);
            BioAppDescription description = quavorio.getCurrentBioAppDescription();
            if (AppInfo.getInstance().isDebuggable()) {
                this.mAutoTestData = (AutoTestData) description.getExtProperty().get("auto_test_data");
            }
            this.mStartupData = (StartupData) description.getExtProperty().get("startup_data");
            // Dismisses a presentation still held from an earlier start command before it is
            // replaced or skipped.
            if (this.mPresentation != null) {
                this.mPresentation.dismiss();
            }
            // In Live2Pay mode no presentation is created here; the confirm component's
            // startRocket takes over and this start returns early. Return value 2 is
            // START_NOT_STICKY, so the system does not recreate the service after killing it.
            if (this.mStartupData.live2Pay) {
                GeneralConfirmComponent confirmComponent = Live2PayManager.instance.component;
                if (confirmComponent != null) {
                    confirmComponent.startRocket();
                } else {
                    BioLog.e("Live2PayImpl", "startRocket but no component");
                }
                return 2;
            }
            if (RocketModeConfig.instance.enabled) {
                Context applicationContext = getApplicationContext();
                BizLocalConfig.instance.isSequentialRecognize();
                this.mPresentation = PresentationFactory2.createRocketPresentation(applicationContext, this.mStartupData, this.mAutoTestData, this);
            } else {
                this.mPresentation = PresentationFactory2.createPresentation(getApplicationContext(), false, this.mStartupData, this.mAutoTestData, this);
            }
            UIFlowHelper.fixWindowType(this.mPresentation.getWindow());
            // The background presentation is shown before the main one and on the display the main
            // presentation was built for; it is skipped when the startup data asks for a wakeup.
            if (!this.mStartupData.needWakeup) {
                showDefaultPresentation(this.mPresentation.getDisplay());
            }
            try {
                this.mPresentation.show();
                return 2;
            } catch (Exception e) {
                BioLog.e(TAG, "presentation show exeption:" + e);
                if (this.mDefaultPresentation != null) {
                    this.mDefaultPresentation.dismiss();
                }
                responseSystemError();
                stopSelf(startId);
                return 2;
            }
        } catch (Exception e2) {
            // Reached for any failure in the setup above, including a missing startup_data entry,
            // since reading live2Pay on a null mStartupData throws; the caller gets a system error
            // result.
            BioLog.e(TAG, "mStartupData = null:" + e2);
            responseSystemError();
            // stopSelf(startId) stops the service only if no newer start command has arrived since
            // this one.
            stopSelf(startId);
            return 2;
        }
    }

    /**
     * Dispatches a result with action 1001 and the presentation-show-exception subcode, with the
     * message looked up for that subcode.
     */
    public final void responseSystemError() {
        BioLog.i(TAG, "responseSystemError");
        SmileObserverData data = new SmileObserverData();
        data.action = 1001;
        data.subCode = ZcodeConstants.ZCODE_PRESENTATION_SHOW_EXCEPTION;
        data.msg = ZcodeConstants.getMessage(data.subCode);
        ResultDispatcher.getInstance().dispatch(data);
    }

    /**
     * Needs mPresentation to be set, because it copies that presentation's window attributes and
     * hooks its dismissal; a missing ConfigService or the capture config key set to false (default
     * true) skips it.
     */
    public final void showDefaultPresentation(Display display) {
        final AdaptivePresentation basePresentation = this.mPresentation;
        if (basePresentation == null) {
            BioLog.i(TAG, "show default presentation fail, base presentation null");
            return;
        }
        ConfigService configService = (ConfigService) BioServiceManager.getInstance().getBioService(ConfigService.class);
        if (configService == null || !((Boolean) configService.getConfig("capture", KEY_OPEN_DOUBLE_SCREEN_DEFAULT_BACKGROUND, true)).booleanValue()) {
            BioLog.i(TAG, "show default presentation fail, disable " + configService);
            return;
        }
        final AdaptivePresentation defaultPresentation = new AdaptivePresentation(getApplicationContext(), display, this.mStartupData.displayData, this.mStartupData.configurationData, 0);
        this.mDefaultPresentation = defaultPresentation;
        try {
            View rootView = new View(defaultPresentation.getContext());
            rootView.setBackgroundResource(R.color.rocket_quavorio_bg);
            defaultPresentation.setContentView(rootView);
            defaultPresentation.getWindow().setAttributes(basePresentation.getWindow().getAttributes());
            // Setting this listener replaces any dismiss listener already on the base
            // presentation; it ties the background's lifetime to the main presentation.
            basePresentation.setOnDismissListener(new DialogInterface.OnDismissListener() {

                public void onDismiss(DialogInterface dialog) {
                    BioLog.i(DoubleScreenService.TAG, "hide default presentation");
                    defaultPresentation.dismiss();
                }
            });
            defaultPresentation.show();
            BioLog.i(TAG, "show default presentation");
        } catch (Throwable e) {
            // Any failure, including a Throwable that is not an Exception, dismisses the
            // half-built background instead of leaving it on screen.
            BioLog.e(TAG, "show default presentation error:" + e);
            defaultPresentation.dismiss();
        }
    }

    @Override // com.alipay.zoloz.uiflow.ui.IFinishInterface
    public void finishComponent() {
        BioLog.i(TAG, "finishComponent start");
        // stopSelf is handed to ThreadUtils.execute as a named task rather than called inline on
        // the caller's thread.
        ThreadUtils.execute(new Runnable() {

            public void run() {
                DoubleScreenService.this.stopSelf();
                BioLog.i(DoubleScreenService.TAG, "finishComponent end");
            }
        }, "DoubleScreenService.stopSelf");
    }

    public AutoTestData getAutoTestData() {
        return this.mAutoTestData;
    }
}
