/*
 * Serves "SmileEasterLocalService" requests. It copies params into a map, reads spaceCode, appId
 * and enableOnEventByJson from the JSON string under "ext", and fills in defaults for spaceCode,
 * caller and appid. It then asks BoothFactory for an IotComponent and calls preload, clearAll or
 * render according to the option. An anonymous BoothCallback turns the booth's responses, errors
 * and events into LocalService onResult, onEvent and onCompShow calls. After each response or
 * error it resets the shared SpmReportUtils event context. Bad input is answered at once with
 * Q70113 when params cannot be converted, or E69003 when the option is unknown.
 */
package com.alipay.iot.component.bizoperation.impl.api;

import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alipay.bizoperation.framework.booth.api.BoothCallback;
import com.alipay.bizoperation.framework.utils.StringUtils;
import com.alipay.dragonfly.booth.module.component.BoothFactory;
import com.alipay.dragonfly.booth.module.component.IotComponent;
import com.alipay.dragonfly.payresult.utils.BundleUtils;
import com.alipay.dragonfly.payresult.utils.SpmReportUtils;
import com.alipay.iot.soldetec.api.service.EventMessage;
import com.alipay.iot.soldetec.api.service.LocalService;
import com.alipay.iot.framework.api.ServiceManager;
import com.alipay.iot.framework.soldetec.api.common.ECode;
import com.alipay.iot.middleware.network.api.logging.BioLog;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.common.utils.Converter;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * 展商盒子组件
 */
@MpaasClassInfo(BundleName = "iot-component-bizoperation", ExportJarName = "api", Level = "product", Product = "业务组件")
public class SoldeTecEasterBoothComponent extends SoldeTecBoothComponentV2 {
    /**
     * Hides the parent's "BoothLocalServiceV6"; because localService is overridden, the parent's
     * preload/load path never runs for this class.
     */
    public static final String COMPONENT_ID = "SmileEasterLocalService";

