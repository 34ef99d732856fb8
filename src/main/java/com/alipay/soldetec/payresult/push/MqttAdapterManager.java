/*
 * Routes pushed notification messages to the components that handle them by registering callbacks
 * with OpeNotiService. init runs four setup methods, and each one looks up the service and
 * registers one anonymous NotiCallback that names a biz name and product name pair from the
 * constants below. Booth content and both result page products are passed to
 * PayResultComponent.mqttPush with a channel key, while marketing content goes to
 * BizOperationService. The closeRocketPage flag in PayResultConfig is read on every message and
 * decides which of the two result page products is shown and which is only reported.
 */
package com.alipay.soldetec.payresult.push;

import android.content.Context;

import com.alipay.soldetec.payresult.api.PayResultComponent;
import com.alipay.dragonfly.payresult.QCode;
import com.alipay.dragonfly.payresult.module.common.PayResultConfig;
import com.alipay.dragonfly.payresult.utils.PaySpmReportUtils;
import com.alipay.iot.component.bizoperation.api.BizOperationService;
import com.alipay.iot.framework.api.ServiceManager;
import com.alipay.iot.middleware.network.api.logging.BioLog;
import com.alipay.iot.middleware.network.api.notification.NotiCallback;
import com.alipay.iot.middleware.network.api.notification.OpeNotiService;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.manager.MqttManager;

@MpaasClassInfo(BundleName = "iot-component-payresult", ExportJarName = "unknown", Level = "product", Product = ":iot-component-payresult")
public class MqttAdapterManager {

    private static final String TAG = MqttAdapterManager.class.getSimpleName();
    /**
     * Biz names returned by getBizName: iotbsp is paired with the booth content and result page
     * products, and iotdsp with the container and marketing products.
     */
    public final static String PUSH_IOT_BSP = "iotbsp";
    public final static String PUSH_IOT_DSP = "iotdsp";

    /**
     * Product names returned by getProductName, where each one together with its biz name
     * identifies one registered subscription.
     */
    public final static String PUSH_IOT_DSP_PAYRESULT = "iotContainerContent";
    public final static String PUSH_IOT_BOOTH_CONTENT = "iotBoothContent";
    public final static String PUSH_IOT_RESULT_PAGE = "iotResultPage";
    public final static  String PUSH_IOT_DSP_BOOTH_CONTENT = "iotMarketingContent";

    /**
     * Created lazily by getInstance and never cleared here.
     */
    private static MqttAdapterManager sInstance;
    private Context mContext;

    private MqttManager mMqttManager = null;

    private MqttAdapterManager(Context context) {
        // Keeps only the application context. The context passed to any later getInstance call is
        // ignored.
        mContext = context.getApplicationContext();
    }

    /**
     * Double-checked lazy creation: only the first call's context is used, and that first context
     * must not be null, since the constructor calls getApplicationContext on it.
     */
    public static MqttAdapterManager getInstance(Context context) {
        if (sInstance == null) {
            synchronized (MqttAdapterManager.class) {
                if (sInstance == null) {
                    sInstance = new MqttAdapterManager(context);
                }
            }
        }

        return sInstance;
    }

    //iotbsp处理广告信息
    /**
     * iotbspProductId: iotBoothContent
     * biz_name: iotbsp
     */
    private void initBoothContent() {
        // Looked up again in each setup method, so a missing service skips only this callback, and
        // a later init call may still register it.
        OpeNotiService notificationService = ServiceManager.getInstance().getService(OpeNotiService.class);
        if (notificationService != null) {
            NotiCallback notiCallback = new NotiCallback() {
                @Override
                public void onResponse(String msg) {
                    // The component is looked up for each message, so one that appears after init
                    // still receives messages. If it is missing, the message is dropped and
                    // logged.
                    PayResultComponent payResultComponent = ServiceManager.getInstance().getComponent(PayResultComponent.class);
                    if (payResultComponent != null) {
                        // This key equals PUSH_IOT_BOOTH_CONTENT and tells the component which
                        // channel the message came from.
                        payResultComponent.mqttPush("iotBoothContent", msg);
                    } else {
                        BioLog.e("[initBoothContent][onResponse] payResultComponent=null");
                    }

                    // Logged after dispatch, whether or not the component was found.
                    BioLog.i(TAG, "OpeNoti iotbsp Response is " + msg);
                }

                @Override
                public String getBizName() {
                    // Paired with getProductName, this names the subscription as iotbsp with
                    // iotBoothContent.
                    return PUSH_IOT_BSP;
                }

                @Override
                public String getProductName() {
                    return PUSH_IOT_BOOTH_CONTENT;
                }
            };
            // The callback is held only by the service, and the manager keeps no reference to it,
            // so it cannot be unregistered from here.
            notificationService.register(notiCallback);

        } else {
            BioLog.e(TAG, "OpeNotiService is null");
        }
    }

