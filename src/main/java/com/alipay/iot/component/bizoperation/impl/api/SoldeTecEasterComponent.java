/*
 * Serves "BPaaSEasterV1" requests by asking BizOperationService to preload a booth for the
 * incoming token. It remembers the last token, so a repeated token gets an immediate Q30000
 * success without a new preload. An Observer registered on CompObserverManager watches smile
 * status updates. On status 1001, unless it comes within one second of the previous one, it asks
 * the service to clear the booth for the remembered token. The nested SmileEasterCallback holds
 * the LocalService weakly and forwards responses and errors. When an event carries a boothToken
 * the service still contains, it requests a render with itself as the callback.
 */
package com.alipay.iot.component.bizoperation.impl.api;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.alipay.bizoperation.framework.booth.api.BoothCallback;
import com.alipay.soldetec.payresult.api.PayResultComponent;
import com.alipay.dragonfly.framework.utils.FLog;
import com.alipay.iot.soldetec.api.service.LocalService;
import com.alipay.iot.component.bizoperation.api.BizOperationService;
import com.alipay.iot.framework.api.ServiceManager;
import com.alipay.iot.framework.api.component.SoldeTecComponent;
import com.alipay.iot.framework.soldetec.api.common.ECode;
import com.alipay.iot.middleware.network.api.logging.BioLog;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.uiflow.observers.CompObserverManager;
import com.alipay.iot.component.bpaasbox.biz.others.observer.CompSmileStatusData;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;

/**
 * 展商盒子组件
 */
@MpaasClassInfo(BundleName = "iot-component-bizoperation", ExportJarName = "api", Level = "product", Product = "业务组件")
public class SoldeTecEasterComponent extends SoldeTecComponent  {

    public static final String COMPONENT_ID = "BPaaSEasterV1";
    public static final String  TAG = SoldeTecEasterComponent.class.getSimpleName();
    /**
     * The last token received, used for the duplicate check and by closeSmileEaster. Nothing in
     * this class resets it.
     */
    private String mCurFtoken;
    // 防止重复点击的最小间隔（毫秒）
    private static final int MIN_CLICK_DELAY_TIME = 1000;
    /**
     * Static, so the one-second window is shared by all instances. isFastClick both reads and
     * updates it.
     */
    private static long lastClickTime;

    @Override
    public void onCreate(ServiceManager serviceManager) {
    }

    @Override
    public void localService(LocalService localService, String componentId, Bundle params, String id, Bundle bundle, String soldeTecTraceId) {

        // ftoken is "" when params is null, and null when params lacks "token". TextUtils.equals
        // treats two nulls as equal.
        String ftoken = "";
        if(params!=null) {
            ftoken = params.getString("token");
        }

        BioLog.i(TAG, "localService ftoken="+ftoken);

        // 重复加载，直接回调成功
        if(TextUtils.equals(mCurFtoken,ftoken)){
            BioLog.i(TAG, "ftoken is duplicate!!!");
            onSuccess(localService,componentId,id);
            return ;
        }
        mCurFtoken = ftoken;

        // Observer 注册，为了跟进笑脸状态，在关闭
        CompObserverManager.getInstance().deleteObserver(mWather);
        CompObserverManager.getInstance().addObserver(mWather);


        // 核心流程
        SmileEasterCallback callback = new SmileEasterCallback(localService,componentId,id);
        preload(componentId, mCurFtoken, callback);
    }


    // 里层
    private void preload(String componentId, String token, BoothCallback callback) {
        // Fixed preload request: tokenType securityCode, the default spaceCode D_RESULT_CAIDAN and
        // caller SMILE.
        Map<String, Object> param = new HashMap<String, Object>();
        param.put("option", "preload");
        param.put("token", token);
        param.put("tokenType", "securityCode");
        param.put("spaceCode", "D_RESULT_CAIDAN");
        param.put("componentId", componentId);
        param.put("caller", "SMILE");

        // Without the service the failure is only logged, and the request receives no result.
        BizOperationService bizOperationService = ServiceManager.getInstance().getService(BizOperationService.class);
        if(bizOperationService!=null) {
            bizOperationService.boothPreload(getContext(), param, callback);
        }else{
            BioLog.e("[preload] payResultComponent=null");
        }
    }

    @Override
    public void onDismiss(String componentId, Bundle params, String id) {
        BioLog.i(TAG, "onDismiss componentId=" + componentId + ",id=" + id);
    }

    @Override
    public void onDestroy() {
    }

    /**
     * Example: lastClickTime 10000 and now 10500 gives a 500 ms gap, below 1000, so the call
     * returns true. lastClickTime is updated even then, so taps every 600 ms keep returning true.
     * The first call, with lastClickTime 0, returns false.
     */
    public static boolean isFastClick() {
        boolean flag = false;
        long curClickTime = System.currentTimeMillis();
        if ((curClickTime - lastClickTime) < MIN_CLICK_DELAY_TIME) {
            flag = true;
        }
        lastClickTime = curClickTime;
        return flag;
    }

    /**
     * Besides answering the caller, this reports the Q30000 outcome under the label "smileEggbox"
     * when PayResultComponent is available.
     */
    private void onSuccess(LocalService localService,String componentId, String id) {
        String code = "Q30000";
        String msg = "调用成功";
        Bundle bundle = LocalService.buildResult(true, code, msg, null);
        // 上报状态
        PayResultComponent payResultComponent = ServiceManager.getInstance().getComponent(PayResultComponent.class);
        if(payResultComponent!=null){
            payResultComponent.spmReportRespose("smileEggbox", code, msg);
        }else{
            BioLog.i("[onSuccess] payResultComponent=null");
        }

        localService.onResult(componentId, bundle, id);

    }

