/*
 * Answers local service calls for one component id by reading an "option" and a "merchantId" from
 * the params bundle and branching to init, show, hidden, resetDf or an option error. Every branch
 * does its work inside a Runnable passed to ThreadUtils.executeSerially with the same thread name
 * and group, so the caller gets its answer later and never from localService itself. Init builds a
 * LingDongDaoServiceCallBack and registers it with the DynamicModeManager singleton as a df,
 * template counter-code or merchant service, then sends a registerSucceed event. Show and hidden
 * send idle or busy accessibility events and set merchant mode, and resetDf clears merchant mode.
 * Replies go through onSuccess or onError, or as events through the callback.
 */
package com.alipay.iot.component.bizoperation.impl.api;

import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.bizoperation.framework.booth.module.scancode.ScanCodePreHotUtil;
import com.alipay.dragonfly.booth.manager.DynamicModeManager;
import com.alipay.dragonfly.payresult.utils.AccessibilityUtils;
import com.alipay.iot.soldetec.api.service.EventMessage;
import com.alipay.iot.soldetec.api.service.LocalService;
import com.alipay.iot.framework.api.ServiceManager;
import com.alipay.iot.framework.api.component.SoldeTecComponent;
import com.alipay.iot.middleware.network.api.logging.BioLog;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.common.utils.ThreadUtils;

/**
 * 彩蛋灵动岛
 */

@MpaasClassInfo(BundleName = "iot-component-bizoperation", ExportJarName = "api", Level = "product", Product = "业务组件")
public class SoldeTecEasterLingDongDao extends SoldeTecComponent {

    /**
     * Calls whose componentId differs are only logged and get no reply; onSuccess and onError
     * apply the same check before answering.
     */
    public static final String COMPONENT_ID = "SoldeTecSmileEasterLingDongDao";

    /**
     * Bundle key holding the requested action; any value other than the four OPTION_ constants
     * below, including a missing key or null params, is answered with E00003.
     */
    public static final String OPTION_KEY = "option";
    /**
     * Type given to every EventMessage built by getEventMessage.
     */
    public static final String MESSAGE_TYPE = "lingdongdao";
    public static final String OPTION_INIT = "init";
    public static final String OPTION_SHOW = "show";
    public static final String OPTION_HIDDEN = "hidden";
    public static final String OPTION_RESET_DF = "resetDf";
    public final String TAG = getClass().getSimpleName();
    /**
     * Thread name and group passed to every executeSerially call in this class, so callback events
     * and replies are queued the same way as the option handlers.
     */
    public static final String THREAD_NAME ="SoldeTecEasterLingDongDao";
    public static final String THREAD_GROUT ="SoldeTecEasterLingDongDao";
    /**
     * merchantId value that selects the df path instead of the merchant path in init, show and
     * hidden.
     */
    public static final String MODE_DF = "df";
    /**
     * merchantId value marking a template counter code; in init it makes the merchantId,
     * cardTemplateId and cardAppId keys be removed from params before registration.
     */
    public static final String MODE_POS = "templatepos";
    public static final String KEY_MERCHANTID = "merchantId";
    public static final String KEY_EXT = "ext";
    public static final String KEY_CARD_TEMPLATEID = "cardTemplateId";
    public static final String KEY_CARDAPPID = "cardAppId";
    /**
     * Key under which the app id taken from bizEnv is written into params before the manager
     * receives them.
     */
    public static final String KEY_BPAASAPPID = "soldetecAppId";