    //iotdsp的营销类广告
    /**
     * iotdspProductId: iotMarketingContent
     */
    private void initDspBoothContent(){
        OpeNotiService notificationService = ServiceManager.getInstance().getService(OpeNotiService.class);
        if(notificationService != null){
            NotiCallback notificationCallback =  new NotiCallback() {
                @Override
                public void onResponse(String msg) {
                    // The raw message is logged before the service lookup, so it appears even when
                    // delivery fails.
                    BioLog.i(TAG,"[initDspBoothContent] msg:" + msg);
                    //对外直接推送广告信息
                    BizOperationService bizOperationService = ServiceManager.getInstance().getService(BizOperationService.class);
                    if(bizOperationService != null){
                        // The message string is passed on unchanged, so this product bypasses both
                        // PayResultComponent and the closeRocketPage flag.
                        bizOperationService.pushBoothContent(msg);
                    }else {
                        BioLog.i(TAG,"[initDspBoothContent] bizOperationService is null");
                    }
                }

                @Override
                public String getBizName() {
                    return PUSH_IOT_DSP;
                }

                @Override
                public String getProductName() {
                    return PUSH_IOT_DSP_BOOTH_CONTENT;
                }
            };
            notificationService.register(notificationCallback);
        }else {
            BioLog.e(TAG,"[initDspBoothContent] notificationService is null");
        }
    }


    //iotbsp的结果页
    /**
     * platformProductId: iotResultPage
     * biz_name: iotbsp
     */
    private void initPayresult() {
        OpeNotiService notificationService = ServiceManager.getInstance().getService(OpeNotiService.class);
        if (notificationService != null) {
            NotiCallback notiCallback = new NotiCallback() {
                @Override
                public void onResponse(String msg) {
                    // The two result page channels are exclusive on closeRocketPage. When it is
                    // true, iotResultPage messages are shown and iotContainerContent messages are
                    // only reported. When it is false, the reverse holds.
                    if (PayResultConfig.getInstance().closeRocketPage()) {
                        PayResultComponent payResultComponent = ServiceManager.getInstance().getComponent(PayResultComponent.class);
                        if (payResultComponent != null) {
                            // This key equals PUSH_IOT_RESULT_PAGE and names the channel for the
                            // component.
                            payResultComponent.mqttPush("iotResultPage", msg);
                        } else {
                            BioLog.e("[initPayresult][onResponse] payResultComponent=null");
                        }
                    } else {
                        // The report value is Q30320_VALUE followed by the product name in
                        // brackets, here "[iotResultPage]".
                        String value = QCode.Q30320_VALUE + "[iotResultPage]";
                        // Reporting replaces display here, and the message itself is not forwarded
                        // anywhere.
                        PaySpmReportUtils.reportException(QCode.Q30320, value);
                    }
                    // Logged in both branches, so a reported message still leaves its content in
                    // the log.
                    BioLog.i(TAG, "OpeNoti Response is " + msg);
                }

                @Override
                public String getBizName() {
                    return PUSH_IOT_BSP;
                }

                @Override
                public String getProductName() {
                    return PUSH_IOT_RESULT_PAGE;
                }
            };
            notificationService.register(notiCallback);

        } else {
            BioLog.e(TAG, "OpeNotiService is null");
        }
    }


    //iotdsp
    /**
     * platformProductId: iotContainerContent
     * biz_name: iotdsp
     */
    private void initRocketResultContent() {
        OpeNotiService notificationService = ServiceManager.getInstance().getService(OpeNotiService.class);
        if(notificationService != null){
            NotiCallback notiCallback = new NotiCallback() {
                @Override
                public void onResponse(String msg) {
                    // Mirror of initPayresult: here a true flag means the message is only
                    // reported, not shown.
                    if(PayResultConfig.getInstance().closeRocketPage()){
                        // Builds Q30320_VALUE plus "[iotContainerContent]", so reports from the
                        // two result page channels differ only in the bracketed product name.
                        String value = QCode.Q30320_VALUE + "[iotContainerContent]";
                        PaySpmReportUtils.reportException(QCode.Q30320, value);
                    }else {
                        PayResultComponent payResultComponent = ServiceManager.getInstance().getComponent(PayResultComponent.class);
                        if (payResultComponent != null) {
                            // This key equals PUSH_IOT_DSP_PAYRESULT.
                            payResultComponent.mqttPush("iotContainerContent", msg);
                        } else {
                            BioLog.e("[initRocketResultContent][onResponse] payResultComponent=null");
                        }
                    }
                    BioLog.i(TAG, "OpeNoti iotdsp Response is " + msg);
                }

                @Override
                public String getBizName() {
                    return PUSH_IOT_DSP;
                }

                @Override
                public String getProductName() {
                    return PUSH_IOT_DSP_PAYRESULT;
                }
            };
            notificationService.register(notiCallback);

        }else {
            BioLog.e(TAG,"OpeNotiService is null");
        }
    }

    /**
     * Each call creates and registers four new callback objects. Without OpeNotiService nothing is
     * registered and only errors are logged.
     */
    public void init() {
        // The four registrations are independent, each looking up OpeNotiService on its own, so
        // this order only sets the order of registration and of any error logs.
        initPayresult();
        initBoothContent();
        initRocketResultContent();
        initDspBoothContent();
    }
}
