/*
 * Performs one-time setup of the pay-result component. The first init call stores the app id and
 * starts a background task that warms the H5 offline app, initialises NebulaPreload according to
 * the host package and configuration, and then initialises ResultPageVoice. Later init calls only
 * log.
 */
package com.alipay.dragonfly.payresult;

import app.text.LogHelper2;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.alipay.bizoperation.framework.container.module.h5view.NebulaPreload;
import com.alipay.bizoperation.framework.container.module.h5view.OfflineURL;
import com.alipay.dragonfly.framework.utils.FLog;
import com.alipay.dragonfly.payresult.module.common.PayResultConfig;
import com.alipay.dragonfly.payresult.utils.ResultPageVoice;
import com.alipay.iot.framework.api.ServiceManager;
import com.alipay.iot.framework.h5.api.H5Service;
import com.alipay.iot.framework.h5.api.InitCallback;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.mobile.nebula.util.H5Log;
import com.alipay.zoloz.common.utils.ThreadUtils;

import java.util.concurrent.atomic.AtomicBoolean;

@MpaasClassInfo(ExportJarName="unknown", Level="product", BundleName="iot-component-payresult", Product=":iot-component-payresult")
public class PayResult extends PayResultConst {
    /**
     * Flips from false to true at most once. Because it is set before the background task runs,
     * isInited reports true as soon as init is entered, even while that setup is still in
     * progress.
     */
    private static AtomicBoolean sInited = new AtomicBoolean(false);

    /**
     * This default is returned by getAppid until the first init call replaces it.
     */
    private static String sAppid = "46743330";

    public static String getAppid(){
        return sAppid;
    }

    /**
     * Only the caller that wins compareAndSet stores appid and starts the task. A later call with
     * a different appid is ignored, so getAppid keeps the first value.
     */
    public static void init(Context context, String appid) {
        H5Log.d(TAG, LogHelper2.newBuilder("init sInited=").append(sInited.get()).toString());
        if (sInited.compareAndSet(false, true)) {
            sAppid = appid;
            ThreadUtils.execute(new Runnable() {
                @Override
                public void run() {
                    FLog.i(TAG, LogHelper2.newBuilder("init mAppContext.getPackageName()=").append(context.getPackageName()).toString());
                    // Outside the "com.alipay.zoloz.smile" package, H5Service is initialised
                    // first, and the offline app is requested and loaded only when onFinish
                    // reports 0. Inside it, init is skipped and the app is requested and loaded
                    // directly, unless PayResultConfig closes pre-hot.
                    if (! TextUtils.equals(context.getPackageName(), "com.alipay.zoloz.smile")) {
                        H5Service h5Service = ServiceManager.getInstance().getService(H5Service.class);
                        if (h5Service != null) {
                            // The context must be an Application instance; otherwise this cast
                            // throws ClassCastException on the background thread.
                            h5Service.init((Application) context, new InitCallback() {
                                @Override
                                public void onFinish(int i) {
                                    FLog.i(TAG, "init onFinish ret=" + i);
                                    if (0 == i) {
                                        h5Service.requestH5App(OfflineURL.APP_ID);
                                        h5Service.loadH5App(OfflineURL.APP_ID, "0.2.2108191152.41");
                                    }
                                }
                            });
                        }
                    } else {
                        // NebulaPreload.init runs in both sub-branches; the config flag only
                        // decides whether the H5 request and load happen first.
                        if (! PayResultConfig.getInstance().closePreHotPayResult()) {
                            H5Service h5Service = ServiceManager.getInstance().getService(H5Service.class);
                            if(h5Service != null) {
                                h5Service.requestH5App(OfflineURL.APP_ID);
                                h5Service.loadH5App(OfflineURL.APP_ID, "0.2.2108191152.41");
                            }
                            NebulaPreload.getInstance().init(context);
                        } else {
                            NebulaPreload.getInstance().init(context);
                        }
                    }
                    // Runs after either branch regardless of H5Service availability, with null as
                    // the first argument.
                    ResultPageVoice.getInstance().init(null, context);
                }
            }, "PayResult-Init");
        }
    }

    public static boolean isInited() {
        return sInited.get();
    }
}