    @Override
    public void onCreate(ServiceManager serviceManager) {

    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void localService(LocalService localService, String componentId, Bundle params, String id, Bundle bizEnv, String soldetecTraceId) {
        BioLog.i(TAG,"localService componentId=" + componentId +",id=" + id);
        if (TextUtils.equals(componentId, COMPONENT_ID)) {
            // Both stay null when params is null, which falls through every option check to the
            // E00003 branch.
            String option = null;
            String merchantId = null;
            if (params != null) {
                option = params.getString(OPTION_KEY);
            }
            if (params != null) {
                merchantId = params.getString(KEY_MERCHANTID);
            }
            BioLog.i(TAG,"localService option = " + (TextUtils.isEmpty(option)? "empty" : option) + " merchantId =" + (TextUtils.isEmpty(merchantId) ? "empty" : merchantId));
            if (TextUtils.equals(OPTION_INIT, option)) {
                ThreadUtils.executeSerially(new Runnable() {
                    @Override
                    public void run() {
                        // merchantId is read again from the same params bundle when the queued
                        // task runs.
                        String finalMerchantId = null;
                        if (params != null) {
                            finalMerchantId = params.getString(KEY_MERCHANTID);
                        }
                        // A missing or empty merchantId fails with E00001 and nothing is
                        // registered with the manager.
                        if(TextUtils.isEmpty(finalMerchantId)) {
                            onError(localService, componentId, id, "E00001", "merchantId is empty");
                        } else {
                            DynamicModeManager.getInstance().report("10111163", "E00000", "init merchantId:" + finalMerchantId);

                            // Both callback methods queue their work again through executeSerially
                            // rather than calling localService on the manager's thread.
                            LingDongDaoServiceCallBack lingDongDaoServiceCallBack = new LingDongDaoServiceCallBack() {
                                @Override
                                public void onSendEvent(EventMessage event, Bundle extra) {
                                    ThreadUtils.executeSerially(new Runnable() {
                                        @Override
                                        public void run() {
                                            localService.onEvent(componentId, event, extra, id);
                                        }
                                    }, THREAD_NAME, THREAD_GROUT);
                                }

                                @Override
                                public void onErrorCall(final String reason) {
                                    ThreadUtils.executeSerially(new Runnable() {
                                        @Override
                                        public void run() {
                                            // An empty or null reason is replaced with "has other
                                            // call" before the E00002 reply.
                                            onError(localService, componentId, id, "E00002", !TextUtils.isEmpty(reason) ? reason : "has other call");
                                        }
                                    }, THREAD_NAME, THREAD_GROUT);
                                }
                            };

                            // The first df init turns canLoad on and calls
                            // ScanCodePreHotUtil.onlyCallNewCommon; later df inits skip both while
                            // isCanLoad stays true.
                            if(TextUtils.equals(finalMerchantId, MODE_DF)) {
                                if(!DynamicModeManager.getInstance().isCanLoad()) {
                                    DynamicModeManager.getInstance().setCanLoad(true);
                                    ScanCodePreHotUtil.onlyCallNewCommon();
                                }
                                DynamicModeManager.getInstance().addDfLocalService(id, lingDongDaoServiceCallBack);
                                // startDynamic is "true" or "false" from isStart at the moment of
                                // registration, and it is sent as extra with a registerSucceed
                                // event right after the callback is added.
                                String startDynamic = DynamicModeManager.getInstance().isStart() ? "true" : "false";
                                Bundle busnessExt = new Bundle();
                                busnessExt.putString("startDynamic", startDynamic);
                                lingDongDaoServiceCallBack.onSendEvent(getEventMessage("registerSucceed", "true"), busnessExt);
                            } else {
                                // Decides whether the merchant path registers through
                                // addTempPosLocalService or addMerchantLocalService.
                                Boolean isTempGroundPlatePayLink = false;
                                if (TextUtils.equals(finalMerchantId, MODE_POS)) { //templatepos 标示模板前台码
                                    // params is non-null here because the non-empty merchantId was
                                    // read from it; the three keys are removed before the app id
                                    // is added.
                                    params.remove(KEY_MERCHANTID);
                                    params.remove(KEY_CARD_TEMPLATEID);
                                    params.remove(KEY_CARDAPPID);
                                    isTempGroundPlatePayLink = true;
                                }
                                // The app id from bizEnv is added only when present, so the
                                // manager sees soldetecAppId only in that case.
                                String appId = ExtraUtils.getAppId(bizEnv);
                                if (!TextUtils.isEmpty(appId)) {
                                    params.putString(KEY_BPAASAPPID, appId);
                                }
                                // The ext JSON is only read when merchantId was not "templatepos".
                                // For example ext {"FROM_TEMPLATEPOS":"FROM_TEMPLATEPOS"} sets the
                                // flag true, while {"FROM_TEMPLATEPOS":"1"} or a missing key
                                // leaves it false; any exception while parsing is logged and the
                                // flag stays false.
                                if (!isTempGroundPlatePayLink) { //ext参数中的状态标示是否是模板链接
                                    try {
                                        String ext = params.getString(KEY_EXT);
                                        if (ext != null) {
                                            JSONObject jsonObject = JSON.parseObject(ext);
                                            if (jsonObject.containsKey("FROM_TEMPLATEPOS")) {
                                                isTempGroundPlatePayLink = "FROM_TEMPLATEPOS".equals(jsonObject.getString("FROM_TEMPLATEPOS"));
                                            }
                                        }
                                    } catch (Exception e) {
                                        BioLog.e(TAG, e);
                                    }
                                }
                                if(isTempGroundPlatePayLink) { //模板前台码
                                    DynamicModeManager.getInstance().addTempPosLocalService(params, id, lingDongDaoServiceCallBack);
                                } else {
                                    DynamicModeManager.getInstance().addMerchantLocalService(params, id, lingDongDaoServiceCallBack);
                                }
                                String startDynamic = DynamicModeManager.getInstance().isStart() ? "true" : "false";
                                Bundle busnessExt = new Bundle();
                                busnessExt.putString("startDynamic", startDynamic);
                                lingDongDaoServiceCallBack.onSendEvent(getEventMessage("registerSucceed", "true"), busnessExt);
                            }
                        }
                    }
                }, THREAD_NAME, THREAD_GROUT);
            } else if (TextUtils.equals(OPTION_SHOW, option)) {
                //显示灵动岛岛
                final String finalMerchantId = merchantId;
                // Show path, answered with onSuccess unless a df show is rejected.
                ThreadUtils.executeSerially(new Runnable() {
                    @Override
                    public void run() {

                        // A df show is refused with E00004 while merchant mode is on; otherwise it
                        // enables loading as init does and sends an idle event.
                        if(TextUtils.equals(finalMerchantId, MODE_DF)) {
                            if (DynamicModeManager.getInstance().isMerchantMode()) {
                                //忽略给DF的显式展示
                                onError(localService, componentId, id, "E00004", "merchant ignore df show");
                                return;
                            }
                            if(!DynamicModeManager.getInstance().isCanLoad()) {
                                DynamicModeManager.getInstance().setCanLoad(true);
                                ScanCodePreHotUtil.onlyCallNewCommon();
                            }
                            AccessibilityUtils.getInstance().sendIdleEvent();
                        } else {
                            // Any non-df merchantId, including an empty one, sends an idle event,
                            // switches merchant mode on and reports the id, logged as "empty" when
                            // blank.
                            AccessibilityUtils.getInstance().sendIdleEvent();
                            //显示商家化
                            DynamicModeManager.getInstance().setMerchantMode(true);
                            DynamicModeManager.getInstance().report("10111163", "E00001", "show merchantId:" + (TextUtils.isEmpty(finalMerchantId) ? "empty" : finalMerchantId));
                        }
                        onSuccess(localService, componentId, id);
                    }
                }, THREAD_NAME, THREAD_GROUT);

            } else if (TextUtils.equals(OPTION_HIDDEN, option)) {
                //隐藏灵动岛
                final String finalMerchantId = merchantId;
                ThreadUtils.executeSerially(new Runnable() {
                    @Override
                    public void run() {

                        // A df hidden is refused with E00004 under merchant mode, the same as
                        // show.
                        if(TextUtils.equals(finalMerchantId, MODE_DF)) {
                            if (DynamicModeManager.getInstance().isMerchantMode()) {
                                //忽略给DF的隐藏展示
                                onError(localService, componentId, id, "E00004", "merchant ignore df hidden");
                                return;
                            }

                            //整体隐藏也标志着处于可以加载的状态
                            DynamicModeManager.getInstance().setCanLoad(true);
                            AccessibilityUtils.getInstance().sendBusyEvent();
                        } else {
                            // The merchant path sends a busy event and also sets merchant mode to
                            // true, as show does; only resetDf sets it to false.
                            AccessibilityUtils.getInstance().sendBusyEvent();
                            //隐藏商家化
                            DynamicModeManager.getInstance().setMerchantMode(true);
                            DynamicModeManager.getInstance().report("10111163", "E00002", "hidden merchantId:" + (TextUtils.isEmpty(finalMerchantId) ? "empty" : finalMerchantId));
                        }
                        onSuccess(localService, componentId, id);
                    }
                }, THREAD_NAME, THREAD_GROUT);
            } else if(TextUtils.equals(OPTION_RESET_DF, option)){
                //重置的强制DF模式
                ThreadUtils.executeSerially(new Runnable() {
                    @Override
                    public void run() {
                        // Once merchant mode is cleared, later df show and hidden calls are no
                        // longer refused with E00004.
                        DynamicModeManager.getInstance().setMerchantMode(false);
                        onSuccess(localService, componentId, id);
                    }
                }, THREAD_NAME, THREAD_GROUT);
            } else {
                //options 参数就错了
                ThreadUtils.executeSerially(new Runnable() {
                    @Override
                    public void run() {
                        onError(localService, componentId, id, "E00003", "option is error");
                    }
                }, THREAD_NAME, THREAD_GROUT);
            }
        }
    }

    /**
     * Replies with code 1000 and subCode E00000; it does nothing for a foreign componentId.
     */
    private void onSuccess(LocalService localService, String componentId, String id){
        if (TextUtils.equals(componentId, COMPONENT_ID)) {
            Bundle result = new Bundle();
            result.putInt("code", 1000);
            result.putString("subCode", "E00000");
            result.putString("subMsg", "调用成功");
            localService.onResult(componentId, LocalService.buildResult(true, "E00000", "调用成功", result), id);
        }
    }

    /**
     * Replies with code 1001 and the given subCode and message in the result bundle; buildResult
     * gets true as its first argument, as in onSuccess.
     */
    private void onError(LocalService localService, String componentId, String id, String subCode, String subMsg){
        if (TextUtils.equals(componentId, COMPONENT_ID)) {
            Bundle result = new Bundle();
            result.putInt("code", 1001);
            result.putString("subCode", subCode);
            result.putString("subMsg", subMsg);
            localService.onResult(componentId, LocalService.buildResult(true, subCode, subMsg, result), id);
        }
    }

    @Override
    public void onDismiss(String s, Bundle bundle, String s1) {

    }

    /**
     * Returns null when either argument is empty; otherwise ("registerSucceed", "true") becomes
     * the JSON {"eventType":"registerSucceed","eventData":"true"} wrapped with type "lingdongdao".
     * Both callers pass non-empty literals.
     */
    private EventMessage getEventMessage (String eventType, String eventData) {
        if (TextUtils.isEmpty(eventType) || TextUtils.isEmpty(eventData)) return null;
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("eventType", eventType);
        jsonObject.put("eventData", eventData);
        return EventMessage.build(MESSAGE_TYPE, jsonObject.toJSONString());
    }
    /**
     * Each init call creates one implementation bound to that request's localService, componentId
     * and id, and hands it to DynamicModeManager.
     */
    @MpaasClassInfo(BundleName = "iot-component-bizoperation", ExportJarName = "api", Level = "product", Product = "业务组件")
    public interface LingDongDaoServiceCallBack {
        /**
         * 回调
         * @param eventMessage
         * @param extra
         */
        void onSendEvent(EventMessage eventMessage, Bundle extra);

        /**
         * 已有其他业务接入
         * @param reason
         */
        void onErrorCall(String reason);
    }
}