    // after cancel scan page
    public void closeSmileEaster() {
        // The callback is null, so the outcome of the clear is not reported. mCurFtoken is not
        // cleared, so the same token arriving afterwards is still answered as a duplicate.
        Map<String, Object> clearparam = new HashMap<String, Object>();
        clearparam.put("option", "stop");
        clearparam.put("token", mCurFtoken);
        clearparam.put("tokenType", "boothToken");
        clearparam.put("componentId", COMPONENT_ID);
        clearparam.put("caller", "SMILE");

        BizOperationService bizOperationService = ServiceManager.getInstance().getService(BizOperationService.class);
        if(bizOperationService!=null) {

            bizOperationService.boothClearAll(getContext(), clearparam, null);
        }else{
            BioLog.e(TAG,"[closeSmileEaster] bizOperationService=null");
        }

    }

    /**
     * 监听者
     */
    private Observer mWather = new Observer() {
        @Override
        public void update(Observable arg0, Object arg1) {
            String tag = "update";
            if(arg1 instanceof CompSmileStatusData){
                CompSmileStatusData smileStatusData = ((CompSmileStatusData)arg1);
                BioLog.i(TAG,tag+" smileStatusData.status="+smileStatusData.status);
                // 1001: 点击关闭，此时清理资源
                if(smileStatusData.status == 1001) {

                    if(!isFastClick()) { //走到这里再过滤一次，防止前面有人为过滤

                        // 这块如果要退出，就要把资源清理，还要把逻辑停止，不然影响体验
                        closeSmileEaster();

                    }

                }
            }

        }
    };

    @MpaasClassInfo(BundleName = "iot-component-bizoperation", ExportJarName = "api", Level = "product", Product = "业务组件")
    private static class SmileEasterCallback implements BoothCallback{

        WeakReference<LocalService> mLocalService;
        String mComponentId= "";
        String mId= "";
        Context mContext;

        public SmileEasterCallback(LocalService localService, String componentId, String id) {
            mLocalService = new WeakReference<LocalService>(localService);
            // Read when the callback is built, so localService must be non-null here. The context
            // stays available for onRender even after the weak reference is cleared.
            mContext = localService.getApplicationContext();
            mComponentId = componentId;
            mId = id;

        }

        @Override
        public void onResponse(Map<String, Object> info) {
            // If the LocalService has been collected, the response is only logged.
            LocalService localService = mLocalService.get();
            if (localService != null) {
                String boothToken;
                String subCode;
                String subMsg;
                Bundle bundle = new Bundle();
                boothToken = (String) info.get("boothToken");
                subCode = (String) info.get("subCode");
                subMsg = (String) info.get("subMsg");
                if (!TextUtils.isEmpty(boothToken)) {
                    bundle.putString("boothToken", boothToken);
                }

                if (!TextUtils.isEmpty(subCode)) {
                    bundle.putString("subCode", subCode);
                }
                if (!TextUtils.isEmpty(subMsg)) {
                    bundle.putString("subMsg", subMsg);
                }

                // Success is always reported as E00000, with the booth token and sub-codes carried
                // in the bundle.
                Bundle result = LocalService.buildResult(true, "E00000",ECode.getMessage("E00000"), bundle);
                localService.onResult(mComponentId, result, mId);
            }else{
                FLog.e(TAG,"localService is null,info="+info);
            }
        }

        @Override
        public void onError(String subCode, String subMessage, Map<String, String> infoMap) {

            LocalService localService = mLocalService.get();
            if (localService != null) {
                // infoMap is not forwarded. If the LocalService has been collected, the error is
                // dropped silently.
                Bundle result = LocalService.buildResult(false, subCode, subMessage, null);
                if (localService != null) {
                    localService.onResult(mComponentId, result, mId);
                } else {

                  FLog.e(TAG,"localService is null,subCode=" + subCode + ",subMsg=" + subMessage);
                }
            }
        }

        @Override
        public void onEvent(Map<String, String> info) {

            if (info!=null) {
                // The event returns early only when the LocalService is still alive; otherwise it
                // falls through to the boothToken check.
                if (TextUtils.equals(info.get("type"), "SYS_MESSAGE_TYPE_COMP_SHOW")) {
                    LocalService localService = mLocalService.get();
                    if (localService != null) {
                        localService.onCompShow(mComponentId, new Bundle(), mId);
                        return;
                    }
                }
            }

            // 收到boothToken时渲染
            String boothToken =  info.get("boothToken");
            // Events without a boothToken trigger nothing.
            if (!TextUtils.isEmpty(boothToken)) {
                onRender(mLocalService.get(),boothToken);
            }

        }

        @Override
        public void enableOnEventByJson(boolean enable) {
            //do nothing
        }

        /**
         * Renders only if the service still contains the token. Passing this as the callback means
         * the render's responses and events return here and are answered under the same component
         * id and request id.
         */
        public void onRender(LocalService localService,String boothToken) {

            BizOperationService bizOperationService = ServiceManager.getInstance().getService(BizOperationService.class);

            if(bizOperationService!=null) {
                boolean result = bizOperationService.boothContain(boothToken);
                if (result) {
                    Map<String, Object> renderparam = new HashMap<String, Object>();
                    renderparam.put("option", "render");
                    renderparam.put("token", boothToken);
                    renderparam.put("tokenType", "boothToken");
                    renderparam.put("componentId", mComponentId);
                    // Uses the application context captured in the constructor rather than the
                    // localService argument.
                    bizOperationService.boothRender(mContext, renderparam, this);
                } else {
                    BioLog.e(TAG,"boothToken is removed");
                }
            }else {
                BioLog.e("[onRender] bizOperationService=null");
            }
        }
    }


}
