/*
 * Serves requests for the component id "BoothLocalServiceV6". It reads the option from params.
 * "preload" queues a background task that classifies the token by tokenType, sets the shared
 * SpmReportUtils event context, reports a payment action and passes the request to
 * BoothTokenLocalService. Any other option first logs event 101156 when a trace id is present,
 * then queues the request to BoothLocalService. Both paths run the hand-off through
 * ThreadUtils.executeSerially, so localService returns before either service is called. The
 * lifecycle callbacks do nothing.
 */
package com.alipay.iot.component.bizoperation.impl.api;

import android.os.Bundle;
import android.text.TextUtils;

import com.alipay.bizoperation.framework.replays.EventCommonExt;
import com.alipay.soldetec.payresult.impl.booth.BoothLocalService;
import com.alipay.soldetec.payresult.impl.booth.BoothTokenLocalService;
import com.alipay.dragonfly.payresult.utils.BundleUtils;
import com.alipay.dragonfly.payresult.utils.SpmReportUtils;
import com.alipay.iot.soldetec.api.service.LocalService;
import com.alipay.iot.framework.api.ServiceManager;
import com.alipay.iot.framework.api.component.SoldeTecComponent;
import com.alipay.iot.middleware.network.api.logging.AlipayLoggerFactory;
import com.alipay.iot.middleware.network.api.logging.BioLog;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.common.utils.ThreadUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 展商盒子组件
 */
@MpaasClassInfo(BundleName = "iot-component-bizoperation", ExportJarName = "api", Level = "product", Product = "业务组件")
public class SoldeTecBoothComponentV2 extends SoldeTecComponent {
    /**
     * getClass() is resolved at runtime, so a subclass such as SoldeTecEasterBoothComponent logs
     * under its own simple name.
     */
    public final String TAG = getClass().getSimpleName();

    /**
     * A static field, so a subclass that declares its own COMPONENT_ID hides this one rather than
     * overriding it; the comparisons in this class still use this value.
     */
    public static final String COMPONENT_ID = "BoothLocalServiceV6";

    public void onCreate(ServiceManager serviceManager) {

    }


    /**
     * When componentId does not match, the only effect is the log line; no result is sent back
     * through localService.
     */
    public void localService(final LocalService localService, final String componentId, final Bundle params,
                             final String id, final Bundle extra, final String soldeTecTraceId) {
        BioLog.i(TAG, "localService componentId=" + componentId + ",id=" + id);

        if (TextUtils.equals(componentId, COMPONENT_ID)) {
            String option = null;
            // When params is null, option stays null, so the request takes the normal-load branch.
            if (params!=null) {
                option = params.getString(OPTION_KEY);
            }
            // 预加载
            if (TextUtils.equals(option, OPTION_PRELOAD)) {
                // params cannot be null here, because a non-null "preload" option could only have
                // been read from it. The appid from extra is added before the task is queued, so
                // the token service finds it in params.
                params.putString("appid",BundleUtils.getAppId(extra));
                ThreadUtils.executeSerially(new Runnable() {
                    @Override
                    public void run() {
                        LoggerFactory.getLogContext().putBizExternParams("payTraceId",soldeTecTraceId);
                        // These defaults ("face" scene and payType, token used as tradeNo) apply
                        // to any tokenType other than "tradeNo" or "barCode", including a missing
                        // one.
                        String scene = "face";
                        String token = params.getString(TOKEN_KEY);
                        String tokenType = params.getString(TOKEN_TYPE_KEY);
                        String tradeNo;
                        String barCode;
                        String payType = "face";
                        // Example mappings. "tradeNo" gives scene userScan, payType other_bar,
                        // tradeNo=token, barCode "". "barCode" gives scene dvcScan, payType
                        // alipay_bar, barCode=token, tradeNo "".
                        if("tradeNo".equals(tokenType)){
                            scene = "userScan";
                            payType = "other_bar";
                            tradeNo = token;
                            barCode = "";
                        }else if("barCode".equals(tokenType)){
                            scene = "dvcScan";
                            barCode = token;
                            tradeNo = "";
                            payType = "alipay_bar";
                        }else{
                            barCode = "";
                            tradeNo = token;
                        }

                        EventCommonExt ext = new EventCommonExt.Builder()//
                                .setParam1(soldeTecTraceId) //bpaas链路id
                                .setParam2(token) //boothtoken
                                .build();
                        // Set before payActionAfter, so this trace id and token are the ones in
                        // place when that report is made.
                        SpmReportUtils.setEventCommonExt(ext);

                        SpmReportUtils.payActionAfter(payType, tradeNo, barCode, "boothbox", scene, "3.0");
                        //直接调用token预加载接口
                        BoothTokenLocalService.getInstance().localService(localService,componentId,params,id);
                    }
                },"BoothTokenService","BoothTokenService");
                // 正常加载
            } else {
                //上报事件
                if (TextUtils.equals(componentId, COMPONENT_ID) && !TextUtils.isEmpty(soldeTecTraceId)) {
                    // The componentId test repeats the outer check, so in practice only an empty
                    // trace id skips the event. boothToken is null when params or its key is
                    // missing, and that null is stored as business_id.
                    String boothToken = params != null ? params.getString("boothToken") : null;
                    Map<String, String> args = new HashMap<String, String>();
                    args.put("unique_id", soldeTecTraceId);
                    args.put("business_id", boothToken);
                    args.put("biz_code", componentId);

                    EventCommonExt ext = new EventCommonExt.Builder()//
                            .setParam1(soldeTecTraceId) //bpaas链路id
                            .setParam2(boothToken) //boothtoken
                            .build();
                    SpmReportUtils.setEventCommonExt(ext);

                    // Logged on the calling thread, so the event always precedes the queued load.
                    AlipayLoggerFactory.getEventLogger().event("101156", "soldetec", args);

                }
                // The load is queued even when no event was logged, that is, when the trace id is
                // empty.
                ThreadUtils.executeSerially(new Runnable() {
                    @Override
                    public void run() {
                        // getContext() is read when the task runs, not when it is queued. Null params
                        // load as an empty request, which the booth service answers as missing its token.
                        BoothLocalService.getInstance(getContext()).localService(localService, componentId, params != null ? params : new Bundle(), id);
                    }
                },"BoothLocalService","BoothLocalService");
            }
        }
    }

    public void onDismiss(String componentId, Bundle params, String id) {

    }

    public void onDestroy() {

    }

    /**
     * Bundle keys and option values shared with subclasses. This class reads only OPTION_KEY,
     * OPTION_PRELOAD, TOKEN_KEY and TOKEN_TYPE_KEY; stop, render and queryBoothData are dispatched
     * in SoldeTecEasterBoothComponent.
     */
    public static final String TOKEN_KEY = "token";
    public static final String TOKEN_TYPE_KEY = "tokenType";
    public static final String OPTION_KEY = "option";
    public static final String OPTION_PRELOAD = "preload";
    public static final String OPTION_STOP = "stop";
    public static final String OPTION_RENDER = "render";
    public static final String OPTION_QUERY_BOOTH_DATA= "queryBoothData";
}
