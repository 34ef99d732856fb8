/*
 * Sends face-pay trace events to the event logger under the "soldetec" category, each as a map of
 * strings. The traceId field is shared state that callers set. logStartEvent() and logZcodeEvent()
 * tag their events with it and send nothing while it is null or empty. logPayResult() takes its
 * trace id as an argument and works out the pay mode, fast-end flag and face token from the
 * response and ext map before sending. bizTraceId is not read in this file.
 */
package app.smile.live2pay;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.iot.middleware.network.api.logging.AlipayLoggerFactory;
import com.alipay.iot.middleware.network.api.logging.BioLog;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.smile2pay.verify.Smile2PayResponse;

import java.util.HashMap;
import java.util.Map;

@MpaasClassInfo(BundleName = "iot-component-scanfaceui", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public class PayTraceLogger {
    public static PayTraceLogger instance;
    public String traceId;
    public String bizTraceId;

    public static PayTraceLogger getInstance(){
        if(instance == null){
            synchronized (PayTraceLogger.class){
                if(instance == null){
                    instance = new PayTraceLogger();
                }
            }
        }
        return instance;
    }

    public void logZcodeEvent(final String zcode) {
        if (!TextUtils.isEmpty(traceId)) {
            Map<String, String> eventArgsMap = new HashMap<>();
            eventArgsMap.put("soldeTecTraceId", traceId);
            eventArgsMap.put("zcode", zcode);
            AlipayLoggerFactory.getEventLogger().event("1011434", "soldetec", eventArgsMap);
        }
    }

    //smile2pay 上报验证完成事件
    public void logPayResult(final String soldeTecTraceId, Smile2PayResponse response, boolean isLogin, Map<String, Object> extMap) {
        // These defaults stand when extMap is null; for example, a null extMap reports fastPayMode
        // "fullscreen" and isFastEnd "false".
        String payType = "fullscreen";
        boolean isEnd = false;
        if (extMap != null) {
            if(extMap.containsKey("isFastEnd")){
                try {
                    // The value must be a String; a Boolean makes the cast throw, which is printed
                    // and leaves isEnd false. parseBoolean ignores case, so "TRUE" gives true and
                    // any other text gives false.
                    isEnd = Boolean.parseBoolean((String) extMap.get("isFastEnd"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if(extMap.containsKey("fastPayMode"))
            {
                // Taken as is, so a present key mapped to null sends a null fastPayMode.
                payType = (String) extMap.get("fastPayMode");
            }

            // Example: fastPayMode "import" with fastpayDisplay "{}" parses to an empty object, so
            // payType falls back to "fullscreen". Text that is not valid JSON throws out of this
            // method, because nothing here catches it.
            String fastpayDisplay = (String) extMap.get("fastpayDisplay");
            //import 模式下没有有效的免密展示信息时按 fullscreen 上报
            if ("import".equals(payType) && (TextUtils.isEmpty(fastpayDisplay) || JSONObject.parseObject(fastpayDisplay)==null || JSONObject.parseObject(fastpayDisplay).size()<= 0)){
                payType = "fullscreen";
            }
        }
        int result = response.getCode();
        String ftoken = "";
        // The face token is looked up only for code 1000; any other code reports an empty ftoken.
        if (result == 1000) {
            try {
                ftoken = response.getFaceToken();
                // Falls back to the "ftoken" field of the JSON string stored under extInfo key
                // "result". Any failure, such as a missing "result", is logged, and the event is
                // still sent with whatever ftoken holds at that point.
                if(TextUtils.isEmpty(ftoken)){
                    Map extInfo = response.getExtInfo();
                    if(null != extInfo){
                        String resultInfo = (String) extInfo.get("result");
                        JSONObject resultJb = JSON.parseObject(resultInfo);
                        ftoken = resultJb.getString("ftoken");
                    }
                }
            } catch (Exception e) {
                BioLog.e("Live2PayLogger",e);
            }
        }
        // Unlike the other two events, this one is logged even when soldeTecTraceId is empty.
        Map<String, String> arg = new HashMap<>();
        arg.put("soldeTecTraceId", soldeTecTraceId);
        arg.put("ftoken", ftoken);
        // Numbers and booleans are sent as their string forms; for example, code 1000 becomes
        // "1000".
        arg.put("result", result + "");
        arg.put("isFastPay", isLogin + "");
        arg.put("fastPayMode", payType);
        arg.put("isFastEnd", isEnd+"");

        AlipayLoggerFactory.getEventLogger().event("10111150", "soldetec", arg);
    }

    public void logStartEvent(){
        if (!TextUtils.isEmpty(traceId)) {
            Map<String, String> eventArgsMap = new HashMap<>();
            eventArgsMap.put("soldeTecTraceId", traceId);
            AlipayLoggerFactory.getEventLogger().event("1011427", "soldetec", eventArgsMap);
        }
    }
}
