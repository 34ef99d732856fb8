/*
 * Runs the device-stage startup work on the "device" thread of the pipeline named in the
 * constructor. When the device reports a non-empty bizTid, it first pushes that id to the offline
 * face-token service, to the log context and, as a message, to the pacemaker service. It then
 * syncs the face key ID and starts barcode listening, push, remote resources, the marketing and
 * sticker configs, the rocket view and APM tracing. The pacemaker delivery reads and writes the
 * notifier's messenger, pending queue and binding flag directly.
 * MarketingConfigManager.createInstance must run before any getInstance call that adds requests or
 * callbacks.
 */
package app.quavorio.component;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;

import com.alipay.android.phone.zoloz.gray.RemoteResService;
import com.alipay.iot.framework.api.ServiceManager;
import com.alipay.iot.framework.api.valve.ValveRunnable;
import com.alipay.iot.framework.tiny.api.TinyService;
import com.alipay.iot.middleware.device.api.DeviceInfo;
import com.alipay.iot.middleware.network.api.logging.BioLog;
import com.alipay.iot.scanfaceservice.api.barcode.OfflineBarcodeService;
import com.alipay.iot.scanfaceservice.api.ftoken.OfflineFtokenService;
import com.alipay.iot.scanfaceservice.biz.apm.APMManager;
import com.alipay.iot.scanfaceservice.zim.service.local.apsecurity.ExtEncryptService;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.general.device.service.DeviceService;
import com.alipay.zoloz.manager.PushIotCmdManager;
import com.alipay.zoloz.marketing.MarketingConfigManager;

import app.capture.pay.EffectStickerManager;
import app.capture.pay.MidaTorManager;
import app.notify.PacemakerNotifier;
import app.rocket.RocketViewManager;
import app.rocket.TinyReadyListener;
import app.quavorio.data.barcode.OfflineBarcodeManager;
import app.quavorio.marketing.MerchantExtInfoProvider;
import app.quavorio.marketing.StickerConfigCallback;

@MpaasClassInfo(BundleName = "iot-component-scanfaceui", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public class DeviceValve extends ValveRunnable {
    private static final String TAG = "DeviceValve";

    @Override
    public void run() {
        // The bizTid is read once. If it is null or empty, the whole block is skipped: no token
        // update, no log parameter and no pacemaker message are sent, but the later startup steps
        // still run.
        String bizTid = DeviceInfo.getInstance().getBizTid();
        BioLog.e(TAG, "run_bizTid:" + bizTid);
        if(!TextUtils.isEmpty(bizTid)) {
            BioLog.d(TAG, "updateOfflineToken()...:" + bizTid);
            ServiceManager.getInstance().getService(OfflineFtokenService.class).updateBizTid(bizTid);
            LoggerFactory.getLogContext().putBizExternParams("bizTid", bizTid);

            BioLog.d(TAG, "updateCommonTask()...");
            Bundle data = new Bundle();
            data.putString("bizTid", bizTid);
            // If the notifier singleton has not been created yet, the bizTid is neither sent nor
            // queued.
            PacemakerNotifier notifier = PacemakerNotifier.instance;
            if (notifier != null) {
                BioLog.d("PacemakerNotifier", "notifyUpdateCommon()");
                if (!data.isEmpty()) {
                    boolean sent;
                    // A direct send is tried only while a messenger from an earlier binding is
                    // held. Otherwise the message goes straight to the queue path.
                    if (notifier.serviceMessenger != null) {
                        Message message = Message.obtain();
                        // The same code 1033 is used as the key of the queued copy below, so a
                        // queued entry keeps the code that a direct send would carry.
                        message.what = 1033;
                        message.setData(data);
                        try {
                            notifier.serviceMessenger.send(message);
                            sent = true;
                        } catch (Throwable t) {
                            BioLog.w("PacemakerNotifier", t);
                            notifier.context.unbindService(notifier);
                            notifier.serviceMessenger = null;
                            sent = false;
                        }
                    } else {
                        sent = false;
                    }
                    // not delivered: queue the message and bind the device service once
                    if (!sent) {
                        // The queue is locked because the notifier object is shared and other
                        // callers may touch pendingMessages at the same time.
                        synchronized (notifier.pendingMessages) {
                            notifier.pendingMessages.append(1033, data);
                        }
                        // compareAndSet lets only one caller issue bindService while the flag is
                        // set, even if several runs race. Flag 1 is Context.BIND_AUTO_CREATE,
                        // which creates the service if it is not running.
                        if (notifier.bindingPending.compareAndSet(false, true)) {
                            Intent intent = new Intent(notifier.context, DeviceService.class);
                            notifier.context.bindService(intent, notifier, 1);
                        }
                    }
                }
            }
        }

        BioLog.d(TAG, "updateEncryptService()...");
        ExtEncryptService extEncryptService = ServiceManager.getInstance().getService(ExtEncryptService.class);
        // A failed key sync is only logged, so the remaining startup steps still run.
        try {
            extEncryptService.syncFaceKID();
        } catch (Throwable t) {
            BioLog.e(TAG, "updateEncryptService()...:" + t);
        }

        Context appContext = ServiceManager.getInstance().getApplicationContext();
        // Called for its side effect: the barcode manager is created with the application context
        // before the barcode service starts listening.
        OfflineBarcodeManager.getInstance(appContext);
        ServiceManager.getInstance().getService(OfflineBarcodeService.class).listenToBarcodeChange();

        PushIotCmdManager.getInstance().initPush();
        RemoteResService.getInstance().install(appContext);
        // The instance is created here so that the getInstance calls below find it when they add
        // the merchant request and the two sticker callbacks.
        MarketingConfigManager.createInstance(appContext);
        MarketingConfigManager.getInstance(appContext).addConfigRequest(new MerchantExtInfoProvider());
        MidaTorManager.getInstance(appContext).reloadConfig();
        EffectStickerManager.getInstance(appContext).refreshConfig();
        // Each callback is registered under a config name and receives that same name, so one
        // class serves both sticker configs.
        MarketingConfigManager.getInstance(appContext).registerCallback("funnyMidaTor", new StickerConfigCallback("funnyMidaTor"));
        MarketingConfigManager.getInstance(appContext).registerCallback("effectSmileSticker", new StickerConfigCallback("effectSmileSticker"));
        RocketViewManager rocketViewManager = RocketViewManager.INSTANCE;
        // Locking the singleton and checking for a null context make this set-up happen once.
        // Later runs find the context set and skip it. If Tiny is not usable yet,
        // initAfterTinyReady is deferred to a ready listener instead of being called now.
        synchronized (rocketViewManager) {
            if (rocketViewManager.context == null) {
                BioLog.i("RocketViewManager", "init");
                rocketViewManager.context = appContext;
                TinyService tinyService = ServiceManager.getInstance().getService(TinyService.class);
                if (tinyService.isCanUse()) {
                    rocketViewManager.initAfterTinyReady();
                } else {
                    tinyService.startTinyInitListener(new TinyReadyListener(rocketViewManager));
                }
            }
        }

        // init is called before startTrace so that tracing starts on an initialised manager.
        APMManager.getInstance().init(appContext);
        APMManager.getInstance().startTrace();
    }

    /**
     * Sets the thread name, priority, pipeline name and group under which the framework schedules
     * this valve.
     */
    public DeviceValve() {
        this.setThreadName("device");
        this.setPriority(0);
        this.setPipelineName("com.alipay.zoloz.DEVICE_FINISH");
        this.setGroupName("quavorio");
    }
}