    @Override
    public void onCreate(ServiceManager serviceManager) {

    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void localService(final LocalService localService, final String componentId, final Bundle params,
                             final String id, final Bundle extra,final String soldeTecTraceId) {
        BioLog.i(TAG, "localService componentId=" + componentId + ",id=" + id+",params=" + params);
        if (TextUtils.equals(componentId, COMPONENT_ID)) {
            // 正常加载
            BoothCallback callback = new BoothCallback() {
                // Set from the "enableOnEventByJson" entry in ext before the booth call starts.
                boolean enableOnEventByJson =false;
                @Override
                public void onResponse(Map<String, Object> info) {
                    // The casts require "code" to be an Integer and the other entries to be
                    // Strings. Null or empty strings are left out of the bundle instead of being
                    // stored as "".
                    if (localService != null) {
                        String boothToken;
                        String subCode;
                        String subMsg;
                        String ext;
                        Integer code;

                        Bundle bundle = new Bundle();
                        boothToken = (String) info.get("boothToken");
                        subCode = (String) info.get("subCode");
                        subMsg = (String) info.get("subMsg");
                        ext = (String) info.get("ext");
                        code = (Integer) info.get("code");

                        if (code != null) {
                            bundle.putInt("code",code);
                        }

                        if (!TextUtils.isEmpty(boothToken)) {
                            bundle.putString("boothToken", boothToken);
                        }

                        if (!TextUtils.isEmpty(subCode)) {
                            bundle.putString("subCode", subCode);
                        }

                        if (!TextUtils.isEmpty(subMsg)) {
                            bundle.putString("subMsg", subMsg);
                        }
                        if (!TextUtils.isEmpty(ext)) {
                            bundle.putString("ext", ext);
                        }

                        // 成功时统一返回E00000
                        Bundle result = LocalService.buildResult(true, "E00000",ECode.getMessage("E00000"), bundle);

                        localService.onResult(componentId, result, id);
                    }else{
                        BioLog.e(TAG,"localService is null,info="+info);
                    }

                    //MPaaS回调了,我把之前的Event信息重置
                    SpmReportUtils.resetEventCommonExt();
                }

                @Override
                public void onError(String subCode, String subMessage, Map<String, String> info) {

                    // Copying into a new map lets Collections.unmodifiableMap return it typed as
                    // Map<String, Object>, the type mapToBundle takes. A null info leaves args
                    // null, and args is then replaced by an empty Bundle.
                    Map<String, String> message = new HashMap<String, String>();
                    if (info != null) {
                        message.putAll(info);
                    }

                    Bundle args = null;
                    if (info != null) {
                        Map<String, Object> map = Collections.unmodifiableMap(message);
                        args = Converter.mapToBundle(map);
                    }

                    if (args == null) {
                        args = new Bundle();
                    }
                    // Written after the info entries, so these overwrite any "subCode" or "subMsg"
                    // keys that came from info.
                    args.putString("subCode", subCode);
                    args.putString("subMsg", subMessage);
                    // The booth's subCode becomes the result code itself. For example, an error
                    // with subCode X is delivered to the caller with code X and message
                    // subMessage.
                    Bundle result = LocalService.buildResult(true, subCode, subMessage, args);
                    if (localService != null) {
                        localService.onResult(componentId, result, id);
                    }else{
                        BioLog.e(TAG,"localService is null,subCode="+subCode+",subMsg="+subMessage);
                    }

                    //MPaaS回调了,我把之前的Event信息重置
                    SpmReportUtils.resetEventCommonExt();
                }

                @Override
                public void onEvent(final Map<String, String> info) {
                    BioLog.e(TAG,"localService [onEvent]  localService:"+localService +" info:"+info);
                    // Any exception while forwarding is only logged, so it never reaches whoever
                    // raised the booth event.
                    try {
                        if (localService != null && info != null) {
                            //如果是组件展示事件，单独通知
                            if(info.containsKey("type")&& TextUtils.equals(info.get("type"),"SYS_MESSAGE_TYPE_COMP_SHOW")){
                                localService.onCompShow(componentId, extra, id);
                            }else {
                                // Each entry is put into the bundle as a string, and the same map
                                // is serialised to JSON as the EventMessage body.
                                Bundle bundle = new Bundle();
                                for (String key : info.keySet()) {
                                    bundle.putString(key, info.get(key));
                                }
                                EventMessage eventMessage = EventMessage.build(null, JSONObject.toJSONString(info));
                                localService.onEvent(componentId, eventMessage, bundle, id);
                            }
                        }
                    } catch (Throwable t) {
                        BioLog.e(TAG,"localService [onEvent] Throwable"+t);
                    }

                }

                @Override
                public void enableOnEventByJson(boolean enable) {
                    BioLog.i(TAG,"[enableOnEventByJson] enable"+enable);
                    enableOnEventByJson = enable;
                }

            };

            // 转Map<String, Object>异常处理
            Map<String, Object> map = StringUtils.bundle2ConcurrentMap(params);
            // A null map means params could not be converted. The caller gets Q70113 and no booth
            // component is created.
            if (null == map) {
                Bundle bundle = LocalService.buildResult(true, "Q70113", "参数异常(Q70113)", null);
                if (localService != null) {
                    localService.onResult(componentId, bundle, id);
                }else{
                    BioLog.e(TAG,"localService is null,subCode=Q70113 subMessage=参数异常(Q70113)");
                }
                return;
            }
            // 将触发的componentId写进去
            map.put("componentId", componentId);

            String ext = null;
            String spaceCode =null;
            String appid = null;
            // Malformed JSON is only logged, leaving spaceCode and appid null. For example, ext
            // {"spaceCode":"S","appId":"A"} gives spaceCode S and appid A. The spaceCode read from
            // ext is never put into the map; it only stops the default below from being applied.
            if (map.containsKey("ext")) {
                ext = (String) map.get("ext");
                if (!TextUtils.isEmpty(ext)) {
                    try {
                        JSONObject json = JSONObject.parseObject(ext);
                        if (json != null && (json.containsKey("spaceCode"))) {
                            spaceCode = json.getString("spaceCode");
                        }

                        if (json != null && (json.containsKey("appId"))) {
                            appid = json.getString("appId");
                        }

                        if(json != null && (json.containsKey("enableOnEventByJson"))) {
                            callback.enableOnEventByJson(json.getBoolean("enableOnEventByJson"));
                        }
                    } catch (Throwable e) {
                        BioLog.e(TAG,"throwable:"+e);
                    }
                }
            }


            String spaceCode0 = null;
            if (map.containsKey("spaceCode")){
                spaceCode0 = (String) map.get("spaceCode");
            }

            //参数和ext中都没有spaceCode时使用默认值
            if(TextUtils.isEmpty(spaceCode0) && TextUtils.isEmpty(spaceCode)){
                map.put("spaceCode","D_RESULT_CAIDAN");
            }

            //缺省caller
            map.put("caller", "ZOO");
            //用abcp appid
            if(TextUtils.isEmpty(appid)){
                // The appId from ext takes precedence; only when it is empty is the app id from
                // extra used. The value is put into the map even if it is null.
                appid = BundleUtils.getAppId(extra);
                BioLog.i(TAG,"ext  no appid keep the original   abcp appid:"+appid);
            }
            map.put("appid",appid);
            map.put("soldeTecTraceId",soldeTecTraceId);

            // Created before the option is checked, so a request with an unknown option still
            // creates a component before E69003 is sent.
            IotComponent iotComponent = BoothFactory.getInstance().create(map);
            String option = null; // token操作类型
            if (params != null) {
                option = params.getString(OPTION_KEY);
            }
            if (params != null) {
                // Added after create but before the preload, clear or render call, so those calls
                // see both JSON strings in the same map instance.
                map.put("soldetecParams", Converter.bundle2Json(params).toJSONString());//params应该都是基础类型。
            }
            if (extra != null) {
                map.put("soldetecExtraParams", Converter.bundle2Json(extra).toJSONString());//extra不一定都是基础类型
            }

            if(TextUtils.equals(option,OPTION_PRELOAD)) { //预渲染
                iotComponent.preload(getContext(), map,callback);
            } else if (TextUtils.equals(option, OPTION_STOP)) { // 停止渲染 ， 资源清理
                iotComponent.clearAll(getContext(), map, callback);
            } else if (TextUtils.equals(option, OPTION_RENDER)) { //渲染
                iotComponent.render(getContext(), map, callback);
            } else if (TextUtils.equals(option, OPTION_QUERY_BOOTH_DATA)) {
                iotComponent.render(getContext(), map, callback);
            } else { // option参数非法(E69003)
                // A missing option (null) also ends here.
                sendError(localService, true, componentId, id, "E69003", "option参数非法(E69003)");
            }

        }
    }

    @Override
    public void onDismiss(String componentId, Bundle params, String id) {

    }

    /**
     * Reports an error with no data bundle, passing runInBg through as buildResult's first
     * argument. When localService is null the error is only logged.
     */
    private void sendError(LocalService localService, boolean runInBg,
                           String componentId, String id, String errorCode, String errorDesp) {

        Bundle bundle = LocalService.buildResult(runInBg, errorCode, errorDesp, null);
        if(localService!=null) {
            localService.onResult(componentId, bundle, id);
        }else{
            BioLog.e(TAG,"localService is null,subCode="+errorCode+",subMsg="+errorDesp);
        }
    }


}
